/*
 * Wraps one PrevueBean passed to the constructor and returned by getPrevue.
 */
package unnamed;

import com.talletia.iptvclient.android.common.javabean.models.PrevueBean;

public class PrevueHolder {
    private PrevueBean prevue;

    public PrevueBean getPrevue() {
        return prevue;
    }

    public PrevueHolder(PrevueBean prevue) {
        this.prevue = prevue;
    }
}
