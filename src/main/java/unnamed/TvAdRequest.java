package unnamed;

/**
 * What the ads before a live channel are asked for: the channel (by content code or TV code) and
 * its column.
 */
public class TvAdRequest {

    private String contentCode;
    private String columnCode;

    public String getContentCode() {
        return contentCode;
    }

    public void setContentCode(String contentCode) {
        this.contentCode = contentCode;
    }

    public void setTvCode(String tvCode) {
        this.contentCode = tvCode;
    }

    public void setColumnCode(String columnCode) {
        this.columnCode = columnCode;
    }
}
