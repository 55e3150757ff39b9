/*
 * Is a pull container whose header and footer callbacks hand back a PullToPageView. Its own
 * listener fields replace the base class's: the hook methods below are what the base touch logic
 * calls, so these listeners decide whether a pull starts and who is told.
 */
package uni.jdxt.app.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 分页列表的下拉刷新、上拉翻页
 */
public class PullToPageView extends PullToRefreshView {
	/**
	 * Kept apart from the base class's listeners; the hooks below read only these, so listeners
	 * set through the base class's setters are not consulted.
	 */
	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToPageView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToPageView view);
	}

	public PullToPageView(Context context) {
		super(context);
	}

	public PullToPageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		footerListener = listener;
	}

	@Override
	protected boolean hasHeaderListener() {
		return headerListener != null;
	}

	@Override
	protected boolean hasFooterListener() {
		return footerListener != null;
	}

	@Override
	protected void notifyHeaderRefresh() {
		// Called by the base class only after hasHeaderListener was true when the pull began.
		headerListener.onHeaderRefresh(this);
	}

	@Override
	protected void notifyFooterRefresh() {
		footerListener.onFooterRefresh(this);
	}
}
