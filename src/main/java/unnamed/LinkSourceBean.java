/*
 * Wraps a link source string, given to the constructor and returned unchanged by getLinkSource.
 */
package unnamed;

public class LinkSourceBean {
    private String linkSource;

    public LinkSourceBean(String linkSource) {
        this.linkSource = linkSource;
    }

    public String getLinkSource() {
        return linkSource;
    }
}
