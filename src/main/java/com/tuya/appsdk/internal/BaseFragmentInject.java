/*
 * Adjusts the toolbar of three fragment types after their views are created, as a FragmentInject
 * hook handed to the UI config. onViewCreated filters by fragment type. injectToolBar takes the
 * passed toolbar or searches the view tree for one, and gives it a back icon whose click forwards
 * to the host activity's back handling. onViewCreated then zeroes that toolbar's padding. A second
 * recursive search for a ViewPager follows the same pattern as the toolbar search.
 */
package com.tuya.appsdk.internal;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.homepage.view.classic.fragment.FamilyClassicDeviceListFragment;
import com.tuya.smart.personal.mist.PersonalCenterFragment;
import com.tuya.smart.scene.ui.fagment.HouseSceneFragment;
import com.tuya.smart.uispecs.component.toolbar.ToolbarIcon;
import com.tuyasmart.stencil.app.AppUiSdkConfig;

public class BaseFragmentInject extends AppUiSdkConfig.FragmentInject{
    /**
     * Fragments of any other type are left untouched, and when no toolbar is passed or found, the
     * padding step is skipped.
     */
    @Override
    public void onViewCreated(final Fragment fragment, View rootView, Toolbar toolbar, int menuId) {
        if (fragment instanceof FamilyClassicDeviceListFragment
                || fragment instanceof HouseSceneFragment
                || fragment instanceof PersonalCenterFragment) {
            Toolbar onceToolBar = injectToolBar(fragment, rootView, toolbar, menuId);
            if (onceToolBar != null) {
                onceToolBar.setPadding(0, 0, 0, 0);
            }
        }
    }

    /**
     * Returns the toolbar it changed, or null when the passed toolbar is null and the view tree
     * holds none; a passed toolbar is always used over any inside rootView.
     */
    private static Toolbar injectToolBar(final Fragment fragment, View rootView, Toolbar toolbar, int menuId) {

        Toolbar onceToolBar = toolbar;
        if (onceToolBar == null) {
            onceToolBar = findToolBar(rootView);
        }
        if (onceToolBar != null) {
            onceToolBar.setNavigationIcon(ToolbarIcon.BACK.getResId());
            // Zero removes the extra start gap the toolbar would otherwise leave between the
            // navigation icon and the title.
            onceToolBar.setContentInsetStartWithNavigation(0);
            onceToolBar.setNavigationOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    // The activity is read at click time, not captured earlier, because a detached
                    // fragment returns null here and the click then does nothing.
                    Activity activity = fragment.getActivity();
                    if (activity != null) {
                        activity.onBackPressed();
                    }
                }
            });
        }
        return onceToolBar;
    }

    // Depth-first search for the first Toolbar in the view tree
    private static Toolbar findToolBar(View rootView) {
        Toolbar toolbar = null;
        // A view that is itself a Toolbar is returned without looking at its children; a leaf that
        // is neither a Toolbar nor a group yields null.
        if (rootView instanceof  Toolbar){
            toolbar = (Toolbar) rootView;
        } else  if (rootView instanceof  ViewGroup) {
            final int childCount = ((ViewGroup) rootView).getChildCount();
            for (int i = 0; i < childCount; i++) {
                toolbar = findToolBar(((ViewGroup) rootView).getChildAt(i));
                if (toolbar != null) {
                    break;
                }
            }
        }
        return toolbar;
    }

    /**
     * Same depth-first walk as findToolBar, returning the first ViewPager in child order, or null.
     */
    private static ViewPager findViewPager(View rootView) {
        ViewPager viewPager = null;
        if (rootView instanceof  ViewPager){
            viewPager = (ViewPager) rootView;
        } else  if (rootView instanceof  ViewGroup) {
            final int childCount = ((ViewGroup) rootView).getChildCount();
            for (int i = 0; i < childCount; i++) {
                viewPager = findViewPager(((ViewGroup) rootView).getChildAt(i));
                if (viewPager != null) {
                    break;
                }
            }
        }
        return viewPager;
    }
}
