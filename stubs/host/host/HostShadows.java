/*
 * Part of the Android host: after each test Robolectric resets static state through the
 * ShadowProviders that it finds (META-INF/services), and only through them, so the @Resetter
 * methods of the host's own shadows would never run. This provider runs them.
 */
package host;

import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

public class HostShadows implements ShadowProvider {

    @Override
    public void reset(ClassTracker classTracker) {
        ShadowSharedSystemProperties.reset();
        ShadowHostServiceManager.reset();
        ShadowHummingBirdControllerService.reset();
        VrRuntime.reset();
    }

    @Override
    public String[] getProvidedPackageNames() {
        return new String[0];
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        return Collections.emptyList();
    }
}
