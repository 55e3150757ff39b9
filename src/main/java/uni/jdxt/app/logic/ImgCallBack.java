/*
 * Hands back a loaded Bitmap together with the ImageView it is meant for.
 */
package uni.jdxt.app.logic;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImgCallBack {
    public void resultImgCall(ImageView imageView, Bitmap bitmap);
}
