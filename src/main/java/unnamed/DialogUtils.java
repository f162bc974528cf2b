/*
 * Static helpers used by the application screens. They format and mask strings (dates, phone
 * numbers, card numbers), shrink an image and save it as JPEG, fill an address label, and build
 * several small dialogs. Each dialog builder makes a plain Dialog with no title and a transparent
 * background, inflates a layout, sets up its buttons and then shows it. Where a button exists, its
 * tap is logged through StatService2.logViewClick before the dialog is dismissed and any caller
 * listener runs. None of the methods keep state between calls.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.credit.model.CreditPreInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DialogUtils {
	/**
	 * 如果是长期则返回长期，如果是日期的话给加-位置：4,7
	 **/
	public static String formatDateWithDashes(String val) {
		//是否长期
		if(TextUtils.equals(val, "长期")) return val;
		// Needs at least six characters, and null fails here. The second insert index counts the
		// dash already added: "12345678" becomes "1234-5678" and then "1234-56-78".
		StringBuilder sb = new StringBuilder(val);
		sb.insert(4,"-");
		sb.insert(7,"-");
		return sb.toString();
	}

	public static boolean isNotAfterToday(String val){
		// Empty input counts as not after today, while the long-term marker counts as after it.
		if (StringUtils.isEmpty(val)) {
			return true;
		}
		if (TextUtils.equals(val, "长期")) {
			return false;
		}
		Date day = new Date();
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
		String today = df.format(day);
		// Both values are yyyyMMdd digit strings, so comparing them as integers matches their
		// calendar order. Text that is not digits throws NumberFormatException.
		return Integer.parseInt(val) > Integer.parseInt(today) ? false : true;
	}
	/**
	 * 将手机号脱敏处理
	 * @param phone 手机号
	 */
	public static String maskPhoneNumber(String phone) {
		StringBuilder s = new StringBuilder();
		if (!TextUtils.isEmpty(phone)) {
			// Up to 11 characters, indices 3 to 6 are masked: "abcdefghijk" becomes "abc****hijk".
			// Longer input has indices 6 to 13 masked, so an 18-character value keeps its first
			// six and last four characters. Null or empty input gives "".
			if (phone.length() <= 11) {
				for (int i = 0; i < phone.length(); i++) {
					char c = phone.charAt(i);
					if (i >= 3 && i <= 6) {
						s.append('*');
					} else {
						s.append(c);
					}
				}
			} else {
				for (int i = 0; i < phone.length(); i++) {
					char c = phone.charAt(i);
					if (i >= 6 && i <= 13) {
						s.append('*');
					} else {
						s.append(c);
					}
				}
			}
		}
		return s.toString();
	}

	/**
	 * 保留首字符，第2到第17个字符用*号代替
	 */
	public static String maskFromSecondChar(String text) {
		if (TextUtils.isEmpty(text)) {
			return "";
		}
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// Example: "abcde" becomes "a****". An 18-character value keeps only its first and
			// last characters.
			if (i >= 1 && i <= 16) {
				s.append('*');
			} else {
				s.append(c);
			}
		}
		return s.toString();
	}

	/**
	 * 除最后四位，其他字符用*号代替
	 */
	public static String maskExceptLast4(String text) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// The lower bound always holds, so only the position check matters: "abcdefgh" becomes
			// "****efgh". Text of four characters or fewer comes back unchanged.
			if (i >= 0 && i < text.length() - 4) {
				s.append('*');
			} else {
				s.append(c);
			}
		}
		return s.toString();
	}

	/**
	 * 保留前三位和后四位，中间用****代替
	 */
	public static String maskCardNumber(String cardNo) {
		// Null, or four characters or fewer, gives "". For example, "abcdefghij" becomes
		// "abc****ghij".
		if (cardNo == null || cardNo.length() <= 4) {
			return "";
		}
		return cardNo.substring(0, 3) + "****" + cardNo.substring(cardNo.length() - 4, cardNo.length());
	}

	/**
	 * is M
	 */
	public static boolean isAtLeastMarshmallow() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
	}

	public static String getCreditLabel(SingleWheelPopup popup, String item){

		// Empty input returns "" without touching the popup. Otherwise the popup adapter maps the
		// item to its sub-data value.
		if(TextUtils.isEmpty(item)) return "";

		String val = popup.getAdapter().getSubDataForData(item);
		return val;
	}
	/**
	 * 按采样率解码图片，以JPEG质量70保存到外部存储，失败时返回原路径
	 */
	public static String compressImageToFile(String imgPath,String cachePath){

		new File(imgPath).getPath();
		Bitmap image = DialogUtils.decodeSampledBitmap(imgPath);
		File saveFile =null;
		// cachePath is appended directly to the external storage root, so it should start with
		// "/". Without it, the default file name is used.
		if(TextUtils.isEmpty(cachePath)){
			saveFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/apt_img.jpg");
		}else{
			saveFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + cachePath);
		}
		try {
			// An existing file is deleted before writing. Otherwise its parent directories are
			// created so the stream can open.
			if (!saveFile.exists()) {
				saveFile.getParentFile().mkdirs();
			}else{
				saveFile.delete();
			}
			FileOutputStream outputStream = new FileOutputStream(saveFile);
			try {
				// If decoding failed and image is null, this call throws inside the try, and the
				// catch returns the original path instead of a saved copy.
				Logger.log("test",image.getByteCount()+"");
				image.compress(Bitmap.CompressFormat.JPEG, 70, outputStream);
			} finally {
				outputStream.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return imgPath;
		}
		return saveFile.getPath();
	}
	private static Bitmap decodeSampledBitmap(String imgPath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true; // 设置成了true,不占用内存，只获取bitmap宽高
		BitmapFactory.decodeFile(imgPath, options); // 读取图片长宽
		options.inSampleSize = calculateInSampleSize(options, 1080, 1920); // 设置缩放比例
		options.inJustDecodeBounds = false;// 这里一定要将其设置回false，因为之前我们将其设置成了true
		// RGB_565 stores 2 bytes per pixel and no alpha, half of ARGB_8888. That suits a JPEG,
		// which keeps no transparency anyway.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap bitmap = BitmapFactory.decodeFile(imgPath, options);
		return bitmap;
	}
	private static int calculateInSampleSize(BitmapFactory.Options options,
											 int width, int height) {
		int inSampleSize = 1;
		int originWidth = options.outWidth;
		int originHeight = options.outHeight;
		// Picks the largest power of two that keeps both halved dimensions at or above the target.
		// Example: a 4320x7680 image gives halves of 2160 and 3840. Both pass at 1 and at 2, then
		// fail at 4 (540 < 1080), so the result is 4 and the decoded image is 1080x1920. Images
		// already within 1080x1920 keep 1.
		if (originWidth > width || originHeight > height) {
			int halfHeight = originHeight / 2;
			int halfWidth = originWidth / 2;
			while (halfWidth / inSampleSize >= width
					&& halfHeight / inSampleSize >= height) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}
	/**
	 * 拼接地区文字显示在标签上，拼接的代码存入标签的tag，并设置详细地址
	 */
	public static void bindInfoText(String amount, String address1, String address2,String street,String firstAddress, String secondAddress, String streetText, TextView arealabel, EditText detailAddress){
		// The label text is amount plus the two address parts, joined by spaces, and it is only
		// replaced when the result is non-empty. The tag holds firstAddress with the second part
		// and streetText joined the same way.
		if (!TextUtils.isEmpty(address1)) {
			amount += " " +address1;
		}
		if (!TextUtils.isEmpty(address2)) {
			amount += " " +address2;
		}
		if(!TextUtils.isEmpty(amount)){
			arealabel.setText(amount);
		}
		if (!TextUtils.isEmpty(secondAddress)) {
			firstAddress += " " +secondAddress;
		}
		if (!TextUtils.isEmpty(streetText)) {
			firstAddress += " " +streetText;
		}
		if(!TextUtils.isEmpty(firstAddress)){
			arealabel.setTag(firstAddress);
		}
		// street is written even when it is empty, which clears detailAddress; only null skips it.
		if (street != null && detailAddress != null) {
			detailAddress.setText(street);
		}
	}

	public static void dismissSafely(Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public static String getCreditType() {
		CreditPreInfo preInfo = AppContext.getInstance().getCreditPreInfo();
		if (preInfo != null) {
			return preInfo.getType();
		}
		// Gives "" when AppContext holds no credit pre-info.
		return "";
	}

	/**
	 * 弹出短信发送弹框
	 */
	public static void showSmsDialog(final Context context, String number, String content) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialog.setCanceledOnTouchOutside(false);

		LayoutInflater inflater = LayoutInflater.from(context);
		View dialogLayout = inflater.inflate(R.layout.dialog_custom, null);
		Button verifySmsBtn = (Button) dialogLayout.findViewById(R.id.send_btn);
		final EditText numberEt = (EditText) dialogLayout.findViewById(R.id.sms_et);
		numberEt.setText(number);
		final TextView contentEt = (TextView) dialogLayout.findViewById(R.id.sms_content_tv);
		// Html.fromHtml renders any markup in content, but the message sent later is the
		// TextView's plain text.
		contentEt.setText(Html.fromHtml(content));

		verifySmsBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatService2.logViewClick(v);
				Intent sendToRealvalIntent = new Intent();
				sendToRealvalIntent.setAction(Intent.ACTION_SENDTO);
				// The number is read when the button is tapped, so edits the user makes in the
				// field are used. The SENDTO intent with an smsto: URI and an sms_body extra hands
				// the message to the device's SMS app.
				String addrString = "smsto:" + numberEt.getText().toString();
				Uri addrUri = Uri.parse(addrString);
				sendToRealvalIntent.setData(addrUri);
				sendToRealvalIntent.putExtra("sms_body", contentEt.getText().toString());
				context.startActivity(sendToRealvalIntent);
				dialog.dismiss();
			}
		});
		dialog.setContentView(dialogLayout);
		dialog.show();
	}

	/**
	 * 显示错误弹窗
	 */
	public static Dialog showErrorDialog(Context context) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialog.setCanceledOnTouchOutside(false);
		// The layout's buttons get no handlers here, so the caller uses the returned dialog to
		// close it.
		dialog.setContentView(R.layout.dialog_error);
		dialog.show();
		return dialog;
	}

	/**
	 * 申请失败弹窗
	 */
	public static void showApplyFailureDialog(Context mContext) {
		final Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialog.setCanceledOnTouchOutside(false);
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View dialogLayout = inflater.inflate(R.layout.apply_failture_dialog, null);
		dialogLayout.findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatService2.logViewClick(v);
				dialog.dismiss();
			}
		});
		dialog.setContentView(dialogLayout);
		dialog.show();
	}

	public static void showApplySuccessDialog(final Context mContext, final View.OnClickListener listener) {
		final Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialog.setCanceledOnTouchOutside(false);
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View dialogLayout = inflater.inflate(R.layout.apply_success_dialog, null);
		// With a listener, there are two buttons: cancel only dismisses, and the face-authority
		// button dismisses and then forwards the click. Without one, the button row is hidden and
		// a single confirm button and fixed tip text replace it.
		if (listener != null) {
			dialogLayout.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					StatService2.logViewClick(v);
					dialog.dismiss();
				}
			});
			dialogLayout.findViewById(R.id.face_authority).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					StatService2.logViewClick(v);
					dialog.dismiss();
					if (listener != null) {
						listener.onClick(v);
					}
				}
			});
		} else {
			dialogLayout.findViewById(R.id.button_layout).setVisibility(View.GONE);
			TextView sureButton = (TextView) dialogLayout.findViewById(R.id.sure_button);
			sureButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					StatService2.logViewClick(v);
					dialog.dismiss();
				}
			});
			sureButton.setVisibility(View.VISIBLE);
			TextView successTips = (TextView) dialogLayout.findViewById(R.id.success_tips);
			successTips.setText("尊敬的商户，您的线上资料已经填写完毕。请耐心等待审核，同时我们的线下人员会在第一时间联系您协助提供征信报告。");
		}

		dialog.setContentView(dialogLayout);
		dialog.show();
	}

	public static void showApplyTipsDialog(final Context mContext,String tips1,String tips2, final View.OnClickListener listener) {
		final Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialog.setCanceledOnTouchOutside(false);
		// Neither back nor an outside touch closes this dialog, so the ensure button is the only
		// way out.
		dialog.setCancelable(false);
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View dialogLayout = inflater.inflate(R.layout.apply_tips_dialog, null);
		TextView tipsT2 = (TextView) dialogLayout.findViewById(R.id.dialog_tips2);
		tipsT2.setText(tips2);
		Button ensureButton = (Button) dialogLayout.findViewById(R.id.ensure_btn);
		if (!TextUtils.isEmpty(tips1)) {
			TextView tipsT1 = (TextView) dialogLayout.findViewById(R.id.dialog_tips1);
			tipsT1.setVisibility(View.VISIBLE);
			tipsT1.setText(tips1);
		} else {
			tipsT2.setTextSize(15);
			tipsT2.setTextColor(mContext.getResources().getColor(R.color.black_333333));
		}
		// The title and styling are chosen by substrings of tips2, which therefore must not be
		// null. The listener branch below runs afterwards and can override the button text and
		// title set here.
		if(tips2.contains("不超过结算价的80%") || tips2.contains("支持零首付提车")) {
			dialogLayout.findViewById(R.id.tips_title).setVisibility(View.VISIBLE);
		} else if(tips2.contains("巡库")) {
			TextView tips_title = (TextView) dialogLayout.findViewById(R.id.tips_title);
			tips_title.setVisibility(View.VISIBLE);
			tips_title.setText("巡库介绍");
			tips_title.setTextSize(18);
			ensureButton.setText("我知道了");
			ensureButton.setTextSize(16);
			ensureButton.setTextColor(mContext.getResources().getColor(R.color.credit_goto_fill));
			tipsT2.setTextColor(mContext.getResources().getColor(R.color.text_sub_tmp));
		}
		if (listener != null) {
			if (tips2.contains("您的资料已经提交完成")) {
				ensureButton.setText("我知道了");
			} else if (tips2.contains("车置宝平台外")) {
				TextView tips_title = (TextView) dialogLayout.findViewById(R.id.tips_title);
				tips_title.setVisibility(View.VISIBLE);
				tips_title.setText("恭喜!");
				ensureButton.setText("我知道了");
				tipsT2.setTextSize(13);
				tipsT2.setTextColor(mContext.getResources().getColor(R.color.black_333333));
			}
		}
		ensureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatService2.logViewClick(v);
				dialog.dismiss();
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
		dialog.setContentView(dialogLayout);
		dialog.show();
	}

	public static void showSaveDialog(final Context mContext, final View.OnClickListener listener) {
		final Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialog.setCanceledOnTouchOutside(false);
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View dialogLayout = inflater.inflate(R.layout.apply_save_dialog, null);
		// The discard button finishes the host, so mContext must be an Activity or the cast throws
		// ClassCastException. The save button dismisses and then forwards the click.
		dialogLayout.findViewById(R.id.unsave_info).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						StatService2.logViewClick(v);
						((Activity) mContext).finish();
						dialog.dismiss();
					}
				});
		dialogLayout.findViewById(R.id.save_info).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatService2.logViewClick(v);
				dialog.dismiss();
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
		dialog.setContentView(dialogLayout);
		dialog.show();
	}

	public static void showCommitTipsDialog(final Context mContext, final View.OnClickListener listener){
		final Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialog.setCanceledOnTouchOutside(false);
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View dialogLayout = inflater.inflate(R.layout.commit_tips_dialog, null);
		// Uses the same button IDs as the save dialog, but here the discard button only dismisses
		// and leaves the screen open.
		dialogLayout.findViewById(R.id.unsave_info).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatService2.logViewClick(v);
				dialog.dismiss();
			}
		});
		dialogLayout.findViewById(R.id.save_info).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StatService2.logViewClick(v);
				dialog.dismiss();
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
		dialog.setContentView(dialogLayout);
		dialog.show();
	}

}
