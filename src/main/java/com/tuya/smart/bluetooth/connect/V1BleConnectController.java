/*
 * Drives a version-1 BLE device session: it requests device info, pairs or sets a password, sends
 * data points, syncs time, opens a data channel and runs firmware upgrades in two protocols.
 * Outgoing frames are built by the native BLEJniLib and queued as XRequests through addXRequest.
 * Incoming notifications are parsed by the same library into beans, which onNotificationReceived
 * maps to a numeric type and result and turns into follow-up requests or handler messages. The
 * pairing bean holds the device random and login key, from which every encrypted call derives a
 * session key. OTA steps chain: each device response triggers the next request, and the two
 * upgrade models hold the file position between steps.
 */
package com.tuya.smart.bluetooth.connect;

import android.os.Message;
import android.text.TextUtils;

import com.tuya.ble.jni.BLEJniLib;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.ble.api.DataChannelListener;
import com.tuya.smart.ble.bean.BLEDevInfoBean;
import com.tuya.smart.ble.bean.BLEDpResponseBean;
import com.tuya.smart.ble.bean.BLEOtaBean;
import com.tuya.smart.ble.bean.ExtTypeResponseBean;
import com.tuya.smart.ble.bean.NormalResponseBean;
import com.tuya.smart.ble.bean.NormalResponseSecretBean;
import com.tuya.smart.ble.bean.OTA2AccessBean;
import com.tuya.smart.ble.bean.OTA2IndexBean;
import com.tuya.smart.ble.bean.RequestPackage;
import com.tuya.smart.ble.bean.TimeDpResponseBean;
import com.tuya.smart.ble.channel.ChannelController;
import com.tuya.smart.ble.utils.ASCUtils;
import com.tuya.smart.ble.utils.BLEUtil;
import com.tuya.smart.ble.utils.ByteUtil;
import com.tuya.smart.ble.utils.DataParser;
import com.tuya.smart.ble.utils.TByteUtil;
import com.tuya.smart.ble.utils.TimeZoneUtils;
import com.tuya.smart.bluetooth.ota.BLEUpgradeDataModel;
import com.tuya.smart.bluetooth.ota.BLEUpgradeV2DataModel;
import com.tuya.smart.bluetooth.packet.ISecretKey;
import com.tuya.smart.bluetooth.packet.v1.V1DataReceiver;
import com.tuya.smart.bluetooth.response.OnBleUpgradeListener;
import com.tuya.smart.bluetooth.sender.XRequest;
import com.tuya.smart.bluetooth.sender.XResponse;
import com.tuya.smart.bluetooth.utils.V1V2Compat;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.Calendar;
import java.util.List;
import java.util.UUID;

/**
 * v1 Connection
 */
public class V1BleConnectController extends AbsConnectController implements ISecretKey {

    private static final String TAG = "tyble_ControllerV1";

    /**
     * Upgrade model for the 1.0 protocol, created in deviceFirmwareUpgrade and read by
     * sendOtaV1Data and percentOfOTA.
     */
    private BLEUpgradeDataModel mUpgradeModel;

    /**
     * Upgrade model for the 2.0 protocol; it stores the device maximum, the offset index and the
     * file cursor between OTA responses.
     */
    private BLEUpgradeV2DataModel mUpdateV2Model;

    /**
     * Chooses which model percentOfOTA reads. It stays 1 until a start response reports version 3.
     */
    private int otaVersion = 1;

    /**
     * Reassembles and decrypts incoming frames for BLEJniLib.parseReceived, and gets its key from
     * this object's getSecretKey.
     */
    private V1DataReceiver dataReceiver = new V1DataReceiver(this);

    /**
     * Owns the separate data channel. It receives raw notifications from its own characteristic
     * and is given the address and device id once pairing succeeds.
     */
    private ChannelController mChannelController = new ChannelController();

    /**
     * Data-channel notifications go straight to the channel controller. All others are parsed into
     * a bean, reduced to a pair of type and result, and dispatched. For example, a
     * NormalResponseBean with type 1 and data 0 marks the device paired and posts 108.
     */
    @Override
    void onNotificationReceived(UUID service, UUID character, final byte[] bytes) {
        if (TuyaUUIDs.DC_NOTIFY_CHARACTER_UUID.equals(character)) {
            mChannelController.onNotificationReceived(bytes);
            return;
        }

        L.d(TAG, "onCharacteristicChanged.... bytes " + DataParser.bytesToString(bytes));
        saveConfigLog("receive:[" + DataParser.bytesToString(bytes) + "]");
        // Returns null while a multi-packet frame is still incomplete, so each fragment arrives
        // here and only the last one yields a bean.
        Object ret = BLEJniLib.getInstance().parseReceived(bytes, dataReceiver);
        if (ret == null) {
            L.i(TAG, "onNotificationReceived: wait for next package");
            return;
        }
        L.d(TAG, "onCharacteristicChanged  .... ret " + ret.toString());
        saveConfigLog("Parse:[" + ret.toString() + "]");
        // Both start at -1 so that an unrecognised bean falls to the default branch and is
        // ignored.
        int type = -1;
        int normalRet = -1;
        if (ret instanceof BLEDevInfoBean) {
            type = 0;
        } else if (ret instanceof NormalResponseBean) {
            type = ((NormalResponseBean) ret).getType();
            normalRet = ((NormalResponseBean) ret).getData();
        } else if (ret instanceof ExtTypeResponseBean) {
            type = ((ExtTypeResponseBean) ret).type;
            normalRet = ((ExtTypeResponseBean) ret).subType;
        } else if (ret instanceof TimeDpResponseBean) {
            type = ((TimeDpResponseBean) ret).type;
            normalRet = ((TimeDpResponseBean) ret).subType;
        } else if (ret instanceof BLEDpResponseBean) {
            type = ((BLEDpResponseBean) ret).getType();
        } else if (ret instanceof NormalResponseSecretBean) {
            type = ((NormalResponseSecretBean) ret).getType();
            // The result travels encrypted and is decrypted with the session key into a decimal
            // string. For example, "0" becomes 0, while an empty result becomes -1 and is treated
            // as a failure.
            String aseRet = BLEUtil.bleAesDecrypt(((NormalResponseSecretBean) ret).getData(), getSessionKey(), false);
            normalRet = TextUtils.isEmpty(aseRet) ? -1 : Integer.parseInt(aseRet);
        } else if (ret instanceof BLEOtaBean) {
            // ota
            L.d(TAG, "notify BLEOtaBean   .... status " + ((BLEOtaBean) ret).getStatus());
            saveUpdateLog("notify BLEOtaBean   .... status " + ((BLEOtaBean) ret).getStatus());
            // OTA 1.0 results finish the upgrade right here and return, so they never reach the
            // type switch below.
            switch (((BLEOtaBean) ret).getStatus()) {
                case 0:
                    saveUpdateLog("[upload][SUCCESS] upgrade success!");
                    // ota success
                    mHandler.sendEmptyMessage(305);
                    return;
                case 1:
                    saveUpdateLog("[upload][ERROR] upgrade fail");
                    // ota fail
                    mHandler.sendEmptyMessage(304);
                    return;
                default:
                    saveUpdateLog("[upload][ERROR] upgrade fail unknown");
                    // ota fail
                    mHandler.sendEmptyMessage(304);
                    return;
            }
        } else if (ret instanceof OTA2AccessBean) {
            type = ((OTA2AccessBean) ret).getType();
            normalRet = ((OTA2AccessBean) ret).getStatus();
        } else if (ret instanceof OTA2IndexBean) {
            type = ((OTA2IndexBean) ret).getType();
            normalRet = ((OTA2IndexBean) ret).getStatus();
        }
        L.d(TAG, "type  " + type + "  normalRet " + normalRet);
        // Types 11 to 15 form the OTA 2.0 exchange: start response (12), file info (13), offset
        // (11), repeated data checks (14) and the final result (15).
        switch (type) {
            case 0: // device info response
                L.d(TAG, "type  FRA_QRY_DEV_INFO_RESP " + type + "  normalRet " + normalRet);
                if (ret instanceof BLEDevInfoBean) {
                    BLEDevInfoBean infoBean = (BLEDevInfoBean) ret;
                    // These values feed later steps: srand and the login key make up the session
                    // key, and the no-config check picks between message 102 and message 106.
                    mPairBean.dv = infoBean.getDeviceVersionString();
                    mPairBean.pv = infoBean.getProtocalVersionString();
                    mPairBean.srand = infoBean.getRandom();
                    mPairBean.authKey = infoBean.getAuthKeyString();
                    if (mPairBean.isNoConfig()) {
                        mHandler.sendEmptyMessage(102);
                    } else {
                        mHandler.sendEmptyMessage(106);
                    }
                }
                break;
            case 1: // pair response
                L.d(TAG, "type  PAIR_RESP " + type + "  normalRet " + normalRet);
                // The 0x00 checks compare against the device's result code, and any nonzero value
                // counts as failure.
                if (normalRet == 0x00) {
                    mPairBean.isPaired = true;
                    mChannelController.setInfo(mPairBean.address, mPairBean.devId);
                    mHandler.sendEmptyMessage(108);
                    saveConfigLog("[SUCCESS] pair success ");
                } else {
                    mHandler.sendEmptyMessage(107);
                    saveConfigLog("[ERROR] pair error, ret = " + normalRet);
                }
                break;
            case 5: // password set response
                L.d(TAG, "type  FRM_PWD_SET_RESP " + type + "  normalRet " + normalRet);
                // Once the password is accepted, the pair request follows. It uses the same path
                // that requestDevicePair takes for devices that are already configured.
                if (normalRet == 0x00) {
                    requestPaired();
                } else {
                    mHandler.sendEmptyMessage(107);
                    saveConfigLog("[ERROR] login key set error, ret = " + normalRet);
                }
                break;
            case 2: // dps send response
                if (normalRet == 0x00) {
                    L.d(TAG, "cmd send success ");
                }
                break;
            case 3: // dps reported, needs ack
                if (ret instanceof BLEDpResponseBean) {
                    dpsCache.updateDpStatus(0, (BLEDpResponseBean) ret);
                }
                // The device expects an acknowledgement for type 3 reports, even when the bean is
                // not a data-point bean. Type 4 reports get no reply.
                replyAck();
                break;
            case 4: // dps reported actively
                if (ret instanceof BLEDpResponseBean) {
                    dpsCache.updateDpStatus(0, (BLEDpResponseBean) ret);
                }
                break;
            case 6: // unbind
                mHandler.sendEmptyMessage(112);
                break;
            case 10: // extended command
                // Subtypes 129 and 130 ask for time. The server time is fetched first, and the
                // matching code picks the encoding in requestTime's callback.
                if (normalRet == 129) {
                    requestTime(32785);
                } else if (normalRet == 130) {
                    requestTime(32786);
                } else if (normalRet == 132) {
                    mChannelController.openDataChannel(null);
                } else if (normalRet == 133) {
                    // Time-stamped data points are cached with their device time. The reply
                    // carries success or failure so the device knows whether the report was taken.
                    if (ret instanceof TimeDpResponseBean) {
                        int dpsTime = ((TimeDpResponseBean) ret).dpTime;
                        BLEDpResponseBean bean = ((TimeDpResponseBean) ret).dpResponseBean;
                        if (bean != null) {
                            dpsCache.updateDpStatus(dpsTime, bean);
                            replayTimeDpAck(true);
                        } else {
                            replayTimeDpAck(false);
                        }
                    }
                } else {
                    L.e(TAG, "onNotificationReceived: unhandled subtype  = " + normalRet);
                }
                break;
            case 11: // ota 2.0 offset
                // The bean is cast to OTA2IndexBean without a check, on the assumption that type
                // 11 only comes from that bean. The stored offset sets where otaV2SendData
                // resumes.
                if (normalRet == 0) {
                    saveUpdateLog("[start] ota 2.0  offset =  " + ((OTA2IndexBean) ret).getIndex());
                    mUpdateV2Model.setOffsetIndex(((OTA2IndexBean) ret).getIndex());
                    otaV2SendData();
                } else {
                    saveUpdateLog("[start][ERROR] ota 2.0 upgrade can't update for index check error ");
                    // ota fail
                    mHandler.sendEmptyMessage(304);
                }
                break;
            case 12: // ota start response
                if (normalRet == 0) {
                    // The version read here decides the protocol for the whole upgrade and also
                    // which model percentOfOTA reports.
                    int version = ((NormalResponseBean) ret).getVersion();
                    saveUpdateLog("[start][WARNING] upgrade start ,OTA version = " + version);
                    L.d(TAG, "[start][WARNING] upgrade start ,OTA version = " + version);
                    // Only version 0x03 selects OTA 2.0. Any other version falls back to the 1.0
                    // model.
                    if (version == 0x03) {
                        otaVersion = 3;
                        mUpdateV2Model.setMaximum(((NormalResponseBean) ret).getMaximum());
                        mUpdateV2Model.prepareForFirmwareFile(3);
                        saveUpdateLog("[start][WARNING] upgrade start OTA 2.0 function, maximun = " + ((NormalResponseBean) ret).getMaximum());
                    } else {
                        otaVersion = 1;
                        saveUpdateLog("[start][WARNING] upgrade start OTA 1.0 function");
                        mUpgradeModel.prepareForFirmwareFile(1);
                    }
                } else {
                    saveUpdateLog("[start][ERROR] upgrade reject. ret = " + String.valueOf(normalRet));
                    // ota fail
                    mHandler.sendEmptyMessage(304);
                }
                break;
            case 13: // ota 2.0 file info
                // A valid file-info reply leads to an offset query built from the access bean.
                // That query's reply arrives as type 11.
                if (normalRet == 0) {
                    saveUpdateLog("[start] ota 2.0 file info check normal");
                    otaV2QueryRealFileOffset((OTA2AccessBean) ret);
                } else {
                    saveUpdateLog("[start]【ERROR】 ota 2.0 file info check error ret = " + normalRet);
                    // ota fail
                    mHandler.sendEmptyMessage(304);
                }
                break;
            case 14: // ota 2.0 file data check
                // Each accepted data check sends the next package, so the device's
                // acknowledgements set the pace of the upload.
                if (normalRet == 0) {
                    L.i(TAG, "onNotificationReceived: check normal start Next");
                    saveUpdateLog("[upload] onNotificationReceived: check normal ");
                    otaV2SendData();
                } else {
                    saveUpdateLog("[start][ERROR] send ota check data error! ");
                    // ota fail
                    mHandler.sendEmptyMessage(304);
                }
                break;
            case 15: // ota 2.0 upgrade result
                // Only this result ends a 2.0 upgrade. Sending the last package merely waits for
                // it.
                if (normalRet == 0) {
                    saveUpdateLog("[upload] ota 2.0 mcu result success");
                    // ota success
                    mHandler.sendEmptyMessage(305);
                } else {
                    saveUpdateLog("[upload][ERROR] ota 2.0 mcu result error ");
                    // ota fail
                    mHandler.sendEmptyMessage(304);
                }
                break;
            default:
        }
    }

    /**
     * Used by the frame receiver. It returns an empty array instead of null when no session key
     * can be built yet, for example before device info has supplied srand.
     */
    @Override
    public byte[] getSecretKey(int flag) {
        byte[] secretKey = getSessionKey();
        if (secretKey == null) {
            secretKey = new byte[]{};
        }
        return secretKey;
    }

    /**
     * Handles OTA messages here and passes every other message to the base class.
     */
    @Override
    public boolean handleMessage(Message msg) {
        L.d(TAG, "handleMessage: msg " + msg.what);
        switch (msg.what) {
            // Message 302 carries the negotiated OTA version in arg1. Version 1 starts the 1.0
            // upload and version 3 starts the 2.0 file-info step; any other value fails the
            // upgrade with 304.
            case 302:
                int version = msg.arg1;
                if (version == 1) {
                    sendOtaV1Data();
                } else if (version == 3) {
                    setOTAV2FileInfo();
                } else {
                    mHandler.sendEmptyMessage(304);
                }
                break;
            // Message 303 is turned into the same failure message as any other OTA error.
            case 303:
                mHandler.sendEmptyMessage(304);
                break;
            default:
                return super.handleMessage(msg);
        }
        // Returns false even for the messages handled above.
        return false;
    }

    /**
     * The first step of a session. Its reply is parsed as BLEDevInfoBean and handled as type 0 in
     * onNotificationReceived.
     */
    @Override
    void getDeviceInfo() {
        byte[] input = BLEJniLib.getInstance().getDeviceInfoRequest();
        addXRequest(new XRequest(input, new XResponse() {
            @Override
            public void onError(Exception e) {
                L.e(TAG, "onError: " + e.getMessage());
            }

            @Override
            public void onCommandSuccess() {
                L.d(TAG, "onCommandSuccess: ");
            }
        }));
    }

    /**
     * Unconfigured devices first receive the login key as a password and pair only after the type
     * 5 reply. Configured devices pair at once.
     */
    @Override
    void requestDevicePair() {
        if (mPairBean.isNoConfig()) {
            List<RequestPackage> packageList = BLEJniLib.getInstance().getSetPasswordRequest(mPairBean.loginKey);
            addRequest(packageList);
        } else {
            requestPaired();
        }
    }

    /**
     * The pair request needs the session key, so it only works after device info has filled srand.
     */
    private void requestPaired() {
        List<RequestPackage> packageList = BLEJniLib.getInstance().getPairRequest(mPairBean.uuid, mPairBean.loginKey, getSessionKey());
        addRequest(packageList);
    }

    @Override
    void requestDeviceAllDps() {
        List<RequestPackage> packageList = BLEJniLib.getInstance().getDeviceStatusQuery();
        addRequest(packageList);
    }

    /**
     * Acknowledges a type 3 data-point report.
     */
    private void replyAck() {
        List<RequestPackage> packageList = BLEJniLib.getInstance().getReplayAckRequest();
        addRequest(packageList);
    }

    /**
     * Sends subtype 133 back with one payload byte: 0 when the time-stamped data points were
     * parsed, 1 when they were not.
     */
    private void replayTimeDpAck(boolean success) {
        List<RequestPackage> packages = BLEJniLib.getInstance().generateExtRequest(133,
                success ? new byte[]{0} : new byte[]{1});
        addRequest(packages);
    }

    /**
     * Starts an upgrade with a blocking request. The device answers with type 12.
     */
    @Override
    void requestOTA() {
        saveUpdateLog("request OTA");
        List<RequestPackage> packageList = BLEJniLib.getInstance().getUpgradeRequest();
        addRequest(packageList, true);
    }

    /**
     * Flattens the package list into one XRequest. Setting block to true gives it BLOCK level,
     * which every OTA step here uses; other requests stay NORMAL.
     */
    private void addRequest(List<RequestPackage> packageList, boolean block) {
        XRequest request = new XRequest(V1V2Compat.convertListToArrays(packageList), new XResponse() {
            @Override
            public void onError(Exception e) {
                L.e(TAG, "onError: " + e.getMessage());
            }

            @Override
            public void onCommandSuccess() {
                L.d(TAG, "onCommandSuccess: ");
            }
        });
        // The level is set before queuing, so it must be fixed before addXRequest is called.
        request.setLevel(block ? XRequest.Level.BLOCK : XRequest.Level.NORMAL);
        addXRequest(request);
    }

    private void addRequest(List<RequestPackage> packageList) {
        addRequest(packageList, false);
    }

    /**
     * Step after the 2.0 start: sends the file description built for the pairing bean's product
     * id. The device replies with type 13.
     */
    private void setOTAV2FileInfo() {
        saveUpdateLog("[start] ota 2.0 start  send file info");
        byte[] info = mUpdateV2Model.packageFileInfo(mPairBean.productId);
        List<RequestPackage> data = BLEJniLib.getInstance().getOTA2FileInfo(info, info.length);
        addRequest(data, true);
    }

    /**
     * Turns the device's access reply into the index to resume from and sends it as a
     * little-endian int. The reply arrives as type 11.
     */
    private void otaV2QueryRealFileOffset(OTA2AccessBean bean) {
        int receiveIndex = mUpdateV2Model.getFileAccessIndex(bean);
        List<RequestPackage> data = BLEJniLib.getInstance().getOTA2FileOffset(TByteUtil.intToByteArrayLE(receiveIndex));
        addRequest(data, true);
    }

    /**
     * Sends one large package per call and relies on the type 14 reply to call it again, so only
     * one package is in flight at a time.
     */
    private void otaV2SendData() {

        // Stops the chain once the controller has left OTA state, for example after a failure
        // message has been handled.
        if (!isOtaStatus()) {
            saveUpdateLog("[v2ota error] isOta Status = false");
            return;
        }

        // Returns null once the whole file has been taken. That switches to the send-over request
        // below.
        byte[] value = mUpdateV2Model.getRequestPackageData();
        // Message 306 is posted before every package, including the last one.
        mHandler.sendEmptyMessage(306);
        if (value != null) {
            List<RequestPackage> data = BLEJniLib.getInstance().getOTA2FileData(value);
            L.d(TAG, "otaV2SendData " + data.size());
            saveUpdateLog("[upload] ota 2.0 send per big package  percent = " + mUpdateV2Model.getUpgradePercent() + "%");
            addRequest(data, true);
        } else {
            // The final request tells the device that the file is complete. The upgrade then waits
            // for a type 15 result.
            List<RequestPackage> data = BLEJniLib.getInstance().getOTA2FileDataSendOver();
            saveUpdateLog("[upload] ota 2.0 send last package! wait mcu result");
            addRequest(data, true);
        }
    }

    /**
     * New models are built only when no upgrade is running. A second call during OTA keeps the
     * current models and file position and only passes the listener to the base class.
     */
    @Override
    public void deviceFirmwareUpgrade(String binPackagePath, String version, OnBleUpgradeListener listener) {
        if (!isOtaStatus()) {
            mUpgradeModel = new BLEUpgradeDataModel(mHandler, binPackagePath);
            mUpdateV2Model = new BLEUpgradeV2DataModel(mHandler, binPackagePath);
        }
        super.deviceFirmwareUpgrade(listener);
    }

    /**
     * Unbinding sends the same device request as a factory reset.
     */
    @Override
    public void unbindDevice(IResultCallback iResultCallback) {
        resetFactory(iResultCallback);
    }

    /**
     * The callback reports whether the unbind request could be sent, not the device's later type 6
     * notification.
     */
    @Override
    public void resetFactory(final IResultCallback iControlCallback) {
        List<RequestPackage> packageList = BLEJniLib.getInstance().getUnbindDeviceRequest();
        addXRequest(new XRequest(V1V2Compat.convertListToArrays(packageList), new XResponse() {
            @Override
            public void onError(Exception e) {
                L.e(TAG, "onError: " + e.getMessage());
                iControlCallback.onError("error", "cmd send error");
            }

            @Override
            public void onCommandSuccess() {
                L.d(TAG, "onCommandSuccess: ");
                iControlCallback.onSuccess();
            }
        }));
    }

    /**
     * Rejects the call during OTA. Otherwise it splits the data-point JSON into parallel lists of
     * ids, types and values, and sends them as one encrypted command list.
     */
    @Override
    public void sendDps(String devId, String dps, final IResultCallback iControlCallback) {
        L.d(TAG, "sendDps() called with: devId = [" + devId + "], dps = [" + dps + "], iControlCallback = [" + iControlCallback + "]");
        saveConfigLog("[1.0publish] dps = " + dps);
        // Data-point writes would share the link with the blocking upgrade requests, so they are
        // refused during OTA.
        if (isOtaStatus()) {
            iControlCallback.onError("error", "now is upgrade ota");
            L.e(TAG, "now is upgrade ota");
            saveConfigLog("[send][error]now is upgrade ota");
            return;
        }

        // The first argument is 0 here, the same value used as the time argument when reports
        // update dpsCache.
        DpsSender.Combine combine = DpsSender.combineSendDps(0, devId, dps);

        // Any null list, or an empty id list, counts as invalid input and fails at once without
        // sending.
        if (combine.dpIdList == null || combine.dpTypeList == null || combine.valueList == null || combine.dpIdList.size() == 0) {
            L.e(TAG, "sendDps dpIdList is empty");
            saveConfigLog("[1.0publish]no dps or dps is invalid");
            iControlCallback.onError("error", "no dps or dps is invalid");
        } else {
            // Values and their lengths are copied into parallel arrays of the same order, because
            // the native call takes separate arrays for ids, types, lengths and data.
            byte[][] dataArray = new byte[combine.valueList.size()][];
            int[] lens = new int[combine.valueList.size()];
            for (int i = 0; i < combine.valueList.size(); i++) {
                dataArray[i] = combine.valueList.get(i).getData();
                lens[i] = combine.valueList.get(i).getLen();
            }
            // Encrypted with the current session key. If that key is null, the command is built
            // with whatever the native library does with a null key.
            List<RequestPackage> packageList = BLEJniLib.getInstance().getDpsCommandList(V1V2Compat.getIntArrayFromList(combine.dpIdList),
                    V1V2Compat.getIntArrayFromList(combine.dpTypeList), lens, dataArray, getSessionKey());
            addXRequest(new XRequest(V1V2Compat.convertListToArrays(packageList), new XResponse() {
                @Override
                public void onError(Exception e) {
                    L.e(TAG, "onError: " + e.getMessage());
                    iControlCallback.onError("error", e.getMessage());
                }

                @Override
                public void onCommandSuccess() {
                    L.d(TAG, "onCommandSuccess: ");
                    iControlCallback.onSuccess();
                }
            }));
        }
    }

    /**
     * Reports progress from the model that matches the negotiated version. Before the start
     * response it reads the 1.0 model.
     */
    @Override
    int percentOfOTA() {
        int percent;
        if (otaVersion == 3) {
            percent = mUpdateV2Model.getUpgradePercent();
        } else {
            percent = mUpgradeModel.getUpgradePercent();
        }
        return percent;
    }

    /**
     * Sends the 1.0 firmware one package per call. Each successful write schedules the next call
     * after 20 ms, so sending continues until the model returns null or OTA state ends.
     */
    private void sendOtaV1Data() {
        if (!isOtaStatus()) {
            saveUpdateLog("[ota error] isOta Status = false");
            return;
        }
        // Null means every package has gone, and only the send-over request is left.
        byte[] input = mUpgradeModel.getRequestPackageData();
        XRequest request;
        mHandler.sendEmptyMessage(306);
        if (input == null) {
            saveUpdateLog("[send][OVER] sendOtaData over  waiting ota return ");
            // The send-over request carries the final index, the file length and the CRC32 of the
            // file so the device can check the image. The result arrives as a BLEOtaBean.
            byte[] overRequest = BLEJniLib.getInstance().getUpgradeSendOverRequest(
                    mUpgradeModel.getIndex(),
                    mUpgradeModel.getFileLength(),
                    mUpgradeModel.getCrc32OfFile()
            );
            request = new XRequest(overRequest, new XResponse() {
                @Override
                public void onError(Exception e) {
                    mHandler.sendEmptyMessage(304);
                }

                @Override
                public void onCommandSuccess() {

                }
            });
        } else {
            saveUpdateLog("[send] sendOtaData percent = " + mUpgradeModel.getUpgradePercent() + "%, index = " + mUpgradeModel.getIndex());
            // A failed write at any point ends the upgrade with 304 instead of retrying.
            request = new XRequest(input, new XResponse() {
                @Override
                public void onError(Exception e) {
                    mHandler.sendEmptyMessage(304);
                }

                // The next package is sent only after this one's write succeeds, so packages never
                // overlap.
                @Override
                public void onCommandSuccess() {
                    // send the next package after a short delay
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendOtaV1Data();
                        }
                    }, 20);
                }
            });
        }
        // 1.0 firmware goes to the dedicated OTA service and write characteristic as a blocking
        // request, not to the default characteristic.
        request.setLevel(XRequest.Level.BLOCK);
        request.setServiceUuid(TuyaUUIDs.OTA_V1_SERVICE);
        request.setCharacterUuid(TuyaUUIDs.OTA_V1_WRITE_CHARACTER_UUID);
        addXRequest(request);
    }

    /**
     * Returns null until both the login key and the device random are known. Callers such as
     * getSecretKey and sendDps must expect that.
     */
    private byte[] getSessionKey() {
        byte[] sessionKey = null;
        // The key material is the device random followed by the login key bytes. For example, a
        // 6-byte random and the key "abcdef" give 12 bytes of input.
        if (!TextUtils.isEmpty(mPairBean.loginKey) && mPairBean.srand != null) {
            byte[] rand = mPairBean.srand;
            // getBytes uses the platform default charset, so a non-ASCII login key depends on that
            // setting.
            byte[] strBuf = mPairBean.loginKey.getBytes();
            byte[] crcData = new byte[rand.length + strBuf.length];
            System.arraycopy(rand, 0, crcData, 0, rand.length);
            System.arraycopy(strBuf, 0, crcData, rand.length, strBuf.length);
            // The native call fills a 16-byte buffer from the joined bytes, with 12 passed as its
            // second argument.
            sessionKey = new byte[16];
            BLEJniLib.madeSessionKey(crcData, 12, sessionKey);
        }
        return sessionKey;
    }

    /**
     * Fetches server time for the device's time request. A failure is only logged, so the device
     * gets no reply in that case.
     */
    private void requestTime(final int code) {
        mBusiness.getTime(new Business.ResultListener<Long>() {

            @Override
            public void onFailure(BusinessResponse businessResponse, Long aLong, String s) {
                L.e(TAG, "getTime onFailure code = " + businessResponse.getErrorCode() + ", msg = " + businessResponse.getErrorMsg());
                saveConfigLog("getTime onFailure code = " + businessResponse.getErrorCode() + ", msg = " + businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Long aLong, String s) {
                saveConfigLog("update Time = " + aLong);
                // The server value is multiplied by 1000 to make milliseconds. The request code
                // chooses between the 13-digit text form (subtype 129) and the calendar-field form
                // (subtype 130).
                if (code == 32785) {
                    sendTimestampToDevice(aLong * 1000);
                } else if (code == 32786) {
                    sendTimeToDevice(aLong * 1000);
                }
            }
        });
    }

    /**
     * Sends the millisecond timestamp as 13 ASCII digits followed by two time-zone bytes, 15 bytes
     * in all, under subtype 129.
     */
    private void sendTimestampToDevice(long timestamp) {
        String stringTime = String.valueOf(timestamp);
        StringBuilder sb = new StringBuilder(stringTime);
        // Left-pads with zeros up to 13 characters. For example, 123456789 becomes
        // "0000123456789". Longer values are sent unpadded.
        for (int i = stringTime.length(); i < 13; i++) {
            sb.insert(0, "0");
        }
        byte[] asc = ASCUtils.stringToByte(sb.toString());
        // The zone value from getTimeZoneIntValueBy100Times is packed into two bytes. The same two
        // bytes end the calendar-form reply.
        byte[] zoneByte = TByteUtil.int2TwoBytes(TimeZoneUtils.getTimeZoneIntValueBy100Times());
        List<RequestPackage> packages = BLEJniLib.getInstance().generateExtRequest(129, ByteUtil.mergeBytes(asc, zoneByte));
        addRequest(packages);
    }

    /**
     * Breaks the timestamp into seven one-byte calendar fields in the device's default time zone,
     * then appends the zone bytes for nine bytes in all under subtype 130.
     */
    private void sendTimeToDevice(long timestamp) {
        Calendar calender = Calendar.getInstance();
        calender.setTimeInMillis(timestamp);
        // Years are stored as an offset from 2000, and months are made 1-based. For example,
        // Calendar month 0 becomes 1.
        int year = calender.get(Calendar.YEAR) - 2000;
        int month = calender.get(Calendar.MONTH) + 1;
        int day = calender.get(Calendar.DAY_OF_MONTH);
        int hour = calender.get(Calendar.HOUR_OF_DAY);
        int min = calender.get(Calendar.MINUTE);
        int sec = calender.get(Calendar.SECOND);
        // DAY_OF_WEEK counts from 1 for Sunday, so after subtracting 1 Sunday is 0 and Saturday is
        // 6.
        int week = calender.get(Calendar.DAY_OF_WEEK) - 1;

        // Each field is cast to a byte, so values above 127 wrap. The year offset is the only
        // field that could reach that range.
        byte[] time = new byte[]{(byte) year, (byte) month, (byte) day, (byte) hour, (byte) min, (byte) sec, (byte) week};
        byte[] zoneByte = TByteUtil.int2TwoBytes(TimeZoneUtils.getTimeZoneIntValueBy100Times());
        List<RequestPackage> packages = BLEJniLib.getInstance().generateExtRequest(130, ByteUtil.mergeBytes(time, zoneByte));
        addRequest(packages);
    }

    /**
     * Opening with a listener here differs from subtype 132, which opens the channel with a null
     * listener when the device asks for it.
     */
    @Override
    public void startDataChannel(DataChannelListener listener) {
        mChannelController.openDataChannel(listener);
    }

    @Override
    public void stopDataChannel() {
        mChannelController.closeDataChannel();
    }
}
