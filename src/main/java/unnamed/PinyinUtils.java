/*
 * Converts Chinese text to lowercase, toneless pinyin with pinyin4j, one character at a time.
 * Characters in the basic CJK range are replaced by their first reading; all other characters are
 * copied unchanged, with no separator added. getFirstLetter runs the same conversion on the first
 * character only.
 */
package unnamed;

import android.text.TextUtils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 *         汉字转拼音工具类<br>
 */
public class PinyinUtils {

    /**
     * 将字符串转为拼音
     * @param chines 要转化的字符串
     */
    public static String toPinyin(String chines) {
        //创建汉字转拼音类的工具类对象
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        //设置大小写转换
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        //设置音标转换
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // Writes ü as v in the output.
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        StringBuilder sb = new StringBuilder();
        // Null, empty and the literal text "null" all give an empty string.
        if (chines != null && chines.length() > 0 && !"null".equals(chines)) {
            char[] pingyinArray = chines.trim().toCharArray();
            try {
                for (int i = 0; i < pingyinArray.length; i++) {
                    // Example: "中a国" becomes "zhongaguo", since letters pass through and syllables
                    // are joined directly.
                    if (Character.toString(pingyinArray[i]).matches("[\\u4E00-\\u9FA5]+")) {//汉字
                        String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(pingyinArray[i],format);
                        // For a character with several readings only the first is used, and a
                        // character with none is kept as is.
                        sb.append(pinyins != null && pinyins.length > 0 ? pinyins[0] : Character.toString(pingyinArray[i]));
                    }	else {//其他字符
                        sb.append(Character.toString(pingyinArray[i]));
                    }
                }
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // On a format error the text built so far is returned.
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    public static String getFirstLetter(String chinese) {
        if (TextUtils.isEmpty(chinese)) {
            return "";
        }
        // Returns the full pinyin of the first character, e.g. "中国" gives "zhong"; a leading space
        // is trimmed away, so it gives "".
        return toPinyin(String.valueOf(chinese.charAt(0)));
    }

}
