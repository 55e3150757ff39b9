/*
 * Groups the images of one album folder with the folder name, an image count and a selection flag.
 */
package uni.jdxt.app.model;

import java.util.List;

/**
 * 封装一个文件夹里面的相册图片
 */
public class ImageBucket {
    /**
     * count starts at 0 and is not kept in step with imageList's size.
     */
    public int count = 0;
    public boolean selected = false;
    public String bucketName;//文件夹名称
    public List<ImageItem> imageList;
}
