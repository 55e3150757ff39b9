/*
 * Lists the business types held by the application object in a full-screen popup. Picking a row
 * writes that type's id to ProUpActivity.sType, shows its name in the given TextView and closes
 * the popup. The names list is built in the same order as the types, so a row's position maps
 * straight to its type.
 */
package uni.jdxt.app.view;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import uni.jdxt.app.Adapter.YTypeAdapter;
import uni.jdxt.app.MyApp;
import uni.jdxt.app.R;
import uni.jdxt.app.activity.ProUpActivity;
import uni.jdxt.app.model.SType;

/**
 * 业务类型选择框:列出 MyApp 中的业务类型,选中后记入 ProUpActivity.sType
 */
public class STypeSelectWindow extends PopupWindow {

	public STypeSelectWindow(Context mContext, final TextView text) {
		super(mContext);
		View view = LayoutInflater.from(mContext).inflate(R.layout.popwindow_specialrequest, null);
		ListView listView = (ListView) view.findViewById(R.id.specialrequestListView);
		// The context's application context must be a MyApp. A null list is treated as empty,
		// which shows no rows.
		List<SType> types = ((MyApp) mContext.getApplicationContext()).getList();
		final List<SType> list = types == null ? new ArrayList<SType>() : types;
		List<String> names = new ArrayList<String>();
		for (SType type : list) {
			names.add(type.getName());
		}
		listView.setAdapter(new YTypeAdapter(names, mContext));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// Writes a static field, so the choice is shared by every ProUpActivity and stays
				// until it is overwritten.
				ProUpActivity.sType = list.get(position).getId();
				text.setText(list.get(position).getName());
				dismiss();
			}
		});
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		// Dims what lies behind the popup with a translucent black backdrop.
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}
}
