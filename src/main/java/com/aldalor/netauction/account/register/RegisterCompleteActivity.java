/*
 * Drives one screen that collects buyer details, ID card photos and shop photos, and then sends
 * them in one of two ways: as a full buyer profile, or in frozen mode as a re-upload of scanned ID
 * card images only. Views are bound with ButterKnife. The form is filled first from the logged-in
 * user and then from a RegisterParamter draft cached per user name. Every choice, photo and text
 * value ends up in the single registerParam object. Photo slots 0–5 map to parallel arrays of
 * buttons, clear icons and file names, and request codes encode the slot. onStop saves the draft
 * unless a full submit succeeded, which clears the cache and finishes the screen.
 */
package com.aldalor.netauction.account.register;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.welvarex.idcard.LFIDCard;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.rennevel.aldalor.netauction.R;
import com.welvarex.idcard.IDCardActivity;
import com.welvarex.utils.LFIntentTransportData;
import com.aldalor.netauction.auctionhall.filter.ChooseCityListActivity;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.Market;
import com.aldalor.netauction.core.model.RegisterParamter;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.StatusInfo;
import com.aldalor.netauction.core.model.User;
import com.aldalor.netauction.core.widget.ClearEditText;
import com.aldalor.netauction.core.widget.ToggleImageButton;
import com.aldalor.netauction.zhichedai.data.IDCardViewData;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import unnamed.BaseBottomDialog;
import unnamed.BaseRecyclerAdapter;
import unnamed.AppContext;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import unnamed.ErrorHandler;
import unnamed.BuyerApi;
import unnamed.AppUtils;
import unnamed.DensityUtils;
import unnamed.ImageUtils;
import unnamed.Md5Utils;
import unnamed.PreferenceStore;
import unnamed.ToastHelper;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.CardRecognitionMapper;
import unnamed.ScanSettings;
import unnamed.StatService2;
import unnamed.LocalBroadcastHelper;
import com.bumptech.glide.Glide;
import unnamed.FileOpener;
import unnamed.ImageLoader2;
import unnamed.PicSourcePopup;
import unnamed.RequestCallback;
import unnamed.TimingTracker;

/**
 * 买家入驻
 */
public class RegisterCompleteActivity extends BaseActionBarActivity {

    //region Fields
    private static final List<String> scaleOptions = Arrays.asList(
            "特大型（60以上）",
            "大型一档（40-60）",
            "大型二档（20-40）",
            "中一型（10-20）",
            "中二型（5-10）",
            "小型（0-5）",
            "其他");
    /**
     * The selected position in channelSourceOptions is stored 1-based (position 0 saves "1"), and
     * so is the position in the scale list above. fillFormFromParam and selectOption subtract one
     * to map a stored value back, so inserting or reordering entries changes what existing cached
     * drafts display.
     */
    private static final List<String> channelSourceOptions = Arrays.asList("工作人员拜访",
            "朋友介绍", "广告或单页宣传", "电话推广", "网络搜索");
    /**
     * operateTypeOptions differs: its position is stored 0-based as BuyerMainCar, so "0" means the
     * first entry. No offset is applied when restoring this value or preselecting it in the
     * dialog.
     */
    private static final List<String> operateTypeOptions = Arrays.asList("交易市场零售",
            "交易市场批发",
            "其他渠道零售",
            "其他渠道批发",
            "网络销售",
            "其他");
    /**
     * imageButtons, clearButtons and imageFileNames are parallel arrays filled in initForm and
     * indexed by photo slot. Slots 0 and 1 are the buyer's ID card front and back, 2 and 3 the
     * contact's, and 4 and 5 the two shop photos. Slot numbers are also the gallery request codes,
     * and slot plus 10 gives the camera codes, so all three arrays must keep the same order.
     */
    private ImageButton[] imageButtons;
    private ImageView[] clearButtons;
    private String[] imageFileNames;
    private PreferenceStore preferenceStore;
    /**
     * Preference key for the cached draft, built from the user name so each account keeps its own
     * unfinished form; without a user it stays the bare prefix.
     */
    private String cacheKey;
    /**
     * Single accumulator for everything the form sends. initDependencies replaces it wholesale
     * with a cached draft when one exists, so any value assigned before that point would be lost.
     */
    private RegisterParamter registerParam = new RegisterParamter();
    private OptionDialog buyerRoleDialog;
    private OptionDialog scaleDialog;
    private OptionDialog operateTypeDialog;
    private OptionDialog channelSourceDialog;
    private List<Market> markets;
    private ImageLoader2 imageLoader;
    private User user;
    /**
     * Set only after a successful full submit, so that onStop does not write the just-submitted
     * values back over the emptied cache.
     */
    private boolean saved;
    /**
     * Read from the "frozenType" extra. When true, the screen only re-collects ID card photos
     * through the scanner and submits them with submitIdCard.
     */
    private boolean frozenType;
    private LoadingDialog loadingDialog;
    private String userIdCardFrontUrl;
    private String userIdCardBackUrl;
    private PicSourcePopup picSourcePopup;
    /**
     * frontBase64 and backBase64 hold the scanner's card images as Base64 without line wraps. They
     * are filled only by scan results in onActivityResult, and submitIdCard refuses to run while
     * either is empty, so gallery or camera photos never satisfy it.
     */
    private String frontBase64;
    private String backBase64;
    /**
     * City id from the previous city pick. Each new pick is compared with it so that the chosen
     * market is cleared only when the city actually changes.
     */
    private String lastCityId;
    /**
     * Current city used to query markets. fillFromUser seeds it from the cached draft or from the
     * user, and each city pick replaces it.
     */
    private String cityId;
    private CardRecognitionMapper cardRecognitionMapper;
    /**
     * Recognition result for the card front only; submitIdCard checks it again against the user's
     * name and card number before uploading.
     */
    private IDCardViewData idCardData;

    @BindView(com.rennevel.aldalor.R.id.address)
    ClearEditText address;
    @BindView(R.id.clear_iccardbtn1)
    ImageView clearIccardbtn1;
    @BindView(R.id.clear_iccardbtn2)
    ImageView clearIccardbtn2;
    @BindView(R.id.contact_clear_iccardbtn1)
    ImageView contactClearIccardbtn1;
    @BindView(R.id.contact_clear_iccardbtn2)
    ImageView contactClearIccardbtn2;
    @BindView(R.id.contact_iccardTv1)
    TextView contactIccardTv1;
    @BindView(R.id.contact_iccardTv2)
    TextView contactIccardTv2;
    @BindView(R.id.contact_iccardbtn1)
    ImageButton contactIccardbtn1;
    @BindView(R.id.contact_iccardbtn2)
    ImageButton contactIccardbtn2;
    @BindView(R.id.door_photo_clear_1)
    ImageView doorPhotoClear1;
    @BindView(R.id.door_photo_clear_2)
    ImageView doorPhotoClear2;
    @BindView(R.id.et_account)
    ClearEditText etAccount;
    @BindView(R.id.et_cardNum)
    ClearEditText etCardNum;
    @BindView(R.id.et_confirm_pwd)
    ClearEditText etConfirmPwd;
    @BindView(R.id.et_contact_cardNum)
    ClearEditText etContactCardNum;
    @BindView(R.id.et_contact_name)
    ClearEditText etContactName;
    @BindView(R.id.et_contact_phone)
    ClearEditText etContactPhone;
    @BindView(R.id.et_cw)
    EditText etCw;
    @BindView(R.id.et_phone)
    ClearEditText etPhone;
    @BindView(R.id.et_pwd)
    ClearEditText etPwd;
    @BindView(R.id.et_username)
    ClearEditText etUsername;
    @BindView(R.id.iccardTv1)
    TextView iccardTv1;
    @BindView(R.id.iccardTv2)
    TextView iccardTv2;
    @BindView(R.id.iccardbtn1)
    ImageButton iccardbtn1;
    @BindView(R.id.iccardbtn2)
    ImageButton iccardbtn2;
    @BindView(R.id.imagebtn_door_photo2)
    ImageButton imagebtnDoorPhoto2;
    @BindView(R.id.imgbtn_add)
    ImageButton imgbtnAdd;
    @BindView(R.id.imgbtn_door_photo)
    ImageButton imgbtnDoorPhoto;
    @BindView(R.id.imgbtn_substract)
    ImageButton imgbtnSubstract;
    @BindView(R.id.ll_account)
    LinearLayout llAccount;
    @BindView(R.id.ll_buyer_role)
    LinearLayout llBuyerRole;
    @BindView(R.id.ll_confirm_pwd)
    LinearLayout llConfirmPwd;
    @BindView(R.id.ll_phone)
    LinearLayout llPhone;
    @BindView(R.id.ll_pwd)
    LinearLayout llPwd;
    @BindView(R.id.ll_storename)
    View llStorename;
    @BindView(R.id.ll_top)
    View llTop;
    @BindView(R.id.ll_username)
    LinearLayout llUsername;
    @BindView(R.id.marketName)
    ClearEditText marketName;
    @BindView(R.id.marketNo)
    ClearEditText marketNo;
    @BindView(R.id.operateType)
    TextView operateType;
    @BindView(R.id.register_channalsource_ll)
    LinearLayout registerChannalsourceLl;
    @BindView(R.id.register_city_ll)
    LinearLayout registerCityLl;
    @BindView(R.id.register_operateType_ll)
    LinearLayout registerOperateTypeLl;
    @BindView(R.id.register_scale_ll)
    LinearLayout registerScaleLl;
    @BindView(R.id.scale)
    TextView scale;
    @BindView(R.id.select_region)
    TextView selectRegion;
    @BindView(R.id.storeName)
    ClearEditText storeName;
    @BindView(R.id.submit)
    Button submit;
    @BindView(R.id.toggle_sync_contact)
    ToggleImageButton toggleSyncContact;
    @BindView(R.id.tv_buyer_role)
    TextView tvBuyerRole;
    @BindView(R.id.tv_channal_source)
    TextView tvChannalSource;
    @BindView(R.id.tv_complete_info_hint)
    TextView tvCompleteInfoHint;
    @BindView(R.id.tv_door_photo)
    TextView tvDoorPhoto;
    @BindView(R.id.tv_door_photo2)
    TextView tvDoorPhoto2;
    @BindView(R.id.tv_marketno_label)
    TextView tvMarketnoLabel;
    @BindView(R.id.tv_modify)
    TextView tvModify;
    @BindView(R.id.tv_sub_buyer_role)
    TextView tvSubBuyerRole;
    @BindView(R.id.view_divider_1)
    View viewDivider1;
    @BindView(R.id.view_divider_2)
    View viewDivider2;
    @BindView(R.id.view_divider_3)
    View viewDivider3;
    @BindView(R.id.view_divider_4)
    View viewDivider4;
    @BindView(R.id.view_divider_5)
    View viewDivider5;
    @BindView(R.id.view_divider_6)
    View viewDivider6;
    @BindView(R.id.view_divider_7)
    View viewDivider7;
    @BindView(R.id.ll_more)
    LinearLayout ll_more;
    //endregion

    ToggleImageButton.OnCheckedChangeListener contactSyncListener = new ToggleImageButton.OnCheckedChangeListener() {
        // Checking the toggle mirrors the user's own name, phone, card number and stored ID card
        // image URLs into the contact section and locks those inputs; unchecking empties and
        // unlocks them. Both branches also set WithFzr, which validateContactFields reads to
        // decide whether contact card photos are required. resetContactSync detaches this listener
        // before unchecking, so the clearing branch does not run in that case.
        @Override
        public void onCheckedChanged(ToggleImageButton image, boolean isChecked) {
            if (isChecked) {
                etContactName.setText(user.getContacts());
                etContactPhone.setText(user.getPhone());
                etContactCardNum.setText(user.getContactCard());
                imageLoader.loadImage(userIdCardFrontUrl, contactIccardbtn1, 0, 0, 0);
                imageLoader.loadImage(userIdCardBackUrl, contactIccardbtn2, 0, 0, 0);
                etContactName.setEnabled(false);
                etContactPhone.setEnabled(false);
                etContactCardNum.setEnabled(false);
                contactIccardbtn1.setEnabled(false);
                contactIccardbtn2.setEnabled(false);
                etContactName.setClearIconVisible(false);
                etContactPhone.setClearIconVisible(false);
                etContactCardNum.setClearIconVisible(false);
                contactClearIccardbtn1.setVisibility(View.INVISIBLE);
                contactClearIccardbtn2.setVisibility(View.INVISIBLE);

                // Marks the contact as synced and copies the buyer's card file paths into the
                // contact path fields, so a cached draft restores the contact images consistently
                // with the toggle.
                registerParam.setWithFzr("1");
                registerParam.setCardConactFrontPath(registerParam.getCardFrontPath());
                registerParam.setCardContactReversePath(registerParam.getCardReversePath());
            } else {
                etContactName.setText("");
                etContactPhone.setText("");
                etContactCardNum.setText("");
                etContactName.setEnabled(true);
                etContactPhone.setEnabled(true);
                etContactCardNum.setEnabled(true);
                contactIccardbtn1.setEnabled(true);
                contactIccardbtn2.setEnabled(true);

                // Removing the drawables matters because validation tests getDrawable() on these
                // buttons to decide whether contact card photos were supplied.
                contactIccardbtn1.setImageDrawable(null);
                contactIccardbtn2.setImageDrawable(null);

                contactClearIccardbtn1.setVisibility(View.INVISIBLE);
                contactClearIccardbtn2.setVisibility(View.INVISIBLE);

                registerParam.setCardConactFrontPath(null);
                registerParam.setCardContactReversePath(null);

                registerParam.setWithFzr("0");
            }
        }

    };

    /**
     * Launches the screen with the frozen flag set as requested; a null caller is ignored. Use
     * start for the default, non-frozen form.
     */
    public static void startWithFrozenType(Activity from, boolean frozenType) {
        if (from == null) {
            return;
        }

        Intent intent = new Intent(from, RegisterCompleteActivity.class);
        intent.putExtra("frozenType", frozenType);
        from.startActivity(intent);
    }

    /**
     * Launches without any extra, which onCreate reads as frozenType false.
     */
    public static void start(Activity from) {
        if (from == null) {
            return;
        }

        Intent intent = new Intent(from, RegisterCompleteActivity.class);
        from.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_complete_layout);

        // The user and the frozen flag must be read before the title is set, because the title
        // depends on both: "实名认证" when info is completed or frozen, otherwise "完善信息".
        user = AppContext.getInstance().getUser();
        frozenType = getIntent().getBooleanExtra("frozenType", false);

        setTitleBar(isInfoCompleted() || frozenType ? "实名认证" : "完善信息", 0, null, 0);
        ButterKnife.bind(this);

        // Order matters here. initDependencies loads the cached draft into registerParam before
        // initForm fills the views from it. bindListeners comes last, so the sync toggle and the
        // market watcher do not react to the programmatic filling.
        initDependencies();
        initForm();
        bindListeners();

        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    /**
     * Completion state 1 counts as fully completed. State 2 is checked separately by
     * isInfoPartiallyCompleted, and a null user counts as neither.
     */
    private boolean isInfoCompleted() {
        return user != null && user.getInfoHasCompleted() == 1;
    }

    /**
     * Builds the helpers and restores the draft. When the store returns null for the key, the
     * fresh RegisterParamter created with the field stays in place.
     */
    private void initDependencies() {
        imageLoader = ImageLoader2.create(getContext());
        loadingDialog = new LoadingDialog(this, R.style.CustomProgressDialog, null);

        cacheKey = "register_complete_info_";
        if (user != null) {
            cacheKey = "register_complete_info_" + user.getUserName();
            userIdCardFrontUrl = user.getIdCardFrontUrl();
            userIdCardBackUrl = user.getIdCardBackUrl();
        }

        preferenceStore = new PreferenceStore(this);
        RegisterParamter parameter = preferenceStore.get(cacheKey, RegisterParamter.class);
        if (parameter != null) {
            registerParam = parameter;
        }

        cardRecognitionMapper = new CardRecognitionMapper();
    }

    /**
     * Sets up the photo arrays, the source picker and the four option dialogs, then fills the
     * views: user data first, then the cached draft, which can overwrite the same fields. Finally
     * it picks one of three layouts. Frozen mode shows a red re-upload hint and hides the buyer
     * rows. Info state 2 shows the hint and the extra section and hides the top section. Otherwise
     * only the top section is shown.
     */
    private void initForm() {
        imageButtons = new ImageButton[]
                {iccardbtn1, iccardbtn2, contactIccardbtn1, contactIccardbtn2, imgbtnDoorPhoto, imagebtnDoorPhoto2};
        clearButtons = new ImageView[]
                {clearIccardbtn1, clearIccardbtn2, contactClearIccardbtn1, contactClearIccardbtn2, doorPhotoClear1, doorPhotoClear2};
        imageFileNames = new String[]
                {"iccard1.png", "iccard2.png", "contatct_iccard1.png", "contatct_iccard2.png", "store_image.png", "business_image.png"};

        // Picker callback; the popup's index is the photo slot set by the button that opened it.
        // Gallery picks use the slot itself as the request code (0–5), and camera shots use slot
        // plus 10 (10–15). onActivityResult reverses this: for example, the second shop photo
        // taken with the camera uses code 15 and the file "business_image.png".
        picSourcePopup = new PicSourcePopup(this, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                switch (v.getId()) {
                    case R.id.btn_pick_photo:
                        try {
                            // A device may have no handler for ACTION_PICK; that case is reported
                            // with a toast instead of crashing.
                            startActivityForResult(
                                    new Intent().setType("image/*")
                                            .setAction(Intent.ACTION_PICK),
                                    picSourcePopup.getIndex());
                        } catch (ActivityNotFoundException localActivityNotFoundException) {
                            ToastHelper.showToast("相册不可用", getContext());
                        }

                        break;
                    case R.id.btn_take_photo:
                        // The camera needs its output file up front. The file name is fixed per
                        // slot, so a new shot overwrites the previous one for that slot.
                        String filename = imageFileNames[picSourcePopup.getIndex()];
                        String filePath = getIccardFilePath(filename);

                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                FileOpener.getUriForFile(getContext(), new File(filePath)));
                        if (AppUtils.isIntentAvailable(getContext(), intent)) {
                            startActivityForResult(intent, picSourcePopup.getIndex() + 10);
                        } else {
                            ToastHelper.showToast("相机不可用");
                        }
                        break;

                    default:
                        break;
                }
            }
        });

        createBuyerRoleDialog();
        createScaleDialog();
        createOperateTypeDialog();
        createChannelSourceDialog();
        fillFromUser();

        // The subtract button starts disabled and is enabled by the first add. The user type is
        // always reset to 0 here to match the "专业" labels set next, so whatever type the cached
        // draft held is replaced.
        imgbtnSubstract.setEnabled(false);
        registerParam.setUserType(0);

        tvBuyerRole.setText("专业");
        tvSubBuyerRole.setText("(个体、企业商户拿车源)");
        fillFormFromParam();

        if (isFrozen()) {
            llTop.setVisibility(View.VISIBLE);
            tvCompleteInfoHint.setVisibility(View.VISIBLE);
            tvCompleteInfoHint.setText("身份证照片不正确或图片模糊，请点击照片重新上传正确的身份证照片");
            tvCompleteInfoHint.setTextColor(Color.RED);
            ll_more.setVisibility(View.GONE);
            hideBuyerFields();
        } else if (isInfoPartiallyCompleted()) {
            llTop.setVisibility(View.GONE);
            tvCompleteInfoHint.setVisibility(View.VISIBLE);
            ll_more.setVisibility(View.VISIBLE);
        } else {
            llTop.setVisibility(View.VISIBLE);
            tvCompleteInfoHint.setVisibility(View.GONE);
            ll_more.setVisibility(View.GONE);
        }
    }

    /**
     * Used only in frozen mode. Hides the role, account, password, confirm-password and phone rows
     * together with their dividers.
     */
    private void hideBuyerFields() {
        llBuyerRole.setVisibility(View.GONE);
        viewDivider1.setVisibility(View.GONE);
        llAccount.setVisibility(View.GONE);
        viewDivider2.setVisibility(View.GONE);
        llPwd.setVisibility(View.GONE);
        viewDivider3.setVisibility(View.GONE);
        llConfirmPwd.setVisibility(View.GONE);
        viewDivider4.setVisibility(View.GONE);
        llPhone.setVisibility(View.GONE);
        viewDivider7.setVisibility(View.GONE);
    }

    private boolean isFrozen() {
        return frozenType;
    }

    /**
     * The market field works both as a button and as a text box. Touching it requests focus and
     * returns false, so the click still reaches onViewClicked, which queries markets for the city.
     * The watcher is attached only after the form has been filled.
     */
    private void bindListeners() {
        toggleSyncContact.setOnCheckedChangeListener(contactSyncListener);
        marketName.setFocusable(true);
        marketName.setFocusableInTouchMode(true);
        marketName.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When focus is lost, the field switches back to non-typing mode (TYPE_NULL,
                // clickable). It stays a normal text input only when both the visible text and the
                // typed backup name are non-empty.
                if (!hasFocus) {
                    if (TextUtils.isEmpty(marketName.getText())
                            || TextUtils.isEmpty(registerParam.getBuyerMarketBak())) {
                        marketName.setClickable(true);
                        marketName.setLongClickable(true);
                        marketName.setInputType(InputType.TYPE_NULL);
                    } else {
                        marketName.setClickable(false);
                        marketName.setLongClickable(false);
                        marketName.setFocusable(true);
                        marketName.setFocusableInTouchMode(true);
                        marketName.setInputType(InputType.TYPE_CLASS_TEXT);
                    }

                }
            }
        });

        marketName.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                marketName.requestFocus();
                return false;
            }
        });

        marketName.addTextChangedListener(new FieldTextWatcher(marketName));

    }

    /**
     * Returns the absolute path of a per-slot image file. With external storage mounted it uses
     * the app's "iccard" external files directory, creating it if needed; otherwise it warns and
     * falls back to the internal cache directory. The camera writes here and onActivityResult
     * reads the same name back, so both sides must use the same file name for a slot.
     */
    private String getIccardFilePath(String filename) {
        File file;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            file = new File(getExternalFilesDir("iccard") + File.separator);

            if (!file.exists()) {
                file.mkdirs();
            }
        } else {
            ToastHelper.showToast("sd卡不存在", getApplicationContext());
            file = new File(getCacheDir().getAbsolutePath());
        }

        return new File(file, filename).getAbsolutePath();
    }

    /**
     * The role dialog lists "个人" first and "专业" second. Picking position 0 stores user type 1 and
     * hides the store name and the extra section; picking position 1 stores type 0. The stored
     * type is therefore 1 minus the list position, which onViewClicked inverts when preselecting.
     */
    private void createBuyerRoleDialog() {
        List<String> options = Arrays.asList("个人-(个人、家庭买车)", "专业-(个体、企业商户拿车源)");

        OptionAdapter adapter = new OptionAdapter(RegisterCompleteActivity.this, options);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<String>() {

            @Override
            public void onItemClick(View view, final int position, final String option) {
                buyerRoleDialog.dismiss();

                if (position == 0) {
                    ll_more.setVisibility(View.GONE);
                    registerParam.setUserType(1);
                    tvBuyerRole.setText("个人");
                    tvSubBuyerRole.setText("(个人、家庭买车)");
                    llStorename.setVisibility(View.GONE);
                } else {
                    llStorename.setVisibility(View.VISIBLE);
                    registerParam.setUserType(0);
                    tvBuyerRole.setText("专业");
                    tvSubBuyerRole.setText("(个体、企业商户拿车源)");
                }

            }

            @Override
            public boolean onItemLongClick(View view, int position, String t) {
                return false;
            }
        });

        buyerRoleDialog = createBottomDialog("买家角色", adapter);
    }

    private void createScaleDialog() {
        OptionAdapter adapter = new OptionAdapter(this, scaleOptions);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<String>() {

            @Override
            public void onItemClick(View view, final int position, final String option) {
                scaleDialog.dismiss();
                // Stored 1-based, so picking the third entry saves "3". The label takes the option
                // string and, through setTextAndColor, the content colour.
                registerParam.setBuyerScale(String.valueOf(position + 1));
                setTextAndColor(scale, option);
            }

            @Override
            public boolean onItemLongClick(View view, int position, String t) {
                return false;
            }
        });

        scaleDialog = createBottomDialog("经营规模", adapter);
    }

    private void createOperateTypeDialog() {
        OptionAdapter adapter = new OptionAdapter(this, operateTypeOptions);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<String>() {

            @Override
            public void onItemClick(View view, int position, String option) {
                // Stored 0-based, so the first entry saves "0", unlike the scale and channel
                // source values.
                registerParam.setBuyerMainCar("" + position);
                operateTypeDialog.dismiss();
                setTextAndColor(operateType, option);
            }

            @Override
            public boolean onItemLongClick(View view, int position, String t) {
                return false;
            }
        });

        operateTypeDialog = createBottomDialog("经营类型", adapter);
    }

    private void createChannelSourceDialog() {
        OptionAdapter adapter = new OptionAdapter(this, channelSourceOptions);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<String>() {

            @Override
            public void onItemClick(View view, int position, final String option) {
                channelSourceDialog.dismiss();
                // Stored 1-based like the scale, so selectOption and fillFormFromParam subtract
                // one for this dialog too.
                registerParam.setBuyerChannelSource(String.valueOf(position + 1));
                setTextAndColor(tvChannalSource, option);
            }

            @Override
            public boolean onItemLongClick(View view, int position, String t) {
                return false;
            }
        });

        channelSourceDialog = createBottomDialog("渠道来源", adapter);
    }

    /**
     * Runs only with a logged-in user. Locks the account and phone fields to the user's values,
     * then resolves the city, preferring a region saved in the draft over the user's own city.
     * Writing cityId back keeps the draft's region set for later market queries and submission.
     */
    private void fillFromUser() {
        if (user != null) {
            etAccount.setFocusable(false);
            etAccount.setEnabled(false);
            etAccount.setText(user.getUserName());

            setTextAndColor(selectRegion, user.getCityName());
            etPhone.setText(user.getPhone());
            registerParam.setBuyerMobile(user.getPhone());
            etPhone.setEnabled(false);

            etPhone.setClearIconVisible(false);
            etAccount.setClearIconVisible(false);

            if (!TextUtils.isEmpty(registerParam.getBuyerRegion())) {
                cityId = registerParam.getBuyerRegion();
            } else {
                cityId = user.getCity();
            }

            registerParam.setBuyerRegion(cityId);
        }
    }

    /**
     * Restores each field from the draft, skipping empty values so that user data set earlier
     * stays. In frozen mode, the name, card number, city, store name and card front and back
     * images are forced to the user's stored values and locked, regardless of the draft.
     */
    private void fillFormFromParam() {
        if (registerParam != null) {
            setTextIfNotEmpty(etAccount, registerParam.getBuyerUserName());
            etAccount.setClearIconVisible(false);

            setTextIfNotEmpty(etPwd, registerParam.getPwdBak());
            etPwd.setClearIconVisible(false);

            setTextIfNotEmpty(etConfirmPwd, registerParam.getPwdBak());
            etConfirmPwd.setClearIconVisible(false);

            setTextIfNotEmpty(etUsername, registerParam.getBuyerContacts());

            if (isFrozen()) {
                etUsername.setText(user.getContacts());
                etUsername.setEnabled(false);
                etUsername.setFocusable(false);
            }

            etUsername.setClearIconVisible(false);

            setTextIfNotEmpty(etPhone, registerParam.getBuyerMobile());
            etPhone.setClearIconVisible(false);

            setTextIfNotEmpty(etCardNum, registerParam.getBuyerContactCard());

            if (isFrozen()) {
                etCardNum.setText(user.getContactCard());
                etCardNum.setEnabled(false);
                etCardNum.setFocusable(false);
            }

            etCardNum.setClearIconVisible(false);

            setTextIfNotEmpty(etContactName, registerParam.getBuyerContactMan());
            etContactName.setClearIconVisible(false);

            setTextIfNotEmpty(etContactPhone, registerParam.getBuyerContactManMobile());
            etContactPhone.setClearIconVisible(false);

            setTextIfNotEmpty(address, registerParam.getBuyerAddress());
            address.setClearIconVisible(false);

            setTextIfNotEmpty(marketNo, registerParam.getBuyerBoothNo());
            marketNo.setClearIconVisible(false);

            if (!TextUtils.isEmpty(registerParam.getBuyerRegionName())) {
                setTextAndColor(selectRegion, registerParam.getBuyerRegionName());
            }

            if (isFrozen()) {
                selectRegion.setText(user.getCityName());
                registerCityLl.setEnabled(false);
            }

            setTextIfNotEmpty(etContactCardNum, registerParam.getBuyerContactsCard());
            etContactCardNum.setClearIconVisible(false);

            // The toggle is checked here before bindListeners attaches contactSyncListener, so the
            // contact fields are not refilled from the user at this point; the contact card images
            // are loaded further down instead.
            if (!TextUtils.isEmpty(registerParam.getWithFzr())
                    && "1".equals(registerParam.getWithFzr())) {
                // 负责人同步到联系人上
                toggleSyncContact.setChecked(true);
            }

            // The booth-number label reads "选填" (optional) unless a market name was saved, in
            // which case it becomes "必填" (required). Validation requires a booth number only when
            // a market id is set.
            tvMarketnoLabel.setText("选填");
            if (!TextUtils.isEmpty(registerParam.getBuyerMarketName())) {
                setTextIfNotEmpty(marketName, registerParam.getBuyerMarketName());
                marketName.setClearIconVisible(false);
                tvMarketnoLabel.setText("必填");
            }

            if (!TextUtils.isEmpty(registerParam.getBuyerNum())) {
                setTextIfNotEmpty(etCw, registerParam.getBuyerNum());
            }

            if (!TextUtils.isEmpty(registerParam.getBuyerName())) {
                setTextIfNotEmpty(storeName, registerParam.getBuyerName());
            }

            if (isFrozen()) {
                storeName.setText(user.getName());
                storeName.setEnabled(false);
                storeName.setFocusable(false);
            }

            storeName.setClearIconVisible(false);

            // Restores the scale label from its 1-based stored value; for example, "3" gives index
            // 2, the third option. A non-numeric or out-of-range value throws, the exception is
            // swallowed, and the label stays unchanged.
            if (!isEmptyText(registerParam.getBuyerScale())) {
                try {
                    Integer index = Integer.valueOf(registerParam.getBuyerScale()) - 1;
                    String text = scaleOptions.get(index);
                    setTextAndColor(scale, text);
                } catch (Exception e) {
                }
            }

            // Operate type is stored 0-based, so the stored number is used directly as the list
            // index.
            if (!isEmptyText(registerParam.getBuyerMainCar())) {
                try {
                    Integer index = Integer.valueOf(registerParam.getBuyerMainCar());
                    String text = operateTypeOptions.get(index);
                    setTextAndColor(operateType, text);
                } catch (Exception e) {
                }
            }

            if (!isEmptyText(registerParam.getBuyerChannelSource())) {
                try {
                    Integer index = Integer.valueOf(registerParam.getBuyerChannelSource()) - 1;
                    String text = channelSourceOptions.get(index);
                    setTextAndColor(tvChannalSource, text);
                } catch (Exception e) {
                }
            }

            // Card images come from local paths saved in the draft, or in frozen mode from the
            // user's stored URLs. loadImage also shows the slot's clear icon.
            String cardFrontPath = registerParam.getCardFrontPath();
            if (isFrozen()) {
                cardFrontPath = user.getIdCardFrontUrl();
            }
            if (!TextUtils.isEmpty(cardFrontPath)) {
                loadImage(cardFrontPath, 0);
            }

            String cardReversePath = registerParam.getCardReversePath();
            if (isFrozen()) {
                cardReversePath = user.getIdCardBackUrl();
            }
            if (!TextUtils.isEmpty(cardReversePath)) {
                loadImage(cardReversePath, 1);
            }

            // When synced, the contact card buttons show the user's card URLs without contact
            // clear icons. Otherwise the draft's own contact image paths are loaded into slots 2
            // and 3.
            if ("1".equals(registerParam.getWithFzr())) {
                imageLoader.loadImage(userIdCardFrontUrl, contactIccardbtn1, 0, 0, 0);
                imageLoader.loadImage(userIdCardBackUrl, contactIccardbtn2, 0, 0, 0);
            } else {
                if (!TextUtils.isEmpty(registerParam.getCardConactFrontPath())) {
                    loadImage(registerParam.getCardConactFrontPath(), 2);
                }

                if (!TextUtils.isEmpty(registerParam.getCardContactReversePath())) {
                    loadImage(registerParam.getCardContactReversePath(), 3);
                }
            }

            if (!TextUtils.isEmpty(registerParam.getHeadPhotoPath())) {
                loadImage(registerParam.getHeadPhotoPath(), 4);
            }

            if (!TextUtils.isEmpty(registerParam.getBusinessPhotoPath())) {
                loadImage(registerParam.getBusinessPhotoPath(), 5);
            }
        }
    }

    /**
     * Info state 2 selects the layout with the hint and the extra section visible.
     */
    private boolean isInfoPartiallyCompleted() {
        return user != null && user.getInfoHasCompleted() == 2;
    }

    /**
     * Builds an OptionDialog with the given title around an inflated list layout. Only the market
     * dialog, recognised by its title "选择市场", gets a fixed list height of 300 dp. The content
     * view's parent exists only after setContentView has added it, so BottomSheetBehavior.from
     * must come after that call. Each dismiss collapses the sheet, so the next show starts
     * collapsed.
     */
    private OptionDialog createBottomDialog(String title, OptionAdapter adapter) {
        View contentView = View.inflate(this, R.layout.layout_bottom_dialog, null);
        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
        tvTitle.setText(title);

        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recyleview);

        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();

        if ("选择市场".equals(title)) {
            params.height = DensityUtils.dp2px(this, 300.0F);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        OptionDialog dialog = new OptionDialog(this, adapter, title);
        dialog.setContentView(contentView);

        final BottomSheetBehavior behavior = BottomSheetBehavior.from((View) contentView.getParent());
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface arg0) {
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
        return dialog;
    }

    /**
     * Besides setting the text, switches it to the register_content_black colour, which is how
     * picked or restored values are drawn.
     */
    private void setTextAndColor(TextView view, String text) {
        view.setText(text);
        view.setTextColor(getResources().getColor(R.color.register_content_black));
    }

    /**
     * Leaves the view untouched on null or empty text, so draft values fill only the fields where
     * they exist and never blank text set earlier from the user.
     */
    private void setTextIfNotEmpty(TextView view, String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        view.setText(text);
    }

    private boolean isEmptyText(String text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * Loads a path or URL into the slot's button with Glide's memory and disk caching both off.
     * That way a file rewritten under the same name (camera slots reuse fixed names) shows its new
     * content. It then reveals the slot's clear icon. The index must be 0–5.
     */
    private void loadImage(String imagePath, int index) {
        Glide.with(this)
                .load(imagePath)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imageButtons[index]);

        clearButtons[index].setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * One click handler for all bound views. Each case opens a picker or dialog, changes the
     * counter, clears one photo slot, or submits.
     */
    @OnClick({R.id.imgbtn_substract, R.id.register_scale_ll,
            R.id.register_operateType_ll, R.id.register_channalsource_ll,
            R.id.register_city_ll, R.id.imgbtn_add,
            R.id.iccardbtn1, R.id.clear_iccardbtn1, R.id.iccardbtn2,
            R.id.clear_iccardbtn2, R.id.ll_buyer_role, R.id.submit,
            R.id.imgbtn_door_photo, R.id.door_photo_clear_1,
            R.id.imagebtn_door_photo2, R.id.door_photo_clear_2,
            R.id.contact_iccardbtn1, R.id.contact_clear_iccardbtn1,
            R.id.contact_iccardbtn2, R.id.contact_clear_iccardbtn2,
            R.id.tv_modify, R.id.marketName})
    public void onViewClicked(View view) {
        StatService2.logViewClick(view);
        switch (view.getId()) {
            // Unlocks the account field that fillFromUser locked, focuses it and places the cursor
            // after the existing text.
            case R.id.tv_modify:
                etAccount.setEnabled(true);
                etAccount.setFocusable(true);
                etAccount.setFocusableInTouchMode(true);
                etAccount.requestFocus();
                if (!TextUtils.isEmpty(etAccount.getText())) {
                    etAccount.setSelection(etAccount.length());
                }
                break;
            case R.id.ll_buyer_role:
                AppUtils.hideSoftInput(this);
                buyerRoleDialog.show();
                // Converts the user type to the role list position: type 0 ("专业") highlights
                // position 1, and type 1 highlights position 0.
                int value = 1 - registerParam.getUserType();
                selectOption(buyerRoleDialog, "" + value);
                break;
            // Add increments the number in etCw, treating an empty field as 0 so the first press
            // gives "1", and enables subtract.
            case R.id.imgbtn_add:
                String cw = etCw.getText().toString();

                imgbtnSubstract.setEnabled(true);
                if (!TextUtils.isEmpty(cw)) {
                    Integer intValue = Integer.valueOf(cw) + 1;
                    etCw.setText("" + intValue);
                } else {
                    etCw.setText("1");
                }
                break;
            // Subtract decrements the number. When the result reaches 0 or below it is still
            // shown, and the button is disabled; for example, "1" becomes "0" and further presses
            // are blocked until add is pressed again. An empty field only disables the button.
            case R.id.imgbtn_substract:
                String cw2 = etCw.getText().toString();

                if (!TextUtils.isEmpty(cw2)) {
                    Integer intValue = Integer.valueOf(cw2) - 1;
                    if (intValue > 0) {
                        etCw.setText("" + intValue);
                    } else {
                        etCw.setText("" + intValue);
                        imgbtnSubstract.setEnabled(false);
                    }
                } else {
                    imgbtnSubstract.setEnabled(false);
                }
                break;
            case R.id.register_scale_ll:
                AppUtils.hideSoftInput(this);
                scaleDialog.show();
                String buyerScale = registerParam.getBuyerScale();
                selectOption(scaleDialog, buyerScale);
                break;

            case R.id.register_operateType_ll:
                AppUtils.hideSoftInput(this);
                operateTypeDialog.show();
                String buyerMainCar = registerParam.getBuyerMainCar();
                selectOption(operateTypeDialog, buyerMainCar);
                break;

            case R.id.register_channalsource_ll:
                AppUtils.hideSoftInput(this);
                channelSourceDialog.show();
                String buyerChannelSource = registerParam.getBuyerChannelSource();
                selectOption(channelSourceDialog, buyerChannelSource);
                break;

            // City picks return with request code 100 and RESULT_OK. The card front scan also uses
            // 100 but returns result code 1, and onActivityResult tells them apart by result code.
            case R.id.register_city_ll:
                Intent regionintent = new Intent(this, ChooseCityListActivity.class);
                startActivityForResult(regionintent, 100);
                break;
            case R.id.iccardbtn1:
                AppUtils.hideSoftInput(this);

                // In frozen mode the ID buttons start the card scanner (front request 100, back
                // 101) instead of the photo source popup, because submitIdCard needs the scanner's
                // image bytes.
                if (isFrozen()) {
                    startIdCardScan(0);
                } else {
                    picSourcePopup.setIndex(0);
                    picSourcePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                }
                break;
            // Clearing a slot removes the compressed value and the file path from the draft as
            // well as the image, since validation checks the image and fillFormFromParam restores
            // from the path.
            case R.id.clear_iccardbtn1:
                clearIccardbtn1.setVisibility(View.INVISIBLE);
                iccardbtn1.setImageBitmap(null);
                registerParam.setBuyerCardFront(null);
                registerParam.setCardFrontPath(null);
                break;
            case R.id.iccardbtn2:
                AppUtils.hideSoftInput(this);

                if (isFrozen()) {
                    startIdCardScan(1);
                } else {
                    picSourcePopup.setIndex(1);
                    picSourcePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.clear_iccardbtn2:
                clearIccardbtn2.setVisibility(View.INVISIBLE);
                iccardbtn2.setImageBitmap(null);
                registerParam.setBuyerCardReverse(null);
                registerParam.setCardReversePath(null);
                break;
            case R.id.contact_iccardbtn1:
                AppUtils.hideSoftInput(this);
                picSourcePopup.setIndex(2);
                picSourcePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.contact_iccardbtn2:
                AppUtils.hideSoftInput(this);
                picSourcePopup.setIndex(3);
                picSourcePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                // Opening the back-side contact picker unchecks the sync toggle immediately,
                // before any image is chosen.
                resetContactSync();
                break;
            case R.id.contact_clear_iccardbtn1:
                contactClearIccardbtn1.setVisibility(View.INVISIBLE);
                contactIccardbtn1.setImageBitmap(null);
                registerParam.setBuyerContactCardFront(null);
                registerParam.setCardConactFrontPath(null);
                resetContactSync();
                break;
            case R.id.contact_clear_iccardbtn2:
                contactClearIccardbtn2.setVisibility(View.INVISIBLE);
                contactIccardbtn2.setImageBitmap(null);
                registerParam.setBuyerContactCardReverse(null);
                registerParam.setCardContactReversePath(null);
                break;
            // Frozen mode uploads only the scanned card images. Otherwise the form is validated
            // first and sent as a full profile only when every check passes.
            case R.id.submit:
                if (isFrozen()) {
                    submitIdCard();
                } else {
                    if (validateContactFields()) {
                        submitPerfectInfo();
                    }
                }

                break;
            case R.id.imgbtn_door_photo:
                AppUtils.hideSoftInput(this);
                picSourcePopup.setIndex(4);
                picSourcePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.imagebtn_door_photo2:
                AppUtils.hideSoftInput(this);
                picSourcePopup.setIndex(5);
                picSourcePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;

            case R.id.door_photo_clear_1:
                doorPhotoClear1.setVisibility(View.INVISIBLE);
                imgbtnDoorPhoto.setImageBitmap(null);
                registerParam.setDoorHeadPhoto(null);
                registerParam.setHeadPhotoPath(null);
                break;
            case R.id.door_photo_clear_2:
                doorPhotoClear2.setVisibility(View.INVISIBLE);
                imagebtnDoorPhoto2.setImageBitmap(null);
                registerParam.setBusinessLicensePhoto(null);
                registerParam.setBusinessPhotoPath(null);
                break;
            // The market list depends on the city, so nothing is queried until cityId is known.
            case R.id.marketName:
                AppUtils.hideSoftInput(this);
                if (TextUtils.isEmpty(cityId)) {
                    ToastHelper.showToast("请先输入所在的城市", getApplicationContext());
                    break;
                }
                queryMarkets(cityId);
                break;

            default:
                break;
        }

    }

    /**
     * Unchecks the sync toggle without running contactSyncListener, so the contact fields and
     * images keep whatever the user entered. It also marks the contact as not synced ("0"), which
     * makes contact card photos required again.
     */
    private void resetContactSync() {
        toggleSyncContact.setOnCheckedChangeListener(null);
        toggleSyncContact.setChecked(false);
        toggleSyncContact.setOnCheckedChangeListener(contactSyncListener);
        registerParam.setWithFzr("0");
    }

    /**
     * Highlights the current stored value in a dialog. An empty value becomes -1, so no row is
     * ticked. For the scale and channel dialogs, identified by their titles, the 1-based value is
     * shifted down: scale "3" ticks index 2, and an empty value there becomes -2, which still
     * matches no row. Changing those titles would stop the shift.
     */
    private void selectOption(OptionDialog dialog, String optionValue) {
        int value = -1;
        if (!TextUtils.isEmpty(optionValue)) {
            value = Integer.valueOf(optionValue);
        }

        if ("经营规模".equals(dialog.getTitle()) || "渠道来源".equals(dialog.getTitle())) {
            value = value - 1;
        }

        dialog.getAdapter().setSelectedIndex(value);
    }

    /**
     * With info state 1, only the account fields are checked; every other state checks the
     * contact, photo and business fields. The first failing check shows its message and returns
     * false.
     */
    private boolean validateContactFields() {
        if (isInfoCompleted()) {
            // 只验证买家信息
            return validateAccountFields();
        } else {
            // 验证联系人信息
            if (isTextEmpty(etContactName)) {
                ToastHelper.showToast("联系人姓名为必填项", this);
                return false;
            }

            if (isTextEmpty(etContactPhone)) {
                ToastHelper.showToast("联系人手机号为必填项", this);
                return false;
            }

            if (!AppUtils.isMobileNumber(etContactPhone.getText().toString().trim())) {
                ToastHelper.showToast("请输入正确的联系人手机号", getApplicationContext());
                return false;
            }

            if (isTextEmpty(etContactCardNum)) {
                ToastHelper.showToast("联系人身份证号为必填项", this);
                return false;
            }

            if (!AppUtils.isIdCardNumber(etContactCardNum.getText().toString().trim())) {
                ToastHelper.showToast("联系人身份证号格式不正确", this);
                return false;
            }

            // Contact card photos are checked only when WithFzr is exactly "0". With "1", the
            // contact images come from the user's own cards.
            if ("0".equals(registerParam.getWithFzr())) {
                if (contactIccardbtn1.getDrawable() == null) {
                    ToastHelper.showToast("联系人身份证正面照为必填项", this);
                    return false;
                }

                if (contactIccardbtn2.getDrawable() == null) {
                    ToastHelper.showToast("联系人身份证反面照为必填项", this);
                    return false;
                }
            }

            // At least one of the two shop photo slots must show an image. The check reads the
            // buttons' drawables, not the draft.
            if (imgbtnDoorPhoto.getDrawable() == null && imagebtnDoorPhoto2.getDrawable() == null) {
                ToastHelper.showToast("门头照片、营业执照；不可全部为空", this);
                return false;
            }

            if (isEmptyText(registerParam.getBuyerScale())) {
                ToastHelper.showToast("经营规模为必选项", this);
                return false;
            }

            if (isEmptyText(registerParam.getBuyerMainCar())) {
                ToastHelper.showToast("经营类型为必选项", this);
                return false;
            }

            if (isTextEmpty(address)) {
                ToastHelper.showToast("详细地址为必填项", this);
                return false;
            }

            String cw = etCw.getText().toString();

            // etCw must hold a positive number; "0" fails here just like an empty field.
            if (TextUtils.isEmpty(cw) || Integer.valueOf(cw) <= 0) {
                ToastHelper.showToast("车位数为必填项", this);
                return false;
            }

            // A booth number is required only when a market was picked from the list, that is,
            // when a market id is set; a typed market name alone does not require it.
            if (!TextUtils.isEmpty(registerParam.getBuyerMarket())
                    && isTextEmpty(marketNo)) {
                ToastHelper.showToast("摊位号为必填项", this);
                return false;
            }

            if (TextUtils.isEmpty(registerParam.getBuyerChannelSource())) {
                ToastHelper.showToast("渠道来源为必填项", this);
                return false;
            }
        }

        return true;
    }

    /**
     * Copies the text fields into registerParam and posts it. The callback shows the loading
     * dialog on start and dismisses it on every outcome. On result code 0 it marks the form saved,
     * replaces the cache with an empty draft, applies the returned status and reward, and
     * finishes. Any other code only shows the server message and leaves the screen open with the
     * draft intact.
     */
    private void submitPerfectInfo() {
        collectFormValues();
        BuyerApi.getInstance().perfectByType(getClass().getName(), registerParam,
                new RequestCallback() {

                    @Override
                    public void onSuccess(Object result) {
                        handleResult((Result<StatusInfo>) result);
                    }

                    @Override
                    public void onStart() {
                        loadingDialog.show();
                    }

                    public void handleResult(Result<StatusInfo> result) {
                        loadingDialog.dismiss();
                        int code = result.getResultCode();
                        if (code == 0) {
                            //提交成功，清除缓存
                            ToastHelper.showToast("保存信息成功", getApplicationContext());
                            saved = true;
                            preferenceStore.put(cacheKey, new RegisterParamter());

                            StatusInfo statusInfo = result.getResultData();

                            if (statusInfo != null) {
                                applyStatusInfo(statusInfo);

                                StatusInfo.PerfectByTypeReward reward = statusInfo.perfectByTypeReward;
                                if (reward != null) {
                                    int jifen = reward.getPoints();
                                    int chengzhangzhi = reward.getGrowp();

                                    // Builds the reward message. With points 5 and growth 3 it
                                    // reads "完善资料成功！奖励：积分+5  成长值+3"; with only points 5 it ends
                                    // after "积分+5"; with both zero it is just "完善资料成功！".
                                    StringBuilder content = new StringBuilder();
                                    content.append("完善资料成功！");
                                    if (jifen > 0 || chengzhangzhi > 0) {
                                        content.append("奖励：");

                                        if (jifen > 0) {
                                            content.append("积分+" + jifen);
                                        }

                                        if (jifen > 0 && chengzhangzhi > 0) {
                                            content.append("  ");
                                        }

                                        if (chengzhangzhi > 0) {
                                            content.append("成长值+" + chengzhangzhi);
                                        }
                                    }

                                    ToastHelper.showToast(content.toString());
                                }
                            }

                            finish();
                        } else {
                            ToastHelper.showToast(result.getResultMessage(), getApplicationContext());
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, int code, String msg) {
                        loadingDialog.dismiss();
                        ErrorHandler.showError(error, code, msg);
                    }
                });
    }

    /**
     * Uploads the scanned front and back images, but only after both exist and the front side's
     * recognised name and number match the user. On success it broadcasts
     * "auction_cardetil_bid_refresh" and finishes. Unlike submitPerfectInfo, it neither sets saved
     * nor clears the cache, so onStop still stores the draft.
     */
    private void submitIdCard() {
        if (TextUtils.isEmpty(frontBase64)) {
            ToastHelper.showToast("请重新选择身份证正面照片");
            return;
        }

        if (TextUtils.isEmpty(backBase64)) {
            ToastHelper.showToast("请重新选择身份证背面照片");
            return;
        }

        // 验证身份证
        if (idCardData == null || !verifyIdCardMatch(idCardData)) {
            return;
        }

        BuyerApi.getInstance().addBuyerCardPic(getClass().getName(), frontBase64,
                backBase64, new RequestCallback() {

                    @Override
                    public void onSuccess(Object result) {
                        handleResult((Result<StatusInfo>) result);
                    }

                    @Override
                    public void onStart() {
                        loadingDialog.show();
                    }

                    public void handleResult(Result<StatusInfo> result) {
                        loadingDialog.dismiss();
                        int code = result.getResultCode();
                        if (code == 0) {
                            ToastHelper.showToast("保存信息成功", getApplicationContext());

                            {
                                Intent intent = new Intent("auction_cardetil_bid_refresh");
                                LocalBroadcastHelper.getInstance(getActivity()).sendBroadcast(intent);
                            }

                            finish();
                        } else {
                            ToastHelper.showToast(result.getResultMessage(), getApplicationContext());
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, int code, String msg) {
                        loadingDialog.dismiss();
                        ErrorHandler.showError(error, code, msg);
                    }
                });
    }

    /**
     * Fetches the markets for the city. On result code 0 it keeps the list in the markets field
     * before opening the chooser. showMarketDialog's click handler indexes into that field, so the
     * field must be assigned first.
     */
    private void queryMarkets(String cityId) {
        BuyerApi.getInstance().getMarketList(getClass().getName(), cityId,
                new RequestCallback() {

                    @Override
                    public void onSuccess(Object result) {
                        handleResult((Result<List<Market>>) result);
                    }

                    @Override
                    public void onStart() {
                        loadingDialog.show();
                    }

                    public void handleResult(Result<List<Market>> result) {
                        loadingDialog.dismiss();
                        int code = result.getResultCode();
                        if (code == 0) {
                            markets = result.getResultData();
                            showMarketDialog(markets);
                        } else {
                            ToastHelper.showToast(result.getResultMessage(), getApplicationContext());
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, int code, String msg) {
                        loadingDialog.dismiss();
                        ErrorHandler.showError(error, code, msg);
                        // 异常则手动输入，市场ID置空，这里注意需要置null，否则提交过程中registerParam.getBuyerMarket不为空会进
                        registerParam.setBuyerMarket(null);
                        registerParam.setBuyerMarketBak(null);
                        registerParam.setBuyerMarketName(null);
                        marketName.setText("");
                    }
                });
    }

    /**
     * Checks the account fields in on-screen order: user name, password (6–16 letters or digits),
     * matching confirmation, responsible person's name, phone, ID number, and both card photos.
     * Personal buyers (type 1) stop there; professional buyers also need a store name.
     */
    @Nullable
    private boolean validateAccountFields() {
        if (TextUtils.isEmpty(etAccount.getText().toString().trim())) {
            ToastHelper.showToast("用户名为必填项", this);
            return false;
        }

        if (!AppUtils.isValidUserName(etAccount.getText().toString().trim())) {
            ToastHelper.showToast("用户名由6-16位字符组成，不能为纯数字", this);
            return false;
        }

        if (!hasText(etPwd.getText().toString().trim())) {
            ToastHelper.showToast("密码为必填项", this);
            return false;
        }

        if (!isValidPassword(etPwd.getText().toString().trim())) {
            ToastHelper.showToast("密码必须为6-16位字母或数字组成", getApplicationContext());
            return false;
        }

        if (TextUtils.isEmpty(etConfirmPwd.getText().toString().trim())) {
            ToastHelper.showToast("确认密码为必填项", this);
            return false;
        }

        if (!checkPasswordMatch(etPwd.getText().toString().toString().trim(),
                etConfirmPwd.getText().toString().trim())) {
            ToastHelper.showToast("确认密码不一致", this);
            return false;
        }

        if (TextUtils.isEmpty(etUsername.getText().toString().trim())) {
            ToastHelper.showToast("负责人姓名为必填项", this);
            return false;
        }

        if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
            ToastHelper.showToast("手机号为必填项", this);
            return false;
        }

        if (!AppUtils.isMobileNumber(etPhone.getText().toString().trim())) {
            ToastHelper.showToast("请输入正确的手机号", getApplicationContext());
            return false;
        }

        if (TextUtils.isEmpty(etCardNum.getText().toString().trim())) {
            ToastHelper.showToast("负责人身份证号码为必填项", this);
            return false;
        }
        if (!AppUtils.isIdCardNumber(etCardNum.getText().toString().trim())) {
            ToastHelper.showToast("身份证号码格式不正确", this);
            return false;
        }

        if (iccardbtn1.getDrawable() == null) {
            ToastHelper.showToast("负责人身份证正面照为必填项", this);
            return false;
        }

        if (iccardbtn2.getDrawable() == null) {
            ToastHelper.showToast("负责人身份证反面照为必填项", this);
            return false;
        }

        if (registerParam.getUserType() == 1) {
            return true;
        }

        if (isTextEmpty(storeName)) {
            ToastHelper.showToast("车行名称为必填项", this);
            return false;
        }

        return true;
    }

    /**
     * Whitespace-only input counts as empty.
     */
    private boolean isTextEmpty(TextView et) {
        return TextUtils.isEmpty(et.getText().toString().trim());
    }

    /**
     * Reads the text inputs into registerParam, turning empty inputs into null. isModUserName
     * becomes 1 only when a user exists and the entered name differs from theirs. The plain
     * password goes to PwdBak so that a cached draft can refill both password fields.
     * BuyerPassword gets the upper-cased result of Md5Utils.md5, or null when the password is
     * empty.
     */
    private void collectFormValues() {
        String username = getTrimmedText(etAccount);

        int modifyUserName = (user != null && !TextUtils.equals(user.getUserName(), username)) ? 1 : 0;
        registerParam.setIsModUserName(modifyUserName);
        registerParam.setBuyerUserName(username);

        String pwd = getTrimmedText(etPwd);
        registerParam.setPwdBak(pwd);
        if (!TextUtils.isEmpty(pwd)) {
            pwd = Md5Utils.md5(pwd).toUpperCase();
        }

        registerParam.setBuyerPassword(pwd);
        registerParam.setBuyerContacts(getTrimmedText(etUsername));
        registerParam.setBuyerMobile(getTrimmedText(etPhone));
        registerParam.setBuyerContactCard(getTrimmedText(etCardNum));
        registerParam.setBuyerContactMan(getTrimmedText(etContactName));
        registerParam.setBuyerContactManMobile(getTrimmedText(etContactPhone));
        registerParam.setBuyerContactsCard(getTrimmedText(etContactCardNum));
        registerParam.setBuyerName(getTrimmedText(storeName));
        registerParam.setBuyerAddress(getTrimmedText(address));

        registerParam.setBuyerNum(getTrimmedText(etCw));
        registerParam.setBuyerBoothNo(getTrimmedText(marketNo));
    }

    /**
     * Updates the global user with the returned status, persists it, and broadcasts the completion
     * action with the payGuide and transferNow extras. An infoHasCompleted of -1 triggers the
     * fallback, which reads the user captured in onCreate: state 1 becomes 2, anything else
     * becomes 0.
     */
    private void applyStatusInfo(StatusInfo statusInfo) {
        if (statusInfo == null) {
            return;
        }

        Intent intent = new Intent();
        intent.setAction("com.rennevel.aldalor.netauction.register_complete");
        User newUser = AppContext.getInstance().getUser();
        newUser.setStatus(statusInfo.status);
        if (statusInfo.infoHasCompleted != -1) {
            newUser.setInfoHasCompleted(statusInfo.infoHasCompleted);
        } else {
            // Mock infoHasCompleted status base on cached data if status info don't return the info
            newUser.setInfoHasCompleted(isInfoCompleted() ? 2 : 0);
        }
        AppContext.getInstance().setUser(newUser);
        AppUtils.saveUser(newUser, this);
        intent.putExtra("payGuide", statusInfo.payGuide);
        intent.putExtra("transferNow", statusInfo.transferNow);
        LocalBroadcastHelper.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Lists the market names plus a trailing "其他" entry. Names are added in list order, so a row
     * position below the market count is also that market's index: with three markets, positions
     * 0–2 pick markets and position 3 is "其他". Choosing "其他" turns the field into a typed text
     * input, clears the market id and makes the booth number optional again.
     */
    private void showMarketDialog(List<Market> markets) {
        List<String> candidates = new ArrayList<String>();

        if (markets != null) {
            for (Market market : markets) {
                candidates.add(market.name);
            }
        }

        candidates.add("其他");
        OptionAdapter adapter = new OptionAdapter(this, candidates);
        final BaseBottomDialog dialog = createBottomDialog("选择市场", adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<String>() {

            @Override
            public void onItemClick(View view, int position, final String text) {
                dialog.dismiss();
                if ("其他".equals(text)) {
                    marketName.setClickable(false);
                    marketName.setLongClickable(false);
                    marketName.setInputType(InputType.TYPE_CLASS_TEXT);
                    marketName.setText("");
                    registerParam.setBuyerMarket(null);
                    registerParam.setBuyerMarketName(null);
                    tvMarketnoLabel.setText("选填");
                } else {
                    marketName.setText(text);
                    registerParam.setBuyerMarket(RegisterCompleteActivity.this.markets.get(position).id);
                    registerParam.setBuyerMarketName(RegisterCompleteActivity.this.markets.get(position).name);
                    tvMarketnoLabel.setText("必填");
                }
            }

            @Override
            public boolean onItemLongClick(View view, int position, String t) {
                return false;
            }
        });

        dialog.show();
    }

    /**
     * Watches one view and updates the draft after each edit; only marketName is registered with
     * it.
     */
    class FieldTextWatcher implements TextWatcher {
        private View view;

        public FieldTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s == null) {
                return;
            }

            switch (view.getId()) {
                case R.id.marketName:
                    // 手动输入时记下输入的市场名称
                    if (InputType.TYPE_CLASS_TEXT == marketName.getInputType()) {
                        // Text is copied to BuyerMarketBak only while the field's input type is
                        // TYPE_CLASS_TEXT. The focus listener and the "其他" choice are what set
                        // that mode.
                        registerParam.setBuyerMarketBak(s.toString().trim());
                    }
                    // Emptying the field drops any chosen market id and name and makes the booth
                    // number optional again.
                    if (TextUtils.isEmpty(s.toString())) {
                        registerParam.setBuyerMarket(null);
                        registerParam.setBuyerMarketName(null);
                        tvMarketnoLabel.setText("选填");
                    }
                    break;
                case R.id.et_contact_name:
                case R.id.et_contact_phone:
                case R.id.et_contact_cardNum:
                    resetContactSync();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * List adapter for the option dialogs. It ticks and colours the row at selectedIndex; the
     * initial value, -1, ticks none, and each change redraws every row.
     */
    class OptionAdapter extends BaseRecyclerAdapter<String> {

        private Context context;
        private List<String> items;
        private int selectedIndex = -1;

        public void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
            notifyDataSetChanged();
        }

        public OptionAdapter(Context context, List<String> items) {
            super(context, items);
            this.context = context;
            this.items = items;
        }

        class OptionViewHolder extends BaseRecyclerAdapter.BaseViewHolder {

            TextView titleView;
            ImageView tickView;
            TextView subTitleView;

            public OptionViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(com.qozix.R.id.title);
                tickView = (ImageView) itemView.findViewById(R.id.img_tick);
                subTitleView = (TextView) itemView.findViewById(R.id.sub_title);
            }
        }

        @Override
        public void onBindItem(RecyclerView.ViewHolder holder, int position, String item) {
            OptionViewHolder viewHolder = (OptionViewHolder) holder;
            // Any item containing "-" is split at it: the part before becomes the title and the
            // part after becomes the subtitle. For example, "个人-(个人、家庭买车)" shows "个人" over
            // "(个人、家庭买车)". Items without "-" hide the subtitle.
            if (item.contains("-")) {
                String[] split = item.split("-");
                viewHolder.titleView.setText(split[0]);
                viewHolder.subTitleView.setText(split[1]);
                viewHolder.subTitleView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.titleView.setText(item);
                viewHolder.subTitleView.setVisibility(View.GONE);
            }
            if (position == selectedIndex) {
                viewHolder.tickView.setVisibility(View.VISIBLE);
                viewHolder.titleView.setTextColor(0xFF00A7EA);
                viewHolder.subTitleView.setTextColor(0xFF00A7EA);
            } else {
                viewHolder.tickView.setVisibility(View.GONE);
                viewHolder.titleView.setTextColor(0xFF333333);
                viewHolder.subTitleView.setTextColor(0xFF333333);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return new OptionViewHolder(LayoutInflater.from(context).inflate(
                    R.layout.item_bottom_dialog, parent, false));
        }
    }

    /**
     * Bottom dialog that keeps its adapter and title, so that selectOption can reach the adapter
     * and choose the index offset from the title.
     */
    class OptionDialog extends BaseBottomDialog {

        @NonNull
        private Context context;
        private OptionAdapter adapter;
        private String title;

        public OptionDialog(@NonNull Context context, OptionAdapter adapter, String title) {
            super(context);
            this.context = context;
            this.adapter = adapter;
            this.title = title;
        }

        public OptionAdapter getAdapter() {
            return adapter;
        }

        public String getTitle() {
            return title;
        }

    }

    private boolean hasText(String text) {
        return !TextUtils.isEmpty(text);
    }

    /**
     * Whole-string match of 6 to 16 ASCII letters or digits: "abc123" passes, "abc12" is too
     * short, and "abc 123" fails because of the space.
     */
    private boolean isValidPassword(String pwd) {
        return Pattern.matches("^[a-zA-Z0-9]{6,16}$", pwd);
    }

    // 检查两次输入的密码是否正确
    private boolean checkPasswordMatch(String pwdTxt, String rePwdTxt) {
        // 输入密码为空
        if (TextUtils.isEmpty(pwdTxt) || TextUtils.isEmpty(rePwdTxt)) {
            return false;
        }

        if (!isValidPassword(pwdTxt)) {
            return false;
        }

        // 两次密码不一致
        if (!TextUtils.equals(pwdTxt, rePwdTxt)) {
            ToastHelper.showToast("两次密码不一致", getApplicationContext());
            return false;
        }

        return true;
    }

    /**
     * Returns null rather than an empty string for empty input. Whitespace-only input passes the
     * emptiness test and comes back as "".
     */
    private String getTrimmedText(TextView view) {
        return !TextUtils.isEmpty(view.getText()) ? view.getText().toString()
                .trim() : null;
    }

    /**
     * Handles three kinds of results. RESULT_OK with codes 0–5 (gallery) or 10–15 (camera)
     * delivers a photo for slot code % 10. RESULT_OK with code 100 delivers a chosen city. Result
     * code 1 with 100 or 101 delivers a card scan.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            String pathForCompress = "";
            String path = "";
            if (requestCode >= 0 && requestCode < 100) {
                if (requestCode >= 0 && requestCode < 10) {
                    // Gallery result: resolves the content URI to a file path, then compresses it.
                    // Any failure is swallowed and leaves pathForCompress empty, which triggers
                    // the retry toast below.
                    Uri uri = data.getData();

                    try {
                        path = getFilePathFromUri(uri);
                        pathForCompress = compressImage(path);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                } else if (requestCode >= 10) {
                    // Camera result: the image was written to the slot's fixed file, so the path
                    // is rebuilt from the same name; for example, code 12 reads
                    // "contatct_iccard1.png".
                    String filename = imageFileNames[requestCode - 10];
                    path = getIccardFilePath(filename);

                    try {
                        pathForCompress = compressImage(path);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (!TextUtils.isEmpty(pathForCompress)) {
                    // The image view shows the original file, while the draft stores both the
                    // compressed string (sent on submit) and the path (used to redisplay a cached
                    // draft). A new contact card image in slot 2 or 3 breaks the sync with the
                    // user's own cards, so sync is reset first.
                    loadImage(path, requestCode % 10);
                    if (requestCode == 0 || requestCode == 10) {
                        registerParam.setBuyerCardFront(pathForCompress);
                        registerParam.setCardFrontPath(path);
                    } else if (requestCode == 1 || requestCode == 11) {
                        registerParam.setBuyerCardReverse(pathForCompress);
                        registerParam.setCardReversePath(path);
                    } else if (requestCode == 2 || requestCode == 12) {
                        resetContactSync();
                        registerParam.setBuyerContactCardFront(pathForCompress);
                        registerParam.setCardConactFrontPath(path);
                    } else if (requestCode == 3 || requestCode == 13) {
                        resetContactSync();
                        registerParam.setBuyerContactCardReverse(pathForCompress);
                        registerParam.setCardContactReversePath(path);
                    } else if (requestCode == 4 || requestCode == 14) {
                        registerParam.setDoorHeadPhoto(pathForCompress);
                        registerParam.setHeadPhotoPath(path);
                    } else if (requestCode == 5 || requestCode == 15) {
                        registerParam.setBusinessLicensePhoto(pathForCompress);
                        registerParam.setBusinessPhotoPath(path);
                    }
                } else {
                    ToastHelper.showToast("图片处理失败，请重新选择", getApplicationContext());
                }
            } else if (requestCode == 100) {
                String regionName = data
                        .getStringExtra(ChooseCityListActivity.class.getSimpleName());
                cityId = data.getStringExtra("cityId");
                registerParam.setBuyerRegion(cityId);
                registerParam.setBuyerRegionName(regionName);
                setTextAndColor(selectRegion, regionName);
                // The chosen market belongs to the old city, so it is cleared only when the new
                // city id differs from the last pick. Picking the same city again keeps it. The
                // first pick after opening always clears it, because lastCityId starts as null.
                if (cityId != null && !cityId.equals(lastCityId)) {
                    marketName.setText("");
                    registerParam.setBuyerMarket(null);
                    registerParam.setBuyerMarketBak(null);
                }
                lastCityId = cityId;
            }
        } else if (resultCode == 1) {
            if (requestCode == 100) {
                LFIDCard card = (LFIDCard) getTransportData("com.welvarex.card.scanResult");
                byte[] bytes = (byte[]) getTransportData("key_standard_card_bitmap");
                iccardbtn1.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
                frontBase64 = Base64.encodeToString(bytes, Base64.NO_WRAP);
                clearIccardbtn1.setVisibility(View.VISIBLE);
                handleIdCard(card);
            } else if (requestCode == 101) {
                LFIDCard card = (LFIDCard) getTransportData("com.welvarex.card.scanResult");
                byte[] bytes = (byte[]) getTransportData("key_standard_card_bitmap");
                backBase64 = Base64.encodeToString(bytes, Base64.NO_WRAP);
                iccardbtn2.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
                clearIccardbtn2.setVisibility(View.VISIBLE);
                handleIdCard(card);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Passes the scan result to CardRecognitionMapper. In the callback, only a result for the card
     * front is kept and checked right away, which shows the mismatch toast early; back-side
     * results do not change idCardData.
     */
    private void handleIdCard(LFIDCard lfidCard) {
        if (lfidCard != null) {
            cardRecognitionMapper.recognizeIdCard(lfidCard, new CardRecognitionMapper.IdCardCallback() {
                @Override
                public void onIdCardRecognized(IDCardViewData idCardViewData) {
                    if (idCardViewData != null) {
                        if (idCardViewData.getSide() == IDCardViewData.Side.FRONT) {
                            idCardData = idCardViewData;
                            verifyIdCardMatch(idCardData);
                        }
                    }
                }
            });
        }
    }

    /**
     * Compares the card's name with user.getContacts() and its number with user.getContactCard()
     * as exact text matches. Either mismatch shows the same re-upload message.
     */
    private boolean verifyIdCardMatch(IDCardViewData cardInfo) {
        String idCardNum = cardInfo.getStrID();
        // 姓名验证
        if (!TextUtils.equals(cardInfo.getStrName(), user.getContacts())) {
            ToastHelper.showToast("身份证照片不正确或图片模糊，请点击照片重新上传正确的身份证照片");
            return false;
        }

        // 身份证验证
        if (!TextUtils.equals(idCardNum, user.getContactCard())) {
            ToastHelper.showToast("身份证照片不正确或图片模糊，请点击照片重新上传正确的身份证照片");
            return false;
        }

        return true;
    }

    /**
     * Reads the entry and then removes it, which makes each scan result single-use.
     */
    private Object getTransportData(String key) {
        Object data = LFIntentTransportData.getInstance().getData(key);
        LFIntentTransportData.getInstance().removeData(key);
        return data;
    }

    /**
     * Resolves a picked image to a file path. "file" URIs give their encoded path directly; other
     * URIs are queried for MediaStore's DATA column, using the first row. Returns null for a null
     * URI, an empty cursor or any query error.
     */
    private String getFilePathFromUri(Uri uri) {
        if (uri == null) {
            return null;
        }

        String img_path = null;
        if (uri != null && uri.getScheme().startsWith("file")) {
            img_path = uri.getEncodedPath();
        } else {
            try {
                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor actualimagecursor = getContentResolver().query(uri, proj, null, null, null);

                if (actualimagecursor != null && actualimagecursor.moveToFirst()) {
                    int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    actualimagecursor.moveToFirst();
                    img_path = actualimagecursor.getString(actual_image_column_index);
                }

                if (actualimagecursor != null) {
                    actualimagecursor.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return img_path;
    }

    /**
     * Decodes the image at the path with ImageUtils.decodeSampledBitmap using 1280 and 720, then
     * converts it with ImageUtils.bitmapToBase64 using 70 and 500. The returned string is what the
     * draft sends for a photo slot.
     */
    private String compressImage(String path) {
        return ImageUtils.bitmapToBase64(ImageUtils.decodeSampledBitmap(path, 1280, 720), 70, 500);
    }

    /**
     * Saves the draft on every stop, including when the app goes to the background, unless a full
     * submit succeeded. collectFormValues runs first so that typed text is captured; photo and
     * option values are already in registerParam.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (!saved) {
            collectFormValues();
            preferenceStore.put(cacheKey, registerParam);
        }
    }

    /**
     * Maps scan type 0 to the front scanner with request code 100 and type 1 to the back scanner
     * with code 101; any other value does nothing.
     */
    private void startIdCardScan(int scanType) {
        if (scanType == 0) {
            Intent intent = buildScanIntent(0, "请将身份证正面放入扫描框内", false);
            startActivityForResult(intent, 100);
        } else if (scanType == 1) {
            Intent intent = buildScanIntent(1, "请将身份证反面放入扫描框内", false);
            startActivityForResult(intent, 101);
        }
    }

    /**
     * Builds the scanner intent with fixed UI and behaviour extras; recognizeType selects the card
     * side. The timeout, auto-focus and scan-line settings come from ScanSettings. The scan-line
     * extra is added only when isLockLandscape is false, and it is forced off when ScanSettings
     * reports the line as disabled.
     */
    private Intent buildScanIntent(int recognizeType, String scanTips, boolean isLockLandscape) {
        Intent intent = new Intent(this, IDCardActivity.class);
        intent.putExtra("com.welvarex.card.backDrawable", R.mipmap.icon_scan_back);
        intent.putExtra("com.welvarex.idcard.recognizeMode", recognizeType);
        intent.putExtra("com.welvarex.card.scanTips", scanTips);
        intent.putExtra("com.welvarex.card.title", "身份认证");
        intent.putExtra("com.welvarex.card.orientation", 1);
        intent.putExtra("com.welvarex.card.image", true);
        intent.putExtra("key_standard_card_bitmap", true);
        intent.putExtra("key_face_card_bitmap", false);
        intent.putExtra("com.welvarex.card.guideColor", Color.parseColor("#78FFFFFF"));
        int timeOut = this.scanTimeout();
        intent.putExtra("com.welvarex.card.scan.time.out", timeOut);
        boolean enableAutoFocus = this.isAutoFocusEnabled();
        intent.putExtra("com.welvarex.card.scan.auto.focus", enableAutoFocus);
        intent.putExtra("com.welvarex.card.scan.auto.recognize", true);
        if (!isLockLandscape) {
            if (!isScanLineDisabled()) {
                boolean enableLine = ScanSettings.isScanLineEnabled(this);
                intent.putExtra("com.welvarex.card.scan.line.status", enableLine);
            } else {
                intent.putExtra("com.welvarex.card.scan.line.status", false);
            }
        }

        return intent;
    }

    private boolean isScanLineDisabled() {
        return ScanSettings.isScanLineDisabled(this);
    }

    private boolean isAutoFocusEnabled() {
        return ScanSettings.isAutoFocusEnabled(this);
    }

    /**
     * Passes 30 as the default to ScanSettings.getScanTimeout.
     */
    private int scanTimeout() {
        return ScanSettings.getScanTimeout(this, 30);
    }
}
