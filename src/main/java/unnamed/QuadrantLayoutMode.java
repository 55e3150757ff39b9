package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class QuadrantLayoutMode extends LayoutStrategy {

    private static QuadrantLayoutMode instance;

    public static QuadrantLayoutMode getInstance(){
        if(null == instance) {
            instance = new QuadrantLayoutMode();
        }
        // positions is shared static state, so every getInstance call resets it to {0, 1}: child 0
        // in slot 0 and child 1 in slot 1. Any earlier swap or removal is lost.
        positions = new int[]{0,1};
        return  instance;
    }

    private QuadrantLayoutMode(){
    }


    /**
     * resolve the position from the point: upper band, middle band, or the left or right half of the bottom band
     */
    @Override
    public int resolvePosition(int cX, int cY, int h, int w){
        // Here the third argument is treated as height and the fourth as width. With h = 1000, y
        // up to 400 gives 0, y up to 800 gives 1, and lower points split at x = w/2 into 2 or 3.
        if(cY <= (h * 2 / 5)){
            return 0;
        }else if(cY <= (h * 4 / 5)){
            return 1;
        }else if(cX <= (w / 2)){
            return 2;
        }else{
            return 3;
        }
    }

    @Override
    public void layoutChildren(ViewGroup viewGroup,int w,int h){
        int childCount = viewGroup.getChildCount();
        View smallView;

        RelativeLayout.LayoutParams layoutParams;
        for(int i = 0; i < childCount; i++){
            smallView = viewGroup.getChildAt(i);
            layoutParams = (RelativeLayout.LayoutParams) smallView.getLayoutParams();

            // Stops at the first child that has no slot or no layout params. Every child after it
            // is left unlaid.
            if(i >= positions.length || null == layoutParams) {
                break;
            }
            int position = positions[i];
            if (position == 0) {
                smallView.layout(0, 0, w, h);
                layoutParams.width = w;
                layoutParams.height = h;
            } else if (position == 1) {
                // quarter-size window in the lower right area
                layoutParams.width = w / 4;
                layoutParams.height = h / 4;
                // Raised by h/5 from the 3/4 line. With w = 1080 and h = 1920 the box is (810,
                // 1056, 1080, 1536), which is 270 by 480.
                smallView.layout(w * 3 / 4 , h * 3 / 4 - h / 5, w, h * 3 / 4 - h / 5 + h / 4);
            }
        }
    }

    /**
     * give the child at index the new position and hand its old position to the child that held the new one
     */
    @Override
    public void swapPosition(int index,int newPosition){
        // The child already holding newPosition takes the old one, so the array stays a
        // permutation. If no child holds it, the old position is simply dropped.
        int oldPosition = positions[index];
        for(int i = 0; i< positions.length;i++){
            if(positions[i] == newPosition){
                positions[i] = oldPosition;
                break;
            }
        }
        positions[index] = newPosition;

    }

    /**
     * shift the positions after index down by one and put the removed position into the second slot
     */
    @Override
    public void removePosition(int index){
        // Needs at least two slots. Removing index 0 from {0, 1} gives {1, 0}. Removing index 1
        // leaves the array unchanged.
        int oldposition = positions[index];
        for(int i = index; i < positions.length - 1; i++){
            positions[i] = positions[i + 1];
        }
        positions[1] = oldposition;
    }
}
