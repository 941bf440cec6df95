/*
 * Holds one saved wine-explorer filter: lists of types, styles, food pairings, grapes, countries,
 * years and regions, five PairF taste ranges, a minimum rating, a price range with its currency,
 * and wsa and natural flags. Apart from created_at, every field has a getter and a setter. The
 * class is Serializable in addition to being a DAO entity, so a whole search can be serialized as
 * one object. WineExplorerSearchDao lists the same 21 fields, indexes 0 to 20, in this order.
 */
package com.soltator.databasemanager.vivinomodels;

import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.models.PairF;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Currency;

/** A row of the table WINE_EXPLORER_SEARCH. */
public class WineExplorerSearch extends DaoEntity implements Serializable {

    /**
     * Key column; WineExplorerSearchDao builds it with idPk(0).
     */
    public Long id;
    /**
     * Has a getter only, so it is filled through the public field; no unit is set in this class.
     */
    public Long created_at;
    /**
     * These list fields and region_ids are declared in the DAO with the raw ArrayList.class. The
     * element types here, such as WineType, Long, String and Integer, are therefore not part of
     * the column description.
     */
    public ArrayList<WineType> wine_types;
    public ArrayList<Long> wine_style_ids;
    public ArrayList<Long> food_pairing_ids;
    public ArrayList<Long> grape_ids;
    public ArrayList<String> country_codes;
    public ArrayList<Integer> wine_years;
    /**
     * The five taste filters share the PairF type and take DAO indexes 8 to 12 in this order.
     */
    public PairF acidity;
    public PairF fizziness;
    public PairF intensity;
    public PairF sweetness;
    public PairF tannin;
    public Float average_rating;
    /**
     * The minimum and maximum are separate nullable Floats. Nothing in this class checks that the
     * minimum is at most the maximum.
     */
    public Float price_range_minimum;
    public Float price_range_maximum;
    /**
     * Serializing a search also writes each list element and each PairF value, so those types must
     * be Serializable, as java.util.Currency is.
     */
    public Currency currency;
    public Boolean wsa;
    public Integer wsa_year;
    public Boolean natural;
    /**
     * The last column, index 20, sits apart from the other lists in both this class and the DAO.
     */
    public ArrayList<Long> region_ids;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCreated_at() {
        return created_at;
    }

    public ArrayList<WineType> getWine_types() {
        return wine_types;
    }

    /**
     * The setters store the caller's list itself, not a copy, and the getters return that same
     * list. A change made through either side therefore shows up in this object.
     */
    public void setWine_types(ArrayList<WineType> wine_types) {
        this.wine_types = wine_types;
    }

    public ArrayList<Long> getWine_style_ids() {
        return wine_style_ids;
    }

    public void setWine_style_ids(ArrayList<Long> wine_style_ids) {
        this.wine_style_ids = wine_style_ids;
    }

    public ArrayList<Long> getFood_pairing_ids() {
        return food_pairing_ids;
    }

    public void setFood_pairing_ids(ArrayList<Long> food_pairing_ids) {
        this.food_pairing_ids = food_pairing_ids;
    }

    public ArrayList<Long> getGrape_ids() {
        return grape_ids;
    }

    public void setGrape_ids(ArrayList<Long> grape_ids) {
        this.grape_ids = grape_ids;
    }

    public ArrayList<String> getCountry_codes() {
        return country_codes;
    }

    public void setCountry_codes(ArrayList<String> country_codes) {
        this.country_codes = country_codes;
    }

    public ArrayList<Integer> getWine_years() {
        return wine_years;
    }

    public void setWine_years(ArrayList<Integer> wine_years) {
        this.wine_years = wine_years;
    }

    public PairF getAcidity() {
        return acidity;
    }

    public void setAcidity(PairF acidity) {
        this.acidity = acidity;
    }

    public PairF getFizziness() {
        return fizziness;
    }

    public void setFizziness(PairF fizziness) {
        this.fizziness = fizziness;
    }

    public PairF getIntensity() {
        return intensity;
    }

    public void setIntensity(PairF intensity) {
        this.intensity = intensity;
    }

    public PairF getSweetness() {
        return sweetness;
    }

    public void setSweetness(PairF sweetness) {
        this.sweetness = sweetness;
    }

    public PairF getTannin() {
        return tannin;
    }

    public void setTannin(PairF tannin) {
        this.tannin = tannin;
    }

    public Float getAverage_rating() {
        return average_rating;
    }

    public void setAverage_rating(Float average_rating) {
        this.average_rating = average_rating;
    }

    public Float getPrice_range_minimum() {
        return price_range_minimum;
    }

    public void setPrice_range_minimum(Float price_range_minimum) {
        this.price_range_minimum = price_range_minimum;
    }

    public Float getPrice_range_maximum() {
        return price_range_maximum;
    }

    public void setPrice_range_maximum(Float price_range_maximum) {
        this.price_range_maximum = price_range_maximum;
    }

    public Currency getCurrency() {
        return currency;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    public Boolean getWsa() {
        return wsa;
    }

    public void setWsa(Boolean wsa) {
        this.wsa = wsa;
    }

    public Integer getWsa_year() {
        return wsa_year;
    }

    public void setWsa_year(Integer wsa_year) {
        this.wsa_year = wsa_year;
    }

    public Boolean getNatural() {
        return natural;
    }

    public void setNatural(Boolean natural) {
        this.natural = natural;
    }

    public ArrayList<Long> getRegion_ids() {
        return region_ids;
    }

    public void setRegion_ids(ArrayList<Long> region_ids) {
        this.region_ids = region_ids;
    }
}
