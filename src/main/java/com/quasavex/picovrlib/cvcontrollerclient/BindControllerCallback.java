package com.quasavex.picovrlib.cvcontrollerclient;

/**
 * Told when the CV controller service is bound or unbound, and when a controller connects or
 * disconnects.
 */
public interface BindControllerCallback {

    void bindSuccess();

    void unbindSuccess();

    /**
     * Reports one controller's change; controllerSerialNum tells which controller it is.
     */
    void controllerConnectStateChanged(int controllerSerialNum, int connectState);
}
