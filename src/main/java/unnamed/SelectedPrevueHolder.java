/*
 * Holds a selected PrevueBean through a setter and getter; it is null before setPrevue runs.
 */
package unnamed;

import com.talletia.iptvclient.android.common.javabean.models.PrevueBean;

public class SelectedPrevueHolder {
    private PrevueBean prevue;

    public void setPrevue(PrevueBean prevue){
        this.prevue = prevue;
    }

    public PrevueBean getPrevue() {
        return prevue;
    }
}
