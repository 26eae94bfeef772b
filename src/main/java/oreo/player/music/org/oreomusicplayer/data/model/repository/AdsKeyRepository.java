/*
 * Stores AdsEntity in a one-table SQLite database, ads.db, with one column per field. getAdsId
 * reads at once on the caller's thread, while addAdsId and updateAdsIdRx return Completables that
 * do nothing until subscribed and then write on the subscriber's scheduler.
 */
package oreo.player.music.org.oreomusicplayer.data.model.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import io.reactivex.Completable;

import oreo.player.music.org.oreomusicplayer.data.model.entity.AdsEntity;

public class AdsKeyRepository extends SQLiteOpenHelper {
    private static final String TABLE = "ads_key";

    public AdsKeyRepository(Context context) {
        // The database file is opened, or created and passed to onCreate, only on the first
        // getReadableDatabase or getWritableDatabase call.
        super(context, "ads.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // getAdsId reads columns by index, 0 for id through 7 for menu, and relies on this order,
        // since its query asks for all columns.
        db.execSQL("CREATE TABLE ads_key (id INTEGER PRIMARY KEY, banner TEXT, go_home TEXT, full_in_content TEXT,"
                + " ads_native TEXT, exit_app TEXT, back_to_foreground TEXT, menu TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The limit "1" returns at most one row, the first the query yields, with no ordering; an
     * empty table gives null, so callers must handle null.
     */
    public AdsEntity getAdsId() {
        // try-with-resources closes the cursor even when a getter throws.
        try (Cursor c = getReadableDatabase().query(TABLE, null, null, null, null, null, null, "1")) {
            return c.moveToFirst() ? new AdsEntity(c.getInt(0), c.getString(1), c.getString(2), c.getString(3),
                    c.getString(4), c.getString(5), c.getString(6), c.getString(7)) : null;
        }
    }

    // Replaces a stored row of the same id
    public Completable addAdsId(AdsEntity entity) {
        // Calling it twice with id 1 leaves one row, holding the second entity's values.
        return Completable.fromAction(() -> getWritableDatabase().insertWithOnConflict(TABLE, null,
                toValues(entity), SQLiteDatabase.CONFLICT_REPLACE));
    }

    public Completable updateAdsIdRx(AdsEntity entity) {
        // Writes only to a row whose id matches; with no such row nothing is written and the
        // Completable still completes, unlike addAdsId, which inserts.
        return Completable.fromAction(() -> getWritableDatabase().update(TABLE, toValues(entity), "id = ?",
                new String[]{String.valueOf(entity.getId())}));
    }

    /**
     * Keys are the column names from onCreate; a null getter value is stored as SQL NULL.
     */
    private ContentValues toValues(AdsEntity entity) {
        ContentValues values = new ContentValues();
        values.put("id", entity.getId());
        values.put("banner", entity.getBanner());
        values.put("go_home", entity.getGoHome());
        values.put("full_in_content", entity.getFullInContent());
        values.put("ads_native", entity.getAdsNative());
        values.put("exit_app", entity.getExit());
        values.put("back_to_foreground", entity.getBackToForeGround());
        values.put("menu", entity.getMenu());
        return values;
    }
}
