package com.google.firebase.remoteconfig;

/**
 * Stand-in for the settings of Firebase Remote Config, which can't be had here.
 */
public class FirebaseRemoteConfigSettings {
    /**
     * Defaults to 0 here; the real default interval is 12 hours.
     */
    long minimumFetchIntervalInSeconds;

    public static class Builder {
        private final FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings();

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            settings.minimumFetchIntervalInSeconds = seconds;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return settings;
        }
    }
}
