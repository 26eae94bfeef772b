/*
 * Splash screen that starts several presenter jobs in onCreate and finishes itself once two of
 * them have reported back: the music preload and the subscription-status check. Each report sets
 * its own flag and calls finishWhenDone, so the two may arrive in either order; a denied storage
 * permission counts as a finished preload. Ad ids delivered through dataResult are only logged.
 */
package oreo.player.music.org.oreomusicplayer.view.activity;

import android.app.Activity;
import android.os.Bundle;

import oreo.player.music.org.oreomusicplayer.app.MainApplication;
import oreo.player.music.org.oreomusicplayer.app.utils.LogUtils;
import oreo.player.music.org.oreomusicplayer.data.model.entity.AdsEntity;
import oreo.player.music.org.oreomusicplayer.presenter.ActivitySplashScreenPresenter;

public class ActivitySplashScreen extends Activity implements ActivitySplashScreenPresenter.View {
    private final String Tag = ActivitySplashScreen.class.getSimpleName();
    private ActivitySplashScreenPresenter presenter;
    private boolean isMusicPreloaded;
    private boolean isSubStatusChecked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is attached before any job starts so that every result has somewhere to go.
        presenter = new ActivitySplashScreenPresenter(this);
        presenter.setView(this);
        presenter.onCreate(savedInstanceState);
        presenter.initLatestTimeOverlay();
        presenter.setUpFirstOpen();
        presenter.getConfigFromFirebase(this);
        presenter.getAdmobKey();
        presenter.checkPermission();
    }

    @Override
    protected void onDestroy() {
        // Runs before super so the presenter disposes its subscriptions and no late result reaches
        // this activity.
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void isPermissionGranted(boolean isGranted) {
        if (isGranted) {
            presenter.preloadMusicFile();
        } else {
            // Nothing to preload
            preloadMusicFileFinished();
        }
    }

    @Override
    public void preloadMusicFileFinished() {
        isMusicPreloaded = true;
        finishWhenDone();
    }

    @Override
    public void checkSubStatusFinished() {
        isSubStatusChecked = true;
        finishWhenDone();
    }

    @Override
    public void dataResult(AdsEntity entity) {
        LogUtils.logE(Tag, "banner id: " + entity.getBanner());
    }

    /**
     * Example: if the preload reports first only isMusicPreloaded is true and nothing happens; the
     * later status check makes both true and finish runs.
     */
    private void finishWhenDone() {
        if (isMusicPreloaded && isSubStatusChecked) {
            LogUtils.logE(Tag, "pro: " + MainApplication.isPro() + ", first open: " + MainApplication.getTimeFirstOpen());
            finish();
        }
    }
}
