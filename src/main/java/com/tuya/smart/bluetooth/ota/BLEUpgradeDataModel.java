/*
 * Loads a firmware image from a file path and slices it into fixed-size numbered OTA packets for a
 * BLE device. prepareForFirmwareFile reads the whole file on TuyaExecutor, computes its MD5 and
 * CRC32, rewinds the cursors and posts message 302 (with otaFlags in arg1) to the handler, or 303
 * when the file is absent or reading fails. After 302 the caller pulls packets one at a time with
 * getRequestPackageData until it returns null. offsetIndex (bytes consumed) and mIndex (packets
 * built) advance together and drive getUpgradePercent.
 */
package com.tuya.smart.bluetooth.ota;

import android.os.Message;

import com.inuker.bluetooth.library.channel.CRC32;
import com.tuya.ble.jni.BLEJniLib;
import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.ble.utils.ByteUtil;
import com.tuya.smart.ble.utils.DataParser;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * bin file
 */
public class BLEUpgradeDataModel {

    private static final String TAG = "BLEUpgradeDataModel";
    /**
     * File bytes taken per packet; the payload buffer is a fixed 16 bytes, so a shorter final
     * chunk is padded.
     */
    private int maximum = 16;
    private byte[] mFirmFile;
    private int mIndex = 0;

    private byte[] md5Value;

    /**
     * Byte offset of the next unread firmware byte; once it reaches mFirmFile.length every byte
     * has been packed.
     */
    private int offsetIndex;
    private int mCrc32 = 0;

    private SafeHandler mHandler;


    private String mPackagePath;

    public BLEUpgradeDataModel(SafeHandler handler, String binFile) {
        mHandler = handler;
        mPackagePath = binFile;
        offsetIndex = 0;
    }

    /**
     * index-data-crc
     */
    public byte[] getRequestPackageData() {
        // Needs mFirmFile loaded by prepareForFirmwareFile, since even this log line reads its
        // length. Each packet is the index, a 16-byte payload, then the CRC. Example: a 40-byte
        // file gives packets 0, 1 and 2 at offsets 0, 16 and 32; packet 2 holds 8 file bytes
        // followed by 8 bytes of 0xff, and the fourth call returns null.
        L.i(TAG, "getRequestPackage: index = " + mIndex + ", offset = " + offsetIndex + ", length = " + mFirmFile.length + ", percent = " + offsetIndex * 1f / mFirmFile.length);
        byte[] mAddressBlock2;
        if (offsetIndex >= mFirmFile.length) {
            L.e(TAG, "getRequestPackage:  send Over");
            mAddressBlock2 = null;
        } else {

            // builder package
            byte[] value = new byte[16];
            // The 0xff fill pads a short last chunk, and the CRC below covers all 16 bytes
            // including that padding.
            Arrays.fill(value, (byte) 0xff);
            byte[] tempbyte = ByteUtil.subByte(mFirmFile, offsetIndex, maximum);
            // Advance by the bytes actually taken rather than by maximum, so offsetIndex tracks
            // the real position in the file.
            offsetIndex = offsetIndex + tempbyte.length;
            System.arraycopy(tempbyte, 0, value, 0, tempbyte.length);

            //merge index
            byte[] indexByte = ByteUtil.int2twoBytes(mIndex);

            //build crc
            short result = BLEJniLib.crc4otaPackage(value, value.length);
            byte[] crcByte = ByteUtil.int2twoBytes(result);
            // Incremented after the index bytes are built, so the first packet carries index 0.
            mIndex += 1;

            List<byte[]> tmpList = new ArrayList<>(3);
            tmpList.add(indexByte);
            tmpList.add(value);
            tmpList.add(crcByte);
            byte[] mAddressBlock = ByteUtil.mergeByteList(tmpList);

            mAddressBlock2 = mAddressBlock;
        }
        return mAddressBlock2;
    }


    public int getIndex() {
        return mIndex;
    }

    public int getFileLength() {
        return mFirmFile.length;
    }

    /**
     * CRC32 of the whole image, set only by a successful load; 0 before that.
     */
    public int getCrc32OfFile() {
        return mCrc32;
    }

    public int getUpgradePercent() {
        int percent;
        // Before any packet is built, report 0 without touching mFirmFile, which may not be loaded
        // yet. Otherwise the value is truncated: 32 of 40 bytes sent gives 80.
        if (mIndex == 0) {
            percent = 0;
        } else {
            percent = (int) (offsetIndex * 1f / mFirmFile.length * 100);
        }
        return percent;
    }


    public void prepareForFirmwareFile(final int otaFlags) {
        TuyaExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
            @Override
            public void run() {
                L.d(TAG, "getExecutorService ...execute  mPackagePath " + mPackagePath);
                //read data
                File binFile = new File(mPackagePath);
                if (!binFile.exists()) {
                    L.d(TAG, "bin file not exist. ");
                    // Missing file: post 303 and return, leaving mFirmFile and both cursors as
                    // they were.
                    mHandler.sendEmptyMessage(303);
                    return;
                }

                try {
                    Long tempFileLength = binFile.length();
                    mFirmFile = new byte[tempFileLength.intValue()];
                    FileInputStream in = new FileInputStream(binFile);     //必须捕获异常
                    int re = in.read(mFirmFile);
                    in.close();     //关闭文件输入流

                    MessageDigest md5 = MessageDigest.getInstance("MD5");
                    md5Value = md5.digest(mFirmFile);

                    L.d(TAG, "read ok,send a  MSG_BLE_UPGRADE_CACHE_READY " + "re = " + re + ", md5 = " + DataParser.bytesToString(md5Value));
                    mCrc32 = CRC32.getCrc(mFirmFile);
                    // Rewind both cursors so a repeated load restarts from the first packet.
                    offsetIndex = 0;
                    mIndex = 0;

                    Message msg = Message.obtain();
                    msg.what = 302;
                    // otaFlags is not used here; it is relayed to the handler in arg1 with the
                    // ready message.
                    msg.arg1 = otaFlags;
                    mHandler.sendMessage(msg);

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any read or digest failure is reported as 303, the same code as a missing
                    // file.
                    mHandler.sendEmptyMessage(303);
                }
            }
        });

    }
}
