/*
 * Is a pull container with only a header refresh, whose callback hands back a RefreshView. Its own
 * header listener replaces the base one through the hooks. Pulling up stays tied to the base
 * class's footer listener.
 */
package uni.jdxt.app.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 只有下拉刷新的容器
 */
public class RefreshView extends PullToRefreshView {
	/**
	 * Kept apart from the base class's header listener; only this one is checked and called by the
	 * hooks below.
	 */
	private OnHeaderRefreshListener headerListener;

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(RefreshView view);
	}

	public RefreshView(Context context) {
		super(context);
	}

	public RefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerListener = listener;
	}

	@Override
	protected boolean hasHeaderListener() {
		return headerListener != null;
	}

	@Override
	protected void notifyHeaderRefresh() {
		headerListener.onHeaderRefresh(this);
	}
}
