/*
 * The five public methods differ only in the letter they pass to write. write resolves the file
 * from Unity's current activity on every call, so UnityPlayer.currentActivity must be set before
 * the first call. It then opens the file in append mode, writes one line and closes it again.
 */
package com.zalnelio.utils;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends each line, with its time and level, to log.txt in the app's external files folder.
 */
public class LogToFile {

    private static final String FILE_NAME = "log.txt";

    private static File getLogFile() {
        return new File(UnityPlayer.currentActivity.getExternalFilesDir(null), FILE_NAME);
    }

    public static void e(String msg) {
        write("E", msg);
    }

    public static void d(String msg) {
        write("D", msg);
    }

    public static void v(String msg) {
        write("V", msg);
    }

    public static void i(String msg) {
        write("I", msg);
    }

    public static void w(String msg) {
        write("W", msg);
    }

    /**
     * Synchronized so two threads in this process never interleave a line. Each line is the date,
     * the time to milliseconds, the level letter and the text. A failed write is only printed, and
     * the caller is not told.
     */
    private static synchronized void write(String level, String msg) {
        File file = getLogFile();
        file.getParentFile().mkdirs();
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(time + " " + level + " " + msg + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
