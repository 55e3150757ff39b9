/*
 * Wraps a program code string set at construction and read through getProgramCode.
 */
package unnamed;

public class ProgramCodeBean {
    private String programCode;

    public String getProgramCode() {
        return programCode;
    }

    public ProgramCodeBean(String programCode) {
        this.programCode = programCode;
    }
}
