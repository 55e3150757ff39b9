/*
 * Carries an activity result as one object: an int result code and an Intent, both package-visible
 * and starting as 0 and null.
 */
package unnamed;

import android.content.Intent;

public class ActivityResultBean {
    int resultCode;
    Intent intent;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultcode) {
        this.resultCode = resultcode;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }
}
