/*
 * Writes a message at error level to the Android log under the given tag.
 */
package oreo.player.music.org.oreomusicplayer.app.utils;

import android.util.Log;

public class LogUtils {
    public static void logE(String tag, String message) {
        Log.e(tag, message);
    }
}
