/*
 * A two-column grid of document photo slots for a detect order, drawn from an ImageResultList,
 * where each child row holds two slots that show either a captured image or an empty frame to tap.
 * Call setBaseImageModels before bindPictureHelper, because the helper receives the list reference
 * at bind time. refreshViewData throws if no list is set, and it reuses existing rows or inflates
 * new ones. Taps are passed to the PhotoManager as take or delete requests by slot index. The
 * helper's refresh callbacks (post ids 19 and 20) and handleActivityResult route results back, and
 * both rely on bindPictureHelper having run.
 */
package com.rennevel.aldalor.module.detect.detectbegin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevel.aldalor.R;
import com.rennevel.aldalor.core.model.DetectOrderBean;
import com.rennevel.aldalor.core.model.ResultImageModel;

import unnamed.AppGlobals;
import unnamed.DisplayOptions;
import unnamed.DetectSessionManager;
import unnamed.ImageResultList;
import unnamed.Logger;
import androidx.fragment.app.Fragment;
import unnamed.PhotoManager;
import unnamed.ScreenUtils;
import unnamed.StatService2;
import unnamed.ViewFinder;

/**
 * 证件照列表
 */
public class CarInfoTakePictureView  extends LinearLayout {

    /**
     * Null until bindPictureHelper runs; the click handlers and handleActivityResult dereference
     * it without a check.
     */
    private PhotoManager pictureHelper = null;
    //保存基本的item信息，手动填充数据
    private ImageResultList imageModels;
    //设置两个图片item的宽高
    private int frameWidth=0;
    /**
     * Outer slot height in px, also passed to each row holder as the frame height.
     */
    private int frameHeight=0;

    public CarInfoTakePictureView(Context context) {
        super(context);
        // Each constructor ends in initView so that sizes and image options exist before any row
        // is bound.
        initView();
    }

    public CarInfoTakePictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CarInfoTakePictureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public void setBaseImageModels(ImageResultList list) {
        // Only the reference is stored; bindPictureHelper hands the same reference to the
        // PhotoManager, so both read the same list.
        this.imageModels = list;
    }

    private void initView() {
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.white));
        // 6dp of vertical padding, converted to px for the current density.
        int offset = ScreenUtils.dip2px(AppGlobals.getContext(), 6f);
        setPadding(0, offset, 0, offset);
        initSizes();

    }

    //dp-px的转换
    private void initSizes() {
        //固定图片显示比例为255/154.5
        frameWidth=(ScreenUtils.getScreenWidth(AppGlobals.getContext())-ScreenUtils.dip2px(AppGlobals.getContext(),20))/2;
        // Example: a 1080px-wide screen at density 3 has 60px subtracted for 20dp, giving
        // (1080-60)/2 = 510 wide and 510*154.5/255 = 309 high.
        frameHeight= (int) (frameWidth*154.5/255);

        Logger.info("图片外框>>"+frameWidth+" height>"+frameHeight);
        // Assigns the loader field declared further down; it must be set here because bind uses it
        // on every row.
        imageLoader = DetectSessionManager.getInstance();

        // The decode target is 16dp smaller than the frame on each axis; in the example above that
        // is 510-48 = 462 by 309-48 = 261.
        int widthTmp=frameWidth-ScreenUtils.dip2px(AppGlobals.getContext(),16);
        int heightTmp=frameHeight-ScreenUtils.dip2px(AppGlobals.getContext(),16);
        Logger.info("图片>>"+widthTmp+" imgHeight>"+heightTmp);
        imageOptions = new DisplayOptions.Builder()
                .setHeight(heightTmp)
                .setWidth(widthTmp)
                .build();
    }

    /**
     * Builds a new PhotoManager on each call, so any earlier helper, and its list and order, is
     * replaced.
     */
    public void bindPictureHelper(Activity attach, Fragment callback, DetectOrderBean order) {
        pictureHelper = new PhotoManager(attach, true) {
            @Override
            public void onRefresh(int postId) {
                // Post ids 19 and 20 both trigger a full rebind, and other ids are ignored.
                if (postId == 20) {
                    refreshViewData();
                }else if (postId == 19) {
                    refreshViewData();
                }
            }
        };
        // Passes whatever imageModels holds at this moment, which is null if setBaseImageModels
        // has not been called yet.
        pictureHelper.setImageModels(imageModels);
        pictureHelper.setOrder(order);
        pictureHelper.setFragment(callback);
    }



    /**
     * Safe to call again: it rebinds existing rows in place instead of adding duplicates.
     */
    public void refreshViewData() {
        Logger.error("updateViewData>>>>>");
        if (imageModels == null ) {
            throw new NullPointerException("SerialSparseArray must not be null");
        }
        //实体数据
        SparseArray<ResultImageModel> array = imageModels.getImages();

        // A null image array leaves the current rows as they are.
        if (array != null) {
            // 局部视图数量, 2个实体合并为1个局部视图
            int limit = (array.size() + 1) / 2;
            // 构建列表视图
            for (int index = 0; index < limit; index++) {
                // 重用旧的局部视图
                if (index < getChildCount()) {
                    // Each reused child holds the PictureItemHolder set as its tag when it was
                    // inflated below. Rows beyond the new limit are neither removed nor rebound.
                    Logger.error("证件照数据更新>>>>>"+"reset"+index);
                    ((PictureItemHolder) getChildAt(index).getTag()).bind(index, array);
                } else {//构建新的局部视图
                    Logger.error("证件照数据更新>>>>>"+"init"+index);
                    // Inflated with no parent, so it takes layout params from addView.
                    View frameView = LayoutInflater.from(AppGlobals.getContext()).inflate(R.layout.fragment_carinfo_pic_item, null);
                    PictureItemHolder holder = new PictureItemHolder(frameView,frameHeight);
                    // Storing the holder as the tag is what lets a later refresh reuse this row
                    // without calling findViewById again.
                    frameView.setTag(holder);
                    holder.bind(index, array);
                    addView(frameView);
                }
            }
        }
    }

    // 图片异步加载器和显示配置
    private DetectSessionManager imageLoader = null;
    /**
     * Size hint built in initSizes and passed to every displayImage call.
     */
    private DisplayOptions imageOptions = null;

    /**
     * 列表视图的局部绑定
     */
    class PictureItemHolder {

        /**
         * Views suffixed 1 belong to the left slot of the row (image at row*2), and views suffixed
         * 2 to the right slot (row*2+1).
         */
        FrameLayout pictureFrame1;
        TextView standardText1;
        TextView itemText1;
        FrameLayout pictureContainer1;
        ImageView image1;
        ImageView deleteButton1;
        LinearLayout bottomBar1;
        LinearLayout emptyBorder1;
        FrameLayout pictureFrame2;
        TextView itemText2;
        TextView standardText2;
        FrameLayout pictureContainer2;
        ImageView image2;
        ImageView deleteButton2;
        LinearLayout bottomBar2;
        LinearLayout emptyBorder2;

        PictureItemHolder(View item,int weightSize) {
            this.pictureFrame1 = (FrameLayout) item.findViewById(R.id.flayout_take_pic_01);
            // Both frames get a fixed height of frameHeight and weight 1, so they divide the row's
            // free space equally.
            LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, weightSize);
            pp.weight=1;//按权重分配
            pictureFrame1.setLayoutParams(pp);
            this.standardText1 = (TextView) item.findViewById(R.id.tx_standard_pic_01);
            this.itemText1 = (TextView) item.findViewById(R.id.item_tv01);
            this.pictureContainer1 = (FrameLayout) item.findViewById(R.id.flayout_picture_01);
            this.image1 = (ImageView) item.findViewById(R.id.img_standard_pic_01);
            this.deleteButton1 = (ImageView) item.findViewById(R.id.img_standard_pic_del_01);
            this.bottomBar1 = (LinearLayout) item.findViewById(R.id.bottom_ly01);
            this.emptyBorder1 = (LinearLayout) item.findViewById(R.id.layout_picture_border_01);


            this.pictureFrame2 = (FrameLayout) item.findViewById(R.id.flayout_take_pic_02);
            LinearLayout.LayoutParams pp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, weightSize);
            pp2.weight=1;
            pictureFrame2.setLayoutParams(pp2);
            this.itemText2 = (TextView) item.findViewById(R.id.item_tv02);
            this.standardText2 = (TextView) item.findViewById(R.id.tx_standard_pic_02);
            this.pictureContainer2 = (FrameLayout) item.findViewById(R.id.flayout_picture_02);
            this.image2 = (ImageView) item.findViewById(R.id.img_standard_pic_02);
            this.deleteButton2 = (ImageView) item.findViewById(R.id.img_standard_pic_del_02);
            this.bottomBar2 = (LinearLayout) item.findViewById(R.id.bottom_ly02);
            this.emptyBorder2 = (LinearLayout) item.findViewById(R.id.layout_picture_border_02);
        }

        /**
         * Index1 and index2 are final because the click listeners capture them; row 2, for
         * example, drives images 4 and 5.
         */
        public void bind(final int row, SparseArray<ResultImageModel> array) {

            final int index1 = row * 2;
            final int index2 = index1 + 1;
            int count = array.size();

            ResultImageModel model1 = null;
            if (index1 < count) {
                // SparseArray.get looks up by key, not by position. A missing key yields null, and
                // a null left model means the left slot is not rebound at all.
                model1 = array.get(index1);
            }

            ResultImageModel model2 = null;
            if (index2 < array.size()) {
                model2 = array.get(index2);
            }

            if (model1 != null) {
                this.standardText1.setText(model1.getMs());
                if (!TextUtils.isEmpty(model1.getImgPath())) {
                    this.emptyBorder1.setVisibility(View.GONE);
                    this.pictureContainer1.setVisibility(View.VISIBLE);

                    // An isUpdate flag of 1 selects the five-argument displayImage call. The flag
                    // is then reset to 0, so later rebinds of the same model use the plain call.
                    if (model1.getIsUpdate() == 1) {
                        imageLoader.displayImage(true, model1.getImgPath(), this.image1, null, imageOptions);
                        model1.setIsUpdate(0);
                    } else {
                        imageLoader.displayImage(model1.getImgPath(), this.image1, imageOptions);
                    }
                    this.itemText1.setText(model1.getMs());
                    this.bottomBar1.setVisibility(View.VISIBLE);
                } else {
                    this.emptyBorder1.setVisibility(View.VISIBLE);
                    this.pictureContainer1.setVisibility(View.GONE);
                    this.bottomBar1.setVisibility(View.GONE);
                }

                // Listeners are reassigned on every bind, so a reused row always reports its
                // current indexes.
                this.pictureContainer1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        StatService2.logViewClick(view);
                        pictureHelper.takePicture(index1);
                    }
                });

                this.deleteButton1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        StatService2.logViewClick(view);
                        pictureHelper.deletePicture(index1);
                    }
                });

                this.emptyBorder1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        StatService2.logViewClick(view);
                        pictureHelper.takePicture(index1);
                    }
                });
            }

            if (model2 != null) {
                // Visibility is restored here because an earlier bind of this reused row may have
                // hidden the frame.
                this.pictureFrame2.setVisibility(View.VISIBLE);

                this.standardText2.setText(model2.getMs());
                if (!TextUtils.isEmpty(model2.getImgPath())) {
                    this.emptyBorder2.setVisibility(View.GONE);
                    this.pictureContainer2.setVisibility(View.VISIBLE);
                    if (model2.getIsUpdate() == 1) {
                        imageLoader.displayImage(true, model2.getImgPath(), this.image2, null, imageOptions);
                        model2.setIsUpdate(0);
                    } else {
                        imageLoader.displayImage(model2.getImgPath(), this.image2, imageOptions);
                    }
                    this.itemText2.setText(model2.getMs());
                    this.bottomBar2.setVisibility(View.VISIBLE);

                } else {
                    this.emptyBorder2.setVisibility(View.VISIBLE);
                    this.pictureContainer2.setVisibility(View.GONE);
                    this.bottomBar2.setVisibility(View.GONE);
                }

                this.pictureContainer2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        StatService2.logViewClick(view);
                        pictureHelper.takePicture(index2);
                    }
                });

                this.deleteButton2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        StatService2.logViewClick(view);
                        pictureHelper.deletePicture(index2);
                    }
                });

                this.emptyBorder2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        StatService2.logViewClick(view);
                        pictureHelper.takePicture(index2);
                    }
                });
            } else {
                // INVISIBLE rather than GONE keeps the empty right slot's space, so a lone left
                // slot keeps half width.
                this.pictureFrame2.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Passes activity results straight to the helper, so it requires bindPictureHelper to have
     * run.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        pictureHelper.handleActivityResult(requestCode, resultCode, imageReturnedIntent);
    }


    /**
     * Clears the drawable of every ImageView under this view, so the views stop referencing their
     * bitmaps.
     */
    public void releaseImages() {
        // 解决imageview的强引用问题
        for (ImageView imageView : ViewFinder.findViewsByType(this, ImageView.class)) {
            imageView.setImageDrawable(null);
            Logger.verbose("车辆信息  imageview解除强引用");
        }
    }

}
