/*
 * Static helpers for auction car lists and detail screens. They derive display flags from model
 * fields, fill TextViews and a tag flow layout with activity labels, rebate text and price spans,
 * and build slash-joined title summaries. Network work goes through BuyerApi in two ways:
 * loadHintPage requests hint HTML directly, while postUrgentSellRequest and postConsignRequest
 * post a delayed task on the caller's Handler whose callback broadcasts the refreshed bid fields
 * locally. applyBidResult writes such bid fields back into an Auction. The only shared state is
 * the static entrance dialog, which showAddVehicleDialog replaces and which its buttons clear.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.App;
import com.aldalor.netauction.account.mycenter.managevehicles.activity.AddCarActivity;
import com.aldalor.netauction.account.mycenter.managevehicles.activity.ImportCarActivity;
import com.aldalor.netauction.core.common.WebActivity;
import com.aldalor.netauction.core.model.Auction;
import com.aldalor.netauction.core.model.BidInformation;
import com.aldalor.netauction.core.model.Car;
import com.aldalor.netauction.core.model.Ids;
import com.aldalor.netauction.core.model.ManageVehicles;
import com.aldalor.netauction.core.model.OrderDetail;
import com.aldalor.netauction.core.model.Region;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.Screen;
import com.aldalor.netauction.core.model.Transaction;
import com.aldalor.netauction.core.model.User;
import com.aldalor.netauction.core.widget.TagFlowLayout.TagAdapter;
import com.aldalor.netauction.core.widget.TagFlowLayout.TagFlowLayout;
import com.aldalor.netauction.detection.update.activity.CarDetailActivityNew2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarAuctionHelper {

    /**
     * Holds at most one add-vehicle entrance dialog, and through its listeners the activity that
     * opened it, until it is dismissed or replaced.
     */
    private static SimpleDialogFragment entranceDialog;


    /**
     * A transaction counts as resellable only when its show-resell flag is exactly "1", "2" or
     * "3". A null transaction, a null or empty flag, or any other value such as "0" gives false.
     */
    public static boolean isResellShown(Transaction transaction) {

        if (transaction == null) {
            return false;
        }

        return !TextUtils.isEmpty(transaction.getIsShowResell())
                && (TextUtils.equals(transaction.getIsShowResell(), "1")
                || TextUtils.equals(transaction.getIsShowResell(), "2")
                || TextUtils.equals(transaction.getIsShowResell(), "3"));
    }

    /**
     * Compares the vehicle use with a fixed list of ten strings by whole-string equality. A value
     * that only contains one of them does not match, and null matches nothing and returns false.
     */
    public static boolean isSpecialVehicleUse(String vehicleUse) {
        String[] uses = new String[]{"营运车", "货运", "租赁性质", "营转非", "教练", "出租车", "出租转非营运", "预约出租车", "警务用车", "大使馆"};
        for (String use : uses) {
            if (TextUtils.equals(vehicleUse, use)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Requests the hint page for the screen named by the context's class simple name and, on
     * success, shows the returned HTML in hintView. A null context or view skips the request
     * entirely.
     */
    public static void loadHintPage(final Context context, final TextView hintView) {
        if (context == null || hintView == null) {
            return;
        }
        BuyerApi.getInstance().getHintPage(context.getClass().getSimpleName(), new RequestCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                handleResult((Result<Object>) result);
            }

            public void handleResult(Result<Object> result) {
                // Result code 0 means success. Any other code goes to AppUtils.handleErrorResult
                // with the same context, and hintView keeps its current text.
                if (result.getResultCode() == 0) {
                    // The result is round-tripped through Gson to reach resultData.hintPage. A
                    // missing resultData or hintPage key, or a JSON null there, is skipped.
                    String resultJson = new Gson().toJson(result);
                    JsonElement resultData = new JsonParser().parse(resultJson).getAsJsonObject().get("resultData");
                    JsonElement hintElement = resultData != null && resultData.isJsonObject() ? resultData.getAsJsonObject().get("hintPage") : null;
                    String hintPage = hintElement != null && !hintElement.isJsonNull() ? hintElement.getAsString() : null;
                    // An empty or missing hint leaves the view's existing text in place rather
                    // than clearing it.
                    if (!TextUtils.isEmpty(hintPage)) {
                        hintView.setText(Html.fromHtml(hintPage));
                    }
                } else {
                    AppUtils.handleErrorResult(result, context);
                }
            }
        });
    }


    /**
     * The instanceof test also rejects null, so a null detail returns false. Otherwise only loan
     * product types "4" and "5" qualify.
     */
    public static boolean isLoanProductEligible(OrderDetail detail) {
        if (detail instanceof OrderDetail) {
            return TextUtils.equals(detail.getLoanProductType(), "4") || TextUtils.equals(detail.getLoanProductType(), "5");
        }
        return false;
    }

    /**
     * Builds a flat JSON object of strings: deviceId, mobile and env from the user, then the URL
     * parameters of a freshly built ServiceParams. A null user returns an empty string, not an
     * empty JSON object.
     */
    public static String buildDeviceParamsJson(User user) {
        if (user == null) {
            return "";
        }
        Map<String, String> params = new HashMap<>();
        String phone = user.getPhone();
        String env = user.getEnv();
        params.put("deviceId", AppContext.getInstance().getDeviceId());
        params.put("mobile", phone);
        params.put("env", env);
        ServiceParams serviceParams = new ServiceParams("");
        if (serviceParams.urlParams != null && !serviceParams.urlParams.isEmpty()) {
            // URL parameters are copied after the three user fields, so one named deviceId, mobile
            // or env overwrites it. The "service" key is skipped. Values become strings by
            // concatenation, so a null value turns into the text "null".
            for (Map.Entry<String, ?> entry : serviceParams.urlParams.entrySet()) {
                if (!TextUtils.equals(entry.getKey(), "service")) {
                    params.put(entry.getKey(), entry.getValue() + "");
                }
            }
        }
        // The map is a HashMap, so the key order in the resulting JSON is not fixed.
        return new Gson().toJson(params);
    }

    /**
     * Both checks use the current time as the start argument of DateUtils3.isStartNotAfterEnd. The
     * result is true only when that test fails against the first hard-coded timestamp and passes
     * against the second.
     */
    public static boolean isInPromotionPeriod() {
        return !DateUtils3.isStartNotAfterEnd(DateUtils3.getCurrentDateTime(), "2019-01-29 00:00:00")
                && DateUtils3.isStartNotAfterEnd(DateUtils3.getCurrentDateTime(), "2019-02-20 00:00:00");
    }


    /**
     * 绑定车辆标签
     */
    public static void bindActivityLabels(final Activity activity, final TextView tvActivityLabelRearL,
                                          final TextView tvActivityLabelRearT, final TagFlowLayout tagLayout,
                                          Car car, final String sourceName) {
        // A null activity returns before anything is touched. A car that is not an Auction also
        // changes no view, so the views keep whatever they showed before.
        if (activity == null) {
            return;
        }
        if (car instanceof Auction) {
            Auction auction = (Auction) car;
            if (AppUtils.isNotEmpty(auction.getLabels())) {
                Auction.ActivityLabel actLabelL = null;
                Auction.ActivityLabel actLabelR = null;
                final List<Auction.ActivityLabel> actLabelT = new ArrayList<>();
                for (Auction.ActivityLabel actLabel : auction.getLabels()) {
                    // 车辆详情页面显示所有标签
                    if (TextUtils.equals(sourceName, CarDetailActivityNew2.class.getSimpleName())) {
                        actLabelT.add(actLabel);
                    } else {
                        // Outside the detail page, position 1 fills tvActivityLabelRearL, position
                        // 2 fills tvActivityLabelRearT, position 3 joins the tag list, and other
                        // positions are dropped. A later label with position 1 or 2 replaces an
                        // earlier one. On the detail page both single slots stay null, so the
                        // calls below hide them.
                        switch (actLabel.getPosition()) {
                            case 1:
                                actLabelL = actLabel;
                                break;
                            case 2:
                                actLabelR = actLabel;
                                break;
                            case 3:
                                actLabelT.add(actLabel);
                                break;
                            default:
                                break;
                        }
                    }
                }
                if (tagLayout != null) {
                    // Old tag views are cleared first, so a reused layout does not keep tags from
                    // a previous car even when the new list is empty.
                    tagLayout.removeAllViews();
                    if (!actLabelT.isEmpty()) {
                        tagLayout.setAdapter(new TagAdapter<Auction.ActivityLabel>(actLabelT) {
                            @Override
                            public View getView(com.aldalor.netauction.core.widget.TagFlowLayout.FlowLayout parent, int position, Auction.ActivityLabel activityCounselCategory) {
                                activity.getLayoutInflater();
                                // Each tag is inflated from the label item layout and styled by
                                // bindLabelStyle, the same styling used for the two single-label
                                // views.
                                TextView tv = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_float_layout_auction_car_labels, tagLayout, false);
                                bindLabelStyle(tv, activityCounselCategory);
                                return tv;
                            }
                        });
                        tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                            @Override
                            public boolean onTagClick(View view, int position, com.aldalor.netauction.core.widget.TagFlowLayout.FlowLayout parent) {
                                // The bounds check covers positions outside the captured list. A
                                // label without a URL does nothing on click.
                                if (position < actLabelT.size()) {
                                    String url = actLabelT.get(position).getUrl();
                                    if (!TextUtils.isEmpty(url)) {
                                        WebActivity.startFullScreen(activity, url, true);
                                    }
                                }
                                return false;
                            }
                        });
                        tagLayout.setVisibility(View.VISIBLE);
                    } else {
                        tagLayout.setVisibility(View.GONE);
                    }
                }
                // Passing a null label here hides the slot; this is how a missing position-1 or
                // position-2 label gets cleared.
                bindLabelStyle(tvActivityLabelRearL, actLabelL);
                bindLabelStyle(tvActivityLabelRearT, actLabelR);
            } else {
                // An auction whose labels AppUtils.isNotEmpty rejects hides all three targets.
                if (tagLayout != null) {
                    tagLayout.setVisibility(View.GONE);
                }
                if (tvActivityLabelRearL != null) {
                    tvActivityLabelRearL.setVisibility(View.GONE);
                }
                if (tvActivityLabelRearT != null) {
                    tvActivityLabelRearT.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Shows the label's name styled by its numeric style, or hides the view when the label is
     * null. Styling happens in two layers: first a background resource looked up in FRAME_MAP,
     * then a fixed color table that may override it.
     */
    public static void bindLabelStyle(TextView textView, Auction.ActivityLabel activityLabel) {
        if (textView == null) {
            return;
        }
        if (activityLabel != null) {
            textView.setText(activityLabel.getName());
            int style = AppUtils.parseInt(activityLabel.getStyle());
            Integer backgroundRes = AuctionConstants.LabelFrameMap.FRAME_MAP.get(style);
            if (backgroundRes != null) {
                textView.setBackgroundResource(backgroundRes);
            }
            String textColor = "";
            String backgroundColor = "";
            // Styles 1 and 2 set white text and a solid background color, which replaces any
            // background resource set just above. Styles 101 to 104 set only a text color. Any
            // other style leaves text color and background as they were, so a recycled view can
            // keep the colors of an earlier label.
            switch (style) {
                case 1:
                    textColor = "#FFFFFFFF";
                    backgroundColor = "#7f000000";
                    break;
                case 2:
                    textColor = "#FFFFFFFF";
                    backgroundColor = "#67E5BB";
                    break;
                case 101:
                    textColor = "#FF9508";
                    break;
                case 102:
                    textColor = "#0097E0";
                    break;
                case 103:
                    textColor = "#FF7E86";
                    break;
                case 104:
                    textColor = "#72DFBA";
                    break;
                default:
                    break;
            }

            // An empty string marks "no color chosen", so Color.parseColor is never called on it.
            if (!TextUtils.isEmpty(textColor)) {
                textView.setTextColor(Color.parseColor(textColor));
            }
            if (!TextUtils.isEmpty(backgroundColor)) {
                textView.setBackgroundColor(Color.parseColor(backgroundColor));
            }
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定活动商品返佣信息
     */
    public static void bindActivityRebate(Car car, LinearLayout layout, TextView hintMoney, TextView hintLogisticsMoney) {
        // The rebate row is shown only when the car's activity flag is exactly "1". Callers must
        // pass non-null hintMoney and hintLogisticsMoney views, because they are used directly.
        if (car == null || layout == null) {
            return;
        }
        if (TextUtils.equals(car.getIsActivityCar(), "1")) {
            layout.setVisibility(View.VISIBLE);
            // Points take precedence over money: with buyPoint 50 and buyMoney 200, only the
            // points text shows. Amounts are truncated by the int cast, so 12.9 shows as 12.
            if (car.getBuyPoint() > 0) {
                hintMoney.setText("返" + (int) car.getBuyPoint() + "积分");
                hintMoney.setVisibility(View.VISIBLE);
            } else if (car.getBuyMoney() > 0) {
                hintMoney.setText("返" + (int) car.getBuyMoney() + "置金");
                hintMoney.setVisibility(View.VISIBLE);
            } else {
                hintMoney.setVisibility(View.GONE);
            }
            // The logistics discount is decided separately from the rebate choice above and is
            // truncated to an int the same way.
            if (car.getLogisticsMoney() > 0) {
                hintLogisticsMoney.setText("减" + (int) car.getLogisticsMoney() + "物流费");
                hintLogisticsMoney.setVisibility(View.VISIBLE);
            } else {
                hintLogisticsMoney.setVisibility(View.GONE);
            }
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * Only BidInformation instances get the rebate row. For any other Auction, or when a view is
     * missing, the method returns without changing visibility or the click listener.
     */
    public static void bindBidRebate(final Context context, final Auction auction, LinearLayout layout, TextView rebateInfo) {
        if (context == null) {
            return;
        }
        if (!(auction instanceof BidInformation) || layout == null || rebateInfo == null) {
            return;
        }
        String content = "";
        if (auction.getBuyPoint() > 0) {
            content = "返" + (int) auction.getBuyPoint() + "积分";
        } else if (auction.getBuyMoney() > 0) {
            content = "返" + (int) auction.getBuyMoney() + "置金";
        }
        // The logistics discount is joined to a rebate with a "+". For example, buyPoint 50 and
        // logisticsMoney 300 give the points text, then "+", then the 300 logistics text. With no
        // rebate the discount text stands alone.
        if (auction.getLogisticsMoney() > 0) {
            if (TextUtils.isEmpty(content)) {
                content += "减" + (int) auction.getLogisticsMoney() + "元物流费";
            } else {
                content += "+减" + (int) auction.getLogisticsMoney() + "元物流费";
            }
        }
        // With neither a rebate nor a logistics discount the row is hidden. rebateInfo is then
        // left untouched.
        if (TextUtils.isEmpty(content)) {
            layout.setVisibility(View.GONE);
        } else {
            rebateInfo.setText(content);
            layout.setVisibility(View.VISIBLE);
        }
        // 返利info跳转
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                String rebateUrl = auction.getActivityUrl();
                // The extra query parameter is added only when a rebate (money or points) and a
                // logistics discount both exist. This is the same case in which the text above
                // used "+".
                if ((auction.getBuyMoney() > 0 || auction.getBuyPoint() > 0) && auction.getLogisticsMoney() > 0) {
                    rebateUrl = rebateUrl + "?logShow=1";
                }
                WebActivity.startFullScreen(context, rebateUrl, true);
            }
        });
    }

    // 构建车辆标题标签，包括地域变化和车牌差异处理
    public static SpannableStringBuilder buildCarTitleWithRegion(CarSearchFilter carSearchFilter, Car car) {
        // Joins carRegist, carMileage, carEnv and the plate with "/", skipping empty parts. As a
        // side effect it records on the car the title color that matches any plate highlighting.
        SpannableStringBuilder spannableStringBuilderTitle = new SpannableStringBuilder();
        if (car != null) {
            if (!TextUtils.isEmpty(car.getCarRegist())) {
                spannableStringBuilderTitle.append(car.getCarRegist());
            }
            if (!TextUtils.isEmpty(car.getCarMileage())) {
                spannableStringBuilderTitle.append("/" + car.getCarMileage());
            }
            if (!TextUtils.isEmpty(car.getCarEnv())) {
                spannableStringBuilderTitle.append("/" + car.getCarEnv());
            }
            String carNo = car.getCarNo();
            // The title color is reset to the default on every call, so a car highlighted earlier
            // loses that color unless a branch below sets it again.
            car.setTitleColor("#333333");
            if (!TextUtils.isEmpty(carNo)) {
                spannableStringBuilderTitle.append("/" + carNo);
                // Highlighting needs a plate and a filter with at least one region. With no filter
                // or an empty region list the plate stays plain and the color stays default.
                if (carSearchFilter != null && carSearchFilter.getRegions() != null && carSearchFilter.getRegions().size() > 0) {
                    List<Region> regions = carSearchFilter.getRegions();
                    boolean isSupportOtherCityRepaire = false;
                    // The flag becomes true as soon as the detection city equals the city name of
                    // any filter region.
                    for (Region region : regions) {
                        if (TextUtils.equals(car.getDetectionCityName(), region.getCityName())) {
                            isSupportOtherCityRepaire = true;
                            break;
                        }
                    }
                    // There are three outcomes. If the detection city is in the filter but differs
                    // from the car's city, the plate turns bold red and the title color becomes
                    // #DA4643. If the detection city is not in the filter, the plate turns bold
                    // blue with #139EE2. If it is in the filter and equals the car's city, the
                    // plate stays plain with #333333.
                    if (isSupportOtherCityRepaire && !TextUtils.equals(car.getDetectionCityName(), car.getCarCityName())) {
                        // The span start comes from searching the whole built string for the plate
                        // text. The span length is the plate's length.
                        int pos = spannableStringBuilderTitle.toString().indexOf(carNo);
                        spannableStringBuilderTitle.setSpan(new StyleSpan(Typeface.BOLD), pos, pos + carNo.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        spannableStringBuilderTitle.setSpan(new ForegroundColorSpan(App.getApp().getApplicationContext().getResources().getColor(com.rennevel.aldalor.R.color.red)), pos, pos + carNo.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        car.setTitleColor("#DA4643");
                    } else if (!isSupportOtherCityRepaire) {
                        int pos = spannableStringBuilderTitle.toString().indexOf(carNo);
                        spannableStringBuilderTitle.setSpan(new StyleSpan(Typeface.BOLD), pos, pos + carNo.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        spannableStringBuilderTitle.setSpan(new ForegroundColorSpan(App.getApp().getApplicationContext().getResources().getColor(R.color.blue_139EE2)), pos, pos + carNo.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        car.setTitleColor("#139EE2");
                    }

                }
            }
        }
        return spannableStringBuilderTitle;
    }

    /**
     * Uses the same slash-joined form as the title, but with the car's city in place of the plate
     * and no highlighting. A null car gives an empty builder.
     */
    public static SpannableStringBuilder buildCarSummary(Car car) {
        SpannableStringBuilder spannableStringBuilderTitle = new SpannableStringBuilder();
        if (car != null) {
            if (!TextUtils.isEmpty(car.getCarRegist())) {
                spannableStringBuilderTitle.append(car.getCarRegist());
            }
            if (!TextUtils.isEmpty(car.getCarMileage())) {
                spannableStringBuilderTitle.append("/" + car.getCarMileage());
            }
            if (!TextUtils.isEmpty(car.getCarCityName())) {
                spannableStringBuilderTitle.append("/" + car.getCarCityName());
            }
            if (!TextUtils.isEmpty(car.getCarEnv())) {
                spannableStringBuilderTitle.append("/" + car.getCarEnv());
            }
        }
        return spannableStringBuilderTitle;
    }

    /**
     * Unlike buildCarSummary, an empty registration returns an empty builder at once, dropping
     * mileage, city and carEnv even when present.
     */
    public static SpannableStringBuilder buildVehicleSummary(ManageVehicles manageVehicles) {
        SpannableStringBuilder spannableStringBuilderTitle = new SpannableStringBuilder();
        if (manageVehicles != null) {
            if (TextUtils.isEmpty(manageVehicles.getCarRegist())) {
                return spannableStringBuilderTitle;
            }
            spannableStringBuilderTitle.append(manageVehicles.getCarRegist());
            // Mileage is appended only when its normalized form is positive, parsed as a double
            // when it contains a dot and as an int otherwise. For example, a normalized 0.5 passes
            // while 0 does not. The raw mileage text, not the normalized one, is what gets
            // appended.
            String carMileage = AppUtils.normalizeNumber(manageVehicles.getCarMileage());
            if (!TextUtils.isEmpty(manageVehicles.getCarMileage())
                    && ((AppUtils.contains(carMileage, "."))
                    ? AppUtils.parseDouble(carMileage) > 0
                    : AppUtils.parseInt(carMileage) > 0)) {
                spannableStringBuilderTitle.append("/" + manageVehicles.getCarMileage());
            }
            if (!TextUtils.isEmpty(manageVehicles.getCarCityName())) {
                spannableStringBuilderTitle.append("/" + manageVehicles.getCarCityName());
            }
            if (!TextUtils.isEmpty(manageVehicles.getCarEnv())) {
                spannableStringBuilderTitle.append("/" + manageVehicles.getCarEnv());
            }
        }
        return spannableStringBuilderTitle;
    }

    /**
     * Only registration and mileage are included, each skipped when empty.
     */
    public static SpannableStringBuilder buildAuctionSummary(Auction auction) {
        SpannableStringBuilder spannableStringBuilderTitle = new SpannableStringBuilder();
        if (auction != null) {
            if (!TextUtils.isEmpty(auction.getCarRegist())) {
                spannableStringBuilderTitle.append(auction.getCarRegist());
            }
            if (!TextUtils.isEmpty(auction.getCarMileage())) {
                spannableStringBuilderTitle.append("/" + auction.getCarMileage());
            }
        }
        return spannableStringBuilderTitle;
    }

    // 是否特殊字段屏蔽
    public static boolean isScreenTypeRestricted(Ids ids) {
        // True only for a BidInformation with params, a status of 502, and a screen type whose
        // string form contains 6 or 7 according to AppUtils.contains. Any other Ids, including
        // null, gives false.
        if (ids instanceof BidInformation) {
            BidInformation bidInformation = (BidInformation) ids;
            if (bidInformation.getParams() != null) {
                return bidInformation.getStatus() == 502 && (AppUtils.contains("" + bidInformation.getParams().auctionScreendType, "6")
                        || AppUtils.contains("" + bidInformation.getParams().auctionScreendType, "7"));
            }
        }
        return false;
    }


    /**
     * Builds in code a full-width, wrap-height tip TextView whose text and help page depend on
     * whether the screen's jimai flag is exactly "1". It returns null when either argument is
     * null, so callers must check before adding the view.
     */
    public static View createJimaiTipView(final Context context, final Screen screen) {
        if (context == null || screen == null) {
            return null;
        }
        ViewGroup.LayoutParams lp;

        lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView tvJimai = new TextView(context);
        if (TextUtils.equals(screen.getIsJimai(), "1")) {
            tvJimai.setText("一口价，价到即得。详细规则点击查看>>");
        } else {
            tvJimai.setText("最高出价达到车主心理价即可中标。查看详情>>");
        }
        tvJimai.setTextColor(Color.parseColor("#FF0097E0"));
        tvJimai.setBackgroundColor(Color.parseColor("#FFE5FAFD"));
        tvJimai.setTextSize(14);
        // Padding is 15 dp left and right and 5 dp top and bottom. The setTextSize call above
        // takes its int as scaled pixels.
        tvJimai.setPadding(AppUtils.dpToPx(context.getResources(), 15), AppUtils.dpToPx(context, 5), AppUtils.dpToPx(context, 15), AppUtils.dpToPx(context, 5));
        tvJimai.setGravity(Gravity.LEFT);
        tvJimai.setLayoutParams(lp);
        tvJimai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                // The flag is read again at click time. The page opened therefore follows the
                // screen's current flag, which may no longer match the text if the flag changed
                // after the view was built.
                if (TextUtils.equals(screen.getIsJimai(), "1")) {
                    WebActivity.startFullScreen(context, "https://m.usedcars.example/appshow/help.html?showType=2#4-1", true);
                } else {
                    WebActivity.startFullScreen(context, "https://m.usedcars.example/appshow/help.html#4-0", true);

                }
            }
        });
        return tvJimai;
    }

    /**
     * Picks one of three price displays in priority order: the user's bid info when present, else
     * a positive starting price, else a two-part buyout string. If none applies, the view is
     * hidden.
     */
    public static void bindPriceText(TextView tvPrice, Auction auction, int textSize) {
        if (tvPrice == null || auction == null) {
            return;
        }
        // 处理我的出价
        String bidInfo = auction.getBidInfo();
        double priceNoDeposit = auction.getStartingPrice();
        if (!TextUtils.isEmpty(bidInfo)) {
            // Bid info is pipe-separated. Java's split drops trailing empty parts, so a string
            // made only of separators yields an empty array and hides the view.
            String[] offers = bidInfo.split("\\|");
            if (offers != null && offers.length > 0) {
                tvPrice.setText(buildPriceSpan(offers, textSize));
                tvPrice.setVisibility(View.VISIBLE);
            } else {
                tvPrice.setVisibility(View.GONE);
            }
        } else if (priceNoDeposit > 0) {
            String noDeposit = AppUtils.formatPrice(priceNoDeposit);
            SpannableStringBuilder spanPrice = new SpannableStringBuilder("起拍价：" + noDeposit);
            // The 4-character label stays unstyled. The color and size spans cover indexes 4 to 4
            // plus the formatted price's length, which is just the price. The true flag makes
            // textSize a dp value.
            spanPrice.setSpan(new ForegroundColorSpan(Color.parseColor("#FF9200")), 4, 4 + noDeposit.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spanPrice.setSpan(new AbsoluteSizeSpan(textSize, true), 4, 4 + noDeposit.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvPrice.setText(spanPrice);
            tvPrice.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(auction.getBuyoutPriceJM())) {
            String[] split = auction.getBuyoutPriceJM().split("\\|");
            // The buyout string must split into exactly two parts, a label then a number. For a
            // label of length n, both spans run from n to the end, covering only the formatted
            // price. Any other part count hides the view.
            if (split != null && split.length == 2) {
                double buyoutPrice = AppUtils.parseDouble(split[1]);
                String brInfo = AppUtils.formatPrice(buyoutPrice);
                String tipMsg = split[0] + brInfo;
                SpannableStringBuilder span = new SpannableStringBuilder(tipMsg);
                span.setSpan(new ForegroundColorSpan(Color.parseColor("#FF9200")), split[0].length(), tipMsg.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                span.setSpan(new AbsoluteSizeSpan(textSize, true), split[0].length(), tipMsg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvPrice.setText(span);
                tvPrice.setVisibility(View.VISIBLE);
            } else {
                tvPrice.setVisibility(View.GONE);
            }
        } else {
            tvPrice.setVisibility(View.GONE);
        }
    }


    /**
     * Builds the bid line from the split bid info: part 0 is the current price, part 1 is free
     * text in green, then either part 3 or part 2. For example, "100|x|5" gives the formatted 100
     * in orange, "x" in green, and "5" with the fixed suffix in cyan. "100|x|5|y" shows "y" in
     * gray in place of the count.
     */
    private static SpannableStringBuilder buildPriceSpan(String[] offers, int textSize) {
        SpannableStringBuilder finalPrice = new SpannableStringBuilder();
        if (offers != null && offers.length > 0) {
            // 当前
            if (!TextUtils.isEmpty(offers[0])) {
                String priceMsg = AppUtils.formatPrice(AppUtils.parseDouble(offers[0]));
                SpannableStringBuilder spanPriceMsg = new SpannableStringBuilder("当前 " + priceMsg + "    ");
                // The prefix before the price is 3 characters including its space, so the spans
                // start at index 3 and cover only the formatted price. The trailing spaces
                // separate it from the next part.
                spanPriceMsg.setSpan(new ForegroundColorSpan(Color.parseColor("#FF9200")), 3, 3 + priceMsg.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spanPriceMsg.setSpan(new AbsoluteSizeSpan(textSize, true), 3, 3 + priceMsg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                finalPrice.append(spanPriceMsg);
            }
            if (1 < offers.length && !TextUtils.isEmpty(offers[1])) {
                SpannableStringBuilder spanPriceMsg2 = new SpannableStringBuilder(offers[1] + "    ");
                spanPriceMsg2.setSpan(new ForegroundColorSpan(Color.parseColor("#01C183")), 0, offers[1].length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                finalPrice.append(spanPriceMsg2);
            }
            // Part 3 is used only when there are exactly four parts and it is non-empty. Otherwise
            // part 2 is used, if it exists and is non-empty.
            if (4 == offers.length && !TextUtils.isEmpty(offers[3])) {
                SpannableStringBuilder spanPriceMsg3 = new SpannableStringBuilder(offers[3]);
                spanPriceMsg3.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, offers[3].length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                finalPrice.append(spanPriceMsg3);
            } else if (2 < offers.length && !TextUtils.isEmpty(offers[2])) {
                SpannableStringBuilder spanPriceMsg3 = new SpannableStringBuilder(offers[2] + "人出价");
                // The color span covers part 2 plus one character, so it reaches into the first
                // character of the appended suffix.
                spanPriceMsg3.setSpan(new ForegroundColorSpan(Color.parseColor("#06C9DD")), 0, offers[2].length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                finalPrice.append(spanPriceMsg3);
            }
        }
        return finalPrice;
    }


    /**
     * A request starts only when AppUtils.contains finds the checked substring in whereFrom. The
     * task runs 2000 ms later on the handler's thread and keeps the context reachable until then.
     */
    public static void postUrgentSellRequest(Handler handler, Context context, String auctionId, String whereFrom, int position) {
        if (handler == null || context == null) {
            return;
        }
        if (!AppUtils.contains(whereFrom, "急卖")) {
            return;
        }
        handler.postDelayed(new UrgentSellTask(context, auctionId, whereFrom, position), 2000);
    }

    /**
     * Unlike the urgent-sell path, whereFrom must equal the checked string exactly. The consign
     * task runs 1500 ms later and carries the bid price, plus the isBid flag that picks the
     * broadcast action.
     */
    public static void postConsignRequest(Handler handler, Context context, String auctionId, String whereFrom, int position, String bidPrice, boolean isBid) {
        if (handler == null || context == null) {
            return;
        }
        if (!TextUtils.equals("寄卖", whereFrom)) {
            return;
        }
        handler.postDelayed(new ConsignTask(context, auctionId, isBid, whereFrom, position, bidPrice), 1500);
    }

    // 应用bid更新到auction实体
    public static void applyBidResult(Auction auction, boolean isPreSale, double myPrice, String endTime, String overdueTime, String bidInfo) {
        // myPrice is always written. The end time is written only when not in presale and
        // non-empty, and the overdue time only when non-empty, so empty inputs keep the old times.
        // A null bidInfo is stored as an empty string, which bindPriceText then treats as having
        // no bid info.
        if (auction == null) {
            return;
        }
        auction.setMyPrice(myPrice);
        if (!isPreSale && !TextUtils.isEmpty(endTime)) {
            auction.setEndTime(endTime);
        }
        if (!TextUtils.isEmpty(overdueTime)) {
            auction.setOverdueTime(overdueTime);
        }
        auction.setBidInfo(TextUtils.isEmpty(bidInfo) ? "" : bidInfo);
    }


    /**
     * A missing user counts as complete, so the result is false. Only an info-completed value of
     * exactly 0 counts as incomplete.
     */
    public static boolean isUserInfoIncomplete() {
        User user = AppContext.getInstance().getUser();
        if (user != null) {
            return AppContext.getInstance().getUser().getInfoHasCompleted() == 0;
        }
        return false;
    }

    /**
     * Keeps at most one entrance dialog: any dialog still in the field is dismissed before a new
     * one is created and stored. Each of the three buttons logs the click, dismisses the stored
     * dialog and clears the field.
     */
    public static void showAddVehicleDialog(final Activity activity) {
        if (activity == null) {
            return;
        }
        if (entranceDialog != null) {
            entranceDialog.dismiss();
            entranceDialog = null;
        }
        entranceDialog = SimpleDialogFragment.newInstance(activity, new SimpleDialogFragment.ContentFactory() {
            @Override
            public View createContentView(Context context) {
                View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_add_vechicles_entrance, null);
                LinearLayout addVehiclesLayout = (LinearLayout) dialogView.findViewById(R.id.ll_add_vehicles);
                LinearLayout importVehiclesLayout = (LinearLayout) dialogView.findViewById(R.id.ll_import_vehicles);
                TextView cancleTv = (TextView) dialogView.findViewById(R.id.tv_cancel);
                addVehiclesLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatService2.logViewClick(v);
                        // The add and import buttons open their screens from the captured activity
                        // before dismissing. They pass different source tags: the activity's class
                        // simple name for add, a fixed name for import.
                        AddCarActivity.start(activity,activity.getClass().getSimpleName());
                        if (entranceDialog != null) entranceDialog.dismiss();
                        entranceDialog = null;
                    }
                });

                importVehiclesLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatService2.logViewClick(v);
                        ImportCarActivity.start(activity, null, "AddCarEntranceDialog");
                        if (entranceDialog != null) entranceDialog.dismiss();
                        entranceDialog = null;
                    }
                });

                cancleTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatService2.logViewClick(v);
                        if (entranceDialog != null) entranceDialog.dismiss();
                        entranceDialog = null;
                    }
                });

                return dialogView;
            }
        }, false).setMatchWidth(true).show();
    }
}
