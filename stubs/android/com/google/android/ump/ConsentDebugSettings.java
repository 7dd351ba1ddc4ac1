// Stand-in for Google User Messaging Platform consent (not served by the registry): answers as outside the EEA, no form to show.
package com.google.android.ump;

import android.content.Context;

/** Debug settings are taken and ignored: this stand-in always answers as outside the EEA. */
public final class ConsentDebugSettings {
    private ConsentDebugSettings() {
    }

    public static final class DebugGeography {
        public static final int DEBUG_GEOGRAPHY_EEA = 1;

        private DebugGeography() {
        }
    }

    public static final class Builder {
        public Builder(Context context) {
        }

        public Builder setDebugGeography(int geography) {
            return this;
        }

        public Builder addTestDeviceHashedId(String hashedId) {
            return this;
        }

        public ConsentDebugSettings build() {
            return new ConsentDebugSettings();
        }
    }
}
