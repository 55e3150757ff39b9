/*
 * Pairs a program code, given at construction, with a checked flag that starts false and can be
 * read through getChecked.
 */
package unnamed;

public class CheckableProgramBean {
    private boolean checked = false;
    private String programCode;

    public CheckableProgramBean(String programCode) {
        this.programCode = programCode;
    }

    public String getProgramCode() {
        return programCode;
    }

    public boolean getChecked() {
        return checked;
    }
}
