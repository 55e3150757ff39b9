/*
 * Describes one recommended app for display by its name, introduction and download count, all set
 * together when the object is built and changeable afterwards.
 */
package uni.jdxt.app.model;

/**
 * 应用推荐（发现模块）
 */
public class FoundApplyRecommend {
    //应用名称
    public String applyName;
    //应用介绍
    public String applyIntroduce;
    //下载次数
    public Integer downloadNumber;

    /**
     * There is no no-argument constructor, so every instance gets all three values up front,
     * though any of them may still be null.
     */
    public FoundApplyRecommend(String applyName, String applyIntroduce, Integer downloadNumber) {
        this.applyName = applyName;
        this.applyIntroduce = applyIntroduce;
        this.downloadNumber = downloadNumber;
    }

    public String getApplyName() {
        return applyName;
    }

    public void setApplyName(String applyName) {
        this.applyName = applyName;
    }

    public String getApplyIntroduce() {
        return applyIntroduce;
    }

    public void setApplyIntroduce(String applyIntroduce) {
        this.applyIntroduce = applyIntroduce;
    }

    /**
     * Returns the boxed count, which is null if null was passed; unboxing it to int would then
     * throw.
     */
    public Integer getDownloadNumber() {
        return downloadNumber;
    }

    public void setDownloadNumber(Integer downloadNumber) {
        this.downloadNumber = downloadNumber;
    }
}
