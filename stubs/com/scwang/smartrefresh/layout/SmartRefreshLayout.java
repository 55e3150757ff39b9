// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), not served: a vertical layout
// around its content. Pulling the content down while it is at its top shows the header, and
// letting go past the header's height refreshes (OnRefreshListener); pulling up at its bottom
// loads more the same way (OnLoadmoreListener). finishRefresh and finishLoadmore fold the views
// away again.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Unlike the library, which animates its pulls and springs the header and footer back, this stub
 * sets their height straight to half the finger's travel and snaps them to full height or to zero
 * on release.
 */
public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {

    private RefreshHeader header;

    private RefreshFooter footer;

    private int headerHeight;

    private int footerHeight;

    private OnRefreshListener refreshListener;

    private OnLoadmoreListener loadmoreListener;

    private boolean enableRefresh = true;

    private boolean enableLoadmore = true;

    private boolean loadmoreFinished;

    private boolean refreshing;

    private boolean loading;

    private float downY;

    private int pulled;

    private final int touchSlop;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = getResources().getDisplayMetrics().density;
        headerHeight = (int) (60 * density);
        footerHeight = (int) (60 * density);
    }

    /**
     * The content takes the room the header and footer leave.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View content = content();
        if (content != null) {
            content.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
    }

    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        if (this.header != null) {
            removeView(this.header.getView());
        }
        this.header = header;
        addView(header.getView(), 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        return this;
    }

    public SmartRefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (this.footer != null) {
            removeView(this.footer.getView());
        }
        this.footer = footer;
        addView(footer.getView(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        return this;
    }

    public SmartRefreshLayout setHeaderHeightPx(int height) {
        headerHeight = height;
        return this;
    }

    public SmartRefreshLayout setFooterHeightPx(int height) {
        footerHeight = height;
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enable) {
        enableRefresh = enable;
        return this;
    }

    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
        return this;
    }

    /**
     * The flag is ignored here, unlike the library, where it turns on or off the bounce of content
     * scrolled past its ends.
     */
    public SmartRefreshLayout setEnableOverScrollBounce(boolean enable) {
        return this;
    }

    /**
     * @param finished true when there is nothing more to load, which stops the pull up
     */
    public SmartRefreshLayout setLoadmoreFinished(boolean finished) {
        loadmoreFinished = finished;
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        // The header folds away at once here, where the library animates it closed.
        refreshing = false;
        setSize(header, 0);
        if (header != null) {
            header.onStateChanged(false);
        }
        return this;
    }

    public SmartRefreshLayout finishRefresh(int delayMs) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                finishRefresh();
            }
        }, delayMs);
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadmore() {
        // The footer folds away at once here, where the library animates it closed.
        loading = false;
        setSize(footer, 0);
        if (footer != null) {
            footer.onStateChanged(false);
        }
        return this;
    }

    @Override
    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if ((header == null || child != header.getView()) && (footer == null || child != footer.getView())) {
                return child;
            }
        }
        return null;
    }

    private void setSize(Object part, int height) {
        View view = part instanceof RefreshHeader ? ((RefreshHeader) part).getView()
                : part instanceof RefreshFooter ? ((RefreshFooter) part).getView() : null;
        if (view != null) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.height = height;
            view.setLayoutParams(lp);
        }
    }

    private boolean canPullDown(float dy) {
        View content = content();
        return dy > touchSlop && enableRefresh && header != null && !refreshing
                && (content == null || !content.canScrollVertically(-1));
    }

    private boolean canPullUp(float dy) {
        View content = content();
        return -dy > touchSlop && enableLoadmore && !loadmoreFinished && footer != null && !loading
                && (content == null || !content.canScrollVertically(1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulled = 0;
            return false;
        }
        float dy = ev.getY() - downY;
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && (canPullDown(dy) || canPullUp(dy));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                pulled = (int) (dy / 2);
                if (pulled > 0 && header != null) {
                    setSize(header, pulled);
                } else if (pulled < 0 && footer != null) {
                    setSize(footer, -pulled);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulled >= headerHeight && canPullDown(dy)) {
                    refreshing = true;
                    setSize(header, headerHeight);
                    header.onStateChanged(true);
                    if (refreshListener != null) {
                        refreshListener.onRefresh(this);
                    }
                } else if (-pulled >= footerHeight && canPullUp(dy)) {
                    loading = true;
                    setSize(footer, footerHeight);
                    footer.onStateChanged(true);
                    if (loadmoreListener != null) {
                        loadmoreListener.onLoadmore(this);
                    }
                } else {
                    if (!refreshing) {
                        setSize(header, 0);
                    }
                    if (!loading) {
                        setSize(footer, 0);
                    }
                }
                pulled = 0;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
