/*
 * Runs a Bluetooth LE device session over a request/notification protocol: it builds coded
 * X2Request packets, queues them with addXRequest, and turns parsed notifications into handler
 * messages and follow-up requests. The session starts in getDeviceInfo, which picks a key by
 * pairing state, and the device-info reply then stores srand and authKey in mPairBean, which the
 * later keys need. Pairing, data-point publish and query, unbind, reset, time sync and OTA
 * firmware transfer then run as request/response chains through dealWithResponse. OTA state lives
 * in mUpdateModel and advances one reply at a time from start, to file info, offset, chunks and
 * final result.
 */
package com.tuya.smart.bluetooth.connect;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.ble.api.DataChannelListener;
import com.tuya.smart.ble.utils.ASCUtils;
import com.tuya.smart.ble.utils.ByteUtil;
import com.tuya.smart.ble.utils.DataParser;
import com.tuya.smart.ble.utils.TByteUtil;
import com.tuya.smart.ble.utils.TimeZoneUtils;
import com.tuya.smart.bluetooth.bean.AuthKeyBean;
import com.tuya.smart.bluetooth.ota.BLEUpgradeV3DataModel;
import com.tuya.smart.bluetooth.packet.ISecretKey;
import com.tuya.smart.bluetooth.packet.PackReceiver;
import com.tuya.smart.bluetooth.packet.TuyaDataPacket;
import com.tuya.smart.bluetooth.packet.bean.DeviceInfoRep;
import com.tuya.smart.bluetooth.packet.bean.DeviceStatusSendRep;
import com.tuya.smart.bluetooth.packet.bean.DpsReportRep;
import com.tuya.smart.bluetooth.packet.bean.DpsSendRep;
import com.tuya.smart.bluetooth.packet.bean.OTAFileRep;
import com.tuya.smart.bluetooth.packet.bean.OTAOffsetRep;
import com.tuya.smart.bluetooth.packet.bean.OTAResultRep;
import com.tuya.smart.bluetooth.packet.bean.OTASendRep;
import com.tuya.smart.bluetooth.packet.bean.OTAStartRep;
import com.tuya.smart.bluetooth.packet.bean.PairRep;
import com.tuya.smart.bluetooth.packet.bean.ResetRep;
import com.tuya.smart.bluetooth.packet.bean.Ret;
import com.tuya.smart.bluetooth.packet.bean.Time1ReqRep;
import com.tuya.smart.bluetooth.packet.bean.Time2ReqRep;
import com.tuya.smart.bluetooth.packet.bean.TimeDpsReportRep;
import com.tuya.smart.bluetooth.packet.bean.UnbindRep;
import com.tuya.smart.bluetooth.response.OnBleUpgradeListener;
import com.tuya.smart.bluetooth.sender.X2Request;
import com.tuya.smart.bluetooth.sender.XRequest;
import com.tuya.smart.bluetooth.sender.XResponse;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

/**
 * Implements ISecretKey so the packet receiver can look up the key for a security flag through
 * getSecretKey; every packet this class sends names one of the same five flags.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class V2BleConnectController extends AbsConnectController implements ISecretKey {
    private static final String TAG = "tyble_ControllerV2";
    /**
     * OTA transfer state; null until deviceFirmwareUpgrade creates it, and every OTA reply handler
     * (codes 12 to 16) and sendOTAInfo dereference it, so an upgrade must be started before those
     * replies arrive.
     */
    private BLEUpgradeV3DataModel mUpdateModel;

    /**
     * Created with this controller as its ISecretKey, so decoding incoming packets uses the same
     * key derivation as sending.
     */
    private PackReceiver packReceiver = new PackReceiver(this);


    /**
     * Entry point for every notification: logs the raw bytes, parses them, and passes any non-null
     * result on, including failed parses, so that dealWithResponse can send a negative ack or end
     * the OTA.
     */
    @Override
    void onNotificationReceived(UUID serviceId, UUID characterId, byte[] data) {
        L.d(TAG, "onNotificationReceived: " + DataParser.bytesToString(data));
        saveConfigLog("received: " + DataParser.bytesToString(data));
        // A null result is dropped without any reply to the device.
        Ret ret = packReceiver.parseDataReceived(data);
        if (ret != null) {
            if (!ret.reps.success()) {
                L.e(TAG, "onNotificationReceived: parse error " + ret);
            }
            saveConfigLog("[parsed] " + ret);
            dealWithResponse(ret);
        }
    }


    /**
     * Dispatches on ret.code. Each branch first checks ret.reps.success() and then the reply type
     * with instanceof, so a reply whose type does not match its code is silently ignored. Codes 0
     * to 6 answer requests this class sent; 32769 to 32786 are requests from the device that need
     * an ack or a time reply; 12 to 16 drive the OTA chain.
     */
    private void dealWithResponse(Ret ret) {
        L.w(TAG, "dealWithResponse: parse = " + ret);
        if (ret.code == 0) {
            if (!ret.reps.success()) {
                L.e(TAG, "dealWithResponse:FUN_SENDER_DEVICE_INFO parse error " + ret);
            } else {
                if (ret.reps instanceof DeviceInfoRep) {
                    // Copies the device's version fields, srand and authKey into mPairBean;
                    // getSecretKey2 and getSecretKey5 return empty keys until srand is set here.
                    DeviceInfoRep rep = (DeviceInfoRep) ret.reps;
                    mPairBean.dv = rep.deviceVersion;
                    mPairBean.pv = rep.protocolVersion;
                    mPairBean.srand = rep.srand;
                    mPairBean.authKey = rep.authKey;
                    mPairBean.oldDevId = rep.devId;
                    // Unconfigured device: message 101 if it already reports being bound,
                    // otherwise 102 to continue. A configured device gets 106.
                    if (mPairBean.isNoConfig()) {
                        if (mPairBean.isNoConfig() && rep.isBind) {
                            L.e(TAG, "dealWithResponse: FUN_SENDER_DEVICE_INFO device is already bind , stop config");
                            mHandler.sendEmptyMessage(101);
                        } else {
                            mHandler.sendEmptyMessage(102);
                        }
                    } else {
                        mHandler.sendEmptyMessage(106);
                    }

                }
            }
        } else if (ret.code == 1) {
            if (!ret.reps.success()) {
                L.e(TAG, "dealWithResponse:FUN_SENDER_PAIR parse error " + ret);
            } else {
                if (ret.reps instanceof PairRep) {
                    // Sets isPaired only on success, before posting 108; a failed bind posts 107
                    // and leaves isPaired unchanged.
                    boolean bindSuccess = ((PairRep) ret.reps).bindStatus;
                    if (bindSuccess) {
                        L.d(TAG, "dealWithResponse:FUN_SENDER_PAIR  bind success");
                        mPairBean.isPaired = true;
                        mHandler.sendEmptyMessage(108);//添加后的绑定成功
                    } else {
                        L.e(TAG, "dealWithResponse:FUN_SENDER_PAIR bind fail");
                        mHandler.sendEmptyMessage(107);//添加后的绑定失败
                    }
                }
            }
        } else if (ret.code == 5) {
            if (!ret.reps.success()) {
                L.e(TAG, "dealWithResponse:FUN_SENDER_UNBIND parse error " + ret);
            } else {
                // Unbind and reset replies (codes 5 and 6) both post 112 whatever status the
                // device reports; status is only logged.
                if (ret.reps instanceof UnbindRep) {
                    boolean unbindRet = ((UnbindRep) ret.reps).status;
                    L.e(TAG, "dealWithResponse:FUN_SENDER_UNBIND, unbindRet = " + unbindRet);
                    mHandler.sendEmptyMessage(112);
                }
            }
        } else if (ret.code == 6) {
            if (!ret.reps.success()) {
                L.e(TAG, "dealWithResponse:FUN_SENDER_DEVICE_RESET parse error " + ret);
            } else {
                if (ret.reps instanceof ResetRep) {
                    boolean resetRet = ((ResetRep) ret.reps).status;
                    L.e(TAG, "dealWithResponse:FUN_SENDER_DEVICE_RESET, resetRet = " + resetRet);
                    mHandler.sendEmptyMessage(112);
                }
            }
        } else if (ret.code == 2) {
            if (!ret.reps.success()) {
                L.e(TAG, "dealWithResponse:FUN_SENDER_DPS parse error " + ret);
            } else {
                // Replies to publish (2) and full-status query (3) are only logged; the sendDps
                // caller is answered from the request callback, not from this reply.
                if (ret.reps instanceof DpsSendRep) {
                    boolean sendDpsRet = ((DpsSendRep) ret.reps).status;
                    L.e(TAG, "dealWithResponse:FUN_SENDER_DPS, sendDpsRet = " + sendDpsRet);
                }
            }
        } else if (ret.code == 3) {
            if (!ret.reps.success()) {
                L.e(TAG, "dealWithResponse:FUN_SENDER_DEVICE_STATUS parse error " + ret);
            } else {
                if (ret.reps instanceof DeviceStatusSendRep) {
                    boolean statusQueryRet = ((DeviceStatusSendRep) ret.reps).status;
                    L.d(TAG, "dealWithResponse:FUN_SENDER_DEVICE_STATUS, statusQueryRet = " + statusQueryRet);
                }
            }
        } else if (ret.code == 32769) {
            // A data-point report is acked with the same code and the device's sn: failure byte on
            // a bad parse, success byte before the cache is updated. Time 0 is passed for a plain
            // report.
            if (!ret.reps.success()) {
                L.e(TAG, "dealWithResponse:FUN_RECEIVE_DP parse error " + ret);
                replayDpsReportAck(32769, ret.sn, false);
            } else {
                if (ret.reps instanceof DpsReportRep) {
                    replayDpsReportAck(32769, ret.sn, true);
                    dpsCache.updateDpStatus(0, ((DpsReportRep) ret.reps).bleDpResponseBean);
                }
            }
        } else if (ret.code == 32771) {
            // Timed report: same ack rule as 32769, but the cache gets the dpTime carried in the
            // packet.
            if (!ret.reps.success()) {
                L.e(TAG, "dealWithResponse:FUN_RECEIVE_TIME_DP parse error " + ret);
                replayDpsReportAck(32771, ret.sn, false);
            } else {
                if (ret.reps instanceof TimeDpsReportRep) {
                    replayDpsReportAck(32771, ret.sn, true);
                    dpsCache.updateDpStatus(((TimeDpsReportRep) ret.reps).dpTime, ((TimeDpsReportRep) ret.reps).bleDpResponseBean);
                }
            }
        } else if (ret.code == 32785) {
            // Both time requests go to the server first; the code chooses the reply format later
            // in requestTime, and ret.sn becomes the reply's ack_sn.
            if (!ret.reps.success()) {
                L.e(TAG, "dealWithResponse:FUN_RECEIVE_TIME1_REQ parse error " + ret);
            } else {
                if (ret.reps instanceof Time1ReqRep) {
                    requestTime(ret.sn, ret.code);
                }
            }
        } else if (ret.code == 32786) {
            if (!ret.reps.success()) {
                L.e(TAG, "dealWithResponse:FUN_RECEIVE_TIME2_REQ parse error " + ret);
            } else {
                if (ret.reps instanceof Time2ReqRep) {
                    requestTime(ret.sn, ret.code);
                }
            }
        }
        //ota
        else if (ret.code == 12) {
            saveUpdateLog("[receive] ret = " + ret);
            if (!ret.reps.success()) {
                L.e(TAG, "dealWithResponse:FUN_SENDER_OTA_START parse error " + ret);
                mHandler.sendEmptyMessage(304);
            } else {
                if (ret.reps instanceof OTAStartRep) {
                    if (((OTAStartRep) ret.reps).allowUpdate
                            && ((OTAStartRep) ret.reps).otaVersion == 3) {
                        mUpdateModel.setMaximum(((OTAStartRep) ret.reps).maxLimit);
                        mUpdateModel.prepareForFirmwareFile();
                    } else {
                        mHandler.sendEmptyMessage(304);
                    }
                }
            }
        } else if (ret.code == 13) {
            saveUpdateLog("[receive] ret = " + ret);
            if (!ret.reps.success()) {
                L.e(TAG, "dealWithResponse:FUN_SENDER_OTA_FILE parse error " + ret);
                mHandler.sendEmptyMessage(304);
            } else {
                if (ret.reps instanceof OTAFileRep) {
                    // State 0 accepts the file info. The model works out the offset to resume from
                    // this reply, and that offset is sent back as code 14.
                    if (((OTAFileRep) ret.reps).state == 0) {
                        int offset = mUpdateModel.getFileAccessIndex((OTAFileRep) ret.reps);
                        sendOTAOffset(offset);
                    } else {
                        mHandler.sendEmptyMessage(304);
                    }
                }
            }
        } else if (ret.code == 14) {
            saveUpdateLog("[receive] ret = " + ret);
            if (!ret.reps.success()) {
                L.e(TAG, "dealWithResponse:FUN_SENDER_OTA_OFFSET parse error " + ret);
                mHandler.sendEmptyMessage(304);
            } else {
                // The device's confirmed offset becomes the model's start index, and chunk sending
                // begins.
                if (ret.reps instanceof OTAOffsetRep) {
                    mUpdateModel.setOffsetIndex(((OTAOffsetRep) ret.reps).offset);
                    sendOTAData();
                }
            }
        } else if (ret.code == 15) {
            if (!ret.reps.success()) {
                L.e(TAG, "dealWithResponse:FUN_SENDER_OTA_UPGRADE parse error " + ret);
                saveUpdateLog("[receive][error] ret = " + ret);
                mHandler.sendEmptyMessage(304);
            } else {
                if (ret.reps instanceof OTASendRep) {
                    // Each accepted chunk (state 0) triggers the next one, so chunks go one per
                    // reply. Unlike the other OTA codes, a successful reply here is not written to
                    // the update log.
                    if (((OTASendRep) ret.reps).state == 0) {
                        sendOTAData();
                    } else {
                        saveUpdateLog("[receive][error] ret = " + ret);
                        mHandler.sendEmptyMessage(304);
                    }
                }
            }
        } else if (ret.code == 16) {
            saveUpdateLog("[receive] ret = " + ret);
            if (!ret.reps.success()) {
                L.e(TAG, "dealWithResponse:FUN_SENDER_OTA_UPGRADE parse error " + ret);
                mHandler.sendEmptyMessage(304);
            } else {
                if (ret.reps instanceof OTAResultRep) {
                    // Final result: state 0 posts 305, anything else posts 304.
                    if (((OTAResultRep) ret.reps).state == 0) {
                        mHandler.sendEmptyMessage(305);
                    } else {
                        mHandler.sendEmptyMessage(304);
                    }
                }
            }
        }
    }

    /**
     * Handles only the two OTA messages here and passes the rest to the parent. 302 sends the file
     * info (code 13), and 303 is turned into 304. Both return false.
     */
    @Override
    public boolean handleMessage(Message msg) {
        L.d(TAG, "handleMessage: msg " + msg.what);

        switch (msg.what) {
            //ota
            case 302:
                sendOTAInfo();
                break;
            case 303:
                mHandler.sendEmptyMessage(304);
                break;
            default:
                return super.handleMessage(msg);
        }

        return false;
    }

    @Override
    void getDeviceInfo() {
        getAuthKey();
    }

    private void getAuthKey() {
        // Unconfigured device: the server auth key for the uuid is fetched first. On failure
        // serverAuthKey is set to "" and 110 is posted, so getSecretKey1 would then return an
        // empty array and no device-info request is sent. A configured device uses the
        // loginKey-based key 4 with no IV.
        if (mPairBean.isNoConfig()) {
            mBusiness.getAuthKeyByUUID(mPairBean.uuid, new Business.ResultListener<AuthKeyBean>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, AuthKeyBean authKeyBean, String s2) {
                    L.d(TAG, "onFailure() called with: " + "businessResponse = [" + businessResponse.getErrorCode() + "], s = [" + businessResponse.getErrorMsg() + "]");
                    mPairBean.serverAuthKey = "";
                    mHandler.sendEmptyMessage(110);
                    saveConfigLog("[getAuthKey]onFailure() called with: " + "businessResponse = [" + businessResponse.getErrorCode() + "], s = [" + businessResponse.getErrorMsg() + "]");
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, AuthKeyBean authKeyBean, String s2) {
                    L.d(TAG, "onSuccess() called with: " + "businessResponse = [" + businessResponse + "], s = [" + authKeyBean + "], s2 = [" + s2 + "]");
                    saveConfigLog("onSuccess() called with: " + "businessResponse = [" + businessResponse + "], s = [" + authKeyBean + "], s2 = [" + s2 + "]");
                    // Stored before sendDeviceInfo so that getSecretKey1, called in the next line
                    // and again by the receiver for flag 1, sees the key. The server's hex random
                    // becomes the IV.
                    mPairBean.serverAuthKey = authKeyBean.encryptedAuthKey;
                    sendDeviceInfo(getSecretKey1(), TByteUtil.hexStringToBytes(authKeyBean.random), 1);
                }
            });
        } else {
            sendDeviceInfo(getSecretKey4(), null, 4);
        }
    }

    /**
     * Code 0 with an empty body. The reply arrives as code 0 in dealWithResponse; the request
     * callback only logs.
     */
    private void sendDeviceInfo(byte[] secretKey, byte[] iv, int securityFlag) {
        X2Request x2Request = new X2Request.Builder()
                .setAck_sn(0)
                .setCode(0)
                .setInput(new byte[0])
                .setInputLength(0)
                .setSecretKey(secretKey)
                .setIv(iv)
                .setSecurityFlag(securityFlag)
                .setXResponse(new XResponse() {
                    @Override
                    public void onError(Exception e) {
                        L.e(TAG, "onError: " + e.getMessage());
                    }

                    @Override
                    public void onCommandSuccess() {
                        L.d(TAG, "onCommandSuccess() called");
                    }
                })
                .builder();
        addXRequest(x2Request);
    }

    @Override
    void requestDevicePair() {
        // Body layout: uuid bytes, loginKey bytes, devId bytes, then zero bytes that pad the devId
        // field to 22. A 20-byte devId gets 2 pad bytes; a devId longer than 22 makes remind
        // negative, and the array creation throws NegativeArraySizeException.
        byte[] uuid = TByteUtil.stringToByte(mPairBean.uuid);
        byte[] login_key = TByteUtil.stringToByte(mPairBean.loginKey);
        byte[] device_id = TByteUtil.stringToByte(mPairBean.devId);
        int remind = 22 - device_id.length;
        byte[] b_remind = new byte[remind];
        Arrays.fill(b_remind, (byte) 0);

        List<byte[]> intL = new ArrayList<>();
        intL.add(uuid);
        intL.add(login_key);
        intL.add(device_id);
        intL.add(b_remind);

        byte[] input = ByteUtil.mergeByteList(intL);

        X2Request x2Request;
        //未配网时使用授权码密钥
        if (mPairBean.isNoConfig()) {
            x2Request = new X2Request.Builder()
                    .setAck_sn(0)
                    .setCode(1)
                    .setInput(input)
                    .setInputLength(input.length)
                    .setSecretKey(getSecretKey2())
                    .setSecurityFlag(2)
                    .setXResponse(new XResponse() {
                        @Override
                        public void onError(Exception e) {
                            L.e(TAG, "onError: " + e.getMessage());
                        }

                        @Override
                        public void onCommandSuccess() {
                            L.d(TAG, "onCommandSuccess() called");
                        }
                    })
                    .builder();
        } else {
            // Configured device: same body, but sent with flag 5, which combines loginKey and
            // srand.
            x2Request = new X2Request.Builder()
                    .setAck_sn(0)
                    .setCode(1)
                    .setInput(input)
                    .setInputLength(input.length)
                    .setSecretKey(getSecretKey5())
                    .setSecurityFlag(5)
                    .setXResponse(new XResponse() {
                        @Override
                        public void onError(Exception e) {
                            L.e(TAG, "onError: " + e.getMessage());
                        }

                        @Override
                        public void onCommandSuccess() {
                            L.d(TAG, "onCommandSuccess() called");
                        }
                    })
                    .builder();
        }

        addXRequest(x2Request);
    }

    @Override
    void requestDeviceAllDps() {
        X2Request x2Request = new X2Request.Builder()
                .setAck_sn(0)
                .setCode(3)
                .setInput(new byte[0])
                .setInputLength(0)
                .setSecretKey(getSecretKey5())
                .setSecurityFlag(5)
                .setXResponse(new XResponse() {
                    @Override
                    public void onError(Exception e) {
                        L.e(TAG, "onError: " + e.getMessage());
                    }

                    @Override
                    public void onCommandSuccess() {
                        L.d(TAG, "onCommandSuccess() called");
                    }
                })
                .builder();
        addXRequest(x2Request);
    }

    @Override
    void requestOTA() {
        byte[] input = new byte[]{0};
        X2Request x2Request = new X2Request.Builder()
                .setAck_sn(0)
                .setCode(12)
                .setInput(input)
                .setInputLength(input.length)
                .setSecretKey(getSecretKey5())
                .setSecurityFlag(5)
                .setXResponse(new XResponse() {
                    @Override
                    public void onError(Exception e) {
                        L.e(TAG, "onError: " + e.getMessage());
                    }

                    @Override
                    public void onCommandSuccess() {
                        L.d(TAG, "onCommandSuccess() called");
                    }
                })
                .builder();
        x2Request.setLevel(XRequest.Level.BLOCK);
        addXRequest(x2Request);
        saveUpdateLog("request OTA");
    }

    @Override
    int percentOfOTA() {
        // Returns 0 before any upgrade model exists, so it can be polled at any time.
        return mUpdateModel != null ? mUpdateModel.getUpgradePercent() : 0;
    }

    /**
     * Code 13 carries the file description the model builds for this productId; needs mUpdateModel
     * to be set.
     */
    private void sendOTAInfo() {
        byte[] input = mUpdateModel.packageFileInfo(mPairBean.productId);
        X2Request x2Request = new X2Request.Builder()
                .setAck_sn(0)
                .setCode(13)
                .setInput(input)
                .setInputLength(input.length)
                .setSecretKey(getSecretKey5())
                .setSecurityFlag(5)
                .setXResponse(new XResponse() {
                    @Override
                    public void onError(Exception e) {
                        L.e(TAG, "onError: " + e.getMessage());
                    }

                    @Override
                    public void onCommandSuccess() {
                        L.d(TAG, "onCommandSuccess() called");
                    }
                })
                .builder();
        x2Request.setLevel(XRequest.Level.BLOCK);
        addXRequest(x2Request);
    }

    private void sendOTAOffset(int offset) {
        // Body is a zero byte followed by the offset from TByteUtil.intToByteArray.
        byte[] input = ByteUtil.mergeBytes(new byte[]{0}, TByteUtil.intToByteArray(offset));
        X2Request x2Request = new X2Request.Builder()
                .setAck_sn(0)
                .setCode(14)
                .setInput(input)
                .setInputLength(input.length)
                .setSecretKey(getSecretKey5())
                .setSecurityFlag(5)
                .setXResponse(new XResponse() {
                    @Override
                    public void onError(Exception e) {
                        L.e(TAG, "onError: " + e.getMessage());
                    }

                    @Override
                    public void onCommandSuccess() {
                        L.d(TAG, "onCommandSuccess() called");
                    }
                })
                .builder();
        x2Request.setLevel(XRequest.Level.BLOCK);
        addXRequest(x2Request);
    }

    /**
     * Message 306 is posted on every call, even when sending then stops because OTA status is off;
     * in that case nothing is queued and the chain ends without 304.
     */
    private void sendOTAData() {
        mHandler.sendEmptyMessage(306);
        saveUpdateLog("[send] sendOTAData3 percent = " + mUpdateModel.getUpgradePercent() + "%, index = " + mUpdateModel.getIndex());
        if (!isOtaStatus()) {
            saveUpdateLog("[ota error] isOta Status = false");
            return;
        }
        // A non-null chunk goes out as code 15 with setWriteNoRsp(true). A null from the model
        // ends the data and sends code 16 with a zero byte to ask for the final result.
        byte[] input = mUpdateModel.getRequestPackageData();
        X2Request x2Request;
        if (input != null) {
            x2Request = new X2Request.Builder()
                    .setAck_sn(0)
                    .setCode(15)
                    .setInput(input)
                    .setInputLength(input.length)
                    .setSecretKey(getSecretKey5())
                    .setSecurityFlag(5)
                    .setXResponse(new XResponse() {
                        @Override
                        public void onError(Exception e) {
                            L.e(TAG, "onError: " + e.getMessage());
                        }

                        @Override
                        public void onCommandSuccess() {
                            L.d(TAG, "onCommandSuccess() called");
                        }
                    })
                    .builder();
            x2Request.setWriteNoRsp(true);
        } else {
            byte[] input1 = new byte[]{0};
            x2Request = new X2Request.Builder()
                    .setAck_sn(0)
                    .setCode(16)
                    .setInput(input1)
                    .setInputLength(input1.length)
                    .setSecretKey(getSecretKey5())
                    .setSecurityFlag(5)
                    .setXResponse(new XResponse() {
                        @Override
                        public void onError(Exception e) {
                            L.e(TAG, "onError: " + e.getMessage());
                        }

                        @Override
                        public void onCommandSuccess() {
                            L.d(TAG, "onCommandSuccess() called");
                        }
                    })
                    .builder();
        }
        x2Request.setLevel(XRequest.Level.BLOCK);
        addXRequest(x2Request);
    }


    @Override
    public byte[] getSecretKey(int flag) {
        byte[] secretKey = null;
        if (flag == 1) {
            secretKey = getSecretKey1();
        } else if (flag == 2) {
            secretKey = getSecretKey2();
        } else if (flag == 3) {
            secretKey = getSecretKey3();
        } else if (flag == 4) {
            secretKey = getSecretKey4();
        } else if (flag == 5) {
            secretKey = getSecretKey5();
        }
        return secretKey;
    }


    /***
     * 使用云端下发的授权密钥打包
     */
    public byte[] getSecretKey1() {
        L.d(TAG, "getSecretKey1() called");
        saveConfigLog("[secretKey]getSecretKey1");
        // Hex-decodes the key stored by getAuthKey; empty or null serverAuthKey gives an empty
        // array.
        return !TextUtils.isEmpty(mPairBean.serverAuthKey) ? TByteUtil.hexStringToBytes(mPairBean.serverAuthKey) : new byte[0];
    }

    /**
     * 根据授权码打包
     */
    public byte[] getSecretKey2() {
        L.d(TAG, "getSecretKey2() called");
        saveConfigLog("[secretKey]getSecretKey2");
        byte[] secretKey;
        // Two-stage derivation: getSecurityKey over authKey.getBytes() (platform default charset),
        // then concatenated with srand and passed through getSecurityKey again. Either field null
        // gives an empty key.
        if (mPairBean.srand != null && mPairBean.authKey != null) {
            byte[] key1 = TuyaDataPacket.getSecurityKey(mPairBean.authKey.getBytes());
            byte[] input = ByteUtil.mergeBytes(key1, mPairBean.srand);
            secretKey = TuyaDataPacket.getSecurityKey(input);
        } else {
            secretKey = new byte[0];
        }
        return secretKey;
    }

    /**
     * 透传打包
     */
    public byte[] getSecretKey3() {
        // Flag 3 always gets an empty key, and this is the only key method that does not log to L.
        saveConfigLog("[secretKey]getSecretKey3");
        return new byte[0];
    }

    /**
     * localKey 打包
     */
    public byte[] getSecretKey4() {
        L.d(TAG, "getSecretKey4() called");
        saveConfigLog("[secretKey]getSecretKey4");
        byte[] bytes;
        // getSecurityKey over the loginKey bytes alone; empty or null loginKey gives an empty
        // array.
        if (TextUtils.isEmpty(mPairBean.loginKey)) {
            bytes = new byte[0];
        } else {
            byte[] input = TByteUtil.stringToByte(mPairBean.loginKey);
            bytes = TuyaDataPacket.getSecurityKey(input);
        }
        return bytes;
    }


    /**
     * 使用localKey 和srand 组合打包
     */
    public byte[] getSecretKey5() {
        L.d(TAG, "getSecretKey5() called");
        saveConfigLog("[secretKey]getSecretKey5");
        byte[] result;
        // Same as key 4 but with srand appended before getSecurityKey, so it only becomes
        // non-empty after a device-info reply. Most requests after pairing use this flag.
        if (!TextUtils.isEmpty(mPairBean.loginKey) && mPairBean.srand != null) {
            byte[] b_login_key = TByteUtil.stringToByte(mPairBean.loginKey);
            byte[] input = ByteUtil.mergeBytes(b_login_key, mPairBean.srand);
            result = TuyaDataPacket.getSecurityKey(input);
        } else {
            result = new byte[0];
        }
        return result;
    }


    @Override
    public void sendDps(String devId, String dps, final IResultCallback iControlCallback) {
        L.d(TAG, "sendDps() called with: " + "devId = [" + devId + "], dps = [" + dps + "], iControlCallback = [" + iControlCallback + "]");
        saveConfigLog("[publish] dps = " + dps);
        if (isOtaStatus()) {
            iControlCallback.onError("error", "now is upgrade ota");
            L.e(TAG, "now is upgrade ota");
            saveConfigLog("[send][error]now is upgrade ota");
            return;
        }
        // A null list, or an empty id list, means nothing usable was parsed from the dps string,
        // and the caller gets an error with no packet sent.
        DpsSender.Combine combine = DpsSender.combineSendDps(2, devId, dps);
        if (combine.dpIdList == null || combine.dpTypeList == null || combine.valueList == null
                || combine.dpIdList.size() == 0) {
            L.e(TAG, "sendDps dpIdList is empty");
            saveConfigLog("[publish]no dps or dps is invalid");

            iControlCallback.onError("error", "no dps or dps is invalid");
            return;
        }
        byte[] datas = TuyaDataPacket.generateDpsData(combine.dpIdList, combine.dpTypeList, combine.valueList);
        X2Request x2Request = new X2Request.Builder()
                .setAck_sn(0)
                .setCode(2)
                .setInput(datas)
                .setInputLength(datas.length)
                .setSecretKey(getSecretKey5())
                .setSecurityFlag(5)
                .setXResponse(new XResponse() {
                    // The caller is answered from the request's own result, not from the device's
                    // code 2 reply.
                    @Override
                    public void onError(Exception e) {
                        L.e(TAG, "onError: " + e.getMessage());
                        saveConfigLog("[publish] error " + e.getMessage());
                        iControlCallback.onError("error", e.getMessage());
                    }

                    @Override
                    public void onCommandSuccess() {
                        L.d(TAG, "onCommandSuccess() called");
                        saveConfigLog("[publish] onCommandSuccess ");
                        iControlCallback.onSuccess();
                    }
                })
                .builder();
        addXRequest(x2Request);
    }

    @Override
    public void unbindDevice(final IResultCallback iControlCallback) {
        X2Request x2Request = new X2Request.Builder()
                .setAck_sn(0)
                .setCode(5)
                .setInput(new byte[0])
                .setInputLength(0)
                .setSecretKey(getSecretKey5())
                .setSecurityFlag(5)
                .setXResponse(new XResponse() {
                    @Override
                    public void onError(Exception e) {
                        L.e(TAG, "onError: " + e.getMessage());
                        iControlCallback.onError("error", e.getMessage());
                        onDestroy();
                    }

                    @Override
                    public void onCommandSuccess() {
                        L.d(TAG, "onCommandSuccess() called");
                        iControlCallback.onSuccess();
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onDestroy();
                            }
                        }, 1000);
                    }
                })
                .builder();
        addXRequest(x2Request);

    }

    @Override
    public void resetFactory(final IResultCallback iControlCallback) {
        L.d(TAG, "resetFactory() called with: " + "iControlCallback = [" + iControlCallback + "]");
        X2Request x2Request = new X2Request.Builder()
                .setAck_sn(0)
                .setCode(6)
                .setInput(new byte[0])
                .setInputLength(0)
                .setSecretKey(getSecretKey5())
                .setSecurityFlag(5)
                .setXResponse(new XResponse() {
                    @Override
                    public void onError(Exception e) {
                        L.e(TAG, "onError: " + e.getMessage());
                        iControlCallback.onError("error", e.getMessage());
                        onDestroy();
                    }

                    @Override
                    public void onCommandSuccess() {
                        L.d(TAG, "onCommandSuccess() called");
                        iControlCallback.onSuccess();
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onDestroy();
                            }
                        }, 1000);
                    }
                })
                .builder();
        addXRequest(x2Request);
    }

    @Override
    public void deviceFirmwareUpgrade(String binPackagePath, String version, OnBleUpgradeListener listener) {
        // A new model is created only when no OTA is running, so a repeat call during an upgrade
        // keeps the current model and its progress.
        if (!isOtaStatus()) {
            mUpdateModel = new BLEUpgradeV3DataModel(mHandler, version, binPackagePath);
        }
        super.deviceFirmwareUpgrade(listener);
    }

    @Override
    public void startDataChannel(DataChannelListener listener) {
        listener.onFail(-1, "not support");
    }

    @Override
    public void stopDataChannel() {

    }

    /**
     * Ack body is one byte, 0 for success and 1 for failure, sent with the report's own code and
     * its sn as ack_sn.
     */
    private void replayDpsReportAck(int code, int ack_sn, boolean success) {
        byte[] input = new byte[1];
        input[0] = success ? (byte) 0x00 : (byte) 0x01;
        X2Request x2Request = new X2Request.Builder()
                .setAck_sn(ack_sn)
                .setCode(code)
                .setInput(input)
                .setInputLength(input.length)
                .setSecretKey(getSecretKey5())
                .setSecurityFlag(5)
                .setXResponse(new XResponse() {
                    @Override
                    public void onError(Exception e) {
                        L.e(TAG, "onError: " + e.getMessage());
                    }

                    @Override
                    public void onCommandSuccess() {
                        L.d(TAG, "onCommandSuccess() called");
                    }
                })
                .builder();
        addXRequest(x2Request);
    }

    /**
     * Gets the time from the server, then answers with code 32785 (digit timestamp) or 32786
     * (field bytes). On failure it only logs and the device gets no reply. The server value is
     * multiplied by 1000 before use as milliseconds.
     */
    private void requestTime(final int ack_sn, final int code) {
        mBusiness.getTime(new Business.ResultListener<Long>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Long aLong, String s) {
                L.e(TAG, "getTime onFailure code = " + businessResponse.getErrorCode() + ", msg = " + businessResponse.getErrorMsg());
                saveConfigLog("getTime onFailure code = " + businessResponse.getErrorCode() + ", msg = " + businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Long aLong, String s) {
                L.d(TAG, "onSuccess() called with: " + "businessResponse = [" + businessResponse + "], aLong = [" + aLong + "], s = [" + s + "]");
                saveConfigLog("update Time = " + aLong);
                if (code == 32785) {
                    sendTimestampToDevice(aLong * 1000, ack_sn);
                } else if (code == 32786) {
                    sendTimeToDevice(aLong * 1000, ack_sn);
                }
            }
        });
    }


    /**
     * Left-pads the decimal millisecond value with zeros to 13 digits: 5000 becomes 0000000005000.
     * A value with 13 or more digits is left unchanged. The digits, converted by ASCUtils, are
     * followed by the TimeZoneUtils zone value as two-byte output.
     */
    private void sendTimestampToDevice(long time, int ack_sn) {
        String stringTime = String.valueOf(time);
        StringBuilder sb = new StringBuilder(stringTime);
        for (int i = stringTime.length(); i < 13; i++) {
            sb.insert(0, "0");
        }
        byte[] timeBa = ASCUtils.stringToByte(sb.toString());
        byte[] zoneByte = TByteUtil.int2TwoBytes(TimeZoneUtils.getTimeZoneIntValueBy100Times());
        saveConfigLog("update Time = " + sb.toString() + ",zone=  " + TimeZoneUtils.getTimeZoneIntValueBy100Times());

        byte[] input = ByteUtil.mergeBytes(timeBa, zoneByte);
        X2Request x2Request = new X2Request.Builder()
                .setAck_sn(ack_sn)
                .setCode(32785)
                .setInput(input)
                .setInputLength(input.length)
                .setSecretKey(getSecretKey5())
                .setSecurityFlag(5)
                .setXResponse(new XResponse() {
                    @Override
                    public void onError(Exception e) {
                        L.e(TAG, "onError: " + e.getMessage());
                    }

                    @Override
                    public void onCommandSuccess() {
                        L.d(TAG, "onCommandSuccess() called");
                    }
                })
                .builder();
        addXRequest(x2Request);
    }

    /**
     * 获取目标时间的设备端所需的各个字段
     */
    private void sendTimeToDevice(long time, int ack_sn) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);

        //设备所需要的各字段值
        int year = calendar.get(Calendar.YEAR) - 2000;
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        int week = calendar.get(Calendar.DAY_OF_WEEK) - 1;

        saveConfigLog("update2 Time  year = " + year
                + ",month = " + month
                + ",day = " + day
                + ",hour = " + hourOfDay
                + ",min = " + minute
                + ",sec = " + second
                + ",week= " + week
                + ", zone = " + TimeZoneUtils.getTimeZoneIntValueBy100Times());
        // Each field is cast to a byte, which keeps only its low 8 bits. The seven field bytes are
        // followed by the same zone bytes used in the timestamp reply.
        byte[] timeBa = new byte[7];
        timeBa[0] = (byte) year;
        timeBa[1] = (byte) month;
        timeBa[2] = (byte) day;
        timeBa[3] = (byte) hourOfDay;
        timeBa[4] = (byte) minute;
        timeBa[5] = (byte) second;
        timeBa[6] = (byte) week;
        byte[] zoneByte = TByteUtil.int2TwoBytes(TimeZoneUtils.getTimeZoneIntValueBy100Times());
        byte[] input = ByteUtil.mergeBytes(timeBa, zoneByte);
        X2Request x2Request = new X2Request.Builder()
                .setAck_sn(ack_sn)
                .setCode(32786)
                .setInput(input)
                .setInputLength(input.length)
                .setSecretKey(getSecretKey5())
                .setSecurityFlag(5)
                .setXResponse(new XResponse() {
                    @Override
                    public void onError(Exception e) {
                        L.e(TAG, "onError: " + e.getMessage());
                    }

                    @Override
                    public void onCommandSuccess() {
                        L.d(TAG, "onCommandSuccess() called");
                    }
                })
                .builder();
        addXRequest(x2Request);
    }

}
