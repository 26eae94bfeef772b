package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import io.reactivex.Observable;

/**
 * Stand-in for the RxPermissions library, which no reachable registry serves. request asks the
 * activity for the permissions unless all are granted, and emits whether all are.
 */
public class RxPermissions {
    private final Activity activity;
    private boolean logging;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public void setLogging(boolean logging) {
        this.logging = logging;
    }

    public Observable<Boolean> request(String... permissions) {
        return Observable.fromCallable(() -> {
            boolean isGranted = true;
            for (String permission : permissions) {
                isGranted &= activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            }
            if (logging) {
                Log.d("RxPermissions", "granted: " + isGranted);
            }
            if (!isGranted) {
                activity.requestPermissions(permissions, 1);
            }
            return isGranted;
        });
    }
}
