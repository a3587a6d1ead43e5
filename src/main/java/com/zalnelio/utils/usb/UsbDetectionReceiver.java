/*
 * Turns USB attach and detach broadcasts into calls on the UsbDetectionListener passed to the
 * constructor. Broadcasts with any other action are ignored after the device extra has been read.
 * A null listener makes every broadcast a no-op.
 */
package com.zalnelio.utils.usb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.support.annotation.RequiresApi;

public class UsbDetectionReceiver extends BroadcastReceiver {
    private UsbDetectionListener detectionListener;
    public  UsbDetectionReceiver(UsbDetectionListener detectionListener)
    {
        this.detectionListener = detectionListener;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The device is taken from the "device" extra before the action is checked.
        UsbDevice usbDevice = (UsbDevice) intent.getExtras().get("device");

        if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
            if(detectionListener != null)
            {
                // On attach, a null manufacturer name becomes an empty string, while the product
                // name is passed unchanged and may be null.
                detectionListener.devicesInsert(usbDevice.getManufacturerName()==null?"":usbDevice.getManufacturerName(), usbDevice.getProductName(),usbDevice.getProductId(),usbDevice.getVendorId());
            }
        } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
            if(detectionListener != null)
            {
                // On detach, no such substitution is made, so the manufacturer name can reach the
                // listener as null.
                detectionListener.devicesRemove(usbDevice.getManufacturerName(), usbDevice.getProductName(),usbDevice.getProductId(),usbDevice.getVendorId());
            }
        }
    }
}
