/*
 * Part of the Android host: the device's system properties are one store, whether the app reads
 * them with android.os.SystemProperties or with the getprop tool (stubs/bin/getprop); a value
 * that the app or the start sets is seen by both.
 */
package host;

import android.os.SystemProperties;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowSystemProperties;

@Implements(value = SystemProperties.class, isInAndroidSdk = false)
public class ShadowSharedSystemProperties extends ShadowSystemProperties {

    @Resetter
    public static synchronized void reset() {
        ShadowSystemProperties.reset();
        new File(System.getenv("GETPROP_FILE")).delete();
    }

    @Implementation
    protected static String native_get(String key, String def) {
        String value = SystemServices.getprop(key);
        return value != null ? value : ShadowSystemProperties.native_get(key, def);
    }

    @Implementation
    protected static void native_set(String key, String value) {
        ShadowSystemProperties.native_set(key, value);
        SystemServices.setprop(key, value);
    }
}
