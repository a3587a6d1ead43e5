/*
 * Stand-in for the part of the headset's system server that the app's system manager needs: it
 * creates PvrManagerService and adds it to ServiceManager under the name that PvrManager looks up,
 * and puts binders in SurfaceFlinger's and the power service's places that keep each transaction
 * they get.
 */
package host;

import android.content.Context;
import android.os.Binder;
import android.os.IPowerManager;
import android.os.Parcel;
import android.os.ServiceManager;

import com.prilevik.PvrManagerInternal;
import com.prilevik.PvrManagerService;

import java.util.ArrayList;
import java.util.List;

public final class SystemServer {

    /** SurfaceFlinger's transactions: "code int string...", in order. */
    public static final List<String> surfaceFlinger = new ArrayList<>();

    /** The power service's calls (shutdown, goToSleep), in order. */
    public static final List<String> power = new ArrayList<>();

    private SystemServer() {
    }

    public static PvrManagerService start(Context context) {
        PvrManagerService manager = new PvrManagerService(context);
        ServiceManager.addService(PvrManagerInternal.SERVICE_NAME, manager);
        surfaceFlinger.clear();
        Binder flinger = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface("android.ui.ISurfaceComposer");
                StringBuilder transaction = new StringBuilder().append(code).append(' ').append(data.readInt());
                while (data.dataAvail() > 0) {
                    transaction.append(' ').append(data.readString());
                }
                surfaceFlinger.add(transaction.toString());
                // Every transaction is only recorded and reported as handled, with nothing written
                // to the reply, unlike the real SurfaceFlinger, which acts on it.
                return true;
            }
        };
        ServiceManager.addService("SurfaceFlinger", flinger);
        power.clear();
        ServiceManager.addService(Context.POWER_SERVICE, new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                power.add(IPowerManager.Stub.getDefaultTransactionName(code));
                return true;
            }
        });
        return manager;
    }
}
