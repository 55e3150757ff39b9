/*
 * Integer helpers; combineCode returns module + 1000 * major + business, e.g. 3, 2, 5 gives 2008.
 */
package unnamed;

public class MathUtils {

    public static int add(int a ,int b) {
        return a + b;
    }

    public static int combineCode(int u32ModuleID, int u32MajorEventType, int u32BusinessEvent){
        return u32ModuleID + 1000*u32MajorEventType + u32BusinessEvent;
    }
}
