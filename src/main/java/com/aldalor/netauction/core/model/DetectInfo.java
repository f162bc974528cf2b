/*
 * Holds one vehicle inspection report as a tree of plain Serializable beans. The top-level
 * DetectInfo owns one bean per report section: base facts, car info, certificates, detection
 * results, engineer evaluation, maintenance, special items, insurance and video. It also owns
 * lists of flat configuration entries, grouped configuration entries and image groups. Apart from
 * getImageInfos and ListBean's getPath override, every method is a getter or setter that returns
 * or stores the reference as given, so a list passed in is shared with the caller rather than
 * copied. Detection results nest three deep: item groups hold defect entries, and defect entries
 * hold ListBean rows whose image URLs getImageInfos flattens. No call order is needed, and each
 * section stays null until set, except the two configuration group lists, which start empty.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Root of the report. Its section fields are declared in two places, at the top and again below
 * the accessors; Java treats field order the same either way, so every section still has one field
 * and one getter/setter pair.
 */
public class DetectInfo implements Serializable {

  private AucsBaseInfoVoBean aucsBaseInfoVo;

  private AucsInsuranceVo aucsInsuranceVo;
  private List<AucsCarConfListBean> aucsCarConfList;
  /**
   * Starts as an empty list, so getAucsCarConfGroupList returns a list callers can add to without
   * a null check unless setAucsCarConfGroupList is given null; aucsCarConfList and aucsImgList
   * have no initializer and are null until set.
   */
  private List<AucsCarConfGroup> aucsCarConfGroupList=new ArrayList<>();
  private List<AucsImgListBean> aucsImgList;
  private DetectionVideos aucsVideoVo;

  public AucsInsuranceVo getAucsInsuranceVo() {
    return aucsInsuranceVo;
  }

  public void setAucsInsuranceVo(AucsInsuranceVo aucsInsuranceVo) {
    this.aucsInsuranceVo = aucsInsuranceVo;
  }

  /**
   * Returns the stored list itself, not a copy, so adding a group through it changes this
   * DetectInfo directly.
   */
  public List<AucsCarConfGroup> getAucsCarConfGroupList() {
    return aucsCarConfGroupList;
  }

  public void setAucsCarConfGroupList(List<AucsCarConfGroup> aucsCarConfGroupList) {
    this.aucsCarConfGroupList = aucsCarConfGroupList;
  }

  /**
   * A non-static inner class, so each instance holds a hidden reference to the DetectInfo that
   * created it and must be built as detectInfo.new AucsCarConfGroup(); Java serialization writes
   * that enclosing DetectInfo along with the group. It gathers carConfList entries under one
   * groupCode and groupName, unlike the flat aucsCarConfList.
   */
  public class AucsCarConfGroup implements Serializable {
    /**
     * Starts empty, so a new group can take entries through getCarConfList().add without calling
     * setCarConfList first.
     */
    private List<CarConf> carConfList=new ArrayList<>();
    private String groupCode;
    private String groupName;
    public List<CarConf> getCarConfList() {
      return carConfList;
    }

    public void setCarConfList(List<CarConf> carConfList) {
      this.carConfList = carConfList;
    }
    public String getGroupCode() {
      return groupCode;
    }

    public void setGroupCode(String groupCode) {
      this.groupCode = groupCode;
    }

    public String getGroupName() {
      return groupName;
    }

    public void setGroupName(String groupName) {
      this.groupName = groupName;
    }

    /**
     * Also non-static, so it needs an enclosing AucsCarConfGroup instance, written group.new
     * CarConf(), and through that group a DetectInfo as well. It carries the same name/value pair
     * as AucsCarConfListBean but is a separate type, so the two cannot be put in each other's
     * lists.
     */
    public class CarConf  implements Serializable{
      private String configName;
      private String configValue;

      public String getConfigName() {
        return configName;
      }

      public void setConfigName(String configName) {
        this.configName = configName;
      }

      public String getConfigValue() {
        return configValue;
      }

      public void setConfigValue(String configValue) {
        this.configValue = configValue;
      }
    }
  }

  /**
   * Static and, unlike the other nested types, not Serializable; no DetectInfo field holds it.
   * classify, normalCount, defectCount and pictureCount start at -1 instead of the int default of
   * 0, which keeps a never-set value distinct from a real zero.
   */
  public static class CarDetailDetectRecyclerData {
    private int classify = -1;// 类别
    private String partName;
    private int normalCount = -1;// 正常条数
    private int defectCount = -1;// 瑕疵条数
    /**
     * Has no initializer, so it and type start at 0, unlike the -1 fields around them.
     */
    private int backGround;// 背景
    private String itemNames;// 部件名称
    private int pictureCount = -1;// 图片数
    /**
     * Null until setImageUrls runs; nothing here builds it from pictureCount or checks that its
     * size matches that count.
     */
    private List<String> imageUrls;
    private int type;

    public int getClassify() {
      return classify;
    }

    public void setClassify(int classify) {
      this.classify = classify;
    }

    public String getPartName() {
      return partName;
    }

    public void setPartName(String partName) {
      this.partName = partName;
    }

    public int getNormalCount() {
      return normalCount;
    }

    public void setNormalCount(int normalCount) {
      this.normalCount = normalCount;
    }

    public int getDefectCount() {
      return defectCount;
    }

    public void setDefectCount(int defectCount) {
      this.defectCount = defectCount;
    }

    public int getBackGround() {
      return backGround;
    }

    public void setBackGround(int backGround) {
      this.backGround = backGround;
    }

    public String getItemNames() {
      return itemNames;
    }

    public void setItemNames(String itemNames) {
      this.itemNames = itemNames;
    }

    public int getPictureCount() {
      return pictureCount;
    }

    public void setPictureCount(int pictureCount) {
      this.pictureCount = pictureCount;
    }

    public List<String> getImageUrls() {
      return imageUrls;
    }

    public void setImageUrls(List<String> imageUrls) {
      this.imageUrls = imageUrls;
    }

    public int getType() {
      return type;
    }

    public void setType(int type) {
      this.type = type;
    }
  }

  /**
   * One image group inside aucsImgList. classify and kind are plain ints stored as given. The
   * element type here is written ImageInfos.ImageInfo, while getImageInfos builds the bare
   * ImageInfo, so this list and that method's result do not share an element type.
   */
  public static class AucsImgListBean implements Serializable {

    private int classify;
    private int kind;
    private List<ImageInfos.ImageInfo> aucsImgClassifyList;

    public int getClassify() {
      return classify;
    }

    public void setClassify(int classify) {
      this.classify = classify;
    }

    public int getKind() {
      return kind;
    }

    public void setKind(int kind) {
      this.kind = kind;
    }

    public List<ImageInfos.ImageInfo> getAucsImgClassifyList() {
      return aucsImgClassifyList;
    }

    public void setAucsImgClassifyList(List<ImageInfos.ImageInfo> aucsImgClassifyList) {
      this.aucsImgClassifyList = aucsImgClassifyList;
    }
  }

  /**
   * A flat name/value configuration entry held in aucsCarConfList. It is static, so unlike CarConf
   * it can be created without any DetectInfo or group instance.
   */
  public static class AucsCarConfListBean implements Serializable {

    private String configName;
    private String configValue;

    public String getConfigName() {
      return configName;
    }

    public void setConfigName(String configName) {
      this.configName = configName;
    }

    public String getConfigValue() {
      return configValue;
    }

    public void setConfigValue(String configValue) {
      this.configValue = configValue;
    }
  }

  public AucsBaseInfoVoBean getAucsBaseInfoVo() {
    return aucsBaseInfoVo;
  }

  public void setAucsBaseInfoVo(AucsBaseInfoVoBean aucsBaseInfoVo) {
    this.aucsBaseInfoVo = aucsBaseInfoVo;
  }

  /**
   * The accessors for the six sections declared further down follow. Each getter returns the
   * stored reference and each setter replaces it, with no null check and no copy.
   */
  public AucsCarInfoVoBean getAucsCarInfoVo() {
    return aucsCarInfoVo;
  }

  public void setAucsCarInfoVo(AucsCarInfoVoBean aucsCarInfoVo) {
    this.aucsCarInfoVo = aucsCarInfoVo;
  }

  public AucsCertificateInfoVoBean getAucsCertificateInfoVo() {
    return aucsCertificateInfoVo;
  }

  public void setAucsCertificateInfoVo(AucsCertificateInfoVoBean aucsCertificateInfoVo) {
    this.aucsCertificateInfoVo = aucsCertificateInfoVo;
  }

  public AucsDetectResVoBean getAucsDetectResVo() {
    return aucsDetectResVo;
  }

  public void setAucsDetectResVo(AucsDetectResVoBean aucsDetectResVo) {
    this.aucsDetectResVo = aucsDetectResVo;
  }

  public AucsEngineerEvaluateVoBean getAucsEngineerEvaluateVo() {
    return aucsEngineerEvaluateVo;
  }

  public void setAucsEngineerEvaluateVo(AucsEngineerEvaluateVoBean aucsEngineerEvaluateVo) {
    this.aucsEngineerEvaluateVo = aucsEngineerEvaluateVo;
  }

  public AucsMaintainVoBean getAucsMaintainVo() {
    return aucsMaintainVo;
  }

  public void setAucsMaintainVo(AucsMaintainVoBean aucsMaintainVo) {
    this.aucsMaintainVo = aucsMaintainVo;
  }

  public AucsSpecialItemVoBean getAucsSpecialItemVo() {
    return aucsSpecialItemVo;
  }

  public void setAucsSpecialItemVo(AucsSpecialItemVoBean aucsSpecialItemVo) {
    this.aucsSpecialItemVo = aucsSpecialItemVo;
  }

  public DetectionVideos getAucsVideoVo() {
    return aucsVideoVo;
  }

  public void setAucsVideoVo(DetectionVideos aucsVideoVo) {
    this.aucsVideoVo = aucsVideoVo;
  }

  public List<AucsCarConfListBean> getAucsCarConfList() {
    return aucsCarConfList;
  }

  public void setAucsCarConfList(List<AucsCarConfListBean> aucsCarConfList) {
    this.aucsCarConfList = aucsCarConfList;
  }

  public List<AucsImgListBean> getAucsImgList() {
    return aucsImgList;
  }

  public void setAucsImgList(List<AucsImgListBean> aucsImgList) {
    this.aucsImgList = aucsImgList;
  }

  /**
   * These six section fields sit below their accessors. Each starts null, so a getter called
   * before its setter returns null.
   */
  private AucsCarInfoVoBean aucsCarInfoVo;
  private AucsCertificateInfoVoBean aucsCertificateInfoVo;
  private AucsDetectResVoBean aucsDetectResVo;
  private AucsEngineerEvaluateVoBean aucsEngineerEvaluateVo;
  private AucsMaintainVoBean aucsMaintainVo;
  private AucsSpecialItemVoBean aucsSpecialItemVo;

  /**
   * Maintenance section. maintainBuyId is a String while maintainId is an int, so the two are not
   * directly comparable. hasMaintain and isMyself are int flags stored with no range check, and
   * they read 0 until set.
   */
  public static class AucsMaintainVoBean implements Serializable {


    private String maintainBuyId;
    private int hasMaintain;
    private int maintainId;
    private int isMyself;

    public String getMaintainBuyId() {
      return maintainBuyId;
    }

    public void setMaintainBuyId(String maintainBuyId) {
      this.maintainBuyId = maintainBuyId;
    }

    public int getHasMaintain() {
      return hasMaintain;
    }

    public void setHasMaintain(int hasMaintain) {
      this.hasMaintain = hasMaintain;
    }

    public int getMaintainId() {
      return maintainId;
    }

    public void setMaintainId(int maintainId) {
      this.maintainId = maintainId;
    }

    public int getIsMyself() {
      return isMyself;
    }

    public void setIsMyself(int isMyself) {
      this.isMyself = isMyself;
    }
  }

  /**
   * Insurance section. hasInsurance is held as a String, not as an int flag like the ones in other
   * sections, so tests on it must compare strings and allow for null.
   */
  public static class AucsInsuranceVo implements Serializable {

    private String hasInsurance;

    private String reportUrl;

    public String getHasInsurance() {
      return hasInsurance;
    }

    public void setHasInsurance(String hasInsurance) {
      this.hasInsurance = hasInsurance;
    }

    public String getReportUrl() {
      return reportUrl;
    }

    public void setReportUrl(String reportUrl) {
      this.reportUrl = reportUrl;
    }
  }

  /**
   * Engineer evaluation section: three independent strings, each null until set and never checked
   * against one another.
   */
  public static class AucsEngineerEvaluateVoBean implements Serializable {

    private String engineerName;
    private String engineerTitle;
    private String techniqueBak;

    public String getEngineerName() {
      return engineerName;
    }

    public void setEngineerName(String engineerName) {
      this.engineerName = engineerName;
    }

    public String getEngineerTitle() {
      return engineerTitle;
    }

    public void setEngineerTitle(String engineerTitle) {
      this.engineerTitle = engineerTitle;
    }

    public String getTechniqueBak() {
      return techniqueBak;
    }

    public void setTechniqueBak(String techniqueBak) {
      this.techniqueBak = techniqueBak;
    }
  }

  /**
   * Four lists that all use AccidentListBean as the element type. An entry in attentionList,
   * importantList or specialList has the same title/des shape as an accident entry, so the list an
   * entry sits in is the only thing that tells them apart. Each list is null until set.
   */
  public static class AucsSpecialItemVoBean implements Serializable{


    private List<AccidentListBean> accidentList;
    private List<AccidentListBean> attentionList;
    private List<AccidentListBean> importantList;
    private List<AccidentListBean> specialList;

    public List<AccidentListBean> getAccidentList() {
      return accidentList;
    }

    public void setAccidentList(List<AccidentListBean> accidentList) {
      this.accidentList = accidentList;
    }

    public List<AccidentListBean> getAttentionList() {
      return attentionList;
    }

    public void setAttentionList(List<AccidentListBean> attentionList) {
      this.attentionList = attentionList;
    }

    public List<AccidentListBean> getImportantList() {
      return importantList;
    }

    public void setImportantList(List<AccidentListBean> importantList) {
      this.importantList = importantList;
    }

    public List<AccidentListBean> getSpecialList() {
      return specialList;
    }

    public void setSpecialList(List<AccidentListBean> specialList) {
      this.specialList = specialList;
    }

    /**
     * A title with its description text des, both stored as given and null until set.
     */
    public static class AccidentListBean implements Serializable {


      private String des;
      private String title;

      public String getDes() {
        return des;
      }

      public void setDes(String des) {
        this.des = des;
      }

      public String getTitle() {
        return title;
      }

      public void setTitle(String title) {
        this.title = title;
      }
    }
  }

  /**
   * Detection result section. Its only content is aucsDetectItemList, one AucsDetectItemListBean
   * per result group, and that list is null until set.
   */
  public static class AucsDetectResVoBean implements Serializable {

    private List<AucsDetectItemListBean> aucsDetectItemList;

    public List<AucsDetectItemListBean> getAucsDetectItemList() {
      return aucsDetectItemList;
    }

    public void setAucsDetectItemList(List<AucsDetectItemListBean> aucsDetectItemList) {
      this.aucsDetectItemList = aucsDetectItemList;
    }

    /**
     * One group of detection results keyed by classify. The totals accidentCount, defectCount,
     * normalCount and specialCount are separate ints set from outside, and nothing here recomputes
     * them from aucsDefectList, so they can differ from what that list holds.
     */
    public static class AucsDetectItemListBean implements Serializable {

      private int accidentCount;
      private int classify;
      private int defectCount;
      private int normalCount;
      private int specialCount;
      private List<AucsDefectListBean> aucsDefectList;
      /**
       * Pairs of lattice group id and colour value for this result group; null until set.
       */
      private List<SurfacePartColor> latticeGroupList;

      public int getAccidentCount() {
        return accidentCount;
      }

      public void setAccidentCount(int accidentCount) {
        this.accidentCount = accidentCount;
      }

      public int getClassify() {
        return classify;
      }

      public void setClassify(int classify) {
        this.classify = classify;
      }

      public int getDefectCount() {
        return defectCount;
      }

      public void setDefectCount(int defectCount) {
        this.defectCount = defectCount;
      }

      public int getNormalCount() {
        return normalCount;
      }

      public void setNormalCount(int normalCount) {
        this.normalCount = normalCount;
      }

      public int getSpecialCount() {
        return specialCount;
      }

      public void setSpecialCount(int specialCount) {
        this.specialCount = specialCount;
      }

      public List<AucsDefectListBean> getAucsDefectList() {
        return aucsDefectList;
      }

      public void setAucsDefectList(List<AucsDefectListBean> aucsDefectList) {
        this.aucsDefectList = aucsDefectList;
      }

      public List<SurfacePartColor> getLatticeGroupList() {
        return latticeGroupList;
      }

      public void setLatticeGroupList(List<SurfacePartColor> latticeGroupList) {
        this.latticeGroupList = latticeGroupList;
      }

      /**
       * Pairs a latticeGroupId with an int latticeGroupColor. ListBean declares fields with the
       * same two names and types, but nothing here links a row to its entry in latticeGroupList.
       */
      public static class SurfacePartColor implements Serializable {
        private int latticeGroupId;
        private int latticeGroupColor;

        public int getLatticeGroupColor() {
          return latticeGroupColor;
        }

        public void setLatticeGroupColor(int latticeGroupColor) {
          this.latticeGroupColor = latticeGroupColor;
        }

        public int getLatticeGroupId() {
          return latticeGroupId;
        }

        public void setLatticeGroupId(int latticeGroupId) {
          this.latticeGroupId = latticeGroupId;
        }
      }

      /**
       * One defect entry: partName and bak text, an isShow flag, a latticeLevel, a
       * latticeX/latticeY position, and the ListBean rows whose image URLs getImageInfos flattens.
       * The position here is double while ListBean's is int, so copying between them needs a cast
       * that truncates.
       */
      public static class AucsDefectListBean implements Serializable {


        private String bak;
        private int isShow;
        private String partName;
        private int latticeLevel;
        private double latticeX;
        private double latticeY;
        private List<ListBean> list;

        /**
         * Builds a new list on each call. It walks list in order and, inside each row, imgUrlList
         * in order, adding one ImageInfo per URL with that URL as its path and the row's
         * itemValueDes as its des. For example, row A with two URLs and des "scratch" followed by
         * row B with no URLs gives two entries, both with des "scratch", and B adds nothing. Both
         * list and each row's imgUrlList must be non-null, because both are iterated without a
         * check.
         */
        public List<ImageInfo> getImageInfos() {
          List<ImageInfo> imageInfos = new ArrayList<>();
          for (int i = 0; i < list.size(); i++) {
            ListBean bean = list.get(i);
            for (String url : bean.getImgUrlList()) {
              ImageInfo imageInfo = new ImageInfo();
              imageInfo.setPath(url);
              imageInfo.setDes(bean.getItemValueDes());
              imageInfos.add(imageInfo);
            }

          }
          // Runs when no row had any URL, including when list is empty. It adds a single ImageInfo
          // made by the no-arg constructor, with no path or des set, so the result never has size
          // zero and callers can always read element 0.
          if (imageInfos.isEmpty()) {
            imageInfos.add(new ImageInfo());
          }
          return imageInfos;
        }

        public String getBak() {
          return bak;
        }

        public void setBak(String bak) {
          this.bak = bak;
        }

        public int getIsShow() {
          return isShow;
        }

        public void setIsShow(int isShow) {
          this.isShow = isShow;
        }

        public String getPartName() {
          return partName;
        }

        public void setPartName(String partName) {
          this.partName = partName;
        }

        public List<ListBean> getList() {
          return list;
        }

        public void setList(List<ListBean> list) {
          this.list = list;
        }


        public int getLatticeLevel() {
          return latticeLevel;
        }

        public void setLatticeLevel(int latticeLevel) {
          this.latticeLevel = latticeLevel;
        }

        public double getLatticeX() {
          return latticeX;
        }

        public void setLatticeX(double latticeX) {
          this.latticeX = latticeX;
        }

        public double getLatticeY() {
          return latticeY;
        }

        public void setLatticeY(double latticeY) {
          this.latticeY = latticeY;
        }

        /**
         * A detection row that is itself an ImageInfo through inheritance. Even so, getImageInfos
         * never adds a row directly; it copies each URL from imgUrlList into a fresh ImageInfo.
         * isAccident, isAttention, isSpecial and hasDetectDesc are ints stored as given, with no
         * range check.
         */
        public static class ListBean extends ImageInfo implements Serializable {


          private int id;
          private int isAccident;
          private int isAttention;
          private int isSpecial;
          private String itemName;
          private String itemValueDes;
          private int latticeGroupColor;
          private int latticeGroupId;
          private int latticeX;
          private int latticeY;
          private List<String> imgUrlList;
          private int hasDetectDesc;

          public int getHasDetectDesc() {
            return hasDetectDesc;
          }

          public void setHasDetectDesc(int hasDetectDesc) {
            this.hasDetectDesc = hasDetectDesc;
          }

          /**
           * Returns the inherited path unchanged. getImageInfos does not read it and takes its
           * paths from imgUrlList instead.
           */
          @Override
          public String getPath() {
            return super.getPath();
          }

          public int getId() {
            return id;
          }

          public void setId(int id) {
            this.id = id;
          }


          public int getIsAccident() {
            return isAccident;
          }

          public void setIsAccident(int isAccident) {
            this.isAccident = isAccident;
          }

          public int getIsAttention() {
            return isAttention;
          }

          public void setIsAttention(int isAttention) {
            this.isAttention = isAttention;
          }

          public int getIsSpecial() {
            return isSpecial;
          }

          public void setIsSpecial(int isSpecial) {
            this.isSpecial = isSpecial;
          }

          public String getItemName() {
            return itemName;
          }

          public void setItemName(String itemName) {
            this.itemName = itemName;
          }

          public String getItemValueDes() {
            return itemValueDes;
          }

          public void setItemValueDes(String itemValueDes) {
            this.itemValueDes = itemValueDes;
          }

          public int getLatticeGroupColor() {
            return latticeGroupColor;
          }

          public void setLatticeGroupColor(int latticeGroupColor) {
            this.latticeGroupColor = latticeGroupColor;
          }

          public int getLatticeGroupId() {
            return latticeGroupId;
          }

          public void setLatticeGroupId(int latticeGroupId) {
            this.latticeGroupId = latticeGroupId;
          }

          public int getLatticeX() {
            return latticeX;
          }

          public void setLatticeX(int latticeX) {
            this.latticeX = latticeX;
          }

          public int getLatticeY() {
            return latticeY;
          }

          public void setLatticeY(int latticeY) {
            this.latticeY = latticeY;
          }

          public List<String> getImgUrlList() {
            return imgUrlList;
          }

          public void setImgUrlList(List<String> imgUrlList) {
            this.imgUrlList = imgUrlList;
          }
        }
      }
    }
  }

  /**
   * Certificate section. The over-time values and scrapTime are kept as Strings with no parsing or
   * format check, so any date arithmetic must parse them first. scrapMileage is the only boxed
   * Integer in the file, so unlike the int fields it is null, not 0, until set, and unboxing it
   * before then throws NullPointerException.
   */
  public static class AucsCertificateInfoVoBean implements Serializable {

    private String bak;
    private String commercialOverTime;
    private String compulsoryOverTime;
    private String compulsoryPolicy;
    private String drivingLicense;
    private String hasEnvMark;
    private String inspectionOverTime;
    private String purchaseTax;
    private String registerCer;
    private String saleCarNo;
    private String saleInsurance;
    private String vehicleTaxOverTime;
    private String scrapTime;
    private Integer scrapMileage;

    public Integer getScrapMileage() {
      return scrapMileage;
    }

    public void setScrapMileage(Integer scrapMileage) {
      this.scrapMileage = scrapMileage;
    }

    public String getScrapTime() {
      return scrapTime;
    }

    public void setScrapTime(String scrapTime) {
      this.scrapTime = scrapTime;
    }

    public String getBak() {
      return bak;
    }

    public void setBak(String bak) {
      this.bak = bak;
    }

    public String getCommercialOverTime() {
      return commercialOverTime;
    }

    public void setCommercialOverTime(String commercialOverTime) {
      this.commercialOverTime = commercialOverTime;
    }

    public String getCompulsoryOverTime() {
      return compulsoryOverTime;
    }

    public void setCompulsoryOverTime(String compulsoryOverTime) {
      this.compulsoryOverTime = compulsoryOverTime;
    }

    public String getCompulsoryPolicy() {
      return compulsoryPolicy;
    }

    public void setCompulsoryPolicy(String compulsoryPolicy) {
      this.compulsoryPolicy = compulsoryPolicy;
    }

    public String getDrivingLicense() {
      return drivingLicense;
    }

    public void setDrivingLicense(String drivingLicense) {
      this.drivingLicense = drivingLicense;
    }

    public String getHasEnvMark() {
      return hasEnvMark;
    }

    public void setHasEnvMark(String hasEnvMark) {
      this.hasEnvMark = hasEnvMark;
    }

    public String getInspectionOverTime() {
      return inspectionOverTime;
    }

    public void setInspectionOverTime(String inspectionOverTime) {
      this.inspectionOverTime = inspectionOverTime;
    }

    public String getPurchaseTax() {
      return purchaseTax;
    }

    public void setPurchaseTax(String purchaseTax) {
      this.purchaseTax = purchaseTax;
    }

    public String getRegisterCer() {
      return registerCer;
    }

    public void setRegisterCer(String registerCer) {
      this.registerCer = registerCer;
    }

    public String getSaleCarNo() {
      return saleCarNo;
    }

    public void setSaleCarNo(String saleCarNo) {
      this.saleCarNo = saleCarNo;
    }

    public String getSaleInsurance() {
      return saleInsurance;
    }

    public void setSaleInsurance(String saleInsurance) {
      this.saleInsurance = saleInsurance;
    }

    public String getVehicleTaxOverTime() {
      return vehicleTaxOverTime;
    }

    public void setVehicleTaxOverTime(String vehicleTaxOverTime) {
      this.vehicleTaxOverTime = vehicleTaxOverTime;
    }
  }

  /**
   * Car summary section. It mixes numeric ids (brandId, seriesId, modelId, regionId) with display
   * names and text, and each of these is set on its own with no check that a name agrees with its
   * id. mileage is a String and mileageNum is an int; they are stored separately and neither is
   * derived from the other here. scoreTotal is a float.
   */
  public static class AucsCarInfoVoBean implements Serializable {

    private String scoreTotalUrl;
    private String year;
    private int brandId;
    private String ctyLine;
    private int mileageNum;
    private int modelId;
    private String productCt;
    private int seriesId;
    /**
     * Starts non-null, unlike the other String fields in this bean, so getScoreMatch returns a
     * String until setScoreMatch is given null.
     */
    private String scoreMatch = "";
    private String shareImg;
    private String shareUrl;
    private String accidentLevelUrl;
    private float scoreTotal;
    private int regionId;
    private String carNo;
    private String detectTime;
    private int detectType;
    private String displayName;
    private String level;
    private String localSuggestedPrice;
    private String mileage;
    private String newCarSuggestedPrice;
    private String registeTime;
    private String regionText;
    private String brandName;
    private String seriesName;
    private String modelName;
    private String vin;

    public String getYear() {
      return year;
    }

    public void setYear(String year) {
      this.year = year;
    }

    public int getBrandId() {
      return brandId;
    }

    public void setBrandId(int brandId) {
      this.brandId = brandId;
    }

    public String getCtyLine() {
      return ctyLine;
    }

    public void setCtyLine(String ctyLine) {
      this.ctyLine = ctyLine;
    }

    public int getMileageNum() {
      return mileageNum;
    }

    public void setMileageNum(int mileageNum) {
      this.mileageNum = mileageNum;
    }

    public int getModelId() {
      return modelId;
    }

    public void setModelId(int modelId) {
      this.modelId = modelId;
    }

    public String getProductCt() {
      return productCt;
    }

    public void setProductCt(String productCt) {
      this.productCt = productCt;
    }

    public int getSeriesId() {
      return seriesId;
    }

    public void setSeriesId(int seriesId) {
      this.seriesId = seriesId;
    }

    public String getScoreMatch() {
      return scoreMatch;
    }

    public void setScoreMatch(String scoreMatch) {
      this.scoreMatch = scoreMatch;
    }

    public String getShareImg() {
      return shareImg;
    }

    public void setShareImg(String shareImg) {
      this.shareImg = shareImg;
    }

    public String getShareUrl() {
      return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
      this.shareUrl = shareUrl;
    }

    public int getRegionId() {
      return regionId;
    }

    public void setRegionId(int regionId) {
      this.regionId = regionId;
    }

    public String getBrandName() {
      return brandName;
    }

    public void setBrandName(String brandName) {
      this.brandName = brandName;
    }

    public String getCarNo() {
      return carNo;
    }

    public void setCarNo(String carNo) {
      this.carNo = carNo;
    }

    public String getDetectTime() {
      return detectTime;
    }

    public void setDetectTime(String detectTime) {
      this.detectTime = detectTime;
    }

    public int getDetectType() {
      return detectType;
    }

    public void setDetectType(int detectType) {
      this.detectType = detectType;
    }

    public String getDisplayName() {
      return displayName;
    }

    public void setDisplayName(String displayName) {
      this.displayName = displayName;
    }

    public String getLevel() {
      return level;
    }

    public void setLevel(String level) {
      this.level = level;
    }

    public String getLocalSuggestedPrice() {
      return localSuggestedPrice;
    }

    public void setLocalSuggestedPrice(String localSuggestedPrice) {
      this.localSuggestedPrice = localSuggestedPrice;
    }

    public String getMileage() {
      return mileage;
    }

    public void setMileage(String mileage) {
      this.mileage = mileage;
    }

    public String getModelName() {
      return modelName;
    }

    public void setModelName(String modelName) {
      this.modelName = modelName;
    }

    public String getNewCarSuggestedPrice() {
      return newCarSuggestedPrice;
    }

    public void setNewCarSuggestedPrice(String newCarSuggestedPrice) {
      this.newCarSuggestedPrice = newCarSuggestedPrice;
    }

    public String getRegionText() {
      return regionText;
    }

    public void setRegionText(String regionText) {
      this.regionText = regionText;
    }

    public String getAccidentLevelUrl() {
      return accidentLevelUrl;
    }

    public void setAccidentLevelUrl(String accidentLevelUrl) {
      this.accidentLevelUrl = accidentLevelUrl;
    }

    public String getRegisteTime() {
      return registeTime;
    }

    public void setRegisteTime(String registeTime) {
      this.registeTime = registeTime;
    }

    public float getScoreTotal() {
      return scoreTotal;
    }

    public void setScoreTotal(float scoreTotal) {
      this.scoreTotal = scoreTotal;
    }

    public String getScoreTotalUrl() {
      return scoreTotalUrl;
    }

    public void setScoreTotalUrl(String scoreTotalUrl) {
      this.scoreTotalUrl = scoreTotalUrl;
    }

    public String getSeriesName() {
      return seriesName;
    }

    public void setSeriesName(String seriesName) {
      this.seriesName = seriesName;
    }

    public String getVin() {
      return vin;
    }

    public void setVin(String vin) {
      this.vin = vin;
    }
  }

  /**
   * Base facts section. hasLoan and isAccident are int flags that read 0 until set, and isAccident
   * is not tied to any accident count in the detection results. tradeNum and mortgageNum are
   * Strings, so using them as numbers needs parsing and a null check.
   */
  public static class AucsBaseInfoVoBean implements Serializable {
    private String accidentDes;
    private String appointCityText;
    private String bodyStructure;
    private String carBak;
    private String carCode;
    private String color;
    private String engineModel;
    private String env;
    private String factoryMonth;
    private int hasLoan;
    private int isAccident;
    private String lastTradeTime;
    private String useType;

    private String ownerType;

    private String tradeNum;
    private String mortgageNum;

    public String getOwnerType() {
      return ownerType;
    }

    public void setOwnerType(String ownerType) {
      this.ownerType = ownerType;
    }

    public String getTradeNum() {
      return tradeNum;
    }

    public void setTradeNum(String tradeNum) {
      this.tradeNum = tradeNum;
    }

    public String getMortgageNum() {
      return mortgageNum;
    }

    public void setMortgageNum(String mortgageNum) {
      this.mortgageNum = mortgageNum;
    }

    public String getAccidentDes() {
      return accidentDes;
    }

    public void setAccidentDes(String accidentDes) {
      this.accidentDes = accidentDes;
    }

    public String getAppointCityText() {
      return appointCityText;
    }

    public void setAppointCityText(String appointCityText) {
      this.appointCityText = appointCityText;
    }

    public String getBodyStructure() {
      return bodyStructure;
    }

    public void setBodyStructure(String bodyStructure) {
      this.bodyStructure = bodyStructure;
    }

    public String getCarBak() {
      return carBak;
    }

    public void setCarBak(String carBak) {
      this.carBak = carBak;
    }

    public String getCarCode() {
      return carCode;
    }

    public void setCarCode(String carCode) {
      this.carCode = carCode;
    }

    public String getColor() {
      return color;
    }

    public void setColor(String color) {
      this.color = color;
    }

    public String getEngineModel() {
      return engineModel;
    }

    public void setEngineModel(String engineModel) {
      this.engineModel = engineModel;
    }

    public String getEnv() {
      return env;
    }

    public void setEnv(String env) {
      this.env = env;
    }

    public String getFactoryMonth() {
      return factoryMonth;
    }

    public void setFactoryMonth(String factoryMonth) {
      this.factoryMonth = factoryMonth;
    }

    public int getHasLoan() {
      return hasLoan;
    }

    public void setHasLoan(int hasLoan) {
      this.hasLoan = hasLoan;
    }

    public int getIsAccident() {
      return isAccident;
    }

    public void setIsAccident(int isAccident) {
      this.isAccident = isAccident;
    }

    public String getLastTradeTime() {
      return lastTradeTime;
    }

    public void setLastTradeTime(String lastTradeTime) {
      this.lastTradeTime = lastTradeTime;
    }

    public String getUseType() {
      return useType;
    }

    public void setUseType(String useType) {
      this.useType = useType;
    }
  }
}
