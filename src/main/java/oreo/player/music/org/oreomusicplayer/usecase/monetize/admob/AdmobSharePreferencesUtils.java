/*
 * Static helpers over the default SharedPreferences for ad and privacy state: the last overlay
 * time, a privacy-shown flag, the over ad unit id and a max time count. Every setter writes with
 * apply, so storage happens asynchronously. Getters return fixed defaults when nothing is stored.
 */
package oreo.player.music.org.oreomusicplayer.usecase.monetize.admob;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;

import oreo.player.music.org.oreomusicplayer.BuildConfig;

public class AdmobSharePreferencesUtils {
    /**
     * These key strings are what is stored on disk; changing one loses the value saved under it.
     */
    private static final String TAG_MAX_TIMES = "TAG_MAX_TIME";
    private static final String TAG_FULL_ID = "TAG_FULL_ID";
    private static final String TAG_OVERLAY_LATEST = "TAG_OVERLAY_LATEST";

    private static SharedPreferences getPref(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void setLatestOverlay(Context context) {
        SharedPreferences.Editor editor = getPref(context).edit();
        editor.putLong(TAG_OVERLAY_LATEST, System.currentTimeMillis());
        editor.apply();
    }

    public static long getLatestOverlay(Context context) {
        return getPref(context).getLong(TAG_OVERLAY_LATEST, 0L);
    }

    /**
     * For example, a first call at time T stores T + 86,400,000 ms; later calls leave it alone,
     * while setLatestOverlay overwrites it with the current time.
     */
    public static void initLatestOverlay(Context context) {
        // 0 is the read default, so this writes only while nothing is stored.
        if(getLatestOverlay(context)==0){
            SharedPreferences.Editor editor = getPref(context).edit();
            // one day from now
            editor.putLong(TAG_OVERLAY_LATEST, System.currentTimeMillis()+ DateUtils.DAY_IN_MILLIS);
            editor.apply();
        }
    }


    /**
     * The stored key keeps its own spelling, which differs from the constant's name; it must stay
     * as it is or the saved flag is lost.
     */
    private static final String TAG_SHOW_PRIVACY = "TAG_SHOW_PRIVARY";

    public static void setShowPrivacy(Context context) {
        SharedPreferences.Editor editor = getPref(context).edit();
        editor.putBoolean(TAG_SHOW_PRIVACY, true);
        editor.apply();
    }

    public static boolean isShowPrivacy(Context context) {
        return getPref(context).getBoolean(TAG_SHOW_PRIVACY, false);
    }

    /**
     * getString throws ClassCastException when a non-string value sits under this key; the catch
     * then returns the same default as the unset case.
     */
    public static String getOverId(Context context) {
        try {
            return getPref(context).getString(TAG_FULL_ID, "YOUR_OVER_AD_UNIT_ID");
        } catch (Exception e) {
            return "YOUR_OVER_AD_UNIT_ID";
        }
    }


    public static void setOverID(Context context, String id) {
        SharedPreferences.Editor editor = getPref(context).edit();
        editor.putString(TAG_FULL_ID, id);
        editor.apply();
    }


    /**
     * Falls back to BuildConfig.OverMax until setMaxTime has stored a value, and is returned boxed
     * as Integer.
     */
    public static Integer getMaxTime(Context context) {
        return getPref(context).getInt(TAG_MAX_TIMES, BuildConfig.OverMax);
    }


    public static void setMaxTime(Context context, int times) {
        SharedPreferences.Editor editor = getPref(context).edit();
        editor.putInt(TAG_MAX_TIMES, times);
        editor.apply();
    }

}
