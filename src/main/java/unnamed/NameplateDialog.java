/*
 * Centered form dialog with three text inputs, an OK button and a flag image. The constructor
 * inflates the layout and looks up every view once. Callers then read the inputs through the
 * getters, attach their own OK handler and may resize the window with setWindowSize. Tapping
 * outside does not close it.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevel.aldalor.R;

public class NameplateDialog extends Dialog {
    private TextView titleText;
    private Button okButton;
    private EditText productDataInput;// 产品数据
    private EditText allModelInput;// 整车型号
    private EditText fdjModelInput;// 发动机型号

    private ImageView flagsImage;

    public NameplateDialog(Context context, int defStyle) {
        super(context, defStyle);
        View v = LayoutInflater.from(context).inflate(R.layout.nameplate_enter_dialog, null);
        flagsImage = (ImageView) v.findViewById(R.id.img_pdata_flags);
        titleText = (TextView) v.findViewById(R.id.title_tv);
        productDataInput = (EditText) v.findViewById(R.id.edit_car_product_data);
        allModelInput = (EditText) v.findViewById(R.id.edit_car_all_model);
        fdjModelInput = (EditText) v.findViewById(R.id.edit_car_fdj_model);
        okButton = (Button) v.findViewById(R.id.ok_btn);
        setContentView(v);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Width and height go straight into the window's layout params, so they take pixels or the
     * MATCH_PARENT and WRAP_CONTENT constants; gravity is forced to center on each call.
     */
    public void setWindowSize(Context context, int width, int height) {
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = width;
        lp.height = height;
        this.getWindow().setAttributes(lp);
    }

    /**
     * The OK button has no other handler, so the dialog stays open unless this listener dismisses
     * it.
     */
    public void setOkListener(View.OnClickListener okListener) {
        okButton.setOnClickListener(okListener);
    }

    public EditText getProductDataInput() {
        return productDataInput;
    }

    public EditText getAllModelInput() {
        return allModelInput;
    }

    public EditText getFdjModelInput() {
        return fdjModelInput;
    }

    /**
     * Takes View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public void setFlagsVisibility(int visibility) {
        flagsImage.setVisibility(visibility);
    }
}
