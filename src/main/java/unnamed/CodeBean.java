/*
 * Holds one code string given to the constructor and returned by getCode.
 */
package unnamed;

public class CodeBean {
    private String code;

    public String getCode() {
        return code;
    }

    public CodeBean(String code) {
        this.code = code;
    }
}
