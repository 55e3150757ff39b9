/*
 * Shared mutable flag and current prevue held in static fields.
 */
package unnamed;

import com.talletia.iptvclient.android.common.javabean.models.PrevueBean;

public class PrevueState
{

  public static boolean enabled = true;

  public static PrevueBean prevue = null;

}
