package com.quasavex.picovrlib.hummingbirdclient;

/**
 * Told when the controller service is bound and unbound.
 */
public interface BindCallback {

    void bindSuccess();

    void unbindSuccess();
}
