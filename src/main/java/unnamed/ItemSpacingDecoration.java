/*
 * Adds right and bottom spacing to every grid item, and left spacing to all but the first item of
 * each row.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private int spanCount;
    private int leftSpacing;

    public ItemSpacingDecoration(int spacing) {
        this(3, spacing); //默认每行展示3个
    }

    //默认左边的边距与其他边保持一致
    public ItemSpacingDecoration(int spanCount, int spacing) {
        this(spanCount, spacing, spacing);
    }

    public ItemSpacingDecoration(int spanCount, int leftSpacing, int spacing) {
        this.spanCount = spanCount;
        this.leftSpacing = leftSpacing;
        this.spacing = spacing;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = leftSpacing;   //设置左间距
        outRect.bottom = spacing;//设置了bottom
        outRect.right = spacing;//设置右间距
        // With spanCount 3, adapter positions 0, 3, 6 and so on get no left margin; this relies on
        // every row holding spanCount items.
        if (parent.getChildAdapterPosition(view) % spanCount == 0) {
            outRect.left = 0;//最左侧的左边距为0
        }
    }
}
