/*
 * Mutable value object for a single download, carrying a name, a type code, the source URL, a
 * target file path and a size. Each field stays null or zero until its setter is called, and no
 * setter checks its argument.
 */
package unnamed;

public class DownloadInfo {
    private String name;
    private int type;
    private String url;
    private String filePath;
    private long size;

    public String getName() {
        return name;
    }


    public String getUrl() {
        return url;
    }


    public String getFilePath() {
        return filePath;
    }


    public long getSize() {
        return size;
    }

    public void setName(String paramString) {
        this.name = paramString;
    }

    public void setType(int paramInt) {
        this.type = paramInt;
    }

    public void setUrl(String paramString) {
        this.url = paramString;
    }

    public void setFilePath(String paramString) {
        this.filePath = paramString;
    }

    public void setSize(long paramLong) {
        this.size = paramLong;
    }

}
