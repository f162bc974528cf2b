/*
 * Draws up to five numbered step icons into the activity's R.id.viewGroup container and swaps each
 * one from an outline to a solid drawable as liveness steps finish. init must run first, because
 * it looks up the container that every other method edits. initStepIcon and onPrepare2ShowDialog
 * rebuild the row, while the update methods replace one icon in place. Swaps write solid ids into
 * arrImgRes, and only initStepIcon refills it with outline ids. Each public method does nothing
 * unless the view data supports step icons.
 */
package com.belmevio;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rennevel.aldalor.netauction.R;

/**
 * icon界面
 */
public class StepIconViewHolder {
    private Activity mActivity;
    private IViewData mIViewData;
    private ViewGroup rootView;

    /**
     * Outline drawable ids by step position; entries are overwritten with solid ids as steps
     * complete, so this array tracks what the row currently shows.
     */
    int[] arrImgRes = {R.drawable.welvarex_pic_one, R.drawable.welvarex_pic_two, R.drawable.welvarex_pic_three,
            R.drawable.welvarex_pic_four, R.drawable.welvarex_pic_five};
    int[] arrImgResSolid = {R.drawable.welvarex_pic_onesolid, R.drawable.welvarex_pic_twosolid, R.drawable.welvarex_pic_threesolid,
            R.drawable.welvarex_pic_foursolid, R.drawable.welvarex_pic_fivesolid};
    /**
     * Outline ids that are never written, so onPrepare2ShowDialog can draw a fresh row even after
     * arrImgRes holds solid ids.
     */
    int[] arrDefaultImgRes = {R.drawable.welvarex_pic_one, R.drawable.welvarex_pic_two, R.drawable.welvarex_pic_three,
            R.drawable.welvarex_pic_four, R.drawable.welvarex_pic_five};

    public StepIconViewHolder(Activity activity, IViewData iViewData) {
        mActivity = activity;
        mIViewData = iViewData;
    }

    public void init(String[] livenessConfig) {
        if (mIViewData.isSupportStepIcon()) {
            rootView = mActivity.findViewById(R.id.viewGroup);
            // Adds one icon per configured step, capped at five drawables, and an empty config
            // adds nothing: 3 steps give icons one to three, and 7 steps give all five.
            if (livenessConfig.length >= 1 && livenessConfig.length <= arrImgRes.length) {
                for (int i = 0; i < livenessConfig.length; i++) {
                    ImageView imageView = createImageView(arrImgRes[i]);
                    rootView.addView(imageView);
                }
            } else if (livenessConfig.length > arrImgRes.length) {
                for (int i = 0; i < arrImgRes.length; i++) {
                    ImageView imageView = createImageView(arrImgRes[i]);
                    rootView.addView(imageView);
                }
            }
        }
    }

    public void initStepIcon(String[] livenessConfig) {
        if (mIViewData.isSupportStepIcon()) {
            if (rootView != null) {
                // Clearing first keeps the rebuilt row from being appended after the old icons;
                // adding still needs the container found by init.
                rootView.removeAllViews();
            }
            // Restores outline ids so icons filled during an earlier run are drawn empty again.
            arrImgRes = new int[]{R.drawable.welvarex_pic_one, R.drawable.welvarex_pic_two, R.drawable.welvarex_pic_three,
                    R.drawable.welvarex_pic_four, R.drawable.welvarex_pic_five};
            if (livenessConfig.length >= 1 && livenessConfig.length <= arrImgRes.length) {
                for (int i = 0; i < livenessConfig.length; i++) {
                    ImageView imageView = createImageView(arrImgRes[i]);
                    rootView.addView(imageView);
                }
            } else if (livenessConfig.length > arrImgRes.length) {
                for (int i = 0; i < arrImgRes.length; i++) {
                    ImageView imageView = createImageView(arrImgRes[i]);
                    rootView.addView(imageView);
                }
            }
        }
    }

    public void updateTheLastStepUI(String[] livenessConfig) {
        if (mIViewData.isSupportStepIcon()) {
            if (livenessConfig.length >= 1 && livenessConfig.length <= arrImgRes.length) {
                // Fills the final step's icon at index min(steps, 5) - 1, so 3 steps touch index 2
                // and 7 steps touch index 4; removing and then inserting at that index keeps the
                // icon's place in the row.
                arrImgRes[livenessConfig.length - 1] = arrImgResSolid[livenessConfig.length - 1];
                rootView.removeViewAt(livenessConfig.length - 1);
                ImageView imageView = createImageView(arrImgRes[livenessConfig.length - 1]);
                rootView.addView(imageView, livenessConfig.length - 1);
            } else if (livenessConfig.length > arrImgRes.length) {
                arrImgRes[arrImgRes.length - 1] = arrImgResSolid[arrImgRes.length - 1];
                rootView.removeViewAt(arrImgRes.length - 1);
                ImageView imageView = createImageView(arrImgRes[arrImgRes.length - 1]);
                rootView.addView(imageView, arrImgRes.length - 1);
            }
        }
    }

    public void updateUi(final int curStepCount) {
        if (mIViewData.isSupportStepIcon()) {
            // The icon for the step before curStepCount is filled, so curStepCount 3 fills index
            // 1. The bounds admit curStepCount 2 to 5 and fill indices 0 to 3, which leaves the
            // fifth icon to updateTheLastStepUI.
            if (curStepCount - 2 >= 0 && curStepCount - 1 < arrImgRes.length) {
                arrImgRes[curStepCount - 2] = arrImgResSolid[curStepCount - 2];
                rootView.removeViewAt(curStepCount - 2);
                ImageView imageView = createImageView(arrImgRes[curStepCount - 2]);
                rootView.addView(imageView, curStepCount - 2);
            }
        }
    }

    public void onRestartAnimationAndLiveness(String[] livenessConfig) {
        if (mIViewData.isSupportStepIcon()) {
            if (livenessConfig.length >= 1) {
                arrImgRes[0] = arrImgResSolid[0];
                rootView.removeViewAt(0);
                ImageView imageView = createImageView(arrImgRes[0]);
                rootView.addView(imageView, 0);
            }
        }
    }

    public void onPrepare2ShowDialog(String[] livenessConfig) {
        if (mIViewData.isSupportStepIcon()) {
            if (livenessConfig.length > 0) {
                // Redraws from arrDefaultImgRes rather than arrImgRes, so the row shows only
                // outline icons while arrImgRes keeps its solid entries until initStepIcon resets
                // it.
                rootView.removeAllViews();
            }
            if (livenessConfig.length >= 1 && livenessConfig.length <= arrDefaultImgRes.length) {
                for (int i = 0; i < livenessConfig.length; i++) {
                    ImageView imageView = createImageView(arrDefaultImgRes[i]);
                    rootView.addView(imageView);
                }
            } else if (livenessConfig.length > arrDefaultImgRes.length) {
                for (int i = 0; i < arrDefaultImgRes.length; i++) {
                    ImageView imageView = createImageView(arrDefaultImgRes[i]);
                    rootView.addView(imageView);
                }
            }
        }
    }

    private ImageView createImageView(int imgResource) {
        ImageView imageView = new ImageView(mActivity);
        // The width follows the drawable and the height matches the container's height.
        ViewGroup.LayoutParams pramas = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(pramas);
        imageView.setImageResource(imgResource);
        return imageView;
    }
}
