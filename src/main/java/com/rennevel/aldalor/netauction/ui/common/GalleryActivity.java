/*
 * Shows images in a grid, built from a plain list of images plus the defect lists of each
 * category, with every group given a section number. onCreate reads both lists from the intent,
 * copies the plain images in, finds the grid and progress layout, then starts GalleryLoadTask with
 * this activity. The static getProgressLayout and prepareImages give outside classes access to the
 * progress view and to the list rebuild. buildImageList starts again from an empty list each time:
 * plain images get section 1, and each Defects group takes the next number.
 */
package com.rennevel.aldalor.netauction.ui.common;

import android.os.Bundle;
import android.widget.GridView;

import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.bean.Category;
import com.rennevel.aldalor.netauction.bean.Defect;
import com.rennevel.aldalor.netauction.bean.Defects;
import com.rennevel.aldalor.netauction.bean.Image;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.widget.ProgressLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.GalleryLoadTask;

public class GalleryActivity extends BaseActionBarActivity {
    private GridView gridView;
    private List<Category> categories;
    private List<Image> sourceImages;
    private List<Image> images = new ArrayList<Image>();
    private ProgressLayout progressLayout;

    // Accessor used by the loading task
    public static ProgressLayout getProgressLayout(GalleryActivity activity) {
        return activity.progressLayout;
    }

    /**
     * 初始化内容区域
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_layout);
        sourceImages = ((List<Image>) getIntent().getSerializableExtra(Image.class.getSimpleName()));
        categories = ((List<Category>) getIntent().getSerializableExtra(Category.class.getSimpleName()));

        if (sourceImages != null) {
            // Filled here so images holds the plain list even before buildImageList runs.
            images.addAll(sourceImages);
        }

        gridView = (GridView) findViewById(R.id.asset_grid);
        progressLayout = (ProgressLayout) findViewById(R.id.progressLayout);
        new GalleryLoadTask(this).execute();

    }

    public static void prepareImages(GalleryActivity activity) {
        activity.buildImageList();
    }

    private void buildImageList() {
        // Cleared first so repeated calls do not duplicate entries.
        images.clear();
        // Example: 3 plain images, followed by groups A with 2 items and B with 1 item, give
        // sections 1,1,1,2,2,3.
        int section = 1;
        if (sourceImages != null) {
            for (Image image : sourceImages) {
                // Sets the section on the Image objects from the intent list itself, not on
                // copies.
                image.setSection(1);
                images.add(image);
            }
        }
        if (categories != null) {
            for (Category category : categories) {
                List<Defects> defects = category.getDefects();
                for (Defects defect : defects) {
                    // Incremented before each group's items, and never reset between categories,
                    // so numbering runs on across all categories.
                    section++;
                    List<Defect> defectList = defect.getList();
                    for (Defect defectItem : defectList) {

                        // A new Image is created for each defect, copying img and putting the ms
                        // text into description.
                        Image image = new Image();
                        image.setImg(defectItem.getImg());
                        image.setDescription(defectItem.getMs());
                        image.setSection(section);
                        images.add(image);
                    }

                }

            }
        }


    }
}
