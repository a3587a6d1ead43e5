/*
 * Two no-argument callbacks an implementer receives when a remote service connects or disconnects.
 */
package com.prilevik.pvrservice;

public interface RemoteConnectionStatusCallback  {
    public void onRemoteServicDisconnected();

    public void onRemoteServiceConnected();
}
