/*
 * Reads and writes one long under a fixed key in the app's default SharedPreferences, so the value
 * survives restarts of the process.
 */
package oreo.player.music.org.oreomusicplayer.data.db;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Keeps the first-open time in the default SharedPreferences, -1 while none is stored.
 */
public class SharedPreferencesUtils {
    private static final String TAG_FIRST_OPEN = "TAG_FIRST_OPEN";

    public static long getFirstOpen(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(TAG_FIRST_OPEN, -1L);
    }

    public static void setFirstOpen(Context context, long time) {
        // apply() writes to disk in the background but updates the in-memory preferences at once,
        // so an immediate getFirstOpen already sees the new time.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(TAG_FIRST_OPEN, time).apply();
    }
}
