/*
 * Declares a concrete subclass of BaseEntity with no members of its own.
 */
package unnamed;

public class DefaultSubclass extends BaseEntity {
}
