/*
 * Holds a SearchFragmentNew reference through a getter and setter, plus a tab index of 0 that no
 * method here reads or changes.
 */
package unnamed;

import com.talletia.iptvclient.android.mobile.search.fragment.SearchFragmentNew;

public class SearchFragmentHolder {
    private SearchFragmentNew searchFragment;
    private int tabIndex = 0;

    public SearchFragmentNew getSearchFragment() {
        return searchFragment;
    }

    public void setSearchFragment(SearchFragmentNew toFragment) {
        searchFragment = toFragment;
    }
}
