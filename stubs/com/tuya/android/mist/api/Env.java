// Stand-in for the Mist template engine (a renderer): where a template's resources come from.
package com.tuya.android.mist.api;

public class Env {
    public String bundleName;
    public String packageName;
}
