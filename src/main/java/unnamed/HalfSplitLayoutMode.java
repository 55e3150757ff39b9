package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class HalfSplitLayoutMode extends LayoutStrategy{

    private static HalfSplitLayoutMode instance;

    public static HalfSplitLayoutMode getInstance(){
        if(null == instance){
            instance = new HalfSplitLayoutMode();
        }
        // positions is shared static state, so every getInstance call resets it to {0, 1}. Any
        // earlier swap or removal is lost.
        positions = new int[]{0,1};
        return instance;
    }

    private HalfSplitLayoutMode(){

    }

    /**
     * resolve the position according to current x,y
     */
    @Override
    public int resolvePosition(int cX,int cY,int w,int h){
        // Here the third argument is width. The midpoint belongs to the left half: with w = 1080,
        // x = 540 gives 0.
        if(cX <= w/2){
            return 0;
        }else{
            return 1;
        }
    }

    /**
     * layout children with current positions
     */
    @Override
    public void layoutChildren(ViewGroup viewGroup,int w,int h){
        int childCount = viewGroup.getChildCount();
        View smallView;

        RelativeLayout.LayoutParams layoutParams;
        for(int i = 0; i < childCount; i++){
            smallView = viewGroup.getChildAt(i);
            layoutParams = (RelativeLayout.LayoutParams) smallView.getLayoutParams();
            // A child with no layout params is skipped and the loop goes on. The first child
            // beyond positions.length ends the loop.
            if(null == layoutParams){
                continue;
            }
            if(i < positions.length) {

                int position = positions[i];
                if (position == 0) {
                    // With odd widths the halves differ by one pixel. For w = 1081 the right view
                    // spans 540 to 1081, but both params record a width of 540.
                    smallView.layout(0,0,w/2,h);
                    layoutParams.width = w/2;
                    layoutParams.height = h;
                } else if (position == 1) {
                    smallView.layout(w/2,0,w,h);
                    layoutParams.width = w/2;
                    layoutParams.height = h;
                }
            }else{
                return;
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
