/*
 * Shows magazine frame templates in a RecyclerView, one item per CustomTemplate, with the frame
 * name, a poster fetched from the server's frame directory and a selected marker. The adapter is
 * the click listener of every item view. onBindViewHolder stores the item's position in the view's
 * tag, and onClick reads it back to call the OnItemClickListener set by the caller. The marker
 * shows for a template flagged selected or one whose frame code matches the value given to
 * setOldFrameCode, which redraws all items.
 */
package com.talletia.iptvclient.android.mobile.magazine.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.androidsdk.log.LogEx;

import java.util.ArrayList;

import uni.jdxt.app.R;

import unnamed.CustomTemplate;
import unnamed.ServerConfig;
import unnamed.ViewUtils3;
import unnamed.ImageLoader;

public class AdapterMagazineChooseTemplateHorizontal extends RecyclerView.Adapter<AdapterMagazineChooseTemplateHorizontal.ChooseTemplateViewHolder> implements View.OnClickListener {

    private String LOG_TAG = "AdapterMagazineChooseTemplateHorizontal";

    private Context mContext;

    /**
     * Starts as an empty string rather than null, so the equals call during binding works before
     * setOldFrameCode is ever called.
     */
    private String mStrOldFrameCode = "";

    private ArrayList<CustomTemplate> mLstCustomTemplates;

    private OnItemClickListener mOnItemClickListener = null;

    /**
     * The context must be an Activity, since poster loading casts it to check isFinishing.
     */
    public AdapterMagazineChooseTemplateHorizontal(Context context, ArrayList<CustomTemplate> alstCustomTemplates) {
        this.mContext = context;
        this.mLstCustomTemplates = alstCustomTemplates;
    }

    @Override
    public ChooseTemplateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(mContext).inflate(R.layout.home_magazine_choose_template_item, parent, false);
        ChooseTemplateViewHolder chooseTemplateViewHolder = new ChooseTemplateViewHolder(v);
        // Each new item view routes its clicks to this adapter's onClick.
        v.setOnClickListener(this);
        return chooseTemplateViewHolder;
    }

    public void setOldFrameCode(String strOldFrameCode) {
        this.mStrOldFrameCode = strOldFrameCode;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ChooseTemplateViewHolder holder, int iPosition) {

        // The position tag is what onClick later passes to the listener.
        holder.itemView.setTag(iPosition);

        CustomTemplate ListTemplate = this.mLstCustomTemplates.get(iPosition);
        String url = "http://{ipadd:port}/iptvepg/magzframe/{framepath}/magazine.png";
        // A null entry leaves the bound views as they were.
        if (ListTemplate != null) {
            holder.txtTemplateName.setText(ListTemplate.getFrameName());

            url = url.replace("{ipadd:port}",ServerConfig.getServerIp() + ":" + ServerConfig.getServerPort());
            url = url.replace("{framepath}","frame" + ListTemplate.getFrameCode());
            LogEx.b(LOG_TAG, "url = " + url);
            // Skips the load once the activity is finishing; a failed load shows the default
            // poster.
            if ((mContext != null) && !((Activity) mContext).isFinishing())
            {
                ImageLoader.fromContext(mContext)
                        .load(url)
                        .error(R.drawable.default_poster_thumb)
                        .animate(300)
                        .into(holder.imgTemplatePoster);
            }

            if (ListTemplate.getTemplateSelected() || this.mStrOldFrameCode.equals(ListTemplate.getFrameCode())) {
                holder.imgTemplateSelected.setVisibility(View.VISIBLE);
            } else {
                holder.imgTemplateSelected.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Swaps the list without notifying; call notifyDataSetChanged afterwards.
     */
    public void setCustomTemplates(ArrayList<CustomTemplate> alstCustomTemplates)
    {
        mLstCustomTemplates = alstCustomTemplates;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return mLstCustomTemplates == null ? 0 : mLstCustomTemplates.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    public Object getItem(int position) {
        return mLstCustomTemplates == null ? null : mLstCustomTemplates.get(position);
    }

    @Override
    public void onClick(View v) {
        if (this.mOnItemClickListener != null) {
            // The tag holds the position from the latest bind of this view, so the listener gets
            // the adapter position of the tapped item.
            this.mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    class ChooseTemplateViewHolder extends RecyclerView.ViewHolder {
        ImageView imgTemplatePoster;
        ImageView imgTemplateSelected;
        TextView txtTemplateName;


        public ChooseTemplateViewHolder(View itemView) {
            super(itemView);
            imgTemplatePoster = (ImageView) itemView.findViewById(R.id.ivew_template_poster);
            imgTemplateSelected = (ImageView) itemView.findViewById(R.id.ivew_template_selected);
            txtTemplateName = (TextView) itemView.findViewById(R.id.txtvew_template_name);
            ViewUtils3.adaptView(itemView.findViewById(R.id.rlayout_choose_template_container));
            ViewUtils3.adaptView(itemView.findViewById(R.id.rlayout_template_container));
            ViewUtils3.adaptView(imgTemplatePoster);
            ViewUtils3.adaptView(imgTemplateSelected);
            ViewUtils3.adaptView(txtTemplateName);
        }
    }

    public interface OnItemClickListener  {
        public void onItemClick(View view, int position);
    }
}
