package app.database.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.soltator.databasemanager.vivinomodels.DaoMaster;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

/** The open helpers of the local database. */
public class DatabaseHelpers {

    /** Opens the database at the schema version of DaoMaster and creates every table in a new one. */
    public abstract static class OpenHelperBase extends DatabaseOpenHelper {

        public OpenHelperBase(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, DaoMaster.SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            DaoMaster.createAllTables(db, false);
            // the bottle types a price is quoted in (Subtotal.bottleTypeId) ship with the app
            for (Object[] volume : new Object[][] {{1L, "Bottle (0.75 l)", "0.75 l"}, {2L, "Half bottle (0.375 l)", "0.375 l"},
                    {3L, "Magnum (1.5 l)", "1.5 l"}}) {
                db.execSQL("INSERT INTO VOLUME (ID, NAME, SHORT_NAME) VALUES (?, ?, ?)", volume);
            }
        }
    }
}
