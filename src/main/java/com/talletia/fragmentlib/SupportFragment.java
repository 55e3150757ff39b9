package com.talletia.fragmentlib;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.talletia.fragmentlib.helper.OnEnterAnimEndListener;
import com.talletia.iptvclient.android.common.swipeback.SwipeBackLayout;

import java.util.List;

/**
 * A fragment of a SupportActivity's stack. start, startWithPop, pop and popTo work on the
 * activity's stack (see Fragmentation); loadMultipleRootFragment and showHideFragment on this
 * fragment's own children. _mActivity is the activity while attached.
 */
public class SupportFragment extends Fragment {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected SupportActivity _mActivity;

    /** Whether a page shows its back button: a page started on its own does. */
    protected boolean enableBackBtn = true;

    private OnEnterAnimEndListener enterAnimEndListener;

    private boolean entered;

    private SwipeBackLayout swipeBackLayout;

    private Integer edgeWidth;

    private boolean swipeBackEnable = true;

    @Override
    public void onAttach(Context context) {
        // Set first: the framework's onAttach(context) calls onAttach(Activity), which pages
        // override and read _mActivity in.
        _mActivity = (SupportActivity) getActivity();
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!entered) {
            entered = true;
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    notifyEnterAnimEnd();
                }
            });
        }
    }

    private void notifyEnterAnimEnd() {
        if (enterAnimEndListener != null) {
            OnEnterAnimEndListener listener = enterAnimEndListener;
            enterAnimEndListener = null;
            listener.onEnterAnimEnd();
        }
    }

    /**
     * The listener is told once the fragment has entered; at once when it already has.
     */
    public void setEnterAnimEndListener(OnEnterAnimEndListener listener) {
        enterAnimEndListener = listener;
        if (entered) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    notifyEnterAnimEnd();
                }
            });
        }
    }

    public Fragmentation getmFragmentation() {
        return _mActivity == null ? null : _mActivity.getFragmentation();
    }

    public void start(SupportFragment toFragment) {
        _mActivity.start(toFragment);
    }

    public void start(SupportFragment toFragment, int launchMode) {
        _mActivity.start(toFragment, launchMode);
    }

    public void startWithPop(SupportFragment toFragment) {
        _mActivity.startWithPop(toFragment);
    }

    public void pop() {
        _mActivity.pop();
    }

    public void popTo(Class<?> fragmentClass, boolean includeTarget) {
        _mActivity.popTo(fragmentClass, includeTarget);
    }

    public <T extends SupportFragment> T findFragment(Class<T> fragmentClass) {
        return _mActivity.findFragment(fragmentClass);
    }

    /**
     * The shown fragment added last to this fragment's own fragment manager.
     */
    public SupportFragment getTopFragment() {
        return getFragmentManager() == null ? null : Fragmentation.getTopFragment(getFragmentManager());
    }

    /**
     * The fragment under this one in its fragment manager.
     */
    public SupportFragment getPreFragment() {
        return Fragmentation.getPreFragment(this);
    }

    /**
     * Adds the fragments to the container as children of this fragment; only the one at
     * showPosition is shown.
     */
    public void loadMultipleRootFragment(int containerId, int showPosition, List<? extends SupportFragment> fragments) {
        Fragmentation.loadMultipleRootFragment(getChildFragmentManager(), containerId, showPosition, fragments);
    }

    /**
     * Puts the first child fragment into the container, with no enter animation.
     */
    public void loadRootFragmentNoEnterAnimation(int containerId, SupportFragment toFragment) {
        getChildFragmentManager().beginTransaction().add(containerId, toFragment, toFragment.getClass().getName())
                .commitAllowingStateLoss();
    }

    /**
     * Puts the fragment in the container as this fragment's child, in place of the one there.
     */
    public void replaceLoadRootFragment(int containerId, SupportFragment toFragment, boolean addToBackStack) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction()
                .replace(containerId, toFragment, toFragment.getClass().getName());
        if (addToBackStack) {
            ft.addToBackStack(toFragment.getClass().getName());
        }
        ft.commit();
    }

    /**
     * Shows one child fragment and hides another.
     */
    public void showHideFragment(SupportFragment showFragment, SupportFragment hideFragment) {
        Fragmentation.showHideFragment(getChildFragmentManager(), showFragment, hideFragment);
    }

    /**
     * Back reaches the top fragment first: return true when it is handled here.
     */
    public boolean onBackPressedSupport() {
        return false;
    }

    public View attachToSwipeBack(View view) {
        swipeBackLayout = new SwipeBackLayout(getContext());
        swipeBackLayout.attachToFragment(this, view);
        if (edgeWidth != null) {
            swipeBackLayout.setEdgeLevel(edgeWidth);
        }
        swipeBackLayout.setEnableGesture(swipeBackEnable);
        return swipeBackLayout;
    }

    public View attachToSwipeBack(View view, SwipeBackLayout.EdgeLevel edgeLevel) {
        View layout = attachToSwipeBack(view);
        swipeBackLayout.setEdgeLevel(edgeLevel);
        return layout;
    }

    /**
     * The width in pixels of the left edge that takes a swipe back.
     */
    public void setEdgeLevel(int widthPx) {
        edgeWidth = widthPx;
        if (swipeBackLayout != null) {
            swipeBackLayout.setEdgeLevel(widthPx);
        }
    }

    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
        if (swipeBackLayout != null) {
            swipeBackLayout.setEnableGesture(enable);
        }
    }

    public void hideSoftInput() {
        View view = _mActivity == null ? null : _mActivity.getCurrentFocus();
        if (view == null) {
            view = getView();
        }
        if (view != null) {
            hideSoftInput(view);
        }
    }

    public void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void showSoftInput(final View view) {
        view.requestFocus();
        view.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }
}
