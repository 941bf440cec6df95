/*
 * Builds one DAO per DAO class in DaoMaster's config map when constructed and hands them out
 * through typed getters. For each class the constructor clones the config so this session gets its
 * own identity scope, creates the DAO reflectively with this session, and stores it twice: in the
 * daos map that the getters read, and in greenDAO's entity-to-DAO registry that load and getDao,
 * and so DaoEntity's dao(), one() and grapes(), go through. Entities hold a session reference, and
 * DaoEntity finds every DAO it needs here.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.HashMap;
import java.util.Map;

/** Hands out one DAO of each table, all sharing this session's identity scope. */
public class DaoSession extends AbstractDaoSession {

    /**
     * Keyed by DAO class, not entity class, and filled only in the constructor, so its contents
     * never change after construction.
     */
    private final Map<Class<?>, AbstractDao<?, ?>> daos = new HashMap<>();

    /**
     * daoConfigMap comes from DaoMaster's registrations; a DAO class missing from it gets no
     * instance here. An exception thrown partway leaves no session, since the constructor does not
     * complete.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        // super(db) runs first, then the daos field initializer, then the loop, so the map already
        // exists when each DAO receives this.
        super(db);
        for (Map.Entry<Class<? extends AbstractDao<?, ?>>, DaoConfig> entry : daoConfigMap.entrySet()) {
            // Cloning leaves the master's shared config untouched, so the identity scope set up on
            // the clone belongs to this session alone and two sessions do not hand out each
            // other's cached entities.
            DaoConfig config = entry.getValue().clone();
            // Must come before the DAO is built, because a greenDAO DAO takes its identity scope
            // from the config it is constructed with.
            config.initIdentityScope(type);
            try {
                // Needs a public (DaoConfig, DaoSession) constructor on each DAO class. A class
                // not derived from BaseDao fails the cast with ClassCastException, which the catch
                // below does not cover.
                BaseDao dao = (BaseDao) entry.getKey().getConstructor(DaoConfig.class, DaoSession.class).newInstance(config, this);
                // Stored under the DAO class, which is the key each typed getter uses.
                daos.put(entry.getKey(), dao);
                // Registering under the entity class is what lets AbstractDaoSession.load and
                // getDao find this DAO by entity type; if two DAOs reported the same entity class,
                // the later registration would replace the earlier one.
                registerDao(dao.getEntityClass(), dao);
            } catch (ReflectiveOperationException e) {
                // Covers a missing constructor, an abstract or inaccessible class and an exception
                // thrown inside the DAO's constructor, all surfacing as DaoException.
                throw new DaoException(e);
            }
        }
    }

    /**
     * Each getter returns the instance the constructor stored under its DAO class and casts it;
     * the cast matches because that class built the value, and the result is null when DaoMaster
     * never registered the class.
     */
    public ActivityDao getActivityDao() {
        return (ActivityDao) daos.get(ActivityDao.class);
    }

    public ActivityStatisticsDao getActivityStatisticsDao() {
        return (ActivityStatisticsDao) daos.get(ActivityStatisticsDao.class);
    }

    public AdventureDao getAdventureDao() {
        return (AdventureDao) daos.get(AdventureDao.class);
    }

    public BadgesDao getBadgesDao() {
        return (BadgesDao) daos.get(BadgesDao.class);
    }

    public CartDao getCartDao() {
        return (CartDao) daos.get(CartDao.class);
    }

    public CartItemDao getCartItemDao() {
        return (CartItemDao) daos.get(CartItemDao.class);
    }

    public CellarHistoryDao getCellarHistoryDao() {
        return (CellarHistoryDao) daos.get(CellarHistoryDao.class);
    }

    public CommunityReviewDao getCommunityReviewDao() {
        return (CommunityReviewDao) daos.get(CommunityReviewDao.class);
    }

    public CompetitionDao getCompetitionDao() {
        return (CompetitionDao) daos.get(CompetitionDao.class);
    }

    public CorrectionCommentDao getCorrectionCommentDao() {
        return (CorrectionCommentDao) daos.get(CorrectionCommentDao.class);
    }

    /**
     * Corrections are keyed by userVintageId rather than an id column, so loads through this DAO
     * take that value.
     */
    public CorrectionsDao getCorrectionsDao() {
        return (CorrectionsDao) daos.get(CorrectionsDao.class);
    }

    /**
     * Keyed by the String country code, so loads through this DAO take a String rather than a
     * Long.
     */
    public CountryDao getCountryDao() {
        return (CountryDao) daos.get(CountryDao.class);
    }

    public DbCurrencyDao getDbCurrencyDao() {
        return (DbCurrencyDao) daos.get(DbCurrencyDao.class);
    }

    public DetectionRuleDao getDetectionRuleDao() {
        return (DetectionRuleDao) daos.get(DetectionRuleDao.class);
    }

    public DrinkingWindowDao getDrinkingWindowDao() {
        return (DrinkingWindowDao) daos.get(DrinkingWindowDao.class);
    }

    public ExpertReviewDao getExpertReviewDao() {
        return (ExpertReviewDao) daos.get(ExpertReviewDao.class);
    }

    public ExpertReviewerDao getExpertReviewerDao() {
        return (ExpertReviewerDao) daos.get(ExpertReviewerDao.class);
    }

    public FollowingReviewDao getFollowingReviewDao() {
        return (FollowingReviewDao) daos.get(FollowingReviewDao.class);
    }

    public FoodDao getFoodDao() {
        return (FoodDao) daos.get(FoodDao.class);
    }

    public FoodToWineDao getFoodToWineDao() {
        return (FoodToWineDao) daos.get(FoodToWineDao.class);
    }

    public FoodToWineStyleDao getFoodToWineStyleDao() {
        return (FoodToWineStyleDao) daos.get(FoodToWineStyleDao.class);
    }

    /**
     * DaoEntity.grapes starts each of its join queries from this DAO, so a session without it
     * cannot serve any grape list.
     */
    public GrapeDao getGrapeDao() {
        return (GrapeDao) daos.get(GrapeDao.class);
    }

    /**
     * Its GrapeId and CorrectionsId properties are the join and owner columns that
     * Corrections.getGrapeList passes to DaoEntity.grapes.
     */
    public GrapeToCorrectionsDao getGrapeToCorrectionsDao() {
        return (GrapeToCorrectionsDao) daos.get(GrapeToCorrectionsDao.class);
    }

    public GrapeToRegionDao getGrapeToRegionDao() {
        return (GrapeToRegionDao) daos.get(GrapeToRegionDao.class);
    }

    public GrapeToVintageDao getGrapeToVintageDao() {
        return (GrapeToVintageDao) daos.get(GrapeToVintageDao.class);
    }

    public GrapeToWineDao getGrapeToWineDao() {
        return (GrapeToWineDao) daos.get(GrapeToWineDao.class);
    }

    public GrapeToWineStyleDao getGrapeToWineStyleDao() {
        return (GrapeToWineStyleDao) daos.get(GrapeToWineStyleDao.class);
    }

    public HelpfulReviewDao getHelpfulReviewDao() {
        return (HelpfulReviewDao) daos.get(HelpfulReviewDao.class);
    }

    public ItemCountDao getItemCountDao() {
        return (ItemCountDao) daos.get(ItemCountDao.class);
    }

    public LabelScanDao getLabelScanDao() {
        return (LabelScanDao) daos.get(LabelScanDao.class);
    }

    public LastActivityDao getLastActivityDao() {
        return (LastActivityDao) daos.get(LastActivityDao.class);
    }

    public LatestReviewDao getLatestReviewDao() {
        return (LatestReviewDao) daos.get(LatestReviewDao.class);
    }

    public LightWineryDao getLightWineryDao() {
        return (LightWineryDao) daos.get(LightWineryDao.class);
    }

    public MarketPriceDao getMarketPriceDao() {
        return (MarketPriceDao) daos.get(MarketPriceDao.class);
    }

    public MatchPercentageDao getMatchPercentageDao() {
        return (MatchPercentageDao) daos.get(MatchPercentageDao.class);
    }

    public MedianDao getMedianDao() {
        return (MedianDao) daos.get(MedianDao.class);
    }

    public MerchantDao getMerchantDao() {
        return (MerchantDao) daos.get(MerchantDao.class);
    }

    public NotificationDao getNotificationDao() {
        return (NotificationDao) daos.get(NotificationDao.class);
    }

    public NotificationParametersDao getNotificationParametersDao() {
        return (NotificationParametersDao) daos.get(NotificationParametersDao.class);
    }

    public NotificationStatusDao getNotificationStatusDao() {
        return (NotificationStatusDao) daos.get(NotificationStatusDao.class);
    }

    public OtherFollowersDao getOtherFollowersDao() {
        return (OtherFollowersDao) daos.get(OtherFollowersDao.class);
    }

    public PlaceDao getPlaceDao() {
        return (PlaceDao) daos.get(PlaceDao.class);
    }

    public PlanDao getPlanDao() {
        return (PlanDao) daos.get(PlanDao.class);
    }

    public PriceAvailabilityDao getPriceAvailabilityDao() {
        return (PriceAvailabilityDao) daos.get(PriceAvailabilityDao.class);
    }

    public PriceDao getPriceDao() {
        return (PriceDao) daos.get(PriceDao.class);
    }

    public QuickCompareDao getQuickCompareDao() {
        return (QuickCompareDao) daos.get(QuickCompareDao.class);
    }

    public RankingDao getRankingDao() {
        return (RankingDao) daos.get(RankingDao.class);
    }

    /**
     * Country.getLargestRegion does not call this getter; it reaches the Region DAO through load
     * with Region.class and the entity registry filled in the constructor.
     */
    public RegionDao getRegionDao() {
        return (RegionDao) daos.get(RegionDao.class);
    }

    public ReviewDao getReviewDao() {
        return (ReviewDao) daos.get(ReviewDao.class);
    }

    public StoryDao getStoryDao() {
        return (StoryDao) daos.get(StoryDao.class);
    }

    public TopListDao getTopListDao() {
        return (TopListDao) daos.get(TopListDao.class);
    }

    public UserDao getUserDao() {
        return (UserDao) daos.get(UserDao.class);
    }

    public UserAdventureDao getUserAdventureDao() {
        return (UserAdventureDao) daos.get(UserAdventureDao.class);
    }

    public UserCellarDao getUserCellarDao() {
        return (UserCellarDao) daos.get(UserCellarDao.class);
    }

    public UserContextDao getUserContextDao() {
        return (UserContextDao) daos.get(UserContextDao.class);
    }

    public UserNotificationDao getUserNotificationDao() {
        return (UserNotificationDao) daos.get(UserNotificationDao.class);
    }

    public UserPriceRangeDao getUserPriceRangeDao() {
        return (UserPriceRangeDao) daos.get(UserPriceRangeDao.class);
    }

    public UserRatedGrapeDao getUserRatedGrapeDao() {
        return (UserRatedGrapeDao) daos.get(UserRatedGrapeDao.class);
    }

    public UserRatedRegionDao getUserRatedRegionDao() {
        return (UserRatedRegionDao) daos.get(UserRatedRegionDao.class);
    }

    public UserRelationshipDao getUserRelationshipDao() {
        return (UserRelationshipDao) daos.get(UserRelationshipDao.class);
    }

    public UserStatisticsDao getUserStatisticsDao() {
        return (UserStatisticsDao) daos.get(UserStatisticsDao.class);
    }

    public UserVintageDao getUserVintageDao() {
        return (UserVintageDao) daos.get(UserVintageDao.class);
    }

    public UserWinePreferenceDao getUserWinePreferenceDao() {
        return (UserWinePreferenceDao) daos.get(UserWinePreferenceDao.class);
    }

    public UserWineStyleDao getUserWineStyleDao() {
        return (UserWineStyleDao) daos.get(UserWineStyleDao.class);
    }

    public UsersFbFriendsDao getUsersFbFriendsDao() {
        return (UsersFbFriendsDao) daos.get(UsersFbFriendsDao.class);
    }

    public ViewToActivityDao getViewToActivityDao() {
        return (ViewToActivityDao) daos.get(ViewToActivityDao.class);
    }

    public VintageDao getVintageDao() {
        return (VintageDao) daos.get(VintageDao.class);
    }

    public VintageRankingDao getVintageRankingDao() {
        return (VintageRankingDao) daos.get(VintageRankingDao.class);
    }

    public VintageStatisticsDao getVintageStatisticsDao() {
        return (VintageStatisticsDao) daos.get(VintageStatisticsDao.class);
    }

    public VintageTopListRankingDao getVintageTopListRankingDao() {
        return (VintageTopListRankingDao) daos.get(VintageTopListRankingDao.class);
    }

    public VolumeDao getVolumeDao() {
        return (VolumeDao) daos.get(VolumeDao.class);
    }

    public WineBandInteractionDao getWineBandInteractionDao() {
        return (WineBandInteractionDao) daos.get(WineBandInteractionDao.class);
    }

    public WineCriticDao getWineCriticDao() {
        return (WineCriticDao) daos.get(WineCriticDao.class);
    }

    public WineDao getWineDao() {
        return (WineDao) daos.get(WineDao.class);
    }

    public WineExplorerSearchDao getWineExplorerSearchDao() {
        return (WineExplorerSearchDao) daos.get(WineExplorerSearchDao.class);
    }

    public WineImageDao getWineImageDao() {
        return (WineImageDao) daos.get(WineImageDao.class);
    }

    public WineRankingDao getWineRankingDao() {
        return (WineRankingDao) daos.get(WineRankingDao.class);
    }

    public WineSearchHistoryDao getWineSearchHistoryDao() {
        return (WineSearchHistoryDao) daos.get(WineSearchHistoryDao.class);
    }

    public WineStatisticsDao getWineStatisticsDao() {
        return (WineStatisticsDao) daos.get(WineStatisticsDao.class);
    }

    public WineStyleDao getWineStyleDao() {
        return (WineStyleDao) daos.get(WineStyleDao.class);
    }

    public WineStyleFactsDao getWineStyleFactsDao() {
        return (WineStyleFactsDao) daos.get(WineStyleFactsDao.class);
    }

    public WineStyleLevelDao getWineStyleLevelDao() {
        return (WineStyleLevelDao) daos.get(WineStyleLevelDao.class);
    }

    public WineStyleLevelUpDao getWineStyleLevelUpDao() {
        return (WineStyleLevelUpDao) daos.get(WineStyleLevelUpDao.class);
    }

    public WineStyleRelatedDao getWineStyleRelatedDao() {
        return (WineStyleRelatedDao) daos.get(WineStyleRelatedDao.class);
    }

    public WineTypeDao getWineTypeDao() {
        return (WineTypeDao) daos.get(WineTypeDao.class);
    }

    public WineryDao getWineryDao() {
        return (WineryDao) daos.get(WineryDao.class);
    }

    public WineryReviewDao getWineryReviewDao() {
        return (WineryReviewDao) daos.get(WineryReviewDao.class);
    }

    public WineryStatisticsDao getWineryStatisticsDao() {
        return (WineryStatisticsDao) daos.get(WineryStatisticsDao.class);
    }
}
