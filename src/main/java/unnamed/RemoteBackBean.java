package unnamed;

/**
 * Mutable holder for a single remoteBack string, null until set.
 */
public class RemoteBackBean {
    private String remoteBack;

    public String getRemoteBack() {
        return remoteBack;
    }

    public void setRemoteBack(String remoteBack) {
        this.remoteBack = remoteBack;
    }
}
