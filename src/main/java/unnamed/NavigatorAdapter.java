package unnamed;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;

/**
 * What a page navigator shows: a title per page and the indicator under the selected one.
 */
public abstract class NavigatorAdapter extends CommonNavigatorAdapter {
}
