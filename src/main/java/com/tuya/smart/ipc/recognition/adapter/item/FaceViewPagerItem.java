package com.tuya.smart.ipc.recognition.adapter.item;

/**
 * One page of the add-face pager: a face not sorted yet, with the scene it was seen in, when, by
 * which camera, and the key its pictures are encrypted with.
 */
public class FaceViewPagerItem {

    private final String scenePath;
    private final String facePath;
    private final long createTime;
    private final String devName;
    private final String id;
    private final String encryption;

    public FaceViewPagerItem(String scenePath, String facePath, long createTime, String devName, String id,
                             String encryption) {
        this.scenePath = scenePath;
        this.facePath = facePath;
        this.createTime = createTime;
        this.devName = devName;
        this.id = id;
        this.encryption = encryption;
    }

    public String getId() {
        return id;
    }
}
