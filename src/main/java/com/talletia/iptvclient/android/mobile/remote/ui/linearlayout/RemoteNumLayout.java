/*
 * A numeric keypad view that inflates its layout into itself and turns digit, dot and delete taps
 * into set-top box key codes. Each tap first passes a gate. If the fragment wants a binding, the
 * bind dialog opens. If no DLNA device is connected and LelinkPlayer reports no connections, STB
 * selection opens. If any Lelink connection exists, a "not supported in this casting mode" toast
 * shows. Only otherwise is the key sent through IPTVDLNAMgr. Digit and dot taps also echo their
 * label for a short time. setSunTheme and setNightTheme swap backgrounds and register each view
 * for skin changes.
 */
package com.talletia.iptvclient.android.mobile.remote.ui.linearlayout;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hpplay.sdk.source.api.LelinkPlayer;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.talletia.fragmentlib.SupportActivity;
import com.talletia.iptvclient.android.mobile.dlna.helper.IPTVDLNAMgr;
import com.talletia.iptvclient.android.mobile.remote.fragment.RemoteControlFragment;

import java.util.List;

import uni.jdxt.app.R;

import unnamed.SkinManager;
import unnamed.ToastManager;
import unnamed.ViewUtils3;

public class RemoteNumLayout extends LinearLayout
{
    private TextView mTxtNum0;
    /**
     * This fragment supplies the bind and STB-select dialogs. It is read only when a key is
     * tapped, so it being assigned after init does not matter.
     */
    private RemoteControlFragment mRemoteControlFragment;
    /**
     * This player is queried on every tap for active cast connections. A non-empty list blocks all
     * key sending.
     */
    private LelinkPlayer lelinkPlayer;

    /**
     * Both theme methods cast this context to SupportActivity, so passing any other context makes
     * them throw ClassCastException.
     */
    private Context mContext;

    private TextView mTxtNum1;

    private TextView mTxtNum2;

    private TextView mTxtNum3;

    private TextView mTxtNum4;

    private TextView mTxtNum5;

    private TextView mTxtNum6;

    private TextView mTxtNum7;

    private TextView mTxtNum8;

    private TextView mTxtNum9;

    private ImageView mImgDot;

    private ImageView mImgDelete;

    /**
     * This view echoes the label of the last digit or dot pressed until mHideDigitRunnable clears
     * it.
     */
    private TextView mTxtNumShow;

    private LinearLayout mLlNum;

    /**
     * The number of milliseconds the echoed label stays visible after the most recent press.
     */
    private static final int INT_DIGITSHOW_TIMEOUT = 1000;

    private static final String LOG_TAG = "RemoteNumLayout";

    /**
     * This Handler is created in init with no Looper argument, so it binds to the constructing
     * thread's Looper, and the clearing runnable runs on that thread.
     */
    private Handler mHandler;

    /**
     * The runnable empties the echo view. It is shared so that displayKeyPressed can cancel a
     * pending run before posting it again.
     */
    private Runnable mHideDigitRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            mTxtNumShow.setText("");
        }
    };

    /**
     * init wires listeners before the fragment and player fields are set. This works only because
     * the listeners read those fields at tap time, never during construction.
     */
    public RemoteNumLayout(Context context, RemoteControlFragment remoteControlFragment)
    {
        super(context);
        mContext = context;
        init(context);
        mRemoteControlFragment=remoteControlFragment;
        lelinkPlayer = new LelinkPlayer(mContext);
    }

    /**
     * Inflating with this as the root attaches the layout's views to this LinearLayout. bindWidget
     * must run before bindListeners, because the listeners are set on the views it finds.
     */
    private void init(Context context)
    {
        View view =
                LayoutInflater.from(context).inflate(R.layout.remote_num_fragment, this);

        bindWidget(view);

        mHandler = new Handler();
        bindListeners();
    }

    /**
     * Every id must exist in remote_num_fragment, because a missing one leaves a null field and
     * later calls on it fail. Each found view is then passed to ViewUtils3.adjustView.
     */
    private void bindWidget(View view)
    {
        mTxtNum0 = view.findViewById(R.id.num0);
        mTxtNum1 = view.findViewById(R.id.num1);
        mTxtNum2 = view.findViewById(R.id.num2);
        mTxtNum3 = view.findViewById(R.id.num3);
        mTxtNum4 = view.findViewById(R.id.num4);
        mTxtNum5 = view.findViewById(R.id.num5);
        mTxtNum6 = view.findViewById(R.id.num6);
        mTxtNum7 = view.findViewById(R.id.num7);
        mTxtNum8 = view.findViewById(R.id.num8);
        mTxtNum9 = view.findViewById(R.id.num9);
        mImgDot = view.findViewById(R.id.num_dot);
        mImgDelete = view.findViewById(R.id.num_del);
        mTxtNumShow = view.findViewById(R.id.txt_num_show);
        mLlNum = view.findViewById(R.id.ll_num);

        ViewUtils3.adjustView(mTxtNum0);
        ViewUtils3.adjustView(mTxtNum1);
        ViewUtils3.adjustView(mTxtNum2);
        ViewUtils3.adjustView(mTxtNum3);
        ViewUtils3.adjustView(mTxtNum4);
        ViewUtils3.adjustView(mTxtNum5);
        ViewUtils3.adjustView(mTxtNum6);
        ViewUtils3.adjustView(mTxtNum7);
        ViewUtils3.adjustView(mTxtNum8);
        ViewUtils3.adjustView(mTxtNum9);
        ViewUtils3.adjustView(mImgDot);
        ViewUtils3.adjustView(mImgDelete);
        ViewUtils3.adjustView(mTxtNumShow);
        ViewUtils3.adjustView(mLlNum);
    }


    /**
     * Sets each key's background from SkinManager and registers the view with the hosting activity
     * under the "background" attribute with the same drawable id. All ten digit keys share one
     * drawable, while the dot key, delete key and container each have their own. mTxtNumShow is
     * left unchanged.
     */
    public void setSunTheme(){
        mTxtNum0.setBackground(SkinManager.getInstance().getDrawable(R.drawable.remote_btn_num_bg));
        ((SupportActivity)mContext).dynamicAddSkinEnableView(mTxtNum0,"background",R.drawable.remote_btn_num_bg);
        mTxtNum1.setBackground(SkinManager.getInstance().getDrawable(R.drawable.remote_btn_num_bg));
        ((SupportActivity)mContext).dynamicAddSkinEnableView(mTxtNum1,"background",R.drawable.remote_btn_num_bg);
        mTxtNum2.setBackground(SkinManager.getInstance().getDrawable(R.drawable.remote_btn_num_bg));
        ((SupportActivity)mContext).dynamicAddSkinEnableView(mTxtNum2,"background",R.drawable.remote_btn_num_bg);
        mTxtNum3.setBackground(SkinManager.getInstance().getDrawable(R.drawable.remote_btn_num_bg));
        ((SupportActivity)mContext).dynamicAddSkinEnableView(mTxtNum3,"background",R.drawable.remote_btn_num_bg);
        mTxtNum4.setBackground(SkinManager.getInstance().getDrawable(R.drawable.remote_btn_num_bg));
        ((SupportActivity)mContext).dynamicAddSkinEnableView(mTxtNum4,"background",R.drawable.remote_btn_num_bg);
        mTxtNum5.setBackground(SkinManager.getInstance().getDrawable(R.drawable.remote_btn_num_bg));
        ((SupportActivity)mContext).dynamicAddSkinEnableView(mTxtNum5,"background",R.drawable.remote_btn_num_bg);
        mTxtNum6.setBackground(SkinManager.getInstance().getDrawable(R.drawable.remote_btn_num_bg));
        ((SupportActivity)mContext).dynamicAddSkinEnableView(mTxtNum6,"background",R.drawable.remote_btn_num_bg);
        mTxtNum7.setBackground(SkinManager.getInstance().getDrawable(R.drawable.remote_btn_num_bg));
        ((SupportActivity)mContext).dynamicAddSkinEnableView(mTxtNum7,"background",R.drawable.remote_btn_num_bg);
        mTxtNum8.setBackground(SkinManager.getInstance().getDrawable(R.drawable.remote_btn_num_bg));
        ((SupportActivity)mContext).dynamicAddSkinEnableView(mTxtNum8,"background",R.drawable.remote_btn_num_bg);
        mTxtNum9.setBackground(SkinManager.getInstance().getDrawable(R.drawable.remote_btn_num_bg));
        ((SupportActivity)mContext).dynamicAddSkinEnableView(mTxtNum9,"background",R.drawable.remote_btn_num_bg);

        mImgDot.setBackground(SkinManager.getInstance().getDrawable(R.drawable.remote_btn_num_dot_bg));
        ((SupportActivity)mContext).dynamicAddSkinEnableView(mImgDot,"background",R.drawable.remote_btn_num_dot_bg);
        mImgDelete.setBackground(SkinManager.getInstance().getDrawable(R.drawable.remote_btn_num_del_bg));
        ((SupportActivity)mContext).dynamicAddSkinEnableView(mImgDelete,"background",R.drawable.remote_btn_num_del_bg);

        mLlNum.setBackground(SkinManager.getInstance().getDrawable(R.drawable.remote_munber_bg));
        ((SupportActivity)mContext).dynamicAddSkinEnableView(mLlNum,"background",R.drawable.remote_munber_bg);

    }

    /**
     * Mirrors setSunTheme for the same views and attribute, but uses the night drawable variants.
     */
    public void setNightTheme(){
        mTxtNum0.setBackground(SkinManager.getInstance().getDrawable(R.drawable.remote_btn_num_bg_night));
        ((SupportActivity)mContext).dynamicAddSkinEnableView(mTxtNum0,"background",R.drawable.remote_btn_num_bg_night);
        mTxtNum1.setBackground(SkinManager.getInstance().getDrawable(R.drawable.remote_btn_num_bg_night));
        ((SupportActivity)mContext).dynamicAddSkinEnableView(mTxtNum1,"background",R.drawable.remote_btn_num_bg_night);
        mTxtNum2.setBackground(SkinManager.getInstance().getDrawable(R.drawable.remote_btn_num_bg_night));
        ((SupportActivity)mContext).dynamicAddSkinEnableView(mTxtNum2,"background",R.drawable.remote_btn_num_bg_night);
        mTxtNum3.setBackground(SkinManager.getInstance().getDrawable(R.drawable.remote_btn_num_bg_night));
        ((SupportActivity)mContext).dynamicAddSkinEnableView(mTxtNum3,"background",R.drawable.remote_btn_num_bg_night);
        mTxtNum4.setBackground(SkinManager.getInstance().getDrawable(R.drawable.remote_btn_num_bg_night));
        ((SupportActivity)mContext).dynamicAddSkinEnableView(mTxtNum4,"background",R.drawable.remote_btn_num_bg_night);
        mTxtNum5.setBackground(SkinManager.getInstance().getDrawable(R.drawable.remote_btn_num_bg_night));
        ((SupportActivity)mContext).dynamicAddSkinEnableView(mTxtNum5,"background",R.drawable.remote_btn_num_bg_night);
        mTxtNum6.setBackground(SkinManager.getInstance().getDrawable(R.drawable.remote_btn_num_bg_night));
        ((SupportActivity)mContext).dynamicAddSkinEnableView(mTxtNum6,"background",R.drawable.remote_btn_num_bg_night);
        mTxtNum7.setBackground(SkinManager.getInstance().getDrawable(R.drawable.remote_btn_num_bg_night));
        ((SupportActivity)mContext).dynamicAddSkinEnableView(mTxtNum7,"background",R.drawable.remote_btn_num_bg_night);
        mTxtNum8.setBackground(SkinManager.getInstance().getDrawable(R.drawable.remote_btn_num_bg_night));
        ((SupportActivity)mContext).dynamicAddSkinEnableView(mTxtNum8,"background",R.drawable.remote_btn_num_bg_night);
        mTxtNum9.setBackground(SkinManager.getInstance().getDrawable(R.drawable.remote_btn_num_bg_night));
        ((SupportActivity)mContext).dynamicAddSkinEnableView(mTxtNum9,"background",R.drawable.remote_btn_num_bg_night);

        mImgDot.setBackground(SkinManager.getInstance().getDrawable(R.drawable.remote_btn_num_dot_bg_night));
        ((SupportActivity)mContext).dynamicAddSkinEnableView(mImgDot,"background",R.drawable.remote_btn_num_dot_bg_night);
        mImgDelete.setBackground(SkinManager.getInstance().getDrawable(R.drawable.remote_btn_num_del_bg_night));
        ((SupportActivity)mContext).dynamicAddSkinEnableView(mImgDelete,"background",R.drawable.remote_btn_num_del_bg_night);

        mLlNum.setBackground(SkinManager.getInstance().getDrawable(R.drawable.remote_munber_bg_night));
        ((SupportActivity)mContext).dynamicAddSkinEnableView(mLlNum,"background",R.drawable.remote_munber_bg_night);
    }

    /**
     * The delete key sends the fixed value 4116. Digit and dot keys send their character codes:
     * for example, '0' is 48, '9' is 57 and '.' is 46. The string resource passed with each is the
     * label echoed on a successful tap.
     */
    private void bindListeners()
    {
        //机顶盒删除键的键值
        mImgDelete.setOnClickListener(new DeleteKeyClickListener(4116));
        //数字键和小数点按字符编码发送
        mTxtNum0.setOnClickListener(new NumKeyClickListener(R.string.remote_num_0,
                48));
        mTxtNum1.setOnClickListener(new NumKeyClickListener(R.string.remote_num_1,
                49));
        mTxtNum2.setOnClickListener(new NumKeyClickListener(R.string.remote_num_2,
                50));
        mTxtNum3.setOnClickListener(new NumKeyClickListener(R.string.remote_num_3,
                51));
        mTxtNum4.setOnClickListener(new NumKeyClickListener(R.string.remote_num_4,
                52));
        mTxtNum5.setOnClickListener(new NumKeyClickListener(R.string.remote_num_5,
                53));
        mTxtNum6.setOnClickListener(new NumKeyClickListener(R.string.remote_num_6,
                54));
        mTxtNum7.setOnClickListener(new NumKeyClickListener(R.string.remote_num_7,
                55));
        mTxtNum8.setOnClickListener(new NumKeyClickListener(R.string.remote_num_8,
                56));
        mTxtNum9.setOnClickListener(new NumKeyClickListener(R.string.remote_num_9,
                57));

        mImgDot.setOnClickListener(new NumKeyClickListener(R.string.remote_num_dot,
                46));
    }

    /**
     * Cancels any pending clear before posting a new one, so each press restarts the timeout. For
     * example, pressing 1 at 0 ms and 2 at 800 ms clears the display at 1800 ms, not at 1000 ms.
     */
    private void displayKeyPressed(int id)
    {
        mHandler.removeCallbacks(mHideDigitRunnable);
        // The int overload of setText treats id as a string resource id, so the label text comes
        // from resources.
        mTxtNumShow.setText(id);
        mHandler.postDelayed(mHideDigitRunnable,
                INT_DIGITSHOW_TIMEOUT);
    }

    /**
     * Uses the same gate as NumKeyClickListener but never echoes a label, so delete taps leave
     * mTxtNumShow as it is.
     */
    class DeleteKeyClickListener implements View.OnClickListener
    {
        private int keyCode;
        public DeleteKeyClickListener(int iKeyCode)
        {
            super();
            keyCode = iKeyCode;
        }
        @Override
        public void onClick(View v)
        {
            // Trace of the gate, with DLNA state first and Lelink list second. Null and empty
            // gives STB selection. Connected and one entry gives the toast. Null and two entries
            // gives the toast. Connected and a null or empty list sends the key.
            if (mRemoteControlFragment.isShowBindStbDialog())
            {
                //提示用户绑定机顶盒
                mRemoteControlFragment.showBindIPTVDialog();
            }
            else
            {
                List<LelinkServiceInfo> mConnectInfos = lelinkPlayer.getConnectLelinkServiceInfos();
                if(IPTVDLNAMgr.getInstance().getConnectedDevice()==null && (mConnectInfos==null || mConnectInfos.size() == 0)){
                    //提示用户选择机顶盒
                    mRemoteControlFragment.showSTBSelect();
                }else if(mConnectInfos!=null && mConnectInfos.size() != 0){
                    // This branch wins whenever any Lelink connection exists, even if a DLNA
                    // device is also connected.
                    ToastManager.getInstance().show("该投屏模式下暂不支持遥控器");
                }else{
                    IPTVDLNAMgr.getInstance().sendKey(keyCode);
                }
            }

        }
    }

    /**
     * Holds the string resource to echo and the character code to send for one digit or dot key.
     */
    class NumKeyClickListener implements View.OnClickListener
    {

        private int numId;

        private int keyCode;

        public NumKeyClickListener(int numid, int iKeyCode)
        {
            super();
            numId = numid;
            keyCode = iKeyCode;
        }

        @Override
        public void onClick(View v)
        {
            if (mRemoteControlFragment.isShowBindStbDialog())
            {
                //提示用户绑定机顶盒
                mRemoteControlFragment.showBindIPTVDialog();
            }
            else
            {
                List<LelinkServiceInfo> mConnectInfos = lelinkPlayer.getConnectLelinkServiceInfos();
                if(IPTVDLNAMgr.getInstance().getConnectedDevice()==null && (mConnectInfos==null || mConnectInfos.size() == 0)){
                    //提示用户选择机顶盒
                    mRemoteControlFragment.showSTBSelect();
                }else if(mConnectInfos!=null && mConnectInfos.size() != 0){
                    ToastManager.getInstance().show("该投屏模式下暂不支持遥控器");
                }else{
                    // The echo happens only in the branch that sends the key, so blocked taps show
                    // nothing in mTxtNumShow.
                    displayKeyPressed(numId);
                    IPTVDLNAMgr.getInstance().sendKey(keyCode);
                }
            }
        }
    }
}
