package com.talletia.fragmentlib;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

/**
 * The fragment stack of one SupportActivity. Each started fragment is added over the top one in
 * the same container, which it hides, and goes on the back stack under its class name; popping
 * shows the one below again. Fragments are tagged with their class name, so findFragment finds
 * them.
 */
public class Fragmentation {

    /** A new fragment is always pushed. */
    public static final int STANDARD = 0;

    /** A fragment of the same class as the top one replaces it. */
    public static final int SINGLETOP = 1;

    public interface IPopBackStackResultListener {
        void popBackStackResult();
    }

    private final SupportActivity activity;

    private IPopBackStackResultListener popBackStackResultListener;

    Fragmentation(SupportActivity activity) {
        this.activity = activity;
    }

    public void setPopBackStackResultListener(IPopBackStackResultListener listener) {
        popBackStackResultListener = listener;
    }

    private FragmentManager fm() {
        return activity.getSupportFragmentManager();
    }

    void loadRootFragment(int containerId, SupportFragment root) {
        fm().beginTransaction().add(containerId, root, root.getClass().getName()).commitNow();
    }

    void start(SupportFragment toFragment, int launchMode) {
        SupportFragment top = getTopFragment(fm());
        if (top == null) {
            return;
        }
        if (launchMode == SINGLETOP && top.getClass() == toFragment.getClass() && fm().getBackStackEntryCount() > 0) {
            pop();
            top = getTopFragment(fm());
        }
        String tag = toFragment.getClass().getName();
        FragmentTransaction ft = fm().beginTransaction()
                .add(top.getId(), toFragment, tag)
                .hide(top)
                .addToBackStack(tag);
        if (fm().isStateSaved()) {
            ft.commitAllowingStateLoss();
        } else {
            ft.commit();
        }
        try {
            fm().executePendingTransactions();
        } catch (IllegalStateException e) {
            // Started while the manager runs another transaction (from a fragment's lifecycle):
            // this one runs right after it.
        }
    }

    void startWithPop(SupportFragment toFragment) {
        pop();
        start(toFragment, STANDARD);
    }

    /**
     * @return false when there is nothing to pop
     */
    boolean pop() {
        if (fm().getBackStackEntryCount() == 0 || fm().isStateSaved()) {
            return false;
        }
        fm().popBackStackImmediate();
        onPopped();
        return true;
    }

    void popTo(Class<?> fragmentClass, boolean includeTarget) {
        if (fm().isStateSaved()) {
            return;
        }
        fm().popBackStackImmediate(fragmentClass.getName(),
                includeTarget ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0);
        onPopped();
    }

    private void onPopped() {
        if (popBackStackResultListener != null) {
            popBackStackResultListener.popBackStackResult();
        }
    }

    @SuppressWarnings("unchecked")
    <T extends SupportFragment> T findFragment(FragmentManager fm, Class<T> fragmentClass) {
        return (T) fm.findFragmentByTag(fragmentClass.getName());
    }

    /**
     * The shown fragment added last to the root's container (not one such as the player put over
     * the pages), or null.
     */
    static SupportFragment getTopFragment(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof SupportFragment && fragment.isAdded() && !fragment.isHidden()
                    && fragment.getId() == fragments.get(0).getId()) {
                return (SupportFragment) fragment;
            }
        }
        return null;
    }

    /**
     * The fragment added just before the given one, or null.
     */
    static SupportFragment getPreFragment(SupportFragment fragment) {
        FragmentManager fm = fragment.getFragmentManager();
        if (fm == null) {
            return null;
        }
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.indexOf(fragment) - 1; i >= 0; i--) {
            if (fragments.get(i) instanceof SupportFragment) {
                return (SupportFragment) fragments.get(i);
            }
        }
        return null;
    }

    static void loadMultipleRootFragment(FragmentManager fm, int containerId, int showPosition,
            List<? extends SupportFragment> fragments) {
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            SupportFragment fragment = fragments.get(i);
            ft.add(containerId, fragment, fragment.getClass().getName());
            if (i != showPosition) {
                ft.hide(fragment);
            }
        }
        // Committed after the caller's lifecycle step, so that the pages have their views when
        // they learn that they are hidden.
        ft.commitAllowingStateLoss();
    }

    static void showHideFragment(FragmentManager fm, SupportFragment show, SupportFragment hide) {
        FragmentTransaction ft = fm.beginTransaction().show(show);
        if (hide != null && hide != show) {
            ft.hide(hide);
        }
        ft.commitNowAllowingStateLoss();
    }
}
