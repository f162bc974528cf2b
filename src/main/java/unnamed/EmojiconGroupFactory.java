/*
 * Builds one big-expression emoji group once, when the class loads, from two parallel resource
 * arrays; with both arrays empty, the group holds an empty list but still gets its icon and type.
 */
package unnamed;

import com.easemob.easeui.domain.EaseEmojicon;
import com.easemob.easeui.domain.EaseEmojiconGroupEntity;
import com.rennevel.aldalor.netauction.R;

import java.util.Arrays;

public class EmojiconGroupFactory {

    // 表情资源数组，当前为空
    private static int[] emojiIcons = new int[]{
    };
    private static int[] emojiBigIcons = new int[]{
    };

    /**
     * Declared after the arrays so that they are already set when buildGroup runs during class
     * initialisation.
     */
    private static final EaseEmojiconGroupEntity group = buildGroup();

    private static EaseEmojiconGroupEntity buildGroup(){
        EaseEmojiconGroupEntity groupEntity = new EaseEmojiconGroupEntity();
        EaseEmojicon[] singleEmojiconList = new EaseEmojicon[emojiIcons.length];
        for(int i = 0; i < emojiIcons.length; i++){
            // Entry i is named "示例" plus i+1 and gets the code "em" plus 1001+i, e.g. em1001 for
            // the first entry; emojiBigIcons needs at least as many entries as emojiIcons.
            singleEmojiconList[i] = new EaseEmojicon(emojiIcons[i], null, EaseEmojicon.Type.BIG_EXPRESSION);

            singleEmojiconList[i].setBigIcon(emojiBigIcons[i]);
            singleEmojiconList[i].setName("示例" + (i+1));
            singleEmojiconList[i].setIdentityCode("em" + ((1000+i+1)));
        }
        groupEntity.setEmojiconList(Arrays.asList(singleEmojiconList));
        groupEntity.setIcon(R.drawable.ee_2);
        groupEntity.setType(EaseEmojicon.Type.BIG_EXPRESSION);

        return groupEntity;
    }

    public static EaseEmojiconGroupEntity getGroup(){
        return group;
    }


}
