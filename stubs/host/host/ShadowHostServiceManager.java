/*
 * Part of the Android host: ServiceManager keeps the binders that are added to it (as the system
 * server adds its services) and hands them out by name, before Robolectric's own system services.
 */
package host;

import android.os.IBinder;
import android.os.ServiceManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowServiceManager;

import java.util.HashMap;
import java.util.Map;

@Implements(value = ServiceManager.class, isInAndroidSdk = false)
public class ShadowHostServiceManager extends ShadowServiceManager {

    private static final Map<String, IBinder> added = new HashMap<>();

    @Resetter
    public static synchronized void reset() {
        added.clear();
        ShadowServiceManager.reset();
    }

    @Implementation
    protected static synchronized void addService(String name, IBinder service) {
        added.put(name, service);
    }

    @Implementation
    protected static synchronized IBinder getService(String name) {
        IBinder service = added.get(name);
        return service != null ? service : ShadowServiceManager.getService(name);
    }

    @Implementation
    protected static synchronized IBinder checkService(String name) {
        return getService(name);
    }
}
