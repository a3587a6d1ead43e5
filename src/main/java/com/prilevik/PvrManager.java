package com.prilevik;

import android.content.Context;

/**
 * The system manager's client for apps: the calls of PvrManagerInternal under the public name.
 */
public class PvrManager extends PvrManagerInternal {

    private static PvrManager instance;

    private PvrManager(IPvrManagerService service) {
        super(service);
    }

    /** The client, or null while the system has not registered the service. */
    public static synchronized PvrManager getInstance(Context context) {
        PvrManagerInternal internal = PvrManagerInternal.getInstance(context);
        if (internal == null) {
            return null;
        }
        // Rebuilt whenever PvrManagerInternal has reconnected to a new service object, so this
        // client never keeps calling a binder the parent has replaced.
        if (instance == null || instance.service != internal.service) {
            instance = new PvrManager(internal.service);
        }
        return instance;
    }
}
