/*
 * Builds task ids of the form prefix_millis_random.
 */
package unnamed;

import java.util.Random;

public class IdGenerator {

    public static String buildTaskId(int prefix) {
        int random = randomFiveDigits();
        return prefix + "_" + System.currentTimeMillis() + "_" + random;
    }

    public static int randomFiveDigits() {
        Random r = new Random();
        // nextDouble is below 1, so the result spans 10000 to 99999; for example, 0.5 gives 45000
        // + 10000 = 55000.
        return (int) (r.nextDouble() * 90000) + 10000;
    }
}
