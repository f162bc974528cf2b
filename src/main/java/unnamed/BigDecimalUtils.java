/*
 * Subtracts two doubles through their decimal string forms, so 0.3 minus 0.1 yields exactly 0.2
 * without binary rounding error.
 */
package unnamed;

import java.math.BigDecimal;

public class BigDecimalUtils {

    /**
     * 相减
     */
    public static BigDecimal subtract(double d1, double d2) {
        String dstr1 = Double.toString(d1);
        BigDecimal b1 = new BigDecimal(dstr1);
        String dstr2 = Double.toString(d2);
        BigDecimal b2 = new BigDecimal(dstr2);
        return b1.subtract(b2); // 相减
    }
}
