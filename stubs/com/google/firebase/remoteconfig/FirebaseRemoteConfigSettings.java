// Stand-in for Firebase Remote Config's settings (stubs/): developer mode only eases the service's fetch
// limits, and the stand-in (FirebaseRemoteConfig) has none, so there is nothing to keep.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    private FirebaseRemoteConfigSettings() {
    }

    public static class Builder {
        public Builder setDeveloperModeEnabled(boolean enabled) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
