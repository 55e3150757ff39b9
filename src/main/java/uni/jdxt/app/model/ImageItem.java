package uni.jdxt.app.model;

/**
 * 相册中的一张图片(相册文件夹 ImageBucket 只用到这个类型)
 */
public class ImageItem {
}
