/*
 * Holds one inspection result entry as four ids plus an optional remark. The ids are fixed at
 * construction and the remark is set later.
 */
package unnamed;

/**
 * 检测结果里的一项，来自 "分类_部位_项_值" 形式的记录；remark 是该项的备注。
 */
public class DetectItem {

    private String classifyId;
    private String partId;
    private String itemId;
    private String valueId;
    private String remark;

    public DetectItem(String classifyId, String partId, String itemId, String valueId) {
        this.classifyId = classifyId;
        this.partId = partId;
        this.itemId = itemId;
        this.valueId = valueId;
    }

    public String getClassifyId() {
        return classifyId;
    }

    public String getPartId() {
        return partId;
    }

    public String getItemId() {
        return itemId;
    }

    public String getValueId() {
        return valueId;
    }

    public String getRemark() {
        return remark;
    }

    /** 备注结果 "分类_部位_项_值:备注" 里冒号后的备注 */
    public void setValue(String remark) {
        this.remark = remark;
    }
}
