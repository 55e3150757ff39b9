/*
 * Returns a random notification id from 201491000 to 201491999.
 */
package com.tuya.smart.push.pushmanager.notify;

import java.util.Random;

public class NotifyUtil {

    public static int getRandomNotifyId() {
        return 201491000 + (new Random()).nextInt(1000);
    }

}
