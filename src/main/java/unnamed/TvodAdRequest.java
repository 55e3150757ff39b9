package unnamed;

/**
 * What the ads before a catch-up programme are asked for: the TvAdRequest fields and the kind of
 * ad.
 */
public class TvodAdRequest extends TvAdRequest {

    private String adType;

    public void setAdType(String adType) {
        this.adType = adType;
    }
}
