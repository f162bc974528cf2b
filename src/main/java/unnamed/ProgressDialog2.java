/*
 * Loading dialog whose message text can be changed while it is shown; touching outside does not
 * close it.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennevel.aldalor.R;

public class ProgressDialog2 extends Dialog {

	private Context context;
	private TextView loadingText;

	public ProgressDialog2(Context context, int theme, ViewGroup parent) {
		super(context, theme);

		this.context = context;
		// When parent is non-null, the layout is attached to it and inflate returns the parent
		// itself, which then becomes the content view; with null the layout root is used.
		View view = LayoutInflater.from(this.context).inflate(
				R.layout.progress, parent);
		loadingText = (TextView) view.findViewById(R.id.tv_loading_msg);

		this.setContentView(view);
		
		this.setCanceledOnTouchOutside(false);
	}


	public void setLoadingMessage(String message) {
		loadingText.setText(message);
	}
}
