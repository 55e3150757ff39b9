/*
 * Plain holder of a position plus label and value strings, defaulting to 0 and empty.
 */
package unnamed;

public class ItemHolder
{
    public int position = 0;
    
    public String label = "";
    
    public String value = "";
}
