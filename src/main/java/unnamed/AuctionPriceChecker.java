/*
 * Estimates an auction price for a chosen vehicle. buildParams turns brand, series, model, city,
 * mileage, age, color and use into the request map. requestPrice sends that map to auctionEvaluate
 * and shows the inherited loading dialog while it runs. On success it opens
 * CheckPriceResultActivity with every input and the estimate. Result code 100001 offers to
 * complete the user profile, 100002 offers a recharge through BalanceChargeChecker, and any other
 * code shows a generic error. checkPriceWithCallback builds the same parameters but hands the
 * reply to the caller's own callback.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.rennevel.aldalor.App;
import com.aldalor.netauction.account.register.RegisterCompleteActivity;
import com.aldalor.netauction.core.model.AuctionPriceResult;
import com.aldalor.netauction.core.model.Brand;
import com.aldalor.netauction.core.model.Car;
import com.aldalor.netauction.core.model.CarModel;
import com.aldalor.netauction.core.model.NewCarModel;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.home.tools.activity.CheckPriceResultActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 竞价价格测算
 */
public class AuctionPriceChecker extends BaseUserContext {

    /**
     * Used only for the recharge prompt on result code 100002, with the same context and activity
     * as this checker.
     */
    private final BalanceChargeChecker rechargeHelper;

    public AuctionPriceChecker(Context context, Activity activity) {
        super(context, activity);
        rechargeHelper = new BalanceChargeChecker(getContext(), activity);
    }

    /**
     * Plain estimate: passes an empty dj and a null car, so no auction-car fields are added and
     * the result is not rewritten.
     */
    public void checkPrice(Brand brand, NewCarModel carModel,
                           CarModel carModelDetail, String cityName,
                           String cityId, String miles, String carAge, String color,
                           String useType) {
        requestPrice(brand, carModel, carModelDetail, cityName, cityId, miles, carAge,
                color, useType, "", null);

    }

    /**
     * When car is non-null, the request carries auctionCarId with type "1", and the result screen
     * gets the car rating and a reshaped price breakdown.
     */
    public void requestPrice(final Brand brand, final NewCarModel carModel,
                             final CarModel carModelDetail, final String cityName,
                             final String cityId, final String miles, final String carAge, final String color,
                             final String useType, String dj, Car car) {

        Map<String, String> map = buildParams(brand, carModel, carModelDetail, cityName, cityId, miles, carAge, color, useType, dj, car);

        BuyerApi.getInstance().auctionEvaluate(getClass().getSimpleName(),
                map, new RequestCallback() {

                    @Override
                    public void onSuccess(Object o) {
                        onResult((Result) o);
                    }


                    @Override
                    public void onStart() {
                        // Shown on start and dismissed in both onFailure and onResult, so each
                        // path closes it once.
                        loadingDialog.show();
                    }


                    @Override
                    public void onFailure(Throwable throwable, int code, String msg) {
                        ErrorHandler.showError(throwable, code, msg);
                        loadingDialog.dismiss();
                    }

                    public void onResult(Result<AuctionPriceResult> result) {
                        loadingDialog.dismiss();
                        // Code 0 with null result data only dismisses the dialog, and no screen
                        // opens.
                        if (result.getResultCode() == 0) {
                            AuctionPriceResult auctionPriceResult = result.getResultData();
                            if (auctionPriceResult != null) {
                                Intent intent = new Intent(activity,
                                        CheckPriceResultActivity.class);
                                intent.putExtra("city", cityName);
                                intent.putExtra("cityId", cityId);
                                intent.putExtra("brand", brand);
                                intent.putExtra("carSeries", carModel);
                                intent.putExtra("model", carModelDetail);
                                intent.putExtra("miles", miles);
                                intent.putExtra("carAge", carAge);
                                intent.putExtra("color", color);
                                intent.putExtra("useType", useType);
                                intent.putExtra("auctionPriceResult",
                                        auctionPriceResult);
                                intent.putExtra("dj", dj);
                                // For an auction car, the result's three tiers are replaced by new
                                // empty beans. Only the commonly tier is filled, using the overall
                                // priceMin and priceMax, and the fine and good tiers stay empty.
                                if (car != null) {
                                    intent.putExtra("carRating", car.getCarRating());
                                    intent.putExtra("from", 2);
                                    AuctionPriceResult.CommonlyBean commonlyBean = new AuctionPriceResult.CommonlyBean();
                                    AuctionPriceResult.FineBean fineBean = new AuctionPriceResult.FineBean();
                                    AuctionPriceResult.GoodBean goodBean = new AuctionPriceResult.GoodBean();
                                    auctionPriceResult.setCommonly(commonlyBean);
                                    auctionPriceResult.setFine(fineBean);
                                    auctionPriceResult.setGood(goodBean);

                                    commonlyBean.setMinPrice(auctionPriceResult.getPriceMin());
                                    commonlyBean.setMaxPrice(auctionPriceResult.getPriceMax());
                                    // Stores the modified result under the same key, replacing the
                                    // extra added above.
                                    intent.putExtra("auctionPriceResult",
                                            auctionPriceResult);
                                }

                                activity.startActivity(intent);
                            }

                        } else if (result.getResultCode() == 100001) {
                            // Code 100001 shows a dialog whose confirm button opens
                            // RegisterCompleteActivity; the cancel button passes a null listener.
                            AppDialog.showRightCloseDialog(activity, "温馨提醒", result.getResultMessage(), null, "取消", "完善资料", null, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    StatService2.logViewClick(v);
                                    RegisterCompleteActivity.start(activity);
                                }
                            }, true, false);
                        } else if (result.getResultCode() == 100002) {
                            AppDialog.showRightCloseDialog(activity, "温馨提醒", result.getResultMessage(), null, "取消", "去充值", null, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    StatService2.logViewClick(v);
                                    // Starts the balance check with the shared loading dialog; the
                                    // meaning of the 0 argument is decided inside
                                    // BalanceChargeChecker.
                                    rechargeHelper.checkBalance(loadingDialog, 0);
                                }
                            }, true, false);
                        } else {
                            AppUtils.showResultError(result, App.getApp());
                        }
                    }
                });
    }


    /**
     * With a null brand or carModel the map is empty, and callers still send the request with no
     * parameters.
     */
    @NonNull
    private Map<String, String> buildParams(Brand brand, NewCarModel carModel, CarModel carModelDetail, String cityName, String cityId, String miles, String carAge, String color, String useType, String dj, Car car) {
        if (brand == null || carModel == null) {
            return new HashMap<String, String>();
        }

        Map<String, String> map = new HashMap<>();
        map.put("brandName",
                brand.getName());
        map.put("brandId",
                brand.getId());
        map.put("countryLine", brand.getCtyline());
        map.put("seriesName", carModel.getModelName());
        map.put("seriesId", carModel.getModelId());
        map.put("productCt", carModel.getProductCt());
        // The model detail is optional; without it the modelName, modelId and carYear keys are
        // omitted.
        if (carModelDetail != null) {
            map.put("modelName", carModelDetail.getName());
            map.put("modelId", carModelDetail.getId() + "");
            //模型年款
            map.put("carYear", carModelDetail.getYear());
        }
        // Adds the city suffix when it is missing, so "X" becomes "X市". Names that already end in
        // 市, and the nationwide value 全国, are sent unchanged.
        boolean b = cityName.endsWith("市") || cityName.equals("全国");
        map.put("cityName", b ? cityName : cityName + "市");

        map.put("cityId", cityId);

        map.put("dj", dj);
        //行驶里程
        String realmiles = "";
        // Turns the mileage label into a range: "1万公里以下" becomes "0-1", "10万公里以上" becomes "10-20",
        // and any other label loses its unit, so "3-5万公里" becomes "3-5". A null label gives "".
        if (TextUtils.equals("1万公里以下", miles)) {
            realmiles = "0-1";
        } else if (TextUtils.equals("10万公里以上", miles)) {
            realmiles = "10-20";
        } else if (miles != null) {
            realmiles = miles.replace("万公里", "");
        }
        map.put("miles", realmiles);
        //车龄
        String realAge = "";
        // Same mapping for car age: "1年以内" becomes "0-1", "10年以上" becomes "10-20", and "3-5年"
        // becomes "3-5". A null age gives "".
        if (TextUtils.equals(carAge, "1年以内")) {
            realAge = "0-1";
        } else if (TextUtils.equals("10年以上", carAge)) {
            realAge = "10-20";
        } else if (carAge != null) {
            realAge = carAge.replace("年", "");
        }
        map.put("carAge", realAge);
        //车的颜色
        map.put("color", color);
        //用途
        map.put("useType", useType);

        // Auction-car requests are marked by type "1" together with the car's auctionCarId.
        if (car != null) {
            map.put("auctionCarId", car.getAuctionCarId());
            map.put("type", "1");
        }
        return map;
    }

    /**
     * Shows no loading dialog, opens no screen and handles no special result codes; the caller's
     * callback gets the raw reply.
     */
    public void checkPriceWithCallback(final Brand brand, final NewCarModel carModel,
                                       final CarModel carModelDetail, final String cityName,
                                       final String cityId, final String miles, final String carAge, final String color,
                                       final String useType, RequestCallback callback) {


        Map<String, String> map = buildParams(brand, carModel, carModelDetail, cityName, cityId, miles, carAge, color, useType, "", null);

        BuyerApi.getInstance().auctionEvaluate(getClass().getSimpleName(),
                map, callback);
    }
}
