package com.tuya.smart.scene.base.bean;

/**
 * A scene as a list shows it: id, name, code (of a recommended scene), its icon (a resource or the
 * cloud's icon), and a subtitle in a colour that tells a problem.
 */
public class SceneMenuBean {
    private String id;
    private String name;
    private String code;
    private int locationMode;
    private int sceneResId;
    private String displayIcon;
    private String subTitle;
    private int describeColor;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setLocationMode(int locationMode) {
        this.locationMode = locationMode;
    }

    public void setSceneResId(int sceneResId) {
        this.sceneResId = sceneResId;
    }

    public String getDisplayIcon() {
        return displayIcon;
    }

    public void setDisplayIcon(String displayIcon) {
        this.displayIcon = displayIcon;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setDescribeColor(int describeColor) {
        this.describeColor = describeColor;
    }
}
