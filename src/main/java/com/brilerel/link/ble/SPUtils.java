package com.brilerel.link.ble;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * The device model that the headset's config file names (its first line), such as "pico_1s".
 */
public class SPUtils {
    /** The model, or null when the file is missing or empty. */
    public static String readFromConfigFile() {
        // Only the first line counts, with surrounding spaces trimmed. A missing file throws
        // FileNotFoundException, an IOException, and so also gives null.
        try (BufferedReader reader = new BufferedReader(new FileReader(Environment.getExternalStorageDirectory().getPath() + "/QuasaVex/config.txt"))) {
            String line = reader.readLine();
            return line == null ? null : line.trim();
        } catch (IOException e) {
            return null;
        }
    }
}
