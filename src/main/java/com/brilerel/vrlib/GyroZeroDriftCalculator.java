/*
 * Measures gyroscope zero drift. startCalculation clears earlier state, deletes any earlier result
 * file and registers for gyroscope events at the fastest rate. Each event's magnitude feeds a
 * counter of consecutive samples at or above 0.08; fifteen in a row end the run as failed, and
 * otherwise the sample joins running sums. stopCalculation unregisters, turns the sums into a mean
 * vector and mean magnitude, writes them as "x,y,z,length" to sensordrift.txt under external
 * storage, and broadcasts the result code. IsCalculated only checks that this file exists.
 */
package com.brilerel.vrlib;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class GyroZeroDriftCalculator implements SensorEventListener {
    /**
     * The three codes that stopCalculation puts in the broadcast under KEY_CALCULATOR_RESULT.
     */
    public static final int CALCULATOR_RESULT_UNDONE = 0;
    public static final int CALCULATOR_RESULT_FAILED = 1;
    public static final int CALCULATOR_RESULT_SUCCESS = 2;
    public static final String KEY_CALCULATOR_RESULT = "key_zero_drift_result";
    /**
     * Compared against the magnitude of each sample, in the gyroscope's units of rad/s.
     */
    public static final float MAX_THRESHOLD = 0.08f;
    public static final String ACTION_ZERO_DRIFT_CALCULATOR = "com.quasavex.zero_drift.calculator";
    private int sampleCount = 0;
    private double zeroDriftLength = 0;
    private double lengthSum = 0;
    private Vector3d currentSample = new Vector3d();
    private Vector3d driftVector = new Vector3d();
    private Vector3d sumVector = new Vector3d();
    private String logTag = getClass().getSimpleName();
    private Sensor gyroSensor;
    private Context context;
    private SensorManager sensorManager;
    private String folderPath;
    private String filePath;
    private ThresholdCounter calibrationCounter;
    private Intent resultIntent;

    public GyroZeroDriftCalculator(Context context) {
        this.context = context;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        gyroSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        // A run fails after 15 consecutive samples whose magnitude is at least 0.08; a single
        // lower sample resets the streak.
        calibrationCounter = new ThresholdCounter(MAX_THRESHOLD, 15);
        folderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "QuasaVex";
        filePath = folderPath + File.separator + "sensordrift.txt";
        resultIntent = new Intent(ACTION_ZERO_DRIFT_CALCULATOR);
        // The folder is created once here, and its result is only logged.
        Log.d(logTag, "createFolder = " + createFolder(folderPath));
        resetState();

    }

    private void resetState() {
        sampleCount = 0;
        lengthSum = 0;
        currentSample.setZero();
        driftVector.setZero();
        sumVector.setZero();
    }

    /**
     * A failing sample is never added to the sums, so the averages cover only the samples taken
     * before the streak reached fifteen.
     */
    private void processSensorEvent(SensorEvent event) {
        currentSample.x = event.values[0];
        currentSample.y = event.values[1];
        currentSample.z = event.values[2];

        double sampleLen = currentSample.length();
        calibrationCounter.update(sampleLen);
        boolean calibrationFailed = calibrationCounter.isThresholdExceeded();

        if (calibrationFailed) {//校正失败了
            Log.e(logTag, " calculateDrift --- Failed Calibration");
            stopCalculation(CALCULATOR_RESULT_FAILED);

        } else {
            lengthSum += sampleLen;
            Vector3d.add(sumVector, currentSample, sumVector);
            sampleCount++;
        }

    }

    /**
     * A file left by an earlier successful run also counts as calculated.
     */
    public boolean IsCalculated() {
        return isFileExist(filePath);
    }

    /**
     * Returns true when anything already exists at the path, without checking that it is a
     * directory.
     */
    public boolean createFolder(String filePath) {
        File folder = new File(filePath);
        if (folder.exists()) {
            return true;
        }

        boolean result = folder.mkdirs();
        return result;
    }

    /**
     * Recurses into directories but deletes only files, so the directories themselves remain; any
     * exception is printed and swallowed.
     */
    public void deleteFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            try {
                File dir = new File(path);
                if (dir.isDirectory()) {
                    for (File f : dir.listFiles()) {
                        deleteFile(f.getAbsolutePath());
                    }
                } else {
                    dir.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isFileExist(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.exists();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The listener is registered only for the gyroscope, so this check guards against events
        // of any other type.
        if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
            processSensorEvent(event);
        }
    }

    /**
     * Overwrites any existing file. Write and close errors are logged, not thrown, and make it
     * return false.
     */
    public boolean saveFile(String data, String path) {
        FileWriter fw = null;
        boolean saved = true;
        try {
            fw = new FileWriter(path);
            fw.write(data);

            Log.d(logTag, "saveFile to " + path);
        } catch (IOException e) {
            Log.e(logTag, "saveFile error " + e.getMessage());
            saved = false;
        } finally {
            // Flush and close sit in finally so a writer opened before a failed write is still
            // closed.
            if (fw != null) {
                try {
                    fw.flush();
                    fw.close();
                } catch (IOException e) {
                    Log.e(logTag, "saveFile error " + e.getMessage());
                    saved = false;
                }            }
        }
        return saved;
    }

    /**
     * Returns false without registering when the device has no gyroscope. The failure counter and
     * the sums of an earlier run are reset here.
     */
    public boolean startCalculation() {
        if (gyroSensor == null) {
            return false;
        }
        calibrationCounter.reset();
        resetState();
        // Registration comes before the old result file is deleted, so IsCalculated turns false
        // only after sampling has begun.
        sensorManager.registerListener(this, gyroSensor, SensorManager.SENSOR_DELAY_FASTEST);
        if (isFileExist(filePath)) {
            deleteFile(filePath);
        }
        return true;
    }

    /**
     * The failure path inside processSensorEvent calls this method itself; ending a run with
     * CALCULATOR_RESULT_SUCCESS has to come from the caller.
     */
    public void stopCalculation(int result) {
        Log.d(logTag, "stopCalculation ");
        sensorManager.unregisterListener(this);
        // A failed run, or one with no samples, clears the sums and writes no file.
        if (sampleCount == 0 || result!= CALCULATOR_RESULT_SUCCESS) {
            resetState();
        }else {
            // Example: three samples with magnitudes 0.01, 0.02 and 0.03 give 0.06 / 3 = 0.02.
            zeroDriftLength = lengthSum / sampleCount;
            driftVector.set((sumVector.x / sampleCount),
                    (sumVector.y / sampleCount),
                    (sumVector.z / sampleCount));
            if (!saveFile("" + driftVector.x + "," +
                            driftVector.y + "," +
                            driftVector.z + "," +
                            zeroDriftLength,
                    filePath)) {
                result = CALCULATOR_RESULT_FAILED;
            }
        }
        // Receivers get the result code under KEY_CALCULATOR_RESULT whether the run succeeded or
        // failed; a file that could not be written makes it a failure.
        resultIntent.putExtra(KEY_CALCULATOR_RESULT, result);
        context.sendBroadcast(resultIntent);
        // After a failed run this logs the zero vector set by resetState.
        Log.d(logTag, "stopCalculation --- count(" + sampleCount + "), calcculation result( " + result + ")," +
                "vector3dData: " + driftVector.toString() + "\n" +
                "  zeroDriftLength = " + zeroDriftLength);
    }


    /**
     * Counts how many samples in a row reached the threshold.
     */
    private static class ThresholdCounter {
        private double threshold;
        /**
         * The default of 20 is always replaced by the constructor argument.
         */
        private int maxCount = 20;
        private int count = 0;

        ThresholdCounter(float threshold, int maxCount) {
            this.threshold = threshold;
            this.maxCount = maxCount;
        }

        void update(double v) {
            // With threshold 0.08, the magnitudes 0.1, 0.09 and 0.05 move the count 1, 2, 0.
            count = (v < threshold) ? 0 : count + 1;
        }

        boolean isThresholdExceeded() {
            return count >= maxCount;
        }

        public void reset() {
            count = 0;
        }
    }
}
