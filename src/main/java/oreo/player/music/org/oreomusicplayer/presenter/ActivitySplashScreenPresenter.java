/*
 * Runs the splash screen's startup work and reports results back through the View callbacks.
 * Permission requests, music preloading (files first, then artists), recording the first-open time
 * and loading ad ids each run as an Rx chain registered through addDisposableObserver, with
 * results handed over on the main thread. A remote config fetch parses two JSON strings. The first
 * fills the shared AdsEntity singleton, which is then written through the repository. The second
 * goes into preferences through AdmobSharePreferencesUtils. onCreate must run before billing
 * works, because it builds the BillingUseCase with this presenter as its callback, and onDestroy
 * releases it.
 */
package oreo.player.music.org.oreomusicplayer.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import oreo.player.music.org.oreomusicplayer.app.MainApplication;
import oreo.player.music.org.oreomusicplayer.app.billing.BillingUseCase;
import oreo.player.music.org.oreomusicplayer.app.utils.LogUtils;
import oreo.player.music.org.oreomusicplayer.data.db.SharedPreferencesUtils;
import oreo.player.music.org.oreomusicplayer.data.model.entity.AdsEntity;
import oreo.player.music.org.oreomusicplayer.data.model.repository.AdsKeyRepository;
import oreo.player.music.org.oreomusicplayer.usecase.ExtractMp3UserCase;
import oreo.player.music.org.oreomusicplayer.usecase.monetize.admob.AdmobSharePreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySplashScreenPresenter extends BasePresenter<ActivitySplashScreenPresenter.View> implements BillingUseCase.BillingCallback {
    private final String Tag = ActivitySplashScreenPresenter.class.getSimpleName();
    /**
     * The only permission checkPermission asks for.
     */
    private final String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Built in the constructor and shared by updateAds, insertAdsId and getDataFromDb.
     */
    private AdsKeyRepository adsKeyRepository;


    public ActivitySplashScreenPresenter(Context context) {
        super(context);
        adsKeyRepository = new AdsKeyRepository(context);
    }


    public void initLatestTimeOverlay() {
        AdmobSharePreferencesUtils.initLatestOverlay(context);
    }

    /**
     * On a new thread, logs the files directory path once per second for 10000 rounds, about 2.8
     * hours, then logs a completion line on the main thread.
     */
    public void testRxJava() {
        addDisposableObserver(Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                for (int i = 0; i < 10000; i++) {
                    LogUtils.logE(Tag, "try " + i + ": " + context.getFilesDir().getAbsolutePath());
                    Thread.sleep(1000);
                }
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        LogUtils.logE(Tag, "taskTestRxFinished");
                    }
                }));
    }

    public void checkPermission() {
        // Casts context to Activity, so this call needs the presenter to be built with an Activity
        // context; any other Context throws ClassCastException.
        RxPermissions rxPermissions = new RxPermissions((Activity) context);
        rxPermissions.setLogging(true);
        // With a single permission in the array, the emitted boolean is that permission's grant
        // result, and it is passed straight to the view.
        addDisposableObserver(rxPermissions.request(permissions)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isGranted -> {
                            getView().isPermissionGranted(isGranted);
                        }
                ));
    }

    @Override
    public void monthlyProVersion(boolean isPurchase) {
        MainApplication.setPro(isPurchase);
        getView().checkSubStatusFinished();
    }


    /**
     * The BiConsumer subscriber runs on success and on error alike, so artist preloading starts
     * even when file extraction fails.
     */
    public void preloadMusicFile() {
        addDisposableObserver(ExtractMp3UserCase.extractData(true, context)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((musicFiles, throwable) -> {
                    preloadArtist();
                }));
    }

    private void preloadArtist() {
        addDisposableObserver(ExtractMp3UserCase.getAtits(false, context)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((atistMp3File, throwable) -> {
                    // Called whether or not artist loading failed, so the splash screen always
                    // gets its finished signal once both steps end.
                    getView().preloadMusicFileFinished();
                }));
    }


    /**
     * A stored value of -1 marks a first launch. For example, if nothing was saved before, the
     * current time is stored and also put in MainApplication; on later launches the saved time is
     * reused, so the first-open time never moves.
     */
    public void setUpFirstOpen() {
        addDisposableObserver(Observable.fromCallable(() -> {
            long t = SharedPreferencesUtils.getFirstOpen(context);
            if (t == -1L) {
                long timeNow = System.currentTimeMillis();
                SharedPreferencesUtils.setFirstOpen(context, timeNow);
                MainApplication.setTimeFirstOpen(timeNow);
            } else {
                MainApplication.setTimeFirstOpen(t);
            }
            // RxJava 2's fromCallable may not return null, so an empty string stands in as the
            // emitted value; the subscriber ignores it.
            return "";
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()
        );
    }


    /**
     * Stays null until onCreate runs, hence the null check in onDestroy.
     */
    private BillingUseCase billingUseCase;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        billingUseCase = new BillingUseCase(context, this);
        billingUseCase.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (billingUseCase != null) {
            billingUseCase.onDestroy();
        }
    }

    @Override
    public void purchaseSuccessful() {

    }

    @Override
    public void finishedPurchase() {
    }

    @Override
    public void purchaseFailed() {
    }

    @Override
    public void waitingPurchase() {
    }

    /**
     * A minimum fetch interval of 3600 seconds means a fetch within an hour of the last one is
     * served from cached values. The completion listener is tied to the activity, so it is dropped
     * when that activity stops.
     */
    private void getConfig(Activity activity) {
        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();
        firebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        firebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(activity, task -> {
                    if (task.isSuccessful()) {
                        // Expects a JSON object with seven string keys. A missing key throws
                        // JSONException partway through; setters that already ran stay on the
                        // singleton, but updateAds is skipped.
                        String keyAds = firebaseRemoteConfig.getString("musicplayer_nga_key_inapp");
                        if (!keyAds.isEmpty()) {
                            try {
                                JSONObject object = new JSONObject(keyAds);
                                LogUtils.logE("KEY",keyAds);
                                AdsEntity.getInstance().setBanner(object.getString("banner_id"));
                                AdsEntity.getInstance().setGoHome(object.getString("full_go_home"));
                                AdsEntity.getInstance().setFullInContent(object.getString("full_in_content"));
                                AdsEntity.getInstance().setAdsNative(object.getString("native"));
                                AdsEntity.getInstance().setExit(object.getString("full_exit_app"));
                                AdsEntity.getInstance().setBackToForeGround(object.getString("full_back_to_foreground"));
                                AdsEntity.getInstance().setMenu(object.getString("full_menu"));
         
                                // Persists the singleton only after all seven fields have been
                                // set.
                                updateAds();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // Handled apart from the first key, so a failure there does not stop this
                        // one. If max_time is missing, over_id has already been saved.
                        String fullJson = firebaseRemoteConfig.getString("musicplayer_nga_full_over");
                        if (!fullJson.isEmpty()) {
                            try {
                                JSONObject object = new JSONObject(fullJson);
                                LogUtils.logE("OVER_ID", "new key_" + object.getString("over_id"));
                                AdmobSharePreferencesUtils.setOverID(context, object.getString("over_id"));
                                AdmobSharePreferencesUtils.setMaxTime(context, object.getInt("max_time"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    private void updateAds() {
        // Writes the singleton's current fields on an io thread; completion and errors are not
        // observed.
        addDisposableObserver(adsKeyRepository.updateAdsIdRx(AdsEntity.getInstance())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe());
    }

    private void insertAdsId(AdsEntity entity) {
        addDisposableObserver(adsKeyRepository.addAdsId(entity)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe());
    }

    /**
     * Only the call to getConfig runs on the io thread. The fetch itself finishes later through
     * its Task listener, so this Completable completes before any config arrives.
     */
    public void getConfigFromFirebase(Activity activity) {
        addDisposableObserver(Completable.fromAction(() -> {
            getConfig(activity);
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe());
    }

    public void getAdmobKey() {
        addDisposableObserver(admobKeySingle()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(adsEntity -> {
                    if (adsEntity != null) {
                        getView().dataResult(adsEntity);
                    }

                }));
    }

    private Single<AdsEntity> admobKeySingle() {
        return Single.fromCallable(() -> getDataFromDb());
    }

    /**
     * The stored entity is used only when its banner id is non-empty. Otherwise, for example with
     * no row or a row whose banner is "", a default entity is built, stored and returned.
     */
    private AdsEntity getDataFromDb() {
        AdsEntity adsEntity = adsKeyRepository.getAdsId();
        if (adsEntity != null) {
            if (adsEntity.getBanner() != null && !adsEntity.getBanner().isEmpty()) {
                LogUtils.logE("OVER_ID", "banner_" + adsEntity.getBanner());
                return adsEntity;
            } else {
                return newAdsEntity();
            }
        } else {
            return newAdsEntity();
        }
    }

    // Default ad unit ids, stored when the database has none yet
    private AdsEntity newAdsEntity() {
        AdsEntity entity = new AdsEntity(1, "YOUR_AD_UNIT_ID_1",
                "YOUR_AD_UNIT_ID_2",
                "YOUR_AD_UNIT_ID_3",
                "YOUR_AD_UNIT_ID_4",
                "YOUR_AD_UNIT_ID_5",
                "YOUR_AD_UNIT_ID_6",
                "YOUR_AD_UNIT_ID_7");
        // The insert runs asynchronously, so the entity is returned at once, before the write is
        // known to have finished.
        insertAdsId(entity);
        return entity;
    }


    /**
     * Callbacks the splash screen implements, each called on the main thread by the chains above.
     */
    public interface View extends BasePresenter.View {
        void isPermissionGranted(boolean isGranted);

        void preloadMusicFileFinished();

        void checkSubStatusFinished();

        void dataResult(AdsEntity entity);
    }
}
