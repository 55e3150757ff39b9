/*
 * Prepares a firmware image and its version for another resumable BLE OTA format.
 * prepareForFirmwareFile turns the dotted version into four bytes, reads the file and its MD5 on
 * TuyaExecutor, then posts 302 to the handler with no arguments, or 303 on a missing file or any
 * failure. packageFileInfo and getFileAccessIndex need that load. The latter checks the device's
 * reported prefix by CRC32 alone and returns the byte offset to pass to setOffsetIndex.
 * getRequestPackageData then hands out framed chunks, each with a leading zero byte and a CRC16 of
 * the chunk, until it returns null at the file end.
 */
package com.tuya.smart.bluetooth.ota;

import android.os.Handler;

import com.inuker.bluetooth.library.channel.CRC32;
import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.ble.utils.ASCUtils;
import com.tuya.smart.ble.utils.ByteUtil;
import com.tuya.smart.ble.utils.DataParser;
import com.tuya.smart.ble.utils.TByteUtil;
import com.tuya.smart.bluetooth.packet.bean.OTAFileRep;
import com.tuya.smart.bluetooth.utils.CRCUtils;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BLEUpgradeV3DataModel {

    private static final String TAG = "BLEUpgradeV3DataModel";
    private int offsetIndex = 0;
    private int maximum = 10;
    private byte[] mFirmFile;
    private int mIndex;

    private byte[] md5Value;

    /**
     * Version bytes, right-aligned; they stay zero until prepareForFirmwareFile parses the
     * version, so a header built earlier carries four zeros.
     */
    private byte[] bVersion = new byte[]{0, 0, 0, 0};

    private Handler mHandler;


    private String mPackagePath;

    private String version;

    public BLEUpgradeV3DataModel(SafeHandler handler, String version, String binFile) {
        mHandler = handler;
        this.version = version;
        mPackagePath = binFile;
        mIndex = 0;
    }

    public byte[] getRequestPackageData() {
        L.i(TAG, "getRequestPackage: index = " + mIndex + ", offset = " + offsetIndex + ", length = " + mFirmFile.length + ", percent = " + offsetIndex * 1f / mFirmFile.length);
        byte[] mAddressBlock2;
        if (offsetIndex >= mFirmFile.length) {
            L.e(TAG, "getRequestPackage:  send Over");
            mAddressBlock2 = null;
        } else {

            byte[] tempByte = ByteUtil.subByte(mFirmFile, offsetIndex, maximum);
            offsetIndex = offsetIndex + tempByte.length;
            // Frame order is a zero byte, index, length, CRC16 of the chunk, then the chunk. These
            // numbers use int2TwoBytes and intToByteArray, not the LE helpers of the V2 model.
            byte[] head = TByteUtil.int2TwoBytes(mIndex);
            byte[] length = TByteUtil.int2TwoBytes(tempByte.length);
            byte[] crcByte = CRCUtils.getCRC16(tempByte);
            mIndex += 1;

            List<byte[]> tempList = new ArrayList<>();
            tempList.add(new byte[]{0});
            tempList.add(head);
            tempList.add(length);
            tempList.add(crcByte);
            tempList.add(tempByte);
            mAddressBlock2 = ByteUtil.mergeByteList(tempList);
        }
        return mAddressBlock2;
    }

    public byte[] packageFileInfo(String dpid) {
        byte[] fileData = null;
        if (mFirmFile == null) {
            mHandler.sendEmptyMessage(303);
        } else {
            List<byte[]> vList = new ArrayList<>();
            // The body is a zero byte, product id, version, MD5, file length and CRC32 of the
            // whole file; unlike the V2 header it has no length/CRC prefix and no reserved tail.
            vList.add(new byte[]{0});
            byte[] pid = ASCUtils.stringToByte(dpid);
            vList.add(pid);
            vList.add(bVersion);
            vList.add(md5Value);
            byte[] fileLength = TByteUtil.intToByteArray(mFirmFile.length);
            vList.add(fileLength);
            byte[] fileCRC = TByteUtil.intToByteArray(CRC32.getCrc(mFirmFile));
            vList.add(fileCRC);
            fileData = ByteUtil.mergeByteList(vList);
        }

        return fileData;
    }

    public int getFileAccessIndex(OTAFileRep fileRep) {

        int result = 0;
        try {
            // Only the CRC32 of the first alreadyLength bytes is compared, with no MD5 check. Any
            // exception here is swallowed and resume falls back to offset 0.
            byte[] bl = ByteUtil.subByte(mFirmFile, 0, fileRep.alreadyLength);
            int crc32 = CRC32.getCrc(bl);
            if (crc32 == fileRep.alreadyCRC32) {
                result = fileRep.alreadyLength;
            } else {
                L.e(TAG, "getFileAccessIndex:  crc32 is not equal \uff0cstart from 0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public int getIndex() {
        return mIndex;
    }

    public int getUpgradePercent() {
        int percent;
        if (mIndex == 0) {
            percent = 0;
        } else {
            // Percent is measured from the file start, so after a resume the first packet already
            // reflects the skipped bytes.
            percent = (int) (offsetIndex * 1f / mFirmFile.length * 100);
        }
        return percent;
    }


    public void prepareForFirmwareFile() {
        TuyaExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
            @Override
            public void run() {
                L.d(TAG, "getExecutorService ...execute  mPackagePath " + mPackagePath);
                //read data
                File binFile = new File(mPackagePath);
                if (!binFile.exists()) {
                    L.d(TAG, "bin file not exist. ");
                    mHandler.sendEmptyMessage(303);
                    return;
                }
                try {
                    String[] splits = version.split("\\.");

                    // Cleared first so a shorter version string does not keep bytes from an
                    // earlier parse.
                    Arrays.fill(bVersion, (byte) 0);
                    int length = splits.length;
                    // Parts are written from the last one backwards into the last slots: "1.2.3"
                    // gives {0,1,2,3}. More than four parts makes the index negative, and a
                    // non-numeric part fails to parse. Both throw, are caught below and post 303
                    // before the file is read. Each part keeps only its low 8 bits.
                    for (int i = 0; i < length; i++) {
                        bVersion[3 - i] = (byte) Integer.parseInt(splits[length - 1 - i]);
                    }
                    Long tempFileLength = binFile.length();
                    mFirmFile = new byte[tempFileLength.intValue()];
                    FileInputStream in = new FileInputStream(binFile);
                    int re = in.read(mFirmFile);
                    in.close();

                    MessageDigest md5 = MessageDigest.getInstance("MD5");
                    md5Value = md5.digest(mFirmFile);

                    L.d(TAG, "read ok,send a  MSG_BLE_UPGRADE_CACHE_READY " + "re = " + re + ", md5 = " + DataParser.bytesToString(md5Value));
                    // Unlike the other loaders, the ready message carries no flags.
                    mHandler.sendEmptyMessage(302);

                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(303);
                }
            }
        });
    }

    public void setOffsetIndex(int offsetIndex) {
        L.e(TAG, "setOffsetIndex() called with: offsetIndex = [" + offsetIndex + "]");
        this.offsetIndex = offsetIndex;
        // Packet numbering restarts at 0 from the resume offset.
        mIndex = 0;
    }

    public void setMaximum(int maximum) {
        // Values below 10 are raised to 10: 4 becomes 10, while 20 stays 20.
        this.maximum = maximum < 10 ? 10 : maximum;
    }

}
