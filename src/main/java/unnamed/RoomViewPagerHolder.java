/*
 * Base for a view holder that inflates a layout chosen by the subclass and wires its
 * ScrollViewPager to a MultiScrollManager and a PagerSlidingTabStrip. Subclasses supply the layout
 * and the two view ids. The pager gets content only later, when setRoomViewPagerAdapter attaches
 * an adapter, binds the tab strip to the pager and jumps to the first page. The activity is held
 * through a weak reference that onDestroy clears.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.tuya.smart.uispecs.component.IScrollManager;
import com.tuya.smart.uispecs.component.MultiScrollManager;
import com.tuya.smart.uispecs.component.PagerSlidingTabStrip;
import com.tuya.smart.uispecs.component.ScrollViewPager;
import com.tuyasmart.stencil.adapter.BaseRoomDevAdapter;

import java.lang.ref.WeakReference;

public abstract class RoomViewPagerHolder {
    private ScrollViewPager mViewPager;
    private PagerSlidingTabStrip mSlidingTab;
    private IScrollManager mIScrollManager;
    protected View mContentView;
    private WeakReference<Activity> activityWeakReference;

    /**
     * The three abstract getters run inside this constructor, before any subclass field
     * initializer, so they must return values that do not depend on subclass state.
     */
    public RoomViewPagerHolder(Activity activity) {
        activityWeakReference = new WeakReference<>(activity);
        LayoutInflater mInflater = (LayoutInflater) activityWeakReference.get()
                .getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null root means the layout's own root layout params are not applied.
        mContentView = mInflater.inflate(getLayoutResId(), null);

        mViewPager = (ScrollViewPager) mContentView.findViewById(getViewPagerResId());
        mIScrollManager = new MultiScrollManager(mViewPager);
        mViewPager.setIScrollManager(mIScrollManager);

        mSlidingTab = (PagerSlidingTabStrip) mContentView.findViewById(getPagerSlidingTabResId());
        mSlidingTab.setAllCaps(false);
        mSlidingTab.setTabIndicatorWidthFollowText(true);
        mSlidingTab.setAllTabTextBold(true);

    }

    public void onDestroy() {
        if (activityWeakReference != null) {
            activityWeakReference.clear();
            activityWeakReference = null;
        }
    }

    public View getContentView() {
        return mContentView;
    }

    public void setRoomViewPagerAdapter(BaseRoomDevAdapter adapter) {
        mViewPager.setAdapter(adapter);
        // The tab strip is bound after the adapter is set so it can read the pages from it.
        mSlidingTab.setViewPager(mViewPager);
        setCurrentItemFirst();
    }

    /**
     * Only the tab strip is refreshed; the adapter's own change notification is separate.
     */
    public void notifyRoomDataChanged(){
        mSlidingTab.notifyDataSetChanged();
    }

    public int getCurItemIndex(){
        return mViewPager.getCurrentItem();
    }

    public void setCurrentItemFirst() {
        mViewPager.setCurrentItem(0);
    }

    public abstract int getLayoutResId();

    public abstract int getPagerSlidingTabResId();

    public abstract int getViewPagerResId();


}
