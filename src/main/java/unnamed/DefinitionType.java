package unnamed;

/**
 * The definitions a programme is offered in, by the codes the player and the EPG use: 1 standard,
 * 2 standard-high, 4 high. toString gives the code.
 */
public enum DefinitionType {
    SD(1),
    SD_H(2),
    HD(4);

    private final int code;

    DefinitionType(int code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return String.valueOf(code);
    }
}
