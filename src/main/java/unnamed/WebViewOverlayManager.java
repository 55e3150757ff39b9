/*
 * Shows loading and error overlays over a web content view by adding them to that view's parent as
 * siblings, and drives an optional navigation bar's loading state. Each overlay is created on
 * first show and added hidden, then brought to the front and made visible; hiding only sets it to
 * GONE. The loading overlay works only after enableLoading; before that, showLoading and
 * hideLoading do nothing. The content view's parent must be a ViewGroup when an overlay is added,
 * and if there is no parent the overlay is kept but never attached.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuyasmart.stencil.R;
import com.tuyasmart.stencil.component.webview.view.AbstractNaviBar;
import com.tuyasmart.stencil.component.webview.view.WebErrorView;
import com.tuyasmart.stencil.component.webview.view.WebWaitingView;

public class WebViewOverlayManager {
    private View errorView;
    private View loadingView;
    private TextView loadingText;
    private AbstractNaviBar naviBar = null;

    private View contentView;
    private Context context;

    public WebViewOverlayManager(Context context, View contentView) {
        this.context = context;
        this.contentView = contentView;
    }

    /**
     * Controls whether the loading view may be shown.
     */
    private boolean loadingEnabled = false;

    public void enableLoading() {
        loadingEnabled = true;
    }

    /**
     * The overlay is clickable with no listener, so it takes the taps meant for the page
     * underneath. An empty or null title hides the text line instead of showing a blank one.
     */
    public void showLoading(String title) {
        if (loadingEnabled) {
            if (loadingView == null) {
                loadingView = new WebWaitingView(context);
                loadingView.setClickable(true);
                loadingView.setOnClickListener(null);
                // Stays null if the view has no such id, in which case titles are ignored.
                loadingText = (TextView) loadingView.findViewById(R.id.ty_hb_loading_text);
                setLoadingView(loadingView);
            }
            if (loadingText != null) {
                if (TextUtils.isEmpty(title)) {
                    loadingText.setVisibility(View.GONE);
                } else {
                    loadingText.setText(title);
                    loadingText.setVisibility(View.VISIBLE);
                }
            }
            loadingView.bringToFront();
            if (loadingView.getVisibility() != View.VISIBLE) {
                loadingView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void hideLoading() {
        if (loadingEnabled && loadingView != null && loadingView.getVisibility() != View.GONE) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * A view passed in here is used from then on; it starts hidden and fills the parent, centred
     * horizontally.
     */
    public void setLoadingView(View loadingView) {
        if (loadingView == null) {
            return;
        }
        this.loadingView = loadingView;
        this.loadingView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
        ViewParent parent = contentView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).addView(loadingView, layoutParams);
        }
    }

    public void showError() {
        if (errorView == null) {
            errorView = new WebErrorView(context);
            setErrorView(errorView);
        }
        errorView.bringToFront();
        if (errorView.getVisibility() != View.VISIBLE) {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    public void hideError() {
        if (errorView != null && errorView.getVisibility() != View.GONE) {
            errorView.setVisibility(View.GONE);
        }
    }

    public void setErrorView(View errorView) {
        if (errorView == null) {
            return;
        }
        this.errorView = errorView;
        this.errorView.setVisibility(View.GONE);
        // This reuses the content view's own params object, so the CENTER_HORIZONTAL rule is added
        // to the content view's params as well.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        }
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
        }
        ViewParent parent = contentView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).addView(errorView, layoutParams);
        }
    }

    /**
     * The previous bar is hidden and dropped first, so passing null only clears it.
     */
    public void setNaviBar(AbstractNaviBar naviBar) {
        if (this.naviBar != null) {
            this.naviBar.setVisibility(View.GONE);
            this.naviBar = null;
        }
        if (naviBar != null)
            this.naviBar = naviBar;
    }

    public void resetNaviBar() {
        if (naviBar != null)
            naviBar.resetState();
    }

    public void startNaviLoading(int progress) {
        if (naviBar != null) {
            // Only a progress of exactly 1 starts the bar's loading indicator; any other value is
            // ignored.
            if (progress == 1)
                naviBar.startLoading();
        }
    }

}
