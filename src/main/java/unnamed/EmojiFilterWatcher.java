/*
 * Keeps emoji out of an EditText. Before each change it remembers the current text, or an empty
 * string if that text already matched. After a change whose text matches, it restores the
 * remembered text, moves the cursor to the end and shows a toast. The pattern is recompiled on
 * every callback.
 */
package unnamed;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiFilterWatcher implements TextWatcher {

	private Context context;
	private String emojiPattern = "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]";
	
	private String previousText;
	private EditText editText;
	
	public EmojiFilterWatcher(Context context, EditText editText) {
		
		this.context = context;
		this.editText = editText;
	}

	@Override
	public void afterTextChanged(Editable s) {
		
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

		Pattern pattern = Pattern.compile(emojiPattern);
		Matcher matcher = pattern.matcher(s);
		if (matcher.find()) {
			// Text that already matches is never restored, so restoring falls back to clearing the
			// field.
			previousText = "";
		} else {
			previousText = s.toString();
		}
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
		Pattern pattern = Pattern.compile(emojiPattern);
		Matcher matcher = pattern.matcher(s);
		if (matcher.find()) {
			// setText fires this watcher again. The nested onTextChanged sees the restored text,
			// which holds no match, so it does not restore again.
			editText.setText(previousText);
			//设置光标在文字末尾
			editText.setSelection(editText.length());
			ToastUtils2.showToast("不支持表情输入", context);
		}
		
	}

}
