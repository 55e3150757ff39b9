package uni.jdxt.app;

import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivityGroup;

/**
 * Robolectric's own TabActivity shadow hands out a TabHost of its own, outside the screen's
 * layout, on which TabHost.setup() finds no TabWidget. On a device getTabHost() gives the
 * layout's android:id/tabhost, as here; its tabs are still held by Robolectric's TabHost shadow.
 */
@Implements(TabActivity.class)
public class ShadowLayoutTabActivity extends ShadowActivityGroup {

    @RealObject
    private TabActivity realTabActivity;

    @Implementation
    protected TabHost getTabHost() {
        return (TabHost) realTabActivity.findViewById(android.R.id.tabhost);
    }
}
