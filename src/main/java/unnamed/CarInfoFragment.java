/*
 * Edits the vehicle-licence details of one inspection order and persists them when the page
 * pauses. The host DetectingTabActivity supplies the order, the report data and their stores, so
 * these objects are shared with the other tabs. On setup, initViews fills the widgets from the
 * order and report and builds the first four photo slots. While the user edits, focus-loss
 * listeners, date pickers, the option popup and the brand/series screens write into the shared
 * objects. onPause then copies every field back into both records and saves them. onResume
 * re-reads the report so that changes made elsewhere are shown again.
 */
package unnamed;

import androidx.core.content.ContextCompat;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.rennevel.aldalor.R;
import com.rennevel.aldalor.core.model.CarBrandBean;
import com.rennevel.aldalor.core.model.CarModeBean;
import com.rennevel.aldalor.core.model.DetectOrderBean;
import com.rennevel.aldalor.core.model.ResultDetectReportDataBean;
import com.rennevel.aldalor.core.model.ResultImageModel;
import com.rennevel.aldalor.core.widget.CheckedEditText;
import com.rennevel.aldalor.module.car.SelectCarBrandActivity;
import com.rennevel.aldalor.module.car.SelectCarSeriesActivity;
import com.rennevel.aldalor.module.detect.detectbegin.CarInfoTakePictureView;
import com.rennevel.aldalor.module.detect.detectbegin.DetectingTabActivity;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class CarInfoFragment extends BaseFragment implements OnClickListener {

	// region ViewModels

	private RadioGroup drivingLicenseGroup;
	/**
	 * Scrap-date row; updateScrapTime shows it only when the use type is 3 or 5.
	 */
	private FrameLayout scrapTimeLayout;
	private TextView scrapTimeTitle;
	private TextView scrapTimeText;
	private CheckedEditText carNoEdit;
	private TextView drivingOwnerTitle;
	private CheckedEditText drivingOwnerEdit;
	private TextView cjhTitle;
	private CheckedEditText vinEdit;
	private TextView engineNoTitle;
	private CheckedEditText engineNoEdit;
	private FrameLayout registerDateLayout;
	private TextView recordDateTitle;
	private TextView registerDateText;
	private FrameLayout inspectionLayout;
	private TextView inspectionTitle;
	private TextView inspectionText;
	private CheckedEditText colorEdit;
	private FrameLayout natureLayout;
	private TextView natureText;
	private LinearLayout brandLayout;
	private TextView brandText;
	private LinearLayout modelLayout;
	private TextView modelText;
	private CarInfoTakePictureView pictureView;

	// endregion

	private List<String> natureOptions;
	/**
	 * Host activity, cast in onAttach; the order, report data and stores all come from it.
	 */
	private DetectingTabActivity detectActivity;
	// region Stores and Models

	private DetectOrderRepository detectOrderStore;
	private ResultDetectReportDao reportDataStore;
	private ResultImageDao2 imageModelStore;
	private DetectOrderBean detectOrder;
	private ResultDetectReportDataBean reportData;

	// endregion

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Fails with ClassCastException if this fragment is placed in any other activity, because
		// everything later relies on the host's shared objects.
		detectActivity = (DetectingTabActivity) activity;
	}

	@Override
	protected View createView(LayoutInflater inflater) {
		// No parent is passed, so the root view is returned unattached.
		return inflater.inflate(R.layout.fragment_carinfo_tab_xsz, null);
	}

	@Override
	protected void initListeners() {
		// The option list is in resource order, so an option's index plus one is the stored
		// use-type or nature id, as onClick and saveData expect.
		String[] regNatureArray = getResources().getStringArray(R.array.syxz_spinner);
		natureOptions = Arrays.asList(regNatureArray);

		// initViews reads these shared objects directly, so they must be set before it runs.
		detectOrder = detectActivity.getDetectOrder();
		reportData = detectActivity.getReportData();

		detectOrderStore = detectActivity.getDetectOrderDao();
		reportDataStore = detectActivity.getReportDataDao();
		imageModelStore = detectActivity.getImageDao();
	}

	@Override
	protected void initViews(View view) {
		// 车辆图片控件
		pictureView = (CarInfoTakePictureView) view.findViewById(R.id.car_ssz_view);

		drivingLicenseGroup = (RadioGroup) view
				.findViewById(R.id.radio_car_driving);
		carNoEdit = (CheckedEditText) view.findViewById(R.id.edit_car_no);
		drivingOwnerTitle = (TextView) view.findViewById(R.id.tx_xsz_own);
		drivingOwnerEdit = (CheckedEditText) view
				.findViewById(R.id.edit_xsz_own);
		cjhTitle = (TextView) view.findViewById(R.id.car_cjh_title_tv);
		vinEdit = (CheckedEditText) view.findViewById(R.id.edit_car_cjh);
		engineNoTitle = (TextView) view
				.findViewById(R.id.car_engine_no_title_tv);
		engineNoEdit = (CheckedEditText) view
				.findViewById(R.id.edit_car_engine_no);
		registerDateLayout = (FrameLayout) view
				.findViewById(R.id.flayout_car_djrq);
		recordDateTitle = (TextView) view
				.findViewById(R.id.record_date_title_tv);
		registerDateText = (TextView) view.findViewById(R.id.tx_car_djrq);
		inspectionLayout = (FrameLayout) view.findViewById(R.id.flayout_car_nshg);
		inspectionTitle = (TextView) view.findViewById(R.id.car_nshg_title_tv);
		inspectionText = (TextView) view.findViewById(R.id.tx_car_nshg);
		colorEdit = (CheckedEditText) view.findViewById(R.id.edit_car_color);
		natureLayout = (FrameLayout) view.findViewById(R.id.flayout_car_syxz);
		natureText = (TextView) view.findViewById(R.id.tx_car_syxz);
		brandLayout = (LinearLayout) view.findViewById(R.id.select_brand_li);
		brandText = (TextView) view.findViewById(R.id.brand_tv);
		modelLayout = (LinearLayout) view.findViewById(R.id.select_carmodel_li);
		modelText = (TextView) view.findViewById(R.id.car_model_tv);
		scrapTimeLayout = (FrameLayout) view.findViewById(R.id.flayout_car_qzbfrq);
		scrapTimeTitle = (TextView) view.findViewById(R.id.qzbfrq_title_tv);
		scrapTimeText = (TextView) view.findViewById(R.id.tx_car_qzbfrq);

		brandText.setText(detectOrder.getCarBrand());
		modelText.setText(detectOrder.getCarModel());
		colorEdit.setText(TextUtils.isEmpty(detectOrder.getColor()) ? "" : detectOrder.getColor());
		// -1 leaves the group unchecked. Otherwise value 1 checks the first button, 0 the second,
		// and any other value the third; the group listener applies the inverse mapping.
		if (reportData.getDrivingLicense() != -1) {
			if (reportData.getDrivingLicense() == 0) {
				RadioButton btnTemp = (RadioButton) drivingLicenseGroup.getChildAt(1);
				btnTemp.setChecked(true);
			} else if (reportData.getDrivingLicense() == 1) {
				RadioButton btnLocal = (RadioButton) drivingLicenseGroup.getChildAt(0);
				btnLocal.setChecked(true);
			} else {
				RadioButton btnPhoto = (RadioButton) drivingLicenseGroup.getChildAt(2);
				btnPhoto.setChecked(true);
			}
		}
		// Runs even when nothing is checked, so for -1 the title flags and the scrap row are set
		// to their non-1 state.
		updateLicenseTitles(reportData.getDrivingLicense());
		updateScrapTime(reportData.getDrivingLicense(), reportData.getUsetype());

		registerDateText.setText(TextUtils.isEmpty(reportData.getRegisteTime()) ? "" : reportData.getRegisteTime());
		engineNoEdit.setText(TextUtils.isEmpty(reportData.getEngineNo()) ? "" : reportData.getEngineNo());
		vinEdit.setText(TextUtils.isEmpty(reportData.getVin()) ? "" : reportData.getVin());

		String[] regNatureArray = getResources().getStringArray(R.array.syxz_spinner);
		// natureId is 1-based and 0 means unset. For example, natureId 3 shows regNatureArray[2].
		if (detectOrder.getNatureId() != 0) {
			String nature = regNatureArray[detectOrder.getNatureId() - 1];
			natureText.setText(nature);
		}

		inspectionText.setText(reportData.getInspectionOverTime());

		// Needs pictureView and detectOrder, so it must come after the lookups and the order fetch
		// above.
		loadImageModels();
	}

	@Override
	protected void initData() {
		registerDateLayout.setOnClickListener(this);
		natureLayout.setOnClickListener(this);
		inspectionLayout.setOnClickListener(this);
		modelLayout.setOnClickListener(this);
		brandLayout.setOnClickListener(this);
		scrapTimeLayout.setOnClickListener(this);
		engineNoEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Commits the engine number to reportData only when focus leaves the field and the
				// text differs from the stored value.
				if (!hasFocus) { // 发动机号失去焦点
					if (!reportData.getEngineNo().equals(engineNoEdit.getText().toString())) {
						reportData.setEngineNo(engineNoEdit.getText().toString());
					}
				}
			}
		});
		vinEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) { // vin码失去焦点
					if (!reportData.getVin().equals(vinEdit.getText().toString())) {
						reportData.setVin(vinEdit.getText().toString());
					}
				}
			}
		});

		drivingOwnerEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) { // 所有人失去焦点
					if (!reportData.getDrivingOwner().equals(drivingOwnerEdit.getText().toString())) {
						reportData.setDrivingOwner(drivingOwnerEdit.getText().toString());
					}
				}
			}
		});
		drivingLicenseGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Buttons are matched by position rather than id: first child maps to 1, second to
				// 0, any other to 2.
				if (group.getChildAt(0).getId() == checkedId) {
					reportData.setDrivingLicense(1);
				} else if (group.getChildAt(1).getId() == checkedId) {
					reportData.setDrivingLicense(0);
				} else {
					reportData.setDrivingLicense(2);
				}
                // Refreshes the title flags and the scrap row at once, so the required markers
                // follow the new licence choice.
                updateLicenseTitles(reportData.getDrivingLicense());
                updateScrapTime(reportData.getDrivingLicense(), reportData.getUsetype());
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs first so that images replaced elsewhere are reloaded before the view is refreshed.
		checkReportUpdate();
		if (firstResume) {
			// Installs the car-number length check. firstResume starts true and is set true again
			// below, so this runs on every resume.
			setupCarNoFocus();
		}
		firstResume = true;
		// 更新详细单子数据
		registerDateText.setText(TextUtils.isEmpty(reportData.getRegisteTime()) ? "" : reportData.getRegisteTime());
		// Text fields are overwritten from reportData on every resume, so values set by other tabs
		// or screens appear here.
		engineNoEdit.setText(TextUtils.isEmpty(reportData.getEngineNo()) ? "" : reportData.getEngineNo());
		vinEdit.setText(TextUtils.isEmpty(reportData.getVin()) ? "" : reportData.getVin());
		carNoEdit.setText(TextUtils.isEmpty(reportData.getCarNo()) ? "" : reportData.getCarNo());
		drivingOwnerEdit.setText(TextUtils.isEmpty(reportData.getDrivingOwner()) ? "" : reportData.getDrivingOwner());

		// Redraws the photo slots, for example after a picture was taken while this page was
		// paused.
		if (pictureView != null) {
			pictureView.refreshViewData();
		}
	}

	private void setupCarNoFocus() {
		carNoEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) { // 失去焦点
					// Counts bytes in the platform charset (UTF-8 on Android), not characters. A
					// plate of one CJK character plus six ASCII characters is 3 + 6 = 9 bytes and
					// passes; 11 bytes shows the toast. The text is kept either way.
					if (carNoEdit.getText().toString().getBytes().length > 10) {
						ToastUtil.show("号牌号码有误！", AppGlobals.getContext());
					}
				}
			}
		});
	}

	/**
	 * Read by onResume to decide whether to attach the car-number listener.
	 */
	private boolean firstResume = true;

	/**
	 * Builds the photo slots keyed 0–3 from value ids 10000–10003. A saved image from
	 * imageModelStore is used when present; otherwise a blank model is created for this order,
	 * with its caption, type 2 and photo kind.
	 */
	private void loadImageModels() {
		ImageResultList results = new ImageResultList();
		// 只取 前4个
		SparseArray<ResultImageModel> images = new SparseArray<>(4);
		// The slot index is valueID minus 10000, so value id 10002 goes to slot 2.
		for (int i = 10000; i < 10004; i++) {
			int valueID = i;
			int index = valueID - 10000; // 10000开始
			// 照片ID 前 2 个 original；后 2 个 copy
			ResultImageModel image = imageModelStore.findByDidAndValueId(
					detectOrder.getDid(), valueID); // 查询当前项下的图片信息
			// A stored image keeps its saved fields; for 10003, isRequired is forced to 0 here as
			// well, matching the blank-model case below.
			if (image != null) { // 1，如果有,现赋值给结果列表
				if ((valueID == 10003) || (valueID == 10005)
						|| (valueID == 10006)) {
					// 设为不必填
					image.setIsRequired(0);
				}
				images.put(index, image);
			} else { // 2，如果没有保存数据，提取从配置项做基础数据
				// A new model carries the order's did and car number so it can later be matched
				// back to this order.
				image = new ResultImageModel();
				image.setCarNo(detectOrder.getCarNo());
				image.setDid(detectOrder.getDid());
				image.setValueId(valueID);

				// Switches on i, which equals valueID, so each of the four ids gets its own
				// caption and photo kind.
				switch (i) {
					case 10000:
						image.setMs(getString(R.string.zj_xsz_zy_zm));// 行驶证照片正页
						image.setType(2);
						image.setKind(PhotoType.DRIVING_LICENSE.getCode());
						break;
					case 10001:
						image.setMs(getString(R.string.zj_xsz_zy_bm));// 驾驶证照片正页
						image.setType(2);
						image.setKind(PhotoType.DRIVERS_LICENSE.getCode());
						break;
					case 10002:
						image.setMs(getString(R.string.zj_xsz_fy_zm));// 行驶证照片副页
						image.setType(2);
						image.setKind(PhotoType.COPY_DRIVING_LICENSE.getCode());
						break;
					case 10003:
						image.setMs(getString(R.string.zj_xsz_fy_bm));// 驾驶证照片副页
						image.setType(2);
						image.setKind(PhotoType.COPY_DRIVERS_LICENSE.getCode());
						image.setIsRequired(0); // 驾驶证副页不是必填的
						break;
				}
				images.put(index, image);
			}
		}
		// The whole set is handed over before the picture view is bound and redrawn, so the view
		// always renders all four slots.
		results.setImages(images);
		// 照片显示详情
		pictureView.setBaseImageModels(results);
		pictureView.bindPictureHelper(getActivity(), this, detectOrder);
		pictureView.refreshViewData();
	}

	/** 选择品牌车系回传值 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Dispatch is on resultCode, not requestCode: 1 is a brand pick and 2 is a series pick.
		// Anything else, such as the 10 sent by CarInfoPagerFragment, goes to the picture view.
		switch (resultCode) {
			// A new brand clears series and type ids and names, because they belong to the old
			// brand.
			case 1: {
				CarBrandBean bean = (CarBrandBean) intent.getSerializableExtra("carbrand");
				detectOrder.setCarBrandId(bean.getId());
				detectOrder.setCarBrand(bean.getName());
				brandText.setText(detectOrder.getCarBrand());
				modelText.setText("");
				detectOrder.setCarModelId(0);
				detectOrder.setCarModel("");
				detectOrder.setCarTypeId(0);
				detectOrder.setCarType("");
			}
			break;
			// A new series clears only the type, and leaves the brand as it is.
			case 2: {
				CarModeBean bean = (CarModeBean) intent.getSerializableExtra("CarSeries");
				detectOrder.setCarModelId(bean.getId());
				detectOrder.setCarModel(bean.getName());
				modelText.setText(detectOrder.getCarModel());
				detectOrder.setCarTypeId(0);
				detectOrder.setCarType("");
			}
			break;
			// Photo results are handled entirely by pictureView, with requestCode passed through
			// unchanged.
			default: {
				// 获取图片回调
				pictureView.handleActivityResult(requestCode, resultCode, intent);
			}
		}
	}

	@Override
	public void onClick(View v) {
		StatService2.logViewClick(v);
		switch (v.getId()) {
			case R.id.flayout_car_djrq:
				showDatePicker(registerDateText.getText().toString(), new OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						// Month is stored 1-based and without zero padding. For example, year
						// 2020, monthOfYear 2 and day 5 gives "2020-3-5", which showDatePicker can
						// parse back.
						String dateStr = year + "-" + (monthOfYear+1) + "-" + dayOfMonth ;
						registerDateText.setText(dateStr);
						reportData.setRegisteTime(dateStr);
					}
				});
				break;
			case R.id.flayout_car_syxz:
				String oldValue = natureText.getText().toString();
				// With nothing chosen yet, the popup preselects the option whose text equals the
				// fixed string above; if none matches, oldValue stays empty.
				if (TextUtils.isEmpty(oldValue)) {
					for (String option : natureOptions) {
						if (option.equals("家庭用车")) oldValue = option;
					}
				}
				OptionPopup
						.show(getActivity().getWindow().getDecorView(), oldValue, natureOptions,
								new PopupListeners.OptionSelectListener() {
									@Override
									public void onOptionSelected(String option) {
										natureText.setText(option);
										// Stores the chosen option's 1-based index as the use
										// type, then re-checks whether the scrap row should be
										// shown.
										for (int i = 0; i < natureOptions.size(); i++) {
											if (natureOptions.get(i).equals(option)) {
												reportData.setUsetype(i + 1);
												break;
											}
										}
                                        updateScrapTime(reportData.getDrivingLicense(), reportData.getUsetype());
									}
								});
				break;
			case R.id.flayout_car_nshg:
				showDatePicker(inspectionText.getText().toString(), new OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						String dateStr = year + "-" + (monthOfYear+1) + "-" + dayOfMonth ;
						inspectionText.setText(dateStr);
						reportData.setInspectionOverTime(dateStr);
					}
				});
				break;
			case R.id.select_brand_li: // 品牌
				Intent car_bran = new Intent(getActivity(), SelectCarBrandActivity.class);
				startActivityForResult(car_bran, 1);
				break;
			case R.id.select_carmodel_li: // 车系
				// A series can only be picked within a brand, so a brand id of 0 stops here with a
				// toast.
				if (detectOrder.getCarBrandId() == 0) {
					ToastUtil.show("请先选择品牌再选择车系", AppGlobals.getContext());
					return;
				}
				Intent car_model = new Intent(getActivity(), SelectCarSeriesActivity.class);
				car_model.putExtra("brandId", detectOrder.getCarBrandId());
				startActivityForResult(car_model, 2);
				break;
			case R.id.flayout_car_qzbfrq: // 强制报废日期
				showDatePicker(scrapTimeText.getText().toString(), new OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						String dateStr = year + "-" + (monthOfYear+1) + "-" + dayOfMonth ;
						scrapTimeText.setText(dateStr);
						reportData.setScrapTime(dateStr);
					}
				});
				break;
		}
	}

	/**
	 * Copies the widget text into detectOrder first, then fills reportData from detectOrder.
	 * Because of this order, car number, colour and use type are identical in both records before
	 * the two stores are updated.
	 */
	private void saveData() {
		detectOrder.setCarNo(carNoEdit.getText().toString().trim());
		detectOrder.setColor(colorEdit.getText().toString().trim());
		// If the shown text matches no option, for example when it is empty, natureId keeps its
		// previous value.
		String nature = natureText.getText().toString();
		for (int i = 0; i < natureOptions.size(); i++) {
			if (natureOptions.get(i).equals(nature)) {
				detectOrder.setNatureId(i + 1);
				break;
			}
		}

        // Brand, series and type are taken from detectOrder, where onActivityResult keeps them;
        // the report itself holds no widget for them.
        reportData.setDid(detectOrder.getDid());
        reportData.setCarNo(detectOrder.getCarNo());
        reportData.setBrandId(detectOrder.getCarBrandId());
        reportData.setBrandName(detectOrder.getCarBrand());
        reportData.setSeriesId(detectOrder.getCarModelId());
        reportData.setSeriesName(detectOrder.getCarModel());
        reportData.setModelId(detectOrder.getCarTypeId());
        reportData.setModelName(detectOrder.getCarType());
        reportData.setEngineNo(engineNoEdit.getText().toString().trim());
        reportData.setVin(vinEdit.getText().toString().trim());
        reportData.setColor(detectOrder.getColor());
        reportData.setUsetype(detectOrder.getNatureId());
        reportData.setDrivingOwner(drivingOwnerEdit.getText().toString()
                .trim());

        detectOrderStore.update(detectOrder);
        reportDataStore.update(reportData);
        Logger.info("行驶证数据更新完成>>>>");
	}

	@Override
	public void onPause() {
		// Saves before calling super, so edits are persisted whenever the page stops being active,
		// even when the user simply moves to another tab.
		saveData();
		super.onPause();
	}

	/**
	 * Opens a themed date picker that starts on the date in dateString, or on today when that date
	 * is unusable.
	 */
	private void showDatePicker(String dateString, OnDateSetListener listener) {
		int year = 0;
		int month = 0;
		int day = 0;
		// Splits on "-": "2020-3-15" gives year 2020, month 2 (zero-based) and day 15. Any part
		// that is not a number makes Integer.parseInt throw NumberFormatException.
		if (dateString != null && !dateString.equals("")) {
			String[] birth = dateString.split("-");
			for (int i = 0; i < birth.length; i++) {
				if (i == 0) {
					year = Integer.parseInt(birth[0]);
				} else if (i == 1) {
					month = Integer.parseInt(birth[1]) - 1;
				} else if (i == 2) {
					day = Integer.parseInt(birth[2]);
				}
			}
		}

		// An empty string, a year before 1900, or a missing day all fall back to the current date
		// from a Calendar in the CHINA locale.
		if (year < 1900 || day == 0) {
			Calendar calendar = Calendar.getInstance(Locale.CHINA);
			year = calendar.get(Calendar.YEAR);
			month = calendar.get(Calendar.MONTH);
			day = calendar.get(Calendar.DAY_OF_MONTH);
		}

		DatePickerDialog dialog = new DatePickerDialog(getActivity(),
				R.style.Theme_activity_dialog, listener, year, month, day);
		dialog.show();
		// Called after show(), presumably because the picker's internal views must exist before
		// the divider can be hidden and recoloured.
		hideDatePickerDivider(dialog);
		setDividerColor(dialog, R.color.top_title_bg);
	}

	@Override
	public void onDestroy() {
		// Releases the picture view's images before the fragment is torn down.
		if (pictureView != null) {
			pictureView.releaseImages();
		}
		super.onDestroy();
	}
	/** 检查报告自审是否更新了行驶证 */
	public void checkReportUpdate() {
		// Reloads the photos once when the host's hasCarInfoTab flag is set, then clears the flag
		// so later resumes do not reload them again.
		if (detectActivity != null) {
			if (detectActivity.hasCarInfoTab) {
				loadImageModels();
				detectActivity.hasCarInfoTab = false;
				Logger.debug("报告自审 更新行驶证");
			} else {
				Logger.debug("报告自审 不用更新行驶证");
			}
		}
	}

	/**
	 * Licence value 1 puts the flag icon on the five title labels; any other value removes it.
	 */
	private void updateLicenseTitles(int drivingLicense) {
		if (drivingLicense == 1) {
			setIconVisible(recordDateTitle, true);
			setIconVisible(engineNoTitle, true);
			setIconVisible(cjhTitle, true);
			setIconVisible(inspectionTitle, true);
			setIconVisible(drivingOwnerTitle, true);
		} else {
			setIconVisible(recordDateTitle, false);
			setIconVisible(engineNoTitle, false);
			setIconVisible(cjhTitle, false);
			setIconVisible(inspectionTitle, false);
			setIconVisible(drivingOwnerTitle, false);
		}
	}

	private void setIconVisible(TextView text, boolean visible) {
		Drawable iconDrawable = null;
		if (visible) {
			// setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum
			// size here; without bounds the icon would not be drawn.
			iconDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.flags_icon);
			iconDrawable.setBounds(0, 0, iconDrawable.getMinimumWidth(),
					iconDrawable.getMinimumHeight());
			text.setCompoundDrawablePadding(5);
		}
		// A null drawable clears any icon set earlier on the right side.
		text.setCompoundDrawables(null, null, iconDrawable, null);
	}

	private void updateScrapTime(int drivingLicense, int useType) {
		// The scrap row is shown only for use types 3 and 5. Inside that row, the title flag
		// follows the same licence-equals-1 rule as updateLicenseTitles.
		if (useType == 3 || useType == 5) {
			scrapTimeLayout.setVisibility(View.VISIBLE);
			scrapTimeText.setText(TextUtils.isEmpty(reportData.getScrapTime()) ? "" : reportData.getScrapTime());
			if (drivingLicense == 1) {
				setIconVisible(scrapTimeTitle, true);
			} else {
				setIconVisible(scrapTimeTitle, false);
			}
		} else {
			scrapTimeLayout.setVisibility(View.GONE);
		}
	}
}
