/*
 * Holds the parameters of one order as plain mutable fields, filled through the setters and read
 * back by whatever builds the order request. Nothing is checked or derived, so a field never set
 * stays null.
 */
package unnamed;

/**
 * What an order is for: the content (type, column, code, telecom code, name), how it was
 * recommended, and the carrier type that decides the payment methods offered.
 */
public class OrderParams {

    private String contentType;
    private String columnCode;
    private String programCode;
    private String telecomCode;
    private String programName;
    private String recommendType;
    /**
     * Starts as "0" and, unlike the other fields, has no setter; no method of this class assigns
     * it, so getCarrerType gives "0" here.
     */
    private String carrerType = "0";

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getColumnCode() {
        return columnCode;
    }

    public void setColumnCode(String columnCode) {
        this.columnCode = columnCode;
    }

    public String getProgramCode() {
        return programCode;
    }

    public void setProgramCode(String programCode) {
        this.programCode = programCode;
    }

    public String getTelecomCode() {
        return telecomCode;
    }

    public void setTelecomCode(String telecomCode) {
        this.telecomCode = telecomCode;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getRecommendType() {
        return recommendType;
    }

    public void setRecommendType(String recommendType) {
        this.recommendType = recommendType;
    }

    public String getCarrerType() {
        return carrerType;
    }
}
