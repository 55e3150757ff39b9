/*
 * Wraps one link string, set at construction and read by getLink.
 */
package unnamed;

public class LinkBean2 {
    private String link;

    public LinkBean2(String link) {
        this.link = link;
    }

    public String getLink() {
        return link;
    }
}
