package unnamed;

/**
 * StringUtils2 under the name some screens call it by.
 */
public class StringUtils extends StringUtils2 {
}
