// Stand-in for the Mist template engine (a renderer): a template as read from a file or asset.
package com.tuya.android.mist.api;

public class Template {
    public String id;
    public String data;
    public String version;
    public String engineVersion;
    public String publishVersion;
    public String file;
}
