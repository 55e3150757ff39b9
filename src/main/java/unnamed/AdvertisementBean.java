package unnamed;

/**
 * The advertisement the client keeps for its start: a title and the address it opens.
 */
public class AdvertisementBean {

    private String title;

    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
