/*
 * Shows the VIP membership screen: one row per product from ProductManager, an order button on
 * each row whose state comes from the order records in OrderRecordManager, a validity line for the
 * account's most valid order, and a three-column grid of up to six videos from the VIP column.
 * onCreate reads the arguments and works out the carrier type, onCreateView binds the views, and
 * onActivityCreated registers with EventBus and builds the product rows before it first marks
 * their buttons. After that, OrderChangedEvent re-marks the buttons and ReturnCodeBean goes
 * through dealPayResult. Ordering goes through CommonOrderProductDialog or a phone order callback,
 * cancelling goes through SDKSubscribeMgr, and both end by refreshing the order list or leaving
 * the screen.
 */
package com.talletia.iptvclient.android.mobile.vip.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.androidsdk.log.LogEx;
import com.talletia.androidsdk.service.auth.SDKSubscribeMgr;
import com.talletia.androidsdk.service.bean.Product;
import com.talletia.androidsdk.service.bean.SubscribeInfo;
import com.talletia.androidsdk.service.bean.SubscribeReq;
import com.talletia.androidsdk.service.vod.SDKVodMgr;
import com.talletia.fragmentlib.SupportFragment;
import com.talletia.fragmentlib.helper.OnEnterAnimEndListener;
import com.talletia.iptvclient.android.common.customview.alert.dialogs.others.CustomDialog;
import com.talletia.iptvclient.android.mobile.order.bean.OrderRecordBean;
import com.talletia.iptvclient.android.mobile.order.helper.OrderCallBack;
import com.talletia.iptvclient.android.mobile.order.helper.dialog.CommonOrderProductDialog;
import com.talletia.iptvclient.android.mobile.order.phone.OrderDialogActivity;
import com.talletia.iptvclient.android.mobile.order.phone.PhoneOrderCallback;
import com.talletia.iptvclient.android.mobile.vod.adapter.AdapterRecyclerVOD;
import com.talletia.iptvclient.android.mobile.vod.fragment.ViewMoreVideosFragment;
import com.talletia.iptvclient.android.mobile.webview.fragment.MobileWebFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import uni.jdxt.app.R;

import unnamed.PopBackEvent;
import unnamed.QueryOrderHolder;
import unnamed.ReturnCodeBean;
import unnamed.PlayTypeBean;
import unnamed.OrderChangedEvent;
import unnamed.VideoBean;
import unnamed.OrderRecordManager;
import unnamed.UserPreference;
import unnamed.StatusBarUtil;
import unnamed.ToastManager;
import unnamed.LoginState;
import unnamed.PayResult;
import unnamed.ProductBean2;
import unnamed.ProductManager;
import unnamed.LoginInfoHelper;
import unnamed.ViewUtils3;
import unnamed.SkinManager;

public class VipMemberFragment extends SupportFragment {
    private static final String TAG = VipMemberFragment.class.getSimpleName();
    /**
     * Carrier type: 0 by default, 1 when the carrier is CHINA_MOBILE and the province is ANHUI, 2
     * for CHINA_MOBILE in any other province; only type 1 gets an active cancel button on
     * auto-renewed orders and an active order button on products of type "1".
     */
    private int mCarrerType = 0;
    /**
     * Snapshot taken from OrderRecordManager on each refreshOrderState call, matched against
     * products by product code.
     */
    private ArrayList<OrderRecordBean> mOrderRecordList;
    /**
     * Same order as the rows added to mLlProduct, so index i here and child i of mLlProduct
     * describe the same product.
     */
    private ArrayList<ProductBean2> mVipProductList;
    private static final String CHINA_MOBILE = "中国移动";
    private static final String ANHUI = "安徽";
    private UserPreference mPreference;
    /**
     * When false, the back button and a successful payment also post PopBackEvent before this
     * fragment pops.
     */
    private boolean mIsFromMine = true;
    /**
     * When true, the order-list refresh and the video query wait for the enter animation to end
     * instead of running at once.
     */
    private boolean mDoAnim = true;
    private ImageView mImgBack;
    private TextView mTxtAccountName, mTxtValidate;
    private RelativeLayout mRlVipInstruction;
    private RelativeLayout mRlVipMovies;
    private LinearLayout mLlProduct;
    private RecyclerView mRecyclerView;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Both flags default to true when the key is absent or there are no arguments.
            mIsFromMine = bundle.getBoolean("isFromMine",true);
            mDoAnim = bundle.getBoolean("mDoAnim",true);
        }
        mPreference =  new UserPreference(_mActivity);
        // The province is checked only after the carrier matches, so any other carrier keeps type
        // 0.
        if (mPreference.getCarrierName().equals(CHINA_MOBILE)){
            if(mPreference.getProvinceName().equals(ANHUI)){
                mCarrerType = 1;
            }else {
                mCarrerType = 2;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater
                .inflate(R.layout.vip_member_layout, container, false);
        bindView(view);
        bindListeners();
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) _mActivity.getSystemService(_mActivity.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        // Passes a third of the screen width to the swipe-back helper, e.g. 360 on a display 1080
        // pixels wide.
        setEdgeLevel(dm.widthPixels/3);
        // The returned view is the swipe-back wrapper around the inflated layout, not the layout
        // itself.
        return attachToSwipeBack(view);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Paired with the unregister in onDestroy; the two @Subscribe methods only receive events
        // between those calls.
        EventBus.getDefault().register(this);
        // Must run before refreshOrderState, which reads mVipProductList and looks up rows of
        // mLlProduct by index; in the other order the list would still be null and only the
        // validity text would be cleared.
        initVipProductListView();
        refreshOrderState();
        if (mDoAnim) {
            setEnterAnimEndListener(new OnEnterAnimEndListener() {
                @Override
                public void onEnterAnimEnd() {
                    // Deferred until the animation ends so the refresh and the network query start
                    // after the transition; the buttons are re-marked when an OrderChangedEvent
                    // arrives.
                    LoginState.getInstance().refreshOrderList();
                    sdkQueryVIPMemberMovies();
                }
            });
        } else {
            LoginState.getInstance().refreshOrderList();
            sdkQueryVIPMemberMovies();
        }
    }

    private void bindView(View view) {
        TextView topView = (TextView) view.findViewById(R.id.top);
        int statusBarHeight = StatusBarUtil.getStatusBarHeight();
        // A height of zero or less means none was obtained, so a fixed 60 pixels spaces the top
        // view instead.
        if (statusBarHeight <= 0) {
            statusBarHeight = 60;
        }
        topView.setHeight(statusBarHeight);
        mImgBack = (ImageView) view.findViewById(R.id.img_back);
        mTxtAccountName = (TextView) view.findViewById(R.id.txt_account_name);
        mTxtValidate = (TextView) view.findViewById(R.id.txt_product_validate);
        mRlVipInstruction = (RelativeLayout) view.findViewById(R.id.rl_vip_products);
        mRlVipMovies = (RelativeLayout) view.findViewById(R.id.rl_vip_movies);
        mLlProduct = (LinearLayout) view.findViewById(R.id.ll_product);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_vip_movies);
        ViewUtils3.adaptView(view.findViewById(R.id.ll_account_header));
        ViewUtils3.adaptView(view.findViewById(R.id.ll_nav_head));
        ViewUtils3.adaptView(view.findViewById(R.id.img_back));
        ViewUtils3.adaptView(view.findViewById(R.id.txt_vip_member));
        ViewUtils3.adaptView(view.findViewById(R.id.rl_account_info));
        ViewUtils3.adaptView(view.findViewById(R.id.img_account));
        ViewUtils3.adaptView(view.findViewById(R.id.ll_account_vip));
        ViewUtils3.adaptView(view.findViewById(R.id.txt_account_name));
        ViewUtils3.adaptView(view.findViewById(R.id.txt_product_validate));
        ViewUtils3.adaptView(view.findViewById(R.id.scroll_vip_member_main));
        ViewUtils3.adaptView(view.findViewById(R.id.ll_vip_member_main));
        ViewUtils3.adaptView(view.findViewById(R.id.rl_vip_products));
        ViewUtils3.adaptView(view.findViewById(R.id.txt_vip_menu));
        ViewUtils3.adaptView(view.findViewById(R.id.txt_member_instruction));
        ViewUtils3.adaptView(view.findViewById(R.id.img_vip_member_arrow));
        ViewUtils3.adaptView(view.findViewById(R.id.ll_product));
        ViewUtils3.adaptView(view.findViewById(R.id.txt_vip_rights_title));
        ViewUtils3.adaptView(view.findViewById(R.id.ll_vip_rights));
        ViewUtils3.adaptView(view.findViewById(R.id.ll_vip_right_hd));
        ViewUtils3.adaptView(view.findViewById(R.id.ll_account_vip));
        ViewUtils3.adaptView(view.findViewById(R.id.img_vip_member_hd));
        ViewUtils3.adaptView(view.findViewById(R.id.txt_vip_member_hd));
        ViewUtils3.adaptView(view.findViewById(R.id.ll_vip_right_live));
        ViewUtils3.adaptView(view.findViewById(R.id.img_vip_member_live));
        ViewUtils3.adaptView(view.findViewById(R.id.txt_vip_member_live));
        ViewUtils3.adaptView(view.findViewById(R.id.ll_vip_right_movies));
        ViewUtils3.adaptView(view.findViewById(R.id.img_vip_member_movies));
        ViewUtils3.adaptView(view.findViewById(R.id.txt_vip_member_movies));
        ViewUtils3.adaptView(view.findViewById(R.id.ll_vip_right_vip));
        ViewUtils3.adaptView(view.findViewById(R.id.img_vip_member_vip));
        ViewUtils3.adaptView(view.findViewById(R.id.txt_vip_member_vip));
        ViewUtils3.adaptView(view.findViewById(R.id.ll_vip_right_ticket));
        ViewUtils3.adaptView(view.findViewById(R.id.img_vip_member_ticket));
        ViewUtils3.adaptView(view.findViewById(R.id.txt_vip_member_ticket));
        ViewUtils3.adaptView(view.findViewById(R.id.rl_vip_movies));
        ViewUtils3.adaptView(view.findViewById(R.id.txt_vip_movies));
        ViewUtils3.adaptView(view.findViewById(R.id.txt_member_movies));
        ViewUtils3.adaptView(view.findViewById(R.id.img_vip_member_movies_arrow));
        ViewUtils3.adaptView(view.findViewById(R.id.recycler_vip_movies));
        // Without a login the account name keeps whatever text the layout gives it.
        if (LoginState.isLoggedIn()) {
            mTxtAccountName.setText(mPreference.getPhoneNumber());
        }
    }

    private void bindListeners() {
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the same PlayTypeBean("play") as onBackPressedSupport, so the button and
                // the system back key leave alike.
                EventBus.getDefault().post(new PlayTypeBean("play"));

                if(!mIsFromMine) {
                    EventBus.getDefault().post(new PopBackEvent());
                }
                pop();
            }
        });

        mRlVipInstruction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobileWebFragment mobileWebFragment = new MobileWebFragment();
                Bundle bundle = new Bundle();
                // The FragmentType argument tells MobileWebFragment which page to open for the
                // instructions row.
                bundle.putString("FragmentType", "AHMobile_VIP_Service");
                mobileWebFragment.setArguments(bundle);
                start(mobileWebFragment);
            }
        });

        mRlVipMovies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewMoreVideosFragment fragment = new ViewMoreVideosFragment();
                Bundle bd = new Bundle();
                // The same VIP_Column login extra drives sdkQueryVIPMemberMovies, so the "more"
                // screen opens the column the grid previews.
                String columnCode = LoginInfoHelper.getLoginExtraStatic("VIP_Column");
                bd.putString("Columncode", columnCode);
                bd.putString("Columnname", _mActivity.getResources().getString(R.string.vip_product_movies));
                fragment.setArguments(bd);
                start(fragment);
            }
        });
    }

    private void initVipProductListView() {
        // When the manager returns null the existing rows stay as they are; an empty list clears
        // the rows and adds none.
        mVipProductList = ProductManager.getInstance().getProducts();
        if (mVipProductList != null) {
            if (mLlProduct != null) {
                // Clearing first keeps row i matched to product i if this method runs again.
                mLlProduct.removeAllViews();
            }
            for (ProductBean2 productBean : mVipProductList) {

                // Inflated with no parent, so the item root's layout parameters are not applied
                // when it is added below.
                View view = LayoutInflater.from(_mActivity).inflate(R.layout.vip_product_item, null);

                TextView txtProductName = (TextView) view.findViewById(R.id.txt_product_name);
                TextView txtProductDesc = (TextView) view.findViewById(R.id.txt_product_desc);
                TextView txtOrder = (TextView) view.findViewById(R.id.txt_order);
                ViewUtils3.adaptView(view.findViewById(R.id.rl_product_info));
                ViewUtils3.adaptView(view.findViewById(R.id.ll_product));
                ViewUtils3.adaptView(view.findViewById(R.id.ll_product_info));
                ViewUtils3.adaptView(view.findViewById(R.id.txt_product_name));
                ViewUtils3.adaptView(view.findViewById(R.id.txt_product_desc));
                ViewUtils3.adaptView(view.findViewById(R.id.txt_order));
                ViewUtils3.adaptView(view.findViewById(R.id.vip_product_bottom_divider));
                //设置产品描述
                if (TextUtils.isEmpty(productBean.getProductDesc())) {
                    txtProductDesc.setVisibility(View.GONE);
                } else {
                    txtProductDesc.setVisibility(View.VISIBLE);
                    txtProductDesc.setText(productBean.getProductDesc());
                }

                //设置产品名字和价格
                String productName = productBean.getProductList();
		        if (productName.contains("{PRICE}") && productBean.getProductPrice() != null) {
		            productName = productName.replace("{PRICE}", productBean.getProductPrice());
		        }
		        if (productName.contains("{OLDPRICE}") && productBean.getProductOldPrice() != null) {
		            productName = productName.replace("{OLDPRICE}", productBean.getProductOldPrice());
		        }
                SpannableStringBuilder spannable = new SpannableStringBuilder(productName);
                if (!TextUtils.isEmpty(productBean.getProductPrice())) {
                    // Colours the first occurrence of the price text in the filled name; in the
                    // example above that is characters 0 to 2.
                    spannable.setSpan(new ForegroundColorSpan(_mActivity.getResources().getColor(R.color.vip_product_price_color)), productName.indexOf(productBean.getProductPrice()), productName.indexOf(productBean.getProductPrice()) + productBean.getProductPrice().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    txtProductName.setText(spannable);
                }
                if (!TextUtils.isEmpty(productBean.getProductOldPrice())) {
                    // The old price gets both a strikethrough and the secondary text colour over
                    // the same range, found as its first occurrence in the name.
                    spannable.setSpan(new StrikethroughSpan(), productName.indexOf(productBean.getProductOldPrice()), productName.indexOf(productBean.getProductOldPrice()) + productBean.getProductOldPrice().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    spannable.setSpan(new ForegroundColorSpan(_mActivity.getResources().getColor(R.color.vip_rights_product_second_text)), productName.indexOf(productBean.getProductOldPrice()), productName.indexOf(productBean.getProductOldPrice()) + productBean.getProductOldPrice().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
                // Sets the name on every row, including rows with neither price and so no spans.
                txtProductName.setText(spannable);
                if (mLlProduct != null) {
                    mLlProduct.addView(view);
                }
            }
        }
    }

    /**
     * Runs on the main thread because it changes views; rebuilds only the button states and the
     * validity text, not the rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderChangedEvent event) {
        refreshOrderState();
    }

    /**
     * Pay results posted from elsewhere are handled exactly like those from the order dialog
     * callbacks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReturnCodeBean event) {
        dealPayResult(event.getReturnCode());
    }


    private void refreshOrderState() {
        mOrderRecordList = OrderRecordManager.getInstance().getOrderRecordList();
        // Needs both lists and at least one product; otherwise only the validity text is cleared
        // and the rows keep their last state.
        if (mOrderRecordList != null && mVipProductList != null && mVipProductList.size() != 0) {
            // Only the record whose product code matches this one writes the validity line, so at
            // most one product's validity is shown.
            OrderRecordBean mostValidateOrderRecord = OrderRecordManager.getInstance().getMostValidateOrderRecord();

            for (int i = 0; i < mVipProductList.size(); i++) {
            	boolean bFind = false;
                final ProductBean2 productBean = mVipProductList.get(i);
                // Relies on the rows having been added in list order by initVipProductListView.
                View productView = mLlProduct.getChildAt(i);
                TextView txtOrder = (TextView) productView.findViewById(R.id.txt_order);

                // The first record with a matching product code decides the button, and the break
                // below stops the scan there.
                for (int j = 0; j < mOrderRecordList.size(); j++) {
                    final OrderRecordBean recordBean = mOrderRecordList.get(j);
                    if (TextUtils.equals(productBean.getProductCode(), recordBean.getProductcode())) {
                        //判断自动续订，是否显示已续订或者继续续订
                        if (TextUtils.equals(recordBean.getAutocontinue(), "1")) {
                            //设置按钮文字
                            txtOrder.setText(_mActivity.getResources().getString(R.string.vip_cancel_order));
                            //设置背景和点击监听
                            if (mCarrerType == 1) {
                                // Only carrier type 1 gets an active cancel button; other types
                                // show the same text on the opened background, disabled.
                                txtOrder.setBackground(SkinManager.getInstance().getDrawable(R.drawable.bnt_vip_open));
                                _mActivity.dynamicAddSkinEnableView(txtOrder, "background", R.drawable.bnt_vip_open);

                                txtOrder.setEnabled(true);

                                txtOrder.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        cancelOrder(recordBean);
                                    }
                                });
                            } else {
                                txtOrder.setBackground(SkinManager.getInstance().getDrawable(R.drawable.bnt_vip_opened));
                                _mActivity.dynamicAddSkinEnableView(txtOrder, "background", R.drawable.bnt_vip_opened);
                                txtOrder.setEnabled(false);
                            }

                        } else {//显示已开通
                            // A matched order that does not renew shows the opened text and cannot
                            // be clicked.
                            txtOrder.setBackground(SkinManager.getInstance().getDrawable(R.drawable.bnt_vip_opened));
                            _mActivity.dynamicAddSkinEnableView(txtOrder, "background", R.drawable.bnt_vip_opened);
                            txtOrder.setText(_mActivity.getResources().getString(R.string.vip_product_order_opened));
                            txtOrder.setEnabled(false);
                        }
                        bFind = true;


                        if (mostValidateOrderRecord != null) {
                            if (TextUtils.equals(recordBean.getProductcode(), mostValidateOrderRecord.getProductcode())) {
                                //设置产品有效期
                                String dateString = "";
                                //产品的名称
                                String productValidate = productBean.getProductName();
                                // The line is built as product name, a fixed member suffix, a
                                // space, then either the free-order text or the end date and
                                // end-time text.
                                productValidate += "会员" + " ";
                                dateString = recordBean.getEndtime();
                                // End times starting with this fixed prefix show the free-order
                                // text instead of a date.
                                if (dateString.startsWith("31/12/2099")) {
                                    productValidate += _mActivity.getResources().getString(R.string.order_free);
                                } else {
                                    // Rewrites an end time given as dd/MM/yyyy HH:mm to
                                    // yyyy/MM/dd, dropping the time.
                                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                                    Date date = null;
                                    try {
                                        date = sdf.parse(dateString);
                                        SimpleDateFormat sdf1 = new SimpleDateFormat(
                                                "yyyy/MM/dd");
                                        //有效期的时间
                                        productValidate += sdf1.format(date);
                                        productValidate += " ";//文字结束空格
                                        productValidate += _mActivity.getResources().getString(R.string.vip_product_order_endtime);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                mTxtValidate.setText(productValidate);
                            }
                        }
                        // Leaves the record loop after the first match so a later record with the
                        // same product code cannot override the button.
                        break;
                    }
                }
                if (!bFind) {
                	// Unordered products of type "1" are shown disabled on the opened background
                	// unless the carrier type is 1; their text is left as it was.
                	if (TextUtils.equals(productBean.getProductType(), "1") && mCarrerType != 1) {
                        txtOrder.setBackground(SkinManager.getInstance().getDrawable(R.drawable.bnt_vip_opened));
                        _mActivity.dynamicAddSkinEnableView(txtOrder, "background", R.drawable.bnt_vip_opened);
                        txtOrder.setEnabled(false);
                	} else {
                        //设置背景和点击监听
                        txtOrder.setBackground(SkinManager.getInstance().getDrawable(R.drawable.bnt_vip_open));
                        _mActivity.dynamicAddSkinEnableView(txtOrder, "background", R.drawable.bnt_vip_open);
                        txtOrder.setEnabled(true);
                        txtOrder.setText(_mActivity.getResources().getString(R.string.vip_product_order));
                        // Replacing the listener on each refresh keeps the click bound to the
                        // current product bean.
                        txtOrder.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startOrder(productBean, v);
                            }
                        });
                	}
                }
            }
        } else {
            // With no order records or no products nothing can be validated, so the line is
            // blanked.
            mTxtValidate.setText("");
        }
    }

    private void startOrder(ProductBean2 product, View view) {
        // Copies the display product into the SDK Product; the description also receives the
        // product name.
        Product product1 = new Product();
        product1.setProductname(product.getProductName());
        product1.setProductcode(product.getProductCode());
        product1.setProductdesc(product.getProductName());
        product1.setPurchasetype("0");
        product1.setRentalterm(product.getProductValidate());
        product1.setAutocontinueoption(product.getProductType());
        product1.setPurchasephone(mPreference.getPhoneNumber());
        product1.setRentalunit("3");
        if (TextUtils.isEmpty(product.getProductPrice())) {
            // Writes the default into the shared product bean itself, so later calls see "0.00" as
            // well.
            product.setProductPrice("0.00");
        }
        // price in yuan converted to fen
        product1.setFee(String.valueOf(Integer.valueOf(Math.round(Float.valueOf(product.getProductPrice()) * 100))));
        CommonOrderProductDialog dialog = new CommonOrderProductDialog(_mActivity, product1, mCarrerType, new OrderCallBack() {
            @Override
            public void onFailure(int returncode, String errormsg) {
                LogEx.debug(TAG, "returncode : " + returncode + ",errormsg : " + errormsg);
                // A failed dialog order is treated like a non-zero pay result: a pay-failed toast
                // and nothing else.
                dealPayResult(returncode);
            }

            @Override
            public void onResult(PayResult bean) {
                LogEx.debug(TAG, "returncode : " + bean.getReturnCode() + ",errormsg : " + bean.getErrorMsg());
                QueryOrderHolder event = new QueryOrderHolder();
                event.setPayResult(bean);
                // A successful dialog result is posted as a QueryOrderHolder for another
                // subscriber to confirm; this fragment takes no further action here.
                EventBus.getDefault().post(event);
            }
        });
        // A static field, so each call replaces the callback and only the fragment that started
        // the latest order gets phone order results.
        OrderDialogActivity.orderReturncallback = new PhoneOrderCallback() {
            @Override
            public void onOrderResult(int returnCode, String msg) {
                LogEx.debug(TAG, "returncode : " + returnCode + ",errormsg : " + msg);
                dealPayResult(returnCode);
            }
        };


        dialog.show(view);
    }


    private void cancelOrder(final OrderRecordBean product) {
        // Asks for confirmation first; the cancel button does nothing, and only confirm sends the
        // request.
        CustomDialog dialog = new CustomDialog(_mActivity, R.drawable.custom_dialog_login_img, R.string.cancel_sub_order_content, R.drawable.custom_dialog_button_blue, R.string.common_ok, 0, R.drawable.custom_dialog_button_blue, R.string.common_cancel, 0, new CustomDialog.IOnClickListener() {

            @Override
            public void onConfirm() {
                // Sends the record's product type and code with the literal "2" in the third
                // argument.
                SubscribeReq subscribeReq = new SubscribeReq(product.getProducttype(), product.getProductcode(), "2");
                final SDKSubscribeMgr sdkSubscribeMgr = new SDKSubscribeMgr();
                sdkSubscribeMgr.doSubscribe(subscribeReq, new SDKSubscribeMgr.OnDoSubscribeReturnListener() {
                    @Override
                    public void onDoSubscribeReturn(String returncode, String errormsg, SubscribeInfo data) {
                        // On return code "0" only the order list is refreshed; the button changes
                        // when refreshOrderState runs again.
                        if (TextUtils.equals(returncode, "0")) {
                            LoginState.getInstance().refreshOrderList();
                        } else {
                            ToastManager.getInstance().showToast(R.string.unsubscription_failed);
                        }
                    }
                });
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.showDialog();
    }

    private void dealPayResult(int returnCode) {
        // Return code 0 is success; any other code, including a negative one, shows the pay-failed
        // toast.
        if (returnCode == 0) {
            // Opened from the mine page, the user stays and the order list is refreshed; otherwise
            // a PopBackEvent is posted and this fragment pops.
            if (mIsFromMine) {
                LoginState.getInstance().refreshOrderList();
            } else {
                EventBus.getDefault().post(new PopBackEvent());
                pop();
            }
        } else {
            ToastManager.getInstance().showToast(R.string.pay_failed);
        }
    }

    private void sdkQueryVIPMemberMovies() {
        // Requests the first page of 16 items with order type "0" from the VIP column, though at
        // most six of them are kept.
        HashMap<String, String> params = new HashMap<>();
        params.put("pageno", "1");
        params.put("numperpage", "16");
        params.put("ordertype", "0");
        String columnCode = LoginInfoHelper.getLoginExtraStatic("VIP_Column");
        params.put("columncode", columnCode);

        SDKVodMgr sdkVodMgr = new SDKVodMgr();
        sdkVodMgr.getVodSearchList(params, new SDKVodMgr.OnVodSearchListReturnListener() {
            @Override
            public void onVodSearchListReturn(String returnCode, String msg, String data) {
                LogEx.debug(TAG, "returncode : " + returnCode + ",errormsg : " + msg + ",data : " + data);
                ArrayList<VideoBean> listVideo = new ArrayList<>();
                // A non-zero return code leaves the list empty, and the grid below is still reset
                // to that empty list.
                if (TextUtils.equals(returnCode, "0")) {
                    try {
                        JSONObject json = new JSONObject(data);
                        // The items are read from the "data" array of the returned JSON.
                        JSONArray array = json.getJSONArray("data");

                        // at most six videos are shown
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonData = array.getJSONObject(i);
                            VideoBean videoBean = VideoBean.fromJson(jsonData);
                            listVideo.add(videoBean);

                            // Stops after the sixth video, which fills two rows of the
                            // three-column grid.
                            if (listVideo.size() >= 6) {
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogEx.error(TAG, e.getMessage());

                    }
                }

                // A new adapter and layout manager are set on every call, replacing any earlier
                // grid contents.
                AdapterRecyclerVOD adapterRecyclerVOD = new AdapterRecyclerVOD(_mActivity, listVideo);
                mRecyclerView.setLayoutManager(new GridLayoutManager(_mActivity, 3));
                mRecyclerView.setHasFixedSize(true);
                mRecyclerView.setAdapter(adapterRecyclerVOD);
                adapterRecyclerVOD.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in onActivityCreated so no events reach the fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onBackPressedSupport() {
        // Posts the same play event as the back button, then lets the base class handle the back
        // press and return its result.
        EventBus.getDefault().post(new PlayTypeBean("play"));
        return super.onBackPressedSupport();
    }
}
