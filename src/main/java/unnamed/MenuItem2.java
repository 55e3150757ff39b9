package unnamed;

import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.mobile.home.tab.helper.TabHostManager;

/**
 * One tab of the client: its name, title, icons and the fragment it shows. Two items are equal
 * when they name the same tab.
 */
public class MenuItem2 {

    public TabHostManager.TabName tabName;

    public String title;

    public int iconRes;

    public int focusedIconRes;

    public Class<? extends SupportFragment> fragmentClass;

    @Override
    public boolean equals(Object o) {
        return o instanceof MenuItem2 && ((MenuItem2) o).tabName == tabName;
    }

    @Override
    public int hashCode() {
        return tabName == null ? 0 : tabName.hashCode();
    }
}
