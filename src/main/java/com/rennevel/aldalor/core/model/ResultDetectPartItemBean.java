/*
 * Holds one part item record as plain mutable fields with getters and setters, plus two helpers
 * that read comma-separated strings. Setters store whatever they are given, with no validation.
 * getValue2ArrayIndex returns one entry of any comma-separated string by position. isNeedImage
 * scans requiredImgs for an entry equal to "1", so requiredImgs must be non-null before it is
 * called.
 */
package com.rennevel.aldalor.core.model;

public class ResultDetectPartItemBean {
    private Long _id;
    private int did;
    private int classifyId;
    private int partId;
    private int partItemId;
    private String partItemName;
    private String partItemCode;
    private float partItemScore;
    private String partItemRemark;
    /**
     * These plural String fields are stored exactly as given. When one holds comma-separated text,
     * getValue2ArrayIndex can pick an entry from it by position.
     */
    private String partItemValueIds;
    private String partItemValueDescs;
    private String partItemValueScores;
    private String isAccidents;
    private String isSpecials;
    /**
     * isNeedImage splits this on commas, so it must be non-null by the time that method is called.
     */
    private String requiredImgs;
    private String partItemValueLevels;
    private int partItemValueId;
    private int isAccident;
    private int isSpecial;
    /**
     * Starts at -1 when the no-argument constructor is used; the all-argument constructor
     * overwrites it with the passed value.
     */
    private int cd = -1;
    /**
     * Defaults to an empty string rather than null when the no-argument constructor is used.
     */
    private String image = "";
    public ResultDetectPartItemBean() {
    }

    /**
     * Parameter order differs from field order near the end: isAccident and isSpecial come before
     * partItemValueId. Positional callers must follow this signature, not the field declarations.
     */
    public ResultDetectPartItemBean(Long _id, int did, int classifyId, int partId, int partItemId, String partItemName, String partItemCode, float partItemScore, String partItemRemark, String partItemValueIds, String partItemValueDescs, String partItemValueScores, String isAccidents, String isSpecials, String requiredImgs, String partItemValueLevels, int isAccident, int isSpecial, int partItemValueId, int cd, String image) {
        this._id = _id;
        this.did = did;
        this.classifyId = classifyId;
        this.partId = partId;
        this.partItemId = partItemId;
        this.partItemName = partItemName;
        this.partItemCode = partItemCode;
        this.partItemScore = partItemScore;
        this.partItemRemark = partItemRemark;
        this.partItemValueIds = partItemValueIds;
        this.partItemValueDescs = partItemValueDescs;
        this.partItemValueScores = partItemValueScores;
        this.isAccidents = isAccidents;
        this.isSpecials = isSpecials;
        this.requiredImgs = requiredImgs;
        this.partItemValueLevels = partItemValueLevels;
        this.isAccident = isAccident;
        this.isSpecial = isSpecial;
        this.partItemValueId = partItemValueId;
        this.cd = cd;
        this.image = image;
    }

    public int getIsAccident() {
        return isAccident;
    }

    public void setIsAccident(int isAccident) {
        this.isAccident = isAccident;
    }

    public int getIsSpecial() {
        return isSpecial;
    }

    public void setIsSpecial(int isSpecial) {
        this.isSpecial = isSpecial;
    }

    public Long get_id() {
        return this._id;
    }

    public void set_id(Long id) {
        this._id = id;
    }

    public int getDid() {
        return did;
    }

    public void setDid(int did) {
        this.did = did;
    }

    public int getClassifyId() {
        return this.classifyId;
    }

    public void setClassifyId(int classifyId) {
        this.classifyId = classifyId;
    }

    public int getPartId() {
        return partId;
    }

    public void setPartId(int partId) {
        this.partId = partId;
    }

    public int getPartItemId() {
        return this.partItemId;
    }

    public void setPartItemId(int partItemId) {
        this.partItemId = partItemId;
    }

    public String getPartItemName() {
        return this.partItemName;
    }

    public void setPartItemName(String partItemName) {
        this.partItemName = partItemName;
    }

    public String getPartItemCode() {
        return this.partItemCode;
    }

    public void setPartItemCode(String partItemCode) {
        this.partItemCode = partItemCode;
    }

    public float getPartItemScore() {
        return partItemScore;
    }

    public void setPartItemScore(float partItemScore) {
        this.partItemScore = partItemScore;
    }

    public String getPartItemRemark() {
        return this.partItemRemark;
    }

    public void setPartItemRemark(String partItemRemark) {
        this.partItemRemark = partItemRemark;
    }

    public String getPartItemValueIds() {
        return this.partItemValueIds;
    }

    public void setPartItemValueIds(String partItemValueIds) {
        this.partItemValueIds = partItemValueIds;
    }

    public String getPartItemValueDescs() {
        return this.partItemValueDescs;
    }

    public void setPartItemValueDescs(String partItemValueDescs) {
        this.partItemValueDescs = partItemValueDescs;
    }

    public String getPartItemValueScores() {
        return partItemValueScores;
    }

    public void setPartItemValueScores(String partItemValueScores) {
        this.partItemValueScores = partItemValueScores;
    }

    public String getIsAccidents() {
        return isAccidents;
    }

    public void setIsAccidents(String isAccidents) {
        this.isAccidents = isAccidents;
    }

    public String getIsSpecials() {
        return isSpecials;
    }

    public void setIsSpecials(String isSpecials) {
        this.isSpecials = isSpecials;
    }

    public String getRequiredImgs() {
        return requiredImgs;
    }

    public void setRequiredImgs(String requiredImgs) {
        this.requiredImgs = requiredImgs;
    }

    public String getPartItemValueLevels() {
        return partItemValueLevels;
    }

    public void setPartItemValueLevels(String partItemValueLevels) {
        this.partItemValueLevels = partItemValueLevels;
    }


    public int getPartItemValueId() {
        return partItemValueId;
    }

    public void setPartItemValueId(int partItemValueId) {
        this.partItemValueId = partItemValueId;
    }

    public int getCd() {
        return cd;
    }

    public void setCd(int cd) {
        this.cd = cd;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * @param index 位置从0开始的
     */
    public String getValue2ArrayIndex(String value, int index) {
        // An index of -1 means no selection and yields an empty string without touching value, so
        // value may be null only in this case.
        if (index == -1) {
            return "";
        } else {
            // String.split drops trailing empty entries, so "a,b," gives two elements and index 2
            // then returns null.
            String[] arr = value.split(",");
            String partItemValueDesc = null;
            // This loop has the same result as arr[index] when index is in range. An index past
            // the end, or below -1, leaves the result null instead of throwing. Example: "x,y,z"
            // with index 1 returns "y".
            for (int i = 0; i < arr.length; i++) {
                if (i == index) {
                    partItemValueDesc = arr[i];
                    break;
                }
            }
            return partItemValueDesc;
        }
    }

    public boolean isNeedImage() {
        // Any entry exactly equal to "1" means an image is needed, so "0,1,0" returns true. An
        // empty string splits to one empty entry and returns false. Entries with spaces, such as "
        // 1", do not match.
        String[] arr = requiredImgs.split(",");
        boolean isNeedImage = false;
        for (int i = 0; i < arr.length; i++) {
            if (arr[i].equals("1") ) {
                isNeedImage = true;
                break;
            }
        }
        return isNeedImage;
    }
}
