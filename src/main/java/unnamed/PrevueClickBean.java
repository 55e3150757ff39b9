/*
 * Pairs a PrevueBean with a click flag, both set by the constructor; only the prevue can be read
 * back.
 */
package unnamed;

import com.talletia.iptvclient.android.common.javabean.models.PrevueBean;

public class PrevueClickBean {
    private boolean click = true;
    private PrevueBean prevue;

    public PrevueClickBean(PrevueBean prevue, boolean click) {
        this.prevue = prevue;
        this.click = click;
    }

    public PrevueBean getPrevue() {
        return prevue;
    }
}
