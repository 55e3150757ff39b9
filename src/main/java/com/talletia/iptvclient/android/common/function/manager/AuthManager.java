/*
 * Sends the programme's content code, content type and column code to sdk_auth.jsp, then branches
 * on the return code. "11" turns the reply's "data" array into products and opens the order
 * dialog. Any other code is converted to an int and passed straight to the pay callback. Every way
 * out of the dialog (result, failure, cancel) unlocks the screen before it notifies anyone
 * further. The dialog reads mParentView when it opens, so setParentView must be called before the
 * auth reply arrives.
 */
package com.talletia.iptvclient.android.common.function.manager;

import android.app.Activity;
import android.view.View;

import com.talletia.androidsdk.service.EpgServiceRequest;
import com.talletia.androidsdk.service.bean.Product;
import com.talletia.iptvclient.android.mobile.order.helper.OrderCallBack;
import com.talletia.iptvclient.android.mobile.order.helper.PayManager;
import com.talletia.iptvclient.android.mobile.order.helper.dialog.CommonOrderProductDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.OrderParams;
import unnamed.PayResult;
import unnamed.ProgramInfo;

/**
 * Asks the EPG whether the user may play a programme or channel. When it must be ordered first,
 * the order dialog opens with the products that unlock it; the outcome goes to the pay callback,
 * whose onFailure also carries the code of an auth that needs no order (0: may play).
 */
public class AuthManager {

    /** Told when the order dialog takes the screen and when it leaves it. */
    public interface LockScreenListener {
        void lockScreen(boolean islock);
    }

    /**
     * Compared with NOT_ORDERED.equals(returncode), so a null return code does not throw and falls
     * to the failure branch.
     */
    private static final String NOT_ORDERED = "11";

    private final Activity mActivity;
    private final ProgramInfo mProgram;
    private final PayManager.IPayCallback mPayCallback;
    private final LockScreenListener mLockScreenListener;
    /**
     * Read only when the dialog is shown. It is still null if setParentView was not called before
     * the reply came back.
     */
    private View mParentView;
    /**
     * Optional. While it is null, a cancel only unlocks the screen.
     */
    private CommonOrderProductDialog.IOrderCancel mOrderCancel;

    public AuthManager(Activity activity, ProgramInfo program, PayManager.IPayCallback payCallback,
            LockScreenListener lockScreenListener) {
        mActivity = activity;
        mProgram = program;
        mPayCallback = payCallback;
        mLockScreenListener = lockScreenListener;
    }

    public void setParentView(View parentView) {
        mParentView = parentView;
    }

    public void setOrderCancelListener(CommonOrderProductDialog.IOrderCancel orderCancel) {
        mOrderCancel = orderCancel;
    }

    /**
     * Each call sends its own asynchronous request, and each "11" reply opens its own dialog, so
     * calling twice can stack two dialogs.
     */
    public void startAuth() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("contentcode", mProgram.getProgramCode());
        params.put("contenttype", mProgram.getContentType());
        params.put("columncode", mProgram.getColumnCode());
        EpgServiceRequest.send("sdk_auth.jsp", params, new EpgServiceRequest.Callback() {
            @Override
            public void onReturn(String returncode, String errormsg, String data) {
                if (NOT_ORDERED.equals(returncode)) {
                    showOrderDialog(productsOf(data));
                } else {
                    // Success codes end here too. For example, "0" reaches onFailure as 0 and a
                    // non-numeric "abc" reaches it as -1.
                    mPayCallback.onFailure(codeOf(returncode), errormsg);
                }
            }
        });
    }

    /**
     * Integer.parseInt throws NumberFormatException for null, empty or non-numeric text, so each
     * of those becomes -1.
     */
    private static int codeOf(String returncode) {
        try {
            return Integer.parseInt(returncode);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Any exception stops the loop but keeps the products parsed before it. If the third entry
     * fails, two products are returned. Bad JSON or a missing "data" key gives an empty list, and
     * the dialog still opens with it.
     */
    private static ArrayList<Product> productsOf(String reply) {
        ArrayList<Product> products = new ArrayList<Product>();
        try {
            JSONArray data = new JSONObject(reply).getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                products.add(Product.parse(data.getJSONObject(i)));
            }
        } catch (Exception e) {
            // A reply without products leaves the list empty.
        }
        return products;
    }

    /**
     * Six programme fields are copied into the order params that the dialog sends with the order.
     */
    private void showOrderDialog(ArrayList<Product> products) {
        OrderParams params = new OrderParams();
        params.setContentType(mProgram.getContentType());
        params.setColumnCode(mProgram.getColumnCode());
        params.setProgramCode(mProgram.getProgramCode());
        params.setTelecomCode(mProgram.getTelecomCode());
        params.setProgramName(mProgram.getProgramName());
        params.setRecommendType(mProgram.getRecommendType());
        CommonOrderProductDialog dialog = new CommonOrderProductDialog(mActivity, products, new OrderCallBack() {
            @Override
            public void onResult(PayResult result) {
                // Unlocks before forwarding, so the listener learns the screen is free before the
                // pay callback runs.
                lockScreen(false);
                mPayCallback.onResult(result);
            }

            @Override
            public void onFailure(int code, String message) {
                lockScreen(false);
                mPayCallback.onFailure(code, message);
            }
        }, params);
        dialog.setiOrderCancel(new CommonOrderProductDialog.IOrderCancel() {
            @Override
            public void onCancel() {
                // The internal cancel handler always unlocks. The caller's listener is only told
                // afterwards, and only if one was set.
                lockScreen(false);
                if (mOrderCancel != null) {
                    mOrderCancel.onCancel();
                }
            }
        });
        // Locks before show, so the listener hears about the dialog before it appears.
        lockScreen(true);
        dialog.show(mParentView);
    }

    /**
     * A null listener turns both locking and unlocking into no-ops.
     */
    private void lockScreen(boolean lock) {
        if (mLockScreenListener != null) {
            mLockScreenListener.lockScreen(lock);
        }
    }
}
