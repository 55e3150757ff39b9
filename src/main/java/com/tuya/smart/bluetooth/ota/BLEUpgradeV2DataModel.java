/*
 * Prepares a firmware image for a resumable BLE OTA transfer: a loader, a file-info header, a
 * resume check and a packet cursor. prepareForFirmwareFile reads the file and its MD5 on
 * TuyaExecutor and posts 302 (otaFlags in arg1), or 303 on a missing file or failure.
 * packageFileInfo then builds the header from the loaded image. getFileAccessIndex compares the
 * device's reported progress with the local file, and its byte offset can be handed to
 * setOffsetIndex to start sending from there. getRequestPackageData then returns one framed chunk
 * per call until the file end, where it returns null.
 */
package com.tuya.smart.bluetooth.ota;

import android.os.Message;

import com.inuker.bluetooth.library.channel.CRC32;
import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.ble.bean.OTA2AccessBean;
import com.tuya.smart.ble.utils.ASCUtils;
import com.tuya.smart.ble.utils.ByteUtil;
import com.tuya.smart.ble.utils.DataParser;
import com.tuya.smart.ble.utils.TByteUtil;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BLEUpgradeV2DataModel {

    private static final String TAG = "BLEUpgradeV2DataModel";
    private int offsetIndex = 0;
    /**
     * Chunk size in bytes; setMaximum can raise it but never set it below 10.
     */
    private int maximum = 10;
    private byte[] mFirmFile;
    private int mIndex = 0;

    private byte[] md5Value;

    private SafeHandler mHandler;


    private String mPackagePath;

    public BLEUpgradeV2DataModel(SafeHandler handler, String binFile) {
        mHandler = handler;
        mPackagePath = binFile;
        mIndex = 0;
    }

    /**
     * indexToLE
     */
    public byte[] getRequestPackageData() {
        L.i(TAG, "getRequestPackage: index = " + mIndex + ", offset = " + offsetIndex + ", length = " + mFirmFile.length + ", percent = " + offsetIndex * 1f / mFirmFile.length);
        byte[] mAddressBlock2;
        if (offsetIndex >= mFirmFile.length) {
            L.e(TAG, "getRequestPackage:  send Over");
            mAddressBlock2 = null;
        } else {

            byte[] tempByte = ByteUtil.subByte(mFirmFile, offsetIndex, maximum);
            offsetIndex = offsetIndex + tempByte.length;

            //index - length - crc32 - data
            byte[] crc32 = TByteUtil.intToByteArrayLE(CRC32.getCrc(tempByte));
            byte[] length = TByteUtil.int2TwoBytesLittle(tempByte.length);
            byte[] head = TByteUtil.int2TwoBytesLittle(mIndex);
            // mIndex counts packets since the last setOffsetIndex, not since the start of the
            // file.
            mIndex = mIndex + 1;
            List<byte[]> tmpList = new ArrayList<>();
            tmpList.add(head);
            tmpList.add(length);
            tmpList.add(crc32);
            tmpList.add(tempByte);
            mAddressBlock2 = ByteUtil.mergeByteList(tmpList);
        }
        return mAddressBlock2;
    }

    public byte[] packageFileInfo(String productId) {
        byte[] fileData = null;
        byte[] value;
        // Without a loaded image, post 303 and return null instead of a header.
        if (mFirmFile == null) {
            mHandler.sendEmptyMessage(303);
        } else {
            List<byte[]> vList = new ArrayList<>();
            //pid
            byte[] bPid = ASCUtils.stringToByte(productId);
            vList.add(bPid);

            //4byte
            vList.add(new byte[]{(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF});
            //md5
            vList.add(md5Value);

            byte[] fileLength = TByteUtil.intToByteArrayLE(mFirmFile.length);
            vList.add(fileLength);

            byte[] fileCRC = TByteUtil.intToByteArrayLE(CRC32.getCrc(mFirmFile));
            vList.add(fileCRC);

            byte[] value_KeepField = new byte[16];
            Arrays.fill(value_KeepField, (byte) 0);
            vList.add(value_KeepField);

            value = ByteUtil.mergeByteList(vList);

            L.i(TAG, "packageFileInfo: value = " + DataParser.bytesToString(value));

            //value_Length 4byte
            byte[] value_Length = TByteUtil.intToByteArrayLE((value.length));
            //Crc32 4byte
            byte[] value_crc32 = TByteUtil.intToByteArrayLE(CRC32.getCrc(value));

            byte[] firstHead = ByteUtil.mergeBytes(value_Length, value_crc32);
            fileData = ByteUtil.mergeBytes(firstHead, value);
            L.i(TAG, "packageFileInfo: head = " + DataParser.bytesToString(firstHead));
            L.i(TAG, "packageFileInfo: packageV = " + DataParser.bytesToString(fileData));
        }

        return fileData;
    }

    public int getIndex() {
        return mIndex;
    }

    public int getUpgradePercent() {
        int percent;
        if (mIndex == 0) {
            percent = 0;
        } else {
            // Percent is measured from the file start, so after resuming at byte 500 of 1000 the
            // first packet already reports at least 50.
            percent = (int) (offsetIndex * 1f / mFirmFile.length * 100);
        }
        return percent;
    }


    public int getFileAccessIndex(OTA2AccessBean fileRep) {
        //md5 is equal?
        int result = 0;
        // Resume is considered only when the device reports the same MD5 as the local image;
        // otherwise the transfer starts at 0.
        boolean isMd5Equal = Arrays.equals(fileRep.getMd5(), md5Value);
        if (isMd5Equal == true) {

            int mirrorCrc = fileRep.getAlreadyCrc();
            int alreadyIndex = fileRep.getAlreadyIndex();
            // Re-check the prefix the device says it holds: the CRC32 of the first alreadyIndex
            // local bytes must equal the device's value, or 0 is returned even though the MD5
            // matched.
            byte[] mirrorSendBytes = ByteUtil.subByte(mFirmFile, 0, alreadyIndex);
            int localCrc = CRC32.getCrc(mirrorSendBytes);
            if (mirrorCrc == localCrc) {
                // start from result number!
                result = fileRep.getAlreadyIndex();
            }

        } else {
            L.e(TAG, "getFileAccessIndex: md5 is not equal \uff0cstart from 0");
        }

        return result;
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
                    mHandler.sendEmptyMessage(303);
                    return;
                }

                try {
                    Long tempFileLength = binFile.length();
                    // Unlike the version-one loader, offsetIndex and mIndex are left untouched
                    // here; the start point comes from setOffsetIndex.
                    mFirmFile = new byte[tempFileLength.intValue()];
                    FileInputStream in = new FileInputStream(binFile);
                    int re = in.read(mFirmFile);
                    in.close();     //close

                    MessageDigest md5 = MessageDigest.getInstance("MD5");
                    md5Value = md5.digest(mFirmFile);
                    L.d(TAG, "read ok,send a  MSG_BLE_UPGRADE_CACHE_READY " + "re = " + re + ", md5 = " + DataParser.bytesToString(md5Value));
                    Message msg = Message.obtain();
                    msg.what = 302;
                    msg.arg1 = otaFlags;
                    mHandler.sendMessage(msg);

                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(303);
                }
            }
        });
    }

    public void setOffsetIndex(int offsetIndex) {
        L.e(TAG, "setOffsetIndex() called with: offsetIndex = [" + offsetIndex + "]");
        // Resetting mIndex restarts packet numbering at 0 from the resume offset, so index 0 may
        // carry data from the middle of the file.
        this.offsetIndex = offsetIndex;
        mIndex = 0;
    }

    public void setMaximum(int maximum) {
        // Values below 10 are raised to 10: 4 becomes 10, while 20 stays 20.
        this.maximum = maximum < 10 ? 10 : maximum;
    }

}
