/*
 * Holds a list of MagazineVodBean; the getter and setter pass the same list object without copying
 * it.
 */
package unnamed;

import java.util.ArrayList;

public class VodListBean {
    private ArrayList<MagazineVodBean> vodList;

    public ArrayList<MagazineVodBean> getVodList() {
        return vodList;
    }

    public void setVodList(ArrayList<MagazineVodBean> vodList) {
        this.vodList = vodList;
    }
}
