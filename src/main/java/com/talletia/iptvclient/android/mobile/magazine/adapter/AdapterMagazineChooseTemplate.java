/*
 * Lists magazine templates in an adapter-backed view, one row per CustomTemplate, showing its code
 * as the name, a poster picked from the template title, and a selected marker. The marker shows
 * when the template is flagged selected or when its title matches the name given to
 * setOldTemplateSourceName, which refreshes the list. setCustomTemplates only swaps the list and
 * needs a separate notifyDataSetChanged.
 */
package com.talletia.iptvclient.android.mobile.magazine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import uni.jdxt.app.R;

import unnamed.CustomTemplate;
import unnamed.ViewUtils3;

public class AdapterMagazineChooseTemplate extends BaseAdapter {

    private String LOG_TAG = "AdapterMagazineChooseTemplate";

    private Context mContext;

    private String mStrOldTemplateSourceName;

    private ArrayList<CustomTemplate> mLstCustomTemplates;

    /**
     * The list is kept by reference, and getCustomTemplates hands back that same list.
     */
    public AdapterMagazineChooseTemplate(Context context, ArrayList<CustomTemplate> alstCustomTemplates) {
        this.mContext = context;
        this.mLstCustomTemplates = alstCustomTemplates;
    }

    public ArrayList<CustomTemplate> getCustomTemplates(){
        return mLstCustomTemplates;
    }

    /**
     * Does not refresh the view by itself; call notifyDataSetChanged afterwards.
     */
    public void setCustomTemplates(ArrayList<CustomTemplate> alstCustomTemplates) {
        this.mLstCustomTemplates = alstCustomTemplates;
    }

    public void setOldTemplateSourceName(String strOldTemplateSourceName) {
        this.mStrOldTemplateSourceName = strOldTemplateSourceName;
        // Redraws every row so the marker moves to the template matching the new name.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.mLstCustomTemplates.size();
    }

    @Override
    public Object getItem(int iPosition) {
        return this.mLstCustomTemplates.get(iPosition);
    }

    @Override
    public long getItemId(int iPosition) {
        // Positions double as IDs, so an ID follows the position, not the template.
        return iPosition;
    }

    @Override
    public View getView(int iPosition, View view, ViewGroup viewGroup) {
        TemplateViewHolder viewHolder = null;
        // Inflates and scales a row only when there is no view to recycle; the holder stored in
        // the tag skips the view lookups on later binds.
        if (view == null) {
            viewHolder = new TemplateViewHolder();
            view = ((LayoutInflater)this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.home_magazine_choose_template_item, null);
            viewHolder.posterView = (ImageView)view.findViewById(R.id.ivew_template_poster);
            viewHolder.selectedView = (ImageView)view.findViewById(R.id.ivew_template_selected);
            viewHolder.nameView = (TextView)view.findViewById(R.id.txtvew_template_name);
            ViewUtils3.adaptView(view.findViewById(R.id.rlayout_template_container));
            ViewUtils3.adaptView(viewHolder.posterView);
            ViewUtils3.adaptView(viewHolder.selectedView);
            ViewUtils3.adaptView(viewHolder.nameView);
            view.setTag(viewHolder);
        } else {
            viewHolder = (TemplateViewHolder)view.getTag();
        }
        viewHolder.nameView.setText(this.mLstCustomTemplates.get(iPosition).getTemplateCode());
        String strTemplateSourceName = this.mLstCustomTemplates.get(iPosition).getTemplateTitle();

        // Only two titles have their own artwork; any other title falls back to the first poster.
        switch(strTemplateSourceName)
        {
            case "templateCheckInForLove":
                viewHolder.posterView.setImageResource(R.drawable.custom_template_poster1);
                break;
            case "templateInTheNameOfLove":
                viewHolder.posterView.setImageResource(R.drawable.custom_template_poster2);
                break;
            default:
                viewHolder.posterView.setImageResource(R.drawable.custom_template_poster1);
                break;
        }

        // Both conditions are checked on every bind, so a recycled row does not keep the marker of
        // the template it showed before; INVISIBLE keeps the marker's space.
        if (this.mLstCustomTemplates.get(iPosition).getTemplateSelected() || this.mLstCustomTemplates.get(iPosition).getTemplateTitle().equals(this.mStrOldTemplateSourceName)) {
            viewHolder.selectedView.setVisibility(View.VISIBLE);
        }
        else
        {
            viewHolder.selectedView.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    static class TemplateViewHolder {
        ImageView posterView;

        TextView nameView;

        ImageView selectedView;
    }
}
