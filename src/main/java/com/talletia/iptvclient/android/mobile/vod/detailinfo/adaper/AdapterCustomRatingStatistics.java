/*
 * Binds a list of ProgramItem entries to rows that show the program name, its play count and a
 * horizontal bar whose width is scaled against the first entry's play count. The first row's bar
 * is always 80% of the default display width. Later rows get a proportional share of that width,
 * never below mViewMinLength. Rows whose count is the string "0" get the minimum width in grey.
 * Rows 0, 1 and 2 each get their own bar colour and every later row is grey. getView stores the
 * row's layout params in a field that compairLength then writes to, so getView must set that field
 * before compairLength runs.
 */
package com.talletia.iptvclient.android.mobile.vod.detailinfo.adaper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talletia.iptvclient.android.common.BaseApp;
import com.talletia.iptvclient.android.common.db.entity.CustomMyMagazine;

import java.util.ArrayList;
import java.util.List;

import uni.jdxt.app.R;

import unnamed.UserInfoUtil;
import unnamed.ProgramItem;
import unnamed.ViewUtils3;

public class AdapterCustomRatingStatistics extends BaseAdapter {
    private ArrayList<ProgramItem> mArrayList;
    private Context mContext;
    private ViewHolder holder = null;
    /**
     * Minimum bar width in pixels, so a row with a tiny or zero count still shows a visible stub.
     */
    private int mViewMinLength = 5;
    WindowManager mWindowManager;
    /**
     * Layout params of the row currently being bound; shared with compairLength, which sets their
     * width.
     */
    ViewGroup.LayoutParams mLayoutParams;
    List<CustomMyMagazine> mLstCustomMagazineMovies;
    public AdapterCustomRatingStatistics(ArrayList<ProgramItem> array, Context context) {
        mArrayList = array;
        mContext = context;
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mLstCustomMagazineMovies = BaseApp.getInstance().getDatabaseProxy().queryCustomMyMagazines(UserInfoUtil.getUserId(mContext));
    }

    @Override
    public int getCount() {
        return mArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return mArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Standard view-holder recycling: child views are looked up once per inflated row and
        // cached in the row's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_custom_ratinf_statistics, null);
            holder.itemText = (TextView) convertView.findViewById(R.id.listview_item_tv);
            holder.lengthView = convertView.findViewById(R.id.vew_length);
            holder.playTimesText = (TextView) convertView.findViewById(R.id.num_play_time);
            ViewUtils3.adaptView(holder.itemText);
            ViewUtils3.adaptView(holder.lengthView);
            ViewUtils3.adaptView(holder.playTimesText);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.itemText.setText(mArrayList.get(position).getProgramName());
        holder.playTimesText.setText(mContext.getResources().getString(R.string.custom_ratings_statistics_times, mArrayList.get(position).getPlayNum()));
        // The view's existing params object is edited in place; if the bar has no params yet, it
        // is left unsized.
        mLayoutParams = holder.lengthView.getLayoutParams();

        if (mLayoutParams != null){
            // The zero case is detected on the raw string before any parseInt, so a zero count
            // never goes through the scaling arithmetic.
            if ("0".equals(mArrayList.get(position).getPlayNum())) {
                holder.lengthView.setBackgroundResource(R.color.grey);
                mLayoutParams.width = mViewMinLength;
            } else {
                // Full-length reference width, e.g. a 1080-pixel-wide display gives (int)(1080 *
                // 0.8) = 864.
                int iViewLennth = (int) (mWindowManager.getDefaultDisplay().getWidth() * 0.8);
                int iPlayNum = Integer.parseInt(mArrayList.get(position).getPlayNum());
                // The first entry's count is the 100% reference that every later row is scaled
                // against.
                int iPlayNumFirst = Integer.parseInt(mArrayList.get(0).getPlayNum());
                if (position == 0) {
                    holder.lengthView.setBackgroundResource(R.color.text_red_new2);
                    mLayoutParams.width = iViewLennth;
                } else if (position == 1) {
                    holder.lengthView.setBackgroundResource(com.tuya.ota.R.color.red);
                    compairLength(iViewLennth, iPlayNum, iPlayNumFirst);
                } else if (position == 2) {
                    holder.lengthView.setBackgroundResource(com.tuya.ota.R.color.orange);
                    compairLength(iViewLennth, iPlayNum, iPlayNumFirst);
                } else {
                    holder.lengthView.setBackgroundResource(R.color.grey);
                    compairLength(iViewLennth, iPlayNum, iPlayNumFirst);
                }
            }
        }

        return convertView;
    }

    /**
     * Width is iViewLength * iPlayNum / iPlayNumFirst, done in long so the product cannot overflow
     * int before the division. E.g. 864, 50, 200 gives 216, while 864, 1, 200 gives 4, which is
     * below the 5-pixel floor and becomes 5.
     */
    private void compairLength(int  iViewLength, int iPlayNum, int iPlayNumFirst){
        if ((long) iViewLength * iPlayNum  / iPlayNumFirst < mViewMinLength){
            mLayoutParams.width = mViewMinLength;
        }else {
            mLayoutParams.width = (int) ((long) iViewLength * iPlayNum  / iPlayNumFirst);
        }
    }

    /**
     * Cached child views of one row, stored as the row view's tag.
     */
    class ViewHolder {

        TextView itemText;
        View lengthView;
        TextView playTimesText;

        private ViewHolder() {}
    }
}
