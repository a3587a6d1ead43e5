/*
 * Turns a raw 8-byte packet into a LarkAction, or null when the packet is not recognised.
 * getAction is the only public entry: it checks the length, then decodeAction switches on the
 * unsigned first byte and, for some codes, on bytes 1 and 2 as well. Each recognised packet gets a
 * fresh LarkAction whose action field holds a LarkDefine.ACTION_* value; only volume packets fill
 * data and extra, and only version packets fill version.
 */
package com.brilerel.link.spp;

import android.util.Log;

public class LarkActionAnalyse {
    /**
     * Needs at least 8 bytes, because the 0x52 branch reads indices 1 to 7; getAction guarantees
     * exactly 8 before calling.
     */
    private static LarkAction decodeAction(byte[] larkAction) {
        LarkAction action;
        // Masking makes the byte unsigned, so a first byte of 0xFF becomes 255 and matches that
        // case; without it the value would be -1 and fall to default.
        int actionCode = larkAction[0] & 0xff;
        // Logged before any validation, so rejected packets appear in the log too.
        Log.d("LarkManager", "actionCode = " + actionCode);
        action = new LarkAction();
        switch (actionCode) {
            case 1: {
                // Codes 1 to 7 are accepted only when byte 1 is zero; for example {5,0,...} gives
                // ACTION_LARK_CLICK (20), while {5,1,...} gives null.
                if (larkAction[1] != 0) return null;
                action.action = LarkDefine.ACTION_LARK_TP_UP;
                break;
            }
            case 2: {
                if (larkAction[1] != 0) return null;
                action.action = LarkDefine.ACTION_LARK_TP_DOWN;
                break;
            }
            case 3: {
                if (larkAction[1] != 0) return null;
                action.action = LarkDefine.ACTION_LARK_TP_RIGHT;
                break;
            }
            case 4: {
                if (larkAction[1] != 0) return null;
                action.action = LarkDefine.ACTION_LARK_TP_LEFT;
                break;
            }
            case 5: {
                if (larkAction[1] != 0) return null;
                action.action = LarkDefine.ACTION_LARK_CLICK;
                break;
            }
            case 6: {
                if (larkAction[1] != 0) return null;
                action.action = LarkDefine.ACTION_LARK_DOUBLE_CLICK;
                break;
            }
            case 7: {
                if (larkAction[1] != 0) return null;
                action.action = LarkDefine.ACTION_LARK_HAND_SMOTHER;
                break;
            }
            case 8: {
                // Codes 8 and 255 ignore every byte after the first.
                action.action = LarkDefine.ACTION_LARK_MENU;
                break;
            }

            case 255: {
                action.action = LarkDefine.ACTION_LARK_BACK;
                break;
            }
            // Code 80 (0x50) is a two-level packet: byte 1 picks the group (0x11 for the sensor
            // states, 0x22 for the jack states) and byte 2 picks the state; any other byte 1 or
            // byte 2 gives null.
            case 80: {
                switch (larkAction[1]) {
                    case 0x11: {
                        switch (larkAction[2]) {
                            case 0x22: {
                                action.action = LarkDefine.ACTION_SENSOR_FAR;
                                break;
                            }
                            case 0x11: {
                                action.action = LarkDefine.ACTION_SENSOR_NEAR;
                                break;
                            }
                            case 0x33: {
                                action.action = LarkDefine.ACTION_SENSOR_ERROR;
                                break;
                            }
                            default: {
                                return null;
                            }
                        }
                        // Without this break control would fall into the 0x22 branch and switch on
                        // byte 2 again, so {80,0x11,0x11,...} would end up as ACTION_AUDIOJACK_IN
                        // instead of ACTION_SENSOR_NEAR.
                        break;
                    }
                    case 0x22: {
                        switch (larkAction[2]) {
                            case 0x11: {
                                action.action = LarkDefine.ACTION_AUDIOJACK_IN;
                                break;
                            }

                            case 0x22: {
                                action.action = LarkDefine.ACTION_AUDIOJACK_LOSE;
                                break;
                            }
                            default: {
                                return null;
                            }
                        }
                        break;
                    }

                    default: {
                        return null;
                    }
                }
                break;
            }
            // Camera packets carry no checked payload; bytes 1 to 7 are ignored.
            case 0x51: {
                action.action = LarkDefine.ACTION_CAMERA;
                break;
            }
            case 0x90: {
                action.action = LarkDefine.ACTION_VOLUME_CHANGE;
                // Both values are masked to 0 to 255; for example {0x90,0xC8,0x0F,...} gives data
                // 200 and extra 15.
                action.data = larkAction[1] & 0xff;
                action.extra = larkAction[2] & 0xff;
                break;
            }
            // Code 0x10 is rejected explicitly, with the same null result as an unknown code.
            case 0x10: {
                return null;
            }
            case 0x52: {
                action.action = LarkDefine.ACTION_LARK_VERSION_REC;
                // Copies the seven bytes after the code, indices 1 to 7, so the version text is
                // built from the whole rest of the packet.
                byte[] vbs = new byte[7];
                for (int i = 1; i < 8; i++) {
                    vbs[i - 1] = larkAction[i];
                }
                action.version = MacFormat.versionByte2String(vbs);
                break;
            }
            default: {
                return null;
            }
        }
        return action;
    }

    /**
     * Returns null for a null array or any length other than 8, so a 7-byte or 9-byte packet never
     * reaches decodeAction.
     */
    public static LarkAction getAction(byte[] data) {
        if (data == null || data.length != 8)
            return null;
        return decodeAction(data);
    }
}
