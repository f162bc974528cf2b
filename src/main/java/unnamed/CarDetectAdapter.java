/*
 * Turns grouped vehicle inspection results into one flat RecyclerView list in which each category
 * header row is followed by that category's visible defect rows. rebuildItems does the flattening
 * into the base adapter's items and orders the categories by getOrderIndex. onBindViewHolder then
 * draws every row with one layout and chooses the header or defect section by whether classify is
 * positive. Clicks go to an OnDefectClickListener set through setListener: header taps report the
 * category's display order, and image taps report a defect's first image.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.model.DetectInfo;

import java.util.ArrayList;
import java.util.List;

public class CarDetectAdapter extends BaseRecyclerAdapter<DetectInfo.CarDetailDetectRecyclerData> {
    /**
     * Receives header and image clicks; while it is null, clicks are only logged.
     */
    private OnDefectClickListener listener;

    /**
     * Copy of the raw inspection items last passed to rebuildItems, or the list given to the
     * constructor.
     */
    private List<DetectInfo.AucsDetectResVoBean.AucsDetectItemListBean> detectItems = new ArrayList<>();

    /**
     * Replaces the adapter rows with one header per category plus rows for its shown defects. A
     * null or empty list returns at once and leaves both detectItems and the current rows
     * unchanged.
     */
    public void rebuildItems(List<DetectInfo.AucsDetectResVoBean.AucsDetectItemListBean> items) {
        if (items == null || items.size() <= 0) {
            return;
        }
        detectItems = new ArrayList<>(items);

        List<DetectInfo.CarDetailDetectRecyclerData> datas = new ArrayList<>();

        // Six passes, one per display slot from 0 to 5; each pass emits only the items whose
        // getOrderIndex equals the slot, so classify 6 comes first, then 2, 1, 5, 3 and 4. Items
        // with classify 0 or below never match, and neither does any other value outside 1 to 6,
        // because its index is -1; all of these are dropped.
        for (int i = 0; i < 6; i++) {
            for (DetectInfo.AucsDetectResVoBean.AucsDetectItemListBean item : items) {
                if (item.getClassify() <= 0 || i != getOrderIndex(item.getClassify())) {
                    continue;
                }
                // Header row: carries classify, the normal and defect counts, and the status icon
                // chosen by getBackgroundRes.
                DetectInfo.CarDetailDetectRecyclerData data = new DetectInfo.CarDetailDetectRecyclerData();
                data.setClassify(item.getClassify());
                data.setNormalCount(item.getNormalCount());
                data.setDefectCount(item.getDefectCount());
                data.setBackGround(getBackgroundRes(item));
                datas.add(data);

                if (item.getAucsDefectList() != null && item.getAucsDefectList().size() > 0) {
                    for (DetectInfo.AucsDetectResVoBean.AucsDetectItemListBean.AucsDefectListBean defectListBean : item.getAucsDefectList()) {
                        // Only defects whose isShow equals 1 get a row.
                        if (1 != defectListBean.getIsShow()) {
                            continue;
                        }
                        DetectInfo.CarDetailDetectRecyclerData detectRecyclerData = new DetectInfo.CarDetailDetectRecyclerData();
                        List<String> imageUrls = new ArrayList<>();

                        // A shown defect with a null or empty detail list produces no row.
                        if (defectListBean.getList() != null && defectListBean.getList().size() > 0) {
                            int pictureCount = 0;
                            String itemNames = "";
                            // Sums the picture counts and collects every image URL and every
                            // non-empty item name across the defect's detail entries.
                            for (DetectInfo.AucsDetectResVoBean.AucsDetectItemListBean.AucsDefectListBean.ListBean listBean : defectListBean.getList()) {
                                if (listBean.getImgUrlList() != null && listBean.getImgUrlList().size() > 0) {
                                    pictureCount += listBean.getImgUrlList().size();
                                }

                                if (!TextUtils.isEmpty(listBean.getItemName())) {
                                    itemNames += listBean.getItemName() + ",";
                                }
                                if (listBean.getImgUrlList() != null) {
                                    imageUrls.addAll(listBean.getImgUrlList());
                                }
                            }
                            detectRecyclerData.setImageUrls(imageUrls);
                            // Defect rows record the category in type rather than classify;
                            // onBindViewHolder tells the two row kinds apart by classify alone.
                            detectRecyclerData.setType(item.getClassify());
                            detectRecyclerData.setPartName(defectListBean.getPartName());
                            detectRecyclerData.setPictureCount(pictureCount);
                            if (!TextUtils.isEmpty(itemNames)) {
                                // Drops the trailing separator: names A and B build "A,B," which
                                // becomes "A,B". When no name is found, itemNames is not set.
                                detectRecyclerData.setItemNames(itemNames.substring(0, itemNames.lastIndexOf(",")));
                            }
                            datas.add(detectRecyclerData);
                        }
                    }
                }
            }
        }
        // The old rows are replaced only after the whole new list has been built.
        this.items.clear();
        this.items.addAll(datas);
    }

    /**
     * Picks the status icon by severity. Any accident count gives red; otherwise any special count
     * gives orange; otherwise any defect count gives blue; otherwise the normal icon is used. For
     * example, accident 0, special 2 and defect 5 yield orange.
     */
    private int getBackgroundRes(DetectInfo.AucsDetectResVoBean.AucsDetectItemListBean item) {
        int res = R.drawable.icon_car_status_normal;
        if (item.getAccidentCount() > 0) {
            res = R.drawable.icon_defect_red;
        } else if (item.getSpecialCount() > 0) {
            res = R.drawable.icon_defect_orange;
        } else if (item.getDefectCount() > 0) {
            res = R.drawable.icon_defect_blue;
        }
        return res;
    }

    private void validateTitle(int dataType) {
        // The result of the check is not used.
        TextUtils.isEmpty(getClassifyTitle(dataType));
    }

    /**
     * Maps classify 1 to 6 to a fixed category title; any other value gives an empty string.
     */
    public String getClassifyTitle(int type) {
        String title = "";
        switch (type) {
            case 1:
                title = "车身外观";
                break;
            case 2:
                title = "发动机舱";
                break;
            case 3:
                title = "内饰电器";
                break;
            case 4:
                title = "底盘附件";
                break;
            case 5:
                title = "车辆性能";
                break;
            case 6:
                title = "骨架";
                break;
        }
        return title;
    }

    public void setListener(OnDefectClickListener listener) {
        this.listener = listener;
    }

    /**
     * The rows in dataset are shown as given; rebuildItems must be called to build rows from
     * detectItems.
     */
    public CarDetectAdapter(Context context, List<DetectInfo.AucsDetectResVoBean.AucsDetectItemListBean> detectItems, List<DetectInfo.CarDetailDetectRecyclerData> dataset) {
        super(context, dataset);
        this.detectItems = detectItems;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, final DetectInfo.CarDetailDetectRecyclerData data) {
        DefectClassifyViewHolder myholder = (DefectClassifyViewHolder) holder;
        // Header rows hide the defect section and show the category section of the shared layout,
        // which resets a recycled holder on every bind.
        if (data.getClassify() > 0) {
            myholder.defectLayout.setVisibility(View.GONE);
            myholder.classifyLayout.setVisibility(View.VISIBLE);
            myholder.classifyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatService2.logViewClick(v);
                    if (listener != null) {
                        validateTitle(data.getClassify());
                        // Reports the display order from getOrderIndex (0 to 5), not the raw
                        // classify, together with the header row.
                        listener.onClassifyClick(getOrderIndex(data.getClassify()), data);
                    }
                }
            });
            myholder.classifyIconText.setText(getClassifyTitle(data.getClassify()));
            // The category icon goes to the left of the title; the status icon chosen in
            // rebuildItems goes to the right of the defect count.
            myholder.classifyIconText.setCompoundDrawablesWithIntrinsicBounds(getBackgroundResForClassify(data.getClassify()), 0, 0, 0);
            // Shows the normal count followed by a unit character, e.g. 12 becomes "12项".
            myholder.classifyTotalText.setText(data.getNormalCount() + "项");
            if (data.getDefectCount() > 0) {
                myholder.classifyDefectText.setVisibility(View.VISIBLE);
                myholder.classifyDefectText.setText(data.getDefectCount() + "项");
                myholder.classifyDefectText.setCompoundDrawablesWithIntrinsicBounds(0, 0, data.getBackGround(), 0);
            } else {
                // INVISIBLE rather than GONE keeps the row's layout the same whether or not there
                // are defects.
                myholder.classifyDefectText.setVisibility(View.INVISIBLE);
            }
            if (position < items.size()) {
                myholder.classifyDecider.setVisibility(View.VISIBLE);
            } else {
                myholder.classifyDecider.setVisibility(View.GONE);
            }
        } else {
            // Defect rows reverse the visibility of the two sections.
            myholder.classifyLayout.setVisibility(View.GONE);
            myholder.defectLayout.setVisibility(View.VISIBLE);

            myholder.defectTitleText.setText(data.getPartName());
            myholder.defectDesText.setText(data.getItemNames());
            final List<String> imageUrls = data.getImageUrls();
            if (imageUrls != null && imageUrls.size() > 0) {
                myholder.defectImage.setVisibility(View.VISIBLE);
                // Only the first image URL is passed on click, even when the defect has several.
                final String imageUrl = imageUrls.get(0);
                myholder.defectImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatService2.logViewClick(v);
                        if (listener != null) {
                            listener.onImageClick(data.getType(), imageUrl, data.getPartName());
                        }
                    }
                });
            } else {
                myholder.defectImage.setVisibility(View.INVISIBLE);
                // Clearing the listener stops a recycled holder from opening the image of an
                // earlier row.
                myholder.defectImage.setOnClickListener(null);
            }
            if (position < items.size()) {
                myholder.defectDecider.setVisibility(View.VISIBLE);
                // The divider under a defect row is hidden when the next row is a category header,
                // so no line separates a section's last defect from the header that follows.
                if ((position+1) < items.size()&&items.get(position + 1).getClassify() > 0) {
                    myholder.defectDecider.setVisibility(View.GONE);
                }
            } else {
                myholder.defectDecider.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses this one layout and the bind step chooses which section to show, so
        // viewType is not used.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_detail_defect, parent, false);
        return new DefectClassifyViewHolder(view);
    }

    public interface OnDefectClickListener {
        /**
         * 点击某一分类节点
         *
         * @param order      当前顺序
         */
        void onClassifyClick(int order, DetectInfo.CarDetailDetectRecyclerData data);

        /**
         * 点击查看图片
         *
         * @param imageUrl 图片地址
         * @param partName     位置名称
         */
        void onImageClick(int dataType, String imageUrl, String partName);
    }

    /**
     * Maps classify to a display slot: 6 to 0, 2 to 1, 1 to 2, 5 to 3, 3 to 4 and 4 to 5. Anything
     * else maps to -1, which rebuildItems never matches.
     */
    private int getOrderIndex(int classify) {
        int order = -1;
        switch (classify) {
            case 1:
                order = 2;
                break;
            case 2:
                order = 1;
                break;
            case 3:
                order = 4;
                break;
            case 4:
                order = 5;
                break;
            case 5:
                order = 3;
                break;
            case 6:
                order = 0;
                break;
        }
        return order;
    }

    /**
     * Maps classify 1 to 6 to its category icon; other values return -1.
     */
    private int getBackgroundResForClassify(int classify) {
        int res = -1;
        switch (classify) {
            case 1:
                res = R.drawable.bg_outward;
                break;
            case 2:
                res = R.drawable.bg_cabin;
                break;
            case 3:
                res = R.drawable.bg_interior;
                break;
            case 4:
                res = R.drawable.bg_chassis;
                break;
            case 5:
                res = R.drawable.bg_performance;
                break;
            case 6:
                res = R.drawable.bg_skeleton;
                break;
        }
        return res;
    }
}
