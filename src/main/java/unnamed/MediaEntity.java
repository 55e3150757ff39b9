/*
 * Holds one programme's data for a Cast receiver as plain fields with accessors. The play address
 * is written by setContentId and read by both getPlayUrl and getUrl, so the receiver's content id
 * and the client's play URL are always the same value.
 */
package unnamed;

/**
 * A programme sent to a Cast receiver: its play address (the content id on the receiver), names,
 * poster, codes and times.
 */
public class MediaEntity {

    /**
     * Written only through setContentId, and the receiver uses it as its content id.
     */
    private String playUrl;
    private String title;
    private String subtitle;
    private String studio;
    private String artist;
    private String name;
    private String posterUrl;
    private String id;
    private String columnCode;
    private String contentType;
    private String streamType;
    /**
     * A numeric item id, kept apart from the string id.
     */
    private int itemId;
    private long duration;
    private long streamDuration;
    private double preloadTime;
    /**
     * Defaults to true, so isAutoplay reports true for a new entity.
     */
    private boolean autoplay = true;

    public String getPlayUrl() {
        return playUrl;
    }

    /**
     * Returns the same value as getPlayUrl.
     */
    public String getUrl() {
        return playUrl;
    }

    public void setContentId(String contentId) {
        this.playUrl = contentId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getStudio() {
        return studio;
    }

    public void setStudio(String studio) {
        this.studio = studio;
    }

    public String getArtist() {
        return artist;
    }

    public String getName() {
        return name;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getColumnCode() {
        return columnCode;
    }

    public void setColumnCode(String columnCode) {
        this.columnCode = columnCode;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setStreamType(String streamType) {
        this.streamType = streamType;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getStreamDuration() {
        return streamDuration;
    }

    public double getPreloadTime() {
        return preloadTime;
    }

    public boolean isAutoplay() {
        return autoplay;
    }
}
