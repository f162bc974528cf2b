/*
 * Shows a grid of the seventeen standard photos of the current inspection order and lets the user
 * select, take or view each one. The host activity must be a DetectingTabActivity; its order is
 * read in initListeners and is needed by buildStandardPhotos. buildStandardPhotos fills
 * standardPhotos with stored images or placeholder models, and refreshAdapter binds them to the
 * grid. A PhotoManager subclass shares the same list, handles activity results and refreshes the
 * grid on its callbacks. onResume rebuilds the list only while the activity's hasSummaryTab flag
 * is set, and then clears that flag.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevel.aldalor.R;
import com.rennevel.aldalor.core.model.DetectOrderBean;
import com.rennevel.aldalor.core.model.ResultImageModel;
import com.rennevel.aldalor.module.detect.detectbegin.DetectingTabActivity;
import com.rennevel.aldalor.widget.imageview.ViewPagerForImageActivity;

import java.util.ArrayList;
import java.util.List;

public class GeneralPictureFragment extends BaseFragment {
    /**
     * One list object shared with photoManager; buildStandardPhotos replaces its images instead of
     * the object, so both sides keep seeing the same data.
     */
    private ImageResultList standardPhotos;
    private GridView picGrid;
    private DetectOrderBean detectOrder;
    private ImageListAdapter photoAdapter;

    private ResultImageDao2 resultImageRepo;
    private PhotoManager photoManager = null;
    private DetectingTabActivity tabActivity;
    private TextView tipsView;
    private View bottomView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast fails at attach time if the host is any other activity.
        tabActivity = (DetectingTabActivity) activity;
        resultImageRepo = new ResultImageDao2();
    }

    @Override
    protected void initListeners() {
        detectOrder = tabActivity.getDetectOrder();
        standardPhotos = new ImageResultList();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        // Inflating with a null parent means the root view's layout parameters from the XML are
        // not applied here.
        View view = inflater.inflate(R.layout.fragment_general_picture, null);
        return view;
    }

    @Override
    protected void initViews(View v) {
        picGrid = (GridView) v.findViewById(R.id.list_standard);
        bottomView = v.findViewById(R.id.bottom_view);
        tipsView = (TextView) v.findViewById(R.id.tips);
        //设置控件
        setupViews();
    }

    private void setupViews() {
        //设置默认值
        buildStandardPhotos();
        // Called before photoManager is created; this works because on the first call photoAdapter
        // is null, so the branch that reads photoManager is not reached.
        refreshAdapter();
        //标准图管理器
        photoManager = new PhotoManager(getActivity(), false) {
            @Override
            public void onPhotoChanged(final int index) {
                // 回调码 20、19 时刷新列表
                if (index == 20) {
                    refreshAdapter();
                } else if (index == 19) {
                    refreshAdapter();
                }

            }
        };

        // The manager is given the same standardPhotos object, so photos it changes appear at the
        // next refreshAdapter.
        photoManager.setImageList(standardPhotos);
        photoManager.setDetectOrder(detectOrder);
        photoManager.setFragment(this);
    }

    private void refreshAdapter() {
        // The first call creates the adapter and attaches it to the grid; later calls reuse it and
        // only swap in the current images.
        if (photoAdapter == null) {
            photoAdapter = new ImageListAdapter(activity);
            photoAdapter.setModels(standardPhotos.getImages());
            photoAdapter.setOnItemActionListener(new ImageClickListener());
            picGrid.setAdapter(photoAdapter);
        } else {
            // Reads the images through photoManager, which holds the same list object set in
            // setupViews.
            photoAdapter.setModels(photoManager.getImageList().getImages());
            photoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds from the database only once per set flag: clearing hasSummaryTab makes later
     * resumes skip the rebuild until the activity sets it again.
     */
    public void refreshIfNeeded() {
        if (tabActivity != null) {
            if (tabActivity.hasSummaryTab) {
                buildStandardPhotos();
                refreshAdapter();
                tabActivity.hasSummaryTab = false;
                Logger.debug("报告自审 更新标准照");
            } else {
                Logger.debug("报告自审 不用更新标准照");
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshIfNeeded();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to photoManager without filtering by request code.
        photoManager.onActivityResult(requestCode, resultCode, data);
    }

    private void buildStandardPhotos() {
        // 17 张标准照，每个位置对应一个 valueId
        SparseArray<ResultImageModel> photos = new SparseArray<ResultImageModel>(17);
        for (int i = 0; i < 17; i++) {
            switch (i) {
                case 0:
                    photos = buildPhotoModel(i, 10007, 1, PhotoType.LEFT_DEGREES.getCode(), getString(R.string.bz_zq45), photos);
                    break;
                case 1:
                    photos = buildPhotoModel(i, 10019, 1, PhotoType.CHASSIS_SIDE.getCode(), getString(R.string.bz_qcdp), photos);
                    break;
                case 2:
                    photos = buildPhotoModel(i, 10008, 1, PhotoType.RIGHT_DEGREES.getCode(), getString(R.string.bz_yq45), photos);
                    break;
                case 3:
                    photos = buildPhotoModel(i, 10004, 2, PhotoType.ENVIRONMENTAL_SIGN.getCode(), getString(R.string.bz_hbbzz), photos);
                    break;
                case 4:
                    photos = buildPhotoModel(i, 10009, 1, PhotoType.THE_CO_PILOT.getCode(), getString(R.string.bz_fjs), photos);
                    break;
                case 5:
                    photos = buildPhotoModel(i, 10022, 1, PhotoType.RIGHT_CHASSIS.getCode(), getString(R.string.bz_ycdp), photos);
                    break;
                case 6:
                    photos = buildPhotoModel(i, 10010, 1, PhotoType.REAR_SEAT.getCode(), getString(R.string.bz_hpzy), photos);
                    break;
                case 7:
                    photos = buildPhotoModel(i, 10011, 1, PhotoType.INSTRUMENT_PANEL.getCode(), getString(R.string.bz_zkt), photos);
                    break;
                case 8:
                    photos = buildPhotoModel(i, 10012, 1, PhotoType.IS_EAR.getCode(), getString(R.string.bz_zhf), photos);
                    break;
                case 9:
                    photos = buildPhotoModel(i, 10013, 1, PhotoType.TRUNK.getCode(), getString(R.string.bz_hbx), photos);
                    break;
                case 10:
                    photos = buildPhotoModel(i, 10020, 1, PhotoType.CHASSIS_REAR.getCode(), getString(R.string.bz_hcdp), photos);
                    break;
                case 11:
                    photos = buildPhotoModel(i, 10014, 1, PhotoType.MAIN_DRIVING.getCode(), getString(R.string.bz_zjs), photos);
                    break;
                case 12:
                    photos = buildPhotoModel(i, 10016, 1, PhotoType.SKYLIGHT.getCode(), getString(R.string.bz_tc), photos);
                    break;
                case 13:
                    photos = buildPhotoModel(i, 10015, 1, PhotoType.INSTRUMENT_PANEL2.getCode(), getString(R.string.bz_ybp), photos);
                    break;
                case 14:
                    photos = buildPhotoModel(i, 10021, 1, PhotoType.LEFT_CHASSIS.getCode(), getString(R.string.bz_zcdp), photos);
                    break;
                case 15:
                    photos = buildPhotoModel(i, 10017, 1, PhotoType.NACELLE.getCode(), getString(R.string.bz_fdjc), photos);
                    break;
                case 16:
                    photos = buildPhotoModel(i, 10018, 2, PhotoType.RATING_PLATE.getCode(), getString(R.string.bz_mp), photos);
                    break;
                default:
                    break;
            }
        }
        // Covers a call made before initListeners has created the list.
        if (standardPhotos == null) {
            standardPhotos = new ImageResultList();
        }
        standardPhotos.setImages(photos);
    }

    private SparseArray<ResultImageModel> buildPhotoModel(int position,
                                                          int valueId, int photoNo, int kind, String standardPhoto,
                                                          SparseArray<ResultImageModel> photos) {
        // A stored image for this did and valueId is used as it is; otherwise a placeholder is
        // built with the caption, kind, type and valueId but no image path, which is what makes a
        // tap take a photo.
        ResultImageModel nativePhoto = resultImageRepo
                .findByDidAndValueId(detectOrder.getDid(), valueId);
        if (nativePhoto != null) {
            photos.put(position, nativePhoto);
        } else {
            ResultImageModel photoModel = new ResultImageModel();
            photoModel.setCarNo(detectOrder.getCarNo());
            photoModel.setDid(detectOrder.getDid());
            photoModel.setMs(standardPhoto);
            // A kind of -1 leaves the model's default kind unchanged.
            if (kind != -1) {
                photoModel.setKind(kind);
            }
            photoModel.setType(photoNo);
            photoModel.setValueId(valueId);
            photos.put(position, photoModel);
        }
        return photos;
    }

    @Override
    public void onDestroy() {
        if (picGrid != null) {
            // Clears the drawables of every ImageView in the grid so that they no longer hold
            // their images after the fragment is destroyed.
            List<ImageView> ims = ViewFinder.findViewsByType(picGrid, ImageView.class);
            for (ImageView im : ims) {
                im.setImageDrawable(null);
                Logger.debug("标准照 imageview解除强引用");
            }
        }

        if (photoAdapter != null) {
            // Detaching the listener drops the adapter's reference to the inner ImageClickListener
            // and, through it, to this fragment.
            photoAdapter.setOnItemActionListener(null);
            photoAdapter = null;
        }

        super.onDestroy();
    }

    class ImageClickListener implements ImageListAdapter.ImageActionListener {

        @Override
        public void onItemAction(int index, int position) {
            // 16、17 为列表项回传的动作类型
            if (index == 16) {
                photoManager.selectPhoto(position);
            } else if (index == 17 && ((ResultImageModel) standardPhotos.getImages().get(position)).getImgPath() == null) {
                photoManager.takePhoto(position);
            } else if (index == 17 && ((ResultImageModel) standardPhotos.getImages().get(position)).getImgPath() != null) {
                List<String> picUrlList = new ArrayList<>();
                List<String> names= new ArrayList<>();
                SparseArray<ResultImageModel> list = standardPhotos.getImages();

                // SparseArray.valueAt runs in ascending key order, so for keys 0 to 16 the list
                // index equals the grid position sent as "position". Placeholders add a null path,
                // which keeps the indexes aligned.
                for (int i = 0; i < list.size(); i++) {
                    picUrlList.add(list.valueAt(i).getImgPath());
                    names.add(list.valueAt(i).getMs());
                }

                // The viewer receives the start position as a string, e.g. "2" for the third
                // photo, together with all paths and captions.
                IntentNavigator.startActivityWithLists(GeneralPictureFragment.this.getActivity(), ViewPagerForImageActivity.class, "position", position + "", "picUrls", picUrlList, "names", names);

                if (photoAdapter != null) {
                    photoAdapter.notifyDataSetChanged();
                }
            }
        }

    }

}
