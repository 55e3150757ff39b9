/*
 * Shows a full-screen popup listing the two types "23G" and "4G" through YTypeAdapter. Tapping a
 * row stores that type in ProUpActivity.yType, closes the popup and writes the same label into the
 * TextView passed in, so the caller's field shows the choice.
 */
package uni.jdxt.app.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import uni.jdxt.app.Adapter.YTypeAdapter;
import uni.jdxt.app.R;
import uni.jdxt.app.activity.ProUpActivity;

@SuppressLint("ViewConstructor")
public class YTypeSelectWindow extends PopupWindow {
	ListView specialrequestListView;
	List<String> speciallist;
	YTypeAdapter adapter;
	private View view;

	public YTypeSelectWindow(final Context mContext, final TextView text) {
		super(mContext);
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.popwindow_specialrequest, null);
		specialrequestListView = (ListView) view
				.findViewById(R.id.specialrequestListView);
		speciallist = new ArrayList<String>();
		speciallist.add("23G");
		speciallist.add("4G");
		// The adapter is built on speciallist, so a row's position indexes this same list in the
		// click handler.
		adapter = new YTypeAdapter(speciallist, mContext);
		specialrequestListView.setAdapter(adapter);
		specialrequestListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// The list holds only these two strings, so each tap matches exactly one branch.
				// Position 0 gives "23G" and position 1 gives "4G".
				if (speciallist.get(position).equals("23G")) {
					ProUpActivity.yType = "23G";
				} else if (speciallist.get(position).equals("4G")) {
					ProUpActivity.yType = "4G";
				}
				dismiss();
				text.setText(speciallist.get(position));
			}
		});
		setContentView(view);
		Animation anim = AnimationUtils.loadAnimation(mContext,
				R.anim.orderpage_push_bottom_in);
		view.setAnimation(anim);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		// Translucent black fill that dims the screen around the list.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
	}
}
