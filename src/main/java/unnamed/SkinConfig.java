package unnamed;

/**
 * The skin the app shows: its skin file name (such as "black.skin"), or null for the default.
 */
public class SkinConfig {

    public static String currentSkin;
}
