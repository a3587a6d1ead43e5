package com.tordetec.vrsdk.utils;

import android.os.Environment;

public class Constant {

    /** The folder that updates are downloaded to. */
    public static final String FILE_PATH = Environment.getExternalStorageDirectory().getPath() + "/Download/";
}
