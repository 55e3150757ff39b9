/*
 * Lists TaoCanChange items, each row showing its tcMoney and tcMoneyDetail text. Recycled rows
 * reuse a ViewHolder kept in the view's tag, so view lookups happen only at inflation.
 */
package uni.jdxt.app.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import uni.jdxt.app.R;
import uni.jdxt.app.model.TaoCanChange;

public class TaoCanChangeAdapter extends BaseAdapter {

    Context context;
    List<TaoCanChange> taoCanChange;
    LayoutInflater inflater;

    /**
     * Keeps the given list by reference, so later changes to it show after notifyDataSetChanged;
     * getCount and getView both read it.
     */
    public TaoCanChangeAdapter(Context context,
                               ArrayList<TaoCanChange> taoCanChange) {
        this.context = context;
        this.taoCanChange = taoCanChange;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return taoCanChange.size();
    }

    @Override
    public Object getItem(int position) {
        return taoCanChange.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            // Inflated with a null root, so layout parameters on the item's root are not resolved
            // against the list.
            convertView = inflater.inflate(R.layout.activity_tc_change_list_item, null);
            holder = new ViewHolder();
            holder.tcMoney = (TextView) convertView
                    .findViewById(R.id.tc_change_money);
            holder.tcMoneyDetail = (TextView) convertView
                    .findViewById(R.id.tc_change_money_detail);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tcMoney.setText(taoCanChange.get(position).tcMoney);
        holder.tcMoneyDetail.setText(taoCanChange.get(position).tcMoneyDetail);


        return convertView;
    }

    /**
     * Static, so holders stored in view tags keep no reference to the adapter.
     */
    static class ViewHolder {
        TextView tcMoney;
        TextView tcMoneyDetail;
    }


}
