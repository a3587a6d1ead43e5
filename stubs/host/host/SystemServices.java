/*
 * Stand-in for the part of Android's activity manager that Robolectric leaves to its caller: a
 * service that the app starts is created once and started, and a bind of a service's component or
 * of one of its actions reaches that service's binder, as for any package that the package manager
 * holds (the app's own, and the other apps that the start installs).
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Looper;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class SystemServices {

    private final Map<String, ServiceController<? extends Service>> running = new HashMap<>();
    private final Map<String, IBinder> binders = new HashMap<>();

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The running instance of a service class, created on first use. */
    public Service service(String className, Intent intent) {
        ServiceController<? extends Service> controller = running.get(className);
        if (controller == null) {
            try {
                controller = Robolectric.buildService(Class.forName(className).asSubclass(Service.class), intent);
            } catch (ClassNotFoundException e) {
                return null;
            }
            controller.create();
            running.put(className, controller);
        }
        return controller.get();
    }

    private IBinder binder(String className, Intent intent) {
        if (!binders.containsKey(className)) {
            Service service = service(className, intent);
            binders.put(className, service == null ? null : service.onBind(intent));
        }
        return binders.get(className);
    }

    /** Sets a system property, as the headset's getprop (stubs/bin/getprop) reads it from $GETPROP_FILE. */
    public static void setprop(String key, String value) {
        try {
            Files.write(new File(System.getenv("GETPROP_FILE")).toPath(),
                    (key + "=" + value + "\n").getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The value that setprop gave a property last, or null. */
    public static String getprop(String key) {
        File file = new File(System.getenv("GETPROP_FILE"));
        String value = null;
        try {
            for (String line : file.isFile() ? Files.readAllLines(file.toPath()) : new ArrayList<String>()) {
                if (line.startsWith(key + "=")) {
                    value = line.substring(key.length() + 1);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return value;
    }

    /** Installs another app's package, when it is not there yet. */
    public static void installPackage(String packageName) {
        try {
            app().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            PackageInfo info = new PackageInfo();
            info.packageName = packageName;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = packageName;
            info.applicationInfo.dataDir = new File(app().getDataDir().getParentFile(), packageName).getPath();
            shadowOf(app().getPackageManager()).installPackage(info);
        }
    }

    /** Installs another app's service (whose class is here), for an action if one is given, and has it answer binds. */
    public void installService(String packageName, String className, String action) {
        installPackage(packageName);
        ComponentName component = new ComponentName(packageName, className);
        shadowOf(app().getPackageManager()).addServiceIfNotPresent(component);
        if (action != null) {
            shadowOf(app().getPackageManager()).addIntentFilterForService(component, new IntentFilter(action));
        }
        answerBinds();
    }

    /** Makes each service that the package manager holds, and whose class is here, answer binds. */
    public void answerBinds() {
        for (PackageInfo info : app().getPackageManager().getInstalledPackages(PackageManager.GET_SERVICES)) {
            for (ServiceInfo service : info.services == null ? new ServiceInfo[0] : info.services) {
                ComponentName component = new ComponentName(service.packageName, service.name);
                answer(new Intent().setComponent(component), component);
                for (IntentFilter filter : shadowOf(app().getPackageManager()).getIntentFiltersForService(component)) {
                    for (Iterator<String> actions = filter.actionsIterator(); actions.hasNext(); ) {
                        String action = actions.next();
                        answer(new Intent(action).setPackage(service.packageName), component);
                        answer(new Intent(action), component);
                    }
                }
            }
        }
    }

    private void answer(Intent intent, ComponentName component) {
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(intent, component,
                new LazyBinder(component.getClassName(), intent));
    }

    /** Creates and starts each service that the app asked to start, and destroys those it stopped; returns those not here. */
    public List<Intent> startRequested(List<Intent> missing) {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            ComponentName component = intent.getComponent();
            if (component == null) {
                ResolveInfo resolved = app().getPackageManager().resolveService(intent, 0);
                component = resolved == null ? null : resolved.getComponentInfo().getComponentName();
            }
            if (component == null || service(component.getClassName(), intent) == null) {
                missing.add(intent);
            } else {
                // Every start passes flags 0 and startId 1, unlike Android, which gives each start
                // request its own, increasing startId.
                running.get(component.getClassName()).withIntent(intent).startCommand(0, 1);
            }
        }
        while ((intent = shadowOf(app()).getNextStoppedService()) != null) {
            ServiceController<? extends Service> stopped = intent.getComponent() == null ? null
                    : running.remove(intent.getComponent().getClassName());
            if (stopped != null) {
                binders.remove(intent.getComponent().getClassName());
                // The service is destroyed even while clients are still bound to it, unlike
                // Android, which keeps a service running until its last bound client unbinds.
                stopped.destroy();
            }
        }
        return missing;
    }

    /** Lets the app's threads, the main looper and its clock run for ms, starting what the app asks to start. */
    public void run(long ms) {
        for (long t = 0; t <= ms; t += 10) {
            startRequested(new ArrayList<>());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The service's binder, fetched when the client first looks at it, as the system binds on demand. */
    private final class LazyBinder extends Binder {
        private final String className;
        private final Intent intent;

        LazyBinder(String className, Intent intent) {
            this.className = className;
            this.intent = intent;
        }

        @Override
        public IInterface queryLocalInterface(String descriptor) {
            IBinder target = binder(className, intent);
            return target == null ? null : target.queryLocalInterface(descriptor);
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            return binder(className, intent).transact(code, data, reply, flags);
        }
    }
}
