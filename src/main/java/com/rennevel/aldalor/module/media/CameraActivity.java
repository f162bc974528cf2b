/*
 * Runs a full-screen camera in one of two modes, chosen by the intent action. Standard-photo mode
 * steps through the slots of an image group by currentPosition, and check-item mode takes free
 * shots that the user can mark before returning them. Picture bytes arrive in cameraCallback. From
 * there each standard shot is saved, opens a data-entry dialog or the sticker editor, then
 * advances and calls refreshForPosition. Save outcomes return through SaveCallback, and
 * exitWithResult hands back the image group or the comma-separated path list.
 */
package com.rennevel.aldalor.module.media;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevel.aldalor.R;
import com.rennevel.aldalor.core.baseui.BaseActivity;
import com.rennevel.aldalor.core.model.DetectOrderBean;
import com.rennevel.aldalor.core.model.ResultDetectReportDataBean;
import com.rennevel.aldalor.core.model.ResultImageModel;
import com.rennevel.aldalor.widget.CameraBorderImage;
import com.rennevel.aldalor.widget.CameraBorderView;
import com.rennevel.aldalor.widget.DrawZoomImageView;
import com.rennevel.aldalor.widget.imageview.ViewPagerForImageActivity;
import com.rennevel.aldalor.widget.sticker.MyImageViewDrawableOverlay;
import com.rennevel.aldalor.widget.sticker.StickerFixView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import unnamed.AppGlobals;
import unnamed.ToastUtil;
import unnamed.DetectOrderRepository;
import unnamed.ResultImageDao2;
import unnamed.ResultDetectReportDao;
import unnamed.GalleryAdapter;
import unnamed.ImageProcessCallback;
import unnamed.ImageProcessTask;
import unnamed.ViewUtils;
import unnamed.IntentNavigator;
import unnamed.ImageUtils;
import unnamed.BitmapUtils;
import unnamed.ImageResultList;
import unnamed.StringUtils;
import unnamed.RotationUtil;
import unnamed.ViewFinder;
import unnamed.StickerConfig;
import unnamed.StickerHelper;
import unnamed.StickerDrawable;
import unnamed.StickerUtils;
import unnamed.TipsDialog;
import unnamed.NameplateDialog;
import unnamed.MileageDialog;
import unnamed.PopupListeners;
import unnamed.Logger;
import unnamed.StatService2;
import androidx.core.content.ContextCompat;

/**
 * Acts as the single click listener for all its buttons and dispatches in onClick by view id;
 * dialog and sticker buttons get their own anonymous listeners.
 */
@SuppressLint("NewApi")
public class CameraActivity extends BaseActivity implements OnClickListener {

	/**
	 * Only this action selects standard-photo mode; every other action, check-item included, takes
	 * the else branches of initData, onClick and cameraCallback.
	 */
	private static final String ACTION_TAKE_FOR_STANDARD = "take_for_car_base";
	private static final String ACTION_TAKE_FOR_CHECK_ITEM = "take_for_check_item";
	// 标准照场景值
	private static final int SCENE_00 = 10000;
	/**
	 * Scene ids are compared with ResultImageModel.getValueId(); refreshForPosition shows
	 * borderView for the whole range SCENE_01 to SCENE_03 inclusive, so an id between them with no
	 * constant of its own gets the same frame.
	 */
	private static final int SCENE_01 = 10001;
	private static final int SCENE_03 = 10003;
	/**
	 * After a shot, SCENE_04, SCENE_15 and SCENE_18 open a data-entry dialog, while SCENE_07,
	 * SCENE_08 and SCENE_12 each have their own sticker anchor and image.
	 */
	private static final int SCENE_04 = 10004;
	private static final int SCENE_07 = 10007;
	private static final int SCENE_08 = 10008;
	private static final int SCENE_12 = 10012;
	private static final int SCENE_15 = 10015;
	private static final int SCENE_18 = 10018;

	private ImageView shutterBtn;
	private ImageView focusView;
	private DrawZoomImageView zoomView;
	private ImageView flashBtn,backCameraBtn;
	private LinearLayout drawerContent, takePhotoControl, imageMarkLayout;
	private ListView gallery;
	private ImageView drawerBtn;
	private ImageView okBtn;
	private LinearLayout previewContainer;
	private CameraPreview cameraPreview;
	private OrientationEventListener orientationListener;
	private TextView redoTv, markImagesTv, surePicBtn, nextPicBtn;
	/**
	 * fileName is the file the next check-item shot is written to; in standard mode cameraCallback
	 * rebuilds it for every shot from the slot's did and value id. valueMs goes to the save task
	 * for check-item shots.
	 */
	private String fileName, action, valueMs;
	/**
	 * childIndex and groupIndex are read from the intent only to be returned unchanged in the
	 * result; orientation holds the last value returned by RotationUtil.
	 */
	private int childIndex, groupIndex, orientation, didValue;
	/**
	 * Comma-separated IMAGE_DIR-prefixed paths for check-item mode, seeded from the intent's
	 * "data" extra and returned as the result's "data"; it is created only in the check-item
	 * branch of initData.
	 */
	private StringBuffer fileNames;
	private static final String LAST_POSITION = "position";

	private CameraBorderView borderView;
	private CameraBorderImage borderImage;
	// 里程数控件
	private TextView mileageTv;
	private MileageDialog mileageDialog;
	// 厂牌控件
	private NameplateDialog factoryDialog;
	// 环保弹控件
	private PopupListeners envPopup;
	private List<String> envOptions = null;
	// 模糊提示对话框
	private TipsDialog blurDialog;
	// 数据库相关
	private ResultImageDao2 imageDao;
	private ResultDetectReportDao reportDao;
	private DetectOrderRepository orderDao;
	/**
	 * Report row for the group's did, loaded in standard mode; the mileage, environment and
	 * factory dialogs edit it and exitWithResult copies its fields into the result.
	 */
	private ResultDetectReportDataBean reportData;

	// 标准照相关控件
	private int focusImageWidth, leftStickerRes, rightStickerRes, rearStickerRes;
	/**
	 * Sticker anchor coordinates, filled once by initStickers from StickerUtils.fillPosition.
	 */
	private float leftStickerX, rightStickerX, rearStickerX;
	private float leftStickerY, rightStickerY, rearStickerY;
	/**
	 * Sampled decode of the latest sticker-scene shot; it backs drawableOverlay, is cropped by the
	 * confirm button and is recycled by refreshForPosition and onDestroy.
	 */
	private Bitmap standardBitmap;
	private FrameLayout overlayContainer;
	private View stickerLayout;
	private StickerFixView stickerFixView;
	private MyImageViewDrawableOverlay drawableOverlay;
	private TextView confirmButton;
	private StickerDrawable stickerDrawable;
	/**
	 * Shot being processed; cameraCallback sets this field only for sticker scenes and check-item
	 * shots, and the sticker confirm, marking and save paths read it.
	 */
	private File photoFile;
	/**
	 * Time of the latest capture, passed to ImageProcessTask along with the raw bytes.
	 */
	private long captureTime;
	/**
	 * Index used with valueAt, not a SparseArray key; it may reach imageModels.size() after the
	 * last slot, which refreshForPosition and the shutter handlers treat as nothing left to shoot.
	 */
	private int currentPosition = -1;
	/**
	 * Slots of the image group; the gallery adapter is built on this same array, so changes show
	 * after notifyDataSetChanged.
	 */
	private SparseArray<ResultImageModel> imageModels;
	/**
	 * Parcelable group that holds imageModels; setImages is called on it before it is broadcast or
	 * returned.
	 */
	private ImageResultList imageGroup;
	private GalleryAdapter imageAdapter;
	private static final String KEY_PICTURE_LIST = "IMAGE";
	/**
	 * Appended to the stored mileage value when it is shown in mileageTv.
	 */
	private String unitSuffix ="公里";
	private String valueIdText;
	private SaveCallback saveCallback;
	/**
	 * Becomes true only after the delayed StickerHelper.create in onProcessResult; until then the
	 * confirm button ignores clicks, and refreshForPosition clears it again.
	 */
	private boolean stickerReady = false;
	// 标记是否在缩放模式
	boolean isZooming;
	/**
	 * Sticker position and image for the current scene, chosen in refreshForPosition and used when
	 * onProcessResult creates the movable sticker.
	 */
	private float stickerX1 = 0;
	private float stickerY1 = 0;
	private int stickerRes1 = 0;
	/**
	 * Finger distance in pixels at the second finger's down or at the last zoom step; onTouchEvent
	 * measures new distances against it.
	 */
	double lastPinchDistance = 0;
	private boolean isReview = false;
	// 判断是否存储了图片 存储了就只能退出页面
	private boolean hasClickSave = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Runs before setContentView (which runs initData, initViews and initListeners) so that
		// initData sees the restored image group and does not reread it from the intent.
		// currentPosition still comes from the intent.
		restoreState(savedInstanceState);
		setContentView(R.layout.activity_camera_detection);
	}
	/**
	 * Only standard mode restores, reading the group that onSaveInstanceState stored under
	 * KEY_PICTURE_LIST; action is read here because initData has not run yet.
	 */
	private void restoreState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			action = getIntent().getAction();
			if (ACTION_TAKE_FOR_STANDARD.equals(action)) {
				Logger.i("标准照  savedInstanceState!=null");
				imageGroup = savedInstanceState.getParcelable(KEY_PICTURE_LIST);
			}
		}
	}

	/**
	 * Re-arranges the overlay for the slot at currentPosition: border frames, mileage label and
	 * the fixed sticker preview. It also tears down any sticker editing state left by the previous
	 * shot. Past the last slot it does nothing, so the overlays keep their last state.
	 */
	private void refreshForPosition() {
		if (ACTION_TAKE_FOR_STANDARD.equals(action)
				&& imageModels.size() > currentPosition) {
			int scene = imageModels.valueAt(currentPosition).getValueId();
			// Example: value id SCENE_00 shows borderImage only, SCENE_01 through SCENE_03 show
			// borderView only, and any other id hides both.
			RotationUtil.setViewVisible(borderImage, scene == SCENE_00);
			RotationUtil.setViewVisible(borderView, scene >= SCENE_01
					&& scene <= SCENE_03);
			if (scene == SCENE_15) {
				mileageTv.setVisibility(View.VISIBLE);
				updateMileageText();
			} else
				mileageTv.setVisibility(View.INVISIBLE);
			if (StickerUtils.isSticker(scene)) {
				// The fixed sticker view is created once, on the first sticker scene, and reused
				// for every later one.
				if (stickerFixView == null) {
					stickerFixView = new StickerFixView(this);
					overlayContainer.addView(stickerFixView);
				}
				// A sticker scene other than these three keeps the previous stickerX1, stickerY1
				// and stickerRes1 values.
				switch (scene) {
				case SCENE_07:
					stickerX1 = leftStickerX;
					stickerY1 = leftStickerY;
					stickerRes1 = leftStickerRes;
					break;
				case SCENE_08:
					stickerX1 = rightStickerX;
					stickerY1 = rightStickerY;
					stickerRes1 = rightStickerRes;
					break;
				case SCENE_12:
					stickerX1 = rearStickerX;
					stickerY1 = rearStickerY;
					stickerRes1 = rearStickerRes;
					break;
				}
				stickerFixView.setSticker(stickerX1, stickerY1, stickerRes1);
				stickerFixView.setVisibility(View.VISIBLE);
			} else {
				if (stickerFixView != null) {
					stickerFixView.setVisibility(View.GONE);
				}
			}
			// Removes the movable sticker left from the last sticker shot so the next slot starts
			// without one.
			if (stickerDrawable != null) {
				drawableOverlay.removeSticker(stickerDrawable);
				StickerHelper.clear();
				drawableOverlay.invalidate();
				Logger.d(className, "遮挡图层清除>>>>>>>>>");
			}
			// The decoded shot is needed only until its sticker is confirmed, so it is recycled on
			// every slot change.
			if (standardBitmap != null) {
				if (!standardBitmap.isRecycled())
					standardBitmap.recycle();
				standardBitmap = null;
				Logger.d(className, "遮挡的标准照临时图片 回收>>>>>>>");
			}
			stickerLayout.setVisibility(View.GONE);
			// Hiding the editor and clearing stickerReady keeps the confirm button inert until a
			// new StickerBitmapTask completes.
			stickerReady = false;
		}
	}

	/**
	 * Standard mode takes the group from the intent unless restoreState already set it, along with
	 * the slot to start at. Check-item mode reads its extras and builds the next file name. Both
	 * modes need getExtras() to be non-null.
	 */
	@Override
	public void initData() {
		Logger.d(className, ">>>>>>>>init()");
		imageDao = new ResultImageDao2();
		reportDao = new ResultDetectReportDao();
		orderDao = new DetectOrderRepository();
		Intent intent = getIntent();
		action = intent.getAction();
		if (ACTION_TAKE_FOR_STANDARD.equals(action)) {
			// 标准照
			if (imageGroup == null) {
				imageGroup = intent.getExtras().getParcelable(KEY_PICTURE_LIST);
			}
			currentPosition = intent.getExtras().getInt(LAST_POSITION);
			imageModels = imageGroup.getImages();
			// The report row and didValue come from the entry keyed 0 in imageModels, so the group
			// must hold that key.
			reportData = reportDao.findByDid(imageModels.get(0).getDid());
			didValue = imageModels.get(0).getDid();
		} else {
			childIndex = intent.getExtras().getInt("childIndex");
			groupIndex = intent.getExtras().getInt("groupIndex");
			fileName = intent.getExtras().getString("data");
			valueMs = intent.getExtras().getString("valueMs");
			didValue = intent.getExtras().getInt("DID", -1);
			valueIdText = intent.getExtras().getString("valueId");
			isReview = intent.getExtras().getBoolean("isReview");
			// Paths already taken for this item arrive in "data" and seed fileNames, so new paths
			// are appended after them.
			fileNames = new StringBuffer();
			if (!StringUtils.isEmpty(fileName))
				fileNames.append(fileName);
			// Example: did 12 and value id "A" give "12_A_<millis>.jpg"; next_pic later replaces
			// only the millisecond part.
			fileName = didValue + "_" + valueIdText + "_"
					+ System.currentTimeMillis() + ".jpg";
		}
		// Only the width of the focus drawable is kept; CameraPreview receives it as its focus
		// metric size.
		focusImageWidth = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_focus_focusing).getWidth();
		// Built once action is known, because SaveCallback uses it to decide whether a successful
		// save refreshes the gallery.
		saveCallback = new SaveCallback(this, action);
	}

	@Override
	public void initViews() {
		// 里程数控件
		mileageTv = (TextView) findViewById(R.id.mileage_tv);

		overlayContainer = (FrameLayout) findViewById(R.id.flayout_camera);
		previewContainer = (LinearLayout) findViewById(R.id.layout_camera_preview);
		borderView = (CameraBorderView) findViewById(R.id.camara_border);
		borderImage = (CameraBorderImage) findViewById(R.id.camera_border_image);
		shutterBtn = (ImageView) findViewById(R.id.shutter_btn);
		focusView = (ImageView) findViewById(R.id.foucs);
		drawerContent = (LinearLayout) findViewById(R.id.drawer_content);
		zoomView = (DrawZoomImageView) findViewById(R.id.drwa_zoom_view);

		imageMarkLayout = (LinearLayout) findViewById(R.id.image_mark);
		takePhotoControl = (LinearLayout) findViewById(R.id.take_photo_control);
		backCameraBtn = (ImageView) findViewById(R.id.back_camera);
		redoTv = (TextView) findViewById(R.id.redo);
		surePicBtn = (TextView) findViewById(R.id.sure_pic);
		nextPicBtn = (TextView) findViewById(R.id.next_pic);
		markImagesTv = (TextView) findViewById(R.id.mark_iamges);
		gallery = (ListView) findViewById(R.id.gallery);
		//重拍点评模式下隐藏下一张按钮
		if (ACTION_TAKE_FOR_STANDARD.equals(action) ){
			//标准照
			drawerContent.setVisibility(View.VISIBLE);
			// Needs imageModels and currentPosition from initData; the gallery drawer is shown
			// only in standard mode.
			refreshImageAdapter();
		}else {
			drawerContent.setVisibility(View.GONE);
			if (isReview) {
				nextPicBtn.setVisibility(View.GONE);
			}
		}

		drawerBtn = (ImageView) findViewById(R.id.drawerBtn);
		flashBtn = (ImageView) findViewById(R.id.flash_btn);
		okBtn = (ImageView) findViewById(R.id.ok_btn);

		// 设置照片列表隐藏
		drawerContent.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// A null tag marks the first layout pass. On that pass the drawer is
						// pushed left by the gallery's width so it starts hidden, and the tag
						// becomes false. onClick and onProcessResult cast this tag to Boolean, so
						// they rely on this pass having run.
						if (drawerContent.getTag() == null) {
							drawerContent.setTag(false);
							android.widget.FrameLayout.LayoutParams lp = (android.widget.FrameLayout.LayoutParams) drawerContent
									.getLayoutParams();
							lp.leftMargin = -gallery.getWidth();
							drawerContent.setLayoutParams(lp);
						}
					}
				});
		// initPreview needs flashBtn and focusView, which are found just above; initStickers needs
		// overlayContainer.
		initPreview();
		if (ACTION_TAKE_FOR_STANDARD.equals(action)) {
			initStickers();
		}
	}

	@Override
	public void initListeners() {
		shutterBtn.setOnClickListener(this);
		flashBtn.setOnClickListener(this);
		drawerBtn.setOnClickListener(this);
		okBtn.setOnClickListener(this);
		backCameraBtn.setOnClickListener(this);
		redoTv.setOnClickListener(this);
		surePicBtn.setOnClickListener(this);
		nextPicBtn.setOnClickListener(this);
		mileageTv.setOnClickListener(this);
		markImagesTv.setOnClickListener(this);
		gallery.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tapping a thumbnail moves the standard-mode flow to that slot, so the next shot
				// is stored for it.
				if (ACTION_TAKE_FOR_STANDARD.equals(action)) {
					currentPosition = position;
					refreshImageAdapter();
					refreshForPosition();
				}
			}
		});
		gallery.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Builds parallel path and name lists in imageModels order and opens the image
				// pager at the pressed position, passed as a string.
				List urlList = new ArrayList<String>();
				List nameList = new ArrayList<String>();
				for (int i = 0; i < imageModels.size(); i++) {
					urlList.add(imageModels.valueAt(i).getImgPath());
					nameList.add(imageModels.valueAt(i).getMs());
				}
				IntentNavigator.startActivityWithLists(CameraActivity.this,
						ViewPagerForImageActivity.class, "position", position + "",
						"picUrls", urlList, "names", nameList);
				return false;
			}
		});
		orientationListener = new OrientationEventListener(this) {
			@Override
			public void onOrientationChanged(int rotation) {
				// RotationUtil gets the previous orientation and returns the new one, which is
				// kept for the next callback.
				orientation = RotationUtil.animateRotation(shutterBtn, rotation,
						orientation, CameraActivity.this);
			}
		};
	}

	private void initPreview() {
		// 初始化预览
		cameraPreview = new CameraPreview(getApplicationContext());
		cameraPreview.setFlashBtn(flashBtn);
		cameraPreview.setFoucsMetrixSize(focusImageWidth);
		cameraPreview.setFoucsImage(focusView);
		cameraPreview.setCallback(cameraCallback);
		previewContainer.addView(cameraPreview);
	}

	private void initStickers() {
		int[] result7 = new int[2];
		int[] result8 = new int[2];
		int[] result12 = new int[2];
		// Each call fills a two-element array with x, then y, for one sticker scene.
		StickerUtils.fillPosition(true, result7, SCENE_07);
		StickerUtils.fillPosition(true, result8, SCENE_08);
		StickerUtils.fillPosition(true, result12, SCENE_12);
		leftStickerX = result7[0];
		leftStickerY = result7[1];
		rightStickerX = result8[0];
		rightStickerY = result8[1];
		rearStickerX = result12[0];
		rearStickerY = result12[1];
		Logger.i(className, "左前45 " + leftStickerX + " _ " + leftStickerY
				+ "  右前45 " + rightStickerX + " _ " + rightStickerY + " 正后方 "
				+ rearStickerX + " _ " + rearStickerY);
		leftStickerRes = R.drawable.sticker_left_45;
		rightStickerRes = R.drawable.sticker_right_45;
		rearStickerRes = R.drawable.sticker_middle_rear;
		// Inflated once and stretched over the whole preview container; refreshForPosition keeps
		// it hidden until a sticker shot has been decoded.
		stickerLayout = View.inflate(this,
				R.layout.standard_picture_sticker, null);
		drawableOverlay = (MyImageViewDrawableOverlay) stickerLayout
				.findViewById(R.id.drawable_overlay);
		confirmButton = (TextView) stickerLayout
				.findViewById(R.id.tx_confrim_sticker);

		android.widget.FrameLayout.LayoutParams stickerParam = new android.widget.FrameLayout.LayoutParams(
				android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
				android.widget.FrameLayout.LayoutParams.MATCH_PARENT);
		stickerLayout.setLayoutParams(stickerParam);
		overlayContainer.addView(stickerLayout);
		confirmButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				StatService2.logViewClick(v);
				// Ignored until the delayed sticker creation in onProcessResult has run.
				if (!stickerReady) {
					Logger.e(className, "遮挡物未出来不可用>>>>>>>>>>");
					return;
				}
				// The slot is marked updated, pointed at photoFile and written to the database
				// before the crop, so the row changes even when the crop below returns null.
				imageModels.valueAt(currentPosition).setIsUpdate(1);
				if (currentPosition == 0) {
					imageModels.valueAt(currentPosition)
							.setIsDrivingLicenseUpdate(1);
				}
				imageModels.valueAt(currentPosition).setImgPath(
						photoFile.getAbsolutePath());
				// Scrolls the gallery only when the current slot is at or past its last visible
				// row.
				if (currentPosition >= gallery.getLastVisiblePosition()) {
					gallery.setSelection(currentPosition);
				}
				saveImageToDb(imageModels.valueAt(currentPosition));
				if (standardBitmap == null) {
					ToastUtil.show("照片异常，请重拍", AppGlobals.getContext());
				} else {
					// Must run before refreshForPosition, because that call recycles
					// standardBitmap. A null result shows a toast and leaves the user on this slot
					// with the sticker still in place.
					Bitmap outBitmap = StickerUtils.cropBitmap(standardBitmap,
							drawableOverlay);
					if (outBitmap == null) {
						ToastUtil.show("该图片比例不对 请重新拍", AppGlobals.getContext());
						return;
					}
					String vMs = imageModels.valueAt(currentPosition).getMs();
					// The cropped bitmap, not the raw bytes, is saved to photoFile; the task
					// reports back through saveCallback with this slot's position as requestId.
					new ImageProcessTask(saveCallback, outBitmap, photoFile,
							currentPosition, vMs).execute("");
					currentPosition++;
					cameraPreview.startPreview();
					refreshForPosition();
				}
			}
		});
	}

	/**
	 * Runs when a standard-mode save succeeds. It marks the slot updated, refreshes the gallery
	 * and broadcasts the whole image group under "data".
	 */
	private void notifyImageSaved(int position) {
		// Here requestId is looked up as a SparseArray key; when the size is not larger than it,
		// the flag is skipped but the broadcast still goes out.
		if (imageModels != null && imageModels.size() > position)
			imageModels.get(position).setIsUpdate(1);
		refreshImageAdapter();
		Intent myIntent = new Intent(
				"com.rennevel.aldalor.CarInfoFragment.ImageSaveReceiver");
		Bundle bundle = new Bundle();
		imageGroup.setImages(imageModels);
		bundle.putParcelable("data", imageGroup);
		myIntent.putExtras(bundle);
		sendBroadcast(myIntent);
	}

	/**
	 * Because the adapter shares imageModels, later calls only move the highlighted slot and
	 * notify; the first call also scrolls to it.
	 */
	private void refreshImageAdapter() {
		Logger.d(className, "setImagesAdapter");
		if (imageAdapter == null) {
			imageAdapter = new GalleryAdapter(getApplicationContext(), imageModels);
			imageAdapter.setSelectedPosition(currentPosition);
			gallery.setAdapter(imageAdapter);
			gallery.setSelection(currentPosition);
		} else {
			imageAdapter.setSelectedPosition(currentPosition);
			imageAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 计算两点之间距离
	 * @param motionEvent:MotionEvent
	 * @return boolean
	 */
	@SuppressWarnings("unused")
	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		// Pinch zoom on the preview. Two pointers turn zooming on, and the second finger's down
		// sets the baseline distance. Each move that changes the distance by more than ZOOM_STEP
		// pixels zooms one step and resets the baseline.
		int pointerCount = motionEvent.getPointerCount();
		if (pointerCount == 2) {
			isZooming = true;
		}
		switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_POINTER_DOWN:
			if (isZooming) {
				int pointerX = Math.abs((int) motionEvent.getX(0)
						- (int) motionEvent.getX(1));
				int pointerY = Math.abs((int) motionEvent.getY(0)
						- (int) motionEvent.getY(1));
				lastPinchDistance = Math
						.sqrt(pointerX * pointerX + pointerY * pointerY);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (isZooming) {
				// Example: baseline 200 px and a new distance of 240 px give 40 > 30, one zoomIn
				// and a baseline of 240. A drop to 150 then gives 90 > 30 and one zoomOut. One
				// device model uses a step of 100.
				int ZOOM_STEP = 30;
				String modelName = Build.MODEL;
				if (modelName != null && modelName.equals("SM-C101")) {
					ZOOM_STEP = 100;
				}
				// Every pass reads pointers 0 and 1, so once the first pass resets the baseline
				// the remaining passes see no change.
				for (int index = 0; index < pointerCount; index++) {
					// 验证两点间距离(图片放大/缩小)
					try {
						int dstX = Math.abs((int) motionEvent.getX(0)
								- (int) motionEvent.getX(1));
						int dstY = Math.abs((int) motionEvent.getY(0)
								- (int) motionEvent.getY(1));
						double distance = Math
								.sqrt(dstX * dstX + dstY * dstY);
						if ((distance - lastPinchDistance) > ZOOM_STEP) {
							cameraPreview.zoomIn();
							lastPinchDistance = distance;
							continue;
						}
						if ((lastPinchDistance - distance) > ZOOM_STEP) {
							cameraPreview.zoomOut();
							lastPinchDistance = distance;
						}
						continue;
					} catch (IllegalArgumentException e) {
						// An IllegalArgumentException from the pointer reads is logged and the
						// pass skipped.
						Logger.d(className, "缩放越界，不处理");
						continue;
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (isZooming) {
				isZooming = false;
			}
			break;
		}
		// Every touch event is consumed.
		return true;
	}

	/**
	 * 硬件按键处理：音量键、拍照键拍照，对焦键对焦，缩放键缩放，返回键带结果退出
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP: // 硬件按键拍照
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_CAMERA:
			// The volume and camera keys act as the shutter under the same limits as the on-screen
			// button. Check-item mode also ignores them while the preview is stopped.
			if (ACTION_TAKE_FOR_STANDARD.equals(action)) {
				if (imageModels == null || currentPosition >= imageModels.size()) {
					return true;
				}
			} else {
				if (!cameraPreview.isPreviewing()) {
					return true;
				}
				if (checkMaxPhotos()) {
					return true;
				}
			}
			// Both the shutter button and these keys only call refocus.
			cameraPreview.refocus();
			return true;
		case KeyEvent.KEYCODE_FOCUS:// 手动聚焦
			cameraPreview.touchFocus();
			return true;
		case KeyEvent.KEYCODE_ZOOM_IN:// 放大
			cameraPreview.zoomIn();
			return true;
		case KeyEvent.KEYCODE_ZOOM_OUT:// 缩小
			cameraPreview.zoomOut();
			return true;
		case KeyEvent.KEYCODE_BACK:
			// Back is consumed even when exitWithResult keeps the screen open during a capture.
			return exitWithResult();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Overlays are rebuilt for the slot kept across the pause before the preview resumes.
		refreshForPosition();
		cameraPreview.resume();
		orientationListener.enable();
	}

	@Override
	public void onPause() {
		super.onPause();
		cameraPreview.pause();
		orientationListener.disable();
	}

	/**
	 * An upsert keyed on did and value id: an existing row lends its _id so update overwrites it,
	 * and otherwise a new row is inserted.
	 */
	private void saveImageToDb(ResultImageModel imageModel) {
		// 相机保存成功,更新数据库
		Logger.e(className, "相机图片开始保存DB");
		ResultImageModel entity = imageDao.findByDidAndValueId(
				imageModel.getDid(), imageModel.getValueId());
		if (entity != null) {
			imageModel.set_id(entity.get_id());
			imageDao.update(imageModel);
			Logger.e(className, "相机图片update成功");
		} else {
			imageDao.save(imageModel);
			Logger.e(className, "相机图片insert成功");
		}
		Logger.e(className, "相机保存图片:" + imageModel.getImgPath());
	}

	@Override
	public void onClick(View v) {
		StatService2.logViewClick(v);
		int vid = v.getId();
		if (vid == R.id.shutter_btn) {
			if (ACTION_TAKE_FOR_STANDARD.equals(action)) {
				// Standard mode stops after the last slot, and check-item mode stops at the limit
				// in checkMaxPhotos.
				if (imageModels != null && currentPosition >= imageModels.size()) {
					return;
				}
			} else {
				if (checkMaxPhotos()) {
					return;
				}
			}
			cameraPreview.refocus();
		} else if (vid == R.id.flash_btn) {
			// 闪光灯模式切换
			cameraPreview.toggleFlashMode();
		} else if (vid == R.id.drawerBtn) {
			// 侧边栏切换
			if (!(Boolean) drawerContent.getTag()) {
				// Opening: the drawer slides in from one gallery width to the left, its margin
				// becomes 0 and the tag records it as open.
				Animation animation = new TranslateAnimation(
						-gallery.getWidth(), 0, 0, 0);
				animation.setDuration(500);
				drawerContent.setAnimation(animation);
				drawerContent.startAnimation(animation);
				android.widget.FrameLayout.LayoutParams lp = (android.widget.FrameLayout.LayoutParams) drawerContent
						.getLayoutParams();
				lp.leftMargin = 0;
				drawerContent.setLayoutParams(lp);
				drawerBtn.setBackgroundResource(R.drawable.selector_side_hide);
				drawerContent.setTag(true);
			} else {
				// Closing: the margin returns to minus the gallery width, and the animation starts
				// one width to the right of that, so the drawer slides from its open place to
				// hidden.
				Animation animation = new TranslateAnimation(gallery.getWidth(),
						0, 0, 0);
				animation.setDuration(500);
				drawerContent.setAnimation(animation);
				drawerContent.startAnimation(animation);
				android.widget.FrameLayout.LayoutParams lp = (android.widget.FrameLayout.LayoutParams) drawerContent
						.getLayoutParams();
				lp.leftMargin = -gallery.getWidth();
				drawerContent.setLayoutParams(lp);

				drawerBtn.setBackgroundResource(R.drawable.selector_side_expand);
				drawerContent.setTag(false);
			}
		} else if (vid == R.id.back_camera) {
			Logger.e(className, "缺陷照 相机返回");
			// Back in check-item mode adds the pending fileName to the list, with a comma unless
			// the list is empty, and then returns the list.
			if (fileNames.length() != 0) {
				fileNames.append(",").append(AppGlobals.IMAGE_DIR).append(fileName);
			} else {
				fileNames.append(AppGlobals.IMAGE_DIR).append(fileName);
			}
			exitWithResult();
		} else if (vid == R.id.ok_btn) {
			// "确定"按钮：带结果返回
			if (ACTION_TAKE_FOR_STANDARD.equals(action)) {
				Logger.e(className, "标准照 相机返回");
				exitWithResult();
			} else {
				// Once hasClickSave is set, the redo, mark, save and next clicks are ignored too.
				// An empty list finishes without setting a result.
				if (hasClickSave){
					Logger.d(className,"hasClickSave break");
					return;
				}else {
					hasClickSave =true;
					Logger.e(className, "缺陷照 相机返回");
					if (fileNames.length() != 0) {
						exitWithResult();
					} else {
						Logger.e(className, "fileNames length == 0, finish");
						finish();
					}
				}

			}
		} else if (vid == R.id.redo) {
			// 取消重拍按钮的点击处理
			// 状态转到预览状态
			Logger.e(className, "缺陷照 相机重拍");
			if (hasClickSave){
				Logger.d(className,"hasClickSave break");
				return;
			}
			// Discards the shown shot without saving and returns the controls to capture state.
			zoomView.setVisibility(View.GONE);
			zoomView.clearImage();
			imageMarkLayout.setVisibility(View.GONE);
			setMarkMode(true);
			takePhotoControl.setVisibility(View.VISIBLE);
			cameraPreview.startPreview();
			cameraPreview.setTaking(false);

		} else if (vid == R.id.mark_iamges) {
			// "标注"按钮的点击事件：
			// 进入图片编辑状态
			if (hasClickSave){
				Logger.d(className,"hasClickSave break");
				return;
			}
			// The first click loads photoFile, sampled to fit 1920 by 1080, into zoomView.
			// setMarkMode then turns the button into an undo button, so later clicks only clear
			// marks.
			zoomView.resetScale();
			if (markImagesTv.getText().equals(getString(R.string.mark_pic))) {
				zoomView.clearImage();
				zoomView.clearMarks();
				Bitmap bm = BitmapUtils.decodeSampledFile(photoFile.toString(), 1920,
						1080);
				zoomView.setImageBitmap(bm);
				zoomView.setVisibility(View.VISIBLE);
			}
			setMarkMode(false);
		} else if (vid == R.id.sure_pic) {
			Logger.d(className, "save Defect photo File = " + photoFile);
			// 保存图片
			if (hasClickSave) {
				Logger.d(className, "hasClickSave break");
				return;
			}else {
				hasClickSave = true;
			}

				// The zoomView image, with any marks, is compressed and written to photoFile
				// asynchronously while its path is added and the screen exits; with no image,
				// nothing is written but the path is still returned.
				Bitmap marked = zoomView.getImageBitmap();
				byte[] modifiedBytes = marked == null ? null : ImageUtils.compressBitmapToBytes(marked, Integer.MAX_VALUE);
				if (modifiedBytes != null)
					saveImageAsync(modifiedBytes, false);
				if (fileNames.length() != 0) {
					fileNames.append(",").append(AppGlobals.IMAGE_DIR).append(fileName);
				} else {
					fileNames.append(AppGlobals.IMAGE_DIR).append(fileName);
				}
				exitWithResult();
				Logger.d(className, "fileNames =" + fileNames + "; fileName" + fileName);
		} else if (vid == R.id.next_pic) {
			Logger.e(className, "缺陷照 相机新增照片一张");
			if (hasClickSave){
				Logger.d(className,"hasClickSave break");
				return;
			}
			// 继续拍照按钮的点击处理
			// 保存修改后的图片，更新名称，返回拍照状态
			Bitmap marked = zoomView.getImageBitmap();
			// Same save as sure_pic; then a fresh file name is made and the preview restarts for
			// another shot.
			byte[] modifiedBytes = marked == null ? null : ImageUtils.compressBitmapToBytes(marked, Integer.MAX_VALUE);
			if (modifiedBytes != null) {
				saveImageAsync(modifiedBytes, false);
				zoomView.clearImage();
			}
			if (fileNames.length() != 0) {
				fileNames.append(",").append(AppGlobals.IMAGE_DIR).append(fileName);
			} else {
				fileNames.append(AppGlobals.IMAGE_DIR).append(fileName);
			}
			// Keeps everything up to the last underscore, plus the extension, and replaces the
			// timestamp: "12_A_1000.jpg" becomes "12_A_" plus the current millis plus ".jpg".
			fileName = fileName.substring(0, fileName.lastIndexOf("_") + 1)
					+ System.currentTimeMillis()
					+ fileName.substring(fileName.lastIndexOf("."));
			Logger.e("已拍图片集合：" + fileNames + "；当前待拍图片名称:" + fileName);

			zoomView.setVisibility(View.GONE);
			imageMarkLayout.setVisibility(View.GONE);
			setMarkMode(true);
			takePhotoControl.setVisibility(View.VISIBLE);
			cameraPreview.startPreview();
			cameraPreview.setTaking(false);
		} else if (vid == R.id.mileage_tv) {
			// 里程数
			// 设置里程数
			showMileageDialog();
		}
	}

	/**
	 * true resets to capture state. false either enters drawing mode and switches the button to
	 * its undo label or, when already drawing, clears the marks.
	 */
	private void setMarkMode(boolean isTaking) {
		if (isTaking) {
			zoomView.clearMarks();
			zoomView.setIsEnterDrwaMode(false);
			markImagesTv.setCompoundDrawablesWithIntrinsicBounds(null,
					ContextCompat.getDrawable(this, R.drawable.icon_mark), null, null);
			markImagesTv.setText(R.string.mark_pic);
		} else {
			if (markImagesTv.getText().equals(getString(R.string.mark_pic))) {// "标注按钮"
				markImagesTv.setCompoundDrawablesWithIntrinsicBounds(
						null,
						ContextCompat.getDrawable(this, R.drawable.icon_revoked),
						null, null);
				zoomView.setIsEnterDrwaMode(true);
				markImagesTv.setText(R.string.remark);
			} else {// "撤销按钮"
				zoomView.clearMarks();
			}

		}
	}

	/**
	 * 将数据保存到文件，并更新列表控件
	 * 
	 * @param data
	 */
	private void saveImageAsync(byte[] data, boolean stopPreview) {
		// Uses photoFile, currentPosition, captureTime and valueMs as they are at call time.
		new ImageProcessTask(saveCallback, data, photoFile, currentPosition,
				captureTime, valueMs, stopPreview).execute("");
	}

	/**
	 * 0 means the sticker shot decoded: the fixed preview is hidden and the editor shown, and
	 * after 500 ms a movable sticker is placed at the scene's anchor, which enables confirm. 1
	 * means decoding failed: a toast shows and the same slot is shot again.
	 */
	private void onProcessResult(int result) {
		switch (result) {
		case 0:
			if (stickerFixView != null)
				stickerFixView.setVisibility(View.GONE);
			stickerLayout.setVisibility(View.VISIBLE);
			final StickerConfig config = new StickerConfig(stickerRes1);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					stickerDrawable = StickerHelper.create(stickerX1, stickerY1,
							drawableOverlay, CameraActivity.this, config, null);
					stickerReady = true;
				}
			}, 500);
			// An open gallery drawer is closed the same way as with the drawer button.
			if ((Boolean) drawerContent.getTag()) {
				Animation animation = new TranslateAnimation(gallery.getWidth(),
						0, 0, 0);
				animation.setDuration(500);
				drawerContent.setAnimation(animation);
				drawerContent.startAnimation(animation);
				android.widget.FrameLayout.LayoutParams lp = (android.widget.FrameLayout.LayoutParams) drawerContent
						.getLayoutParams();
				lp.leftMargin = -gallery.getWidth();
				drawerContent.setLayoutParams(lp);
				drawerBtn.setBackgroundResource(R.drawable.selector_side_expand);
				drawerContent.setTag(false);
			}
			return;
		case 1:
			ToastUtil.show("照片异常，请重拍", AppGlobals.getContext());
			Logger.e(className, "照片异常，请重拍");
			cameraPreview.startPreview();
			refreshForPosition();
			return;
		default:
			break;
		}
	}

	/**
	 * 带结果退出页面，结果码为10；正在拍照时不退出
	 */
	private boolean exitWithResult() {
		// While a capture is in progress nothing happens and true is returned.
		if (cameraPreview != null
				&& cameraPreview.isTaking()) {
			return true;
		}
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// Standard mode returns the updated group and, when the report row exists, its mileage,
		// environment, factory month, car code and engine model under short keys.
		if (ACTION_TAKE_FOR_STANDARD.equals(action)) {
			imageGroup.setImages(imageModels);
			bundle.putParcelable("data", imageGroup);
			if (reportData != null) {
				bundle.putString("type_standard", "standard");
				bundle.putString("LC", reportData.getMileage());
				bundle.putString("HBBZ", reportData.getEnv());
				bundle.putString("CCRQ", reportData.getFactoryMonth());
				bundle.putString("MP_ZC_XH", reportData.getCarCode());
				bundle.putString("MP_FDJ_XH", reportData.getEngineModel());
			}
			intent.putExtras(bundle);
		} else {
			// Check-item mode frees the zoom view's image, then returns the path list, both
			// indices and the preview's take count.
			zoomView.clearImage();
			zoomView.release();
			if (cameraPreview != null) {
				bundle.putInt("takeCount", cameraPreview.getTakeCount());
			}
			bundle.putInt("childIndex", childIndex);
			bundle.putInt("groupIndex", groupIndex);
			bundle.putString("data", fileNames.toString());
			intent.putExtras(bundle);
		}
		// Both modes use result code 10.
		setResult(10, intent);
		finish();
		return true;
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		if (zoomView != null)
			zoomView = null;
		if (cameraPreview != null) {
			cameraPreview.release();
			cameraPreview = null;
		}
		if (standardBitmap != null) {
			if (!standardBitmap.isRecycled())
				standardBitmap.recycle();
			standardBitmap = null;
		}
		// 厂牌控件
		if (factoryDialog != null) {
			if (factoryDialog.isShowing())
				factoryDialog.dismiss();
			factoryDialog = null;
		}
		// 环保弹控件
		if (envPopup != null) {
			if (envPopup.isShowing())
				envPopup.dismiss();
			envPopup = null;
		}
		// 模糊提示对话框
		if (blurDialog != null) {
			if (blurDialog.isShowing())
				blurDialog.dismiss();
			blurDialog = null;
		}
		// 里程数控件
		if (mileageDialog != null) {
			if (mileageDialog.isShowing())
				mileageDialog.dismiss();
			mileageDialog = null;
		}
		// Clears each ImageView inside the gallery, so thumbnail bitmaps are no longer referenced
		// from its rows.
		for (ImageView v : ViewFinder.findViewsByType(gallery, ImageView.class)) {
			v.setImageDrawable(null);
			Logger.w(className, "HorizontalListView 中imageview解除强引用");
		}
		// The sticker helper is cleared, and the overlay's background, which may hold
		// standardBitmap, is removed.
		StickerHelper.clear();
		if (stickerDrawable != null) {
			if (drawableOverlay != null) {
				drawableOverlay.removeSticker(stickerDrawable);
				drawableOverlay.setBackground(null);
			}
			Logger.d(className, "遮挡图层清除>>>>>>>>>");
		}
		super.onDestroy();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * Activity 切换后保持进入前状态
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Logger.i(className, "onSaveInstanceState>>>>>>>");
		// Only the image group is saved; restoreState reads it back in standard mode.
		outState.putParcelable(KEY_PICTURE_LIST, imageGroup);
	}

	/**
	 * 显示里程数弹窗
	 */
	private void showMileageDialog() {
		// Acts only when the current slot is SCENE_15. Both buttons advance to the next slot, and
		// OK also stores the entered mileage in the report row. The dialog is reused, and its
		// listeners are set again on each call.
		if (imageModels.valueAt(currentPosition).getValueId() == SCENE_15) {
			if (mileageDialog == null)
				mileageDialog = new MileageDialog(this,
						R.style.CustomProgressDialog);

			mileageDialog.setCancelable(false);
			mileageDialog.show();
			if (reportData != null) {
				mileageDialog.setMileageText(reportData.getMileage());
			}

			mileageDialog.setOkListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					StatService2.logViewClick(v);
					reportData.setMileage(mileageDialog.getMileageText());
					reportDao.update(reportData);
					if (mileageDialog.isShowing())
						mileageDialog.dismiss();
					currentPosition++;
					cameraPreview.startPreview();
					refreshForPosition();
					refreshImageAdapter();
				}
			});
			mileageDialog.setCancelListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					StatService2.logViewClick(v);
					if (mileageDialog.isShowing())
						mileageDialog.dismiss();
					currentPosition++;
					cameraPreview.startPreview();
					refreshForPosition();
					refreshImageAdapter();
				}
			});
		}
	}

	private void showFactoryInfoDialog() {
		// Acts only for SCENE_18. The fields are prefilled from reportData, and OK trims and
		// stores all three, then advances. Tapping the date field opens showDatePicker seeded with
		// the stored month.
		if (imageModels.valueAt(currentPosition).getValueId() == SCENE_18) {
			if (factoryDialog == null)
				factoryDialog = new NameplateDialog(this,
						R.style.CustomProgressDialog);

			factoryDialog.setCancelable(false);
			factoryDialog.show();
			// The dialog is 65 percent of the screen width, so a 1080 px wide screen gives 702 px.
			factoryDialog.setWindowSize(this, (int) (ViewUtils.getScreenWidth(this) * 0.65), ViewGroup.LayoutParams.WRAP_CONTENT);
			factoryDialog.getProductDataInput()
					.setText(reportData.getFactoryMonth());
			factoryDialog.getAllModelInput().setText(reportData.getCarCode());
			factoryDialog.getFdjModelInput().setText(reportData.getEngineModel());
			factoryDialog.setOkListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					StatService2.logViewClick(v);
					String planData = factoryDialog.getProductDataInput().getText().toString().trim();
					String carCode = factoryDialog.getAllModelInput().getText().toString().trim();
					String engineModel = factoryDialog.getFdjModelInput().getText().toString().trim();
					reportData.setFactoryMonth(planData);
					reportData.setCarCode(carCode);
					reportData.setEngineModel(engineModel);
					reportDao.update(reportData);
					if (factoryDialog.isShowing())
						factoryDialog.dismiss();
					currentPosition++;
					cameraPreview.startPreview();
					refreshForPosition();
					refreshImageAdapter();

				}
			});
			factoryDialog.getProductDataInput().setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							StatService2.logViewClick(v);
							showDatePicker(reportData.getFactoryMonth(),
									new OnDateSetListener() {
										@Override
										public void onDateSet(
												DatePicker view,
												int year,
												int monthOfYear,
												int dayOfMonth) {
											// Builds "year-month-day" with a one-based month and
											// no zero padding, the form showDatePicker parses
											// back, and writes it to reportData before OK is
											// pressed.
											String day = year + "-"
													+ (monthOfYear + 1) + "-"
													+ dayOfMonth;
											factoryDialog
													.getProductDataInput()
													.setText(day);
											reportData.setFactoryMonth(day);
										}
									});
						}
					});
			// The flag row is visible only when getRegisterCer() is 1.
			if (reportData.getRegisterCer() == 1) {
				factoryDialog.setFlagsVisibility(View.VISIBLE);
			} else {
				factoryDialog.setFlagsVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * mileageTextView 显示
	 */
	@SuppressWarnings("deprecation")
	private void updateMileageText() {
		// A null or empty mileage clears the label instead of showing the unit alone.
		if (reportData == null || reportData.getMileage() == null
				|| reportData.getMileage().equals("")) {
			mileageTv.setText("");
		} else {
			String strMileage = reportData.getMileage() + unitSuffix;
			mileageTv.setText(strMileage);
		}
	}


	/**
	 * 显示日期dialog
	 */
	@SuppressWarnings("deprecation")
	private void showDatePicker(String date,
			OnDateSetListener dateSetListener) {
		// Parts from splitting on "-" fill year, zero-based month and day: parts year, "7" and
		// "15" give monthOfYear 6 and dayOfMonth 15. If year or day stays 0, as with a null, empty
		// or two-part string, today's date is used. Integer.parseInt throws on a non-numeric part.
		int year = 0;
		int monthOfYear = 0;
		int dayOfMonth = 0;
		if (date != null && !date.equals("")) {
			String[] strDate = date.split("-");
			for (int i = 0; i < strDate.length; i++) {

				if (i == 0) {
					year = Integer.parseInt(strDate[0]);
				} else if (i == 1) {
					monthOfYear = Integer.parseInt(strDate[1]) - 1;
				} else if (i == 2) {
					dayOfMonth = Integer.parseInt(strDate[2]);
				}
			}

		}
		if (year == 0 || dayOfMonth == 0) {
			// 获取当前日期
			Calendar c = Calendar.getInstance(Locale.CHINA);
			year = c.get(Calendar.YEAR);
			monthOfYear = c.get(Calendar.MONTH);
			dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
		}
		final DatePickerDialog datePickerDialog = new DatePickerDialog(this,
				R.style.Theme_activity_dialog, dateSetListener, year,
				monthOfYear, dayOfMonth);
		datePickerDialog.show();
		// Fetched after show(); when present, the cancel button's click only dismisses the dialog.
		Button cancelButton = datePickerDialog
				.getButton(DatePickerDialog.BUTTON_NEGATIVE);
		if (cancelButton != null)
			cancelButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					StatService2.logViewClick(v);
					datePickerDialog.dismiss();
				}
			});
		setDatePickerDivider(datePickerDialog);
		datePickerDialog.setCanceledOnTouchOutside(false);
		setDialogDividerColor(datePickerDialog, R.color.top_title_bg);
	}

	/**
	 * The options load once from a string array; the popup is rebuilt on every call with the
	 * stored environment preselected, or index 0 when it is not in the list.
	 */
	private void showEnvDialog() {
		if (envOptions == null) {
			envOptions = Arrays.asList(getResources().getStringArray(R.array.standard_spinner));
		}
		int index = 0;
		for (int i = 0; i < envOptions.size(); i++) {
			if (envOptions.get(i).equals(reportData.getEnv())) {
				index = i;
				break;
			}
		}
		envPopup = new PopupListeners(getApplicationContext(), envOptions, new PopupListeners.OptionSelectListener() {

			@Override
			public void onOptionSelected(String selectedOptope) {
				// A selection writes to the matching order record, when one exists, and to the
				// report row, then advances.
				DetectOrderBean standardBean = orderDao.findByDid(reportData.getDid());
				if (standardBean != null) {
					standardBean.setEnv(selectedOptope);
					orderDao.update(standardBean);
				}
				reportData.setEnv(selectedOptope);
				reportDao.update(reportData);
				currentPosition++;
				cameraPreview.startPreview();
				refreshForPosition();
				refreshImageAdapter();
			}
		});
		envPopup.getConfirmView().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				StatService2.logViewClick(v);
				envPopup.dismiss();
				currentPosition++;
				cameraPreview.startPreview();
				refreshForPosition();
				refreshImageAdapter();
			}

		});
		envPopup.setSelectedIndex(index);
		envPopup.setTitle("环保标准");
		// Shown at the bottom of the window's decor view.
		envPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	private boolean checkMaxPhotos() {
		// Splitting an empty string still yields one element, so no paths and one path both count
		// 1. Example: with four paths the count is 4 and a shot is allowed; with five it is 5, and
		// the toast blocks it. Only the check-item action is limited.
		int count = fileNames.toString().split(",").length;
		if (ACTION_TAKE_FOR_CHECK_ITEM.equals(action) && count > 4) {
			ToastUtil.show("最多拍5张", AppGlobals.getContext());
			return true;
		}
		return false;
	}

	/**
	 * OK returns standard mode to the slot that failed and resets the capture controls in
	 * check-item mode.
	 */
	private void showSaveFailedDialog(final int requestId) {//照片存储失败弹框
		final TipsDialog saveFailedDialog = new TipsDialog(
				CameraActivity.this, "异常提醒", "照片存储失败，请重拍");
		saveFailedDialog.show();
		saveFailedDialog.setCancelable(false);
		saveFailedDialog.setCanceledOnTouchOutside(false);
		saveFailedDialog.setOkListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				StatService2.logViewClick(v);
				Logger.e("图片存储失败:" + action + " currentPosition:"
						+ currentPosition);
				saveFailedDialog.dismiss();
				if (ACTION_TAKE_FOR_STANDARD.equals(action)) {
					retakeAt(requestId);
				} else {
					resetCaptureUi();
				}
			}
		});
	}

	/**
	 * Skipped while finishing, and a showing blur dialog is replaced. The first button keeps the
	 * image; the retake button acts like the save-failure dialog's OK. path is the tag reported by
	 * the save task.
	 */
	private void showBlurDialog(final String path, final int requestId) {
		if (isFinishing())
			return;
		if (blurDialog != null && blurDialog.isShowing()) {
			blurDialog.dismiss();
			blurDialog = null;
		}
		blurDialog = new TipsDialog(CameraActivity.this, "照片模糊提醒",
				"您拍摄的【" + path+ "】 可能不太清晰，请检查！", "我知道了", "重新拍摄");
		blurDialog.show();
		blurDialog.setCancelable(true);
		blurDialog.setCanceledOnTouchOutside(false);
		blurDialog.setOkListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				StatService2.logViewClick(v);
				blurDialog.dismiss();
			}
		});
		blurDialog.setCancelListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				StatService2.logViewClick(v);
				Logger.e("图片模糊重新拍摄:" + action + " currentPosition:"
						+ currentPosition);
				blurDialog.dismiss();
				if (ACTION_TAKE_FOR_STANDARD.equals(action)) {
					retakeAt(requestId);
				} else {
					resetCaptureUi();
				}
			}
		});
	}

	/**
	 * Dismisses the dialog tied to that slot's scene, if it is showing, and makes requestId
	 * current so the next shot is stored for it. An out-of-range requestId leaves sceneId 0 and
	 * still sets currentPosition.
	 */
	private void retakeAt(int requestId) {//重拍
		if (imageModels == null)
			return;

		int sceneId = 0;
		if (imageModels.size() > requestId && imageModels.valueAt(requestId) != null) {
			sceneId = imageModels.valueAt(requestId).getValueId();
		}
		if (sceneId == SCENE_15) {
			if (mileageDialog != null && mileageDialog.isShowing())
				mileageDialog.dismiss();
		} else if (sceneId == SCENE_04) {
			if (envPopup != null && envPopup.isShowing())
				envPopup.dismiss();
		} else if (sceneId == SCENE_18) {
			if (factoryDialog != null && factoryDialog.isShowing()) {
				factoryDialog.dismiss();
			}
		}
		currentPosition = requestId;
		refreshImageAdapter();
		cameraPreview.startPreview();
		refreshForPosition();
	}

	private void resetCaptureUi() {//ui重置
		zoomView.setVisibility(View.GONE);
		zoomView.clearImage();
		imageMarkLayout.setVisibility(View.GONE);
		setMarkMode(true);
		takePhotoControl.setVisibility(View.VISIBLE);
		cameraPreview.startPreview();
		cameraPreview.setTaking(false);
	}

	/**
	 * Holds the activity weakly, so a pending ImageProcessTask does not keep it reachable; once
	 * the activity is collected, results are dropped. listType is the action at creation.
	 */
	static class SaveCallback implements ImageProcessCallback {

		private WeakReference<CameraActivity> activityRef;
		private String listType;

		public SaveCallback(CameraActivity activity, String type) {//回调接口
			activityRef = new WeakReference<CameraActivity>(activity);
			listType = type;
		}

		@Override
		public void onImageProcessed(int code, String tag, int requestId) {
			CameraActivity activity = activityRef.get();
			if (activity == null) {
				Logger.d("相机图片保存成功，图片刷新 " + requestId + " activity == null");
				return;
			}
			switch (code) {
			// Codes other than these three are ignored.
			case 68://图片保存失败
				Logger.e("相机图片保存失败");
				activity.showSaveFailedDialog(requestId);
				break;
			case 51://图片保存成功
				if (ACTION_TAKE_FOR_STANDARD.equals(listType)) {
					Logger.d("相机图片保存成功，图片刷新 " + requestId);
					activity.notifyImageSaved(requestId);
				}
				break;
			// A blurry image is still kept: standard mode refreshes the gallery, and both modes
			// show the blur dialog.
			case 85://相机图片清晰度低，弹出提醒
				Logger.d("相机图片清晰度低");
				if (ACTION_TAKE_FOR_STANDARD.equals(listType)) {
					Logger.d("相机图片保存成功，图片刷新");
					activity.refreshImageAdapter();//图片刷新
				}
				activity.showBlurDialog(tag, requestId);
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Inner task that decodes a sticker-scene shot to a bitmap sampled to 1920 by 1080 off the
	 * main thread, then on the main thread sets it as the overlay background and calls
	 * onProcessResult.
	 */
	class StickerBitmapTask extends AsyncTask<String, Integer, Bitmap> {
		private byte[] data;//拍摄的原始数据

		@Override
		protected Bitmap doInBackground(String... params) {
			return decodeInBackground(params);
		}

		private StickerBitmapTask(byte[] data) {
			this.data = data;
			Logger.e("相机拍摄后图片处理任务开始>>>");
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			handleDecodedBitmap(result);
		}

		protected Bitmap decodeInBackground(String... params) {
			Logger.d(className, "dobackground>>>");
			// 这里生成的bitmap用于切割生成遮挡图层
			return BitmapUtils.decodeSampledBytes(data, 1920, 1080);
		}

		protected void handleDecodedBitmap(Bitmap result) {
			super.onPostExecute(result);
			standardBitmap = result;
			// The raw bytes are dropped once decoded; retcode is 0 only for a non-null bitmap.
			data = null;
			int retcode = 1;
			if (standardBitmap != null)
				retcode = 0;
			// The overlay background is set only on supported versions, but onProcessResult runs
			// either way.
			if (ViewUtils.isSupportedVersion()) {
			        if (standardBitmap != null && !standardBitmap.isRecycled())
					drawableOverlay.setBackground(new BitmapDrawable(
							CameraActivity.this.getResources(), standardBitmap));
			}
			onProcessResult(retcode);
			Logger.w(className, "onPostExecute>>>");
		}
	}

	/**
	 * 相机回调
	 */
	private CameraPreview.PictureDataCallback cameraCallback = new CameraPreview.PictureDataCallback() {
		@Override
		public void onPictureData(byte[] data) {
			// Each capture ensures IMAGE_DIR exists. Standard mode names files
			// "<did>_<valueId>.jpg", so a retake of a slot writes the same file name.
			Logger.d(className, "data.length --->byte[] = " + data.length);

			captureTime = System.currentTimeMillis();
			// 创建文件
			File path = new File(AppGlobals.IMAGE_DIR);
			if (!path.exists()) {
				path.mkdirs();
			}
			if (ACTION_TAKE_FOR_STANDARD.equals(action)) {
				fileName = imageModels.valueAt(currentPosition).getDid() + "_"
						+ imageModels.valueAt(currentPosition).getValueId()
						+ ".jpg";
			}
			// This local shadows the field; only sticker scenes and check-item mode copy it into
			// the field.
			File photoFile = new File(path, fileName);
			if (ACTION_TAKE_FOR_STANDARD.equals(action)) {
				int sceneId = imageModels.valueAt(currentPosition).getValueId();
				String vMs = imageModels.valueAt(currentPosition).getMs();
				// Non-sticker scenes are saved straight from the raw bytes, and the slot's row is
				// updated now, before the save task reports back.
				if (!StickerUtils.isSticker(sceneId)) {//判断照相类型
					new ImageProcessTask(saveCallback, data, photoFile,
							currentPosition, captureTime, vMs, true).execute("");
					imageModels.valueAt(currentPosition).setIsUpdate(1);
					if (currentPosition == 0) {
						imageModels.valueAt(currentPosition).setIsDrivingLicenseUpdate(1);
					}
					imageModels.valueAt(currentPosition).setImgPath(photoFile.getAbsolutePath());//设置照片本地位置
					if (currentPosition >= gallery.getLastVisiblePosition()) {
						gallery.setSelection(currentPosition);
					}
					saveImageToDb(imageModels.valueAt(currentPosition));
				}
				// The scene then picks the next step: a data dialog, the sticker editor, or moving
				// on to the next slot at once.
				if (sceneId == SCENE_15) {
					// 里程数
					// 设置里程数
					showMileageDialog();
				} else if (sceneId == SCENE_04) {
					// 环保标准
					// 设置环保标准
					showEnvDialog();
				} else if (sceneId == SCENE_18) {
					// 厂牌信息
					// 设置厂明信息
					showFactoryInfoDialog();
				} else if (StickerUtils.isSticker(sceneId)) {//判定是否遮挡
					CameraActivity.this.photoFile = photoFile;
					Logger.d(className, "data.length --->byte[] ==" + data.length);
					new StickerBitmapTask(data).execute("");
				} else {
					currentPosition++;
					cameraPreview.startPreview();
					refreshForPosition();
				}
			} else {
				// Check-item mode stops the preview, shows the marking controls and saves the raw
				// shot to photoFile; the user then redoes, marks, saves or takes the next photo.
				CameraActivity.this.photoFile = photoFile;
				takePhotoControl.setVisibility(View.GONE);
				imageMarkLayout.setVisibility(View.VISIBLE);
				cameraPreview.setPreview(false);
				saveImageAsync(data, true);
			}

		}
	};
}
