/*
 * Runs a dialog where the buyer sets a business city and two environmental standards for vehicles
 * moved in, one for same-province and one for out-of-province vehicles, then saves them.
 * loadSettings fetches the stored values, maps each code string back to its label, then may open
 * the dialog. The city comes from a reused address picker through onAddressSelected, and the
 * standards from two wheel dialogs. Each choice updates the fields and rechecks whether all three
 * values are set, which enables submit. submit sends the city id and both codes, and on success
 * swaps the dialog for a summary.
 */
package unnamed;

import androidx.appcompat.app.AlertDialog;
import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.common.WheelBottomDialog;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.XianQianModel;
import com.aldalor.netauction.core.widget.address.model.City;
import com.aldalor.netauction.core.widget.address.model.County;
import com.aldalor.netauction.core.widget.address.model.Province;
import com.aldalor.netauction.core.widget.address.model.Street;
import com.aldalor.netauction.setting.SettingActivity;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class GuideHelper extends BaseUserContext implements AddressSelectListener {
    /**
     * Stays empty until a city is picked or loaded; submit remains disabled while it is empty.
     */
    private String managementCityId = "";
    private String managementCityName = "";
    private String managementProvinceName;
    /**
     * Holds the code string sent to the server, one entry of levelCodes; localLabel holds the
     * matching display text.
     */
    private String localStandard; // 本省
    private String outStandard; // 省外
    private String localLabel; // 本省
    private String outLabel; // 省外

    public GuideHelper(Context context, Activity fragmentManager) {
        super(context, fragmentManager);
    }

    /**
     * Parallel to levelLabels by index: each code lists the levels allowed under that label, so
     * index 1 (国五及以上) sends 5,6,10. Click handlers index one array with the other's position, so
     * both must keep the same order and length.
     */
    final static String[] levelCodes = {"6,10", "5,6,10", "4,5,6,10", "3,4,5,6,10", "2,3,4,5,6,10", "1,2,3,4,5,6,10"};
    final static List<String> levelLabels = Arrays.asList("国六", "国五及以上", "国四及以上", "国三及以上", "国二及以上", "国一及以上");
    /**
     * The setting dialog on screen; submit closes it on success.
     */
    private AlertDialog dialog;

    /**
     * 设置鲜牵
     */
    private void showSettingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.custom_dialog);
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_xianqian, null);
        builder.setView(layout);

        // 注册城市
        TextView tvRegisterCityName = (TextView) layout.findViewById(R.id.tv_register_city);
        // Kept in fields because onAddressSelected and updateSubmitEnabled use them after this
        // method returns.
        cityView = (TextView) layout.findViewById(R.id.tv_manage_city);
        final TextView envInnerView = (TextView) layout.findViewById(R.id.tv_env_inside); // 本省
        final TextView envOuterView = (TextView) layout.findViewById(R.id.tv_env_outer); // 省外
        submitButton = (TextView) layout.findViewById(R.id.tv_submit); // 确定

        tvRegisterCityName.setText(AccountManager.getInstance().getUser().getCityName());
        // 选中经营地
        applyLabel(localLabel, envInnerView);
        applyLabel(outLabel, envOuterView);
        applyLabel(managementCityName, cityView);

        final WheelBottomDialog localDialog = new WheelBottomDialog(getActivity(), levelLabels);
        localDialog.setTitle("选择经营地迁入环保标准(本省车源)");

        final WheelBottomDialog outDialog = new WheelBottomDialog(getActivity(), levelLabels);
        outDialog.setTitle("选择经营地迁入环保标准(省外车源)");

        if (!TextUtils.isEmpty(outLabel)) {
            int selectedIndex = levelLabels.indexOf(outLabel);

            outDialog.setSelectedIndex(selectedIndex);
        }

        localDialog.setItemClickListener(new WheelBottomDialog.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String text) {
                applyLabel(text, envInnerView);
                // The wheel position indexes levelLabels, so the same position picks the code.
                // Choosing only updates the fields; nothing is sent until submit.
                localStandard = levelCodes[position];
                localLabel = text;
                localDialog.setSelectedIndex(position); // 记住最后一次选择的内容

                updateSubmitEnabled();
            }
        });

        outDialog.setItemClickListener(new WheelBottomDialog.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String label) {
                applyLabel(label, envOuterView);
                outStandard = levelCodes[position];
                outLabel = label;
                outDialog.setSelectedIndex(position); // 记住最后一次选择的内容
                // 检查是否可以设置
                updateSubmitEnabled();

            }
        });
        cityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.logViewClick(v);
                showAddressPicker();
            }
        });
        envInnerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.logViewClick(v);
                // Reselects the stored label each time the wheel opens, so it opens on the current
                // choice.
                if (!TextUtils.isEmpty(localLabel)) {
                    int selectedIndex = levelLabels.indexOf(localLabel);
                    localDialog.setSelectedIndex(selectedIndex);
                }
                localDialog.show();
            }
        });
        envOuterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.logViewClick(v);
                if (!TextUtils.isEmpty(outLabel)) {
                    int selectedIndex = levelLabels.indexOf(outLabel);
                    outDialog.setSelectedIndex(selectedIndex);
                }
                outDialog.show();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.logViewClick(v);
                submit();
            }
        });

        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        // Back closes it only on the settings screen, and a tap outside never closes it.
        dialog.setCancelable(getActivity() instanceof SettingActivity);
        // Runs once after setup, so the button starts disabled unless loaded values already fill
        // all three fields.
        updateSubmitEnabled();
        // Any exception from show is swallowed, leaving no dialog on screen.
        try {
            dialog.show();
        } catch (Exception e) {
            // 忽略显示异常
        }
    }

    private TextView cityView;
    private TextView submitButton;

    /**
     * For an empty label the view is left untouched, keeping its placeholder text and colour. A
     * set label also gets the dark text colour.
     */
    private void applyLabel(String label, TextView textView) {
        if (!TextUtils.isEmpty(label)) {
            textView.setText(label);
            textView.setTextColor(0xFF3C4346);
        }
    }

    /**
     * Enables submit only when the city id and both codes are non-empty. It is called after every
     * choice and once when the dialog opens.
     */
    private void updateSubmitEnabled() {
        if (!TextUtils.isEmpty(managementCityId)
                && !TextUtils.isEmpty(localStandard)
                && !TextUtils.isEmpty(outStandard)) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    private void showSuccessDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.custom_dialog);
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_xianqian_setting_sucess, null);
        builder.setView(layout);

        TextView tvContent = (TextView) layout.findViewById(R.id.tv_content);

        // Passes four arguments to the success string: province-city, an underlined sentence
        // naming both labels, then each label again. Html.fromHtml turns the u tags into
        // underlining.
        tvContent.setText(Html.fromHtml(String.format(getContext().getString(R.string.xianqian_success),
                managementProvinceName + "-" + managementCityName,
                "<u>外地车源为省内" + localLabel + "车源和省外" + outLabel + "车源</u>",
                localLabel, outLabel)));

        View confirmView = layout.findViewById(R.id.ll_confirm);

        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        // Stretches the dialog to full width, with height fitting its content.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.logViewClick(v);
                dialog.dismiss();
            }
        });
        try {
            dialog.show();
        } catch (Exception e) {
            // 忽略显示异常
        }
    }

    private AddressPicker addressPicker;

    private void showAddressPicker() {
        // The picker is built once and reused, so it keeps its last selection, and defaults are
        // applied only on this first build.
        if (addressPicker != null) {
            addressPicker.show();
            return;
        }
        addressPicker = new AddressPicker(getActivity());
        addressPicker.setSelectListener(this);
        addressPicker.setTextSize(14);
        addressPicker.setConfirmColor(R.color.blue_FF0097E0);
        addressPicker.setLineColor(com.rennevel.aldalor.R.color.blue_FF0D9CE1);
        addressPicker.setCancelColor(com.rennevel.aldalor.R.color.black_FF3F4649);
        if (!TextUtils.isEmpty(managementProvinceName)) {
            Province p = null;
            City c = null;
            // For a nationwide (全国) province name, the city name fills both levels. Otherwise both
            // names are passed when a city name exists; with no city name the picker gets null
            // defaults.
            if (managementProvinceName.contains("全国")) {
                p = new Province();
                p.name = managementCityName;
                c = new City();
                c.name = managementCityName;
            } else if (!TextUtils.isEmpty(managementCityName)) {
                p = new Province();
                p.name = managementProvinceName;
                c = new City();
                c.name = managementCityName;
            }

            addressPicker.setDefaultAddress(p, c, null, null);
        }
        addressPicker.show();

    }

    @Override
    public void onAddressSelected(Province province, City city, County county, Street street) {
        // The most specific level picked becomes the business location: the city if one was
        // chosen, else the province. With neither, the earlier values stay. The id is stored as
        // text, so id 310 becomes "310".
        if (city != null) {
            managementCityName = city.name;
            managementCityId = city.id + "";
        } else if (province != null) {
            managementCityName = province.name;
            managementCityId = province.id + "";
        } else {
            //canceled
        }

        // The province name is kept even when only a province was chosen; the success text and
        // picker defaults read it.
        if (province != null) {
            managementProvinceName = province.name;
        }

        applyLabel(managementCityName, cityView);
        updateSubmitEnabled();

        // Closes the picker after every selection it reports.
        if (addressPicker != null) {
            addressPicker.dismiss();
        }
    }

    public void loadSettings() {
        BuyerApi.getInstance().queryMigrateByBuyerId("", new ResponseCallback<Result<XianQianModel>>() {
            @Override
            public void onResult(Result<XianQianModel> data) {
                loadingDialog.dismiss();
                if (data.getResultCode() == 0 && data.getResultData() != null) {
                    // Every field is overwritten from the response before showSettingDialog reads
                    // them.
                    XianQianModel model = data.getResultData();
                    managementCityId = model.getManagementCity();
                    managementCityName = model.getManagementCityName();
                    managementProvinceName = model.getManagementProvinceName();

                    localStandard = model.getLocalProvinceStandard();
                    // Reset first, so an empty or unknown code leaves the label empty. The loop
                    // matches the whole code string, so 4,5,6,10 gives index 2, 国四及以上.
                    localLabel = "";
                    if (!TextUtils.isEmpty(localStandard)) {
                        for (int i = 0; i < levelCodes.length; i++) {
                            if (levelCodes[i].equals(localStandard)) {
                                if (i >= 0 && i < levelLabels.size()) {
                                    localLabel = levelLabels.get(i);
                                    break;
                                }
                            }
                        }
                    }

                    outStandard = model.getOutProvinceStandard();
                    outLabel = "";
                    if (!TextUtils.isEmpty(outStandard)) {
                        for (int i = 0; i < levelCodes.length; i++) {
                            if (levelCodes[i].equals(outStandard)) {
                                if (i >= 0 && i < levelLabels.size()) {
                                    outLabel = levelLabels.get(i);
                                    break;
                                }
                            }
                        }
                    }

                    // Opens the dialog when the server's confirm flag is 1, or on the settings
                    // screen regardless; otherwise only the fields are loaded.
                    if (model.getConfirm() == 1 || getActivity() instanceof SettingActivity) {
                        showSettingDialog();
                    }
                } else {
                    // A non-zero code, or code 0 with no data, goes to the shared error handler
                    // and opens no dialog.
                    TextFormatter.handleResultError(data, getContext());
                }
            }

            @Override
            public void onStart() {
                loadingDialog.show();
            }

            @Override
            public void onError(Throwable e, int code, String msg) {
                // Network errors only close the loading dialog; nothing is shown here.
                loadingDialog.dismiss();
            }
        });
    }

    private void submit() {
        // Sends the current city id and both codes; the button is clickable only when all three
        // are set.
        BuyerApi.getInstance().addOrReplaceMigrate("", managementCityId, localStandard, outStandard,
                new ResponseCallback<Result<Map>>() {
                    @Override
                    public void onResult(Result<Map> data) {
                        loadingDialog.dismiss();
                        if (data.getResultCode() == 0) {
                            // Closes the setting dialog before the summary opens, so only one is
                            // on screen.
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            showSuccessDialog();
                        } else {
                            // On failure the setting dialog stays open, so the buyer can try
                            // again.
                            TextFormatter.handleResultError(data, getContext());
                        }
                    }

                    @Override
                    public void onStart() {
                        loadingDialog.show();
                    }

                    @Override
                    public void onError(Throwable e, int code, String msg) {
                        loadingDialog.dismiss();
                    }
                });
    }
}
