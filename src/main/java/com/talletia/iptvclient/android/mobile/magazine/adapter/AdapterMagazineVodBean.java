/*
 * Lists magazine VoD program names in a RecyclerView and reports taps by position.
 * onCreateViewHolder inflates a row and lets VODViewHolder look up and scale its views once.
 * onBindViewHolder sets the colors and name, then attaches a click handler that forwards to the
 * listener registered through setOnItemClickListener.
 */
package com.talletia.iptvclient.android.mobile.magazine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import uni.jdxt.app.R;

import unnamed.MagazineVodBean;
import unnamed.ViewUtils3;

public class AdapterMagazineVodBean extends RecyclerView.Adapter{

    private final static String TAG = AdapterMagazineVodBean.class.getSimpleName();

    private Context mContext;

    private ArrayList<MagazineVodBean> mlistMagazineVods;

    /**
     * Optional. Taps are ignored while it is null.
     */
    private IOnItemClickListener mListener;

    public AdapterMagazineVodBean(Context context, ArrayList<MagazineVodBean> listbean)
    {
        mContext = context;
        mlistMagazineVods = listbean;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated without a parent, so the row's root layout parameters from XML are not applied.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.magazine_vod_select_item, null);

        VODViewHolder viewHolder = new VODViewHolder(view) ;

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        // The light background and text colors are reapplied on every bind, because holders are
        // reused across positions.
        VODViewHolder holder = (VODViewHolder)viewHolder;
        holder.txtProgram.setBackgroundColor(mContext.getResources()
                .getColor(R.color.multiplayer_add_programitem_txt_background_light));
        holder.txtProgram.setTextColor(mContext.getResources()
                .getColor(R.color.multiplayer_add_programitem_txt_color_light));
        holder.txtProgram.setText(mlistMagazineVods.get(i).getProgramName());
        // The handler captures the position at bind time. The listener receives that index into
        // mlistMagazineVods, for example 2 for the third program.
        holder.mrlItem.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (null != mListener)
                            mListener.onItemClick(i);
                    }
                });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound.
        return  mlistMagazineVods != null ? mlistMagazineVods.size() : 0;
    }

    class VODViewHolder extends RecyclerView.ViewHolder {
        TextView txtProgram;
        ImageView imgClose;
        RelativeLayout mrlItem;

        public VODViewHolder(View itemView) {
            super(itemView);
            txtProgram = (TextView)itemView.findViewById(R.id.txt_program);
            imgClose = (ImageView)itemView.findViewById(R.id.img_close);
            mrlItem = (RelativeLayout) itemView.findViewById(R.id.rl_item);

            ViewUtils3.adaptView(mrlItem);
            ViewUtils3.adaptView(txtProgram);
            ViewUtils3.adaptView(imgClose);
        }
    }

    /**
     * Callback for row taps. It is given the adapter position the row was bound with.
     */
    public interface IOnItemClickListener
    {
        void onItemClick(int position);
    }

    public void setOnItemClickListener( IOnItemClickListener listener) {
        this.mListener = listener;
    }
}
