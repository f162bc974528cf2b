// Stand-in for qozix TileView (com.qozix.tileview): not served by Maven Central.
package com.qozix.tileview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

import com.qozix.tileview.markers.MarkerEventListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A large picture (setSize) shown from the app's assets: the sample image stretched over it, the
 * 256 px tiles of its detail level drawn on top ("%col%"/"%row%" in the pattern), then the layer
 * drawables, then marker views placed by coordinates in the relative bounds. It pans by drag,
 * zooms by pinch, never shows less than it can fill the view with, and reports taps on markers.
 */
public class TileView extends ViewGroup {

    private static final int TILE_SIZE = 256;
    private static final float MAX_SCALE = 2f;

    private final List<MarkerEventListener> markerListeners = new ArrayList<>();
    private final Map<String, Bitmap> tiles = new HashMap<>();
    private final List<Drawable> layers = new ArrayList<>();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private int baseWidth;
    private int baseHeight;
    private float scale = 1f;
    private float detailScale = 1f;
    private String tilePattern;
    private String samplePath;
    private Bitmap sample;
    private double boundLeft;
    private double boundTop;
    private double boundRight = 1;
    private double boundBottom = 1;
    private float anchorX = -0.5f;
    private float anchorY = -1f;
    private ViewGroup parentView;

    public TileView(Context context) {
        super(context);
        setWillNotDraw(false);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                scrollBy((int) dx, (int) dy);
                slideToWithinBounds();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                int x = (int) e.getX() + getScrollX();
                int y = (int) e.getY() + getScrollY();
                Rect hit = new Rect();
                for (int i = getChildCount() - 1; i >= 0; i--) {
                    View marker = getChildAt(i);
                    marker.getHitRect(hit);
                    if (hit.contains(x, y)) {
                        for (MarkerEventListener listener : new ArrayList<>(markerListeners)) {
                            listener.onMarkerTap(marker, (int) e.getX(), (int) e.getY());
                        }
                        return true;
                    }
                }
                return false;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float old = scale;
                setScale(scale * detector.getScaleFactor());
                float f = scale / old;
                scrollTo((int) ((getScrollX() + detector.getFocusX()) * f - detector.getFocusX()),
                        (int) ((getScrollY() + detector.getFocusY()) * f - detector.getFocusY()));
                slideToWithinBounds();
                return true;
            }
        });
    }

    /** The view whose touch handling must leave drags on this view alone (e.g. a ViewPager). */
    public void setParent(ViewGroup parent) {
        this.parentView = parent;
    }

    public void setSize(int width, int height) {
        baseWidth = width;
        baseHeight = height;
        refresh();
    }

    /**
     * Each call replaces the one level and drops its tiles, while the library's view keeps every
     * level added and picks one by the current scale.
     */
    public void addDetailLevel(float detailScale, String tilePattern, String samplePath) {
        this.detailScale = detailScale;
        this.tilePattern = tilePattern;
        this.samplePath = samplePath;
        tiles.clear();
        sample = null;
        invalidate();
    }

    public void defineRelativeBounds(double left, double top, double right, double bottom) {
        boundLeft = left;
        boundTop = top;
        boundRight = right;
        boundBottom = bottom;
        requestLayout();
    }

    /** Where a marker sits on its point, as fractions of its size (-0.5, -1: bottom center). */
    public void setMarkerAnchorPoints(float anchorX, float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        requestLayout();
    }

    public void addMarkerEventListener(MarkerEventListener listener) {
        markerListeners.add(listener);
    }

    public void addLayers(List<Integer> drawableIds) {
        for (int id : drawableIds) {
            layers.add(getContext().getResources().getDrawable(id, null));
        }
        invalidate();
    }

    /** The scale is kept between the smallest that fills the view and 2. */
    public void setScale(double scale) {
        this.scale = (float) Math.max(minScale(), Math.min(MAX_SCALE, scale));
        requestLayout();
        invalidate();
    }

    public void addMarker(View marker, double x, double y) {
        addView(marker, new MarkerLayoutParams(x, y));
    }

    public void moveToAndCenter(double x, double y) {
        scrollTo((int) (toPixelX(x) - getWidth() / 2f), (int) (toPixelY(y) - getHeight() / 2f));
        slideToWithinBounds();
    }

    public void slideToWithinBounds() {
        int maxX = Math.max(0, (int) (baseWidth * scale) - getWidth());
        int maxY = Math.max(0, (int) (baseHeight * scale) - getHeight());
        scrollTo(Math.max(0, Math.min(getScrollX(), maxX)), Math.max(0, Math.min(getScrollY(), maxY)));
    }

    /** Lays out again for the view's present size, as after a rotation. */
    public void refresh() {
        setScale(scale);
        slideToWithinBounds();
    }

    /** Frees the loaded tiles; they load again when next drawn. */
    public void clear() {
        for (Bitmap tile : tiles.values()) {
            if (tile != null) {
                tile.recycle();
            }
        }
        tiles.clear();
    }

    public void resume() {
        invalidate();
    }

    public void destroy() {
        clear();
        sample = null;
        markerListeners.clear();
        layers.clear();
        removeAllViews();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refresh();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (parentView != null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            parentView.requestDisallowInterceptTouchEvent(true);
        }
        boolean handled = scaleDetector.onTouchEvent(event);
        return gestureDetector.onTouchEvent(event) || handled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View marker = getChildAt(i);
            MarkerLayoutParams params = (MarkerLayoutParams) marker.getLayoutParams();
            int w = marker.getMeasuredWidth();
            int h = marker.getMeasuredHeight();
            int left = (int) (toPixelX(params.x) + anchorX * w);
            int top = (int) (toPixelY(params.y) + anchorY * h);
            marker.layout(left, top, left + w, top + h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF content = new RectF(0, 0, baseWidth * scale, baseHeight * scale);
        if (sample == null && samplePath != null) {
            sample = loadAsset(samplePath);
        }
        if (sample != null) {
            canvas.drawBitmap(sample, null, content, null);
        }
        if (tilePattern != null) {
            float tileSize = TILE_SIZE * scale / detailScale;
            int cols = (int) Math.ceil(baseWidth * detailScale / TILE_SIZE);
            int rows = (int) Math.ceil(baseHeight * detailScale / TILE_SIZE);
            for (int row = 0; row < rows; row++) {
                for (int col = 0; col < cols; col++) {
                    RectF dst = new RectF(col * tileSize, row * tileSize, (col + 1) * tileSize, (row + 1) * tileSize);
                    if (!RectF.intersects(dst, new RectF(getScrollX(), getScrollY(), getScrollX() + getWidth(), getScrollY() + getHeight()))) {
                        continue;
                    }
                    String path = tilePattern.replace("%col%", String.valueOf(col)).replace("%row%", String.valueOf(row));
                    // Tiles are decoded here on the UI thread while drawing, whereas the library
                    // renders them in a background task. They stay cached until clear or a new
                    // detail level, even after they scroll out of view.
                    if (!tiles.containsKey(path)) {
                        tiles.put(path, loadAsset(path));
                    }
                    Bitmap tile = tiles.get(path);
                    if (tile != null) {
                        canvas.drawBitmap(tile, null, dst, null);
                    }
                }
            }
        }
        for (Drawable layer : layers) {
            layer.setBounds(0, 0, (int) content.width(), (int) content.height());
            layer.draw(canvas);
        }
    }

    private float minScale() {
        if (baseWidth == 0 || baseHeight == 0 || getWidth() == 0 || getHeight() == 0) {
            return 0f;
        }
        return Math.max((float) getWidth() / baseWidth, (float) getHeight() / baseHeight);
    }

    private float toPixelX(double x) {
        return (float) ((x - boundLeft) / (boundRight - boundLeft) * baseWidth * scale);
    }

    private float toPixelY(double y) {
        return (float) ((y - boundTop) / (boundBottom - boundTop) * baseHeight * scale);
    }

    private Bitmap loadAsset(String path) {
        try (InputStream in = getContext().getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    private static class MarkerLayoutParams extends ViewGroup.LayoutParams {
        final double x;
        final double y;

        MarkerLayoutParams(double x, double y) {
            super(WRAP_CONTENT, WRAP_CONTENT);
            this.x = x;
            this.y = y;
        }
    }
}
