/*
 * Keeps the in-memory inspection result tree for one order: for each catalog, a list of result
 * parts, each holding result items either loaded from the database or built from the template
 * repositories. setOrder must be called before loadParts or savePart, because both read the
 * order's did. loadParts reads the stored parts of a catalog, adds template parts missing from the
 * store, fills each part's items and stores the list in partListsByClassify. partsByName indexes
 * the same part objects by name, so refreshIds can copy database ids back onto the objects the
 * lists hold. clearAll empties both maps but keeps the order and the categories.
 */
package unnamed;

import com.rennevel.aldalor.core.model.BaseDetectCategoryBean;
import com.rennevel.aldalor.core.model.BaseDetectPartBean;
import com.rennevel.aldalor.core.model.BaseDetectPartItemBean;
import com.rennevel.aldalor.core.model.BaseDetectPartItemValueBean;
import com.rennevel.aldalor.core.model.DetectOrderBean;
import com.rennevel.aldalor.core.model.ResultDetectPartBean;
import com.rennevel.aldalor.core.model.ResultDetectPartItemBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DetectDataManager {
    /**
     * Single shared instance, created by the first getInstance call and kept in this static field
     * afterwards.
     */
    private static DetectDataManager instance;

    /**
     * 当前订单的信息
     */
    private DetectOrderBean detectOrder = null;
    /**
     * 包含的部位分类
     */
    public List<BaseDetectCategoryBean> categories;
    public List<String> partNames = new ArrayList<String>();
    /**
     * Part name to the very ResultDetectPartBean object held in partListsByClassify, so an id
     * written through this map shows up in the listed part; a later part with the same name
     * replaces the earlier entry.
     */
    public Map<String, ResultDetectPartBean> partsByName = new HashMap<String, ResultDetectPartBean>();
    /**
     * Catalog id to the part list built by loadParts for that catalog; loading the same catalog
     * again replaces the list.
     */
    public Map<String, List<ResultDetectPartBean>> partListsByClassify = new HashMap<String, List<ResultDetectPartBean>>();
    private DataChangeListener listener = null;
    public static int maxSize = 5;
    private PartCallback callback = new DefaultPartCallback();

    private ResultImageDao2 imageDao = new ResultImageDao2();
    /**
     * The Dao fields read and write the stored results of the order; the Repository fields supply
     * the template parts, items and item values that missing results are built from.
     */
    private DetectPartDao partDao = new DetectPartDao();
    private DetectPartItemDao partItemDao = new DetectPartItemDao();

    private PartRepository partRepo = new PartRepository();
    private PartItemRepository partItemRepo = new PartItemRepository();
    private PartItemValueRepository partItemValueRepo = new PartItemValueRepository();

    private DetectDataManager() {
    }

    public void setOrder(DetectOrderBean detectOrder) {
        this.detectOrder = detectOrder;
    }

    public void setCategories(List<BaseDetectCategoryBean> categories) {
        this.categories = categories;
    }

    public static DetectDataManager getInstance() {
        if (instance == null) {
            instance = new DetectDataManager();
            return instance;
        } else {
            return instance;
        }
    }

    /**
     * 部位加载
     */
    public void loadParts(final String classifyId) {
        Logger.verbose("从db中取出 " + classifyId + " checkdata");
        // detectOrder must already be set; its did limits the query to the current order.
        List<ResultDetectPartBean> parts = partDao.findByDidAndCatalog(
                detectOrder.getDid(), classifyId);
        // 该项数据为null，或该项的大小只有等于0
        if (parts == null || parts.size() == 0) {
            // A null result is replaced with an empty list so that addPart has a list to insert
            // into; in this branch every part, with all its items, comes from the templates and
            // fillChildren is not called.
            if (parts == null) {
                parts = new ArrayList<ResultDetectPartBean>();
            }
            int j = 0;
            // 找到所有部位
            for (BaseDetectPartBean part : partRepo.findPartsByCatalog(classifyId)) {
                // 该部位添加
                addPart(j, parts, part);
                j++;
            }
        } else {
            // 库中的部位比默认的部位少时，补齐缺少的部位
            List<BaseDetectPartBean> partRepoList = partRepo.findPartsByCatalog(classifyId);
            // Template parts are merged in only when fewer parts are stored than the template
            // defines; if the counts are equal or the store has more, the stored parts are kept as
            // they are and only their items are filled.
            if (parts.size() < partRepoList.size()) {
                // 遍历仓库中的每一个项
                for (int i = 0; i < partRepoList.size(); i++) {
                    BaseDetectPartBean baseItem = partRepoList.get(i);
                    boolean needAdd = true;
                    for (int j = 0; j < parts.size(); j++) {
                        ResultDetectPartBean part = parts.get(j);
                        // 如果该项已经存在
                        if (part.getPartId() == baseItem.getId()) {
                            needAdd = false;
                            // 填充他的子项
                            fillChildren(part);
                            break;
                        }
                    }
                    // 需要去添加该项
                    if (needAdd) {
                        // 添加这个部位
                        addPart(i, parts, baseItem);
                    }
                }
            } else {
                for (ResultDetectPartBean part : parts) {
                    // 填充子项
                    fillChildren(part);
                }
            }
        }
        // The same list objects are also reachable by part name through partsByName.
        partListsByClassify.put(classifyId, parts);
    }

    // 填充子项
    private void fillChildren(ResultDetectPartBean parent) {
        // Both the stored items of the order and the template items of the part are read; if
        // either comes back null the part keeps its current children and is not added to
        // partsByName.
        List<ResultDetectPartItemBean> items = partItemDao.listByDidAndPartId(
                parent.getDid(), parent.getPartId());
        List<BaseDetectPartItemBean> baseItems = partItemRepo.findPartItemsByPartId(parent.getPartId());
        if (items == null || baseItems == null) {
            return;
        }
        // 项数目少于默认项时，补齐缺少的项
        if (items.size() < baseItems.size()) {
            // 遍历仓库中的每一个项
            List<ResultDetectPartItemBean> all = new ArrayList<ResultDetectPartItemBean>();
            for (int i = 0; i < baseItems.size(); i++) {
                BaseDetectPartItemBean baseItem = baseItems.get(i);
                boolean needAdd = true;
                for (int j = 0; j < items.size(); j++) {
                    ResultDetectPartItemBean item = items.get(j);
                    // 存在该项
                    if (item.getPartItemId() == baseItem.getId()) {
                        needAdd = false;
                        all.add(item);
                        break;
                    }
                }
                if (needAdd) {
                    all.add(buildItem(baseItem));
                }
            }
            parent.setChilds(all);
        } else {
            // With as many stored items as template items, or more, the stored list is used
            // unchanged and in its stored order.
            parent.setChilds(items);
        }
        // 将其放到map里
        partsByName.put(parent.getPartName(), parent);
    }

    private void addPart(int j, List<ResultDetectPartBean> parts,
                         BaseDetectPartBean part) {
        if (parts == null) {
            parts = new ArrayList<ResultDetectPartBean>();
        }

        // 构建新的部位
        ResultDetectPartBean resultPart = new ResultDetectPartBean();
        resultPart.setClassifyId(part.getClassifyId());
        resultPart.setPartId(part.getId().intValue());
        resultPart.setPartName(part.getName());
        resultPart.setDid(detectOrder.getDid());
        resultPart.setPartScore(part.getScore());
        resultPart.setPartOrder(part.getOrder());
        resultPart.setPartCode(part.getCode());
        resultPart.setPartCatalog(part.getCatalog());
        resultPart.setCd(-1);
        resultPart.setPartRemark("");
        // 全部项
        List<BaseDetectPartItemBean> items = partItemRepo.findPartItemsByPartId(part
                .getId().intValue());
        List<ResultDetectPartItemBean> resultItems = new ArrayList<ResultDetectPartItemBean>();
        for (int k = 0; k < items.size(); k++) {
            // 构建该项值的对象
            ResultDetectPartItemBean resultItem = buildItem(items
                    .get(k));
            resultItems.add(resultItem);
        }
        // 保存子项
        resultPart.setChilds(resultItems);
        // 放到map 中
        partsByName.put(part.getName(), resultPart);
        // Inserting at j shifts every later part one place to the right.
        parts.add(j, resultPart);
    }

    // 构建部位项
    private ResultDetectPartItemBean buildItem(
            BaseDetectPartItemBean baseItem) {
        // A built item has no _id either, so savePart inserts it instead of updating it.
        ResultDetectPartItemBean resultItem = new ResultDetectPartItemBean();
        resultItem.setDid(detectOrder.getDid());
        resultItem.setCd(-1);
        resultItem.setPartItemValueId(0);
        resultItem.setIsAccident(0);
        resultItem.setIsSpecial(0);
        // 构建部位项
        resultItem.setClassifyId(baseItem.getClassifyId());// 构建其classifyId
        resultItem.setPartId(baseItem.getPartId().intValue());
        resultItem.setPartItemId(baseItem.getId().intValue());
        resultItem.setPartItemName(baseItem.getName());
        resultItem.setPartItemCode(baseItem.getCode());
        resultItem.setPartItemScore(baseItem.getScore());

        // The template values are flattened into parallel comma-separated strings in repository
        // order, so the k-th entry of each string belongs to the same value. Example: two values
        // with levels 1 and 2 and ids 5 and 6 give levels "1,2" and ids "5,6"; with no values
        // every string stays empty.
        StringBuffer ids = new StringBuffer();
        StringBuffer descs = new StringBuffer();
        StringBuffer scores = new StringBuffer();
        StringBuffer levels = new StringBuffer();
        StringBuffer isAccidents = new StringBuffer();
        StringBuffer isSpecials = new StringBuffer();
        StringBuffer requiredImgs = new StringBuffer();
        // 部位项值
        List<BaseDetectPartItemValueBean> itemValues = partItemValueRepo
                .findPartItemValuesByItemId(baseItem.getId().intValue());
        for (int k = 0; k < itemValues.size(); k++) {
            BaseDetectPartItemValueBean m = itemValues.get(k);
            if (k == 0) {
                levels.append(m.getLevel());
                ids.append(m.getId());
                descs.append(m.getDesc());
                scores.append(m.getScore());
                isAccidents.append(m.getIsAccident());
                isSpecials.append(m.getIsSpecial());
                requiredImgs.append(m.getRequiredImg());
            } else {
                levels.append("," + m.getLevel());
                ids.append("," + m.getId());
                descs.append("," + m.getDesc());
                scores.append("," + m.getScore());
                isAccidents.append("," + m.getIsAccident());
                isSpecials.append("," + m.getIsSpecial());
                requiredImgs.append("," + m.getRequiredImg());
            }
        }
        resultItem.setPartItemValueLevels(levels.toString());
        resultItem.setPartItemValueIds(ids.toString());
        resultItem.setPartItemValueDescs(descs.toString());
        resultItem.setPartItemValueScores(scores.toString());
        resultItem.setIsAccidents(isAccidents.toString());
        resultItem.setIsSpecials(isSpecials.toString());
        resultItem.setRequiredImgs(requiredImgs.toString());
        return resultItem;
    }

    /**
     * 保存部位，此保存会直接写入数据库
     */
    public void savePart(ResultDetectPartBean partBean) throws Exception {
        // Read before any write so that refreshIds can look the part up again after the insert.
        int partId = partBean.getPartId();
        // A part with an _id already exists in the database: each child is updated or inserted,
        // and then the part row itself is updated.
        if (partBean.get_id() != null) {
            for (int i = 0; i < partBean.getChilds().size(); i++) {
                ResultDetectPartItemBean t = partBean
                        .getChilds().get(i);
                if (t.get_id() != null) {
                    // 更新
                    partItemDao.update(t);
                } else {
                    partItemDao.insert(t);
                    // 插入后回查该项的id
                    ResultDetectPartItemBean resultItemBean = partItemDao
                            .findByDidAndItemId(detectOrder.getDid(),
                                    t.getPartItemId());
                    if (resultItemBean != null) {
                        // 更新子项的id
                        t.set_id(resultItemBean.get_id());
                    }
                }
            }
            partDao.update(partBean);
            Logger.info("部位 " + partBean.getPartName() + " db更新");
        } else {
            // A new part inserts all its children first and then itself; the generated ids are
            // copied back afterwards by refreshIds.
            for (ResultDetectPartItemBean item : partBean.getChilds()) {
                partItemDao.insert(item);
            }
            partDao.insert(partBean);
            Logger.info("部位 " + partBean.getPartName() + " db添加");
            // 回填数据库生成的id
            refreshIds(partId);
        }
    }

    // 更新该部位及其子项的id
    private void refreshIds(int partId) {

        // Re-reads the part and its items from the database and copies their _ids onto the
        // in-memory part found by name. The part must already be in partsByName (addPart and
        // fillChildren put it there), and the i-th stored item's id goes to the i-th in-memory
        // child, so the stored item order has to match the child order.
        List<ResultDetectPartBean> parts = partDao.findByDidAndPartId(
                detectOrder.getDid(), partId);
        if (parts != null && parts.size() > 0) {
            // 更新下子项
            for (ResultDetectPartBean part : parts) {
                part.setChilds(partItemDao.listByDidAndPartId(
                        detectOrder.getDid(), partId));
                ResultDetectPartBean resultPart = partsByName.get(part
                        .getPartName());
                // 设置id
                resultPart.set_id(part.get_id());
                // 设置子项id
                for (int i = 0; i < part.getChilds().size(); i++) {
                    ResultDetectPartItemBean itemBean = resultPart
                            .getChilds().get(i);
                    itemBean.set_id(part
                            .getChilds().get(i).get_id());
                }
            }
        }
    }

    public void clearAll() {

        Logger.verbose("该检测单数据全部清理>>>>>>>>");

        // 清理各项临时数据
        partsByName.clear();
        partListsByClassify.clear();
    }

    public interface DataChangeListener {

    }
}
