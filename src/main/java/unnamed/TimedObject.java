/*
 * Records its construction time in a private Date; finalize only defers to Object's finalize.
 */
package unnamed;

import java.util.Date;

public class TimedObject {
    private Date createdAt = null;

    public TimedObject() {
        createdAt = new Date();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

}
