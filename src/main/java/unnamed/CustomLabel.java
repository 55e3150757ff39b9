package unnamed;

/**
 * A label the user chose for a column, as the custom_label table keeps it.
 */
public class CustomLabel {

    private String columnCode;
    private String labelName;
    private String account;

    public String getColumnCode() {
        return columnCode;
    }

    public void setColumnCode(String columnCode) {
        this.columnCode = columnCode;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
