/*
 * Runs the camera preview behind an overlay built in code and turns a frame or a taken photo into
 * a card object through the subclass's recognize. Control goes from onCreate through the
 * permission check to startScan, which opens the camera and arms the timeout. The preview starts
 * there if the surface already exists, or later from surfaceCreated. Every exit goes through
 * finishWithResult, whose finished flag lets only the first result stand and also stops frame
 * handling. In manual mode the photo is parked in LFGlobalVar, and the confirmation comes back as
 * a ConfirmPictureEvent through EventDispatcher.
 */
package com.welvarex.card;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvarex.base.LFGlobalVar;
import com.welvarex.event.ConfirmPictureEvent;
import com.welvarex.utils.LFIntentTransportData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;

import unnamed.EventDispatcher;

/**
 * Card scanner shared by the ID-card and the bank-card screens. With auto recognition it hands
 * preview frames to {@link #recognize(Bitmap)}; without, the user takes a picture, confirms it in
 * ConfirmPictureActivity and that picture is recognised. A recognised card is handed over through
 * LFIntentTransportData ("com.welvarex.card.scanResult", plus the picture under
 * "com.welvarex.card.image" / "key_standard_card_bitmap" when asked for) with result code 1.
 * Result codes: 0 back, 1 recognised, 2 no camera or camera permission refused, 4 given up after
 * a scan timeout.
 */
public abstract class CardScanActivity extends Activity implements SurfaceHolder.Callback {

    public static final int RESULT_SCAN_OK = 1;
    public static final int RESULT_CAMERA_ERROR = 2;
    public static final int RESULT_SCAN_CANCEL = 4;

    public static final String KEY_SCAN_RESULT = "com.welvarex.card.scanResult";
    public static final String KEY_IMAGE = "com.welvarex.card.image";
    public static final String KEY_STANDARD_CARD_BITMAP = "key_standard_card_bitmap";

    private static final int REQUEST_CAMERA = 1;
    /**
     * Minimum gap between analysed preview frames; frames that arrive sooner are dropped, so
     * recognize runs at most about twice a second.
     */
    private static final long FRAME_INTERVAL_MS = 500;

    /**
     * Main-thread handler, used only to post and remove the scan timeout.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Camera camera;
    private SurfaceHolder surfaceHolder;
    private TextView tipsView;
    private boolean autoRecognize;
    private int timeoutSeconds;
    /**
     * Starts at 0, so the first preview frame is always analysed.
     */
    private long lastFrameTime;
    /**
     * Set once by finishWithResult and never cleared; it blocks a second result, further frame
     * analysis and a late timeout dialog.
     */
    private boolean finished;
    /**
     * True from the shutter press until the preview restarts, so repeated presses while the camera
     * is not previewing are ignored.
     */
    private boolean takingPicture;

    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            onScanTimeout();
        }
    };

    /**
     * Reads a card from the picture; null when no card is recognised.
     */
    protected abstract Serializable recognize(Bitmap picture);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Auto recognition defaults to on and the timeout to 30 s; a timeout of 0 or less turns
        // the timer off in restartTimeout.
        autoRecognize = intent.getBooleanExtra("com.welvarex.card.scan.auto.recognize", true);
        timeoutSeconds = intent.getIntExtra("com.welvarex.card.scan.time.out", 30);
        // Read as a raw extra because it may arrive as an Integer or a Boolean; anything other
        // than Integer 2 or 4, including a missing extra, gives portrait.
        Object orientation = intent.getExtras() == null ? null : intent.getExtras().get("com.welvarex.card.orientation");
        // 1 (or true) portrait, 2 and 4 landscape
        if (orientation instanceof Integer && ((Integer) orientation == 2 || (Integer) orientation == 4)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The layout is built before startScan because it creates surfaceHolder, which startScan
        // and startPreview read.
        setContentView(buildLayout(intent));
        // Lets onEvent receive ConfirmPictureEvent until onDestroy unregisters it.
        EventDispatcher.getInstance().register(this);

        // Without the permission nothing starts until onRequestPermissionsResult answers.
        if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startScan();
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    /**
     * Sizes are given in dp and multiplied by density; at density 2 the 320 x 200 dp guide box is
     * 640 x 400 px.
     */
    private View buildLayout(Intent intent) {
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);

        SurfaceView preview = new SurfaceView(this);
        surfaceHolder = preview.getHolder();
        // This registration lets surfaceCreated start the preview and surfaceDestroyed stop it.
        surfaceHolder.addCallback(this);
        root.addView(preview);

        float density = getResources().getDisplayMetrics().density;
        View guide = new View(this);
        guide.setBackgroundColor(intent.getIntExtra("com.welvarex.card.guideColor", Color.parseColor("#78FFFFFF")));
        FrameLayout.LayoutParams guideParams = new FrameLayout.LayoutParams((int) (320 * density), (int) (200 * density), Gravity.CENTER);
        root.addView(guide, guideParams);

        String title = intent.getStringExtra("com.welvarex.card.title");
        if (title != null) {
            TextView titleView = new TextView(this);
            titleView.setText(title);
            titleView.setTextColor(Color.WHITE);
            titleView.setTextSize(18F);
            root.addView(titleView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        }

        ImageView back = new ImageView(this);
        // 0 means no image is set, leaving the back view blank but still clickable.
        int backDrawable = intent.getIntExtra("com.welvarex.card.backDrawable", 0);
        if (backDrawable != 0) {
            back.setImageResource(backDrawable);
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        root.addView(back, new FrameLayout.LayoutParams((int) (48 * density), (int) (48 * density), Gravity.TOP | Gravity.START));

        tipsView = new TextView(this);
        tipsView.setText(intent.getStringExtra("com.welvarex.card.scanTips"));
        tipsView.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams tipsParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        // The tips sit 96 dp above the bottom, leaving room below them for the capture button,
        // which sits 24 dp above the bottom.
        tipsParams.bottomMargin = (int) (96 * density);
        root.addView(tipsView, tipsParams);

        if (!autoRecognize) {
            Button capture = new Button(this);
            capture.setText("拍照");
            capture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    takePicture();
                }
            });
            FrameLayout.LayoutParams captureParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            captureParams.bottomMargin = (int) (24 * density);
            root.addView(capture, captureParams);
        }
        return root;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        // An empty result array, as from an interrupted request, counts as a refusal.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startScan();
        } else {
            finishWithResult(RESULT_CAMERA_ERROR);
        }
    }

    private void startScan() {
        try {
            // Camera.open returns null when there is no back-facing camera and throws when the
            // camera cannot be opened; both cases end with result 2.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            finishWithResult(RESULT_CAMERA_ERROR);
            return;
        }
        // If the surface is not ready yet, surfaceCreated starts the preview once it is.
        if (surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid()) {
            startPreview();
        }
        // The timeout runs from the moment the camera opens, whether or not the preview has
        // started yet.
        restartTimeout();
    }

    private void startPreview() {
        // surfaceCreated can fire while the permission is still pending and there is no camera;
        // startScan then starts the preview itself.
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceHolder);
        } catch (IOException e) {
            finishWithResult(RESULT_CAMERA_ERROR);
            return;
        }
        // Frames are delivered only in auto mode; in manual mode nothing is analysed until a photo
        // is confirmed.
        if (autoRecognize) {
            camera.setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    onFrame(data, camera);
                }
            });
        }
        camera.startPreview();
        // A restarted preview lets the capture button work again.
        takingPicture = false;
    }

    private void onFrame(byte[] nv21, Camera camera) {
        long now = System.currentTimeMillis();
        // Throttles by wall-clock time: if the last analysed frame came at t, frames at t+200 and
        // t+499 ms are dropped and the one at t+500 is analysed.
        if (finished || now - lastFrameTime < FRAME_INTERVAL_MS) {
            return;
        }
        lastFrameTime = now;
        // The NV21 frame of the current preview size is compressed to JPEG at quality 90 and
        // decoded again to get a Bitmap for recognize.
        Camera.Size size = camera.getParameters().getPreviewSize();
        YuvImage image = new YuvImage(nv21, ImageFormat.NV21, size.width, size.height, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        image.compressToJpeg(new Rect(0, 0, size.width, size.height), 90, out);
        byte[] jpeg = out.toByteArray();
        Bitmap picture = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // A frame that does not decode is skipped, and it does not reset the interval.
        if (picture == null) {
            return;
        }
        Serializable card = recognize(picture);
        if (card != null) {
            deliver(card, picture);
        }
    }

    private void takePicture() {
        if (camera == null || takingPicture) {
            return;
        }
        takingPicture = true;
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                // The photo is kept in the shared static field, which is how it reaches onEvent; a
                // null data array leaves null, which onEvent treats as unrecognised.
                LFGlobalVar.sCardBitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
                startActivity(new Intent(CardScanActivity.this, ConfirmPictureActivity.class));
            }
        });
    }

    /**
     * The user accepted the picture taken by hand.
     */
    public void onEvent(ConfirmPictureEvent event) {
        Bitmap picture = LFGlobalVar.sCardBitmap;
        // When the photo is not recognised, the preview and the timeout are restarted so the user
        // can shoot again.
        Serializable card = picture == null ? null : recognize(picture);
        if (card != null) {
            deliver(card, picture);
        } else {
            Toast.makeText(this, "未能识别证件，请对准扫描框重新拍摄", Toast.LENGTH_SHORT).show();
            if (camera != null) {
                camera.startPreview();
                takingPicture = false;
            }
            restartTimeout();
        }
    }

    private void restartTimeout() {
        // Removing first keeps at most one timeout pending; the multiplication is done in long so
        // a large second count cannot overflow int.
        handler.removeCallbacks(timeoutTask);
        if (timeoutSeconds > 0) {
            handler.postDelayed(timeoutTask, timeoutSeconds * 1000L);
        }
    }

    private void onScanTimeout() {
        // A timeout that fires after a result has been set, before onDestroy removes it, shows no
        // dialog.
        if (finished) {
            return;
        }
        // Back and outside touches cannot dismiss the dialog: retry rearms the timer, cancel
        // finishes with code 4. The preview keeps running, so a frame recognised while the dialog
        // shows still ends the scan.
        new AlertDialog.Builder(this)
                .setMessage("扫描超时，请将证件放入扫描框内，保持光线充足")
                .setCancelable(false)
                .setPositiveButton("重新扫描", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        restartTimeout();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finishWithResult(RESULT_SCAN_CANCEL);
                    }
                })
                .show();
    }

    private void deliver(Serializable card, Bitmap picture) {
        LFIntentTransportData data = LFIntentTransportData.getInstance();
        data.putData(KEY_SCAN_RESULT, card);
        byte[] jpeg = null;
        // The JPEG is encoded once if either flag is set, and the same bytes are stored under each
        // requested key.
        if (getIntent().getBooleanExtra(KEY_IMAGE, false) || getIntent().getBooleanExtra(KEY_STANDARD_CARD_BITMAP, false)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            jpeg = out.toByteArray();
        }
        if (getIntent().getBooleanExtra(KEY_IMAGE, false)) {
            data.putData(KEY_IMAGE, jpeg);
        }
        if (getIntent().getBooleanExtra(KEY_STANDARD_CARD_BITMAP, false)) {
            data.putData(KEY_STANDARD_CARD_BITMAP, jpeg);
        }
        // The card is stored before finishing, so it is already in LFIntentTransportData when the
        // caller gets result 1.
        finishWithResult(RESULT_SCAN_OK);
    }

    private void finishWithResult(int resultCode) {
        // Only the first call sets a result; later ones, such as back pressed after a recognised
        // frame, are ignored.
        if (finished) {
            return;
        }
        finished = true;
        setResult(resultCode);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The hardware back key and the on-screen back view both finish with 0 through the same
        // guard.
        finishWithResult(RESULT_CANCELED);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the preview stops here; the camera stays open until onDestroy, and surfaceCreated
        // restarts the preview.
        if (camera != null) {
            camera.stopPreview();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending timeout keeps the dialog from appearing after the activity is
        // destroyed.
        handler.removeCallbacks(timeoutTask);
        EventDispatcher.getInstance().unregister(this);
        if (camera != null) {
            // The preview callback is cleared before stopping and releasing, so onFrame is not
            // called for a released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

}
