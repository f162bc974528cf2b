/*
 * Groups the constants used for inspection reports and for the payFlag bits. The DefectType values
 * name the report sections, and the other two types hold single-bit masks.
 */
package unnamed;

/**
 * 检测报告的部位分类，以及用户 payFlag（二进制串）里各位的含义。
 */
public class DefectCategory {

    /** 检测报告的部位；value 是该部位示意图的目录名（tiles/&lt;value&gt;、samples/&lt;value&gt;.jpg） */
    public enum DefectType {
        SURFACE("surface"),
        ENGINEROOM("engineroom"),
        INTERIOR("interior"),
        CHASSIS("chassis"),
        PERFORMANCE("performance"),
        FRAME("frame");

        /**
         * The directory name for this section's images, as described above.
         */
        private final String value;

        DefectType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /** payFlag 中支持的支付方式位 */
    public enum PayType {
        /** 连连（银通）快捷支付 */
        YT_PAY(0x01),
        /** QPOS 刷卡 */
        QPOS_PAY(0x02);

        /**
         * Each mask is a distinct single bit (1, 2, and 4 for MARGIN), so the flags can be
         * combined: YT_PAY plus MARGIN is 5.
         */
        private final int mask;

        PayType(int mask) {
            this.mask = mask;
        }

        public int intValue() {
            return mask;
        }
    }

    /** payFlag 中的其他权限位 */
    public static class PayFlag {
        /** 可以充值保证金 */
        public static final int MARGIN = 0x04;
    }
}
