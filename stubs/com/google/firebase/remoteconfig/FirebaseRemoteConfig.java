package com.google.firebase.remoteconfig;

import android.os.SystemClock;

import com.google.android.gms.tasks.Task;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;

/**
 * Stand-in for Firebase Remote Config, which can't be had here. A fetch reads the JSON file that
 * the system property firebase.remoteconfig.file names; without a valid one it fails, as offline.
 * Within the minimum interval of the last fetch the activated values are reused.
 */
public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();
    private JSONObject activated = new JSONObject();
    private long minimumFetchIntervalInSeconds;
    private Long lastFetchTime;

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    public void setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        // Returns nothing here; the real method returns a Task.
        minimumFetchIntervalInSeconds = settings.minimumFetchIntervalInSeconds;
    }

    public Task<Boolean> fetchAndActivate() {
        long now = SystemClock.elapsedRealtime();
        if (lastFetchTime != null && now - lastFetchTime < minimumFetchIntervalInSeconds * 1000) {
            return new Task<>(true);
        }
        try {
            String path = System.getProperty("firebase.remoteconfig.file");
            // Reads a local file named by a system property, where the real library fetches from
            // the Firebase server.
            activated = new JSONObject(Files.readString(Paths.get(path)));
            lastFetchTime = now;
            return new Task<>(true);
        } catch (Exception e) {
            return new Task<>(false);
        }
    }

    public String getString(String key) {
        return activated.optString(key);
    }
}
