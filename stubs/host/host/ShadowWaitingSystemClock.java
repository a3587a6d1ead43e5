/*
 * Part of the Android host (Robolectric's clock): SystemClock.sleep on a thread of the app's own
 * waits for real, as on a device, so that a scan that runs for a given time on such a thread
 * gets the results that arrive meanwhile; on the main thread it moves Robolectric's clock on.
 */
package host;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class ShadowWaitingSystemClock extends ShadowPausedSystemClock {

    @Implementation
    protected static void sleep(long millis) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ShadowPausedSystemClock.sleep(millis);
            return;
        }
        // Unlike Android, where SystemClock.sleep always waits the full time and only then
        // restores the interrupt, an interrupt here ends the sleep early.
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
