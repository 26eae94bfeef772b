/*
 * Holds two process-wide static values, the pro flag and the first-open time, which the splash
 * screen logs once its jobs finish; until set they read false and 0.
 */
package oreo.player.music.org.oreomusicplayer.app;

import android.app.Application;

public class MainApplication extends Application {
    private static boolean isPro;
    private static long timeFirstOpen;

    public static boolean isPro() {
        return isPro;
    }

    public static void setPro(boolean pro) {
        isPro = pro;
    }

    public static long getTimeFirstOpen() {
        return timeFirstOpen;
    }

    public static void setTimeFirstOpen(long time) {
        timeFirstOpen = time;
    }
}
