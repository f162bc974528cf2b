/*
 * Adds fixed pixel gaps to the left, right and bottom of every RecyclerView item; the top is left
 * untouched, so vertical spacing comes only from the bottom gap.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int left, right, bottom;

    public SpaceItemDecoration(int space) {
        this.left = space;
        this.right = space;
        this.bottom = space;
    }

    /**
     * Arguments come in the order left, bottom, right.
     */
    public SpaceItemDecoration(int left, int bottom, int right) {
        this.left = left;
        this.bottom = bottom;
        this.right = right;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = left;
        outRect.bottom = bottom;
        outRect.right = right;
    }
}
