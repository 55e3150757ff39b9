/*
 * Maps a java.net.HttpCookie to a row of the xUtils cookie table and back. The URI constructor
 * copies each cookie attribute and turns the relative max-age into an absolute expiry in
 * milliseconds. toHttpCookie turns that expiry back into the seconds left at the moment it is
 * called.
 */
package unnamed;

import android.text.TextUtils;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.net.HttpCookie;
import java.net.URI;
import java.util.concurrent.TimeUnit;

/**
 * The unique index on name, domain and path allows only one stored row per cookie identity.
 */
@Table(onCreated = "CREATE UNIQUE INDEX index_cookie_unique ON cookie(\"name\",\"domain\",\"path\")", name = "cookie")
public final class CookieEntity {
    /**
     * Computed once, at class load, as 36000 days from then. It is the field default and the
     * fallback when an expiry overflows.
     */
    private static final long defaultExpiry = (System.currentTimeMillis() + TimeUnit.DAYS.toMillis(36000));
    @Column(name = "comment")
    private String comment;
    @Column(name = "commentURL")
    private String commentUrl;
    @Column(name = "discard")
    private boolean discard;
    @Column(name = "domain")
    private String domain;
    @Column(name = "expiry")
    private long expiry = defaultExpiry;
    @Column(name = "name")
    private String name;
    @Column(name = "path")
    private String path;
    @Column(name = "portList")
    private String portList;
    @Column(name = "secure")
    private boolean secure;
    @Column(name = "uri")
    private String uri;
    @Column(name = "value")
    private String value;
    @Column(name = "version")
    private int version = 1;

    public CookieEntity() {
    }

    public CookieEntity(URI uri, HttpCookie httpCookie) {
        this.uri = uri == null ? null : uri.toString();
        this.name = httpCookie.getName();
        this.value = httpCookie.getValue();
        this.comment = httpCookie.getComment();
        this.commentUrl = httpCookie.getCommentURL();
        this.discard = httpCookie.getDiscard();
        this.domain = httpCookie.getDomain();
        long maxAge = httpCookie.getMaxAge();
        // A max-age of zero or below, including -1, stores -1. Otherwise the expiry is now plus
        // maxAge seconds, and a sum that overflows to a negative value falls back to
        // defaultExpiry.
        if (maxAge == -1 || maxAge <= 0) {
            this.expiry = -1;
        } else if ((this.expiry = (System.currentTimeMillis() + (1000 * maxAge))) < 0) {
            this.expiry = defaultExpiry;
        }
        this.path = httpCookie.getPath();
        // Drops one trailing slash unless the path is just "/", so "/app/" is stored as "/app".
        if (!TextUtils.isEmpty(path) && path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        this.portList = httpCookie.getPortlist();
        this.secure = httpCookie.getSecure();
        this.version = httpCookie.getVersion();
    }

    public HttpCookie toHttpCookie() {
        HttpCookie httpCookie = new HttpCookie(this.name, this.value);
        httpCookie.setComment(comment);
        httpCookie.setCommentURL(commentUrl);
        httpCookie.setDiscard(discard);
        httpCookie.setDomain(domain);
        // Integer division truncates, so an expiry 2500 ms ahead gives a max-age of 2 seconds.
        httpCookie.setMaxAge((expiry - System.currentTimeMillis()) / 1000);
        httpCookie.setPath(path);
        httpCookie.setPortlist(portList);
        httpCookie.setSecure(secure);
        httpCookie.setVersion(version);
        return httpCookie;
    }
}
