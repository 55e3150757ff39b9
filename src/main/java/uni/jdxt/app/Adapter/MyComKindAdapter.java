/*
 * Adapts a list of ComplaintKind entries to single-text rows, each showing getComKind, with a
 * static ViewHolder kept as the row tag so recycled rows skip findViewById.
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
import uni.jdxt.app.model.ComplaintKind;

/** 投诉建议PopupWindow中的列表适配器。
 */
public class MyComKindAdapter extends BaseAdapter {
    Context context;
    List<ComplaintKind> comKind;
    LayoutInflater inflater;

    public MyComKindAdapter(Context context, ArrayList<ComplaintKind> comKind) {
        this.context = context;
        this.comKind = comKind;
        this.inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return comKind.size();
    }

    /**
     * Returns the ComplaintKind itself, so a list click can read the chosen kind from the adapter.
     */
    public Object getItem(int position) {
        return comKind.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
    	final ViewHolder holder;
        if(convertView==null){
        	convertView = inflater.inflate(R.layout.popupwindow_listview_item, null);
        	holder = new ViewHolder();
        	holder.kind = (TextView) convertView.findViewById(R.id.com_kind_lv_item_tv);
        	convertView.setTag(holder);
        }else{
        	holder = (ViewHolder) convertView.getTag();
        }
        // The text is set on every bind, so a recycled row never shows the previous kind.
        holder.kind.setText(comKind.get(position).getComKind());
        return convertView;
    }

    static class ViewHolder {
        TextView kind;
    }

}
