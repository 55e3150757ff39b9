package com.unicom.zworeader.coremodule.video.model;

/**
 * 视频详情：内容、点赞数和版权方
 */
public class VideoContentDetail {
    private Video cntContent;
    private int likeNum;
    private CopyRight copyRightList;

    public Video getCntContent() {
        return cntContent;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public CopyRight getCopyRightList() {
        return copyRightList;
    }

    /**
     * 版权方
     */
    public static class CopyRight {
        private String copyrighter;

        public String getCopyrighter() {
            return copyrighter;
        }
    }
}
