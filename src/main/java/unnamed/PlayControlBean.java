/*
 * Wraps an int play control value, set once by the constructor and returned by getPlayControl.
 */
package unnamed;

public class PlayControlBean {
    private int playControl = 0;

    public PlayControlBean(int playControl) {
        this.playControl = playControl;
    }

    public int getPlayControl() {
        return playControl;
    }
}
