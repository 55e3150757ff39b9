package unnamed;

/**
 * A skin the user can pick: its title, its file (under SkinStorage.SKIN_DIR) and its picture.
 */
public class SkinTheme {

    public String title;

    public String fileName;

    public int imageRes;
}
