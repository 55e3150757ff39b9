/*
 * Shows a home-page column of up to six recommended TVOD programmes in two rows of three slots
 * each. getCommendColumnData asks SDKHomePageMgr for the list. Its callback parses the JSON reply
 * into PrevueBean objects in mListTVOD, rewrites each start time, and hands the list to updatView,
 * which fills the slots in order and hides the unused ones. Each filled slot gets a poster loaded
 * through ImageLoader, a title, and a click handler that posts the programme and a target id on
 * the default EventBus. The optional listener hears about every finished request, and
 * releaseReasouce drops the list, listener and context, so later replies load no posters and
 * notify no one.
 */
package com.talletia.iptvclient.android.mobile.home.ui.layout.linearLayout;

import android.app.Activity;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.androidsdk.log.LogEx;
import com.talletia.androidsdk.service.homepage.SDKHomePageMgr;
import com.talletia.iptvclient.android.common.javabean.models.PrevueBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import uni.jdxt.app.R;

import unnamed.TargetIdBean;
import unnamed.PrevueHolder;
import unnamed.ServerConfig;
import unnamed.FastClickChecker;
import unnamed.DensityUtil2;
import unnamed.ViewUtils3;
import unnamed.ImageLoader;

/**
 * 首页TVOD栏目栏
 */
public class HomeRecommendTvodColumnView extends GeneralColumnView {
    private static final String LOG_TAG = "HomeRecommendTVColumnView";
    /**
     * Caps how many programmes are kept, matching the six slots A to F, so every non-empty list
     * that reaches updatView has a case there.
     */
    private final int IDEFAULT_NUM = 6;

    /**
     * Row holding slots A, B and C; it is made visible whenever the list is non-empty.
     */
    private ConstraintLayout mFirstLineLayout;
    /**
     * Row holding slots D, E and F; shown only for four or more programmes, otherwise GONE so it
     * takes no height.
     */
    private ConstraintLayout mSecondLineLayout;

    private ConstraintLayout mLayoutIndexA;
    private ConstraintLayout mLayoutIndexB;
    private ConstraintLayout mLayoutIndexC;
    private ConstraintLayout mLayoutIndexD;
    private ConstraintLayout mLayoutIndexE;
    private ConstraintLayout mLayoutIndexF;

    private ImageView mImgIndexA;
    private TextView mTxtTitleIndexA;
    private TextView mTxtSubTitleIndexA;

    private ImageView mImgIndexB;
    private TextView mTxtTitleIndexB;
    private TextView mTxtSubTitleIndexB;

    private ImageView mImgIndexC;
    private TextView mTxtTitleIndexC;
    private TextView mTxtSubTitleIndexC;

    private ImageView mImgIndexD;
    private TextView mTxtTitleIndexD;
    private TextView mTxtSubTitleIndexD;

    private ImageView mImgIndexE;
    private TextView mTxtTitleIndexE;
    private TextView mTxtSubTitleIndexE;

    private ImageView mImgIndexF;
    private TextView mTxtTitleIndexF;
    private TextView mTxtSubTitleIndexF;

    private String mColumnName;

    private Context mContext;
    /**
     * Programmes currently shown, in slot order; each reply refills it, and releaseReasouce sets
     * it to null, after which the next reply builds a new list.
     */
    private ArrayList<PrevueBean> mListTVOD = new ArrayList<>();

    /**
     * Optional; it is told after every request completes, on success and failure alike, and is
     * cleared by releaseReasouce.
     */
    private IHomeRecTVODRequertListener mClickListener;

    /**
     * The column title comes from mColumnName, which only the four-argument constructor fills
     * before initView, and no listener is attached here.
     */
    public HomeRecommendTvodColumnView(Context context) {
        super(context);
        mContext = context;
        initView(context);
    }

    public HomeRecommendTvodColumnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        initView(context);
    }

    public HomeRecommendTvodColumnView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;

        initView(context);
    }

    /**
     * Stores the name and listener before initView, because initView reads mColumnName for the
     * header title.
     */
    public HomeRecommendTvodColumnView(Context context, String colunmName, IHomeRecTVODRequertListener clickListener) {
        super(context);
        // Every constructor sets mContext; loadVerticalImage loads posters only while it is set.
        mContext = context;
        this.mClickListener = clickListener;
        mColumnName = colunmName;

        initView(context);
    }

    private void initView(Context context) {
        // Inflates the grid layout into this view itself, so each findViewById below searches this
        // column's own children.
        View view = View.inflate(context, R.layout.home_recommend_vod_gridview, this);
        TextView tvColumnName = (TextView) view.findViewById(R.id.column_title_txt);
        // Read once here; mColumnName is private and has no setter, so the title can only come
        // from the constructor.
        tvColumnName.setText(mColumnName);
        TextView moreTxt = (TextView) view.findViewById(R.id.more_text);
        // The "more" text and its arrow are hidden, so the header offers no link to a fuller list.
        moreTxt.setVisibility(View.GONE);
        ImageView imgRightArrow = (ImageView) view.findViewById(R.id.more_icon);
        imgRightArrow.setVisibility(View.GONE);

        mFirstLineLayout = (ConstraintLayout) view.findViewById(R.id.common_first_third_view_layout);// 0,1,2
        mSecondLineLayout = (ConstraintLayout) view.findViewById(R.id.common_second_third_view_layout);// 3,4,5
        mLayoutIndexA = (ConstraintLayout) view.findViewById(R.id.commend_content_1);
        mLayoutIndexB = (ConstraintLayout) view.findViewById(R.id.commend_content_2);
        mLayoutIndexC = (ConstraintLayout) view.findViewById(R.id.commend_content_3);

        mLayoutIndexD = (ConstraintLayout) view.findViewById(R.id.commend_content_4);
        mLayoutIndexE = (ConstraintLayout) view.findViewById(R.id.commend_content_5);
        mLayoutIndexF = (ConstraintLayout) view.findViewById(R.id.commend_content_6);

        mImgIndexA = (ImageView) view.findViewById(R.id.commend_image_1);
        mTxtTitleIndexA = (TextView) view.findViewById(R.id.commend_name_1);
        mTxtSubTitleIndexA = (TextView) view.findViewById(R.id.commend_short_name_1);

        mImgIndexB = (ImageView) view.findViewById(R.id.commend_image_2);
        mTxtTitleIndexB = (TextView) view.findViewById(R.id.commend_name_2);
        mTxtSubTitleIndexB = (TextView) view.findViewById(R.id.commend_short_name_2);

        mImgIndexC = (ImageView) view.findViewById(R.id.commend_image_3);
        mTxtTitleIndexC = (TextView) view.findViewById(R.id.commend_name_3);
        mTxtSubTitleIndexC = (TextView) view.findViewById(R.id.commend_short_name_3);

        mImgIndexD = (ImageView) view.findViewById(R.id.commend_image_4);
        mTxtTitleIndexD = (TextView) view.findViewById(R.id.commend_name_4);
        mTxtSubTitleIndexD = (TextView) view.findViewById(R.id.commend_short_name_4);

        mImgIndexE = (ImageView) view.findViewById(R.id.commend_image_5);
        mTxtTitleIndexE = (TextView) view.findViewById(R.id.commend_name_5);
        mTxtSubTitleIndexE = (TextView) view.findViewById(R.id.commend_short_name_5);

        mImgIndexF = (ImageView) view.findViewById(R.id.commend_image_6);
        mTxtTitleIndexF = (TextView) view.findViewById(R.id.commend_name_6);
        mTxtSubTitleIndexF = (TextView) view.findViewById(R.id.commend_short_name_6);
        ViewUtils3.applyStyle(tvColumnName);
        ViewUtils3.applyStyle(mImgIndexA);
        ViewUtils3.applyStyle(mTxtTitleIndexA);
        ViewUtils3.applyStyle(mTxtSubTitleIndexA);

        ViewUtils3.applyStyle(mImgIndexB);
        ViewUtils3.applyStyle(mTxtTitleIndexB);
        ViewUtils3.applyStyle(mTxtSubTitleIndexB);

        ViewUtils3.applyStyle(mImgIndexC);
        ViewUtils3.applyStyle(mTxtTitleIndexC);
        ViewUtils3.applyStyle(mTxtSubTitleIndexC);

        ViewUtils3.applyStyle(mImgIndexD);
        ViewUtils3.applyStyle(mTxtTitleIndexD);
        ViewUtils3.applyStyle(mTxtSubTitleIndexD);

        ViewUtils3.applyStyle(mImgIndexE);
        ViewUtils3.applyStyle(mTxtTitleIndexE);
        ViewUtils3.applyStyle(mTxtSubTitleIndexE);

        ViewUtils3.applyStyle(mImgIndexF);
        ViewUtils3.applyStyle(mTxtTitleIndexF);
        ViewUtils3.applyStyle(mTxtSubTitleIndexF);

        ViewUtils3.applyStyle(view.findViewById(R.id.common_column_header_rlayout));
        ViewUtils3.applyStyle(view.findViewById(R.id.column_img));
    }

    @Override
    public void getCommendColumnData() {
        //请求推荐TVOD
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("recommendposition", "0");
        SDKHomePageMgr sdkHomePageMgr = new SDKHomePageMgr();
        // Results reach the view only through onDataReturn below; nothing in this method changes
        // the view.
        sdkHomePageMgr.getRecommendTvodList(params, new SDKHomePageMgr.OnRecommendTvodListReturnListener() {
            @Override
            public void onDataReturn(String returncode, String errormsg, String data) {
                LogEx.debug("HomeFragment", "Recommend tvod Data:  onDataReturn,data= " + data);
                // Only a return code of exactly "0" counts as success; any other code, null
                // included, hides the whole column.
                if (TextUtils.equals(returncode, "0")) {
                    // If data is not a JSON object, the exception is only logged and the column
                    // keeps the visibility and slots it had before.
                    try {
                        JSONObject object = new JSONObject(data);
                        bindRecomTvodContentData(object);
                    } catch (Exception e) {
                        LogEx.error(LOG_TAG, e.getMessage());
                    }
                } else {
                    LogEx.error(LOG_TAG, "getRecommendTvodList fiald errorcode=" + returncode + " ErrorMsg=" + errormsg);
                    setVisibility(GONE);
                }

                // Runs after binding or hiding, on both the success and failure paths.
                if (mClickListener != null) {
                    mClickListener.onDataReturned();
                }
            }
        });
    }

    private void bindRecomTvodContentData(JSONObject object) {
        try {
            // A null list means releaseReasouce ran earlier; a fresh one is made so the size
            // checks below cannot fail on null.
            if (mListTVOD != null) {
                mListTVOD.clear();
            } else {
                mListTVOD = new ArrayList<PrevueBean>();
            }
            // getJSONArray throws when the key is missing or not an array, and the catch then
            // leaves the list empty so the column is hidden. A failure part way through the loop
            // keeps the programmes added so far.
            JSONArray tvArrayItem = object.getJSONArray("data");
            if (null == tvArrayItem || tvArrayItem.length() <= 0) {
                LogEx.debug(LOG_TAG, "item is empty");
            } else {

                for (int i = 0; i < tvArrayItem.length(); i++) {
                    JSONObject objNr = tvArrayItem.getJSONObject(i);
                    PrevueBean prevueBean = PrevueBean.getPrevueBeanFromJSon(objNr);

                    // Entries that do not convert to a bean are skipped and do not count toward
                    // the cap. With eight entries where the third fails, entries 1, 2 and 4 to 7
                    // are kept and the loop stops there.
                    if (null != prevueBean) {
                        // The start time is rewritten before the bean is stored, so each listed
                        // bean carries the compact form unless parsing failed.
                        formatPrevueBean(prevueBean);
                        mListTVOD.add(prevueBean);
                        if (mListTVOD.size() >= IDEFAULT_NUM) {
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogEx.error(LOG_TAG, e.getMessage());
        }
        // Visibility follows the final list size even after an exception, so a partly parsed reply
        // still shows what was read.
        if (mListTVOD.size() == 0) {
            this.setVisibility(GONE);
        } else {
            this.setVisibility(VISIBLE);
        }
        updatView(mListTVOD);
    }

    /**
     * Rewrites begintime from the dotted form yyyy.MM.dd HH:mm:ss to the compact yyyyMMddHHmmss:
     * the same fields with the dots, space and colons removed. A value that fails to parse is left
     * unchanged with its stack trace printed, and an empty or null value is not touched.
     */
    private void formatPrevueBean(PrevueBean prevueBean) {
        if (!TextUtils.isEmpty(prevueBean.getBegintime())) {
            try {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
                Date startDate = dateFormat.parse(prevueBean.getBegintime());

                SimpleDateFormat startTimeFormat
                        = new SimpleDateFormat("yyyyMMddHHmmss");
                String strDate = startTimeFormat.format(startDate);
                prevueBean.setBegintime(strDate);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Within a shown row, an unused slot is INVISIBLE, so the filled slots keep their places; an
     * unused second row is GONE. Three programmes fill A, B and C and remove the second row, while
     * five fill A to E and leave F as a blank gap. Sizes above six fall to default and change
     * nothing.
     */
    private void updatView(ArrayList<PrevueBean> mVideos) {
        if (mVideos == null || mVideos.size() == 0) {
            this.setVisibility(GONE);
            return;
        }

        // Each case sets every slot in the rows it shows, so a slot hidden by an earlier, shorter
        // list becomes visible again when a longer list arrives.
        switch (mVideos.size()) {
            case 1:
                mFirstLineLayout.setVisibility(VISIBLE);
                mSecondLineLayout.setVisibility(GONE);
                mLayoutIndexA.setVisibility(VISIBLE);
                setVerticalView(mImgIndexA, mTxtTitleIndexA, mTxtSubTitleIndexA, mVideos.get(0));
                mLayoutIndexB.setVisibility(INVISIBLE);
                mLayoutIndexC.setVisibility(INVISIBLE);

                break;
            case 2:
                mFirstLineLayout.setVisibility(VISIBLE);
                mSecondLineLayout.setVisibility(GONE);

                mLayoutIndexA.setVisibility(VISIBLE);
                mLayoutIndexB.setVisibility(VISIBLE);
                setVerticalView(mImgIndexA, mTxtTitleIndexA, mTxtSubTitleIndexA, mVideos.get(0));
                setVerticalView(mImgIndexB, mTxtTitleIndexB, mTxtSubTitleIndexB, mVideos.get(1));

                mLayoutIndexC.setVisibility(INVISIBLE);
                break;
            case 3:
                mFirstLineLayout.setVisibility(VISIBLE);
                mSecondLineLayout.setVisibility(GONE);

                mLayoutIndexA.setVisibility(VISIBLE);
                mLayoutIndexB.setVisibility(VISIBLE);
                mLayoutIndexC.setVisibility(VISIBLE);
                setVerticalView(mImgIndexA, mTxtTitleIndexA, mTxtSubTitleIndexA, mVideos.get(0));
                setVerticalView(mImgIndexB, mTxtTitleIndexB, mTxtSubTitleIndexB, mVideos.get(1));
                setVerticalView(mImgIndexC, mTxtTitleIndexC, mTxtSubTitleIndexC, mVideos.get(2));
                break;
            case 4:
                mFirstLineLayout.setVisibility(VISIBLE);
                mSecondLineLayout.setVisibility(VISIBLE);

                mLayoutIndexA.setVisibility(VISIBLE);
                mLayoutIndexB.setVisibility(VISIBLE);
                mLayoutIndexC.setVisibility(VISIBLE);

                mLayoutIndexD.setVisibility(VISIBLE);

                setVerticalView(mImgIndexA, mTxtTitleIndexA, mTxtSubTitleIndexA, mVideos.get(0));
                setVerticalView(mImgIndexB, mTxtTitleIndexB, mTxtSubTitleIndexB, mVideos.get(1));
                setVerticalView(mImgIndexC, mTxtTitleIndexC, mTxtSubTitleIndexC, mVideos.get(2));
                setVerticalView(mImgIndexD, mTxtTitleIndexD, mTxtSubTitleIndexD, mVideos.get(3));

                mLayoutIndexE.setVisibility(INVISIBLE);
                mLayoutIndexF.setVisibility(INVISIBLE);
                break;
            case 5:
                mFirstLineLayout.setVisibility(VISIBLE);
                mSecondLineLayout.setVisibility(VISIBLE);

                mLayoutIndexA.setVisibility(VISIBLE);
                mLayoutIndexB.setVisibility(VISIBLE);
                mLayoutIndexC.setVisibility(VISIBLE);

                mLayoutIndexD.setVisibility(VISIBLE);
                mLayoutIndexE.setVisibility(VISIBLE);

                setVerticalView(mImgIndexA, mTxtTitleIndexA, mTxtSubTitleIndexA, mVideos.get(0));
                setVerticalView(mImgIndexB, mTxtTitleIndexB, mTxtSubTitleIndexB, mVideos.get(1));
                setVerticalView(mImgIndexC, mTxtTitleIndexC, mTxtSubTitleIndexC, mVideos.get(2));
                setVerticalView(mImgIndexD, mTxtTitleIndexD, mTxtSubTitleIndexD, mVideos.get(3));
                setVerticalView(mImgIndexE, mTxtTitleIndexE, mTxtSubTitleIndexE, mVideos.get(4));

                mLayoutIndexF.setVisibility(INVISIBLE);
                break;
            case 6:
                mFirstLineLayout.setVisibility(VISIBLE);
                mSecondLineLayout.setVisibility(VISIBLE);

                mLayoutIndexA.setVisibility(VISIBLE);
                mLayoutIndexB.setVisibility(VISIBLE);
                mLayoutIndexC.setVisibility(VISIBLE);

                mLayoutIndexD.setVisibility(VISIBLE);
                mLayoutIndexE.setVisibility(VISIBLE);
                mLayoutIndexF.setVisibility(VISIBLE);

                setVerticalView(mImgIndexA, mTxtTitleIndexA, mTxtSubTitleIndexA, mVideos.get(0));
                setVerticalView(mImgIndexB, mTxtTitleIndexB, mTxtSubTitleIndexB, mVideos.get(1));
                setVerticalView(mImgIndexC, mTxtTitleIndexC, mTxtSubTitleIndexC, mVideos.get(2));
                setVerticalView(mImgIndexD, mTxtTitleIndexD, mTxtSubTitleIndexD, mVideos.get(3));
                setVerticalView(mImgIndexE, mTxtTitleIndexE, mTxtSubTitleIndexE, mVideos.get(4));
                setVerticalView(mImgIndexF, mTxtTitleIndexF, mTxtSubTitleIndexF, mVideos.get(5));
                break;
            default:
                break;
        }

    }

    /**
     * A null bean leaves the slot's previous poster, title and click handler in place; a filled
     * slot always hides its subtitle.
     */
    private void setVerticalView(ImageView img, TextView title, TextView subTitle, PrevueBean bean) {

        if (bean != null) {
            String URL = DensityUtil2.getPosterUrl(3, bean.getPosterfilelist());
            loadVerticalImage(URL, img);
            LogEx.debug(LOG_TAG, "setVerticalView name=" + bean.getPrevuename());
            setAction(img, bean);
            title.setText(bean.getPrevuename());
            subTitle.setVisibility(View.GONE);
        }
    }


    /**
     * Does nothing, not even the fallback image, unless mContext is an Activity; after
     * releaseReasouce the context is null, which is never an instance, so no poster is loaded.
     */
    private void loadVerticalImage(String url, ImageView img) {

        if (!(mContext instanceof Activity)) {
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            // The search starts at index 1, so "/image" is only found after the first character;
            // when found, everything from it onward is kept and whatever came before is replaced.
            int offset = url.indexOf("/image", 1);
            if (offset > -1) {
                // rebuild the poster url against the configured EPG server
                url = "http://" + ServerConfig.getServerIp() + ":" + ServerConfig.getServerPort() + "/iptvepg/" + ServerConfig.getServerPath() + url.substring(offset);
            }

            LogEx.debug(LOG_TAG, "AdapterTVOD image url = " + url);

            // A finishing Activity gets no load request, and the slot keeps its previous image.
            if (mContext == null || ((Activity) mContext).isFinishing()) {
                return;
            }

            // The poster is resized to 164 by 235 with fade(300), and the default thumb shows
            // while loading and on failure.
            ImageLoader.with(mContext)
                    .load(url)
                    .resize(164, 235)
                    .placeholder(R.drawable.default_poster_thumb)
                    .error(R.drawable.default_poster_thumb)
                    .fade(300)
                    .into(img);
        } else {
            // An empty url shows the default thumb at once without any request.
            img.setImageResource(R.drawable.default_poster_thumb);
        }

    }

    /**
     * setOnClickListener replaces any earlier handler on the image, so each refresh binds the
     * click to the programme now in that slot.
     */
    private void setAction(ImageView img, PrevueBean video) {
        if (img != null) {
            img.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Clicks that FastClickChecker reports as fast are dropped; otherwise the
                    // programme is posted first and TargetIdBean(2) second, both on the default
                    // bus.
                    if (!FastClickChecker.isFastClick()) {
                        EventBus.getDefault().post(new PrevueHolder(video));
                        EventBus.getDefault().post(new TargetIdBean(2));

                    }
                }
            });
        }
    }

    /**
     * Drops the list, listener and context. A reply arriving afterwards still builds a new list
     * and sets titles and visibility, but loads no posters and calls no listener.
     */
    public void releaseReasouce() {
        if (mListTVOD != null) {
            mListTVOD.clear();
        }
        mListTVOD = null;

        mClickListener = null;
        mContext = null;
    }

    /**
     * onDataReturned carries no data or status; it only signals that a request finished.
     */
    public interface IHomeRecTVODRequertListener {
        /**
         * 获取首页TVOD栏目数据后回掉方法
         */
        void onDataReturned();
    }
}
