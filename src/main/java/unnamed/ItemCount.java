/*
 * Plain holder pairing a name with an integer count, with both fields set directly.
 */
package unnamed;

public class ItemCount {
    public int count;
    public String name;
}
