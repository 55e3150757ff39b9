/*
 * Adapts a Retrofit callback that carries a raw String body into a two-way listener. A 200
 * response is parsed with fastjson into a ResponseBean. The registered OnCallListener then gets
 * onResponse with that bean when its status is 1, and onFailure with a null Throwable otherwise.
 * Transport errors pass straight through with their Throwable. If no listener is set when the call
 * completes, the outcome is silently dropped.
 */
package com.unicom.zworeader.coremodule.video.net;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.AppUtils2;

public class CommentResultCall implements Callback<String> {


    /**
     * 实例化 处理标准Json返回数据 的回调，Json数据无需设置为对象
     *
     * @param context 上下文
     */
    public CommentResultCall(Context context) {
        mContext = context;
    }

    /**
     * 实例化 处理标准Json返回数据 的回调，Json数据无需设置为对象
     *
     * @param context 上下文
     * @param isShow  是否显示 服务器返回的提示信息
     */
    public CommentResultCall(Context context, boolean isShow) {
        this.isShow = isShow;
    }

    /**
     * 数据回调
     */
    public interface OnCallListener {

        /**
         * The listener receives the whole parsed envelope rather than a typed payload, so it must
         * unpack the result itself.
         */
        void onResponse(Call<String> call, Response<String> response, ResponseBean object);

        void onFailure(Call<String> call, Throwable t);
    }

    private boolean isShow = false;
    private Context mContext;
    private OnCallListener mOnCallListener;

    public void setOnCallListener(OnCallListener listener) {
        mOnCallListener = listener;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // Only a code of exactly 200 reaches parsing. Any other code, including other 2xx codes
        // such as 204, goes to onFailure with no Throwable, so the listener cannot tell it apart
        // from a rejected status.
        if (response.code() == 200) {
            if (response.isSuccessful()) {
                ResponseBean responseBean = JSON.parseObject(response.body(),ResponseBean.class);
                if (responseBean != null) {
                    if (Integer.valueOf(responseBean.getStatus()) == 1) {
                        if (isShow){
                            AppUtils2.showToast(responseBean.getMessage());
                        }
                        if (mOnCallListener != null) {
                            mOnCallListener.onResponse(call, response, responseBean);
                        }
                    } else {
                        // Unlike ResultCall, the server message is also toasted when the status is
                        // a rejection.
                        if (isShow){
                            AppUtils2.showToast(responseBean.getMessage());
                        }
                        if (mOnCallListener != null) {
                            // A null Throwable marks a rejection reported by the server, as
                            // distinct from the network failures forwarded by onFailure below.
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
