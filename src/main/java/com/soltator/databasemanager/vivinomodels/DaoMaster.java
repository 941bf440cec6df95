/*
 * Registers each DAO class of the local schema with greenDAO under one schema version, and creates
 * or drops their tables from the same list. DAOS is the single source: the constructor registers
 * each class, filling the config map that newSession hands to DaoSession, and the static create
 * and drop methods walk it in the same order. A DAO left out of DAOS gets no table from
 * createAllTables, no config, and a null result from its DaoSession getter.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/** The schema: every table of the local database, created and dropped together. */
public class DaoMaster extends AbstractDaoMaster {

    /**
     * The schema version handed to AbstractDaoMaster for this set of tables.
     */
    public static final int SCHEMA_VERSION = 71;

    /**
     * Array order is the order in which the constructor registers DAOs and createAllTables and
     * dropAllTables visit tables. Each entry must have the public (DaoConfig, DaoSession)
     * constructor that DaoSession invokes reflectively, or building a session fails with
     * DaoException.
     */
    private static final Class<?>[] DAOS = {
            ActivityDao.class,
            ActivityStatisticsDao.class,
            AdventureDao.class,
            BadgesDao.class,
            CartDao.class,
            CartItemDao.class,
            CellarHistoryDao.class,
            CommunityReviewDao.class,
            CompetitionDao.class,
            CorrectionCommentDao.class,
            CorrectionsDao.class,
            CountryDao.class,
            DbCurrencyDao.class,
            DetectionRuleDao.class,
            DrinkingWindowDao.class,
            ExpertReviewDao.class,
            ExpertReviewerDao.class,
            FollowingReviewDao.class,
            FoodDao.class,
            FoodToWineDao.class,
            FoodToWineStyleDao.class,
            GrapeDao.class,
            GrapeToCorrectionsDao.class,
            GrapeToRegionDao.class,
            GrapeToVintageDao.class,
            GrapeToWineDao.class,
            GrapeToWineStyleDao.class,
            HelpfulReviewDao.class,
            ItemCountDao.class,
            LabelScanDao.class,
            LastActivityDao.class,
            LatestReviewDao.class,
            LightWineryDao.class,
            MarketPriceDao.class,
            MatchPercentageDao.class,
            MedianDao.class,
            MerchantDao.class,
            NotificationDao.class,
            NotificationParametersDao.class,
            NotificationStatusDao.class,
            OtherFollowersDao.class,
            PlaceDao.class,
            PlanDao.class,
            PriceAvailabilityDao.class,
            PriceDao.class,
            QuickCompareDao.class,
            RankingDao.class,
            RegionDao.class,
            ReviewDao.class,
            StoryDao.class,
            TopListDao.class,
            UserDao.class,
            UserAdventureDao.class,
            UserCellarDao.class,
            UserContextDao.class,
            UserNotificationDao.class,
            UserPriceRangeDao.class,
            UserRatedGrapeDao.class,
            UserRatedRegionDao.class,
            UserRelationshipDao.class,
            UserStatisticsDao.class,
            UserVintageDao.class,
            UserWinePreferenceDao.class,
            UserWineStyleDao.class,
            UsersFbFriendsDao.class,
            ViewToActivityDao.class,
            VintageDao.class,
            VintageRankingDao.class,
            VintageStatisticsDao.class,
            VintageTopListRankingDao.class,
            VolumeDao.class,
            WineBandInteractionDao.class,
            WineCriticDao.class,
            WineDao.class,
            WineExplorerSearchDao.class,
            WineImageDao.class,
            WineRankingDao.class,
            WineSearchHistoryDao.class,
            WineStatisticsDao.class,
            WineStyleDao.class,
            WineStyleFactsDao.class,
            WineStyleLevelDao.class,
            WineStyleLevelUpDao.class,
            WineStyleRelatedDao.class,
            WineTypeDao.class,
            WineryDao.class,
            WineryReviewDao.class,
            WineryStatisticsDao.class
    };

    /**
     * Each registerDaoClass call adds one DaoConfig to daoConfigMap, and every session this master
     * creates builds its DAOs from that map.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        for (Class<?> dao : DAOS) {
            registerDaoClass(dao);
        }
    }

    /**
     * Delegates unchanged to AbstractDaoMaster; the override only declares it public with raw
     * types.
     */
    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void registerDaoClass(Class daoClass) {
        super.registerDaoClass(daoClass);
    }

    /**
     * Static, so tables can be made without a DaoMaster. ifNotExists goes to each
     * BaseDao.createTable call; no transaction is opened here, so an exception stops the loop with
     * earlier tables already handled.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        for (Class<?> dao : DAOS) {
            BaseDao.createTable(db, ifNotExists, dao);
        }
    }

    /**
     * Walks DAOS in the same order as createAllTables, passing ifExists to each BaseDao.dropTable
     * call.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        for (Class<?> dao : DAOS) {
            BaseDao.dropTable(db, ifExists, dao);
        }
    }

    /**
     * Uses a Session identity scope; each call builds a new DaoSession, which clones every config
     * and sets up its own scope on the clone.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * Like newSession() but with a caller-chosen scope; IdentityScopeType.None gives DAOs without
     * an identity scope, so repeated loads of one key return separate objects.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
