/*
 * Shows a popup list of DLNA devices taken from IPTVDLNAMgr and lets the user pick one. The
 * constructor calls init, bindWidget, setAdapter and setListener in that order, because the last
 * two use the views that bindWidget looks up. Each show call refills mDMRList, registers the DLNA
 * listener and displays the window; dismiss unregisters the listener and cancels the scan timer.
 * Tapping refresh starts a device search with a 5 second timeout. Either the timeout or an
 * online/offline event sends message 1 to the handler, which resets the scan label. Picking a row
 * selects that device and closes the popup after 700 ms.
 */
package com.talletia.iptvclient.android.common.player;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.androidsdk.cast.bean.DLNAEvent;
import com.talletia.androidsdk.cast.bean.Device;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.androidsdk.login.SDKLoginMgr;
import com.talletia.iptvclient.android.mobile.dlna.helper.IPTVDLNAMgr;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import uni.jdxt.app.R;

import unnamed.ContextUserIdHelper;
import unnamed.UserPreference;
import unnamed.ViewUtils3;

public class PlayerStbSelectPopwindow extends PopupWindow {
    private ImageView mImgScan;
    private TextView mTxtScan;

    private static final String TAG = "PlayerStbSelectPopwindow";
    private ICallBack mSelectedCallback;
    private Context mContext;
    private LayoutInflater mInflater;
    private View mConentView;
    private RelativeLayout mRlayoutStb;
    private ListView mListStb;
    private LinearLayout mLlRefresh;
    private TextView mTxtvewScan;
    /**
     * Rows shown by the adapter. Only show drops devices with a blank MAC; the rebuild after an
     * event keeps every non-null device.
     */
    private List<Device> mDMRList;
    private StbDeviceAdapter mListStbAdapter;
    private ImageView mBtnRefresh;
    private IPTVDLNAMgr.DLNAEventListener mDLNAListener = null;
    /**
     * MAC of the row that shows the check icon. It starts as the favourite device's MAC, is
     * cleared at the start of every row click, and is set again only when selectDevice returns a
     * device.
     */
    private String mMacSelected;
    private SharedPreferences mSp;
    private UserPreference mPreference;
    /**
     * At most one pending scan timeout. Each refresh replaces it, and any non-null DLNA event or
     * dismiss cancels it.
     */
    private Timer mTimer = null;
    /**
     * Stops a second searchDevices call while a search is running. The refresh click still clears
     * the list and shows the scanning label while this flag is set.
     */
    private boolean mIsRefreshing = false;
    private int mWidth;

    public PlayerStbSelectPopwindow(final Context context, final int iWidth, final int iHeight) {
        super(context);
        mContext = context;
        mPreference=new UserPreference(mContext);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mConentView = mInflater.inflate(R.layout.player_stbselect_list, null);
        setContentView(mConentView);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // PopupWindow needs a non-null background for outside touches to dismiss it on older
        // Android releases.
        setBackgroundDrawable(new BitmapDrawable());

        setOutsideTouchable(true);
        setFocusable(true);

        init();
        bindWidget();
        setAdapter();
        setListener();
    }

    private void init() {
        // The same preferences file getView reads cached device names from, keyed by UDN.
        mSp = mContext.getSharedPreferences("stbcachefile", Context.MODE_PRIVATE);

        // 获取上次连接的机卡
        Device favDev = IPTVDLNAMgr.getInstance().getFavoriteDevice();
        if (favDev != null) {
            mMacSelected = favDev.getMacAddress();
        }
        mDMRList = new ArrayList<Device>();
    }

    private void setListener() {
        mListStb.setOnItemClickListener(new StbItemClickListener());
        mLlRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the list first makes it show empty while the scan runs.
                mDMRList.clear();
                mListStbAdapter.notifyDataSetChanged();
                mTxtScan.setText(R.string.stb_scanning);
                mTxtScan.setTextColor(mContext.getResources()
                        .getColor(R.color.text_blue));
                mImgScan.setBackground(mContext.getResources()
                        .getDrawable(
                                R.drawable.remote_scan_press_blue));

                if (!mIsRefreshing) {
                    mIsRefreshing = true;
                    IPTVDLNAMgr.getInstance().searchDevices();

                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer.purge();
                        mTimer = null;
                    }

                    // restore the scan button if no device event arrives in time
                    mTimer = new Timer();
                    // The TimerTask runs on the Timer's own thread and cannot touch views. It only
                    // clears the flag and posts message 1 to the handler, which updates the label
                    // on the handler's thread after 5000 ms.
                    mTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            mIsRefreshing = false;
                            Message msg = new Message();
                            msg.what = 1;
                            handler.sendMessage(msg);
                        }
                    }, 5000);
                }
            }
        });

        mDLNAListener = new IPTVDLNAMgr.DLNAEventListener() {
            @Override
            public void onEventNofity(DLNAEvent event) {
                if (event == null) {
                    return;
                }
                // Any non-null event ends the refresh state and cancels the timeout. Only online
                // and offline events also rebuild the list and reset the label.
                mIsRefreshing = false;
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer.purge();
                    mTimer = null;
                }
                String str = event.getEvent();
                if ("dlna.device.online".equals(str)
                        || "dlna.device.offline".equals(str)) {
                    // Posted to the list view so that the list rebuild, the label reset and the
                    // adapter refresh run together on the UI thread, 500 ms after the event.
                    mListStb.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mDMRList.clear();
                            List<Device> dmrlist = IPTVDLNAMgr.getInstance().getDeviceList();
                            for (Device dmr : dmrlist) {
                                if (dmr != null) {
                                    mDMRList.add(dmr);
                                }
                            }
                            // Message 1 restores the idle scan label and icon.
                            Message msg = new Message();
                            msg.what = 1;
                            handler.sendMessage(msg);
                            mListStbAdapter.notifyDataSetChanged();
                        }
                    }, 500L);
                }
            }
        };
    }

    private void setAdapter() {
        mListStbAdapter = new StbDeviceAdapter();
        mListStb.setAdapter(mListStbAdapter);
    }

    private void bindWidget() {
        mRlayoutStb=(RelativeLayout)mConentView.findViewById(R.id.rlayout_player_stb);
        mListStb=(ListView)mConentView.findViewById(R.id.listvew_player_stb);
        mLlRefresh=(LinearLayout)mConentView.findViewById(R.id.refresh_llayout);
        mImgScan=(ImageView)mConentView.findViewById(R.id.btn_refresh);
        mTxtScan=(TextView)mConentView.findViewById(R.id.txt_scan);
        ViewUtils3.adaptView(mRlayoutStb);
        ViewUtils3.adaptView(mListStb);
        ViewUtils3.adaptView(mLlRefresh);
        ViewUtils3.adaptView(mImgScan);
        ViewUtils3.adaptView(mTxtScan);
        ViewUtils3.adaptView(mConentView.findViewById(R.id.rlayout_player_stb));
    }

    /**
     * Takes a fresh snapshot of the manager's device list and keeps non-null devices whose trimmed
     * MAC is non-empty; a MAC of " " is dropped. It then registers the listener and anchors the
     * popup below v, shifted by the offsets.
     */
    public void show(final View v, final int ixoff, final int iyoff) {
        mDMRList.clear();
        List<Device> dmrlist = IPTVDLNAMgr.getInstance().getDeviceList();
        for (Device dmr : dmrlist) {
            if (dmr != null) {
                String mac = dmr.getMacAddress();
                if (mac != null && !TextUtils.isEmpty(mac.trim())) {
                    mDMRList.add(dmr);
                }
            }
        }

        IPTVDLNAMgr.getInstance().addEventListener(mDLNAListener, 1);
        showAsDropDown(v, ixoff, iyoff);
    }

    /**
     * Same filtering and listener registration as the drop-down variant, but places the popup in
     * v's window by gravity and offsets.
     */
    public void show(final View v, final int gravity, final int ixoff, final int iyoff) {
        mDMRList.clear();
        List<Device> dmrlist = IPTVDLNAMgr.getInstance().getDeviceList();
        for (Device dmr : dmrlist) {
            if (dmr != null) {
                String mac = dmr.getMacAddress();
                if (mac != null && !TextUtils.isEmpty(mac.trim())) {
                    mDMRList.add(dmr);
                }
            }
        }

        IPTVDLNAMgr.getInstance().addEventListener(mDLNAListener, 1);
        showAtLocation(v, gravity, ixoff, iyoff);
    }

    @Override
    public void dismiss() {
        // Unregistering here pairs with the addEventListener in each show, so events stop updating
        // a closed popup.
        IPTVDLNAMgr.getInstance().removeEventListener(mDLNAListener);
        // The callback is dropped, so a popup shown again needs setSelectedCallback again.
        mSelectedCallback = null;

        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        super.dismiss();
    }

    public void setSelectedCallback(final ICallBack callback) {
        mSelectedCallback = callback;
    }

    /**
     * Fired once for each successful row selection, before the delayed dismiss.
     */
    public static interface ICallBack {
        public void onSelected();
    }

    class StbDeviceAdapter extends BaseAdapter {
        private StbDeviceAdapter() {}

        @Override
        public int getCount() {
            return mDMRList.size();
        }

        @Override
        public Object getItem(int position) {
            return mDMRList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView through its ViewHolder tag. The label is the friendly name, or the
         * MAC when the name is null, and then a cached name stored under the UDN overrides it. For
         * example, a null name with MAC AA:BB and a cached "Living room" for its UDN shows "Living
         * room". When both name and MAC are null, the cache is not read.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            if (mDMRList.size() == 0) {
                return view;
            }

            Device dmr = mDMRList.get(position);
            if (dmr != null) {
                ViewHolder holder;
                View view1 = null;
                if (convertView == null) {
                    holder = new ViewHolder();
                    view1 = LayoutInflater.from(mContext).inflate(
                            R.layout.player_stbselect_list_item, null);
                    holder.macText = (TextView) view1.findViewById(R.id.txtvew_stb_mac);
                    holder.selectedIcon = (ImageView) view1
                            .findViewById(R.id.imgview_player_stb_selected);
                    ViewUtils3.adaptView(holder.macText);
                    ViewUtils3.adaptView(holder.selectedIcon);
                    view = view1;
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                    view = convertView;
                }

                String mac = dmr.getMacAddress();
                String name = dmr.getFriendlyName();
                if (name == null) {
                    name = mac;
                }

                // 读取缓存的机卡名
                String udn = dmr.getUDN();
                if (name != null) {
                    String cacheName = mContext.getSharedPreferences("stbcachefile",
                            Context.MODE_PRIVATE)
                            .getString(udn, name);
                    name = cacheName;
                }
                holder.macText.setText(name);
                // The comparison ignores case, so "aa:bb" marks the "AA:BB" row. INVISIBLE keeps
                // the icon's space in the row.
                if (mMacSelected != null && mMacSelected.equalsIgnoreCase(mac)) {
                    holder.selectedIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.selectedIcon.setVisibility(View.INVISIBLE);
                }
            }

            return view;
        }

        class ViewHolder {
            TextView macText;
            ImageView selectedIcon;

            private ViewHolder() {}
        }
    }

    class StbItemClickListener implements AdapterView.OnItemClickListener {
        private StbItemClickListener() {}

        @Override
        public void onItemClick(final AdapterView<?> arg0, final View arg1, final int position,
                final long arg3) {
            mMacSelected = null;
            // Guards against a list that an event rebuild made shorter after the row was drawn.
            if (mDMRList.size() > position) {
                Device dmr = mDMRList.get(position);
                // The device returned by selectDevice replaces the clicked one. A null return
                // leaves the popup open with nothing marked.
                dmr = IPTVDLNAMgr.getInstance().selectDevice(dmr);
                if (dmr != null) {
                    LogEx.debug(TAG, "sendUerNameAndDeviceIdToStb start");
                    IPTVDLNAMgr.getInstance()
                            .sendUserNameAndDeviceIdToStb(SDKLoginMgr.getInstance().getUserName(),ContextUserIdHelper.getUserId(mContext),mPreference.getDeviceId());
                    mMacSelected = dmr.getMacAddress();
                    mListStbAdapter.notifyDataSetChanged();
                    if (mSelectedCallback != null) {
                        mSelectedCallback.onSelected();
                    }

                    // The delay keeps the updated check mark on screen for 700 ms before the popup
                    // closes.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                        }
                    }, 700);
                }
            }
        }
    }

    /**
     * Built with the default constructor, so it runs on the thread that created the popup. Only
     * what == 1 is handled: it undoes the blue scanning text and pressed icon that the refresh
     * click set.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case 1:
                    mTxtScan.setText(mContext.getResources()
                            .getString(R.string.stb_scan));
                    mTxtScan.setTextColor(mContext.getResources()
                            .getColor(R.color.white));
                    mImgScan.setBackground(mContext.getResources()
                            .getDrawable(
                                    R.drawable.remote_scan_normal));
                    break;

                default:
                    break;
            }

            super.handleMessage(msg);
        }
    };
}
