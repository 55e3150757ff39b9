/*
 * Shows a full-screen popup of state checkboxes and turns the ticked ones into a comma-separated
 * code list for a search. Each toggle goes through onCheckedChanged, which swaps the box's
 * background and stores or clears that box's code fragment in its own field. Pressing search runs
 * initValue, which joins the fragments in a fixed order and writes the result to
 * XYMainActivity.state. If the result is not empty, it tells the handler to search, shows the
 * refresh button, hides the back button and closes the popup. Cancel only closes it.
 */
package uni.jdxt.app.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;

import uni.jdxt.app.R;
import uni.jdxt.app.activity.XYMainActivity;

public class SearchStateWindow extends PopupWindow implements
		CompoundButton.OnCheckedChangeListener {
	private View view;
	private CheckBox one, two, three, four, five, six, all;
	private Button cancleBtn, searchBtn;
	/**
	 * While its box is checked, each of sc through ysh holds that box's code followed by a comma,
	 * such as "2,"; otherwise it holds an empty string.
	 */
	private String qb = "", sc = "", scz = "", bft = "", dsh = "", shz = "",
			ysh = "";
	/**
	 * Rebuilt from empty on every search press, so it never keeps codes from an earlier press.
	 */
	private String stateInfo = "";

	public SearchStateWindow(final Context mContext, final Handler handler) {
		super(mContext);
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.popwindow_state, null);
		initView();
		setContentView(view);
		// The listeners are already registered by initView, so these calls run onCheckedChanged
		// and fill sc through shz with "0," to "4,". Six stays unchecked, so a search with no
		// changes yields "0,1,2,3,4".
		one.setChecked(true);
		two.setChecked(true);
		three.setChecked(true);
		four.setChecked(true);
		five.setChecked(true);
		Animation anim = AnimationUtils.loadAnimation(mContext,
				R.anim.orderpage_push_bottom_in);
		this.view.setAnimation(anim);
		int w = ViewGroup.LayoutParams.MATCH_PARENT;
		int h = ViewGroup.LayoutParams.MATCH_PARENT;
		setWidth(w);
		setHeight(h);
		// 获得焦点
		setFocusable(true);
		// The window fills the screen, so this translucent black fill dims everything around the
		// popup's content.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

		searchBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				initValue();
				// An empty string means no box is ticked; the press then does nothing and the
				// popup stays open. Message 5 carries no data, so its receiver has to read
				// XYMainActivity.state.
				if (!stateInfo.equals("")) {
					handler.sendEmptyMessage(5);
					XYMainActivity.flushBtn.setVisibility(View.VISIBLE);
					XYMainActivity.backBtn.setVisibility(View.GONE);
					dismiss();
				}

			}
		});
		cancleBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	private void initView() {
		cancleBtn = (Button) view.findViewById(R.id.state_cancle);
		searchBtn = (Button) view.findViewById(R.id.state_search);
		one = (CheckBox) view.findViewById(R.id.state_one);
		two = (CheckBox) view.findViewById(R.id.state_two);
		three = (CheckBox) view.findViewById(R.id.state_three);
		four = (CheckBox) view.findViewById(R.id.state_four);
		five = (CheckBox) view.findViewById(R.id.state_five);
		six = (CheckBox) view.findViewById(R.id.state_six);
		all = (CheckBox) view.findViewById(R.id.state_all);
		one.setOnCheckedChangeListener(this);
		two.setOnCheckedChangeListener(this);
		three.setOnCheckedChangeListener(this);
		four.setOnCheckedChangeListener(this);
		five.setOnCheckedChangeListener(this);
		six.setOnCheckedChangeListener(this);
		all.setOnCheckedChangeListener(this);
	}

	/**
	 * Fragments are added in box order, not in the order they were ticked. For example, ticking
	 * four and then two gives "1,3," and then "1,3". The shared state is overwritten even when the
	 * result is empty.
	 */
	private void initValue() {
		stateInfo = "";
		if (sc != null && !sc.equals("")) {
			stateInfo += sc;
		}
		if (scz != null && !scz.equals("")) {
			stateInfo += scz;
		}
		if (bft != null && !bft.equals("")) {
			stateInfo += bft;
		}
		if (dsh != null && !dsh.equals("")) {
			stateInfo += dsh;
		}
		if (shz != null && !shz.equals("")) {
			stateInfo += shz;
		}
		if (ysh != null && !ysh.equals("")) {
			stateInfo += ysh;
		}
		// drop the trailing comma, if any state was selected
		if (stateInfo.length() > 0) {
			stateInfo = stateInfo.substring(0, stateInfo.length() - 1);
		}
		XYMainActivity.state = stateInfo;
	}

	/**
	 * Each single-box case swaps that box between its two drawables and sets or clears its
	 * fragment. Unticking one box leaves "all" as it is.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.state_one:
			if (isChecked) {
				one.setBackgroundResource(R.drawable.shangchuantwo);
				sc = "0,";
			} else {
				one.setBackgroundResource(R.drawable.shangchuanone);
				sc = "";
			}
			break;
		case R.id.state_two:
			if (isChecked) {
				two.setBackgroundResource(R.drawable.shangchuanzhongtwo);
				scz = "1,";
			} else {
				two.setBackgroundResource(R.drawable.shangchuanzhongone);
				scz = "";
			}
			break;
		case R.id.state_three:
			if (isChecked) {
				three.setBackgroundResource(R.drawable.beifantuitwo);
				bft = "2,";
			} else {
				three.setBackgroundResource(R.drawable.beifantuione);
				bft = "";
			}
			break;
		case R.id.state_four:
			if (isChecked) {
				four.setBackgroundResource(R.drawable.daishenhetwo);
				dsh = "3,";
			} else {
				four.setBackgroundResource(R.drawable.daishenheone);
				dsh = "";
			}
			break;
		case R.id.state_five:
			if (isChecked) {
				five.setBackgroundResource(R.drawable.shenhezhongtwo);
				shz = "4,";
			} else {
				five.setBackgroundResource(R.drawable.shenhezhongone);
				shz = "";
			}
			break;
		case R.id.state_six:
			if (isChecked) {
				six.setBackgroundResource(R.drawable.yishenhetwo);
				ysh = "5,";
			} else {
				six.setBackgroundResource(R.drawable.yishenheone);
				ysh = "";
			}
			break;
		case R.id.state_all:
			// Each setChecked call below runs this method again through that box's listener, which
			// updates the box's own fragment and background. A box already in the target state
			// fires no callback.
			if (isChecked) {
				all.setBackgroundResource(R.drawable.quanxuantwo);
				one.setChecked(true);
				two.setChecked(true);
				three.setChecked(true);
				four.setChecked(true);
				five.setChecked(true);
				six.setChecked(true);
				qb = "0,1,2,3,4,5";
			} else {
				one.setChecked(false);
				two.setChecked(false);
				three.setChecked(false);
				four.setChecked(false);
				five.setChecked(false);
				six.setChecked(false);
				all.setBackgroundResource(R.drawable.quxuanone);
				qb = "";
			}
			break;
		default:
			break;
		}

	}
}
