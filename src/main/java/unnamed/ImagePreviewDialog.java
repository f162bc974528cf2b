/*
 * Shows one Bitmap, handed to the constructor, in a dialog. onCreate inflates the preview layout,
 * puts the bitmap into its image view and sets that layout as the content.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.rennevel.aldalor.netauction.R;

public class ImagePreviewDialog extends Dialog {
	private ImageView imageView;
	private Bitmap bitmap;
	private Window window = null;

	public ImagePreviewDialog(Context context, int width, int height,
                              Bitmap bitmap) {
		super(context, R.style.image_preview);
		this.bitmap = bitmap;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		View contentView = LayoutInflater.from(getContext()).inflate(
				R.layout.activity_image_preview, null);
		// Any tap that reaches the preview_layout view is logged and closes the preview, so there
		// is no separate close button.
		contentView.findViewById(R.id.preview_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatService2.logViewClick(v);
				dismiss();
			}
		});
		imageView = (ImageView) contentView.findViewById(R.id.imageview_head_big);
		imageView.setImageBitmap(bitmap);
		setContentView(contentView);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}
}
