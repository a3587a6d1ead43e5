package com.tordetec.vrsdk.download;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts each step of a download on the default EventBus.
 */
public class DownloadObserver {

    /**
     * This is called on the download worker thread.
     */
    public void onNext(DownloadInfo info) {
        EventBus.getDefault().post(info);
    }
}
