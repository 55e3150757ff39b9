package unnamed;

/**
 * Whether the TV page has started playing.
 */
public class PlayStateHolder {

    private static final PlayStateHolder INSTANCE = new PlayStateHolder();

    private boolean playing;

    public static PlayStateHolder getInstance() {
        return INSTANCE;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
