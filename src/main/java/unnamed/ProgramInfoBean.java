/*
 * Holds a program's code, name, type, image URL, column code and account as mutable strings. Each
 * field starts as an empty string rather than null, so reads made before any setter return "". A
 * setter given null stores null, and later reads return it.
 */
package unnamed;

public class ProgramInfoBean {
    private String programCode = "";
    private String programName = "";
    private String programType = "";
    private String imgURL = "";
    private String columnCode = "";
    private String account = "";

    public String getImgURL() {
        return imgURL;
    }

    public void setImgURL(String imgURL) {
        this.imgURL = imgURL;
    }

    public String getProgramCode() {
        return programCode;
    }

    public void setProgramCode(String programCode) {
        this.programCode = programCode;
    }

    public String getColumnCode() {
        return columnCode;
    }

    public void setColumnCode(String columnCode) {
        this.columnCode = columnCode;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getProgramType() {
        return programType;
    }

    public void setProgramType(String programType) {
        this.programType = programType;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
