package unnamed;

/**
 * A result of a search at the EPG: a programme (contentType 1) or a channel's programme (4), with
 * its codes, name, poster files, times and mark. The screens read the name, poster files and
 * subtype as the programme's name, poster list and type.
 */
public class SearchEPGBean {

    private String contentName;
    private String contentCode;
    private String postFile;
    private String channelName;
    private String programCode;
    private String prevueCode;
    private String startTime;
    private String endTime;
    private String markFileName;
    private String contentType;
    private String subType;

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public void setContentCode(String contentCode) {
        this.contentCode = contentCode;
    }

    public void setPostFile(String postFile) {
        this.postFile = postFile;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setProgramCode(String programCode) {
        this.programCode = programCode;
    }

    public void setPrevueCode(String prevueCode) {
        this.prevueCode = prevueCode;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setMarkFileName(String markFileName) {
        this.markFileName = markFileName;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getProgramCode() {
        return programCode;
    }

    public String getProgramName() {
        return contentName;
    }

    public String getProgramType() {
        return subType;
    }

    public String getPosterList() {
        return postFile;
    }
}
