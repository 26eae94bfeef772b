package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import io.reactivex.Observable;

import java.util.Arrays;

/**
 * Stand-in for the RxPermissions library, which no reachable registry serves. request asks the
 * activity for the missing permissions and emits whether all are granted.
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
            String[] missing = Arrays.stream(permissions)
                    .filter(permission -> activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
                    .toArray(String[]::new);
            if (logging) {
                Log.d("RxPermissions", "missing: " + Arrays.toString(missing));
            }
            if (missing.length > 0) {
                activity.requestPermissions(missing, 1);
            }
            // Emits before the request is answered; the real library waits for the user's
            // response.
            return missing.length == 0;
        });
    }
}
