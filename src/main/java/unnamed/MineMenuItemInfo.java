package unnamed;

/**
 * An entry of the "mine" menu: its icon, its title and the screen it opens.
 */
public class MineMenuItemInfo {

    public int iconResId;

    public int titleResId;

    public Class<?> targetClass;
}
