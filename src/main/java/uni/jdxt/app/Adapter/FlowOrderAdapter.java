/*
 * Lists flow packages with their price text and data size, showing sizes of 1024 MB and more as
 * gigabytes with one decimal.
 */
package uni.jdxt.app.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import uni.jdxt.app.R;
import uni.jdxt.app.model.FlowProvince;

public class FlowOrderAdapter extends BaseAdapter
{
	Context context;
	
	List<FlowProvince> flowProvince;
	
	LayoutInflater inflater;
	
	public FlowOrderAdapter(Context context, ArrayList<FlowProvince> flowProvince)
	{
		this.context = context;
		this.flowProvince = flowProvince;
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount()
	{
		return flowProvince.size();
	}
	
	@Override
	public Object getItem(int position)
	{
		return flowProvince.get(position);
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.activity_flow_order_list_item, null);
			holder = new ViewHolder();
			holder.money = (TextView) convertView.findViewById(R.id.flow_money);
			holder.package3gFlow = (TextView) convertView.findViewById(R.id.flow_size);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		// The "0.0" pattern keeps exactly one decimal digit.
		DecimalFormat df = new DecimalFormat("0.0");//格式化小数  
		holder.money.setText(flowProvince.get(position).flowMoneyDetail);
		// The size string must parse as a number, or this throws NumberFormatException.
		double d = Double.valueOf(flowProvince.get(position).package3gFlow);
		// Below 1024 the raw string is shown with MB unchanged, e.g. "512" gives 512MB; otherwise
		// it is divided by 1024, so "1536" gives 1.5G and "2048" gives 2.0G.
		if(d<1024){
			holder.package3gFlow.setText(flowProvince.get(position).package3gFlow+"MB");
		}else{
			holder.package3gFlow.setText(df.format(d/1024)+"G");
		}
		return convertView;
	}
	
	static class ViewHolder
	{
		TextView money;
		
		TextView package3gFlow;
	}
	
}
