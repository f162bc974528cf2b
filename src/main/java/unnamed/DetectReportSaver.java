/*
 * Requests a detect report through reportApi. On success it replaces every locally stored record
 * for that DID: the order, the raw report data, the images, and the part and part item results.
 * Each save deletes existing rows for the DID before inserting, so fetching the same report again
 * replaces data rather than duplicating it. Part results are rebuilt by joining the parser's
 * grouped items with definitions from the part, item and item value repositories, and each part
 * counts red, yellow and green results. The listener is told about start, failure, or the saved
 * data.
 */
package unnamed;

import android.text.TextUtils;

import com.rennevel.aldalor.core.model.BaseDetectPartBean;
import com.rennevel.aldalor.core.model.BaseDetectPartItemBean;
import com.rennevel.aldalor.core.model.BaseDetectPartItemValueBean;
import com.rennevel.aldalor.core.model.DetectOrderBean;
import com.rennevel.aldalor.core.model.DfsImageModel;
import com.rennevel.aldalor.core.model.ResultDetectPartBean;
import com.rennevel.aldalor.core.model.ResultDetectPartItemBean;
import com.rennevel.aldalor.core.model.ResultDetectReportDataBean;
import com.rennevel.aldalor.core.model.ResultImageModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DetectReportSaver {

    private static final String TAG = "apt";

    private ReportUploader reportApi;
    private DetectOrderRepository orderDao;
    private ResultImageDao2 imageDao;
    private ResultDetectReportDao reportDataDao;
    private DetectPartDao partDao;
    private DetectPartItemDao partItemDao;
    private PartRepository partCatalogDao;
    private PartItemRepository itemDao;
    private PartItemValueRepository itemValueDao;

    /**
     * May be null; every callback checks it before use.
     */
    private DetectReportListener listener;

    public DetectReportSaver(DetectReportListener listener) {
        this.listener = listener;
        this.reportApi = new ReportUploaderImpl();
        this.orderDao = new DetectOrderRepository();
        this.imageDao = new ResultImageDao2();
        this.reportDataDao = new ResultDetectReportDao();
        this.partDao = new DetectPartDao();
        this.partItemDao = new DetectPartItemDao();
        this.partCatalogDao = new PartRepository();
        this.itemDao = new PartItemRepository();
        this.itemValueDao = new PartItemValueRepository();
    }

    /**
     * did and reportId are passed as strings. On failure only onResult is called and nothing is
     * written.
     */
    public void fetchReport(String did, String reportId) {
        reportApi.uploadReport(did, reportId, new DataCallback<ResultDetectReportDataBean>() {

            @Override
            public void onStart() {
                if (listener != null) {
                    listener.onPathResolved("加载检测报告");
                }
            }

            @Override
            public void onSuccess(ResultDetectReportDataBean data) {
                Logger.log(TAG + " 获取检测报告成功");

                // The four saves run one after another on the callback. An exception in any of
                // them stops the later saves, and onReportSaved is then never called.
                saveOrderFromReport(data);
                saveReportPartData(data);
                saveImages(data);
                savePartResults(data);

                if (listener != null) {
                    listener.onReportSaved(data);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                Logger.log(TAG + " 获取检测报告失败:" + msg);
                if (listener != null) {
                    listener.onResult(code, msg);
                }
            }
        });
    }


    /**
     * Deletes the existing order for the DID and inserts a new one. Status 303 and action type 1
     * are the values that findLatestByBuyer filters on when called with actionType 1. The
     * appointment time is the current time, and the buyer is the current user.
     */
    private void saveOrderFromReport(ResultDetectReportDataBean data) {
        // 删除数据库已有任务单
        DetectOrderBean order = orderDao.findByDid(data.getDid());
        if (order != null) {
            orderDao.delete(order);
            Logger.log(TAG + " 删除db中检测任务单：" + order.getDid());
        }

        // 新创建任务单
        order = new DetectOrderBean();
        order.setDid(data.getDid());
        order.setDetectActionType(1);
        order.setAppointmentTime(DateUtils3.getCurrentDateTime());
        order.setStatus(303);
        order.setBuyerId(AppGlobals.getCurrentUser().getBuyerId());
        order.setTemplateId("2");
        order.setCarNo(data.getCarNo());
        order.setCarBrand(data.getBrandName());
        order.setCarBrandId(data.getBrandId());
        order.setCarModel(data.getSeriesName());
        order.setCarModelId(data.getSeriesId());
        order.setCarType(data.getModelName());
        order.setCarTypeId(data.getModelId());
        order.setColor(data.getColor());
        order.setEnv(data.getEnv());
        order.setNatureId(data.getUsetype());

        // A numeric region such as "12" is stored as 12. A non-numeric one such as "abc" leaves
        // region unset, but regionName is still stored.
        if (!TextUtils.isEmpty(data.getRegion())) {
            try {
                order.setRegion(Integer.parseInt(data.getRegion()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        order.setRegionName(data.getRegionName());
        orderDao.insert(order);
        Logger.log(TAG + " 新创建检测任务单：" + data.getDid());
    }

    /**
     * Deletes the stored report for the DID, then saves the whole fetched bean.
     */
    private void saveReportPartData(ResultDetectReportDataBean data) {
        // 保存检测报告数据
        ResultDetectReportDataBean reportData = reportDataDao.findByDid(data.getDid());
        if (reportData != null) {
            reportDataDao.delete(reportData);
        }
        reportDataDao.save(data);
    }

    /**
     * Deletes existing images for the DID only when findByDid returns rows, then inserts one row
     * per image file. insertAll still runs with an empty array when the report has no images.
     */
    private void saveImages(ResultDetectReportDataBean data) {
        // 保存图片
        List<ResultImageModel> imageList = imageDao.findByDid(data.getDid());
        if (imageList != null && imageList.size() > 0) {
            imageDao.deleteWhere(
                    new String[]{"DID"}, new Object[]{data.getDid()});
        }
        ArrayList<ResultImageModel> storeImageList = new ArrayList<>();
        List<DfsImageModel> imgFiles = data.getImgFiles();
        if (imgFiles != null && imgFiles.size() > 0) {
            for (int i = 0; i < imgFiles.size(); i++) {
                DfsImageModel imgFile = imgFiles.get(i);
                ResultImageModel storeImage = new ResultImageModel();
                // type and kind are parsed in one try block. If type fails, kind is skipped as
                // well. If only kind fails, type is already set; for example, type "2" with kind
                // "x" stores type 2 and leaves kind at its default.
                try {
                    storeImage.setType(Integer.parseInt(imgFile.getType()));
                    storeImage.setKind(Integer.parseInt(imgFile.getKind()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                storeImage.setMs(imgFile.getMs());
                storeImage.setValueId(imgFile.getValueId());
                storeImage.setItemvaluecode(imgFile.getItemvaluecode());
                storeImage.setImgPath(imgFile.getImageName());
                storeImage.setDid(data.getDid());
                storeImageList.add(storeImage);
            }
        }
        imageDao.insertAll(storeImageList.toArray());
    }

    /**
     * Rebuilds part and part item rows from the parser's grouped items. Each part's items are
     * inserted before moving on to the next part, and all parts are inserted together at the end.
     */
    private void savePartResults(ResultDetectReportDataBean data) {
        // 保存检测结果
        partDao.deleteWhere(new String[]{"DID"}, new Object[]{data.getDid()});
        partItemDao.deleteWhere(new String[]{"DID"}, new Object[]{data.getDid()});

        ImageMappingParser parser = new ImageMappingParser();
        parser.parseImageData(data.getDetecteResult(), data.getBakResult(), data.getImgFiles());

        List<ResultDetectPartBean> partBeans = new ArrayList<ResultDetectPartBean>();
        // getGroupedItems is keyed by part code. getImageNames, used below, is looked up by the
        // selected value id.
        Map<String, List<DetectItem>> map = parser.getGroupedItems();
        Set<String> partCodes = map.keySet(); // 解析后得到的数据 key为partCode,值与解析结果
        for (Iterator<String> iterator = partCodes.iterator(); iterator.hasNext(); ) {
            String partCode = iterator.next();
            List<DetectItem> items = map.get(partCode);

            ResultDetectPartBean partBean = new ResultDetectPartBean();
            BaseDetectPartBean detectPartBean = partCatalogDao.findPartById(partCode);
            // A part code missing from the catalog is skipped together with all its items.
            if (detectPartBean == null) continue;

            partBean.setClassifyId(detectPartBean.getClassifyId());
            partBean.setPartId(detectPartBean.getId().intValue());
            partBean.setPartName(detectPartBean.getName());
            partBean.setDid(data.getDid());
            partBean.setPartScore(detectPartBean.getScore());
            partBean.setPartOrder(detectPartBean.getOrder());
            partBean.setPartCode(detectPartBean.getCode());
            partBean.setPartCatalog(detectPartBean.getCatalog());
            // Every part row is stored with cd -1, which the CD <> -1 filters in DetectPartItemDao
            // exclude.
            partBean.setCd(-1); // 存储时默认为 无效的
            List<ResultDetectPartItemBean> itemBeans = new ArrayList<>();
            StringBuffer partReamrk = new StringBuffer();

            String[] tokenArry;
            int temp = 0;

            for (int i = 0; i < items.size(); i++) {
                ResultDetectPartItemBean itemBean = new ResultDetectPartItemBean();
                DetectItem detectItem = items.get(i);
                // 拼装备注
                if (!TextUtils.isEmpty(detectItem.getRemark())) {
                    itemBean.setPartItemRemark(detectItem.getRemark());
                    if (TextUtils.isEmpty(partReamrk.toString())) {
                        partReamrk.append(detectItem.getRemark());
                    } else {
                        partReamrk.append(";" + detectItem.getRemark());
                    }
                }
                BaseDetectPartItemBean detectPartItem = itemDao.findPartItemById(detectItem.getItemId());
                // Items whose itemId is not in the catalog produce no row.
                if (detectPartItem != null) {
                    itemBean.setDid(data.getDid());
                    // The selected valueId must be numeric; parseInt throws otherwise, and nothing
                    // here catches it.
                    itemBean.setPartItemValueId(Integer.parseInt(detectItem.getValueId()));
                    itemBean.setClassifyId(detectPartItem.getClassifyId());
                    itemBean.setPartId(detectPartItem.getPartId().intValue());
                    itemBean.setPartItemId(detectPartItem.getId().intValue());
                    itemBean.setPartItemName(detectPartItem.getName());
                    itemBean.setPartItemCode(detectPartItem.getCode());
                    itemBean.setPartItemScore(detectPartItem.getScore()); // 直接记录整个项的分数
                    StringBuffer plevels = new StringBuffer(); // 用来保存partItemValues的级别
                    StringBuffer pValueIds = new StringBuffer(); // 用来保存partItemValues的主键id
                    StringBuffer pDescs = new StringBuffer(); // 用来保存partItemValues的描述desc
                    StringBuffer pValueScores = new StringBuffer(); // 用来保存partItemValues的分数
                    StringBuffer pIsAccident = new StringBuffer(); // 用来保存partItemValues
                    // 是否事故性
                    StringBuffer pIsSpecial = new StringBuffer(); // 用来保存partItemValues
                    // 是否特殊性
                    StringBuffer pImgs = new StringBuffer(); // 用来保存partItemValues是否需要拍照
                    List<BaseDetectPartItemValueBean> itemvalues = itemValueDao
                            .findPartItemValuesByItemId(detectPartItem.getId().intValue());
                    if (itemvalues != null) {
                        // Builds parallel comma lists in catalog order. Values with ids 11, 12 and
                        // 13 give "11,12,13", and level, desc, score and the flags line up
                        // position by position.
                        for (int valueIndex = 0; valueIndex < itemvalues.size(); valueIndex++) {
                            BaseDetectPartItemValueBean itemvalue = itemvalues.get(valueIndex);
                            if (valueIndex == 0) {
                                plevels.append(itemvalue.getLevel());
                                pValueIds.append(itemvalue.getId());
                                pDescs.append(itemvalue.getDesc());
                                pValueScores.append(itemvalue.getScore());
                                pIsAccident.append(itemvalue.getIsAccident());
                                pIsSpecial.append(itemvalue.getIsSpecial());
                                pImgs.append(itemvalue.getRequiredImg());
                            } else {
                                plevels.append("," + itemvalue.getLevel());
                                pValueIds.append("," + itemvalue.getId());
                                pDescs.append("," + itemvalue.getDesc());
                                pValueScores.append("," + itemvalue.getScore());
                                pIsAccident.append("," + itemvalue.getIsAccident());
                                pIsSpecial.append("," + itemvalue.getIsSpecial());
                                pImgs.append("," + itemvalue.getRequiredImg());
                            }
                            // Only the selected value sets the item's flags and counts a light on
                            // the part, with accident checked before special. If no value matches,
                            // the flags keep their defaults and no light is counted.
                            if (detectItem.getValueId().equals(String.valueOf(itemvalue.getId()))) {
                                if (itemvalue.getIsAccident() == 1) {
                                    itemBean.setIsAccident(1);
                                    itemBean.setIsSpecial(0);
                                    partBean.setRed(partBean.getRed() + 1); // 事故性:红灯+1
                                } else if (itemvalue.getIsSpecial() == 1) {
                                    itemBean.setIsAccident(0);
                                    itemBean.setIsSpecial(1);
                                    partBean.setYellow(partBean.getYellow() + 1); // 特殊性:黄灯+1
                                } else {
                                    itemBean.setIsAccident(0);
                                    itemBean.setIsSpecial(0);
                                    partBean.setGreen(partBean.getGreen() + 1); // 其他:绿灯
                                }
                                // An image is attached only when the parser mapped an image name
                                // to this valueId.
                                if (parser.getImageNames().containsKey(detectItem.getValueId())) {
                                    itemBean.setImage(parser.getImageNames().get(detectItem.getValueId()));
                                }
                            }
                        }

                        itemBean.setPartItemValueLevels(plevels.toString());
                        itemBean.setPartItemValueIds(pValueIds.toString());
                        itemBean.setPartItemValueDescs(pDescs.toString());
                        itemBean.setPartItemValueScores(pValueScores.toString());
                        itemBean.setIsAccidents(pIsAccident.toString());
                        itemBean.setIsSpecials(pIsSpecial.toString());
                        itemBean.setRequiredImgs(pImgs.toString());
                        // cd becomes the selected value's position in the id list: with ids
                        // "11,12,13" and valueId "12", cd is 1. No match also leaves cd at 0.
                        tokenArry = itemBean.getPartItemValueIds().split(",");
                        temp = 0;
                        for (int m = 0; m < tokenArry.length; m++) {
                            // 记录当前选项在该检测项中是第几个
                            if (TextUtils.equals(detectItem.getValueId(), tokenArry[m])) {
                                temp = m;
                                break;
                            }
                        }
                        itemBean.setCd(temp);
                        // Items whose value list is null are not added, because the add happens
                        // inside the null check.
                        itemBeans.add(itemBean);
                    }
                }
            }
            // Runs once per part, even when itemBeans is empty.
            partItemDao.insertAll(itemBeans.toArray());
            partBean.setPartRemark(partReamrk.toString());
            partBeans.add(partBean);
        }
        partDao.insertAll(partBeans.toArray());
    }
}
