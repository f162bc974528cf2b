/*
 * Rebuilds a ProgressBar's drawables from its style attributes so that bitmap images are drawn as
 * repeating tiles in rounded shapes. applyStyle reads the indeterminate and progress drawables.
 * tileAnimationFrames rewraps each animation frame, and tileDrawable recurses through wrappers and
 * layer lists down to bitmaps. The first bitmap found is kept and returned by getTileBitmap.
 */
package unnamed;

import androidx.appcompat.widget.TintTypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ProgressBar;
import androidx.appcompat.graphics.drawable.DrawableWrapper;

import java.util.Arrays;

public class ProgressBarTinter {

  /**
   * The attribute order fixes the indexes: getDrawable(0) reads the indeterminate drawable and
   * getDrawable(1) the progress drawable.
   */
  private static final int[] STYLE_ATTRS = new int[]{
          android.R.attr.indeterminateDrawable,
          android.R.attr.progressDrawable
  };

  private final ProgressBar progressBar;
  private Bitmap tileBitmap;

  public ProgressBarTinter(ProgressBar progressBar) {
    this.progressBar = progressBar;
  }

  public void applyStyle(AttributeSet attrs, int defStyle) {
    TintTypedArray a =
        TintTypedArray.obtainStyledAttributes(
            progressBar.getContext(),
            attrs,
            STYLE_ATTRS,
            defStyle, 0);

    Drawable indeterminateDrawable = a.getDrawable(0);
    if (indeterminateDrawable != null) {
      progressBar.setIndeterminateDrawable(tileAnimationFrames(indeterminateDrawable));
    }

    Drawable progressDrawable = a.getDrawable(1);
    if (progressDrawable != null) {
      // The outer drawable is passed with isProgress false. Only layers carrying a progress id get
      // clipped further down.
      progressBar.setProgressDrawable(tileDrawable(progressDrawable, false));
    }
    // The typed array is recycled only after both drawables have been read from it.
    a.recycle();
  }

  private Drawable tileDrawable(Drawable drawable, boolean isProgress) {
    // The inner drawable is replaced in place, and the same wrapper object is returned by the
    // final return.
    if (drawable instanceof DrawableWrapper) {
      DrawableWrapper wrapper = (DrawableWrapper) drawable;
      Drawable inner = wrapper.getWrappedDrawable();
      if (inner != null) {
        wrapper.setWrappedDrawable(tileDrawable(inner, isProgress));
      }
    } else if (drawable instanceof LayerDrawable) {
      LayerDrawable background = (LayerDrawable) drawable;
      final int N = background.getNumberOfLayers();
      Drawable[] outDrawables = new Drawable[N];

      for (int i = 0; i < N; i++) {
        int id = background.getId(i);
        // Layers with a progress or secondaryProgress id are clipped by level. Others, such as a
        // background, are tiled at full width.
        outDrawables[i] = tileDrawable(background.getDrawable(i),
                (id == android.R.id.progress || id == android.R.id.secondaryProgress));
      }

      LayerDrawable newBg = new LayerDrawable(outDrawables);

      // The ids are copied over so the ProgressBar can still find its progress layers by id in the
      // new list.
      for (int i = 0; i < N; i++) {
        newBg.setId(i, background.getId(i));
      }

      return newBg;

    } else if (drawable instanceof BitmapDrawable) {
      final BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
      final Bitmap tileBitmap = bitmapDrawable.getBitmap();
      // Only the first bitmap is stored. Later bitmaps are still tiled but are not reported by
      // getTileBitmap.
      if (this.tileBitmap == null) {
        this.tileBitmap = tileBitmap;
      }

      final ShapeDrawable shapeDrawable = new ShapeDrawable(createTileShape());
      // The bitmap repeats along x and clamps along y, which stretches its edge pixels vertically.
      final BitmapShader bitmapShader = new BitmapShader(tileBitmap, Shader.TileMode.REPEAT,
              Shader.TileMode.CLAMP);
      shapeDrawable.getPaint().setShader(bitmapShader);
      // Use the color filter set in BitmapDrawable XML.
      shapeDrawable.getPaint().setColorFilter(bitmapDrawable.getPaint().getColorFilter());

      // A left-gravity horizontal clip reveals a share of the width set by the level, out of
      // 10000.
      return (isProgress ? new ClipDrawable(shapeDrawable, Gravity.LEFT,
              ClipDrawable.HORIZONTAL) : shapeDrawable);
    }

    // Any other drawable type is returned unchanged.
    return drawable;
  }

  private Drawable tileAnimationFrames(Drawable indeterminateDrawable) {
    Drawable outDrawable;
    if (indeterminateDrawable instanceof AnimationDrawable) {
      AnimationDrawable background = (AnimationDrawable) indeterminateDrawable;
      final int frameCount = background.getNumberOfFrames();
      AnimationDrawable newBg = new AnimationDrawable();
      newBg.setOneShot(background.isOneShot());

      for (int i = 0; i < frameCount; i++) {
        Drawable frame = tileDrawable(background.getFrame(i), true);
        // Level 10000 is the maximum, so each clipped frame is shown at full width.
        frame.setLevel(10000);
        newBg.addFrame(frame, background.getDuration(i));
      }

      newBg.setLevel(10000);
      outDrawable = newBg;
    } else {
      // A drawable that is not an animation is used as is, without tiling.
      outDrawable = indeterminateDrawable;
    }

    return outDrawable;
  }

  private Shape createTileShape() {
    float[] shapes = new float[8];
    // The eight values are the x and y radii of the four corners, all set to 5, and no inner
    // rectangle is given.
    Arrays.fill(shapes, 5f);
    RoundRectShape r = new RoundRectShape(shapes, null, null);
    return r;
  }

  public Bitmap getTileBitmap() {
    return tileBitmap;
  }
}
