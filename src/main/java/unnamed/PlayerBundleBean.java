package unnamed;

/**
 * A programme picked for multi-screen play: its kind (type), code, shown name and, for an
 * episode, its series.
 */
public class PlayerBundleBean {

    private String type;
    private String code;
    private String name;
    private String seriesCode;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSeriesCode(String seriesCode) {
        this.seriesCode = seriesCode;
    }
}
