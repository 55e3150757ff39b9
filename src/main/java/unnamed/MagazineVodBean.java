package unnamed;

/**
 * A programme chosen for a magazine: its code (also its VOD id) and name, with its type, content
 * code and posters when the list it came from gives them.
 */
public class MagazineVodBean {

    private String programCode = "";
    private String programName = "";
    private String programType = "";
    private String contentCode = "";
    private String posterFileList = "";

    public String getProgramCode() {
        return programCode;
    }

    public void setProgramCode(String programCode) {
        this.programCode = programCode;
    }

    public String getProgramcode() {
        return programCode;
    }

    public void setProgramcode(String programcode) {
        programCode = programcode;
    }

    public String getVodId() {
        return programCode;
    }

    public void setVodId(String vodId) {
        programCode = vodId;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public void setProgramname(String programname) {
        programName = programname;
    }

    public void setVodName(String vodName) {
        programName = vodName;
    }

    public String getProgramType() {
        return programType;
    }

    public String getContentCode() {
        return contentCode;
    }

    public String getPosterFileList() {
        return posterFileList;
    }
}
