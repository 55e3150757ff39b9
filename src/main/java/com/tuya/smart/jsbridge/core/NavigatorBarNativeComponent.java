/*
 * Applies toolbar changes for a hybrid page. doAction maps a resource-ID action code to a private
 * helper that works on the container from HybridContext, and it always returns null. mSetTitle
 * remembers the last title that was set explicitly or supplied by the URL, so resetTitleByPage
 * fills in the page's own title only when none was set. Every helper does nothing when the context
 * is null.
 */
package com.tuya.smart.jsbridge.core;

import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.component.INativeComponent;
import com.tuya.smart.jsbridge.runtime.HybridContext;

public class NavigatorBarNativeComponent implements INativeComponent {
    private String mSetTitle;

    @Override
    public Object doAction(HybridContext context, int actionID, Object params) {
        Object result = null;
        // Params must match the action: a String for titles, colors and URLs, a Boolean for the
        // close icon, and an Object[] for the right menu. A wrong type in any branch except the
        // menu one throws ClassCastException to the caller.
        if (actionID == R.id.navigator_set_title_action) {
            String title = (String) params;
            setTitle(context, title);
        } else if (actionID == R.id.navigator_show_toolbar_action) {
            showToolbar(context);
        } else if (actionID == R.id.navigator_hide_toolbar_action) {
            hideToolbar(context);
        } else if (actionID == R.id.navigator_rest_title_by_page_action) {
            String title = (String) params;
            resetTitleByPage(context, title);
        } else if (actionID == R.id.navigator_close_icon_display_action) {
            boolean show = (boolean) params;
            showOrHideCloseIcon(context, show);
        } else if (actionID == R.id.navigator_set_righturl_clickurl_action) {
            // Expects exactly {title, OnMenuItemClickListener}. Arrays of any other length are
            // ignored, and a wrong element type is swallowed by the catch, leaving the menu
            // unchanged.
            try {
                Object[] obj = (Object[]) params;
                if (obj != null && obj.length == 2) {
                    String title = (String) obj[0];
                    Toolbar.OnMenuItemClickListener onMenuClickListener = (Toolbar.OnMenuItemClickListener) obj[1];
                    setRightTitleWitchClickUrl(context, title, onMenuClickListener);
                }
            } catch (Exception e) {
            }
        } else if (actionID == R.id.navigator_set_toolbar_bg_color_action) {
            String url = (String) params;
            setToolBarBgColor(context, url);
        } else if (actionID == R.id.navigator_start_title_page_action) {
            String url = (String) params;
            startTitleByPage(context, url);
        }
        return result;
    }

    @Override
    public int getId() {
        return R.id.navigator_component;
    }

    private void setTitle(HybridContext context, String title) {
        if (null != context) {
            mSetTitle = title;
            context.getContainerInstance().setTitle(title);
        }
    }

    private void startTitleByPage(HybridContext context, String url) {
        if (null != context) {
            String title = Uri.parse(url).getQueryParameter("_ty_navTitle");
            mSetTitle = title;
            if (title != null) {
                context.getContainerInstance().setTitle(title);
            }
        }
    }

    private void resetTitleByPage(HybridContext context, String title) {
        if (null != context) {
            // A title set explicitly or taken from the URL wins over the page's own title.
            if (mSetTitle == null) {
                context.getContainerInstance().setTitle(title);
            }
        }
    }

    /**
     * 显示 toolbar
     */
    private void showToolbar(HybridContext context) {
        if (null != context) {
            context.getContainerInstance().showToolbar();
        }
    }

    /**
     * 隐藏 toolbar
     */
    private void hideToolbar(HybridContext context) {
        if (null != context) {
            context.getContainerInstance().hideToolbar();
        }
    }

    /**
     * 设置 右侧标题跳转链接
     */
    private void setRightTitleWitchClickUrl(HybridContext context, String title, Toolbar.OnMenuItemClickListener clickListener) {
        if (null != context) {
            // A null or empty title is passed as isUpdate false with an empty string; any other
            // title goes through unchanged with isUpdate true.
            boolean isUpdate = !TextUtils.isEmpty(title);
            String rightTitile = isUpdate ? title : "";
            context.getContainerInstance().updateOptionMenu(isUpdate, rightTitile, clickListener);
        }
    }

    /**
     * 设置头部背景色
     */
    private void setToolBarBgColor(HybridContext context, String color) {
        if (null != context) {
            context.getContainerInstance().setTitleBgColor(color);
        }
    }

    /**
     * 显示或隐藏 关闭
     */
    private void showOrHideCloseIcon(HybridContext context, boolean isShow) {
        if (null != context) {
            context.getContainerInstance().getCloseIcon().setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }
}
