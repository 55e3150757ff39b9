/*
 * Describes an item move: a position, whether it is a swap, and a source label. The constructor
 * sets all three, replacing the 0, false and empty defaults.
 */
package unnamed;

public class ItemMoveEvent {
    private int position = 0;
    private boolean swap = false;
    private String from = "";

    public ItemMoveEvent(int position, boolean swap, String from) {
        this.position = position;
        this.swap = swap;
        this.from = from;
    }

    public String getFrom() {
        return from;
    }

    public boolean getSwap() {
        return swap;
    }

    public int getPosition() {
        return position;
    }
}
