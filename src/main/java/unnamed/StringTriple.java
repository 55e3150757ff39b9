/*
 * Plain holder of three public, mutable strings with no behaviour of its own.
 */
package unnamed;

public class StringTriple {
	public String first;
	public String second;
	public String third;
}
