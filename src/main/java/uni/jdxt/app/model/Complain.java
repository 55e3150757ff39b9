/*
 * Plain data holder for one complaint record, keeping every value, including its state and date,
 * as an unparsed string behind a getter and setter pair.
 */
package uni.jdxt.app.model;

public class Complain {

    private String id;
    private String typename;
    /**
     * context holds text, not an Android Context.
     */
    private String context;
    private String gpsaddress;
    /**
     * state is free text, so no fixed set of values is enforced here.
     */
    private String state;
    private String handingresult;
    /**
     * createdate is stored as given; no date format is parsed or checked.
     */
    private String createdate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getGpsaddress() {
        return gpsaddress;
    }

    public void setGpsaddress(String gpsaddress) {
        this.gpsaddress = gpsaddress;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getHandingresult() {
        return handingresult;
    }

    public void setHandingresult(String handingresult) {
        this.handingresult = handingresult;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }
}
