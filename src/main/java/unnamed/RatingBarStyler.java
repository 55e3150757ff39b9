/*
 * Restyles a RatingBar's stars with foreground and background drawables supplied by the caller.
 * setStarDrawables repeats each drawable once per star, combines each row through
 * DrawableUtils.tileDrawables, and hands both results to applyLayerTint. applyLayerTint rebuilds
 * the bar's layered progress drawable around them while keeping the current rating levels and the
 * layer ids.
 */
package unnamed;

import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.widget.RatingBar;

public class RatingBarStyler
{

   
    
public static  void setStarDrawables(RatingBar ratingBar,Drawable foregroundDrawable,Drawable backgroundDrawable)
{
	 // Any null argument leaves the bar unchanged.
	 if(null == ratingBar || null == foregroundDrawable || null == backgroundDrawable)
	 {
     	return;
     }
	 
	 Drawable[] star = new Drawable[ratingBar.getNumStars()];
     for(int k=0; k<star.length; k++)
     {
     	star[k]=foregroundDrawable;
     }
     Drawable[] star2 = new Drawable[ratingBar.getNumStars()];
     for(int k=0; k<star2.length; k++)
     {
     	star2[k]=backgroundDrawable;
     }
     // sd becomes the filled-star image and sd2 the empty-star image; their order in the call
     // below decides which layer each one fills.
     Drawable sd2 = DrawableUtils.tileDrawables(star2, 0);
     Drawable sd = DrawableUtils.tileDrawables(star, 0);
     
     applyLayerTint(ratingBar, sd, sd2);

}


private static void applyLayerTint(RatingBar ratingBar, Drawable sdClipDrawable,Drawable proClipDrawable)
{
    if (null == ratingBar 
            || null == sdClipDrawable 
            || null == proClipDrawable)
    {
        return;
    }
    
    // The cast assumes the bar's progress drawable is a LayerDrawable; any other type throws
    // ClassCastException.
    LayerDrawable layerDrawable = (LayerDrawable)ratingBar.getProgressDrawable();
    final Drawable[] layers = new Drawable[layerDrawable.getNumberOfLayers()];
    
    for (int i = 0; i < layers.length; i++)
    {
        Drawable d = layerDrawable.getDrawable(i);
        
        switch (layerDrawable.getId(i))
        {
            case android.R.id.progress:
                // Clipped from the left so the filled stars show in proportion to the level.
                // Copying the old level keeps the current rating visible: level 6000 of 10000 on a
                // five-star bar reveals three stars.
                ClipDrawable proDrawable = new ClipDrawable(sdClipDrawable, Gravity.LEFT,
                        ClipDrawable.HORIZONTAL);
                if (null != d && d instanceof ClipDrawable)
                {
                    ClipDrawable oldDrawable = (ClipDrawable)d;
                    proDrawable.setLevel(oldDrawable.getLevel());
                }
                layers[i] = proDrawable;
                break;
            
            case android.R.id.secondaryProgress:
                ClipDrawable secondaryProDrawable = new ClipDrawable(proClipDrawable, Gravity.LEFT,
                        ClipDrawable.HORIZONTAL);
                if (null != d && d instanceof ClipDrawable)
                {
                    ClipDrawable oldDrawable = (ClipDrawable)d;
                    secondaryProDrawable.setLevel(oldDrawable.getLevel());
                }
                layers[i] = secondaryProDrawable;
                break;
            
            // The background layer gets the empty-star tile unclipped, so every star outline shows
            // behind the progress layers.
            case android.R.id.background:
                layers[i] = proClipDrawable;
                break;
            
            default:
                layers[i] = d;
                break;
        }
    }
    
    LayerDrawable layer = new LayerDrawable(layers);
    // Ids are copied by index so the bar still finds its progress, secondary progress and
    // background layers by id in the new drawable.
    for (int i = 0; i < layers.length; i++)
    {
        layer.setId(i, layerDrawable.getId(i));
    }
    
    ratingBar.setProgressDrawable(layer);
}
}
