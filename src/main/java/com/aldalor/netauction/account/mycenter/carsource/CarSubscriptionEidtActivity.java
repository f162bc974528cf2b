/*
 * Lets the user review and delete car subscription rules and open the add or edit screen for one.
 * loadSubscriptions fetches rules from BuyerApi into subscriptionRules, the list handed to the
 * CarSubEditAdater. It then normalizes their unlimited year and mileage ranges and refreshes the
 * list, the add button and the recommendation fragment's tab. Each row turns its rule into one
 * text label, opens a delete dialog that leads to deleteSubscription, or builds a filter for the
 * edit screen. An add or edit that returns RESULT_OK reloads page 1 and passes RESULT_OK back to
 * the caller.
 */
package com.aldalor.netauction.account.mycenter.carsource;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.common.RecommendCarFragment;
import com.aldalor.netauction.core.model.CarModel;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.RuleBean;
import com.aldalor.netauction.core.model.SubscriptionsModel;
import com.aldalor.netauction.core.widget.ProgressLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.AuctionListAdapter;
import unnamed.BaseRecyclerAdapter;
import unnamed.BuyerApi;
import unnamed.CarSearchFilter;
import androidx.appcompat.app.AlertDialog;
import unnamed.ErrorHandler;
import unnamed.FilterUtils;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.ResponseCallback;
import unnamed.StatService2;
import unnamed.TimingTracker;
import unnamed.ToastHelper;

public class CarSubscriptionEidtActivity extends BaseActionBarActivity {

    @BindView(R.id.fl_add_sub)
    FrameLayout flAddSub;

    /**
     * Created in initSubscriptionList over subscriptionRules; code that changes that list calls
     * notifyDataSetChanged on this adapter afterwards.
     */
    private CarSubEditAdater adapter;
    private List<RuleBean> subscriptionRules = new ArrayList<>();
    private RecyclerView recyclerView;
    /**
     * Reassigned each time showDeleteDialog builds a dialog; the button listeners dismiss
     * whichever dialog this field holds when they fire.
     */
    private AlertDialog deleteDialog;
    /**
     * Shown while a delete request runs and dismissed on its success, error code or failure.
     */
    private LoadingDialog loadingDialog;

    @BindView(R.id.progressLayout)
    ProgressLayout progressLayout;
    private RecommendCarFragment recommendFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_source_edit_layout);
        ButterKnife.bind(this);
        setTitleBar("车源订阅",0,"",0,true);
        // initSubscriptionList must run first: it creates the adapter, starts the first load and adds
        // recommendFragment.
        initSubscriptionList();
        initViews();
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    private void initViews() {
        // Retry from the error state reloads page 1.
        progressLayout.setOnRefreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);

                loadSubscriptions(1, 10, false);
            }
        });
    }

    protected void initSubscriptionList() {
        recyclerView = (RecyclerView) findViewById(R.id.recyleview);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusableInTouchMode(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CarSubEditAdater(getContext(), subscriptionRules);
        recyclerView.setAdapter(adapter);
        loadingDialog = LoadingDialog.create(getContext());
        // This load starts before recommendFragment is assigned below, and its result handler
        // calls recommendFragment, so the result must arrive after initSubscriptionList returns.
        loadSubscriptions(1, 10, false);

        recommendFragment = RecommendCarFragment.newInstance("", "subscription");
        getSupportFragmentManager()
                .beginTransaction()
                .add(com.rennevel.aldalor.R.id.fl_container, recommendFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Page 1 replaces the list, while any later page is appended to what is already there.
     */
    protected void loadSubscriptions(int page, int pageSize, boolean loadMore) {
        BuyerApi.getInstance().buyerSubscriptionList(getClass().getSimpleName(), page, pageSize, new ResponseCallback() {

            @Override
            public void onSuccess(Object data) {
                handleResult((Result<SubscriptionsModel>) data);
            }

            @Override
            public void onStart() {
                progressLayout.showProgress();
            }

            public void handleResult(Result<SubscriptionsModel> result) {
                // Progress is hidden before the result code is checked, so an error code leaves
                // the content visible with an error message shown.
                progressLayout.showContent();

                if (result.getResultCode() == 0) {
                    if (page == 1) {
                        subscriptionRules.clear();
                    }
                    subscriptionRules.addAll(result.getResultData().getSubscriptions());

                    // No rules select tab 0 of the recommendation fragment; one or more select tab
                    // 1.
                    if (subscriptionRules.size() == 0) {
                        recommendFragment.selectTab(0);
                    } else {
                        recommendFragment.selectTab(1);
                    }
                    // Hides the add entry once five rules exist.
                    applyRedTheme();

                    // an unlimited range is stored as 0-11 so that the labels show it as unlimited
                    for (RuleBean bean : subscriptionRules) {
                        int yearMin = bean.getYearL();
                        int yearMax = bean.getYearR();

                        // For example yearL 0 and yearR 12 becomes 0-11, which getYearLabel then
                        // shows as the fixed unlimited label instead of "0-12".
                        if (yearMin == 0 && yearMax == 12) {
                            bean.setYearR(11);
                        }

                        int mileageMin = bean.getMileageL();
                        int mileageMax = bean.getMileageR();

                        // Likewise mileage 0-25 becomes 0-11; a rule that is already normalized no
                        // longer matches, so running this loop again over the same list changes
                        // nothing.
                        if (mileageMin == 0 && mileageMax == 25) {
                            bean.setMileageR(11);
                        }
                    }

                    adapter.notifyDataSetChanged();
                } else {
                    AppUtils.showResultError(result, getApplicationContext());
                }

            }

            @Override
            public void onFailure(Throwable throwable, int responseCode, String errMesg) {
                // A network failure shows the error view, whose retry reaches loadSubscriptions
                // again through the listener set in initViews.
                progressLayout.showDefaultError(true);
            }
        });
    }

    private void applyRedTheme() {
        // Five or more rules hide the add entry; fewer show it again, for example after a delete
        // takes the count from five to four.
        if (subscriptionRules.size() >= 5) {
            flAddSub.setVisibility(View.GONE);
        } else {
            flAddSub.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.fl_add_sub)
    public void onViewClicked() {
        // Request code 1 is shared with the edit action, so onActivityResult reloads after either.
        startActivityForResult(new Intent(CarSubscriptionEidtActivity.this, CarSubscriptionActivity.class), 1);
    }

    /**
     * Builds a non-cancelable dialog from a custom layout: close and cancel only dismiss it, while
     * confirm dismisses it and then deletes the rule at position with the given id.
     */
    private void showDeleteDialog(final int position, final String subscriptionId) {
        AlertDialog.Builder customBuilder = new AlertDialog.Builder(CarSubscriptionEidtActivity.this);
        LayoutInflater inflater = LayoutInflater.from(CarSubscriptionEidtActivity.this);
        View layout = inflater.inflate(R.layout.dialog_close_btn,
                null);
        customBuilder.setView(layout);
        TextView tv_cancel = (TextView) layout.findViewById(R.id.tv_cancel);
        TextView tv_title = (TextView) layout.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) layout.findViewById(R.id.tv_content);
        TextView tv_confirm = (TextView) layout.findViewById(R.id.tv_confirm);
        ImageView close = (ImageView) layout.findViewById(com.easemob.easeui.R.id.close);

        tv_title.setText("确认删除该订阅规则?");
        tv_content.setText("删除后将收不到此规则对应的竞拍车辆信息推送");

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                StatService2.logViewClick(v);

                deleteDialog.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                StatService2.logViewClick(v);

                deleteDialog.dismiss();
            }
        });
        // Assigned before the dialog is shown, so the close, cancel and confirm listeners, which
        // all read this field, find it set when clicked.
        deleteDialog = customBuilder.create();
        // Back presses and outside touches cannot close it, so one of the three buttons has to be
        // used.
        deleteDialog.setCancelable(false);

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                StatService2.logViewClick(v);

                deleteDialog.dismiss();
                deleteSubscription(position, subscriptionId);
            }
        });
        // An exception thrown by show is caught here, and the method then returns with no dialog
        // on screen.
        try {
            deleteDialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * On success the rule is removed from the local list by position instead of reloading, the
     * list, recommendation tab and add entry are refreshed, and RESULT_OK is set so the caller
     * reloads.
     */
    private void deleteSubscription(final int position, String subscriptionId) {

        BuyerApi.getInstance().delBuyerSubscription(AuctionListAdapter.class.getSimpleName(), subscriptionId, new ResponseCallback() {

            @Override
            public void onSuccess(Object data) {
                handleResult((Result<Void>) data);
            }

            @Override
            public void onStart() {
                loadingDialog.show();
            }

            @Override
            public void onFailure(Throwable throwable, int responseCode, String errMesg) {
                loadingDialog.dismiss();
                ErrorHandler.showError(throwable, responseCode, errMesg);
            }

            public void handleResult(Result result) {
                loadingDialog.dismiss();
                if (result.getResultCode() == 0) {

                    ToastHelper.showToast(result.getResultMessage(), CarSubscriptionEidtActivity.this.getContext());

                    subscriptionRules.remove(position);
                    adapter.notifyDataSetChanged();

                    if (subscriptionRules.size() == 0) {
                        recommendFragment.selectTab(0);
                    } else {
                        recommendFragment.selectTab(1);
                    }

                    applyRedTheme();

                    // Tells CarSubscriptionListActivity to reload when this screen closes.
                    setResult(RESULT_OK);
                } else {
                    AppUtils.showResultError(result, CarSubscriptionEidtActivity.this.getContext());
                }
            }
        });
    }

    /**
     * Row adapter for subscription rules; each row shows the first brand as its title, one
     * combined label, and delete and edit actions.
     */
    public class CarSubEditAdater extends BaseRecyclerAdapter<RuleBean> {

        public CarSubEditAdater(Context act, List<RuleBean> data) {
            super(act, data);
        }

        @Override
        public void bindItem(RecyclerView.ViewHolder holder, int position, final RuleBean bean) {

            CarSubEditAdater.ViewHolder viewHolder = (CarSubEditAdater.ViewHolder) holder;

            String brandName = getFirstBrandName(bean.getBrandModels());
            String modelNames = getModelNames(bean.getBrandModels());
            String env = getEnvLabel(bean.getEnv());
            String carRating = getCarRatingLabel(bean);
            String mileage = getMileageLabel(bean);
            String year = getYearLabel(bean);

            // No separator is added between modelNames and env because getModelNames already ends
            // every name with a full-width space; for models A and B the label reads brand, A, B,
            // env, rating, mileage and year, separated by full-width spaces.
            viewHolder.tvCarSubLabel.setText(brandName + "　" + modelNames + env + "　" + carRating + "　" + mileage + "　" + year);
            viewHolder.tvCarSubTitle.setText(brandName);

            // The listener keeps the position and bean it was bound with.
            viewHolder.tvCarSubDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    StatService2.logViewClick(v);

                    showDeleteDialog(position, bean.subscriptionId);
                }
            });

            viewHolder.tvCarSubUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    StatService2.logViewClick(v);

                    // Prefills the add screen with this rule's filter and its subscription id so
                    // that screen edits the existing rule.
                    Intent intent = new Intent(CarSubscriptionEidtActivity.this.getContext(), CarSubscriptionActivity.class);
                    CarSearchFilter filter = new unnamed.AuctionFilter();
                    filter.setSortIndex(bean.mileageL);
                    filter.setMileageMax(bean.mileageR);
                    String carRating = bean.carRating;
                    // The last entry of FilterUtils.gradeKeys stands for accident cars and is
                    // merged into the rating string when accidentCar is 1.
                    String accidentTag = FilterUtils.gradeKeys[FilterUtils.gradeKeys.length - 1];
                    if (bean.getAccidentCar() == 1) {
                        // For example carRating "2" becomes "2," followed by that last key, while
                        // an empty, "0" or "null" rating becomes the last key alone.
                        if (!TextUtils.isEmpty(carRating) && !"0".equals(carRating) && !"null".equals(carRating)) {
                            carRating += "," + accidentTag;
                        } else {
                            carRating = accidentTag;
                        }
                    }
                    filter.setCarRating(carRating);
                    filter.setEnv(bean.env);
                    filter.setMileageMin(bean.yearL);
                    filter.setYearMax(bean.yearR);

                    List<RuleBean.BrandAndModel> models = bean.getBrandModels();
                    // Every CarModel takes the first entry's brand id and name; Integer.valueOf
                    // throws NumberFormatException if a model id is not numeric.
                    if (models != null && models.size() > 0) {
                        ArrayList<CarModel> carModels = new ArrayList<>();
                        String brandId = models.get(0).getBrandId();
                        String brandName = models.get(0).getBrandName();
                        for (RuleBean.BrandAndModel model : models) {
                            CarModel carModel = new CarModel();
                            carModel.setBrandId(brandId);
                            carModel.setBrandname(brandName);
                            carModel.setId(Integer.valueOf(model.getModelId()));
                            carModel.setName(model.getModelName());
                            carModels.add(carModel);
                        }
                        filter.setCarModels(carModels);
                    }
                    intent.putExtra("filter", filter);
                    intent.putExtra("subscriptionId", bean.getSubscriptionId());

                    // Request code 1, so onActivityResult reloads on RESULT_OK.
                    startActivityForResult(intent, 1);
                }
            });
        }

        @NonNull
        private String getYearLabel(RuleBean bean) {
            String year;
            // Matches the 0-11 form that handleResult writes for an unlimited year range; any
            // other pair, for example 3 and 6, prints as "3-6" with the year suffix.
            if (bean.getYearL() == 0 && bean.getYearR() == 11) {
                year = "不限车龄";
            } else {
                year = bean.getYearL() + "-" + bean.getYearR() + "年";
            }
            return year;
        }

        @NonNull
        private String getMileageLabel(RuleBean bean) {
            String mileage;
            // Same 0-11 test for mileage; for example 2 and 8 prints as "2-8" with the mileage
            // unit suffix.
            if (bean.getMileageL() == 0 && bean.getMileageR() == 11) {
                mileage = "不限里程";
            } else {
                mileage = bean.getMileageL() + "-" + bean.getMileageR() + "万公里";
            }
            return mileage;
        }

        @Override
        public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the row view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_carsub_eidt, parent, false);
            CarSubEditAdater.ViewHolder viewHolder = new CarSubEditAdater.ViewHolder(view);
            return viewHolder;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_car_sub_title)
            public TextView tvCarSubTitle;
            @BindView(R.id.tv_car_sub_update)
            public TextView tvCarSubUpdate;
            @BindView(R.id.tv_car_sub_del)
            public TextView tvCarSubDel;
            @BindView(R.id.tv_car_sub_label)
            public TextView tvCarSubLabel;

            public ViewHolder(View itemView) {
                super(itemView);
                // Fills the four TextView fields through the generated ViewHolder_ViewBinding.
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Returns the first entry's brand name, or an empty string for an empty list; a null list is
     * not handled.
     */
    private String getFirstBrandName(List<RuleBean.BrandAndModel> brandModels) {

        if (brandModels.size() > 0) {
            return brandModels.get(0).getBrandName();
        } else {
            return "";
        }
    }

    /**
     * Each model name is followed by a full-width space, the last one included, so [A, B] gives A,
     * space, B, space; an empty list gives an empty string.
     */
    private String getModelNames(List<RuleBean.BrandAndModel> brandModels) {


        StringBuilder modelNames = new StringBuilder();

        if (brandModels.size() > 0) {

            for (RuleBean.BrandAndModel model : brandModels) {
                modelNames.append(model.getModelName());
                modelNames.append("　");
            }

        }

        return modelNames.toString();
    }


    /**
     * Maps comma-separated emission keys to display names through the matching positions of
     * FilterUtils.emissionStandardKeys and emissionStandardNames, skipping any key that is not
     * found.
     */
    private String getEnvLabel(String env) {

        // Empty, "0" and the literal text "null" all mean no emission filter and get a fixed
        // label.
        if (TextUtils.isEmpty(env) || "0".equals(env) || "null".equals(env)) {
            return "不限环保";
        }

        String[] strs = env.split(",");

        StringBuilder ratings = new StringBuilder();

        for (String str : strs) {
            try {

                int index = indexOfString(FilterUtils.emissionStandardKeys, str);

                if (index >= 0) {
                    ratings.append(FilterUtils.emissionStandardNames[index]);
                    ratings.append("　");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Drops the trailing full-width separator, which is a single char; if no key matched, the
        // result is an empty string.
        if (ratings.length() > 0) {
            ratings.deleteCharAt(ratings.length() - 1);
        }

        return ratings.toString();
    }

    /**
     * Linear search using equals and skipping null entries; returns -1 when str is absent.
     */
    private static int indexOfString(String[] list, String str) {

        for (int i = 0; i < list.length; i++) {
            if (list[i] != null && list[i].equals(str)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Each comma-separated part is parsed as an index into FilterUtils.gradeNames, and parts that
     * are not integers are skipped; for example "1,3" with accidentCar 1 gives gradeNames[1],
     * gradeNames[3] and the accident text, joined by full-width spaces.
     */
    private String getCarRatingLabel(RuleBean bean) {

        String carRating = bean.getCarRating();
        int accidentCar = bean.getAccidentCar();

        if (TextUtils.isEmpty(carRating) || "0".equals(carRating) || "null".equals(carRating)) {

            // With no grade set, the accident flag alone chooses between the accident text and the
            // unlimited label.
            return accidentCar == 1 ? "事故" : "不限等级";
        }

        String[] strs = carRating.split(",");

        StringBuilder ratings = new StringBuilder();// 评级

        for (String str : strs) {
            try {
                int index = Integer.valueOf(str);
                ratings.append(FilterUtils.gradeNames[index]);
                ratings.append("　");
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        if (ratings.length() > 0) {
            ratings.deleteCharAt(ratings.length() - 1);
        }

        if (accidentCar == 1) {
            ratings.append("　事故");
        }

        return ratings.toString();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards RESULT_OK so CarSubscriptionListActivity reloads as well, then reloads page 1
        // here.
        if (resultCode == RESULT_OK && requestCode == 1) {
            setResult(RESULT_OK);
            loadSubscriptions(1, 10, false);
        }

    }
}
