package unnamed;

/**
 * Holds a primary and a secondary pair of strings.
 */
public class EndpointHolder {
    /**
     * Both pairs start null and stay null until their setter runs. The setters store the reference
     * as given and do not check for null.
     */
    LabelContentPair primary;
    NameValuePair2 secondary;

    /**
     * Sets the primary pair.
     *
     * @param primary primary pair
     */
    public void setPrimary(LabelContentPair primary) {
        this.primary = primary;
    }

    /**
     * Sets the secondary pair.
     *
     * @param secondary secondary pair
     */
    public void setSecondary(NameValuePair2 secondary) {
        this.secondary = secondary;
    }

    /**
     * NameValuePair
     */
    public static class NameValuePair2 {
        /**
         * Package-private and not final, so code in this package can change them after
         * construction.
         */
        String name;
        String value;

        public NameValuePair2(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

    /**
     * LabelContent Pair
     */
    public static class LabelContentPair {
        String label;
        String content;

        /**
         * LabelContent Pair Constructor
         *
         * @param label   label
         * @param content content
         */
        public LabelContentPair(String label, String content) {
            this.label = label;
            this.content = content;
        }
    }
}
