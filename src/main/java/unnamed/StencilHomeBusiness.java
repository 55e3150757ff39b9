package unnamed;

import com.tuya.smart.android.network.Business;

/**
 * The cloud calls of the app framework's home (its served menus); released with its model.
 */
public class StencilHomeBusiness extends Business {
}
