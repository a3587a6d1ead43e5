/*
 * Runnable that, when run, passes a byte array built in run to writeCalibration on the service
 * held by the given GATT callback.
 */
package com.quasavex.picovrlib.hummingbird;

final class CalibrationWriteRunnable implements Runnable {

    private HummingBirdGattCallback gattCallback;

    CalibrationWriteRunnable(final HummingBirdGattCallback gattCallback) {
        this.gattCallback = gattCallback;
    }

    @Override
    public final void run() {
        byte[] data = new byte[]{};
        HummingBirdControllerService.writeCalibration(gattCallback.service, data);
    }

}
