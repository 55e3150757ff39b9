/*
 * Shows a home column of recommended channels in a horizontal list and turns clicks into EventBus
 * events. getCommendColumnData asks SDKHomePageMgr for the recommendation, and its callback parses
 * the JSON into mListTV, the same list the adapter draws, then sets visibility and tells the
 * listener. Poster images are filled in on a worker thread from ChannelCacheMgr, which then
 * messages the handler to redraw. Each click posts TargetIdBean(2) and, 500 ms later, a
 * ChannelCodeBean, so subscribers get them in that order. releaseReasouce drops the handler, list
 * and adapter.
 */
package com.talletia.iptvclient.android.mobile.home.ui.columnview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletia.androidsdk.log.LogEx;
import com.talletia.androidsdk.service.homepage.SDKHomePageMgr;
import com.talletia.iptvclient.android.common.javabean.models.Channel;
import com.talletia.iptvclient.android.mobile.home.ui.layout.linearLayout.GeneralColumnView;
import com.talletia.iptvclient.android.mobile.tv.adapter.CommendTVGridAdapter;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import uni.jdxt.app.R;

import unnamed.ChannelCacheMgr;
import unnamed.ChannelCodeBean;
import unnamed.FastClickChecker;
import unnamed.TargetIdBean;
import unnamed.ViewAdjustUtils;

public class HomeRecommendTVColumnView extends GeneralColumnView {
	private Context mContext;
	/** 显示滚动频道图片的列表 */
	private HListView mHlistview = null;
	/**
	 * Shared by reference with the adapter, so binding clears and refills it in place instead of
	 * handing over a new list.
	 */
	private ArrayList<Channel> mListTV=new ArrayList<Channel>();;

    private CommendTVGridAdapter mAdapterChannel;
    /**
     * Filled from "operationvalue" and read by both "more" click handlers.
     */
    private String mStrRecChannelId;
    private String mStrRecTitle;
    private TextView mTxtRecVideo;
    private long mLastClickTime = 0;
    private static final String LOG_TAG = "HomeRecommendTVColumnView";
    private IHomeRecTVRequertListener mListener;
    private String mColumnName;
    private ImageView mImgRecVideo;
    private ImageView mColumnImg;
    LinearLayout moreTv;
    public HomeRecommendTVColumnView(Context context) {
		super(context);
	}

	public HomeRecommendTVColumnView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HomeRecommendTVColumnView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

	}

    /**
     * 构造函数
     *
     * @param context 上下文Contenx
     */
    public HomeRecommendTVColumnView(Context context, String colunmName, IHomeRecTVRequertListener listener) {
		super(context);
		mContext = context;
        mListener = listener;
        mColumnName = colunmName;
		// Only this constructor inflates and wires the views; initView reads mContext and
		// mColumnName, so they must be assigned first.
		initView(context);

	}
	private void initView(Context context) {
        View view = View.inflate(context, R.layout.home_reconmend_tv_gridview,this);
        TextView tvColumnName = (TextView) view.findViewById(R.id.column_title_txt);
        tvColumnName.setText(mColumnName);
        mHlistview= (HListView) view.findViewById(R.id.tv_hlistview);
		// The adapter keeps this same list object, so later changes show up after
		// notifyDataSetChanged.
		mAdapterChannel=new CommendTVGridAdapter(mListTV,mContext) ;

		mHlistview.setAdapter(mAdapterChannel);
		mAdapterChannel.notifyDataSetChanged();
        mTxtRecVideo = (TextView) view.findViewById(R.id.more_text);
        mImgRecVideo = (ImageView) view.findViewById(R.id.more_icon);
        ViewAdjustUtils.adjustView(view.findViewById(R.id.common_column_header_rlayout));
        ViewAdjustUtils.adjustView(view.findViewById(R.id.dynamic_column_list_rlayout));
        ViewAdjustUtils.adjustView(view.findViewById(R.id.tv_hlistview));
        ViewAdjustUtils.adjustView(view.findViewById(R.id.column_img));
        ViewAdjustUtils.adjustView(view.findViewById(R.id.column_title_txt));
        ViewAdjustUtils.adjustView(view.findViewById(R.id.more_text));
        ViewAdjustUtils.adjustView(view.findViewById(R.id.more_icon));
        ViewAdjustUtils.adjustView(view.findViewById(R.id.ll_buttom_layout));
        ViewAdjustUtils.adjustView(view.findViewById(R.id.text_more_tv));
        ViewAdjustUtils.adjustView(view.findViewById(R.id.img_more_video));
        moreTv = (LinearLayout) view.findViewById(R.id.ll_buttom_layout);
        moreTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new TargetIdBean(2));
                moreTv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Reads mStrRecChannelId when the delayed task runs, not at click time,
                        // and unlike the text handler this path neither checks it for empty nor
                        // uses the fast-click guard.
                        EventBus.getDefault().post(new ChannelCodeBean(mStrRecChannelId));
                    }
                }, 500);

            }
        });

        mTxtRecVideo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty id makes the click do nothing; the code is copied into a Channel so the
                // delayed post carries the value from click time.
                if (!TextUtils.isEmpty(mStrRecChannelId)) {
                    final Channel channel = new Channel();
                    channel.setChannelcode(mStrRecChannelId);
                    if (FastClickChecker.isFastClick()) {
                        return;
                    }
                    EventBus.getDefault().post(new TargetIdBean(2));
                    mTxtRecVideo.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new ChannelCodeBean(channel.getChannelcode()));
                        }
                    }, 500);
                }
            }
        });
        mHlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (FastClickChecker.isFastClick()) {
                    return;
                }
                EventBus.getDefault().post(new TargetIdBean(2));
                // The code is taken before the delay, so a refresh of mListTV within those 500 ms
                // does not change which channel is sent.
                final String strChancode = mListTV.get(position).getChannelcode();
                mHlistview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new ChannelCodeBean(strChancode));
                    }
                }, 500);
            }
        });

	}

	/**
	 * Bound to the looper of the thread that creates the view; message 0 from the poster thread
	 * makes the adapter redraw there.
	 */
	Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if(mAdapterChannel!=null){
					mAdapterChannel.notifyDataSetChanged();
				}
				break;
			}
			super.handleMessage(msg);
		}
	};
	/** 查询列表 */
	@Override
	public void getCommendColumnData() {
		// 调用SDK接口 获取数据
        HashMap<String, String> params = new HashMap<String, String>();
		params.put("recommendposition", "0");
		SDKHomePageMgr sdkHomePageMgr= new SDKHomePageMgr();
		sdkHomePageMgr.getRecommendChannelList(params, new SDKHomePageMgr.OnRecommendChannelListReturnListener() {
			@Override
			public void onRecommendChannelListReturn(String returncode, String errormsg,
							String data) {
                // Only a return code of "0" counts as success; a JSON parse error is logged and
                // leaves visibility unchanged, a failure hides the column, and the listener is
                // told in every case.
                if (TextUtils.equals(returncode, "0")) {
                    // 查询播放列表数据成功
                    try {
                        JSONObject object = new JSONObject(data);
                        // 绑定
                        bindRecomTVContentData(object);
                    } catch (Exception e) {
                        LogEx.d(LOG_TAG, e.getMessage());
                    }
                } else {
                    // 查询播放列表数据失败
                    LogEx.d(LOG_TAG, "onRecommendChannelListReturn fiald errorcode=" + returncode + " ErrorMsg=" + errormsg);
                    setVisibility(GONE);
                }

                if (mListener != null) {
                    mListener.onRequestFinished();

                }

			}
		});
	}

	private void bindRecomTVContentData(JSONObject object) {

		try {
			if(mListTV!=null)
			{
				// Cleared in place so the adapter's reference stays valid, and notified at once so
				// it stops drawing the old rows.
				mListTV.clear();
				if(mAdapterChannel!=null)
				{
					mAdapterChannel.notifyDataSetChanged();
				}
			}
			else
			{
				mListTV=new ArrayList<Channel>();
			}

			JSONArray tvArrayItem = object.optJSONArray("data");
			mStrRecTitle = object.optString("operationname");
            // optString gives an empty string when a key is missing, so title and channel id are
            // never null here.
            mStrRecChannelId = object.optString("operationvalue");

            if (tvArrayItem != null && tvArrayItem.length() > 0) {
				for (int i = 0; i < tvArrayItem.length(); i++) {
					JSONObject objNr = tvArrayItem.getJSONObject(i);
                    // If one element fails to parse, the channels added before it stay, the error
                    // is logged, and visibility below is still updated.
                    Channel vNewReleased = Channel.getChannelFromJSon(objNr);
                    mListTV.add(vNewReleased);

				}

				// Runs in the background, so the list first shows without the cached posters and
				// redraws when the handler message arrives.
				matchPosterImgFromAllChannels(mListTV);


			} else {
				LogEx.b(LOG_TAG , "item is empty");
			}
		} catch (Exception e) {
			LogEx.d(LOG_TAG, e.getMessage());
		}

        if (mListTV.size() == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }

        // With an empty title the text keeps its layout value and only the icon is hidden.
        if (!TextUtils.isEmpty(mStrRecTitle)) {
            mTxtRecVideo.setText(mStrRecTitle);
        } else {
            mImgRecVideo.setVisibility(GONE);
        }

        if (mAdapterChannel != null) {
            mAdapterChannel.notifyDataSetChanged();
        }

	}

    private void matchPosterImgFromAllChannels(final ArrayList<Channel> mListTV) {
        // Only the list is copied; the Channel objects are shared, so the worker's setPosterimage
        // changes the items the adapter draws, while clearing mListTV cannot disturb this loop.
        final ArrayList<Channel> listCopy = new ArrayList<Channel>(mListTV);
        new Thread(new Runnable() {

            @Override
            public void run() {
                ArrayList<Channel> allList = ChannelCacheMgr.getInstance().getAllChannels();
                if (allList != null) {
                    for (int i = 0; i < allList.size(); i++) {
                        for (int j = 0; j < listCopy.size(); j++) {
                            // For each cached channel, only the first recommended channel with the
                            // same code gets its poster, because of the break; a code listed twice
                            // gets it once per cache entry.
                            if (listCopy.get(j).getChannelcode().equals(allList.get(i).getChannelcode())) {
                                listCopy.get(j).setPosterimage(allList.get(i).getPosterimage());
                                break;
                            }
                        }
                    }
                }
                // Reads the field once, so a concurrent releaseReasouce that sets it to null
                // cannot slip in between the check and the send.
                Handler h = handle;
                if (h != null) {
                    h.sendEmptyMessage(0);
                }

            }
        }).start();

    }

    public void refreshListImg() {
        // Runs the poster match again on the current list and then triggers a redraw.
        matchPosterImgFromAllChannels(mListTV);
    }

    public void releaseReasouce() {
        // Pending redraw messages are dropped first, then the field is set to null, which the
        // worker thread checks before sending.
        handle.removeCallbacksAndMessages(null);
        handle = null;

        if (mListTV != null) {
            mListTV.clear();
        }
        mListTV = null;

        mListener = null;
        mAdapterChannel = null;
        mContext = null;
    }

	/**
	 * Called after each recommendation request completes, whether it succeeded or failed.
	 */
	public interface IHomeRecTVRequertListener {
		/**
		 * 回调：数据加载完成
		 */
        public void onRequestFinished();
	}
}
