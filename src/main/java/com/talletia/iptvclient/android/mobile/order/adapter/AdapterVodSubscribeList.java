/*
 * Binds a flat list of OrderBean entries to a list with two kinds of rows. Entries whose
 * isDateTitle is true become date header rows showing the release date as MM/dd; all others become
 * booking rows with a name and a cancel button. The caller supplies the list and registers an
 * IonClickCancel listener. Pressing a row's cancel button hands that row's OrderBean to the
 * listener. Each row kind has its own layout and its own holder, kept in the view tag.
 */
package com.talletia.iptvclient.android.mobile.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import uni.jdxt.app.R;

import unnamed.OrderBean;
import unnamed.ViewUtils3;

public class AdapterVodSubscribeList extends BaseAdapter
{
    private static final String LOG_TAG = "AdapterVodSubscribeList";
    
    /**
     * View type ids must stay within 0 to getViewTypeCount() - 1, which here means 0 and 1.
     */
    private static int INT_TYPE_TIME = 0;
    
    private static int INT_TYPE_SUBSCRIBE = 1;
    
    private Context mContext;
    
    private ArrayList<OrderBean> mListSubscribe;
    
    private LayoutInflater mInflater;
    
    private IonClickCancel mCalcenListener;
    
    public AdapterVodSubscribeList(Context context, ArrayList<OrderBean> subscribeList)
    {
        mContext = context;
        mListSubscribe = subscribeList;
        
        mInflater = LayoutInflater.from(context);
    }
    
    public int getCount()
    {
        // A null list gives an empty view.
        return (mListSubscribe == null) ? 0 : mListSubscribe.size();
    }
    
    public Object getItem(int i)
    {
        return (mListSubscribe == null) ? null : mListSubscribe.get(i);
    }
    
    public long getItemId(int i)
    {
        return i;
    }
    
    public int getViewTypeCount()
    {
        // Two types make the list recycle header rows and booking rows separately, so the tag on a
        // reused convertView is always the holder class cast to below.
        return 2;
    }
    
    public int getItemViewType(int position)
    {
        return (mListSubscribe.get(position).isDateTitle()) ? INT_TYPE_TIME : INT_TYPE_SUBSCRIBE;
    }
    
    public View getView(int i, View convertView, ViewGroup viewGroup)
    {
        int type = getItemViewType(i);
        
        if (type == INT_TYPE_TIME)
        {
            TimeViewHolder viewHolderTime = null;
            if (convertView == null)
            {
                viewHolderTime = new TimeViewHolder();
                convertView = mInflater.inflate(R.layout.subscribe_list_view_item_time, null);
                viewHolderTime.timeText = (TextView) convertView.findViewById(R.id.txt_time);
                
                ViewUtils3.scaleView(viewHolderTime.timeText);
                convertView.setTag(viewHolderTime);
            }
            else
            {
                viewHolderTime = (TimeViewHolder) convertView.getTag();
            }
            
            OrderBean subscribe = mListSubscribe.get(i);
            
            // A null entry leaves the recycled header's previous text in place.
            if (subscribe != null)
            {
                String releasedate = subscribe.getReleaseDate();
                releasedate = formatDate(releasedate);
                viewHolderTime.timeText.setText(releasedate);
            }
        }
        else
        {
            ItemViewHolder holder = null;
            if (convertView == null)
            {
                holder = new ItemViewHolder();
                convertView = mInflater.inflate(R.layout.subscribe_list_view_item, null);
                
                holder.nameText = (TextView) convertView.findViewById(R.id.txt_name);
                holder.cancelButton = (Button) convertView.findViewById(R.id.btn_cancel);
                
                ViewUtils3.scaleView(holder.nameText);
                ViewUtils3.scaleView(holder.cancelButton);
                ViewUtils3.scaleView(convertView.findViewById(R.id.ll_layout));
                
                convertView.setTag(holder);
                
            }
            else
            {
                holder = (ItemViewHolder) convertView.getTag();
            }
            final OrderBean subscribe = mListSubscribe.get(i);
            if (subscribe != null)
            {
                holder.nameText.setText(subscribe.getName());
                
                // The click listener is rebound on every bind, so a recycled row reports the order
                // it now shows, not the one it was created for. mCalcenListener is read at click
                // time, so it can be set after the rows are drawn.
                holder.cancelButton.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View view)
                    {
                        
                        if (mCalcenListener != null)
                        {
                            mCalcenListener.onCancel(subscribe);
                        }
                    }
                });
                
            }
        }
        return convertView;
        
    }
    
    public void setOnClickCancelListener(IonClickCancel listener)
    {
        mCalcenListener = listener;
    }
    
    public interface IonClickCancel
    {
        public void onCancel(OrderBean orderInfo);
    }
    
    /**
     * Expects at least eight characters in yyyyMMdd order. Characters 4-5 become the month and 6-7
     * the day, giving MM/dd. A shorter string throws StringIndexOutOfBoundsException, and null
     * throws NullPointerException.
     */
    private String formatDate(String releastDate)
    {
        String month = releastDate.substring(4, 6);
        String day = releastDate.substring(6, 8);
        
        return month + "/" + day;
    }
    
    /**
     * 时间显示viewHolde
     * 
     */
    class TimeViewHolder
    {
        TextView timeText;
    }
    
    /**
     * 预约projectbean显示
     * 
     */
    class ItemViewHolder
    {
        TextView nameText;
        
        Button cancelButton;
    }
}
