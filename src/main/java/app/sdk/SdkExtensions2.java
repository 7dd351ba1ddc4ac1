/*
 * Reports the version of SDK extension 1000000 on API level R and later, and 0 on earlier
 * releases.
 */
package app.sdk;

import android.os.Build;
import android.os.ext.SdkExtensions;

public final class SdkExtensions2 {
    public static final SdkExtensions2 instance = new SdkExtensions2();

    private SdkExtensions2() {
    }

    public final int getExtensionVersion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? ExtensionVersionHolder.instance.getVersion() : 0;
    }

    /**
     * The SdkExtensions call sits in this nested class, which is reached only after the API level
     * check.
     */
    private static final class ExtensionVersionHolder {
        public static final ExtensionVersionHolder instance = new ExtensionVersionHolder();

        public final int getVersion() {
            return SdkExtensions.getExtensionVersion(1000000);
        }
    }

}
