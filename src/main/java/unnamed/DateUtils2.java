/*
 * Turns a count of seconds into a zero-padded "minutes:seconds" string.
 */
package unnamed;

public class DateUtils2 {

    /**
     * 秒数格式化为 "分:秒"，都补足两位，例如 65 秒为 "01:05"。
     */
    public static String formatDuration(int seconds) {
        // Minutes are not capped at 59: 3725 seconds gives 62 minutes and 5 seconds, so "62:05".
        int minutes = seconds / 60;
        int rest = seconds % 60;
        return (minutes < 10 ? "0" + minutes : String.valueOf(minutes)) + ":"
                + (rest < 10 ? "0" + rest : String.valueOf(rest));
    }
}
