/*
 * Holds three public static int fields with the values 0, 1 and 2; none of them is final.
 */
package unnamed;

public class StateConstants {
	public static int stateZero = 0;
	public static int stateOne = 1;
	public static int stateTwo = 2;
}
