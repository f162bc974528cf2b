/*
 * Lists inspection photo kinds, each with a numeric code and a display label. The codes fall into
 * two groups, 11 to 115 and 21 to 211.
 */
package unnamed;

// 检测照片类型及名称
public enum PhotoType {

    LEFT_DEGREES(11, "左前45度"),
    RIGHT_DEGREES(12, "右前45度"),
    CHASSIS_SIDE(13, "前侧底盘"),
    CHASSIS_REAR(14, "后侧底盘"),
    LEFT_CHASSIS(15, "左侧底盘"),
    RIGHT_CHASSIS(16, "右侧底盘"),
    REAR_SEAT(17, "后排座椅"),
    INSTRUMENT_PANEL(18, "中控台"),
    /**
     * This label and the next keep trailing spaces as part of the stored string.
     */
    IS_EAR(19, "正后方  "),
    TRUNK(110, "后备箱  "),
    MAIN_DRIVING(111, "主驾驶"),
    THE_CO_PILOT(112, "副驾驶"),
    SKYLIGHT(113, "天窗"),
    INSTRUMENT_PANEL2(114, "仪表盘"),
    NACELLE(115, "发动机舱"),
    DRIVING_LICENSE(21, "行驶证"),
    RATING_PLATE(22, "铭牌"),
    VALID_CERTIFICATE(23, "登记证第一页"),
    DRIVERS_LICENSE(24, "行驶证正本反面"),
    COPY_DRIVING_LICENSE(25, "行驶证副本正面"),
    COPY_DRIVERS_LICENSE(26, "行驶证副本反面"),
    ENVIRONMENTAL_SIGN(27, "环保标志照"),
    INSURANCE_PHOTOS(28, "保险单照片"),
    SECOND_CERTIFICATE(29, "登记证第二页"),
    THIRD_CERTIFICATE(210, "登记证第三页"),
    FOURTH_CERTIFICATE(211, "登记证第四页");

    /**
     * Only code has a getter; label is set by the constructor and is not read anywhere in this
     * enum.
     */
    private int code;
    private String label;

    PhotoType(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public int getCode() {
        return code;
    }
}
