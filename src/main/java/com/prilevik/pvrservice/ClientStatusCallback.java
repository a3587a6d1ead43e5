package com.prilevik.pvrservice;

public interface ClientStatusCallback {
    /**
     * notify a change of the client status
     * @param event  the status event
     * @param clientId the ids of the clients involved
     */
    void onClientStatusChanged(int event, int[] clientId); 
}
