/*
 * Builds the form view for entering a bank-transfer voucher: the amount, the transfer time, the
 * payer's name, the card number, the bank and a photo of the receipt. Three tabs (own, another
 * person's, company account) change which fields are locked or offered. A card number of 15 or
 * more characters starts a delayed server lookup that fills in the bank name and card type. The
 * photo is uploaded through an uploader that calls back into this view, and the resulting URL is
 * stored for submission. The host activity forwards activity results to handleActivityResult for
 * the bank picker and the card scanner, and reads the entered values back through the getters
 * after validateInput passes.
 */
package com.aldalor.netauction.account.mycenter.mytransaction.activity.trans;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.welvarex.bankcard.LFBankCard;

import com.rennevel.aldalor.netauction.R;
import com.welvarex.bankcard.BankCardActivity;
import com.welvarex.utils.LFIntentTransportData;
import com.aldalor.framework.view.tablayout.TabLayout;
import com.aldalor.netauction.account.bank.SelectBankListAdapter;
import com.aldalor.netauction.account.bank.SelectTransfeBankActivity;
import com.aldalor.netauction.core.model.AccountListModel;
import com.aldalor.netauction.core.model.BankInfo;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.TransferBean;
import com.aldalor.netauction.pay.utils.BankTextWatcher;
import com.aldalor.netauction.zhichedai.data.LFBankCardViewData;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.StringUtils;
import unnamed.RequestCallback;
import unnamed.Logger;
import unnamed.BaseRecyclerAdapter;
import unnamed.AppConfig;
import unnamed.AppContext;
import unnamed.Attachment;
import unnamed.ImageLoader2;
import unnamed.BuyerApi;
import unnamed.UploadListener;
import unnamed.UploadParams;
import unnamed.NormalUploader;
import unnamed.AppUtils;
import unnamed.DensityUtils;
import unnamed.FileUtils2;
import unnamed.ToastHelper;
import unnamed.TimePickerBuilder;
import unnamed.OnTimeSelectListener;
import unnamed.OnTimeSelectCallback;
import unnamed.TimePickerView;
import unnamed.SpaceItemDecoration;
import unnamed.CardRecognitionMapper;
import unnamed.DialogUtils;
import unnamed.StatService2;
import androidx.recyclerview.widget.LinearSnapHelper;

/**
 * Acts as the upload listener for its own NormalUploader, so picUrl and isUploading are updated by
 * the callbacks further down.
 */
public class AddTranfersVoucherView2 extends LinearLayout implements UploadListener {

    @BindView(R.id.tab)
    TabLayout tab;

    @BindView(R.id.input_card_money)
    EditText inputCardMoney;


    @BindView(R.id.input_card_time)
    TextView tvTime;


    @BindView(R.id.input_card_number)
    EditText etNum;

    @BindView(R.id.input_card_owner_name)
    EditText etName;

    @BindView(R.id.iv_scan)
    ImageView ivScan;

    @BindView(R.id.ll_bank_name)
    View llBankName;

    @BindView(R.id.tv_bankname)
    TextView tvBankname;

    @BindView(R.id.iv_bankname_arrow)
    ImageView ivBanknameArrow;

    @BindView(R.id.ll_tab)
    View llTab;

    @BindView(R.id.recycle_view)
    RecyclerView recycleView;
    // 照片
    @BindView(R.id.transfer_icon)
    ImageView photo;

    @BindView(R.id.photo_layout)
    RelativeLayout photLayout;

    @BindView(R.id.take_photo)
    LinearLayout takePhotoLayout;

    @BindView(R.id.to_take_photo)
    LinearLayout toTakePhoto;

    @BindView(R.id.delete_pic)
    ImageView deleteIv;

    @BindView(R.id.turndown_des)
    TextView turndownDes;

    @BindView(R.id.turndown_icon)
    ImageView turndownIcon;

    @BindView(com.rennevel.aldalor.R.id.tv_letter)
    TextView tvLetter;

    @BindView(R.id.mord)
    ImageView mord;

    /**
     * Path of the last picked photo on the device, kept so the delete button can remove that file.
     */
    private String localPicPath;
    /**
     * URL of the uploaded voucher photo; an empty or null value makes validateInput reject the
     * form.
     */
    private String picUrl;
    private Context context;
    private TimePickerView timePicker;
    /**
     * True from the moment an upload is handed to the uploader until onStart or onFailure runs;
     * exposed through getIsUploading.
     */
    private boolean isUploading = false;
    private NormalUploader uploadManager;
    private List<BankInfo> bankList = new ArrayList<>();
    /**
     * Index of the selected tab: 0 own account, 1 another person's account, 2 company account.
     * Several handlers skip work when it is 2.
     */
    private int curTab;
    /**
     * Saved account most recently chosen from the horizontal list.
     */
    private BankInfo selectedBank;
    private SelectBankListAdapter bankAdapter;
    /**
     * Bank code sent along with the form, taken from a saved account, a card-number lookup or the
     * bank picker, whichever ran last.
     */
    private String bankCode;

    public AddTranfersVoucherView2(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // The layout must be inflated into this view before ButterKnife.bind, because binding
        // looks up the child views by id.
        inflate(context, R.layout.upload_transfer_voucher_view2, this);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        ButterKnife.bind(this);
        uploadManager = new NormalUploader(context, this, null);
        cardParser = new CardRecognitionMapper();
        setupViews();
        // The cast means the view only works when it is built with an
        // UploadTransferVoucherActivity2 as its context; any other context throws
        // ClassCastException here.
        setLisenter((UploadTransferVoucherActivity2) context);
    }

    private void setupViews() {
        setupTabs();
    }

    /**
     * Shows the saved accounts as a horizontal list that snaps to an item, with 7.5dp spacing, and
     * selects the first account automatically.
     */
    private void setupBankList() {
        recycleView.setVisibility(View.VISIBLE);
        bankAdapter = new SelectBankListAdapter(context, bankList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recycleView.setLayoutManager(layoutManager);
        new LinearSnapHelper().attachToRecyclerView(recycleView);
        // The 7.5dp spacing is converted to pixels for the screen density before it is passed to
        // the item decoration.
        int dp = DensityUtils.dip2px(context, 7.5f);
        SpaceItemDecoration decoration = new SpaceItemDecoration(dp, 0, dp);
        recycleView.addItemDecoration(decoration);
        recycleView.setAdapter(bankAdapter);
        bankAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<BankInfo>() {
            @Override
            public void onItemClick(View view, int pos, BankInfo data) {
                selectBank(data);
            }

            @Override
            public boolean onItemLongClick(View view, int pos, BankInfo data) {
                return false;
            }
        });
        if (bankList != null && bankList.size() > 0) {
            selectBank(bankList.get(0));
        }
    }

    /**
     * Copies a saved account into the form and switches to the tab that matches its account type.
     */
    private void selectBank(BankInfo data) {
        selectedBank = data;
        // The account type is 1-based and the tab index is 0-based, so type 1 maps to tab 0, 2 to
        // 1 and 3 to 2; any other value leaves the current tab unchanged.
        int tabPos = data.getAccountType() - 1;
        if (tabPos >= 0 && tabPos <= 2) {
            curTab = tabPos;
            tab.getTabAt(tabPos).select();
        }
        // Clearing the number first passes an empty value through the text watcher, which blanks
        // the bank name; the real number and bank name are written afterwards.
        etNum.setText("");
        etNum.setText(data.getBankcard());
        tvBankname.setText(data.getBankName());
        bankCode = data.getBankCode();
        // The name is written after the tab switch so that updateTabUi, which fills or clears the
        // name for the new tab, does not overwrite it. On the own-account tab the logged-in user's
        // name is kept instead.
        if (curTab != 0) {
            setUserName(data.getName());
        }
        // Only one account is marked as selected at a time, so the adapter can highlight a single
        // item.
        for (BankInfo bank : bankList) {
            bank.setSelected(false);
        }
        data.setSelected(true);
        bankAdapter.notifyDataSetChanged();
    }

    /**
     * Tabs are added after the selection listener is set, so the selection events they cause go
     * through updateTabUi.
     */
    private void setupTabs() {
        tab.setCustomView(false);
        tab.setIndicatorWidth(true);
        tab.setTabMode(1);
        tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                curTab = tab.getPosition();
                updateTabUi(curTab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        tab.addTab(tab.newTab().setText("本人账户"));
        tab.addTab(tab.newTab().setText("他人账户"));
        tab.addTab(tab.newTab().setText("企业账户"));
    }

    /**
     * Sets the form up for a tab. Only the company tab shows the bank-picker arrow and hides the
     * card scanner, because there the bank is chosen from a list instead of being looked up by
     * card number.
     */
    public void updateTabUi(int curTab) {
        ivBanknameArrow.setVisibility(curTab == 2 ? VISIBLE : GONE);
        // 本人账户，用户名为当前登陆的用户，
        if (curTab == 0) {
            // On the own-account tab the payer name comes from the logged-in user's contact name
            // and cannot be edited.
            etName.setText(AppContext.getInstance().getUser().getContacts());
            etName.setEnabled(false);
        } else {
            etName.setEnabled(true);
            // Switching to another tab clears the name, so a name left over from the own-account
            // tab is not sent for another payer.
            etName.setText("");
        }
        ivScan.setVisibility(curTab == 2 ? GONE : VISIBLE);
        tvBankname.setHint(curTab == 2 ? "请选择银行名称" : "输完卡号后自动显示");
    }

    // 是否能编辑
    private boolean canEdit = true;

    private void setLisenter(final UploadTransferVoucherActivity2 activity) {
        tvTime.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                if (!canEdit) {
                    return;
                }
                // A new picker is built on each tap, so each time it opens it starts at the
                // current time.
                showTimePicker();
                timePicker.show(v);
            }
        });


        toTakePhoto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                if (!canEdit) {
                    return;
                }
                activity.showPhotoChooser(0, new UploadTransferVoucherActivity2.PhotoPickCallback() {
                    @Override
                    public void onPhotoPicked(Bitmap bitmap, String imgPath) {
                        // A pick counts only when both a bitmap and a file path come back;
                        // otherwise the form stays unchanged.
                        if (bitmap != null && !StringUtils.isEmpty(imgPath)) {
                            deleteIv.setVisibility(VISIBLE);
                            photo.setImageBitmap(bitmap);
                            photLayout.setVisibility(VISIBLE);
                            takePhotoLayout.setVisibility(GONE);
                            Attachment attachment = new Attachment();
                            attachment.remark = imgPath;
                            localPicPath = imgPath;
                            // This name becomes the upload task id in uploadPicture.
                            attachment.name = "199";
                            // The upload starts as soon as the photo is picked, so picUrl can be
                            // set before the user submits.
                            uploadPicture(attachment);
                        }
                    }
                });
            }
        });

        deleteIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                if (!canEdit) {
                    return;
                }
                // Puts the photo area back into its empty state and clears picUrl, so
                // validateInput asks for a new photo.
                photLayout.setVisibility(GONE);
                takePhotoLayout.setVisibility(View.VISIBLE);
                if (localPicPath != null) {
                    FileUtils2.deleteFile(new File(localPicPath));
                }
                picUrl = "";
                deleteIv.setVisibility(GONE);
            }
        });


        ivScan.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                startScan();
            }
        });

        etNum.addTextChangedListener(new BankTextWatcher(etNum) {
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // The parent watcher runs first, before the lookup rules below.
                super.onTextChanged(s, i, i1, i2);
                if (!canEdit) {
                    return;
                }
                // On the company tab the bank is picked by hand, so typing a number starts no
                // lookup.
                if (curTab == 2) {
                    return;
                }
                if (TextUtils.isEmpty(s)) {
                    tvBankname.setText("");
                }
                // Each keystroke cancels the pending lookup and schedules a new one 500 ms later,
                // so fast typing sends a single request for the final number.
                cardNoHandler.removeMessages(100);
                // The length count includes any spaces in the text, which are stripped before
                // sending. For example "6222 0212 3456 7890" has length 19, passes, and is sent as
                // "6222021234567890".
                if (s != null && s.length() >= 15) {
                    String textStr = s.toString().replaceAll(" ", "");
                    Message msg = new Message();
                    msg.what = 100;
                    Bundle bundle = new Bundle();
                    bundle.putString("cardNo", textStr);
                    msg.setData(bundle);
                    cardNoHandler.sendMessageDelayed(msg, 500);
                }

            }
        });


        llBankName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                if (!canEdit) {
                    return;
                }
                // The bank list is only offered on the company tab; on the other tabs the bank
                // name comes from the card-number lookup.
                if (curTab != 2) {
                    return;
                }
                // Request code 10000 is matched in handleActivityResult to read back the chosen
                // bank.
                SelectTransfeBankActivity.start(((Activity) getContext()), 10000);

            }
        });
    }

    public String getAmount() {
        return inputCardMoney.getText().toString();
    }

    public String getTime() {
        return tvTime.getText().toString();
    }

    public String getUserName() {
        return etName.getText().toString();
    }

    /**
     * Spaces are removed so the card number is returned as digits only, however the field shows
     * it.
     */
    public String getBankCard() {
        return etNum.getText().toString().replaceAll(" ", "");
    }

    public void setBankCard(String bankCard) {
        etNum.setText(bankCard);
    }

    public String getBankName() {
        return tvBankname.getText().toString();
    }

    public int getCurTab() {
        return curTab;
    }

    /**
     * Switches the view between editing and read-only display. In read-only mode the tabs, the
     * saved-account list, the scanner and the delete button are hidden, and the account-type label
     * is shown in place of the tabs.
     */
    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
        etNum.setFocusable(canEdit);
        etName.setFocusable(canEdit);
        etNum.setEnabled(canEdit);
        etName.setEnabled(canEdit);
        tvTime.setEnabled(canEdit);
        tvBankname.setEnabled(canEdit);
        inputCardMoney.setEnabled(canEdit);
        deleteIv.setVisibility(canEdit ? VISIBLE : GONE);
        recycleView.setVisibility(canEdit ? VISIBLE : GONE);
        llTab.setVisibility(canEdit ? VISIBLE : GONE);
        tvLetter.setVisibility(!canEdit ? VISIBLE : GONE);
        ivBanknameArrow.setVisibility(canEdit ? VISIBLE : GONE);

        mord.setVisibility(canEdit ? VISIBLE : GONE);

        ivScan.setVisibility(canEdit ? VISIBLE : GONE);


    }

    public String getPicUrl() {
        return picUrl;
    }

    public boolean isCanEdit() {
        return canEdit;
    }

    public void setAmount(String amount) {
        inputCardMoney.setText(amount);
    }

    public void setTime(String showTime) {
        tvTime.setText(showTime);
    }

    public void setUserName(String name) {
        etName.setText(name);
    }

    public void setBankName(String bank) {
        tvBankname.setText(bank);
    }

    /**
     * Sets the read-only account-type label: null or 1 gives own account, 2 gives another person's
     * account, and any other value gives company account.
     */
    public void setAccountType(Integer accountType) {
        if (accountType == null || accountType == 1) {
            tvLetter.setText("本人账户");
        } else if (accountType == 2) {
            tvLetter.setText("他人账户");
        } else {
            tvLetter.setText("公司账户");
        }
    }

    /**
     * Shows an existing voucher photo from its URL and switches the photo area to its filled
     * state, using the default image while loading and on error.
     */
    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
        ImageLoader2.create(context).loadImage(
                picUrl, photo, R.drawable.default_item, R.drawable.default_item);
        photLayout.setVisibility(VISIBLE);
        takePhotoLayout.setVisibility(GONE);
    }

    /**
     * Shows the review state of an existing transfer. Status 3 or 8 shows the rejection reason
     * with the rejected icon, 4 shows the confirmed icon, and any other status shows the
     * in-progress icon; a null transfer hides both.
     */
    public void setStausView(TransferBean transferBean) {
        if (transferBean == null) {
            turndownDes.setVisibility(GONE);
            turndownIcon.setVisibility(GONE);
            return;
        }
        int status = transferBean.getAdvanceStatus();
        if (status == 3
                || status == 8) {
            turndownDes.setText("驳回原因 ：" + transferBean.getRejectReason());
            turndownDes.setVisibility(VISIBLE);
            turndownIcon.setVisibility(VISIBLE);
            turndownIcon.setImageResource(R.drawable.turn_down_icon);
        } else if (status == 4) {
            turndownDes.setVisibility(GONE);
            turndownIcon.setVisibility(VISIBLE);
            turndownIcon.setImageResource(R.drawable.turn_down_confirmed);
        } else {
            turndownDes.setVisibility(GONE);
            turndownIcon.setVisibility(VISIBLE);
            turndownIcon.setImageResource(R.drawable.turn_down_ing);
        }

    }

    /**
     * Compares the displayed bank name with the text that updateBankInfoByCardNo writes when a
     * lookup fails or returns no bank name.
     */
    public boolean isBankUnsupported() {
        return "该账户为不支持银行".equals(getBankName());
    }

    /**
     * Checks the fields in a fixed order and stops at the first problem, showing one toast for it.
     */
    public boolean validateInput() {
        if (StringUtils.isEmpty(getAmount())) {
            ToastHelper.showToast("请输入凭证转账金额");
            return false;
        }

        if (StringUtils.isEmpty(getUserName())) {
            ToastHelper.showToast("请输入付款持卡人");
            return false;
        }

        if (StringUtils.isEmpty(getBankCard())) {
            ToastHelper.showToast("请输入付款银行卡号");
            return false;
        }
        // cardType starts at 2 and is changed only by a successful lookup, so a form without a
        // lookup (for example on the company tab) passes this check.
        if (cardType != 2) {
            ToastHelper.showToast("仅支持添加借记卡，请重新添加！");
            return false;
        }

        if (StringUtils.isEmpty(getTime())) {
            ToastHelper.showToast("请选择转账凭证上的时间");
            return false;
        }

        if (StringUtils.isEmpty(picUrl)) {
            ToastHelper.showToast("请上传转账凭证照片");
            return false;
        }
        return true;
    }

    /**
     * Builds a picker for year, month, day, hour and minute (seconds off), starting at the current
     * time, laid out at full width along the bottom of the screen.
     */
    private void showTimePicker() {
        Calendar startDate = Calendar.getInstance();
        startDate.set(1990, 0, 0, 0, 0);

        Calendar selectedDate = Calendar.getInstance();
        timePicker = new TimePickerBuilder(getContext(), new OnTimeSelectCallback() {
            @Override
            public void onTimeSelect(Date selectTime, View v) {
                // The chosen time is stored only as display text in the yyyy-MM-dd HH:mm format,
                // and getTime returns that text.
                String showTime = formatDate(selectTime);
                tvTime.setText(showTime);
            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                    }
                })
                .setType(new boolean[]{true, true, true, true, true, false})
                .isCenterLabel(true)
                .setContentTextSize(18)
                .setDividerColor(0xFFCCCCCC)
                .setBgColor(0xFFFFFFFF)
                .setCancelColor(0xFF333333)
                .setSubmitColor(0xFF0097E0)
                .setTextColorCenter(0xFF333333)
                .setTextColorOut(0xFF999999)
                .setLineSpacingMultiplier(1.8f)
                .setDate(selectedDate)
                .setTextXOffset(0, 0, 0, 0, 0, 0)
                .setRangeDate(startDate, null)
                .build();
        Dialog mDialog = timePicker.getDialog();
        // The layout and window changes apply only when the picker runs as a dialog; if it has no
        // dialog the defaults are kept.
        if (mDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            timePicker.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }
    }

    private String formatDate(Date date) {
        // A new formatter is made on each call, using the device's default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(date);
    }


    public boolean getIsUploading() {
        return isUploading;
    }

    /**
     * Uploads the local photo under a key that is unique per user and time. For example, user 42
     * at 1000 ms gives the key "transfer_images/42_1000.png".
     */
    private void uploadPicture(Attachment attachment) {
        UploadParams param = new UploadParams();
        param.taskId = attachment.name;
        param.bucketName = AppConfig.ossBucketName;
        String picName = AppContext.getInstance().getUserId() + "_" + System.currentTimeMillis() + ".png";
        String objectKey = "transfer_images/" + picName;
        param.objectKey = objectKey;
        param.filePath = attachment.remark;
        uploadManager.upload(param);
        // The flag is set after the upload call returns; the callbacks below reset it.
        isUploading = true;
    }

    @Override
    public void onStart(UploadParams uploadParams) {
        picUrl = "http://" + uploadParams.bucketName + ".oss-cn-hangzhou.aliyuncs.com/" + uploadParams.objectKey;
        Logger.e(AddTranfersVoucherView2.class.getSimpleName(), "onUploadSuccess " + picUrl);
        isUploading = false;
        File f = new File(uploadParams.filePath);
        if (f.exists()) {
            f.delete();
        }
    }

    @Override
    public void onProgress(UploadParams uploadParams, long currentSize, long totalSize) {
    }

    @Override
    public void onFailure(UploadParams uploadParams, String s) {
        // A failure leaves picUrl unchanged, so the form still fails validation unless an earlier
        // photo URL is set.
        Logger.e(AddTranfersVoucherView2.class.getSimpleName(), "onUploadFailed " + s);
        ToastHelper.showToast("上传照片失败：" + s);
        isUploading = false;
    }

    /**
     * A null or empty list only hides the account list; the accounts loaded earlier stay in
     * bankList.
     */
    public void setTransferAccounts(List<BankInfo> list) {
        if (list == null || list.isEmpty()) {
            recycleView.setVisibility(GONE);
            return;
        }
        // The list field is refilled in place, keeping the same list object that the adapter was
        // built with.
        bankList.clear();
        bankList.addAll(list);
        setupBankList();
    }

    public String getBankCode() {
        return bankCode;
    }

    // bank card number lookup and scanning

    private Handler cardNoHandler = new Handler() {
        // The handler is created when the view is built and is tied to that thread's looper, so
        // the delayed lookup runs on the UI thread and can change views directly.
        @Override
        public void handleMessage(Message msg) {
            // Runs the lookup for the debounced message from the card-number watcher, which stores
            // the number under "cardNo".
            if (msg == null || msg.getData() == null) {
                return;
            }
            String cardNo = msg.getData().getString("cardNo");
            updateBankInfoByCardNo(cardNo);
        }
    };

    /**
     * Card type from the last successful lookup; 2 is the only value validateInput accepts, and
     * the lookup treats it as a debit card.
     */
    private int cardType = 2;

    private void updateBankInfoByCardNo(String cardNo) {
        // Looks up the bank for a card number. On failure or when no bank name comes back, the
        // unsupported-bank text is shown in red and bankCode and cardType keep their earlier
        // values.
        BuyerApi.getInstance().getBankInfoByCardNumber("updateAccountInfo", cardNo, new RequestCallback<Result<AccountListModel>>() {
            @Override
            public void onSuccess(Result<AccountListModel> result) {
                if (result == null || result.getResultCode() != 0) {
                    tvBankname.setText("该账户为不支持银行");
                    tvBankname.setTextColor(0xFFFD4E58);
                    // Only a non-zero or missing result is passed to the shared error handler; an
                    // empty bank name is handled above it without any error prompt.
                    AppUtils.handleResultError(result, getContext());
                    return;
                }
                String bankName;
                if (result.getResultData() == null || TextUtils.isEmpty(result.getResultData().getBankName())) {
                    bankName = "该账户为不支持银行";
                    tvBankname.setText(bankName);
                    tvBankname.setTextColor(0xFFFD4E58);
                    return;
                }
                // bankCode is set here on a successful lookup, by the bank picker result and when
                // a saved account is selected.
                bankCode = result.getResultData().getBankCode();
                bankName = result.getResultData().getBankName();
                tvBankname.setText(bankName);
                cardType = result.getResultData().getCardType();
                // A card of another type still fills in the bank name and code, but it is shown in
                // red with a toast, and validateInput will reject it.
                if (cardType == 2) {
                    tvBankname.setTextColor(0xFF454B4E);
                } else {
                    ToastHelper.showToast("仅支持添加借记卡，请重新添加！");
                    tvBankname.setTextColor(0xFFFD4E58);
                }
            }

        });
    }

    private CardRecognitionMapper cardParser;

    /**
     * Takes results from the bank picker (request 10000) and the card scanner (request 100); all
     * other request codes are ignored.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10000 && data != null) {
            // 银行名称
            BankInfo bankInfo = (BankInfo) data
                    .getSerializableExtra("bankInfo");
            setBankName(bankInfo.getBankName());
            tvBankname.setTextColor(0xFF454B4E);
            // If the chosen bank has no regular code, its urgent bank code is used instead.
            bankCode = bankInfo.getBankCode();
            if (TextUtils.isEmpty(bankCode)) {
                bankCode = bankInfo.getUrgentBankCode();
            }
            return;
        }
        if (requestCode != 100) {
            return;
        }
        // 用户点击返回按钮取消扫描
        switch (resultCode) {
            case 0:
                ToastHelper.showToast("扫描被取消", getContext());
                return;
            case 1:
                handleCardScan(requestCode, data);
                break;
            case 2:
                ToastHelper.showToast("相机权限获取失败或权限被拒绝", getContext());
                return;
            case 3: {
                ToastHelper.showToast("算法SDK初始化失败：可能是模型路径错误，SDK权限过期，包名绑定错误", getContext());
                return;
            }
            case 4:
                ToastHelper.showToast("扫描被取消", getContext());
                return;
            default:
                ToastHelper.showToast("未知结果", getContext());
                return;
        }
    }

    private void handleCardScan(int requestCode, Intent data) {
        if (requestCode == 100) {
            parseScannedCard(data);
        }
    }

    private void parseScannedCard(Intent data) {
        // The scan result does not come back in the intent. It is read from a shared data store
        // under a fixed key, and the intent argument is not used.
        LFBankCard card = (LFBankCard)
                takeTransportData("com.welvarex.card.scanResult");
        if (card != null) {
            cardParser.recognizeBankCard(card, new CardRecognitionMapper.BankCardCallback() {

                @Override
                public void onBankCardRecognized(LFBankCardViewData data) {
                    fillScannedCard(data);
                }
            });
        } else {
            ToastHelper.showToast("解析数据失败", getContext());
        }
    }

    /**
     * Reads a value from the shared transport store and removes it, so a later result cannot pick
     * up an old scan.
     */
    private Object takeTransportData(String key) {
        Object data = LFIntentTransportData.getInstance().getData(key);
        LFIntentTransportData.getInstance().removeData(key);
        return data;
    }

    private void fillScannedCard(final LFBankCardViewData data) {
        // Posting to the view makes the update run on the UI thread, whatever thread the
        // recognition callback arrives on.
        post(new Runnable() {
            @Override
            public void run() {
                // Only a card recognised as a debit card ("借记卡") fills the form. Setting the
                // number also runs the text watcher, which may start a server lookup.
                if (TextUtils.equals(data.getCardType(), "借记卡")) {
                    etNum.setText(data.getNumber());
                    tvBankname.setText(data.getBankName());
                } else {
                    ToastHelper.showToast("只支持借记卡", getContext());
                }
            }
        });
    }

    /**
     * On Marshmallow and later the camera permission is checked first. When it is missing, the
     * permission is requested and the method returns without scanning, so the user has to tap the
     * scan button again after granting it.
     */
    private void startScan() {
        if (DialogUtils.isAtLeastMarshmallow()) {
            int checkSelfPermission = getContext().checkSelfPermission(Manifest.permission.CAMERA);
            if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                if (getContext() instanceof Activity) {
                    (((Activity) context)).requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
                }
                return;
            }
            launchScanActivity();
        } else {
            launchScanActivity();
        }
    }

    private void launchScanActivity() {
        Intent intent = getScanCardIntent();
        Context ctx = getContext();
        // Launching needs an Activity so the result comes back to it with request code 100; with
        // any other context nothing starts.
        if (ctx instanceof Activity) {
            ((Activity) ctx).startActivityForResult(intent, 100);
        }
    }

    private Intent getScanCardIntent() {
        // 开启扫描
        String title = "请拍摄银行卡";
        int backDrawable = com.aldalor.framework.R.drawable.back;
        boolean portrait = true;
        // The guide colour is semi-transparent red in ARGB form, and the 30 is passed as the scan
        // timeout extra.
        int guideColor = Color.parseColor("#78FF0000");
        int timeout = 30;
        String scanTips = "请将银行卡放入扫描框内";

        Intent intent = new Intent(getContext(), BankCardActivity.class);
        intent.putExtra("com.welvarex.card.title", title);
        intent.putExtra("com.welvarex.card.backDrawable", backDrawable);
        intent.putExtra("com.welvarex.card.guideColor", guideColor);
        intent.putExtra("com.welvarex.card.image", true);
        intent.putExtra("com.welvarex.card.image", true);
        intent.putExtra("com.welvarex.card.orientation", portrait);
        intent.putExtra("com.welvarex.card.scanTips", scanTips);
        intent.putExtra("com.welvarex.card.scan.line.status", true);
        intent.putExtra("com.welvarex.card.scan.time.out", timeout);

        return intent;
    }

}
