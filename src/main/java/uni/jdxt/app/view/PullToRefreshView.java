/*
 * Wraps one child, a list or a ScrollView, and lets the user pull down at its top to refresh or
 * pull up at its bottom to load more. onInterceptTouchEvent watches moves and takes the gesture
 * once a drag of over 10 px starts at an edge that has a listener. onTouchEvent then shows and
 * updates a text bar and, when the finger is lifted past an eighth of the view's height, switches
 * to REFRESHING and calls the listener. The caller must end a refresh with onHeaderRefreshComplete
 * or onFooterRefreshComplete. Subclasses can change the listener hooks.
 */
package uni.jdxt.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多:包住一个列表或ScrollView,列表在顶部时下拉、在底部时上拉,
 * 拉过一定距离松开即回调
 */
public class PullToRefreshView extends LinearLayout {
	/**
	 * State moves from IDLE to PULL_HEADER or PULL_FOOTER on a drag, then to REFRESHING or back to
	 * IDLE on release.
	 */
	private static final int IDLE = 0, PULL_HEADER = 1, PULL_FOOTER = 2, REFRESHING = 3;
	private TextView header, footer;
	private View content;
	private int state = IDLE;
	/**
	 * The y of the last down event; pull distance is measured from it, not from the previous move.
	 */
	private float lastY;
	private int pulled;
	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	public PullToRefreshView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The content must be the first child declared in the layout; the bars are added after it
		// is read.
		content = getChildAt(0);
		header = bar("下拉刷新");
		footer = bar("上拉加载更多");
		// The header goes at index 0, above the content, and the footer goes last, below it. Both
		// start hidden.
		addView(header, 0);
		addView(footer);
	}

	private TextView bar(String text) {
		TextView bar = new TextView(getContext());
		bar.setGravity(Gravity.CENTER);
		bar.setText(text);
		bar.setVisibility(GONE);
		return bar;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		footerListener = listener;
	}

	protected boolean hasHeaderListener() {
		return headerListener != null;
	}

	protected boolean hasFooterListener() {
		return footerListener != null;
	}

	protected void notifyHeaderRefresh() {
		headerListener.onHeaderRefresh(this);
	}

	protected void notifyFooterRefresh() {
		footerListener.onFooterRefresh(this);
	}

	/** 内容是否已在顶部 */
	private boolean atTop() {
		if (content instanceof AbsListView) {
			AbsListView list = (AbsListView) content;
			// An empty list counts as at the top; otherwise the first row must be the first item
			// with its top edge no higher than the top padding.
			return list.getChildCount() == 0
					|| list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
		}
		// A non-list view is at the top when it is not scrolled down; with no content at all it
		// also counts as at the top.
		return content == null || content.getScrollY() <= 0;
	}

	/** 内容是否已在底部 */
	private boolean atBottom() {
		if (content instanceof AbsListView) {
			AbsListView list = (AbsListView) content;
			int count = list.getChildCount();
			// An empty list counts as at the bottom; otherwise the last row must be the last item
			// and its bottom must lie inside the bottom padding.
			return count == 0 || list.getLastVisiblePosition() == list.getCount() - 1
					&& list.getChildAt(count - 1).getBottom() <= list.getHeight() - list.getPaddingBottom();
		}
		if (content instanceof ScrollView && ((ScrollView) content).getChildCount() > 0) {
			// For example, with a child 1000 px tall in a 400 px ScrollView, a scrollY of 600 or
			// more counts as the bottom.
			return content.getScrollY() + content.getHeight() >= ((ScrollView) content).getChildAt(0).getHeight();
		}
		// Any other kind of content always counts as at the bottom.
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		// While refreshing, touches go straight to the content, so it can still scroll.
		if (state == REFRESHING) {
			return false;
		}
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = e.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = e.getY() - lastY;
			// Returning true takes the gesture from the child, so later events come to
			// onTouchEvent. 10 px of drag filters out taps.
			if (dy > 10 && hasHeaderListener() && atTop()) {
				state = PULL_HEADER;
				return true;
			}
			if (dy < -10 && hasFooterListener() && atBottom()) {
				state = PULL_FOOTER;
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (state != PULL_HEADER && state != PULL_FOOTER) {
			// When no pull is active, it consumes touches only while refreshing.
			return state == REFRESHING;
		}
		// The distance is positive in the pull's direction: downward for the header and upward for
		// the footer.
		pulled = (int) (state == PULL_HEADER ? e.getY() - lastY : lastY - e.getY());
		TextView bar = state == PULL_HEADER ? header : footer;
		// For example, in an 800 px view a pull must go past 100 px to count.
		boolean enough = pulled > getHeight() / 8;
		switch (e.getAction()) {
		case MotionEvent.ACTION_MOVE:
			bar.setVisibility(VISIBLE);
			bar.setText(state == PULL_HEADER ? (enough ? "松开刷新" : "下拉刷新") : (enough ? "松开加载" : "上拉加载更多"));
			break;
		case MotionEvent.ACTION_UP:
		// A cancel is treated like a release, so a long enough pull still triggers even when the
		// gesture is cancelled.
		case MotionEvent.ACTION_CANCEL:
			if (enough) {
				boolean headerPull = state == PULL_HEADER;
				// Set before the listener is called, so a listener that finishes at once and calls
				// a complete method ends in IDLE.
				state = REFRESHING;
				bar.setText(headerPull ? "正在刷新…" : "正在加载…");
				if (headerPull) {
					notifyHeaderRefresh();
				} else {
					notifyFooterRefresh();
				}
			} else {
				bar.setVisibility(GONE);
				state = IDLE;
			}
			break;
		default:
			break;
		}
		return true;
	}

	/** 刷新完成 */
	public void onHeaderRefreshComplete() {
		// Until this or onFooterRefreshComplete runs, the state stays REFRESHING and no new pull
		// can begin.
		header.setVisibility(GONE);
		state = IDLE;
	}

	/** 加载完成 */
	public void onFooterRefreshComplete() {
		footer.setVisibility(GONE);
		state = IDLE;
	}
}
