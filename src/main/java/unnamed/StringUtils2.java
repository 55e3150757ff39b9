package unnamed;

/**
 * String helpers that take null: a null string is empty, and two nulls are equal.
 */
public class StringUtils2 {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isEmptyString(CharSequence str) {
        return isEmpty(str);
    }

    /**
     * True for null, empty or only white space.
     */
    public static boolean isBlank(CharSequence str) {
        return str == null || str.toString().trim().length() == 0;
    }

    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isEquals(String a, String b) {
        return isEqual(a, b);
    }

    public static boolean equals(String a, String b) {
        return isEqual(a, b);
    }

    /**
     * The object's text; "" for null.
     */
    public static String asString(Object obj) {
        return obj == null ? "" : obj.toString();
    }

    /**
     * The part at index of str split at separator; "" when str is null or has fewer parts.
     */
    public static String getSplitPart(String str, String separator, int index) {
        if (str == null) {
            return "";
        }
        String[] parts = str.split(java.util.regex.Pattern.quote(separator), -1);
        return index >= 0 && index < parts.length ? parts[index] : "";
    }

    public static String getSegment(String str, String separator, int index) {
        return getSplitPart(str, separator, index);
    }

    public static String getSplitItem(String str, String separator, int index) {
        return getSplitPart(str, separator, index);
    }
}
