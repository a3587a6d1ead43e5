/*
 * Stand-in for the controllers' sensor library, the native library behind
 * HummingBirdControllerService's native methods (not in the tree). It keeps what the service hands
 * it and gives the values back in the sizes that the callers read, decoded plainly from the last
 * packet: pose = signed bytes 1-4 / 127, angular velocity = signed bytes 5-7, acceleration =
 * signed bytes 8-10; a Finch's keys are bytes 11-18 and its trigger byte 19; a HummingBird's keys
 * are the eight values of its last key event. Robolectric puts it in place of the native methods.
 */
package host;

import com.quasavex.picovrlib.hummingbird.HummingBirdControllerService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.HashMap;
import java.util.Map;

@Implements(HummingBirdControllerService.class)
public class ShadowHummingBirdControllerService {

    public static byte[] packet;
    public static int[] keyEvent;
    public static boolean connected;
    public static String serialNumber;
    public static boolean factoryCalibrated;
    public static float temperature;
    public static float[] gyroOffset;
    public static Object gyroCoefficients;
    public static Object magCoefficients;
    public static final Map<String, Boolean> keysEnabled = new HashMap<>();

    @Resetter
    public static void reset() {
        packet = null;
        keyEvent = null;
        connected = false;
        serialNumber = null;
        factoryCalibrated = false;
        temperature = 0;
        gyroOffset = null;
        gyroCoefficients = null;
        magCoefficients = null;
        keysEnabled.clear();
    }

    private static float[] values(int from, int count, float scale) {
        if (packet == null || packet.length < from + count) {
            return null;
        }
        float[] values = new float[count];
        for (int i = 0; i < count; i++) {
            values[i] = packet[from + i] / scale;
        }
        return values;
    }

    @Implementation
    protected static void DecodeGyroCoefficient(byte[] data) {
        gyroCoefficients = data.clone();
    }

    @Implementation
    protected static void DecodeGyroCoefficient2(float[] coefficients) {
        gyroCoefficients = coefficients.clone();
    }

    @Implementation
    protected static void DecodeMagCalibrationCoefficient(byte[] data, int enabled) {
        magCoefficients = data.clone();
    }

    @Implementation
    protected static void DecodeMagCalibrationCoefficient2(float[] coefficients) {
        magCoefficients = coefficients.clone();
    }

    @Implementation
    protected static void FactoryCalibrationFlag(boolean calibrated) {
        factoryCalibrated = calibrated;
    }

    @Implementation
    protected static void SetGyroYoffSet(float temperature, float x, float y, float z) {
        ShadowHummingBirdControllerService.temperature = temperature;
        gyroOffset = new float[]{x, y, z};
    }

    @Implementation
    protected static void setFinch2SN(String sn) {
        serialNumber = sn;
    }

    @Implementation
    protected static void SetConnectState(boolean state) {
        connected = state;
    }

    @Implementation
    protected static void SetConnectState1(boolean state) {
        connected = state;
    }

    @Implementation
    protected static void nativeBleData(byte[] data) {
        packet = data.clone();
    }

    @Implementation
    protected static void nativeSensorEvent(byte[] data) {
        packet = data.clone();
    }

    @Implementation
    protected static void nativeLark2KeyEvent(int gestureType, int gestureParam, int battery, int touchpadTemp,
                                              int touchpadPress, int joyX, int joyY, int joyTemp) {
        keyEvent = new int[]{gestureType, gestureParam, battery, touchpadTemp, touchpadPress, joyX, joyY, joyTemp};
    }

    @Implementation
    protected static float[] GetHBSensorState() {
        return values(1, 4, 127f);
    }

    @Implementation
    protected static float[] GetHBSensorState2() {
        return values(1, 4, 127f);
    }

    @Implementation
    protected static float[] GetAngularVelocity() {
        return values(5, 3, 1f);
    }

    @Implementation
    protected static float[] GetAngularVelocity2() {
        return values(5, 3, 1f);
    }

    @Implementation
    protected static float[] GetAcceleration() {
        return values(8, 3, 1f);
    }

    @Implementation
    protected static float[] GetAcceleration2() {
        return values(8, 3, 1f);
    }

    @Implementation
    protected static int[] GetHBKeyState() {
        return keyEvent == null ? null : keyEvent.clone();
    }

    @Implementation
    protected static int[] GetHBKeyState2() {
        if (packet == null || packet.length < 19) {
            return null;
        }
        int[] keys = new int[8];
        for (int i = 0; i < 8; i++) {
            keys[i] = packet[11 + i] & 0xff;
        }
        return keys;
    }

    @Implementation
    protected static int GetHBTriggerKeyState2() {
        return packet == null || packet.length < 20 ? 0 : packet[19] & 0xff;
    }

    @Implementation
    protected static int GetHBTemperature2() {
        return Math.round(temperature);
    }

    @Implementation
    protected static void ResetHBSensor() {
        packet = null;
    }

    @Implementation
    protected static void ResetHBSensor2() {
        packet = null;
    }

    @Implementation
    protected static void nativeIsEnbleBackKey(boolean enable) {
        keysEnabled.put("back", enable);
    }

    @Implementation
    protected static void nativeIsEnbleConfirmKey(boolean enable) {
        keysEnabled.put("confirm", enable);
    }

    @Implementation
    protected static void nativeIsEnbleTriggerKey(boolean enable) {
        keysEnabled.put("trigger", enable);
    }

    @Implementation
    protected static void nativeIsEnbleVolumeUpKey(boolean enable) {
        keysEnabled.put("volumeUp", enable);
    }

    @Implementation
    protected static void nativeIsEnbleVolumeDownKey(boolean enable) {
        keysEnabled.put("volumeDown", enable);
    }

    @Implementation
    protected static void nativeIsEnbleHomeKey1(boolean enable) {
        keysEnabled.put("home1", enable);
    }

    @Implementation
    protected static void nativeIsEnbleHomeKey2(boolean enable) {
        keysEnabled.put("home2", enable);
    }
}
