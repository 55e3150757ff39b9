package unnamed;

/**
 * A label the user chose for a column, as the custom_label table keeps it. The screens name the
 * column code its id, the label name its name and the account its type; selected (checked) marks
 * it chosen on the labels page.
 */
public class CustomLabel {

    private String columnCode;
    private String labelName;
    private String account;
    private boolean selected;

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

    public String getId() {
        return columnCode;
    }

    public void setId(String id) {
        this.columnCode = id;
    }

    public String getName() {
        return labelName;
    }

    public void setName(String name) {
        this.labelName = name;
    }

    public void setType(String type) {
        this.account = type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isChecked() {
        return isSelected();
    }

    public void setChecked(boolean checked) {
        setSelected(checked);
    }
}
