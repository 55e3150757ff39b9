/*
 * Wraps a list of PlayerBundleBean passed to the constructor; getBundleList returns that same list
 * object, so changes made through it reach the holder.
 */
package unnamed;

import java.util.ArrayList;

public class PlayerBundleListBean {
    private ArrayList<PlayerBundleBean> bundleList;

    public ArrayList<PlayerBundleBean> getBundleList() {
        return bundleList;
    }

    public PlayerBundleListBean(ArrayList<PlayerBundleBean> bundleList) {
        this.bundleList = bundleList;
    }
}
