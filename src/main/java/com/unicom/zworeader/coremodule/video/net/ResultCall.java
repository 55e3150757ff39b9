/*
 * Routes responses like CommentResultCall but adds a typed decode step. After a 200 response whose
 * envelope status is 1, the envelope's result string is parsed into a JSONObject and then into the
 * model class given at construction, and that instance goes to onResponse. A failed envelope
 * parse, a non-1 status or a non-200 code all end in onFailure with a null Throwable. Network
 * errors forward their Throwable. When enabled, the message toast appears only for status 1.
 */
package com.unicom.zworeader.coremodule.video.net;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.AppUtils2;

public class ResultCall<T> implements Callback<String> {


    /**
     * 实例化 处理标准Json返回数据 的回调，Json数据需要设置为对象
     *
     * @param context 上下文
     */
    public ResultCall(Context context, Class<T> classOfModel) {
        mContext = context;
        mclassOfModel = classOfModel;
    }

    /**
     * 实例化 处理标准Json返回数据 的回调，Json数据需要设置为对象
     *
     * @param context      上下文
     * @param classOfModel Json数据需要设置的T.class
     * @param isShow       是否显示 服务器返回的提示信息
     */
    public ResultCall(Context context, Class<T> classOfModel, boolean isShow) {
        // Delegates to the two-argument constructor so the context and model class are stored
        // before the toast flag is set.
        this(context, classOfModel);
        this.isShow = isShow;
    }

    /**
     * 数据回调
     */
    public interface OnCallListener {

        /**
         * object is the decoded T, or null when the result could not be read as an object or no
         * class was given; callers must cast it and check for null.
         */
        void onResponse(Call<String> call, Response<String> response, Object object);

        void onFailure(Call<String> call, Throwable t);
    }

    private boolean isShow = false;
    private Context mContext;
    private Class<T> mclassOfModel;
    private OnCallListener mOnCallListener;

    public void setOnCallListener(OnCallListener listener) {
        mOnCallListener = listener;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        if (response.code() == 200) {
            if (response.isSuccessful()) {
                ResponseBean responseBean = JSON.parseObject(response.body(),ResponseBean.class);
                if (responseBean != null) {
                    if (Integer.valueOf(responseBean.getStatus()) == 1) {
                        if (isShow){
                            AppUtils2.showToast(responseBean.getMessage());
                        }
                        // The result is round-tripped through JSONObject, so it must be a JSON
                        // object rather than an array or plain value. Its keys are then bound onto
                        // T by fastjson.
                        JSONObject vaObjectJSONObject = JSON.parseObject(responseBean.getResult());
                        if (vaObjectJSONObject != null && mclassOfModel != null) {
                            T t = JSON.parseObject(vaObjectJSONObject.toString(),mclassOfModel);
                            if (mOnCallListener != null) {
                                mOnCallListener.onResponse(call, response, t);
                            }

                        } else {
                            // A success status does not guarantee a payload: the listener still
                            // gets onResponse here, with a null object.
                            if (mOnCallListener != null) {
                                mOnCallListener.onResponse(call, response, null);
                            }
                        }
                    } else {
                        // No toast is shown on rejection, even when isShow is set.
                        if (mOnCallListener != null) {
                            mOnCallListener.onFailure(call, null);
                        }
                    }

                } else {
                    if (mOnCallListener != null) {
                        mOnCallListener.onFailure(call, null);
                    }
                }
            }
        } else {
            if (mOnCallListener != null) {
                mOnCallListener.onFailure(call, null);
            }
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        if (mOnCallListener != null) {
            mOnCallListener.onFailure(call, t);
        }
    }
}
