/*
 * Holds one USER_WINE_STYLE row: ids for a style, a level and a user, a rating count and average,
 * and the ids of two Ranking rows. The ranking getters pass those two stored ids, with
 * Ranking.class, to the inherited one() helper, so each lookup depends on the matching id field
 * being set first. Values come in through the full constructor, the setters or the public fields.
 */
package com.soltator.databasemanager.vivinomodels;

/** A row of the table USER_WINE_STYLE. */
public class UserWineStyle extends DaoEntity {

    /**
     * Key column: UserWineStyleDao builds index 0 from this field with pk().
     */
    public Long local_id;
    public Long style_id;
    public Long level_id;
    public Long user_id;
    public Integer ratings_count;
    public Float ratings_average;
    public Long ranking_country_id;
    public Long ranking_friends_id;

    public UserWineStyle() {
    }

    /**
     * Arguments are assigned in the same order as the columns in UserWineStyleDao.Properties,
     * indexes 0 to 7.
     */
    public UserWineStyle(Long local_id, Long style_id, Long level_id, Long user_id, Integer ratings_count, Float ratings_average, Long ranking_country_id, Long ranking_friends_id) {
        this.local_id = local_id;
        this.style_id = style_id;
        this.level_id = level_id;
        this.user_id = user_id;
        this.ratings_count = ratings_count;
        this.ratings_average = ratings_average;
        this.ranking_country_id = ranking_country_id;
        this.ranking_friends_id = ranking_friends_id;
    }

    /**
     * Each call goes to one() again: unlike the grape lists in Vintage and Wine, no result is
     * cached here.
     */
    public Ranking getCountryRanking() {
        return one(Ranking.class, ranking_country_id);
    }

    public Ranking getFriendsRanking() {
        return one(Ranking.class, ranking_friends_id);
    }

    public Long getLocal_id() {
        return local_id;
    }

    public void setLocal_id(Long local_id) {
        this.local_id = local_id;
    }

    public Long getStyle_id() {
        return style_id;
    }

    public void setUser_id(Long user_id) {
        this.user_id = user_id;
    }

    public Integer getRatings_count() {
        return ratings_count;
    }

    public void setRatings_count(Integer ratings_count) {
        this.ratings_count = ratings_count;
    }

    public Float getRatings_average() {
        return ratings_average;
    }

    public void setRatings_average(Float ratings_average) {
        this.ratings_average = ratings_average;
    }

    public void setRanking_country_id(Long ranking_country_id) {
        this.ranking_country_id = ranking_country_id;
    }

    public void setRanking_friends_id(Long ranking_friends_id) {
        this.ranking_friends_id = ranking_friends_id;
    }
}
