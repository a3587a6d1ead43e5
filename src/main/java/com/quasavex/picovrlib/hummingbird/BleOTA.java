/*
 * Updates a controller's firmware over BLE from an image file. startOTA turns on OTA
 * notifications, loads the file into firmwareBuffer and checks its 4-byte marker, which sets
 * otaType. It reads version strings from the file and compares them with the controller's, then
 * calls startProgramming. programBlock then sends the image one 16-byte block at a time, with the
 * block index in front. setBlockIndex and getOTANotifyData move progInfo and set blockWritePending
 * under the shared lock. setService and setFilePath must be called before startOTA, because the
 * static service is used there without a null check.
 */
package com.quasavex.picovrlib.hummingbird;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 固件OTA升级
 */
public class BleOTA {
    /**
     * Divides the header length to get the block count, so bytes sent equal four times
     * fileImgHdr.length; for example, length 0x4000 gives 4096 blocks of 16 bytes.
     */
    public static final int HAL_FLASH_WORD_SIZE = 4;
    public static final int OAD_BLOCK_SIZE = 16;
    /**
     * Only the first service passed to setService is kept; the broadcast helpers only log when it
     * is null.
     */
    static HummingBirdControllerService service;
    private static String filePath = "";
    /**
     * True from startProgramming until stopProgramming; programBlock and setBlockIndex do nothing
     * while it is false.
     */
    public static boolean mProgramming = false;
    // Firmware buffer.
    static final byte[] firmwareBuffer = new byte[0x40000];
    // OAD block packet: block index + block data.
    //用写数据的方式传递
    static byte[] blockPacket = new byte[2 + OAD_BLOCK_SIZE];
    static int packetWindow = 2;
    /**
     * Allows one block write at a time. startProgramming and each acknowledgement set it, and a
     * successful writeOTABlock clears it, so a failed write is tried again on the next
     * programBlock call.
     */
    static boolean blockWritePending = false;
    /**
     * Block index seen on the previous programBlock call, used to count calls that make no
     * progress.
     */
    static long lastBlockReq = 0;
    /**
     * Counts programBlock calls in a row on the same block. After 3, each call sleeps 10 ms; over
     * 500, the session stops with error code 2.
     */
    static int stallCount = 0;


    /**
     * Set by checkBinCorrect from the marker at offset 8, and chooses where loadFirmwareFile looks
     * for the version string.
     */
    private static int otaType = 0;//1: BBBB 2: SSSS
    /**
     * deviceVersion and romVersion come from getDeviceVersion, or from the service's static
     * versions; the two file versions come from loadFirmwareFile. initInfomation clears all four.
     */
    private static String deviceVersion = null;
    private static String romVersion = null;
    private static String fileDeviceVersion = null;
    private static String fileRomVersion = null;

    /**
     * Lets only the first request for block 0 in a session take the resync branch of
     * getOTANotifyData; stopProgramming clears it.
     */
    static boolean firstBlockReceived = false;
    static int lastProgress = 0;
    /**
     * Guards progInfo.iBlocks, progInfo.iBytes and blockWritePending between the thread building
     * packets and the callers that acknowledge or request blocks.
     */
    static final Lock lock = new ReentrantLock();
    // Current image info.
    static ProgInfo progInfo = new ProgInfo();
    private static ImgHdr fileImgHdr = new ImgHdr();
    static long doneTime = 0;
    static long startTime = 0;
    //此参数是否适用需要进一步进行验证。
    static int initialWindow = 5;
    static int ackCount = 0;

    private static final String TAG = "BleOTA";


    /**
     * 加载要升级的固件文件
     * @param filePath
     * 文件的路径
     * @return
     * 是否加载成功
     */
    @SuppressLint("DefaultLocale")
    private static boolean loadFirmwareFile(String filePath) {
        // A single read call fills the buffer with at most 0x40000 bytes.
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                // A missing file is reported as error code 12. An IOException below returns false
                // without a broadcast.
                broadcastOTAErrocode(12);
                return false;
            }
            InputStream in = new FileInputStream(file);
            try {
                in.read(firmwareBuffer, 0, 0x40000);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return false;
        }
        // checkBinCorrect sets otaType here, and broadcasts code 8 itself when the marker is
        // wrong.
        if (checkBinCorrect() == false) {
            android.util.Log.i(TAG, "not valid file");
            return false;
        }

        // Parse image header.
        // 此处的解析结果未被使用
        Conversion.buildUint16(firmwareBuffer[5], firmwareBuffer[4]);
        // The header length, taken from bytes 6 and 7, sets progInfo.nBlocks later.
        fileImgHdr.length = Conversion.buildUint16(firmwareBuffer[7], firmwareBuffer[6]);

        Log.i(TAG, "mFileImgHdr.length = " + fileImgHdr.length + ",mFileBuffer = "
            + firmwareBuffer[7] + "," + firmwareBuffer[6]);
        // 此处的解析结果未被使用
        Conversion.buildUint16(firmwareBuffer[15], firmwareBuffer[14]);
        // The uid gets the same four bytes at offset 8 that checkBinCorrect tested.
        System.arraycopy(firmwareBuffer, 8, fileImgHdr.uid, 0, 4);

        byte[] adar = new byte[32];
        // 16进制转换成对应的字母。
        if (otaType == 1) {
            // The 29-character version string sits at 0x2100 for marker type 1 and at 0x20030 for
            // type 2.
            System.arraycopy(firmwareBuffer, 0x2100, adar, 0, 29);
        } else if (otaType == 2) {
            System.arraycopy(firmwareBuffer, 0x20030, adar, 0, 29);
        }
        StringBuilder fileVersion = new StringBuilder(40);
        for (int i = 0; i < 29; i++) {
            // Each byte becomes the char with its unsigned value, so byte 0x41 becomes 'A'.
            fileVersion.append(Character.toString((char) (adar[i] & 0xFF)));
        }
        String string = fileVersion.toString();
        // The string must start with this fixed 18-character prefix. Characters 18 to 21 are the
        // ROM version and 25 to 28 the device version, and 22 to 24 are skipped. If the prefix
        // does not match, it returns false with no broadcast.
        if (string.substring(0, 18).equals("Finch2C_BK3431Q_st")) {
            //注意此处的version返回。
            fileRomVersion = string.substring(18, 22);
            fileDeviceVersion = string.substring(25, 29);

            Log.i(TAG, "fileRomVersion = " + fileRomVersion + ",fileDeviceVersion = "
                + fileDeviceVersion + ",OTAType = " + otaType);
            return true;
        }
        return false;
    }

    static void broadcastProgress(int progress) {

        Intent intent = new Intent("com.quasavex.wing.ble.broadcast.otaupgrade.progress");
        intent.putExtra("progress", progress);
        if (service != null) {
            service.sendBroadcast(intent);
        } else {
            Log.e(TAG, "mBluetoothLeService NULL");
        }
    }

    /**
     * 告诉app端 OTA errocode
     *
     * @param errocode 错误码
     */
    public static void broadcastOTAErrocode(int errocode) {
        // Codes sent here: 2 stall, 4 no service, 5 NullPointerException, 6 no controller version,
        // 7 no file version, 8 bad marker, 9 same ROM, 10 same device version, 11 ROM mismatch, 12
        // no file.
        Intent intent = new Intent("com.quasavex.wing.ble.updatefailed");
        intent.putExtra("erroCode", errocode);
        if (service != null) {
            service.sendBroadcast(intent);
        } else {
            Log.e(TAG, "mBluetoothLeService NULL");
        }
    }

    /**
     * 发送当前block，并更新进度
     */
    static void programBlock() {
        if (!mProgramming) {
            return;
        }
        // Percent done in integer math: block 1024 of 4096 gives 25. A broadcast goes out only
        // when the value changes.
        short progress = (short) (progInfo.iBlocks * 100 / progInfo.nBlocks);
        if (lastProgress != progress && progress <= 100) {
            broadcastProgress(progress);
            lastProgress = progress;
        }
        // Once iBlocks reaches nBlocks, control skips to the completion code below.
        if (progInfo.iBlocks < progInfo.nBlocks) {
            if (progInfo.iBlocks != lastBlockReq) {
                stallCount = 0;
                lastBlockReq = progInfo.iBlocks;
            } else if (++stallCount > 3) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (stallCount > 500) {
                Log.i(TAG, "ota end because timeout");
                stopProgramming();
                broadcastOTAErrocode(2);
            }
            // The lock keeps an acknowledgement (setBlockIndex) from moving the block or setting
            // the flag while the packet is built, written and the flag cleared.
            lock.lock();
            // Builds a fresh array on every call, so the previous packet is never overwritten.
            blockPacket = new byte[2 + OAD_BLOCK_SIZE];
            blockPacket[0] = Conversion.loUint16(progInfo.iBlocks);
            blockPacket[1] = Conversion.hiUint16(progInfo.iBlocks);
            // The image offset is iBytes, which stays at iBlocks times 16; block 300 reads bytes
            // 4800 to 4815.
            System.arraycopy(firmwareBuffer, (int) progInfo.iBytes, blockPacket, 2, OAD_BLOCK_SIZE);
            try {
                if (service != null) {
                    if (blockWritePending) {
                        if (service.writeOTABlock(blockPacket)) {
                            blockWritePending = false;
                        }
                    }
                } else {
                    stopProgramming();
                    // Without a service the session stops and reports code 4.
                    broadcastOTAErrocode(4);
                }
            } catch (NullPointerException e) {
                Log.e(TAG, "something wrong");
                stopProgramming();
                broadcastOTAErrocode(5);
                Log.e(TAG, e.toString());
            }
            lock.unlock();
            return;
        }
        doneTime = System.currentTimeMillis();
        Log.i(TAG, "OTADone time = " + (doneTime - startTime));
        // Reached only when every block index below nBlocks has been passed.
        stopProgramming();
    }

    /**
     * 检查bin文件是否符合格式
     *
     * @return 是否符合格式
     */
    @SuppressLint("DefaultLocale")
    public static boolean checkBinCorrect() {

        // The four bytes at offset 8 must be all 'B' (otaType 1) or all 'S' (otaType 2). Any other
        // mix sets otaType 0 and broadcasts code 8.
        byte[] oadFlag = new byte[4];
        StringBuilder hexStringBuilder = new StringBuilder(5);
        System.arraycopy(firmwareBuffer, 8, oadFlag, 0, 4);

        hexStringBuilder.append(String.format("%02X ", oadFlag[0])).append(
            String.format("%02X ", oadFlag[1]));
        hexStringBuilder.append(String.format("%02X ", oadFlag[2])).append(
            String.format("%02X", oadFlag[3]));

        if ((oadFlag[0] != 'B') || (oadFlag[1] != 'B') || (oadFlag[2] != 'B')
            || (oadFlag[3] != 'B')) {
            if ((oadFlag[0] != 'S') || (oadFlag[1] != 'S')
                || (oadFlag[2] != 'S') || (oadFlag[3] != 'S')) {
                otaType = 0;
                Log.i(TAG, "OTAType = " + otaType);
                broadcastOTAErrocode(8);
                return false;
            } else {
                otaType = 2;
                Log.i(TAG, "OTAType = " + otaType);
                return true;
            }
        }

        otaType = 1;
        Log.i(TAG, "OTAType = " + otaType);
        return true;
    }


    /**
     * Version bytes 1 and 0 are printed as two-digit hex, and the second character is replaced by
     * a dot. Bytes 0x23 and 0x01 give "0123", then "0.23". A ROM version is parsed only when
     * exactly 10 bytes arrive, from bytes 9 and 8. Otherwise romVersion keeps its earlier value.
     */
    public static void getDeviceVersion(byte[] version) {
        Log.i(TAG, "getDeviceVersion");
        StringBuilder stringBuilder = new StringBuilder(version.length);
        stringBuilder.append(String.format("%02X", version[1])).append(
            String.format("%02X", version[0]));
        char[] c = stringBuilder.toString().toCharArray();
        c[1] = '.';
        //注意，此处的version的返回。
        deviceVersion = String.valueOf(c);
        Log.i(TAG, "deviceVersion = " + deviceVersion);

        stringBuilder = new StringBuilder(version.length);
        if (version.length == 10) {
            stringBuilder.append(String.format("%02X", version[9])).append(String.format("%02X", version[8]));
            char[] ch = stringBuilder.toString().toCharArray();
            ch[1] = '.';
            //注意，此处的version的返回。
            romVersion = String.valueOf(ch);
            Log.i(TAG, "RomVersion = " + romVersion);
        } else {
            stringBuilder.append("FF").append("FF");
        }
    }


    public static void getOTANotifyData(byte[] nBlock) {
        // The block index that the controller requests, built from the first two notification
        // bytes.
        long blockReq = Conversion.buildUint16(nBlock[1], nBlock[0]);
        Log.w(TAG, "get back data blockReq: " + blockReq + ", nBlocks:" + progInfo.nBlocks);

        // A request for block nBlocks during programming means every block arrived, so the session
        // ends.
        if (progInfo.nBlocks == blockReq && mProgramming == true) {
            Log.i(TAG, "nBlock " + progInfo.nBlocks + " iBlock " + progInfo.iBlocks + "ready to stop OTA");
            stopProgramming();
            return;
        } else if (0 == blockReq && !firstBlockReceived) {
            firstBlockReceived = true;
            // Reset variables in case multiple programming sessions in a row.
            // Resync based on rx'ing the first requested block, a little kludge since
            // A legit first block request of 0 arrives.
            lock.lock();
            progInfo.iBlocks = blockReq;
            progInfo.iBytes = blockReq * OAD_BLOCK_SIZE;
        } else {
            lock.lock();
            // Any other request moves progress straight to the requested block, forward or back;
            // for example, block 10 sets iBytes to 160.
            progInfo.iBlocks = blockReq;
            progInfo.iBytes = blockReq * OAD_BLOCK_SIZE;

            //实现窗口的改变,增大窗口的大小
            if (packetWindow < 50) {
                packetWindow = 50;
            }
        }
        lock.unlock();
    }

    public static int getOTAProgress() {
        // Uses the same integer percent formula as programBlock.
        return (short) (progInfo.iBlocks * 100 / progInfo.nBlocks);
    }

    /**
     * Sends the first 16 image bytes through writeOTAIdentfy and retries once after 10 ms. It
     * resets progress, derives nBlocks from the header length, and sets blockWritePending so block
     * 0 can be sent. Then it starts a BleOtaWriteWatchdog thread.
     */
    private static void startProgramming() {
        Log.i(TAG, "startProgramming");
        mProgramming = true;
        packetWindow = initialWindow;

        byte[] temp = new byte[OAD_BLOCK_SIZE];
        System.arraycopy(firmwareBuffer, 0, temp, 0, 16);
        StringBuilder sb = new StringBuilder(16);
        for (int i = 0; i < temp.length; i++) {
            sb.append(String.format("%02x ", temp[i]));
        }
        Log.i(TAG, "first data for ffc1 " + sb.toString());

        progInfo.iBytes = 0;
        progInfo.iBlocks = 0;
        // Cast to short: a length of 0x4000 gives 4096 blocks.
        progInfo.nBlocks = (short)(fileImgHdr.length / HAL_FLASH_WORD_SIZE);
        boolean success = service.writeOTAIdentfy(temp);
        if (!success) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            success = service.writeOTAIdentfy(temp);
        }
        lastProgress = 0;
        broadcastProgress(0);

        Log.i(TAG, "writeOTAIdentfy first package" + success);
        blockWritePending = true;
        startTime = System.currentTimeMillis();
        Thread checkThread = new Thread(new BleOtaWriteWatchdog());
        checkThread.start();
    }

    public static void initInfomation() {
        otaType = 0;
        romVersion = null;
        deviceVersion = null;
        fileRomVersion = null;
        fileDeviceVersion = null;
    }

    /**
     * Only while programming. Index 1 acknowledges a block, moves to the next one and allows a
     * write. Index 2 allows the same block to be sent again. Other values are ignored.
     */
    public static void setBlockIndex(int index) {
        if (mProgramming == true) {
            try {
                if (index == 1) {
                    //注意此处锁的设置，保证此处语句满足多线程处理要求
                    lock.lock();
                    blockWritePending = true;
                    //block编号的增加。
                    progInfo.iBlocks++;
                    progInfo.iBytes += OAD_BLOCK_SIZE;
                    lock.unlock();
                } else if (index == 2) {
                    lock.lock();
                    blockWritePending = true;
                    lock.unlock();
                }
            } catch (NullPointerException e) {
                Log.e(TAG, e.toString());
            }
        }
    }

    public static void setFilePath(String filepath) {
        filePath = filepath;
    }


    /**
     * Later calls are ignored once a service is set. The cast throws ClassCastException for any
     * other Service type.
     */
    public static void setService(Service service_input) {
        if (service == null)
            service = (HummingBirdControllerService)service_input;
        //确保在service下使用OTA
    }

    /**
     * Enables notifications and retries once after 100 ms, then waits 300 ms. After loading the
     * file, it writes a single 0 byte to request the controller version and waits 300 ms before
     * reading romVersion and deviceVersion.
     */
    public static void startOTA() {
        initInfomation();
        Log.i(TAG, "startOTA");
        boolean result = service.setOTANotification();
        if (!result) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            result = service.setOTANotification();
        }
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "setOTANotification  " + result);

        if (loadFirmwareFile(filePath)) {
            byte[] code = new byte[]{(byte) 0x0};
            result = service.writeOTAIdentfy(code); //读版本
            Log.e(TAG, "writeOTAIdentfy version " + result);
            if (result) {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                //此处需要进一步进行验证。
                result = service.writeOTAIdentfy(code); //读版本
                Log.e(TAG, "writeOTAIdentfy version " + result);
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            String errorString = null;
            int errorCode = 0;
            if (romVersion == null || deviceVersion == null) {
                Log.e(TAG, "get controller device version empty");
                // Falls back to the service's static versions. Only when those are missing too
                // does it report code 6.
                if (HummingBirdControllerService.appVersion != null
                    && HummingBirdControllerService.stackVersion != null) {
                    romVersion = HummingBirdControllerService.stackVersion;
                    deviceVersion = HummingBirdControllerService.appVersion;
                } else {
                    errorCode = 6;
                    broadcastOTAErrocode(errorCode);
                    errorString = "Hbservice get controller device version empty";
                    Log.e(TAG, errorString);
                    return;
                }
            }

            if (fileRomVersion == null || fileDeviceVersion == null) {
                errorCode = 7;
                broadcastOTAErrocode(errorCode);
                errorString = "OTA file version empty";
                Log.e(TAG, errorString);
                return;
            } else {
                if (romVersion != null && fileRomVersion != null
                    && deviceVersion != null && fileDeviceVersion != null) {
                    // For type 2, an equal ROM version is refused with code 9. For type 1, an
                    // equal device version gives code 10, a different ROM version gives code 11,
                    // and only a new device version on the same ROM starts programming. Type 2
                    // with a new ROM version starts programming.
                    if (otaType == 2 && romVersion.equals(fileRomVersion)) {
                        errorCode = 9;
                        broadcastOTAErrocode(errorCode);
                        errorString = "OTA" + "Type = " + otaType + ",rom version the same";
                        Log.e(TAG, errorString);
                        return;
                    } else if (otaType == 1) {
                        if (deviceVersion.equals(fileDeviceVersion)) {
                            errorCode = 10;
                            broadcastOTAErrocode(errorCode);
                            errorString = "OTA" + "Type = " + otaType + ",soft version the same";
                            Log.e(TAG, errorString);
                            return;
                        } else {
                            if (romVersion.equals(fileRomVersion)) {
                                startProgramming();
                            } else {
                                errorCode = 11;
                                broadcastOTAErrocode(errorCode);
                                errorString = "OTA" + "Type = " + otaType + ",rom version not the same";
                                Log.e(TAG, errorString);
                                return;
                            }
                        }
                    } else {
                        startProgramming();
                    }
                }
            }

        }
    }


    /**
     * Clears flags and counters but leaves progInfo as it is, so getOTAProgress still reports the
     * last position. Clearing firstBlockReceived lets the next session resync on block 0.
     */
    public static void stopProgramming() {
        Log.i(TAG, "stopProgramming");
        lastProgress = 0;
        ackCount = 0;
        stallCount = 0;
        mProgramming = false;
        firstBlockReceived = false;
    }


}
