/*
 * Draws a face frame overlay with an animated scan band on a transparent SurfaceView. Drawables
 * and the frame margin come from XML attributes read at construction. When the surface is created,
 * initDrawRes places the face frame rect, scales the scan and mask bitmaps to its width, and
 * merges background, mask and frame into one bitmap set as the view background. A DrawThread then
 * repaints only the frame rect at about 30 frames per second, moving the band down while animation
 * is on and cutting it with the mask. surfaceDestroyed stops and joins the thread, which then
 * recycles the bitmaps it drew; onDetachedFromWindow recycles the merged background.
 */
package com.belmevio;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.rennevel.aldalor.netauction.R;
import unnamed.ScanFrameBitmaps;

/**
 * 方框扫描效果的SurfaceView
 *
 */
public class DetectScanView extends SurfaceView implements SurfaceHolder.Callback, AnimationController {

    /**
     * Used when the faceFrameMargin attribute is absent; getDimensionPixelSize returns the default
     * unchanged, so this is 10 pixels.
     */
    public static final int DEFAULT_SCAN_FRAME_MARGIN = 10;

    /**
     * Switched through the AnimationController methods and read on each frame by DrawThread.
     */
    private boolean mAnimationEnable = false;
    /**
     * Vertical offset in pixels of the band's top from the frame top; it moves between minus the
     * band height and just past the frame height.
     */
    private int mOffset = 0;
    private DrawThread mDrawThread;
    /**
     * Stays null until initDrawRes runs with a measured size; DrawThread treats null as not ready
     * yet.
     */
    private Rect mFaceFrameRect; // 人脸框区域
    private Paint mPaint;
    private Drawable mScanImg;
    private Drawable mScanMaskImg;
    private Drawable mFaceFrameImg;
    private Drawable mBgImg;

    private int mBgColor;
    private int mFrameMargin;

    /**
     * mMaskBm and mScanBm are read on every frame by DrawThread, which is why they are recycled
     * only after the thread is joined.
     */
    private Bitmap mMaskBm;
    private Bitmap mScanBm;
    private Bitmap mRootBgBm; // 设置为根背景

    public DetectScanView(Context context) {
        super(context);
        init(null);
    }

    public DetectScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public DetectScanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @Override
    public void enableAnimation() {
        mAnimationEnable = true;
    }

    @Override
    public void disableAnimation() {
        mAnimationEnable = false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        initDrawRes();

        // A Thread cannot be restarted, so a surface created again after stopThread gets a new
        // DrawThread.
        if (mDrawThread == null || !mDrawThread.isAlive()) {
            mDrawThread = new DrawThread(this);
            mDrawThread.start();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // stopThread blocks the calling thread until the draw loop has exited, so no frame is
        // drawn after the surface is gone.
        if (mDrawThread != null) {
            mDrawThread.stopThread();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only the merged background is handled here; the mask and scan bitmaps go to
        // ScanFrameBitmaps.recycle in stopThread.
        ScanFrameBitmaps.recycle(mRootBgBm);
        super.onDetachedFromWindow();
    }

    /**
     * 初始化
     */
    private void init(AttributeSet attrs) {
        readAttributeSet(attrs);

        mPaint = new Paint();

        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
        // Puts this surface above other media surfaces in the window; the transparent format lets
        // whatever is under it show through pixels that are not painted.
        setZOrderMediaOverlay(true);
        holder.setFormat(PixelFormat.TRANSPARENT);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * 读取配置属性
     */
    private void readAttributeSet(AttributeSet attrs) {
        // Missing attributes fall back to null drawables, 0xFF444444 as the colour and the default
        // margin; init(null) takes this path too.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.DetectScanView);
        if (a != null) {
            mScanImg = a.getDrawable(R.styleable.DetectScanView_scanAnimationImg);
            mScanMaskImg = a.getDrawable(R.styleable.DetectScanView_scanAnimationMaskImg);
            mFaceFrameImg = a.getDrawable(R.styleable.DetectScanView_faceFrameImg);
            mBgImg = a.getDrawable(R.styleable.DetectScanView_outsideFaceFrameBgImg);
            mBgColor = a.getColor(R.styleable.DetectScanView_outsideFaceFrameBgColor, 0xFF444444);
            mFrameMargin = a.getDimensionPixelSize(R.styleable.DetectScanView_faceFrameMargin, DEFAULT_SCAN_FRAME_MARGIN);
            // The TypedArray is given back here, so every value has to be read before this line.
            a.recycle();
        }
    }

    /**
     * 初始化绘制资源（初始化完成后，mRootBgBm会被设置为根背景）
     */
    private void initDrawRes() {
        // Called from both the UI thread and the draw thread. Without the faceFrameImg attribute
        // the face frame is a square. The scan, mask and frame bitmaps are all scaled to the face
        // frame width so they line up.
        int width = getWidth();
        int height = getHeight();
        // Before layout the size is 0 and nothing is built; DrawThread calls again on each frame
        // until mFaceFrameRect is set.
        if (0 == width || 0 == height) {
            return;
        }

        // 首先获取人脸框Rect
        mFaceFrameRect = ScanFrameBitmaps.faceFrameRect(width, height,
                mFaceFrameImg == null ? 0 : mFaceFrameImg.getIntrinsicWidth(),
                mFaceFrameImg == null ? 0 : mFaceFrameImg.getIntrinsicHeight(), mFrameMargin);
        // 根据人脸框的Rect，对扫描效果动画以及扫描效果动画的遮罩动画做合适的缩放
        mScanBm = ScanFrameBitmaps.scaleToWidth(ScanFrameBitmaps.toBitmap(mScanImg), mFaceFrameRect.width());
        mMaskBm = ScanFrameBitmaps.scaleToWidth(ScanFrameBitmaps.toBitmap(mScanMaskImg), mFaceFrameRect.width());

        // 将背景图适应屏幕大小
        Bitmap bgBm = ScanFrameBitmaps.scaleToSize(width, height, ScanFrameBitmaps.toBitmap(mBgImg));
        // 将遮罩动画转为bitmap
        Bitmap maskImageBm = ScanFrameBitmaps.copyMutable(mMaskBm);
        // 将人脸框转为bitmap
        Bitmap faceFrameBm = ScanFrameBitmaps.scaleToWidth(ScanFrameBitmaps.toBitmap(mFaceFrameImg), mFaceFrameRect.width());
        // 将bgBm(背景), maskImageBm(遮罩), faceFrameBm(人脸框)合成一张图片
        mRootBgBm = ScanFrameBitmaps.compose(maskImageBm, bgBm, faceFrameBm);

        // 回收bgBm, maskImageBm, faceFrameBm
        ScanFrameBitmaps.recycle(bgBm);
        ScanFrameBitmaps.recycle(maskImageBm);
        ScanFrameBitmaps.recycle(faceFrameBm);

        // Posting sends setBackgroundDrawable to the UI thread even when initDrawRes was called
        // from DrawThread; a delay of 0 runs it on the next pass of the message queue.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setBackgroundDrawable(new BitmapDrawable(mRootBgBm)); // 设置merge后的bitmap为根背景
            }
        }, 0);
    }

    /**
     * 绘制扫描效果动画
     */
    private void drawView(Canvas canvas) {
        // Clear canvas
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        // 建立图层
        canvas.saveLayer(new RectF(mFaceFrameRect), mPaint, Canvas.ALL_SAVE_FLAG);

        // 绘制Scan动画
        canvas.drawBitmap(mScanBm,
                mFaceFrameRect.left,
                mFaceFrameRect.top + mOffset,
                mPaint);

        // 绘制遮罩层
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        canvas.drawBitmap(mMaskBm,
                mFaceFrameRect.left,
                mFaceFrameRect.top,
                mPaint);
        // Reset so the band drawn on the next frame uses normal blending.
        mPaint.setXfermode(null);

        // 覆盖图层
        canvas.restore();
    }

    /**
     * 绘制扫描效果动画
     */
    class DrawThread extends Thread {
        private DetectScanView mDetectScanView;
        private SurfaceHolder mHolder;
        /**
         * volatile so that clearing the flag from stopThread on another thread is seen by the
         * loop.
         */
        private volatile boolean mIsRunning = false;

        public DrawThread(DetectScanView scanView) {
            // Set before start(), so the loop runs from the first check.
            mIsRunning = true;
            mDetectScanView = scanView;
            mHolder = mDetectScanView.getHolder();
        }

        @Override
        public void run() {
            while (mIsRunning) {
                long start = System.currentTimeMillis();

                if (null == mFaceFrameRect) {
                    initDrawRes();
                    sleepThread(start);
                    continue;
                }
                // Without the scanAnimationImg attribute there is no band to draw; the background
                // set in initDrawRes already shows the frame.
                if (null == mScanBm) {
                    sleepThread(start);
                    continue;
                }

                if (mAnimationEnable) {
                    // At 30 frames per second a 22 px step moves about 660 px each second.
                    // Example: frame height 600 and band height 100 give offsets 0, 22, … 594,
                    // 616; 616 is past 600, so it resets to -100 and the band comes in again from
                    // above the frame.
                    mOffset += 22; // 每帧的偏移量
                    if (mOffset > mFaceFrameRect.height()) {
                        mOffset = -mScanBm.getHeight(); // 重置偏移量
                    }
                } else {
                    // While disabled the band sits wholly above the frame, so the frame area draws
                    // without it; sleeping here uses up the frame time, and the sleep at the end
                    // of the loop then finds little or none left.
                    mOffset = -mScanBm.getHeight(); // 重置偏移量
                    sleepThread(start);
                }

                // 绘制
                try {
                    synchronized (mHolder) {
                        // 只绘制扫描框区域
                        Rect dirty = new Rect(mFaceFrameRect);
                        Canvas canvas = mHolder.lockCanvas(dirty);// 锁定canvas
                        // lockCanvas gives null when no surface is available; continuing skips
                        // unlockCanvasAndPost, since nothing was locked.
                        if (canvas == null) {
                            sleepThread(start);
                            continue;
                        }

                        drawView(canvas);

                        mHolder.unlockCanvasAndPost(canvas);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // 控制帧率
                sleepThread(start);
            }
        }

        public void stopThread() {
            mIsRunning = false;
            boolean retry = true;

            while (retry) {
                try {
                    // Waits for run() to return after mIsRunning has been cleared.
                    join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                retry = false;

                // 当线程不再使用bitmap时在做回收操作
                ScanFrameBitmaps.recycle(mMaskBm);
                ScanFrameBitmaps.recycle(mScanBm);
            }
        }

        /*
         * 每帧约33ms，约30帧每秒
         */
        private void sleepThread(long start) {
            // 1000 / 30 is 33 in integer maths; a frame that took 10 ms sleeps 23 ms, and one over
            // 33 ms sleeps 0.
            long time = 1000 / 30 - (System.currentTimeMillis() - start);
            try {
                Thread.sleep(Math.max(0, time));
            } catch (InterruptedException ignored) {
            }
        }
    }
}
