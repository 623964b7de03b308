/*
 * Opens the scanner.db SQLite database through one shared helper and passes queries, inserts,
 * updates and deletes straight to it. The helper is tied to the current application context; a
 * different context closes the old helper and makes a new one.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tmall.wireless.common.application.TMGlobals;

/** The app's SQLite database; it holds the scan history (table scanner_history). */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static DatabaseHelper instance;
    private final Context context;

    private DatabaseHelper(Context context) {
        super(context, "scanner.db", null, 1);
        this.context = context;
    }

    /** One helper per running application. */
    public static synchronized DatabaseHelper getInstance() {
        Context app = TMGlobals.getApplication();
        // A helper made for an earlier application object is closed before being replaced, so at
        // most one helper stays open.
        if (instance == null || instance.context != app) {
            if (instance != null) {
                instance.close();
            }
            instance = new DatabaseHelper(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when scanner.db does not exist yet; the table has an autoincrement _id and
        // text columns, with scannerDate as an integer.
        db.execSQL("CREATE TABLE scanner_history (_id INTEGER PRIMARY KEY AUTOINCREMENT, actionType TEXT,"
                + " content TEXT, scannerDate INTEGER, resultType TEXT, scannerText TEXT, sellerId TEXT,"
                + " sellerNick TEXT, targetUrl TEXT, imageUrl TEXT, scanCodeType TEXT, scanSubType TEXT,"
                + " scanExtraField TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy) {
        // SQLiteOpenHelper keeps the opened database, so getting it on each call opens it only the
        // first time; the caller closes the returned cursor.
        return getReadableDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        // Returns the new row id, or -1 when the insert fails.
        return getWritableDatabase().insert(table, nullColumnHack, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return getWritableDatabase().update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return getWritableDatabase().delete(table, whereClause, whereArgs);
    }
}
