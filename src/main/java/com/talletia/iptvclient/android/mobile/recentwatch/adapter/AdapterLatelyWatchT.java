/*
 * Feeds a list with at most six recently watched VoD entries and builds one row view per entry.
 * Each row shows a poster, a title, a free/pay corner badge and a resume-point text. The poster
 * loads in the background. The title comes from BlockChecker, using the rating, the program name
 * and the user preference. The entry list comes from the constructor or from
 * setLatelyWatchVodList, which redraws the list. getView reuses recycled rows through a view
 * holder kept on the row's tag, so every field of a reused row is set again on each bind.
 */
package com.talletia.iptvclient.android.mobile.recentwatch.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.iptvclient.android.common.javabean.models.VoDBean;

import java.util.ArrayList;
import java.util.List;

import uni.jdxt.app.R;

import unnamed.StringUtils2;
import unnamed.UserPreference;
import unnamed.DensityUtil2;
import unnamed.BlockChecker;
import unnamed.ViewUtils3;
import unnamed.ImageLoader;

/**
 * @todo 用来显示最近观看数据的adapter
 */
public class AdapterLatelyWatchT extends BaseAdapter {
    /**
     * getCount never reports more rows than this, however long the entry list is.
     */
    private static final int INT_LATELY_WATCH_SHOW_COUNT = 6;
    //@todo Context
    Context mContext;
    //@todo 数据
    List<VoDBean> mLstVoD;
    //@todo 布局填充器
    LayoutInflater mInflater;

    /**
     * Created only when a context is given, and passed to BlockChecker each time a title is built.
     */
    private UserPreference mPreference;

    //@todo 构造方法
    public AdapterLatelyWatchT(Context context, List<VoDBean> lstvod) {
        this.mContext = context;
        this.mLstVoD = lstvod;
        // getView inflates with mInflater and reads resources through mContext, so the adapter
        // must be built with a non-null context before any rows are drawn.
        if (context != null) {
            this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mPreference = new UserPreference(context);
        }
        // A null list becomes an empty one, so getCount and getView can call size() and get()
        // without null checks.
        if (mLstVoD == null) {
            this.mLstVoD = new ArrayList<>();
        }
    }

    //@todo itelItem的数量
    @Override
    public int getCount() {
        // Returns the smaller of the list size and six. For example, 9 entries give 6 rows, 4
        // entries give 4 rows, and an empty list gives none.
        return mLstVoD.size() <= INT_LATELY_WATCH_SHOW_COUNT ? mLstVoD.size() : INT_LATELY_WATCH_SHOW_COUNT;
    }

    /**
     * Returns the position itself, not the VoDBean. Callers that need the entry read it through
     * getLatelyWatchVodList.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    //@todo 相应位置ID
    @Override
    public long getItemId(int position) {
        return position;
    }

    //@todo 填充item
    @Override
    public View getView(int iPosition, View convertView, ViewGroup parent) {
        LatelyWatchViewHolder viewHodler;
        if (convertView == null) {
            // Child lookup and the ViewUtils3.adaptView calls run only when a row is first
            // inflated. A reused row skips both.
            convertView = mInflater.inflate(R.layout.lately_watch_item, null);
            viewHodler = new LatelyWatchViewHolder();
            viewHodler.posterImg = (ImageView) convertView.findViewById(R.id.poster_img1);
            viewHodler.ratingTxt = (TextView) convertView.findViewById(R.id.rating_txt1);
            viewHodler.titleTxt = (TextView) convertView.findViewById(R.id.title_txt1);
            viewHodler.cornerImg = (ImageView) convertView.findViewById(R.id.img_corner1);
            ViewUtils3.adaptView(convertView.findViewById(R.id.ll_video_item1));
            ViewUtils3.adaptView(convertView.findViewById(R.id.poster_img1));
            ViewUtils3.adaptView(convertView.findViewById(R.id.img_corner1));
            ViewUtils3.adaptView(convertView.findViewById(R.id.rating_rl1));
            ViewUtils3.adaptView(convertView.findViewById(R.id.rating_txt1));
            ViewUtils3.adaptView(convertView.findViewById(R.id.title_txt1));
            ViewUtils3.adaptView(convertView.findViewById(R.id.img_rlayout1));
            // Storing the holder on the tag lets the else branch below fetch the child views
            // without searching again.
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (LatelyWatchViewHolder) convertView.getTag();
        }

        // iPosition runs from 0 to getCount()-1, so only the first six entries of the list are
        // ever bound.
        VoDBean voDBean = mLstVoD.get(iPosition);
        //@todo 设置title
        viewHodler.titleTxt.setText(BlockChecker.getDisplayTitle(voDBean.getRatingid(), voDBean.getProgramname(),
                mContext.getResources().getString(R.string.common_blocktitle), mPreference));
        //@todo 加载图片
        String strUrl = DensityUtil2.getPosterUrl(5, voDBean.getPosterfilelist());
        // The poster load is skipped once the host is finishing. The context is cast to Activity
        // here, so it must be an Activity. Both the placeholder and the error image use the same
        // default drawable.
        if (mContext != null && !((Activity) mContext).isFinishing()) {
            ImageLoader.withContext(mContext).load(strUrl)
                    .placeholder(R.drawable.default_video_thumb).error(R.drawable.default_video_thumb)
                    .crossFade(300).into(viewHodler.posterImg);
        }
        // Corner type 1 shows the free badge, type 2 shows the pay badge, and any other value
        // hides the badge. It is hidden explicitly because a reused row may still carry an earlier
        // badge.
        int iResult = DensityUtil2.getCornerType(voDBean.getWgkeywords());
        if (iResult == 1) {
            viewHodler.cornerImg.setVisibility(View.VISIBLE);
            viewHodler.cornerImg.setImageResource(R.drawable.free);
        } else if (iResult == 2) {
            viewHodler.cornerImg.setVisibility(View.VISIBLE);
            viewHodler.cornerImg.setImageResource(R.drawable.pay);
        } else
            viewHodler.cornerImg.setVisibility(View.GONE);

        // The arithmetic below treats both breakpoint strings as counts of seconds. A null
        // breakpoint hides the progress text.
        String strBreakpoint = mLstVoD.get(iPosition).getBreakpoint();
        String strEpisodebreakpoint = mLstVoD.get(iPosition).getEpisodebreakpoint();
        if (strBreakpoint != null) {
            //@todo 电影
            if (StringUtils2.isEqual("1", mLstVoD.get(iPosition).getBookmarktype())) {
                // Bookmark type "1" takes this branch. For example, 3725 gives iHH=1, iMM=2 and
                // iSS=5, each padded to "01", "02" and "05". Values under 60 use the
                // not-enough-one-minute string instead.
                int iBreakPoint = Integer.valueOf(strBreakpoint);
                if (iBreakPoint >= 60) {
                    int iHH = iBreakPoint / 3600;
                    int iMM = (iBreakPoint % 3600) / 60;
                    int iSS = (iBreakPoint % 3600) % 60;
                    String strHH = "", strMM = "", strSS = "";
                    // Each part gets a leading zero below 10. Hours of 10 or more are shown as
                    // they are, so 36000 seconds gives "10".
                    if (iHH < 10) {
                        strHH = "0" + String.valueOf(iHH);
                    } else {
                        strHH = String.valueOf(iHH);
                    }
                    if (iMM < 10) {
                        strMM = "0" + String.valueOf(iMM);
                    } else {
                        strMM = String.valueOf(iMM);
                    }
                    if (iSS < 10) {
                        strSS = "0" + String.valueOf(iSS);
                    } else {
                        strSS = String.valueOf(iSS);
                    }
                    if (mContext != null) {
                        // The breakpoint_vod format string takes the three padded strings in the
                        // order hours, minutes, seconds.
                        viewHodler.ratingTxt.setText(String.format(mContext.getResources()
                                .getString(R.string.breakpoint_vod), strHH, strMM, strSS));
                    }
                } else {
                    if (mContext != null) {
                        viewHodler.ratingTxt.setText(mContext.getResources()
                                .getString(R.string.breakpoint_vod_not_enough_one_min));
                    }
                }
                // Set visible in both cases, because a reused row may have been made invisible by
                // an earlier entry.
                viewHodler.ratingTxt.setVisibility(View.VISIBLE);
            } else if (StringUtils2.isEqual("4", mLstVoD.get(iPosition).getBookmarktype())) { //@todo 连续剧
                if (mContext != null) {
                    viewHodler.ratingTxt.setText(String.format(mContext.getResources()
                            .getString(R.string.breakpoint_series_child), Integer.valueOf(strBreakpoint)));
                }
                // For bookmark type "4", strBreakpoint is formatted as an integer into
                // breakpoint_series_child, and strEpisodebreakpoint supplies the seconds. The two
                // texts are joined with a space. For example, 125 seconds gives "00", "02" and
                // "05".
                int iBreakPoint = Integer.valueOf(strEpisodebreakpoint);
                if (iBreakPoint >= 60) {
                    int iHH = iBreakPoint / 3600;
                    int iMM = (iBreakPoint % 3600) / 60;
                    int iSS = (iBreakPoint % 3600) % 60;
                    String strHH = "", strMM = "", strSS = "";
                    if (iHH < 10) {
                        strHH = "0" + String.valueOf(iHH);
                    } else {
                        strHH = String.valueOf(iHH);
                    }
                    if (iMM < 10) {
                        strMM = "0" + String.valueOf(iMM);
                    } else {
                        strMM = String.valueOf(iMM);
                    }
                    if (iSS < 10) {
                        strSS = "0" + String.valueOf(iSS);
                    } else {
                        strSS = String.valueOf(iSS);
                    }
                    if (mContext != null) {
                        viewHodler.ratingTxt.setText(String.format(mContext.getResources()
                                .getString(R.string.breakpoint_series_child), Integer.valueOf(strBreakpoint))
                                + " "
                                + String.format(mContext.getResources().getString(R.string.breakpoint_vod), strHH, strMM, strSS));
                    }
                } else {
                    // Under 60 seconds, the series text is followed by the not-enough-one-minute
                    // string instead of a time.
                    if (mContext != null) {
                        viewHodler.ratingTxt.setText(String.format(mContext.getResources()
                                .getString(R.string.breakpoint_series_child), Integer.valueOf(strBreakpoint))
                                + " "
                                + mContext.getResources().getString(R.string.breakpoint_vod_not_enough_one_min)
                        );
                    }
                }
                viewHodler.ratingTxt.setVisibility(View.VISIBLE);
            } else {
                // Any bookmark type other than "1" or "4" hides the text. INVISIBLE keeps its
                // space, so the row layout does not shift.
                viewHodler.ratingTxt.setVisibility(View.INVISIBLE);
            }
        } else {
            viewHodler.ratingTxt.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Swaps in the new list and redraws. There is no null check here, so callers must pass a
     * non-null list, because getCount calls size() on it.
     */
    public void setLatelyWatchVodList(List<VoDBean> list) {
        mLstVoD = list;
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list reference, not a copy.
     */
    public List<VoDBean> getLatelyWatchVodList() {
        return mLstVoD;
    }

    //@todo item的控件
    public class LatelyWatchViewHolder {
        /**
         * Filled once when a row is inflated, then reused on every later bind of that row.
         */
        private ImageView posterImg;
        private TextView ratingTxt;
        private TextView titleTxt;
        private ImageView cornerImg;

    }
}
