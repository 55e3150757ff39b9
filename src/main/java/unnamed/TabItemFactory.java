/*
 * Builds bottom-tab descriptors: for a TabHostManager.TabName it fills a MenuItem2 with a title
 * string, normal and focused icon drawables, and the fragment class to show. The result is null
 * for a null context or for any tab name the switch does not list.
 */
package unnamed;

import android.content.Context;

import com.talletia.iptvclient.android.mobile.entertainment.fragment.EntertainmentNewFragment;
import com.talletia.iptvclient.android.mobile.home.fragment.HomeFragment;
import com.talletia.iptvclient.android.mobile.home.tab.helper.TabHostManager;
import com.talletia.iptvclient.android.mobile.tv.fragment.TvMainFragment;
import com.talletia.iptvclient.android.mobile.user.fragment.MineFragment;
import com.talletia.iptvclient.android.mobile.vod.fragment.VideoFragment;

import uni.jdxt.app.R;

public class TabItemFactory {

    /**
     * A null tabName makes the switch throw NullPointerException, since switching on a null enum
     * does so in Java.
     */
    public static MenuItem2 createTabItem(Context context,TabHostManager.TabName tabName){
        // Checked first because every case below reads a string through the context.
        if(context==null){
            return null;
        }
        // tabName is set before the switch, but the default branch discards the item, so callers
        // see null rather than a half-filled item.
        MenuItem2 item = new MenuItem2();
        item.tabName = tabName;
        switch (tabName){
            case HOME:
                item.title = context.getString(R.string.home);
                // HOME uses the same selector for both icon states, while TV, ENTERTAINMENT and
                // VOD give a separate focused drawable.
                item.iconRes = R.drawable.bottom_tab_home_selector;
                item.focusedIconRes = R.drawable.bottom_tab_home_selector;
                item.fragmentClass = HomeFragment.class;
                break;
            case TV:
                item.title = context.getString(R.string.tab_name_tv);
                item.iconRes = R.drawable.bottom_tab_tv_selector;
                item.focusedIconRes = R.drawable.menu_tv;
                item.fragmentClass = TvMainFragment.class;
                break;

            case ENTERTAINMENT:
                item.title = context.getString(R.string.bottom_menu_discovery);
                item.iconRes = R.drawable.bottom_tab_remoter_selector;
                item.focusedIconRes = R.drawable.remote_tab_focus;
                item.fragmentClass = EntertainmentNewFragment.class;
                break;

            case VOD:
                item.title = context.getString(R.string.wonderful);
                item.iconRes = R.drawable.bottom_tab_vod_selector;
                item.focusedIconRes = R.drawable.menu_vod;
                item.fragmentClass = VideoFragment.class;
                break;

            case MINE:
                item.title = context.getString(R.string.tab_mine);
                item.iconRes = R.drawable.menu_more_my_account_bg;
                item.focusedIconRes = R.drawable.menu_more_my_account_bg;
                item.fragmentClass = MineFragment.class;
                break;
            // Adding a TabName constant without a case here makes this method return null for it.
            default:
                item = null;
                break;
        }
        return item;
    }

}
