/*
 * Shows a bottom-anchored ordering popup that leads the user from a product list (step one) to a
 * list of payment methods (step two). It then hands the chosen product and method to
 * PayMethod.purchase along with the caller's OrderCallBack. The list constructor filters and sorts
 * the given products and opens on step one, while the single-product constructor builds the
 * payment list at once and goes straight to step two. Both adapters read the dialog's own fields
 * mProducts and mPaymentMethodList, so replacing those fields changes what the lists draw on their
 * next refresh. The chosen payment is held only as an index into mPaymentMethodList, and show and
 * dismiss dim and restore the host window and move the player through MainActivity.
 */
package com.talletia.iptvclient.android.mobile.order.helper.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.androidsdk.common.config.ConfigMgr;
import com.talletia.androidsdk.service.bean.Product;
import com.talletia.iptvclient.android.mobile.MainActivity;
import com.talletia.iptvclient.android.mobile.order.helper.OrderCallBack;
import com.talletia.iptvclient.android.mobile.order.helper.ThirdPlatformPaymentMethod;

import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import uni.jdxt.app.R;

import unnamed.OrderParams;
import unnamed.EpgPaymentMethod;
import unnamed.PayMethod;
import unnamed.PhonePayMethod;
import unnamed.LoginInfoHelper;
import unnamed.ViewUtils3;

public class CommonOrderProductDialog extends PopupWindow {
    private static final String TAG = "CommonOrderProductDialog";

    /**
     * Host activity. show and dismiss cast it to MainActivity, so passing any other Activity fails
     * there with a ClassCastException.
     */
    private Activity mActivity;

    /**
     * Optional listener. Only the step-one cancel button notifies it; every other way of closing
     * the popup dismisses without calling it.
     */
    private IOrderCancel mIOrderCancel;

    private ProductAdapter mProductsAdapter;

    /**
     * Product list panel. bindWidgets shows it and hides step two, and productSelected swaps the
     * two.
     */
    private LinearLayout mStepOneLayout;

    private LinearLayout mStepTwoLayout;

    private Button mStepTwoConfirmBtn;

    private Button mBtnPaymentConfirm;

    private TextView mTxtPrice;

    private TextView mTxtDesc;

    private TextView mTxtValid;

    private TextView mTxtCancelPayment;

    private RelativeLayout mRlCancelPayment;

    private ListView mProductListView;

    private ListView mPaymentMethodListView;

    /**
     * Product that both confirm buttons pass to purchase. Only productSelected sets it, so it
     * stays null until a product is chosen.
     */
    private Product mSelectedProduct = null;

    private PaymentMethodAdapter mPaymentMethodAdapter;

    /**
     * Position in mPaymentMethodList of the checked radio button. It is not reset when the list is
     * rebuilt, so the confirm handlers compare it with the list size before using it.
     */
    private int mPaymentMethodSelectedIndex = 0;

    /**
     * Payment methods for the selected product. initThirdPlatformPayList replaces the list, and
     * the EPG-only order path appends to it.
     */
    private ArrayList<PayMethod> mPaymentMethodList = new ArrayList<PayMethod>();

    private View mConentView;

    private LayoutInflater mInflater;

    /**
     * The same list object the caller passed in, so the constructor's filtering and fee sort
     * change the caller's list too. It stays null in the single-product constructor, where the
     * product adapter then reports zero rows.
     */
    private ArrayList<Product> mProducts;

    private OrderCallBack mOrderCallBack;

    /**
     * True only when the login extra Is_Support_WeChat equals "1". It adds the weixin method to
     * every payment list that includes third-party methods.
     */
    private boolean mIsSupportWeChatPay = false;

    /**
     * Order context copied from OrderParams and passed to each PayMethod. The single-product
     * constructor leaves these four codes as empty strings.
     */
    private String mContentType = "";

    private String mColumnCode = "";

    private String mProgramCode = "";

    private String mTelecomCode = "";

    private String mStrProgramName;

    private String mRecommendtype;

    /**
     * Carrier code that decides which payment methods initThirdPlatformPayList offers. The values
     * 0, 1 and 2 are handled, and any other value gives an empty list.
     */
    private int mCarrerType;

    /**
     * 直接显示指定产品的支付方式选择.
     */
    @SuppressLint({ "InflateParams", "NewApi" })
    public CommonOrderProductDialog(Activity activity, Product product, int carrerType, OrderCallBack callback) {
        // Builds the popup for one known product and skips the product list. It creates the
        // payment methods for the given carrier type and calls productSelected, which shows step
        // two. The price is the fee string read as whole cents times 0.01: fee "1500" gives 15.0
        // and the text "15.00", and a non-numeric fee throws NumberFormatException.
        mCarrerType = carrerType;
        mStrProgramName = "";
        mRecommendtype = "";
        mOrderCallBack = callback;
        mActivity = activity;
        mInflater = (LayoutInflater) mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mConentView = mInflater.inflate(R.layout.video_popup_common_order, null);

        // 设置视图
        this.setContentView(mConentView);

        // 设置弹出窗口的宽度
        this.setWidth(LayoutParams.MATCH_PARENT);

        // 设置弹出窗口的高度
        this.setHeight(LayoutParams.WRAP_CONTENT);

        // 点击外边弹出窗口消失
        this.setOutsideTouchable(true);
        this.setFocusable(true);

        // 设置动画
        this.setAnimationStyle(R.style.mypopwindow_anim_bottom_up);
        if (TextUtils.equals(LoginInfoHelper.getLoginExtraStatic("Is_Support_WeChat"), "1")) {
            mIsSupportWeChatPay = true;
        }
        // bindWidgets must run before bindListeners and productSelected, because both use the
        // buttons and text views it looks up.
        bindWidgets();
        bindListeners();

        // 选择支付方式
        initThirdPlatformPayList(product, carrerType);
        productSelected(product, String.format("%.2f",
                Float.valueOf(Integer.valueOf(product.getFee()).intValue() * 0.01f)));

    }

    /**
     * Builds the popup for a list of products and opens on step one. The products argument must be
     * an ArrayList, because it is cast and kept as mProducts. The constructor then filters and
     * sorts that same list in place.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    @SuppressLint({ "InflateParams", "NewApi" })
    public CommonOrderProductDialog(Activity activity, List<Product> products, OrderCallBack callback, OrderParams param) {
        super(activity);

        mContentType = param.getContentType();
        mColumnCode = param.getColumnCode();
        mProgramCode = param.getProgramCode();
        mTelecomCode = param.getTelecomCode();
        mCarrerType = Integer.valueOf(param.getCarrerType());
        mStrProgramName = param.getProgramName();
        mRecommendtype = param.getRecommendType();
        mOrderCallBack = callback;
        mActivity = activity;
        mProducts = (ArrayList<Product>)products;
        mInflater = (LayoutInflater) mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mConentView = mInflater.inflate(R.layout.video_popup_common_order, null);

        // Products with autocontinueoption "1" are dropped unless the UseXingTVOrder config is "1"
        // or the carrier type is 1. If dropping them would leave nothing, for example when every
        // product has the flag, the list is kept unchanged rather than emptied. Example: with
        // three products and one flagged, tempProducts holds two and retainAll removes the flagged
        // one.
        if (!"1".equals(ConfigMgr.getConfigValue("UseXingTVOrder", "0"))) {
            if (mCarrerType != 1) {
                ArrayList<Product> tempProducts = new ArrayList<Product>();
                int nSize = mProducts.size();
                Product product = null;
                for (int i = 0; i < nSize; i++) {
                    product = mProducts.get(i);
                    if (!TextUtils.equals(product.getAutocontinueoption(), "1")) {
                        tempProducts.add(product);
                    }
                }
                if (tempProducts.size() != 0) {
                    mProducts.retainAll(tempProducts);
                }
            }
        }
        // 设置视图
        this.setContentView(mConentView);

        // 设置弹出窗口的宽度
        this.setWidth(LayoutParams.MATCH_PARENT);

        // 设置弹出窗口的高度
        this.setHeight(LayoutParams.WRAP_CONTENT);

        // 设置背景
        this.setBackgroundDrawable(new BitmapDrawable());

        // 点击其他地方消失
        this.setOutsideTouchable(true);

        this.setFocusable(true);

        // 设置动画
        this.setAnimationStyle(R.style.mypopwindow_anim_bottom_up);
        if (TextUtils.equals(LoginInfoHelper.getLoginExtraStatic("Is_Support_WeChat"), "1")) {
            mIsSupportWeChatPay = true;
        }

        // Sorting happens before bindWidgets, so the product adapter's first draw already sees
        // fees in ascending order.
        sortProductsByFree();
        bindWidgets();
        bindListeners();
    }

    /**
     * Returns 90% of the full display height, including system bars, obtained through reflection
     * on Display.getRealMetrics. For example, 1920 px gives 1728. Falls back to Display.getMetrics
     * if the reflective call fails.
     */
    @SuppressLint({ "NewApi", "InlinedApi" })
    private int getMaxHeight() {
        int nMaxHeight = 0;
        WindowManager windowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        try {
            @SuppressWarnings("rawtypes")
            Class c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            nMaxHeight = dm.heightPixels;
            nMaxHeight = (nMaxHeight * 9) / 10;
        } catch (Exception e) {
            e.printStackTrace();
            display.getMetrics(dm);
            nMaxHeight = (dm.heightPixels * 9) / 10;
        }
        return nMaxHeight;
    }

    private void initThirdPlatformPayList(Product product, int carrerType) {
        // Always replaces the list with a new one before filling it. Carrier 0 gives weixin (if
        // supported) then alipay. Carrier 1 gives the phone payment first, then hebao, weixin (if
        // supported) and alipay. Carrier 2 gives hebao, weixin (if supported) and alipay. A
        // product with autocontinueoption "1" gets only the phone payment under carrier 1 and an
        // empty list under carriers 0 and 2.
        mPaymentMethodList = new ArrayList<PayMethod>();
        if (carrerType == 0) {
            if (!TextUtils.equals(product.getAutocontinueoption(), "1")) {
                if (mIsSupportWeChatPay) {
                    PayMethod WechatPayment = new ThirdPlatformPaymentMethod(mActivity, mContentType, mColumnCode,
                            mProgramCode, mTelecomCode, mStrProgramName, "weixin");
                    mPaymentMethodList.add(WechatPayment);
                }
                PayMethod ALiPayment = new ThirdPlatformPaymentMethod(mActivity, mContentType, mColumnCode, mProgramCode,
                        mTelecomCode, mStrProgramName, "alipay");
                mPaymentMethodList.add(ALiPayment);
            }
        } else if (carrerType == 1) {
            // The phone method is added before the autocontinue check, so it is always at index 0,
            // which is where the initial selection index points.
            PayMethod paymentMethod = new PhonePayMethod(mActivity, mContentType, mColumnCode, mTelecomCode, mRecommendtype, mStrProgramName);
            mPaymentMethodList.add(paymentMethod);
            if (!TextUtils.equals(product.getAutocontinueoption(), "1")) {
                PayMethod HePayment = new ThirdPlatformPaymentMethod(mActivity, mContentType, mColumnCode, mProgramCode,
                        mTelecomCode, mStrProgramName, "hebao");
                mPaymentMethodList.add(HePayment);
                if (mIsSupportWeChatPay) {
                    PayMethod WechatPayment = new ThirdPlatformPaymentMethod(mActivity, mContentType, mColumnCode,
                            mProgramCode, mTelecomCode, mStrProgramName, "weixin");
                    mPaymentMethodList.add(WechatPayment);
                }
                PayMethod ALiPayment = new ThirdPlatformPaymentMethod(mActivity, mContentType, mColumnCode, mProgramCode,
                        mTelecomCode, mStrProgramName, "alipay");
                mPaymentMethodList.add(ALiPayment);
            }
        } else if (carrerType == 2) {
            if (!TextUtils.equals(product.getAutocontinueoption(), "1")) {
                PayMethod HePayment = new ThirdPlatformPaymentMethod(mActivity, mContentType, mColumnCode, mProgramCode,
                        mTelecomCode, mStrProgramName, "hebao");
                mPaymentMethodList.add(HePayment);
                if (mIsSupportWeChatPay) {
                    PayMethod WechatPayment = new ThirdPlatformPaymentMethod(mActivity, mContentType, mColumnCode,
                            mProgramCode, mTelecomCode, mStrProgramName, "weixin");
                    mPaymentMethodList.add(WechatPayment);
                }
                PayMethod ALiPayment = new ThirdPlatformPaymentMethod(mActivity, mContentType, mColumnCode, mProgramCode,
                        mTelecomCode, mStrProgramName, "alipay");
                mPaymentMethodList.add(ALiPayment);
            }
        }
    }

    @SuppressWarnings("deprecation")
    private void bindWidgets() {
        // Looks up the widgets in the inflated content view. The adapters created here read
        // mProducts and mPaymentMethodList each time the lists draw, not once at creation.
        mStepOneLayout = (LinearLayout) mConentView.findViewById(R.id.order_one_step);
        mStepTwoLayout = (LinearLayout) mConentView.findViewById(R.id.order_two_step);

        // 这是所有产品包
        mProductListView = (ListView) mConentView.findViewById(R.id.product_list);
        mProductsAdapter = new ProductAdapter(mActivity);
        mProductListView.setAdapter(mProductsAdapter);

        mStepTwoConfirmBtn = (Button) mConentView.findViewById(R.id.step_two_btn_confirm);
        mPaymentMethodListView = (ListView) mConentView.findViewById(R.id.payment_method_list);
        mPaymentMethodAdapter = new PaymentMethodAdapter(mActivity);
        mPaymentMethodListView.setAdapter(mPaymentMethodAdapter);

        // 三步支付的布局
        mTxtPrice = (TextView) mConentView.findViewById(R.id.payment_price);
        mTxtDesc = (TextView) mConentView.findViewById(R.id.payment_product_desc);
        mTxtValid = (TextView) mConentView.findViewById(R.id.payment_product_valid_date);
        mBtnPaymentConfirm = (Button) mConentView.findViewById(R.id.payment_btn_confirm);
        mTxtCancelPayment = (TextView) mConentView.findViewById(R.id.txt_cancel_payment);

        // 粗体显示
        mTxtPrice.getPaint().setFakeBoldText(true);
        mTxtDesc.getPaint().setFakeBoldText(true);
        mTxtValid.getPaint().setFakeBoldText(true);
        mTxtCancelPayment.getPaint().setFakeBoldText(true);

        // 三步支付布局的取消区域
        mRlCancelPayment = (RelativeLayout) mConentView.findViewById(R.id.rl_cancel_payment);
        mTxtCancelPayment = (TextView) mConentView.findViewById(R.id.txt_cancel_payment);

        // ADAPT
        ViewUtils3.adapt(mConentView.findViewById(R.id.order_layout));
        ViewUtils3.adapt(mConentView.findViewById(R.id.order_one_step));
        ViewUtils3.adapt(mConentView.findViewById(R.id.step_one_title));
        ViewUtils3.adapt(mConentView.findViewById(R.id.step_one_line_1));
        // Measures the panels and may cap the popup height. It runs again from productSelected
        // once step two is visible.
        setProdutListHeight();
        ViewUtils3.adapt(mConentView.findViewById(R.id.step_one_line_2));
        ViewUtils3.adapt(mConentView.findViewById(R.id.step_one_cancel_btn));
        ViewUtils3.adapt(mConentView.findViewById(R.id.order_two_step));
        ViewUtils3.adapt(mConentView.findViewById(R.id.step_two_title));
        ViewUtils3.adapt(mConentView.findViewById(R.id.step_two_line_1));
        ViewUtils3.adapt(mConentView.findViewById(R.id.payment_method_list));
        ViewUtils3.adapt(mConentView.findViewById(R.id.step_two_line_2));
        ViewUtils3.adapt(mConentView.findViewById(R.id.step_two_bottom));
        ViewUtils3.adapt(mConentView.findViewById(R.id.step_two_btn_confirm));
        ViewUtils3.adapt(mConentView.findViewById(R.id.step_two_line_3));
        ViewUtils3.adapt(mConentView.findViewById(R.id.step_two_btn_cancel));

        ViewUtils3.adapt(mConentView.findViewById(R.id.rl_cancel_payment));
        ViewUtils3.adapt(mConentView.findViewById(R.id.txt_cancel_payment));
        ViewUtils3.adapt(mConentView.findViewById(R.id.img_payment_bill));
        ViewUtils3.adapt(mConentView.findViewById(R.id.payment_price));
        ViewUtils3.adapt(mConentView.findViewById(R.id.payment_product_desc));
        ViewUtils3.adapt(mConentView.findViewById(R.id.payment_product_valid_date));
        ViewUtils3.adapt(mConentView.findViewById(R.id.payment_btn_confirm));

        // Starts on step one; productSelected later hides it and shows step two.
        mStepOneLayout.setVisibility(View.VISIBLE);
        mStepTwoLayout.setVisibility(View.GONE);
    }

    /**
     * 描述：重新设置商品列表的高度.
     */
    public void setProdutListHeight() {
        // Measures both panels with no height limit and their current width as the upper bound,
        // then takes the taller one. Only if that exceeds getMaxHeight does it cap the popup
        // height at that limit. Example: panels of 2000 and 800 px against a limit of 1728 set the
        // height to 1728, while panels of 900 and 800 leave the WRAP_CONTENT height from the
        // constructor. The height is never set back, so once capped it stays capped.
        int nMaxStepOneHeight = 0;
        int nMaxStepTwoHeight = 0;
        if (mStepOneLayout != null) {
            mStepOneLayout.measure(View.MeasureSpec.makeMeasureSpec(mStepOneLayout.getWidth(),
                    View.MeasureSpec.AT_MOST), View.MeasureSpec.UNSPECIFIED);
            nMaxStepOneHeight = mStepOneLayout.getMeasuredHeight();
        }
        if (mStepTwoLayout != null) {
            mStepTwoLayout.measure(View.MeasureSpec.makeMeasureSpec(mStepTwoLayout.getWidth(),
                    View.MeasureSpec.AT_MOST), View.MeasureSpec.UNSPECIFIED);
            nMaxStepTwoHeight = mStepTwoLayout.getMeasuredHeight();
        }
        int nScreenHeight = getMaxHeight();
        nMaxStepOneHeight = nMaxStepOneHeight > nMaxStepTwoHeight ? nMaxStepOneHeight : nMaxStepTwoHeight;
        if (nMaxStepOneHeight > nScreenHeight) {
            this.setHeight(nScreenHeight);
        }
    }

    private void bindListeners() {
        // 取消按钮事件
        Button stepOneCancelBtn = (Button) mConentView.findViewById(R.id.step_one_cancel_btn);
        // This is the only path that calls IOrderCancel.onCancel, and the call runs before the
        // popup closes.
        stepOneCancelBtn.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                if (mIOrderCancel != null) {
                    mIOrderCancel.onCancel();
                }
                dismiss();
            }
        });

        // Closes the popup, then buys mSelectedProduct with the checked method. If the index is
        // past the end of the list, for example when the list is empty, nothing is bought and the
        // popup just closes.
        mStepTwoConfirmBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dismiss();
                if (mPaymentMethodSelectedIndex < mPaymentMethodList.size()) {
                    mPaymentMethodList.get(mPaymentMethodSelectedIndex).purchase(mSelectedProduct, mOrderCallBack);
                }

            }
        });

        // Uses the same purchase path as the step-two confirm button, for the pay button of the
        // third-step layout.
        mBtnPaymentConfirm.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dismiss();
                if (mPaymentMethodSelectedIndex < mPaymentMethodList.size()) {
                    mPaymentMethodList.get(mPaymentMethodSelectedIndex).purchase(mSelectedProduct, mOrderCallBack);
                }
            }
        });

        Button stepTwoCancelBtn = (Button) mConentView.findViewById(R.id.step_two_btn_cancel);
        // This button and the cancel text only close the popup; neither sends a cancel
        // notification.
        stepTwoCancelBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });

        mTxtCancelPayment.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * Parent view last passed to show; it is only assigned there.
     */
    private View mTokenView;

    /**
     * The Interface IOrderCancel.
     */
    public interface IOrderCancel {

        /**
         * Called only by the step-one cancel button, before dismiss.
         */
        void onCancel();
    }

    /**
     * To show the popupWindow.
     * 
     * @param v
     *            the parent view.
     */
    public void show(View v) {
        mTokenView = v;
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        Window window = mActivity.getWindow();
        if (window != null) {
            // Dims the whole activity window to half opacity while the popup is up; dismiss
            // restores it to 1.0.
            WindowManager.LayoutParams params = window.getAttributes();
            params.alpha = 0.5f;
            window.setAttributes(params);
        }
        ((MainActivity) mActivity).movePlayerOut();
        // In landscape the content view requests immersive full screen with the navigation bar
        // hidden, so the popup keeps the system bars hidden. dismiss clears these flags again.
        if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.mConentView
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        // Anchored to the bottom edge of the window that holds v, with no offset.
        this.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    @SuppressLint("NewApi")
    @Override
    public void dismiss() {
        // Undoes what show did: it restores the window opacity, moves the player back with
        // movePlayer(0) and clears the system UI flags before the popup closes. The confirm
        // buttons and the EPG order path close through this method, so they run these steps too.
        Window window = mActivity.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.alpha = 1.0f;
            window.setAttributes(params);
        }
        ((MainActivity) mActivity).movePlayer(0);
        this.mConentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        super.dismiss();
    }

    private void productSelected(Product selectedProduct, String price) {
        // Switches to step two for the given product. The price arrives already formatted and is
        // shown on the step-two confirm button. Prefixed with the fullwidth currency sign U+FFE5,
        // it is also shown on the payment price and pay button, so "15.00" becomes "￥ 15.00". The
        // description and valid-date lines are rebuilt from the product, and the height is
        // recomputed because the visible panel changed.
        mSelectedProduct = selectedProduct;
        mStepOneLayout.setVisibility(View.GONE);
        mStepTwoLayout.setVisibility(View.VISIBLE);

        mStepTwoConfirmBtn.setText(String.format(mActivity.getString(R.string.order_confirm_old),
                price));

        String productPrice = "\uffe5 " + price;
        mBtnPaymentConfirm.setText(String.format(mActivity.getString(R.string.payment_confirm_pay),
                productPrice));

        mTxtPrice.setText(productPrice);
        String productDesc = mSelectedProduct.getProductdesc();
        mTxtDesc.setText(mActivity.getString(R.string.payment_order_product_desc)
                + " "
                + productDesc);
        mTxtValid.setText(mActivity.getString(R.string.payment_order_valid_date)
                + " "
                + parseValidDate(mSelectedProduct.getRentalterm(), mSelectedProduct.getRentalunit()));
        setProdutListHeight();
    }

    /**
     * 描述：获取有效期.
     */
    private String getValidDate(String purChaseType, String rentalTerm, String rentalUnit) {
        // Purchase types "1" and "3" give order_descrip1, then the duration, then order_descrip3.
        // Any other type, including null, puts the duration first, followed by order_descrip3 and
        // order_descrip2.
        StringBuilder result = new StringBuilder();
        if (TextUtils.equals(purChaseType, "1") || TextUtils.equals(purChaseType, "3")) {
            result.append(mActivity.getString(R.string.order_descrip1));
            result.append(parseValidDate(rentalTerm, rentalUnit));
            result.append(mActivity.getString(R.string.order_descrip3));
        } else {
            result.append(parseValidDate(rentalTerm, rentalUnit));
            result.append(mActivity.getString(R.string.order_descrip3));
            result.append(mActivity.getString(R.string.order_descrip2));
        }
        return result.toString();
    }

    private String parseValidDate(String rentalTerm, String rentalUnit) {
        // Turns a term and a unit code into text made of the term followed by the unit string for
        // that code. Codes 3 and 7 parse the term as an int first, so a non-numeric term throws
        // NumberFormatException there. The other codes copy the term as given. An unknown or null
        // unit falls back to the minutes string.
        StringBuilder result = new StringBuilder();
        if ("1".equals(rentalUnit)) {
            result.append(rentalTerm);
            result.append(mActivity.getString(R.string.time_day));
        } else if ("2".equals(rentalUnit)) {
            result.append(rentalTerm);
            result.append(mActivity.getString(R.string.time_week));
        } else if ("3".equals(rentalUnit)) {
            int duration = Integer.valueOf(rentalTerm);
            result.append(String.format("%1$s", duration));
            result.append(mActivity.getString(R.string.time_month));
        } else if ("4".equals(rentalUnit)) {
            result.append(rentalTerm);
            result.append(mActivity.getString(R.string.time_half_year));
        } else if ("5".equals(rentalUnit)) {
            // Code 5 shows the same month unit as code 3, but copies the term without parsing it.
            result.append(rentalTerm);
            result.append(mActivity.getString(R.string.time_month));
        } else if ("6".equals(rentalUnit)) {
            result.append(rentalTerm);
            result.append(mActivity.getString(R.string.time_hour));
        } else if ("7".equals(rentalUnit)) {
            // Code 7 converts minutes to whole hours, rounded down but never below 1. A term of
            // 150 gives 2 hours, and 30 gives 0, which is raised to 1.
            int duration = Integer.valueOf(rentalTerm);
            duration = duration / 60;
            if (duration < 1) {
                duration = 1;
            }
            result.append(String.format("%1$s", duration));
            result.append(mActivity.getString(R.string.time_hour));
        } else if ("8".equals(rentalUnit)) {
            result.append(rentalTerm);
            result.append(mActivity.getString(R.string.time_season));
        } else {
            result.append(rentalTerm);
            result.append(mActivity.getString(R.string.time_min));
        }
        return result.toString();
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    private void sortProductsByFree() {
        // Sorts mProducts in place by ascending numeric fee. Collections.sort is stable, so
        // products with equal fees keep their relative order. A null fee throws
        // NullPointerException, and a non-numeric fee throws NumberFormatException.
        ProductFeeComparator mc = new ProductFeeComparator();
        Collections.sort(mProducts, (Comparator) mc);
    }

    /**
     * @param iOrderCancel
     *            the iOrderCancel to set.
     */
    public void setiOrderCancel(IOrderCancel iOrderCancel) {
        // Must be set before the step-one cancel button is used, or the cancel is not reported.
        mIOrderCancel = iOrderCancel;
    }

    /**
     * A raw Comparator, so compare casts both arguments to Product. The sort only passes it
     * elements of mProducts.
     */
    class ProductFeeComparator implements Comparator {
        public int compare(Object object1, Object object2) {// 实现接口中的方法
            Product p1 = (Product) object1; // 强制转换
            Product p2 = (Product) object2;
            return compareFee(p1, p2);
        }

        public int compareFee(Product p1, Product p2) {
            // Fees are compared as doubles, so "900" sorts before "1500", which a string
            // comparison would reverse.
            double fee1 = Double.parseDouble(p1.getFee());
            double fee2 = Double.parseDouble(p2.getFee());
            return Double.compare(fee1, fee2);
        }
    }

    /**
     * Shows mPaymentMethodList as radio rows. Each row's checked state is recomputed from
     * mPaymentMethodSelectedIndex every time it is drawn.
     */
    class PaymentMethodAdapter extends BaseAdapter {
        /** The inflater. */
        private LayoutInflater inflater;

        /**
         * Instantiates a new payment method adapter.
         * 
         * @param context
         *            the context
         */
        public PaymentMethodAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Reads the dialog's field on each call, so a list replaced by
            // initThirdPlatformPayList is picked up on the next layout pass.
            return mPaymentMethodList == null ? 0 : mPaymentMethodList.size();
        }

        @Override
        public Object getItem(int position) {
            return mPaymentMethodList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh holder is built on each call, but a recycled row swaps in its tagged holder.
            // Only newly inflated rows look up their views and run the adapt calls.
            PaymentMethodViewHolder holder = new PaymentMethodViewHolder();
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.payment_method_item, null);
                holder.layout = (RelativeLayout) convertView.findViewById(R.id.payment_method_item_layout);
                holder.radioButton = (RadioButton) convertView.findViewById(R.id.radio_btn);
                holder.nameText = (TextView) convertView.findViewById(R.id.payment_method_name);
                holder.descText = (TextView) convertView.findViewById(R.id.payment_method_desc);
                holder.icon = (ImageView) convertView.findViewById(R.id.img_payment_method);

                ViewUtils3.adapt(convertView);
                ViewUtils3.adapt(convertView.findViewById(R.id.payment_method_item_layout));
                ViewUtils3.adapt(convertView.findViewById(R.id.ll_payment_method_item_layout));
                ViewUtils3.adapt(convertView.findViewById(R.id.img_payment_method));
                ViewUtils3.adapt(convertView.findViewById(R.id.payment_method_name));
                ViewUtils3.adapt(convertView.findViewById(R.id.payment_method_desc));
                ViewUtils3.adapt(convertView.findViewById(R.id.radio_btn));

                convertView.setTag(holder);
            } else {
                holder = (PaymentMethodViewHolder) convertView.getTag();

            }

            final PaymentMethodViewHolder viewholder = holder;
            // Tapping anywhere on the row checks its radio button, which then goes through the
            // change listener below.
            holder.layout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    viewholder.radioButton.setChecked(true);

                }
            });
            // Text and listeners are set again on every bind, so a recycled row shows and reports
            // its current position.
            holder.nameText.setText(mPaymentMethodList.get(position).title);
            if (TextUtils.isEmpty(mPaymentMethodList.get(position).description)) {
                holder.descText.setVisibility(View.GONE);
            } else {
                holder.descText.setVisibility(View.VISIBLE);
                holder.descText.setText(mPaymentMethodList.get(position).description);
            }
            // The icon is chosen by comparing the title with the localized wechatpay, alipay and
            // hebao_pay strings. Any other title gets payment_huafei.
            if (mPaymentMethodList.get(position).title.equals(mActivity.getResources().getString(
                    R.string.wechatpay))) {
                holder.icon.setImageResource(R.drawable.payment_weixin);
            } else if (mPaymentMethodList.get(position).title.equals(mActivity.getResources().getString(
                    R.string.alipay))) {
                holder.icon.setImageResource(R.drawable.payment_zhifubao);
            } else if (mPaymentMethodList.get(position).title.equals(mActivity.getResources().getString(
                    R.string.hebao_pay))) {
                holder.icon.setImageResource(R.drawable.payment_he);
            } else {
                holder.icon.setImageResource(R.drawable.payment_huafei);
            }
            // Checking a row stores its position and redraws the list, which unchecks every other
            // row. Uncheck events are ignored, so the index changes only when a new row is
            // checked.
            holder.radioButton.setOnCheckedChangeListener(new OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        mPaymentMethodSelectedIndex = position;
                        notifyDataSetChanged();
                    }

                }
            });
            // The listener is attached before this line. Restoring the check on a recycled row
            // that was unchecked therefore fires it with the same position, which leaves the index
            // unchanged and requests one more redraw.
            if (mPaymentMethodSelectedIndex == position) {
                holder.radioButton.setChecked(true);
            } else {
                holder.radioButton.setChecked(false);
            }
            return convertView;
        }

        class PaymentMethodViewHolder {

            /** The layout. */
            RelativeLayout layout;

            /** The radio button. */
            RadioButton radioButton;

            /** The icon. */
            ImageView icon;

            /** The name text. */
            TextView nameText;

            /** The desc text. */
            TextView descText;
        }
    }

    /**
     * Shows mProducts, already filtered and sorted by the constructor, with one row per product
     * giving its price, description, validity and an order button.
     */
    class ProductAdapter extends BaseAdapter {

        /** The inflater. */
        private LayoutInflater inflater;

        /**
         * Instantiates a new product adapter.
         * 
         * @param context
         *            the context
         */
        public ProductAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // mProducts is null in the single-product constructor, which gives zero rows there.
            return mProducts == null ? 0 : mProducts.size();
        }

        @Override
        public Object getItem(int position) {
            return mProducts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        @SuppressLint({ "InflateParams", "NewApi" })
        public View getView(final int position, View convertView, ViewGroup parent) {
            ProductViewHolder holder = new ProductViewHolder();
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.common_order_product_item, null);
                holder.orderButton = (Button) convertView.findViewById(R.id.order_btn);
                holder.freeText = (TextView) convertView.findViewById(R.id.product_free);
                holder.describeText = (TextView) convertView.findViewById(R.id.product_describe);
                holder.dateText = (TextView) convertView.findViewById(R.id.product_date);

                ViewUtils3.adapt(holder.orderButton);
                ViewUtils3.adapt(holder.freeText);
                ViewUtils3.adapt(holder.describeText);
                ViewUtils3.adapt(holder.dateText);
                ViewUtils3.adapt(convertView.findViewById(R.id.product_unit));

                convertView.setTag(holder);
            } else {
                holder = (ProductViewHolder) convertView.getTag();

            }
            final Product product = mProducts.get(position);
            // Purchase types "1" and "3" show the program name from OrderParams instead of the
            // product name.
            if (!TextUtils.equals(product.getPurchasetype(), "1")
                    && !TextUtils.equals(product.getPurchasetype(), "3")) {
                holder.describeText.setText(product.getProductname());
            } else {
                holder.describeText.setText(mStrProgramName);
            }
            // The fee is divided by the feeRate login extra, which must hold a parseable number:
            // fee "1500" with feeRate "100" gives "15.00". The single-product constructor instead
            // always multiplies by 0.01. An empty fee leaves the price blank, so the row shows
            // only the currency sign.
            float feeRate = Float.parseFloat(LoginInfoHelper.getLoginExtraStatic("feeRate"));
            String price = "";
            if (!TextUtils.isEmpty(product.getFee())) {
                int free = Integer.valueOf(product.getFee());
                DecimalFormat df = new DecimalFormat("0.00");
                price = df.format(free * 1.0f / feeRate);
            }
            holder.freeText.setText(mActivity.getString(R.string.money_unit_sign) + price);
            holder.dateText.setText(getValidDate(product.getPurchasetype(), product.getRentalterm(), product.getRentalunit()));

            // Captured for the click handler so that step two shows the same price text as the
            // row.
            final String strPrice = price;

            holder.orderButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {// IsOnlySupportEPGPayment，是否强制只用EPG支付
                    // The config defaults to "1", so unless it is set otherwise, ordering skips
                    // step two. In that case a new EPG method is appended to mPaymentMethodList
                    // and used at once to buy the product, and the popup closes after the purchase
                    // call. Each such click appends another EPG method. With any other config
                    // value, the payment list is rebuilt for this product and carrier, and the
                    // dialog moves to step two with the row's price text.
                    if ("1".equals(ConfigMgr.getConfigValue("IsOnlySupportEPGPayment", "1"))) {
                        // 仅使用EPG支付
                        PayMethod EPGPayment = new EpgPaymentMethod(mActivity, mContentType, mColumnCode,
                                mProgramCode, mRecommendtype);
                        mPaymentMethodList.add(EPGPayment);
                        PayMethod payMethod = mPaymentMethodList.get(mPaymentMethodList.indexOf(EPGPayment));
                        payMethod.purchase(product, mOrderCallBack);
                        dismiss();
                    } else {
                        // 显示支付方式选择
                        initThirdPlatformPayList(product, mCarrerType);
                        productSelected(product, strPrice);
                    }

                }
            });
            return convertView;
        }

        class ProductViewHolder {
            Button orderButton;

            TextView freeText;

            TextView describeText;

            TextView dateText;
        }

    }
}
