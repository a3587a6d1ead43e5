/*
 * Callback that gets the manufacturer, product name, product id and vendor id when a USB device
 * attaches or detaches.
 */
package com.zalnelio.utils.usb;

  public  interface UsbDetectionListener {
    void devicesInsert(String deviceManufacture, String deviceProductName,int productId,int vendorId);
    void devicesRemove(String deviceManufacture, String deviceProductName,int productId,int vendorId);
}
