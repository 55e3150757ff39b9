/*
 * Wraps a play type string given at construction.
 */
package unnamed;

public class PlayTypeBean {
    private String playType;

    public String getPlayType() {
        return playType;
    }

    public PlayTypeBean(String playType) {
        this.playType = playType;
    }
}
