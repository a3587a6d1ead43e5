package com.quasavex.picovrlib.hummingbird;

import java.util.UUID;

/**
 * The characteristics of the controller's firmware update (OAD) service.
 */
public class GattInfo {

    /**
     * The two UUIDs differ only in ffc1 versus ffc2.
     */
    public static final UUID UUID_IDENTFY = UUID.fromString("f000ffc1-0451-4000-b000-000000000000");
    public static final UUID UUID_BLOCK = UUID.fromString("f000ffc2-0451-4000-b000-000000000000");
}
