package unnamed;

/**
 * Masks user names that are phone numbers before they are shown.
 */
public class NameUtils {

    /**
     * An 11-digit mobile number.
     */
    public static boolean isMaskable(String name) {
        return name != null && name.matches("1\\d{10}");
    }

    /**
     * Hides the middle four digits: 13812345678 becomes 138****5678.
     */
    public static String mask(String name) {
        return name.substring(0, 3) + "****" + name.substring(7);
    }
}
