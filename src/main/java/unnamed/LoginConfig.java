/*
 * Holds login state shared process-wide in static fields: a string map that each login step's
 * reply is merged into, where later keys overwrite earlier ones, and the Properties from the final
 * step.
 */
package unnamed;

import java.util.HashMap;
import java.util.Properties;

public class LoginConfig
{
  private static Properties properties;
  private static HashMap<String, String> values = new HashMap<>();
  
  public static HashMap<String, String> getValues()
  {
    return values;
  }
  
  public static void clearAll()
  {
    values.clear();
    if (properties != null)
    {
      properties.clear();
      properties = null;
    }
  }
  
  public static Properties getProperties()
  {
    return properties;
  }
  
  public static void setProperties(Properties newProperties)
  {
    properties = newProperties;
  }
}
