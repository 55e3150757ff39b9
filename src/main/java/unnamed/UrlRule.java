/*
 * Holds a regex plus position, prefix, suffix and length values as public fields.
 */
package unnamed;

import java.util.regex.Pattern;

public class UrlRule {
    public Pattern pattern;
    public int position;
    public String prefix;
    public String suffix;
    public int length;
}
