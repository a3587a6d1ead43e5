/*
 * Listener told whether an action named by callbackType was allowed or rejected.
 */
package com.zalnelio.utils.system;

public interface AccessListener {
    void allowedCallback(String callbackType);

    void rejectedCallback(String callbackType);

}
