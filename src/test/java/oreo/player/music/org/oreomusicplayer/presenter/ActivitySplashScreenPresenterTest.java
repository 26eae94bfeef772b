/*
 * Robolectric tests of ActivitySplashScreenPresenter driven through a plain Activity, with the
 * test class itself as the view, so each callback just records its argument for the asserts. The
 * Rx io, new-thread and main-thread schedulers are swapped for trampoline before each test, so
 * presenter work runs on the test thread before the call returns, and are reset afterwards. Remote
 * config comes from a JSON file named by a system property, and the main looper is idled so
 * listeners posted to it run.
 */
package oreo.player.music.org.oreomusicplayer.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.preference.PreferenceManager;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import oreo.player.music.org.oreomusicplayer.BuildConfig;
import oreo.player.music.org.oreomusicplayer.app.MainApplication;
import oreo.player.music.org.oreomusicplayer.data.db.SharedPreferencesUtils;
import oreo.player.music.org.oreomusicplayer.data.model.entity.AdsEntity;
import oreo.player.music.org.oreomusicplayer.data.model.repository.AdsKeyRepository;
import oreo.player.music.org.oreomusicplayer.usecase.ExtractMp3UserCase;
import oreo.player.music.org.oreomusicplayer.usecase.monetize.admob.AdmobSharePreferencesUtils;
import oreo.player.music.org.oreomusicplayer.view.activity.ActivitySplashScreenTest;

@RunWith(RobolectricTestRunner.class)
public class ActivitySplashScreenPresenterTest implements ActivitySplashScreenPresenter.View {
    /**
     * JUnit builds a new instance for each test, so every test gets a fresh activity and
     * presenter.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ActivitySplashScreenPresenter presenter = new ActivitySplashScreenPresenter(activity);
    /**
     * Boxed so it stays null until checkPermission reports; unboxing null in assertFalse would
     * throw, showing the callback never ran.
     */
    private Boolean isGranted;
    private boolean isPreloaded;
    private boolean isSubStatusChecked;
    private AdsEntity entity;

    @Before
    public void setUp() {
        // Trampoline runs each task at once on the calling thread, so asserts right after a
        // presenter call see its result.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxJavaPlugins.setNewThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        presenter.setView(this);
    }

    @After
    public void tearDown() {
        // Restores the default schedulers so the overrides don't carry over into other tests in
        // the same JVM.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void checkPermissionTellsWhetherStorageIsGranted() {
        // The first request finds the permission missing and reports false; after the shadow
        // grants it the same call reports true.
        presenter.checkPermission();
        assertFalse(isGranted);
        shadowOf(activity).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        presenter.checkPermission();
        assertTrue(isGranted);
    }

    @Test
    public void onCreateStoresTheSubscriptionStatus() {
        // Set to true first so the assert shows onCreate overwrote it with the billing answer,
        // which the BillingClient here always gives as not owned.
        MainApplication.setPro(true);
        presenter.onCreate(null);
        assertTrue(isSubStatusChecked);
        assertFalse(MainApplication.isPro());
    }

    @Test
    public void preloadMusicFileLoadsMusicAndArtists() {
        // Four rows, one with IS_MUSIC 0: the query's IS_MUSIC != 0 filter keeps three, which span
        // two artists.
        ActivitySplashScreenTest.insertAudio("Artist 1", 1);
        ActivitySplashScreenTest.insertAudio("Artist 1", 1);
        ActivitySplashScreenTest.insertAudio("Artist 2", 1);
        ActivitySplashScreenTest.insertAudio("Ringtones", 0);
        presenter.preloadMusicFile();
        assertTrue(isPreloaded);
        // false reuses the list that preloadMusicFile cached, so no second query runs.
        assertEquals(3, ExtractMp3UserCase.extractData(false, activity).blockingGet().size());
        assertEquals(2, ExtractMp3UserCase.getAtits(false, activity).blockingGet().size());
    }

    @Test
    public void setUpFirstOpenStoresTheFirstLaunchOnly() {
        // The first call stores a positive time; the second, after MainApplication's copy is
        // zeroed, must keep the stored value and load it back into MainApplication.
        presenter.setUpFirstOpen();
        long firstOpen = SharedPreferencesUtils.getFirstOpen(activity);
        MainApplication.setTimeFirstOpen(0);
        presenter.setUpFirstOpen();
        assertTrue(firstOpen > 0);
        assertEquals(firstOpen, SharedPreferencesUtils.getFirstOpen(activity));
        assertEquals(firstOpen, MainApplication.getTimeFirstOpen());
    }

    @Test
    public void initLatestTimeOverlayStoresOneDayAheadOnce() {
        // 86000000 ms is a little under a day, so the check passes for a time set one day ahead
        // even with clock movement during the test.
        presenter.initLatestTimeOverlay();
        assertTrue(AdmobSharePreferencesUtils.getLatestOverlay(activity) > System.currentTimeMillis() + 86000000L);
        // Stores a time no later than now; the second initLatestTimeOverlay must keep it, showing
        // the value is written only when none is stored.
        AdmobSharePreferencesUtils.setLatestOverlay(activity);
        presenter.initLatestTimeOverlay();
        assertTrue(AdmobSharePreferencesUtils.getLatestOverlay(activity) <= System.currentTimeMillis());
    }

    @Test
    public void overlaySettingsFallBackToDefaults() {
        // With nothing stored, privacy is off and the max time falls back to BuildConfig.OverMax.
        assertFalse(AdmobSharePreferencesUtils.isShowPrivacy(activity));
        assertEquals(BuildConfig.OverMax, (int) AdmobSharePreferencesUtils.getMaxTime(activity));
        AdmobSharePreferencesUtils.setShowPrivacy(activity);
        assertTrue(AdmobSharePreferencesUtils.isShowPrivacy(activity));
        // Storing an int under TAG_FULL_ID leaves getOverId at its default id.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("TAG_FULL_ID", 5).apply();
        assertEquals("YOUR_OVER_AD_UNIT_ID", AdmobSharePreferencesUtils.getOverId(activity));
    }

    @Test
    public void getAdmobKeyStoresDefaultsWhenNoBannerIsStored() {
        // A stored row with an empty banner must count as no key: getAdmobKey reports the default
        // ids and writes them back, as the menu read through a new repository shows.
        new AdsKeyRepository(activity).addAdsId(new AdsEntity(1, "", "", "", "", "", "", "")).blockingAwait();
        presenter.getAdmobKey();
        assertEquals("YOUR_AD_UNIT_ID_1", entity.getBanner());
        assertEquals("YOUR_AD_UNIT_ID_7", new AdsKeyRepository(activity).getAdsId().getMenu());
    }

    @Test
    public void getConfigFromFirebaseStoresAdIdsAndOverSettings() throws Exception {
        // Stores the default row first, so the remote values below must replace it.
        presenter.getAdmobKey();
        // The FirebaseRemoteConfig class here reads this path relative to the working directory.
        fetchConfig("stubs/remote-config.json");
        presenter.getAdmobKey();
        assertEquals("remote_7", entity.getMenu());
        assertEquals("remote_over", AdmobSharePreferencesUtils.getOverId(activity));

        // Only banner_id: no id is stored
        File file = File.createTempFile("config", ".json");
        // Keys and values are unquoted, which Android's lenient org.json parser accepts; the
        // in-app value is itself a JSON string holding only banner_id.
        Files.writeString(file.toPath(), "{musicplayer_nga_key_inapp: '{banner_id: b}',"
                + " musicplayer_nga_full_over: '{over_id: o, max_time: 7}'}");
        fetchConfig(file.getPath());
        presenter.getAdmobKey();
        // The banner keeps remote_1 from the first config, while the over settings do take
        // max_time 7.
        assertEquals("remote_1", entity.getBanner());
        assertEquals(7, (int) AdmobSharePreferencesUtils.getMaxTime(activity));
    }

    @Test
    public void testRxJavaLogsUntilOnDestroy() throws Exception {
        // Clears only the new-thread override so testRxJava's work runs on a real thread while the
        // sleeps below pass.
        RxJavaPlugins.setNewThreadSchedulerHandler(null);
        presenter.testRxJava();
        Thread.sleep(500);
        presenter.onDestroy();
        Thread.sleep(1000);
        // Across the whole 1.5 s only the "try 0" line is logged under the presenter's tag, with
        // nothing after onDestroy.
        assertEquals("try 0: " + activity.getFilesDir(), ShadowLog.getLogsForTag("ActivitySplashScreenPresenter").get(0).msg);
        assertEquals(1, ShadowLog.getLogsForTag("ActivitySplashScreenPresenter").size());
    }

    private void fetchConfig(String path) {
        // The FirebaseRemoteConfig class here reads this property on each fetch; it is cleared
        // afterwards so later fetches fail as if offline.
        System.setProperty("firebase.remoteconfig.file", path);
        // Advances SystemClock by two hours so the minimum-fetch-interval check lets a new fetch
        // through even right after an earlier one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(2));
        presenter.getConfigFromFirebase(activity);
        // Runs the completion listener the Task posted to the main looper, so the presenter stores
        // the values before the property is cleared.
        shadowOf(Looper.getMainLooper()).idle();
        System.clearProperty("firebase.remoteconfig.file");
    }

    @Override
    public void isPermissionGranted(boolean isGranted) {
        this.isGranted = isGranted;
    }

    @Override
    public void preloadMusicFileFinished() {
        isPreloaded = true;
    }

    @Override
    public void checkSubStatusFinished() {
        isSubStatusChecked = true;
    }

    @Override
    public void dataResult(AdsEntity entity) {
        this.entity = entity;
    }
}
