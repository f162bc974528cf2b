/*
 * Builds a fixed, in-memory catalogue of analytics tracking definitions: a map of page titles and
 * a registry of named events, each with a label and optional named parameters that may list
 * allowed option values. Event turns plain strings, lists and maps into EventParam objects,
 * copying every supplied list so later changes to the caller's collections never reach the event.
 * EventRegistry's constructor creates one Event for each of its public fields. The static registry
 * field runs that constructor once during class initialization, after pageNames has been filled,
 * because static fields initialize in source order. Nothing here records or sends anything; other
 * code reads these static fields.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/*
* 页面统计项配置
* */
public class PageEventConfig {
    /**
     * Uses an anonymous HashMap subclass whose instance initializer runs the put calls, so the map
     * is already filled when the static field is assigned during class initialization. Keys are
     * page titles and every value is an empty string, so get returns that empty value for a listed
     * title and null for an unlisted one, while containsKey tells them apart directly. The field
     * is public, static and not final, and the map is mutable, so any caller can add, remove or
     * replace entries for the whole process. A repeated key in this list would overwrite the
     * earlier entry rather than add a second one.
     */
    public static HashMap<String,String> pageNames = new HashMap<String,String>(){
        {
            // Thirty-six titles follow, one put per page. Because this is a HashMap, iterating
            // over keySet does not follow the order listed here, so code that needs the listed
            // order cannot get it from this map.
            put("登录页面","");
            put("注册页面","");
            put("首页页面","");
            put("收车页面","");
            put("卖车页面","");
            put("我的页面","");
            put("选择城市页面","");
            put("选择品牌页面","");
            put("筛选页面","");
            put("车辆详情页面","");
            put("车辆图片页面","");
            put("事故项与特定项页面","");
            put("检测视频列表页面","");
            put("检测报告页面","");
            put("选择支付方式页面","");
            put("出价页面","");
            put("出价成功页面","");
            put("维修保养查询页面","");
            put("查历史价页面","");
            put("查历史价结果页面","");
            put("我的订阅页面","");
            put("车源订阅页面","");
            put("添加订阅页面","");
            put("我的关注页面","");
            put("保证金页面","");
            put("充值保证金页面","");
            put("我的订单页面","");
            put("订单详情页面","");
            put("上传转账凭证页面","");
            put("转账账户信息页面","");
            put("选择银行卡页面","");
            put("银行卡管理页面","");
            put("添加银行卡页面","");
            put("支持银行页面","");
            put("出价记录页面","");
            // Last of the thirty-six entries. The map grows past its default capacity during these
            // puts and resizes on its own, so no initial size is needed.
            put("出价与中标分析页面","");
        }
    };

    /**
     * Pairs a caption with a list of option strings. Across the registry, an empty options list is
     * used for values that have no enumerated choices, such as the request time below, while a
     * non-empty list spells out the permitted values.
     */
    public static class EventParam {
        /**
         * Caption of the value: for a label it is the label text passed to Event, and for a
         * parameter it is that parameter's own map key.
         */
        public String text;
        /**
         * Starts as a fresh empty list, so a bare EventParam never has null options. Event
         * replaces this list with its own new one anyway.
         */
        public ArrayList<String> options = new ArrayList<>();

        /**
         * Package-private, so only classes in this package can create instances. Outside code can
         * only read or change the instances an Event already holds.
         */
        EventParam(){}
    }

    /**
     * Describes one tracked event: an event name, a label EventParam built from the label text and
     * options, and a map of further named parameters. Instances are only built through the
     * constructor below, and every collection inside is owned by the event.
     */
    public static class Event {
        /**
         * Event name string given first to the constructor. Throughout the registry it is lower
         * snake case, such as home_banner or pay_result_fail.
         */
        public String name;
        /**
         * Main value of the event. Its options hold the permitted values when there is a fixed
         * set, for example the four login methods of login_login_submit. Otherwise they are empty.
         */
        public EventParam label;
        /**
         * Package-private, unlike name and label, so code outside this package cannot reach the
         * parameter map directly. Each entry's key equals the text stored in its EventParam.
         */
        HashMap<String, EventParam> params;

        /**
         * Copies everything it receives. Label options are appended to a new ArrayList, and each
         * params value is appended to a new ArrayList per key. The fixed-size lists from
         * Arrays.asList therefore become growable, and the caller's collections are never shared.
         * A null options list or null params map yields an empty list or map. A non-null map
         * holding a null value makes addAll throw NullPointerException, so every value must be a
         * list, possibly empty.
         */
        Event(String eventName,String labelText,List<String> options,HashMap<String, List<String>> params){
            name = eventName;
            // Always a new EventParam, so no two events share a label object.
            label = new EventParam();
            // The text is stored as given; an empty or null text is kept unchanged.
            label.text = labelText;
            // Replaces the list made by EventParam's field initializer with a new one owned by
            // this event.
            label.options = new ArrayList<>();
            // Null is accepted and leaves the label without options, the same result as an empty
            // list.
            if (options!=null) {
                // addAll appends in the source list's order, so the order written in the registry
                // survives the copy. For example, ah_sort_selected keeps its five sort modes in
                // the listed sequence.
                label.options.addAll(options);
            }
            // Always a new map, even when params is null, so readers of an Event never see a null
            // parameter map.
            this.params = new HashMap<>();
            // Null skips the loop and leaves the map empty, the same outcome as passing an empty
            // map.
            if (params!=null) {
                // Iterates the caller's key set. With a HashMap source the visit order is
                // unspecified, but that does not matter because the results go into another
                // HashMap keyed by the same strings.
                for (String key : params.keySet()) {
                    // A separate EventParam per key, so editing one parameter's options leaves the
                    // others unchanged.
                    EventParam eventParams = new EventParam();
                    // The parameter's text is its own key, so a lookup in params and the stored
                    // text always agree.
                    eventParams.text = key;
                    eventParams.options = new ArrayList<>();
                    // get is called with a key taken from the same map, so it returns that key's
                    // list. The list must be non-null, or addAll throws.
                    eventParams.options.addAll(params.get(key));
                    // Keys come from a single map's key set, so no put here can replace an entry
                    // written earlier in this loop.
                    this.params.put(key,eventParams);
                }
            }
        }
    }

    /**
     * Holds one Event per tracked interaction as a public field, all built in the constructor. The
     * fields are public and not final, so any code can replace an Event after construction. The
     * constructor is package-private, so code outside this package uses the static registry
     * instance instead of building its own.
     */
    public static class EventRegistry {
        /**
         * Built first in the constructor. Its parameters record a request time with no options and
         * a request result limited to two values.
         */
        public Event commonHttpRequest;
        public Event loginSubmit;
        public Event registerSubmit;
        public Event homeBanner;
        public Event homeNotice;
        public Event homeB2c;
        public Event homeHistoryPrice;
        public Event homeInsurance;
        public Event homeTransfer;
        public Event homeLogistics;
        public Event homeFixedPrice;
        public Event homeWaitAddPrice;
        public Event homeMaintenance;
        public Event homeMigration;
        public Event homeMoreTools;
        public Event homeSearch;
        public Event homeAuctionHouse;
        public Event homeSubscribe;
        public Event homeFollow;
        /**
         * One of five list-click events that share the same page-range parameter layout. The
         * others are ahListCar, profileGuessListCar, carDetailGuessListCar and
         * bidSuccessGuessListCar.
         */
        public Event homeGuessListCar;
        public Event homeGuessMore;
        public Event ahSelectCity;
        public Event ahSearch;
        public Event ahSortSelected;
        public Event ahBrand;
        public Event ahPriceOnclick;
        public Event ahPriceSlider;
        public Event ahAgeOnclick;
        public Event ahAgeSlider;
        public Event ahFilter;
        public Event ahScreen;
        public Event ahListCar;
        public Event b2cListCar;
        public Event b2cAddCar;
        public Event profileSettingTop;
        public Event profileNotice;
        public Event profileAccountInfo;
        public Event profileVip;
        public Event profileSuperVip;
        public Event profileCredit;
        public Event profileBond;
        public Event profileIntegral;
        public Event profileCouponCenter;
        public Event profileMyCoupon;
        public Event profileMall;
        public Event profileEarnIntegral;
        public Event profileBankCard;
        public Event profileOrder;
        public Event profileBidHistory;
        public Event profileBidAnalysis;
        public Event profileSubscribe;
        public Event profileRecommend;
        public Event profileLogistics;
        public Event profileInsurance;
        public Event profileWaitAddPrice;
        public Event profileFixedPrice;
        public Event profileHistoryPrice;
        public Event profilePurchaseOrder;
        public Event profileB2c;
        public Event profileTransfer;
        public Event profileMigration;
        public Event profileMaintenance;
        public Event profileGuide;
        public Event profileFeedback;
        public Event profileServiceManager;
        public Event profileCustomerService;
        public Event profileHelp;
        public Event profileSetting;
        public Event profileAbout;
        public Event profileGuessListCar;
        public Event cityReset;
        public Event cityChangeCurrent;
        public Event cityCityOnclick;
        public Event citySubmitOnclick;
        public Event brandReset;
        public Event brandBrandOnclick;
        public Event brandBrandSetChange;
        public Event brandSubmitOnclick;
        public Event filterReset;
        public Event filterCommon;
        public Event filterMileageOnclick;
        public Event filterMileageSlider;
        public Event filterEnv;
        public Event filterGrade;
        public Event filterLocaleSelected;
        public Event filterCountryArea;
        public Event filterSubmitOnclick;
        public Event carDetailShare;
        public Event carDetailFollow;
        public Event carDetailHeaderPhoto;
        public Event carDetailOriginConfig;
        public Event carDetailTransferPolicy;
        public Event carDetailGrade;
        public Event carDetailInsurance;
        public Event carDetailHistoryPrice;
        public Event carDetailMaintenance;
        public Event carDetailMaintenanceBuy;
        public Event carDetailVideoPlay;
        public Event carDetailVideoAll;
        public Event carDetailReport;
        public Event carDetailReportPhoto;
        /**
         * Another list-click event with the shared page-range parameters and an empty label.
         */
        public Event carDetailGuessListCar;
        public Event carDetailRecharge;
        public Event carDetailBid;
        public Event accidentSpecialConfirm;
        public Event detectReportTabChanged;
        public Event detectReportBitmapPoint;
        public Event detectDefectDescription;
        public Event detectDefectPhoto;
        public Event detectReportRecharge;
        public Event detectReportBid;
        public Event paySelectType;
        public Event payResultSuccess;
        public Event payResultFail;
        public Event bidBidSubmit;
        public Event bidBidSubmitResult;
        public Event bidBidCancelSubmit;
        public Event bidBidCancelResult;
        public Event bidSuccessEditPrice;
        /**
         * Last of the five list-click events with the shared page-range parameters.
         */
        public Event bidSuccessGuessListCar;
        public Event maintainQueryVin;
        public Event maintainQuerySubmit;
        public Event maintainQueryBuyCoupon;
        public Event evaluatePriceSubmit;
        public Event orderSelectCity;
        public Event orderListOrder;
        public Event orderRecommendCar;
        /**
         * Built as the final block of the constructor, with fixed success and failure options on
         * the label and a failure-reason parameter that has no options.
         */
        public Event voucherResult;

        /**
         * Each block follows one pattern: build a label options list, build a parameter map, then
         * pass both to Event, which copies them. The local lists and maps are discarded once the
         * Event exists. Blocks do not read one another, so their order does not affect the result.
         * Adding an event means declaring a field above and adding a block here.
         */
        EventRegistry(){

            /**
             * 请求service
             */
            ArrayList<String> commonHttpRequest_params = new ArrayList<>();
            // Uses an anonymous HashMap subclass with an instance initializer. Because it is
            // created inside this constructor, the subclass instance keeps a hidden reference to
            // the EventRegistry being built, but Event only copies the entries and does not keep
            // the map itself.
            HashMap<String,List<String>> commonHttpRequest_params_group = new HashMap<String,List<String>>(){
                {
                    // No options: the request time has no enumerated values.
                    put("请求时间",new ArrayList<String>());
                    // Exactly two allowed strings, "0" and "1", which Event copies into the
                    // options of the 请求结果 parameter.
                    put("请求结果", Arrays.asList("0","1"));
                }
            };
            // Result: name common_http_request, label text 请求service with an empty option list,
            // and a params map of two entries: 请求时间 with zero options and 请求结果 with two.
            commonHttpRequest = new Event("common_http_request","请求service",commonHttpRequest_params,commonHttpRequest_params_group);

            /**
             * 点击登录
             */
            List<String> loginSubmit_params = Arrays.asList("账号密码","短信验证码","指纹","面容");
            // An anonymous subclass with an empty body is simply an empty map, so this event gets
            // no parameters. Event receives a non-null map, though null would give the same
            // outcome.
            HashMap<String,List<String>> loginSubmit_params_group = new HashMap<String,List<String>>(){};
            // The label carries the four login-method options listed just above. Arrays.asList
            // gives a fixed-size list, but Event copies it into a growable ArrayList, so
            // label.options can still be changed later.
            loginSubmit = new Event("login_login_submit","登录方式",loginSubmit_params,loginSubmit_params_group);

            /**
             * 注册页面-点击注册
             */
            ArrayList<String> registerSubmit_params = new ArrayList<>();
            // Both collections are empty, so Event produces a label with no options and an empty
            // parameter map.
            HashMap<String,List<String>> registerSubmit_params_group = new HashMap<String,List<String>>(){};
            // Empty label text and no options or parameters, so the event name alone identifies
            // this registration action.
            registerSubmit = new Event("register_register_submit","",registerSubmit_params,registerSubmit_params_group);

            /**
             * 首页页面-点击轮播图
             */
            ArrayList<String> homeBanner_params = new ArrayList<>();
            HashMap<String,List<String>> homeBanner_params_group = new HashMap<String,List<String>>(){};
            // Label text 标题 has no options, so nothing here restricts which titles may be
            // recorded.
            homeBanner = new Event("home_banner","标题",homeBanner_params,homeBanner_params_group);

            /**
             * 首页页面-点击热点公告
             */
            ArrayList<String> homeNotice_params = new ArrayList<>();
            HashMap<String,List<String>> homeNotice_params_group = new HashMap<String,List<String>>(){};
            // This and the home events after it, through home_follow, share one empty layout: no
            // label text, options or parameters. Only their names differ.
            homeNotice = new Event("home_notice","",homeNotice_params,homeNotice_params_group);

            /**
             * 首页页面-点击B2C专属车源
             */
            ArrayList<String> homeB2c_params = new ArrayList<>();
            HashMap<String,List<String>> homeB2c_params_group = new HashMap<String,List<String>>(){};
            // home_b2c has the same empty layout as profile_b2c further down. The two entry points
            // are told apart only by event name.
            homeB2c = new Event("home_b2c","",homeB2c_params,homeB2c_params_group);

            /**
             * 首页页面-点击查历史价
             */
            ArrayList<String> homeHistoryPrice_params = new ArrayList<>();
            HashMap<String,List<String>> homeHistoryPrice_params_group = new HashMap<String,List<String>>(){};
            homeHistoryPrice = new Event("home_history_price","",homeHistoryPrice_params,homeHistoryPrice_params_group);

            /**
             * 首页页面-点击车险
             */
            ArrayList<String> homeInsurance_params = new ArrayList<>();
            HashMap<String,List<String>> homeInsurance_params_group = new HashMap<String,List<String>>(){};
            // Matches profile_insurance and car_detail_insurance in layout; the three insurance
            // taps stay separate through their names.
            homeInsurance = new Event("home_insurance","",homeInsurance_params,homeInsurance_params_group);

            /**
             * 首页页面-点击过户
             */
            ArrayList<String> homeTransfer_params = new ArrayList<>();
            HashMap<String,List<String>> homeTransfer_params_group = new HashMap<String,List<String>>(){};
            homeTransfer = new Event("home_transfer","",homeTransfer_params,homeTransfer_params_group);

            /**
             * 首页页面-点击物流
             */
            ArrayList<String> homeLogistics_params = new ArrayList<>();
            HashMap<String,List<String>> homeLogistics_params_group = new HashMap<String,List<String>>(){};
            homeLogistics = new Event("home_logistics","",homeLogistics_params,homeLogistics_params_group);

            /**
             * 首页页面-点击一口价
             */
            ArrayList<String> homeFixedPrice_params = new ArrayList<>();
            HashMap<String,List<String>> homeFixedPrice_params_group = new HashMap<String,List<String>>(){};
            // home_fixed_price and profile_fixed_price below are separate events with identical
            // empty content.
            homeFixedPrice = new Event("home_fixed_price","",homeFixedPrice_params,homeFixedPrice_params_group);

            /**
             * 首页页面-点击等你加价
             */
            ArrayList<String> homeWaitAddPrice_params = new ArrayList<>();
            HashMap<String,List<String>> homeWaitAddPrice_params_group = new HashMap<String,List<String>>(){};
            // Same empty layout as profile_wait_add_price; neither carries a label or parameters.
            homeWaitAddPrice = new Event("home_wait_add_price","",homeWaitAddPrice_params,homeWaitAddPrice_params_group);

            /**
             * 首页页面-点击维保
             */
            ArrayList<String> homeMaintenance_params = new ArrayList<>();
            HashMap<String,List<String>> homeMaintenance_params_group = new HashMap<String,List<String>>(){};
            // Name-only event, like the other maintenance entries on the profile and car detail
            // pages.
            homeMaintenance = new Event("home_maintenance","",homeMaintenance_params,homeMaintenance_params_group);

            /**
             * 首页页面-点击迁入
             */
            ArrayList<String> homeMigration_params = new ArrayList<>();
            HashMap<String,List<String>> homeMigration_params_group = new HashMap<String,List<String>>(){};
            homeMigration = new Event("home_migration","",homeMigration_params,homeMigration_params_group);

            /**
             * 首页页面-点击更多
             */
            ArrayList<String> homeMoreTools_params = new ArrayList<>();
            HashMap<String,List<String>> homeMoreTools_params_group = new HashMap<String,List<String>>(){};
            // Like its neighbours, this event has neither label options nor parameters.
            homeMoreTools = new Event("home_more_tools","",homeMoreTools_params,homeMoreTools_params_group);

            /**
             * 首页页面-点击搜索
             */
            ArrayList<String> homeSearch_params = new ArrayList<>();
            HashMap<String,List<String>> homeSearch_params_group = new HashMap<String,List<String>>(){};
            homeSearch = new Event("home_search","",homeSearch_params,homeSearch_params_group);

            /**
             * 首页页面-点击拍卖大厅
             */
            ArrayList<String> homeAuctionHouse_params = new ArrayList<>();
            HashMap<String,List<String>> homeAuctionHouse_params_group = new HashMap<String,List<String>>(){};
            // Name only. The auction-hall page's own events follow further down under the ah_
            // prefix.
            homeAuctionHouse = new Event("home_auction_house","",homeAuctionHouse_params,homeAuctionHouse_params_group);

            /**
             * 首页页面-点击车源订阅
             */
            ArrayList<String> homeSubscribe_params = new ArrayList<>();
            HashMap<String,List<String>> homeSubscribe_params_group = new HashMap<String,List<String>>(){};
            homeSubscribe = new Event("home_subscribe","",homeSubscribe_params,homeSubscribe_params_group);

            /**
             * 首页页面-点击我的关注
             */
            ArrayList<String> homeFollow_params = new ArrayList<>();
            HashMap<String,List<String>> homeFollow_params_group = new HashMap<String,List<String>>(){};
            // Last of the name-only home events before the list-click event below.
            homeFollow = new Event("home_follow","",homeFollow_params,homeFollow_params_group);

            /**
             * 首页页面-车辆商品点击
             */
            ArrayList<String> homeGuessListCar_params = new ArrayList<>();
            // Two parameters. 车辆所在页范围 lists ten bucket strings from "1" to "100以上", and 车辆所在页
            // lists none. The same two keys and ten strings recur in four other list-click events.
            // Each block builds its own lists and Event copies them, so editing one event's
            // options does not change another's.
            HashMap<String,List<String>> homeGuessListCar_params_group = new HashMap<String,List<String>>(){
                {
                    // Ten options: five single pages, then the ranges 6-10, 11-20, 21-50 and
                    // 51-100, and the final 100以上 bucket. The same ten strings appear in all five
                    // list-click events, so changing them here alone leaves the other four on the
                    // old buckets.
                    put("车辆所在页范围",Arrays.asList("1","2","3","4","5","6-10","11-20","21-50","51-100","100以上"));
                    // No options: the exact page value is open-ended, unlike the bucketed range
                    // above.
                    put("车辆所在页",new ArrayList<String>());
                }
            };
            // Label text is empty, so the page values reach this event only through its two
            // parameters.
            homeGuessListCar = new Event("home_guess_list_car","",homeGuessListCar_params,homeGuessListCar_params_group);

            /**
             * 首页页面-点击更多车型
             */
            ArrayList<String> homeGuessMore_params = new ArrayList<>();
            HashMap<String,List<String>> homeGuessMore_params_group = new HashMap<String,List<String>>(){};
            // Separate from the list-click event above; it has no parameters at all.
            homeGuessMore = new Event("home_guess_more","",homeGuessMore_params,homeGuessMore_params_group);

            /**
             * 拍卖大厅页面-点击选择城市
             */
            ArrayList<String> ahSelectCity_params = new ArrayList<>();
            HashMap<String,List<String>> ahSelectCity_params_group = new HashMap<String,List<String>>(){};
            // ah_select_city and order_select_city share an empty layout but keep separate names
            // for the two pages.
            ahSelectCity = new Event("ah_select_city","",ahSelectCity_params,ahSelectCity_params_group);

            /**
             * 拍卖大厅页面-点击顶部搜索
             */
            ArrayList<String> ahSearch_params = new ArrayList<>();
            HashMap<String,List<String>> ahSearch_params_group = new HashMap<String,List<String>>(){};
            // The top search on the auction page has no label or parameters, unlike a search with
            // recorded terms.
            ahSearch = new Event("ah_search","",ahSearch_params,ahSearch_params_group);

            /**
             * 拍卖大厅页面-车源列表-点击排序方式
             */
            List<String> ahSortSelected_params = Arrays.asList("默认排序","车龄最短","车龄最长","里程最少","里程最多");
            // Empty map: the sort choice is carried only by the label's options, not by a
            // parameter.
            HashMap<String,List<String>> ahSortSelected_params_group = new HashMap<String,List<String>>(){};
            // Five sort modes form the label's option list. Their order is kept in label.options
            // because Event copies with addAll, which preserves order.
            ahSortSelected = new Event("ah_sort_selected","排序方式",ahSortSelected_params,ahSortSelected_params_group);

            /**
             * 拍卖大厅页面-车源列表-点击品牌
             */
            ArrayList<String> ahBrand_params = new ArrayList<>();
            HashMap<String,List<String>> ahBrand_params_group = new HashMap<String,List<String>>(){};
            // No label or options, unlike brand_brand_onclick, which carries the brand name as its
            // label text.
            ahBrand = new Event("ah_brand","",ahBrand_params,ahBrand_params_group);

            /**
             * 拍卖大厅页面-车源列表-点击价格区间
             */
            ArrayList<String> ahPriceOnclick_params = new ArrayList<>();
            HashMap<String,List<String>> ahPriceOnclick_params_group = new HashMap<String,List<String>>(){};
            // The label names the price range tied to the tapped button but lists no options, so
            // nothing here restricts the range string.
            ahPriceOnclick = new Event("ah_price_onclick","按钮对应的价格范围",ahPriceOnclick_params,ahPriceOnclick_params_group);

            /**
             * 拍卖大厅页面-车源列表-移动价格滑块进行确认
             */
            ArrayList<String> ahPriceSlider_params = new ArrayList<>();
            HashMap<String,List<String>> ahPriceSlider_params_group = new HashMap<String,List<String>>(){};
            // Pairs with ah_price_onclick. The price range is tracked under two names, one for a
            // preset button and one for a moved slider.
            ahPriceSlider = new Event("ah_price_slider","移动后的价格范围",ahPriceSlider_params,ahPriceSlider_params_group);

            /**
             * 拍卖大厅页面-车源列表-点击车龄各项
             */
            ArrayList<String> ahAgeOnclick_params = new ArrayList<>();
            HashMap<String,List<String>> ahAgeOnclick_params_group = new HashMap<String,List<String>>(){};
            // The age counterpart of ah_price_onclick, with a label text and no options.
            ahAgeOnclick = new Event("ah_age_onclick","按钮对应的车龄范围",ahAgeOnclick_params,ahAgeOnclick_params_group);

            /**
             * 拍卖大厅页面-车源列表-移动车龄滑块进行确认
             */
            ArrayList<String> ahAgeSlider_params = new ArrayList<>();
            HashMap<String,List<String>> ahAgeSlider_params_group = new HashMap<String,List<String>>(){};
            // The age counterpart of ah_price_slider. Its label text differs in wording from the
            // age button's label, and both are kept as written.
            ahAgeSlider = new Event("ah_age_slider","移动后的车辆范围",ahAgeSlider_params,ahAgeSlider_params_group);

            /**
             * 拍卖大厅页面-车源列表-点击筛选
             */
            ArrayList<String> ahFilter_params = new ArrayList<>();
            HashMap<String,List<String>> ahFilter_params_group = new HashMap<String,List<String>>(){};
            // Name-only event. The filter page's own choices are tracked by the filter_ events
            // further down.
            ahFilter = new Event("ah_filter","",ahFilter_params,ahFilter_params_group);

            /**
             * 拍卖大厅页面-车源侧列表-点击场次
             */
            ArrayList<String> ahScreen_params = new ArrayList<>();
            HashMap<String,List<String>> ahScreen_params_group = new HashMap<String,List<String>>(){};
            // Label text 场次名称 is shared with ah_list_car below, which adds the page-range
            // parameters.
            ahScreen = new Event("ah_screen","场次名称",ahScreen_params,ahScreen_params_group);

            /**
             * 拍卖大厅页面-车辆商品点击
             */
            ArrayList<String> ahListCar_params = new ArrayList<>();
            HashMap<String,List<String>> ahListCar_params_group = new HashMap<String,List<String>>(){
                {
                    // Same ten buckets as in homeGuessListCar, built afresh here.
                    put("车辆所在页范围",Arrays.asList("1","2","3","4","5","6-10","11-20","21-50","51-100","100以上"));
                    put("车辆所在页",new ArrayList<String>());
                }
            };
            // Unlike the other four list-click events, this one has a label text, 场次名称, alongside
            // the two page-range parameters.
            ahListCar = new Event("ah_list_car","场次名称",ahListCar_params,ahListCar_params_group);

            /**
             * B2C车源页面-点击车源
             */
            List<String> b2cListCar_params = Arrays.asList("待检测","未上架","已上架","成交中");
            // No parameters; the tab is carried by the label options.
            HashMap<String,List<String>> b2cListCar_params_group = new HashMap<String,List<String>>(){};
            // Four label options, one per tab name, under the label text 所在tab页, in the order 待检测,
            // 未上架, 已上架, 成交中.
            b2cListCar = new Event("b2c_list_car","所在tab页",b2cListCar_params,b2cListCar_params_group);

            /**
             * B2C车源页面-点击添加车源
             */
            ArrayList<String> b2cAddCar_params = new ArrayList<>();
            HashMap<String,List<String>> b2cAddCar_params_group = new HashMap<String,List<String>>(){};
            // Name-only event for adding a B2C car source.
            b2cAddCar = new Event("b2c_add_car","",b2cAddCar_params,b2cAddCar_params_group);

            /**
             * 我的页面-点击设置图标
             */
            ArrayList<String> profileSettingTop_params = new ArrayList<>();
            HashMap<String,List<String>> profileSettingTop_params_group = new HashMap<String,List<String>>(){};
            // profile_setting_top and profile_setting further down are separate events with the
            // same empty layout.
            profileSettingTop = new Event("profile_setting_top","",profileSettingTop_params,profileSettingTop_params_group);

            /**
             * 我的页面-点击通知信息
             */
            ArrayList<String> profileNotice_params = new ArrayList<>();
            HashMap<String,List<String>> profileNotice_params_group = new HashMap<String,List<String>>(){};
            profileNotice = new Event("profile_notice","",profileNotice_params,profileNotice_params_group);

            /**
             * 我的页面-点击账户信息
             */
            ArrayList<String> profileAccountInfo_params = new ArrayList<>();
            HashMap<String,List<String>> profileAccountInfo_params_group = new HashMap<String,List<String>>(){};
            // Name-only, as are most profile_ events that follow.
            profileAccountInfo = new Event("profile_account_info","",profileAccountInfo_params,profileAccountInfo_params_group);

            /**
             * 我的页面-点击会员等级
             */
            ArrayList<String> profileVip_params = new ArrayList<>();
            HashMap<String,List<String>> profileVip_params_group = new HashMap<String,List<String>>(){};
            profileVip = new Event("profile_vip","",profileVip_params,profileVip_params_group);

            /**
             * 我的页面-点击立即升级/查看权益
             */
            List<String> profileSuperVip_params = Arrays.asList("立即升级","查看权益");
            HashMap<String,List<String>> profileSuperVip_params_group = new HashMap<String,List<String>>(){};
            // Two options matching the button captions 立即升级 and 查看权益, under the label text 按钮文字.
            profileSuperVip = new Event("profile_super_vip","按钮文字",profileSuperVip_params,profileSuperVip_params_group);

            /**
             * 我的页面-点击我的信用
             */
            ArrayList<String> profileCredit_params = new ArrayList<>();
            HashMap<String,List<String>> profileCredit_params_group = new HashMap<String,List<String>>(){};
            profileCredit = new Event("profile_credit","",profileCredit_params,profileCredit_params_group);

            /**
             * 我的页面-点击我的保证金
             */
            ArrayList<String> profileBond_params = new ArrayList<>();
            HashMap<String,List<String>> profileBond_params_group = new HashMap<String,List<String>>(){};
            // profile_bond has an empty layout, while the deposit top-ups on other pages use the
            // separate recharge events.
            profileBond = new Event("profile_bond","",profileBond_params,profileBond_params_group);

            /**
             * 我的页面-点击我的积分
             */
            ArrayList<String> profileIntegral_params = new ArrayList<>();
            HashMap<String,List<String>> profileIntegral_params_group = new HashMap<String,List<String>>(){};
            profileIntegral = new Event("profile_integral","",profileIntegral_params,profileIntegral_params_group);

            /**
             * 我的页面-点击领券中心
             */
            ArrayList<String> profileCouponCenter_params = new ArrayList<>();
            HashMap<String,List<String>> profileCouponCenter_params_group = new HashMap<String,List<String>>(){};
            profileCouponCenter = new Event("profile_coupon_center","",profileCouponCenter_params,profileCouponCenter_params_group);

            /**
             * 我的页面-点击我的优惠券
             */
            ArrayList<String> profileMyCoupon_params = new ArrayList<>();
            HashMap<String,List<String>> profileMyCoupon_params_group = new HashMap<String,List<String>>(){};
            // profile_coupon_center above and profile_my_coupon here are distinct names with
            // identical empty content.
            profileMyCoupon = new Event("profile_my_coupon","",profileMyCoupon_params,profileMyCoupon_params_group);

            /**
             * 我的页面-点击汽车商城
             */
            ArrayList<String> profileMall_params = new ArrayList<>();
            HashMap<String,List<String>> profileMall_params_group = new HashMap<String,List<String>>(){};
            profileMall = new Event("profile_mall","",profileMall_params,profileMall_params_group);

            /**
             * 我的页面-点击赚积分
             */
            ArrayList<String> profileEarnIntegral_params = new ArrayList<>();
            HashMap<String,List<String>> profileEarnIntegral_params_group = new HashMap<String,List<String>>(){};
            profileEarnIntegral = new Event("profile_earn_integral","",profileEarnIntegral_params,profileEarnIntegral_params_group);

            /**
             * 我的页面-点击我的银行卡
             */
            ArrayList<String> profileBankCard_params = new ArrayList<>();
            HashMap<String,List<String>> profileBankCard_params_group = new HashMap<String,List<String>>(){};
            // Name-only event for the bank-card entry on the profile page.
            profileBankCard = new Event("profile_bank_card","",profileBankCard_params,profileBankCard_params_group);

            /**
             * 我的页面-点击我的订单
             */
            ArrayList<String> profileOrder_params = new ArrayList<>();
            HashMap<String,List<String>> profileOrder_params_group = new HashMap<String,List<String>>(){};
            profileOrder = new Event("profile_order","",profileOrder_params,profileOrder_params_group);

            /**
             * 我的页面-点击出价记录
             */
            ArrayList<String> profileBidHistory_params = new ArrayList<>();
            HashMap<String,List<String>> profileBidHistory_params_group = new HashMap<String,List<String>>(){};
            profileBidHistory = new Event("profile_bid_history","",profileBidHistory_params,profileBidHistory_params_group);

            /**
             * 我的页面-点击出价中标分析
             */
            ArrayList<String> profileBidAnalysis_params = new ArrayList<>();
            HashMap<String,List<String>> profileBidAnalysis_params_group = new HashMap<String,List<String>>(){};
            // Follows profile_bid_history; both are name-only events.
            profileBidAnalysis = new Event("profile_bid_analysis","",profileBidAnalysis_params,profileBidAnalysis_params_group);

            /**
             * 我的页面-点击车源订阅
             */
            ArrayList<String> profileSubscribe_params = new ArrayList<>();
            HashMap<String,List<String>> profileSubscribe_params_group = new HashMap<String,List<String>>(){};
            profileSubscribe = new Event("profile_subscribe","",profileSubscribe_params,profileSubscribe_params_group);

            /**
             * 我的页面-点击推荐车源
             */
            ArrayList<String> profileRecommend_params = new ArrayList<>();
            HashMap<String,List<String>> profileRecommend_params_group = new HashMap<String,List<String>>(){};
            profileRecommend = new Event("profile_recommend","",profileRecommend_params,profileRecommend_params_group);

            /**
             * 我的页面-点击物流
             */
            ArrayList<String> profileLogistics_params = new ArrayList<>();
            HashMap<String,List<String>> profileLogistics_params_group = new HashMap<String,List<String>>(){};
            profileLogistics = new Event("profile_logistics","",profileLogistics_params,profileLogistics_params_group);

            /**
             * 我的页面-点击车险
             */
            ArrayList<String> profileInsurance_params = new ArrayList<>();
            HashMap<String,List<String>> profileInsurance_params_group = new HashMap<String,List<String>>(){};
            profileInsurance = new Event("profile_insurance","",profileInsurance_params,profileInsurance_params_group);

            /**
             * 我的页面-点击等你加价
             */
            ArrayList<String> profileWaitAddPrice_params = new ArrayList<>();
            HashMap<String,List<String>> profileWaitAddPrice_params_group = new HashMap<String,List<String>>(){};
            // The profile counterpart of home_wait_add_price, with the same empty layout.
            profileWaitAddPrice = new Event("profile_wait_add_price","",profileWaitAddPrice_params,profileWaitAddPrice_params_group);

            /**
             * 我的页面-点击一口价
             */
            ArrayList<String> profileFixedPrice_params = new ArrayList<>();
            HashMap<String,List<String>> profileFixedPrice_params_group = new HashMap<String,List<String>>(){};
            profileFixedPrice = new Event("profile_fixed_price","",profileFixedPrice_params,profileFixedPrice_params_group);

            /**
             * 我的页面-点击查历史价
             */
            ArrayList<String> profileHistoryPrice_params = new ArrayList<>();
            HashMap<String,List<String>> profileHistoryPrice_params_group = new HashMap<String,List<String>>(){};
            profileHistoryPrice = new Event("profile_history_price","",profileHistoryPrice_params,profileHistoryPrice_params_group);

            /**
             * 我的页面-点击采购订单
             */
            ArrayList<String> profilePurchaseOrder_params = new ArrayList<>();
            HashMap<String,List<String>> profilePurchaseOrder_params_group = new HashMap<String,List<String>>(){};
            // Name-only event for the purchase-order entry.
            profilePurchaseOrder = new Event("profile_purchase_order","",profilePurchaseOrder_params,profilePurchaseOrder_params_group);

            /**
             * 我的页面-点击B2C专属车源
             */
            ArrayList<String> profileB2c_params = new ArrayList<>();
            HashMap<String,List<String>> profileB2c_params_group = new HashMap<String,List<String>>(){};
            profileB2c = new Event("profile_b2c","",profileB2c_params,profileB2c_params_group);

            /**
             * 我的页面-点击过户
             */
            ArrayList<String> profileTransfer_params = new ArrayList<>();
            HashMap<String,List<String>> profileTransfer_params_group = new HashMap<String,List<String>>(){};
            profileTransfer = new Event("profile_transfer","",profileTransfer_params,profileTransfer_params_group);

            /**
             * 我的页面-点击迁入
             */
            ArrayList<String> profileMigration_params = new ArrayList<>();
            HashMap<String,List<String>> profileMigration_params_group = new HashMap<String,List<String>>(){};
            profileMigration = new Event("profile_migration","",profileMigration_params,profileMigration_params_group);

            /**
             * 我的页面-点击维保
             */
            ArrayList<String> profileMaintenance_params = new ArrayList<>();
            HashMap<String,List<String>> profileMaintenance_params_group = new HashMap<String,List<String>>(){};
            profileMaintenance = new Event("profile_maintenance","",profileMaintenance_params,profileMaintenance_params_group);

            /**
             * 我的页面-点击竞拍攻略
             */
            ArrayList<String> profileGuide_params = new ArrayList<>();
            HashMap<String,List<String>> profileGuide_params_group = new HashMap<String,List<String>>(){};
            // Name-only, as are the help and service entries that follow through profile_about.
            profileGuide = new Event("profile_guide","",profileGuide_params,profileGuide_params_group);

            /**
             * 我的页面-点击意见反馈
             */
            ArrayList<String> profileFeedback_params = new ArrayList<>();
            HashMap<String,List<String>> profileFeedback_params_group = new HashMap<String,List<String>>(){};
            profileFeedback = new Event("profile_feedback","",profileFeedback_params,profileFeedback_params_group);

            /**
             * 我的页面-点击客户经理
             */
            ArrayList<String> profileServiceManager_params = new ArrayList<>();
            HashMap<String,List<String>> profileServiceManager_params_group = new HashMap<String,List<String>>(){};
            profileServiceManager = new Event("profile_service_manager","",profileServiceManager_params,profileServiceManager_params_group);

            /**
             * 我的页面-点击客服
             */
            ArrayList<String> profileCustomerService_params = new ArrayList<>();
            HashMap<String,List<String>> profileCustomerService_params_group = new HashMap<String,List<String>>(){};
            // profile_service_manager and profile_customer_service differ only by event name.
            profileCustomerService = new Event("profile_customer_service","",profileCustomerService_params,profileCustomerService_params_group);

            /**
             * 我的页面-点击帮助与信息
             */
            ArrayList<String> profileHelp_params = new ArrayList<>();
            HashMap<String,List<String>> profileHelp_params_group = new HashMap<String,List<String>>(){};
            profileHelp = new Event("profile_help","",profileHelp_params,profileHelp_params_group);

            /**
             * 我的页面-点击设置
             */
            ArrayList<String> profileSetting_params = new ArrayList<>();
            HashMap<String,List<String>> profileSetting_params_group = new HashMap<String,List<String>>(){};
            // Not the same event as profile_setting_top, although both are empty.
            profileSetting = new Event("profile_setting","",profileSetting_params,profileSetting_params_group);

            /**
             * 我的页面-点击关于
             */
            ArrayList<String> profileAbout_params = new ArrayList<>();
            HashMap<String,List<String>> profileAbout_params_group = new HashMap<String,List<String>>(){};
            // Last name-only profile event before the list-click event below.
            profileAbout = new Event("profile_about","",profileAbout_params,profileAbout_params_group);

            /**
             * 我的页面-车辆商品点击
             */
            ArrayList<String> profileGuessListCar_params = new ArrayList<>();
            // Third copy of the page-range layout, with its own ten-string list and its own open
            // page parameter.
            HashMap<String,List<String>> profileGuessListCar_params_group = new HashMap<String,List<String>>(){
                {
                    put("车辆所在页范围",Arrays.asList("1","2","3","4","5","6-10","11-20","21-50","51-100","100以上"));
                    put("车辆所在页",new ArrayList<String>());
                }
            };
            // Same layout as homeGuessListCar: empty label and two page-range parameters.
            profileGuessListCar = new Event("profile_guess_list_car","",profileGuessListCar_params,profileGuessListCar_params_group);

            /**
             * 选择城市页面-点击重置各项
             */
            ArrayList<String> cityReset_params = new ArrayList<>();
            HashMap<String,List<String>> cityReset_params_group = new HashMap<String,List<String>>(){};
            // Name-only event; the city page's state is not recorded here.
            cityReset = new Event("city_reset","",cityReset_params,cityReset_params_group);

            /**
             * 选择城市页面-点击切换当前所在城市
             */
            ArrayList<String> cityChangeCurrent_params = new ArrayList<>();
            HashMap<String,List<String>> cityChangeCurrent_params_group = new HashMap<String,List<String>>(){};
            // Like city_reset, this has no label, options or parameters.
            cityChangeCurrent = new Event("city_change_current","",cityChangeCurrent_params,cityChangeCurrent_params_group);

            /**
             * 选择城市页面-点击单个城市
             */
            ArrayList<String> cityCityOnclick_params = new ArrayList<>();
            // One parameter, 所属边栏, whose options name four sidebar sections.
            HashMap<String,List<String>> cityCityOnclick_params_group = new HashMap<String,List<String>>(){
                {
                    // Four options, in the order 常用, 首选城市, 按省份, 按字母. Event copies them in that
                    // order.
                    put("所属边栏",Arrays.asList("常用","首选城市","按省份","按字母"));
                }
            };
            // Label text 城市名称 has no options, so any city name fits. The sidebar section travels
            // as the parameter.
            cityCityOnclick = new Event("city_city_onclick","城市名称",cityCityOnclick_params,cityCityOnclick_params_group);

            /**
             * 选择城市页面-点击确定
             */
            ArrayList<String> citySubmitOnclick_params = new ArrayList<>();
            HashMap<String,List<String>> citySubmitOnclick_params_group = new HashMap<String,List<String>>(){};
            // Label text 按钮文字 with no options, so the button caption is not limited to a set.
            citySubmitOnclick = new Event("city_submit_onclick","按钮文字",citySubmitOnclick_params,citySubmitOnclick_params_group);

            /**
             * 选择品牌页面-点击重置按钮
             */
            ArrayList<String> brandReset_params = new ArrayList<>();
            HashMap<String,List<String>> brandReset_params_group = new HashMap<String,List<String>>(){};
            // brand_reset has the same empty layout as city_reset and filter_reset, but each has
            // its own name.
            brandReset = new Event("brand_reset","",brandReset_params,brandReset_params_group);

            /**
             * 选择品牌页面-点击品牌以及型号
             */
            ArrayList<String> brandBrandOnclick_params = new ArrayList<>();
            // Two parameters, each with its own option list. The map's key order is not kept, but
            // each key keeps its list.
            HashMap<String,List<String>> brandBrandOnclick_params_group = new HashMap<String,List<String>>(){
                {
                    // Three options for the area where the brand was tapped: 热门品牌, 不限品牌 and 按字母.
                    put("品牌点击区域",Arrays.asList("热门品牌","不限品牌","按字母"));
                    // The same two strings serve as the label options of brand_brand_set_change
                    // below, but they are separate lists copied into separate events.
                    put("车系查看方式",Arrays.asList("仅看有车","查看全部"));
                }
            };
            // Label text 品牌名 has no options; the two parameters above carry the area and view
            // mode.
            brandBrandOnclick = new Event("brand_brand_onclick","品牌名",brandBrandOnclick_params,brandBrandOnclick_params_group);

            /**
             * 选择品牌页面-点击切换车系查看
             */
            List<String> brandBrandSetChange_params = Arrays.asList("仅看有车","查看全部");
            // No parameters; the chosen view mode is carried by the label's two options.
            HashMap<String,List<String>> brandBrandSetChange_params_group = new HashMap<String,List<String>>(){};
            // Label text 点击后的查看方式, with the options 仅看有车 and 查看全部.
            brandBrandSetChange = new Event("brand_brand_set_change","点击后的查看方式",brandBrandSetChange_params,brandBrandSetChange_params_group);

            /**
             * 选择品牌页面-点击确定
             */
            ArrayList<String> brandSubmitOnclick_params = new ArrayList<>();
            HashMap<String,List<String>> brandSubmitOnclick_params_group = new HashMap<String,List<String>>(){
                {
                    // The one parameter has no options, so the count it names is not limited to a
                    // set.
                    put("选择的车系数量",new ArrayList<String>());
                }
            };
            // The label and the single parameter both use the text 选择的车系数量. Neither has options,
            // so the event holds the same caption twice, once as label and once as parameter.
            brandSubmitOnclick = new Event("brand_submit_onclick","选择的车系数量",brandSubmitOnclick_params,brandSubmitOnclick_params_group);

            /**
             * 筛选页面-点击重置
             */
            ArrayList<String> filterReset_params = new ArrayList<>();
            HashMap<String,List<String>> filterReset_params_group = new HashMap<String,List<String>>(){};
            // Name-only reset event for the filter page.
            filterReset = new Event("filter_reset","",filterReset_params,filterReset_params_group);

            /**
             * 筛选页面-点击通用筛选项
             */
            ArrayList<String> filterCommon_params = new ArrayList<>();
            HashMap<String,List<String>> filterCommon_params_group = new HashMap<String,List<String>>(){};
            // Label text 按钮文字 is reused by filter_env, filter_grade and filter_country_area below.
            // Each is a separate EventParam, so the shared text is only a string match.
            filterCommon = new Event("filter_common","按钮文字",filterCommon_params,filterCommon_params_group);

            /**
             * 筛选页面-点击里程选项
             */
            ArrayList<String> filterMileageOnclick_params = new ArrayList<>();
            HashMap<String,List<String>> filterMileageOnclick_params_group = new HashMap<String,List<String>>(){};
            // The mileage counterpart of ah_price_onclick, with a label text and no options.
            filterMileageOnclick = new Event("filter_mileage_onclick","按钮对应的里程范围",filterMileageOnclick_params,filterMileageOnclick_params_group);

            /**
             * 筛选页面-移动里程滑块进行确认
             */
            ArrayList<String> filterMileageSlider_params = new ArrayList<>();
            HashMap<String,List<String>> filterMileageSlider_params_group = new HashMap<String,List<String>>(){};
            // Pairs with filter_mileage_onclick. One name is for a tapped preset, the other for a
            // moved slider.
            filterMileageSlider = new Event("filter_mileage_slider","移动后的里程范围",filterMileageSlider_params,filterMileageSlider_params_group);

            /**
             * 筛选页面-点击环保标准
             */
            ArrayList<String> filterEnv_params = new ArrayList<>();
            HashMap<String,List<String>> filterEnv_params_group = new HashMap<String,List<String>>(){};
            filterEnv = new Event("filter_env","按钮文字",filterEnv_params,filterEnv_params_group);

            /**
             * 筛选页面-点击车况等级
             */
            ArrayList<String> filterGrade_params = new ArrayList<>();
            HashMap<String,List<String>> filterGrade_params_group = new HashMap<String,List<String>>(){};
            // Label text 按钮文字 again, with no options.
            filterGrade = new Event("filter_grade","按钮文字",filterGrade_params,filterGrade_params_group);

            /**
             * 筛选页面-选择归属地
             */
            ArrayList<String> filterLocaleSelected_params = new ArrayList<>();
            HashMap<String,List<String>> filterLocaleSelected_params_group = new HashMap<String,List<String>>(){};
            // Label text 选择后的归属地数量 has no options, so the count is not limited to a set.
            filterLocaleSelected = new Event("filter_locale_selected","选择后的归属地数量",filterLocaleSelected_params,filterLocaleSelected_params_group);

            /**
             * 筛选页面-点击国家地区
             */
            ArrayList<String> filterCountryArea_params = new ArrayList<>();
            HashMap<String,List<String>> filterCountryArea_params_group = new HashMap<String,List<String>>(){};
            // Same 按钮文字 label as the other filter buttons, with no options.
            filterCountryArea = new Event("filter_country_area","按钮文字",filterCountryArea_params,filterCountryArea_params_group);

            /**
             * 筛选页面-点击确定
             */
            ArrayList<String> filterSubmitOnclick_params = new ArrayList<>();
            HashMap<String,List<String>> filterSubmitOnclick_params_group = new HashMap<String,List<String>>(){};
            // Name-only confirm event, like city_submit_onclick, except that one carries a label
            // text.
            filterSubmitOnclick = new Event("filter_submit_onclick","",filterSubmitOnclick_params,filterSubmitOnclick_params_group);

            /**
             * 车辆详情页面-点击分享
             */
            ArrayList<String> carDetailShare_params = new ArrayList<>();
            HashMap<String,List<String>> carDetailShare_params_group = new HashMap<String,List<String>>(){};
            // Label text 分享渠道 has no options, so the share channel is not limited to a set.
            carDetailShare = new Event("car_detail_share","分享渠道",carDetailShare_params,carDetailShare_params_group);

            /**
             * 车辆详情页面-点击关注
             */
            List<String> carDetailFollow_params = Arrays.asList("关注","取消关注");
            // No parameters; the action is carried by the label's two options.
            HashMap<String,List<String>> carDetailFollow_params_group = new HashMap<String,List<String>>(){};
            // Two label options, 关注 and 取消关注, so both directions share one event name.
            carDetailFollow = new Event("car_detail_follow","关注或取消关注",carDetailFollow_params,carDetailFollow_params_group);

            /**
             * 车辆详情页面-点击头部车辆图片
             */
            ArrayList<String> carDetailHeaderPhoto_params = new ArrayList<>();
            HashMap<String,List<String>> carDetailHeaderPhoto_params_group = new HashMap<String,List<String>>(){};
            // Name-only event for the header photo.
            carDetailHeaderPhoto = new Event("car_detail_header_photo","",carDetailHeaderPhoto_params,carDetailHeaderPhoto_params_group);

            /**
             * 车辆详情页面-点击原厂配置
             */
            ArrayList<String> carDetailOriginConfig_params = new ArrayList<>();
            HashMap<String,List<String>> carDetailOriginConfig_params_group = new HashMap<String,List<String>>(){};
            carDetailOriginConfig = new Event("car_detail_origin_config","",carDetailOriginConfig_params,carDetailOriginConfig_params_group);

            /**
             * 车辆详情页面-点击过户政策
             */
            ArrayList<String> carDetailTransferPolicy_params = new ArrayList<>();
            HashMap<String,List<String>> carDetailTransferPolicy_params_group = new HashMap<String,List<String>>(){};
            // Name-only, as are the car detail entries through car_detail_maintenance_buy.
            carDetailTransferPolicy = new Event("car_detail_transfer_policy","",carDetailTransferPolicy_params,carDetailTransferPolicy_params_group);

            /**
             * 车辆详情页面-点击车况级别标准
             */
            ArrayList<String> carDetailGrade_params = new ArrayList<>();
            HashMap<String,List<String>> carDetailGrade_params_group = new HashMap<String,List<String>>(){};
            carDetailGrade = new Event("car_detail_grade","",carDetailGrade_params,carDetailGrade_params_group);

            /**
             * 车辆详情页面-点击车险
             */
            ArrayList<String> carDetailInsurance_params = new ArrayList<>();
            HashMap<String,List<String>> carDetailInsurance_params_group = new HashMap<String,List<String>>(){};
            carDetailInsurance = new Event("car_detail_insurance","",carDetailInsurance_params,carDetailInsurance_params_group);

            /**
             * 车辆详情页面-点击车辆历史价
             */
            ArrayList<String> carDetailHistoryPrice_params = new ArrayList<>();
            HashMap<String,List<String>> carDetailHistoryPrice_params_group = new HashMap<String,List<String>>(){};
            // Distinct from home_history_price and profile_history_price, though all three share
            // the empty layout.
            carDetailHistoryPrice = new Event("car_detail_history_price","",carDetailHistoryPrice_params,carDetailHistoryPrice_params_group);

            /**
             * 车辆详情页面-点击维修保养
             */
            ArrayList<String> carDetailMaintenance_params = new ArrayList<>();
            HashMap<String,List<String>> carDetailMaintenance_params_group = new HashMap<String,List<String>>(){};
            carDetailMaintenance = new Event("car_detail_maintenance","",carDetailMaintenance_params,carDetailMaintenance_params_group);

            /**
             * 车辆详情页面-点击购买保养券
             */
            ArrayList<String> carDetailMaintenanceBuy_params = new ArrayList<>();
            HashMap<String,List<String>> carDetailMaintenanceBuy_params_group = new HashMap<String,List<String>>(){};
            // Name-only event; the maintenance-coupon tap on the maintenance query page uses
            // maintain_query_buy_coupon instead.
            carDetailMaintenanceBuy = new Event("car_detail_maintenance_buy","",carDetailMaintenanceBuy_params,carDetailMaintenanceBuy_params_group);

            /**
             * 车辆详情页面-点击具体某个视频
             */
            ArrayList<String> carDetailVideoPlay_params = new ArrayList<>();
            HashMap<String,List<String>> carDetailVideoPlay_params_group = new HashMap<String,List<String>>(){};
            // Label text 视频名称 has no options, so the video name is not limited to a set.
            carDetailVideoPlay = new Event("car_detail_video_play","视频名称",carDetailVideoPlay_params,carDetailVideoPlay_params_group);

            /**
             * 车辆详情页面-点击查看全部视频
             */
            ArrayList<String> carDetailVideoAll_params = new ArrayList<>();
            HashMap<String,List<String>> carDetailVideoAll_params_group = new HashMap<String,List<String>>(){};
            // Name-only event for opening the full video list.
            carDetailVideoAll = new Event("car_detail_video_all","",carDetailVideoAll_params,carDetailVideoAll_params_group);

            /**
             * 车辆详情页面-点击检测报告中某个部位
             */
            ArrayList<String> carDetailReport_params = new ArrayList<>();
            // One parameter with two options saying whether a defect exists.
            HashMap<String,List<String>> carDetailReport_params_group = new HashMap<String,List<String>>(){
                {
                    // Options 存在 and 不存在, copied into the 是否存在缺陷 parameter in that order.
                    put("是否存在缺陷",Arrays.asList("存在","不存在"));
                }
            };
            // Label text 部位名称 has no options. The defect flag travels in the single parameter.
            carDetailReport = new Event("car_detail_report","部位名称",carDetailReport_params,carDetailReport_params_group);

            /**
             * 车辆详情页面-点击检测报告中某个部位配图
             */
            ArrayList<String> carDetailReportPhoto_params = new ArrayList<>();
            HashMap<String,List<String>> carDetailReportPhoto_params_group = new HashMap<String,List<String>>(){};
            // Shares the 部位名称 label text with car_detail_report but has no parameters.
            carDetailReportPhoto = new Event("car_detail_report_photo","部位名称",carDetailReportPhoto_params,carDetailReportPhoto_params_group);

            /**
             * 车辆详情页面-车辆商品点击
             */
            ArrayList<String> carDetailGuessListCar_params = new ArrayList<>();
            // Fourth copy of the page-range layout.
            HashMap<String,List<String>> carDetailGuessListCar_params_group = new HashMap<String,List<String>>(){
                {
                    put("车辆所在页范围",Arrays.asList("1","2","3","4","5","6-10","11-20","21-50","51-100","100以上"));
                    put("车辆所在页",new ArrayList<String>());
                }
            };
            // Empty label with the two page-range parameters, as in the other list-click events.
            carDetailGuessListCar = new Event("car_detail_guess_list_car","",carDetailGuessListCar_params,carDetailGuessListCar_params_group);

            /**
             * 车辆详情页面-点击充值保证金
             */
            ArrayList<String> carDetailRecharge_params = new ArrayList<>();
            HashMap<String,List<String>> carDetailRecharge_params_group = new HashMap<String,List<String>>(){};
            // car_detail_recharge and detect_report_recharge below share an empty layout but keep
            // separate names.
            carDetailRecharge = new Event("car_detail_recharge","",carDetailRecharge_params,carDetailRecharge_params_group);

            /**
             * 车辆详情页面-点击底部出价
             */
            ArrayList<String> carDetailBid_params = new ArrayList<>();
            HashMap<String,List<String>> carDetailBid_params_group = new HashMap<String,List<String>>(){};
            // Same empty layout as detect_report_bid, under its own name.
            carDetailBid = new Event("car_detail_bid","",carDetailBid_params,carDetailBid_params_group);

            /**
             * 事故项与特定项页面-点击确定
             */
            ArrayList<String> accidentSpecialConfirm_params = new ArrayList<>();
            HashMap<String,List<String>> accidentSpecialConfirm_params_group = new HashMap<String,List<String>>(){};
            // Name-only confirm event for the accident and special-item page.
            accidentSpecialConfirm = new Event("accident_special_confirm","",accidentSpecialConfirm_params,accidentSpecialConfirm_params_group);

            /**
             * 检测报告页面-点击各部位tab
             */
            List<String> detectReportTabChanged_params = Arrays.asList("骨架","机舱","外观","性能","内饰","底盘");
            // No parameters; the tab is carried by the label options.
            HashMap<String,List<String>> detectReportTabChanged_params_group = new HashMap<String,List<String>>(){};
            // Six label options, one per report tab: 骨架, 机舱, 外观, 性能, 内饰, 底盘. Event copies them in
            // that order.
            detectReportTabChanged = new Event("detect_report_tab_changed","切换到的新部位名称",detectReportTabChanged_params,detectReportTabChanged_params_group);

            /**
             * 检测报告页面-点击某个缺陷点
             */
            ArrayList<String> detectReportBitmapPoint_params = new ArrayList<>();
            // One parameter with three category options for the tapped point.
            HashMap<String,List<String>> detectReportBitmapPoint_params_group = new HashMap<String,List<String>>(){
                {
                    // Options 事故项, 特定项 and 缺陷项, copied in that order.
                    put("缺陷点分类名",Arrays.asList("事故项","特定项","缺陷项"));
                }
            };
            // Label text 部位名称 with no options. The category travels as the parameter.
            detectReportBitmapPoint = new Event("detect_report_bitmap_point","部位名称",detectReportBitmapPoint_params,detectReportBitmapPoint_params_group);

            /**
             * 检测报告页面-点击某个缺陷点说明
             */
            ArrayList<String> detectDefectDescription_params = new ArrayList<>();
            HashMap<String,List<String>> detectDefectDescription_params_group = new HashMap<String,List<String>>(){};
            // Shares the 部位名称 label with the detect report events but has no parameters.
            detectDefectDescription = new Event("detect_defect_description","部位名称",detectDefectDescription_params,detectDefectDescription_params_group);

            /**
             * 检测报告页面-点击某个缺陷点照片
             */
            ArrayList<String> detectDefectPhoto_params = new ArrayList<>();
            HashMap<String,List<String>> detectDefectPhoto_params_group = new HashMap<String,List<String>>(){};
            // Same layout as detect_defect_description, under its own name.
            detectDefectPhoto = new Event("detect_defect_photo","部位名称",detectDefectPhoto_params,detectDefectPhoto_params_group);

            /**
             * 检测报告页面-点击充值保证金
             */
            ArrayList<String> detectReportRecharge_params = new ArrayList<>();
            HashMap<String,List<String>> detectReportRecharge_params_group = new HashMap<String,List<String>>(){};
            // Report-page counterpart of car_detail_recharge.
            detectReportRecharge = new Event("detect_report_recharge","",detectReportRecharge_params,detectReportRecharge_params_group);

            /**
             * 检测报告页面-点击顶部出价
             */
            ArrayList<String> detectReportBid_params = new ArrayList<>();
            HashMap<String,List<String>> detectReportBid_params_group = new HashMap<String,List<String>>(){};
            // Report-page counterpart of car_detail_bid.
            detectReportBid = new Event("detect_report_bid","",detectReportBid_params,detectReportBid_params_group);

            /**
             * 选择支付方式页面-点击使用支付方式
             */
            ArrayList<String> paySelectType_params = new ArrayList<>();
            // One parameter, 支付业务, with no options, so the business type is not limited to a set.
            HashMap<String,List<String>> paySelectType_params_group = new HashMap<String,List<String>>(){
                {
                    // An empty ArrayList rather than Arrays.asList; Event copies either kind the
                    // same way.
                    put("支付业务",new ArrayList<String>());
                }
            };
            // Label text 支付方式 has no options. The same label and parameter recur in the two pay
            // result events below.
            paySelectType = new Event("pay_select_type","支付方式",paySelectType_params,paySelectType_params_group);

            /**
             * 支付结果-支付成功
             */
            ArrayList<String> payResultSuccess_params = new ArrayList<>();
            HashMap<String,List<String>> payResultSuccess_params_group = new HashMap<String,List<String>>(){
                {
                    // Same single open parameter as pay_select_type.
                    put("支付业务",new ArrayList<String>());
                }
            };
            // The success result uses the same label and parameter layout as pay_select_type.
            payResultSuccess = new Event("pay_result_success","支付方式",payResultSuccess_params,payResultSuccess_params_group);

            /**
             * 支付结果-支付失败
             */
            ArrayList<String> payResultFail_params = new ArrayList<>();
            HashMap<String,List<String>> payResultFail_params_group = new HashMap<String,List<String>>(){
                {
                    // Two open parameters. The failure adds 失败原因 to the 支付业务 key that the success
                    // event also uses.
                    put("支付业务",new ArrayList<String>());
                    put("失败原因",new ArrayList<String>());
                }
            };
            // Label 支付方式 with no options, plus the two parameters above.
            payResultFail = new Event("pay_result_fail","支付方式",payResultFail_params,payResultFail_params_group);

            /**
             * 出价页面-点击确认出价
             */
            ArrayList<String> bidBidSubmit_params = new ArrayList<>();
            HashMap<String,List<String>> bidBidSubmit_params_group = new HashMap<String,List<String>>(){};
            // Name-only; the outcome is recorded by bid_bid_submit_result.
            bidBidSubmit = new Event("bid_bid_submit","",bidBidSubmit_params,bidBidSubmit_params_group);

            /**
             * 出价页面-出价结果
             */
            List<String> bidBidSubmitResult_params = Arrays.asList("成功","失败");
            // No parameters; the outcome is carried by the label options.
            HashMap<String,List<String>> bidBidSubmitResult_params_group = new HashMap<String,List<String>>(){};
            // Label text 是否成功 with the options 成功 and 失败, the same pair used by
            // bid_bid_cancel_result and voucher_result.
            bidBidSubmitResult = new Event("bid_bid_submit_result","是否成功",bidBidSubmitResult_params,bidBidSubmitResult_params_group);

            /**
             * 出价页面-点击放弃出价
             */
            ArrayList<String> bidBidCancelSubmit_params = new ArrayList<>();
            HashMap<String,List<String>> bidBidCancelSubmit_params_group = new HashMap<String,List<String>>(){};
            // Name-only; the outcome is recorded by bid_bid_cancel_result.
            bidBidCancelSubmit = new Event("bid_bid_cancel_submit","",bidBidCancelSubmit_params,bidBidCancelSubmit_params_group);

            /**
             * 出价页面-放弃出价结果
             */
            List<String> bidBidCancelResult_params = Arrays.asList("成功","失败");
            HashMap<String,List<String>> bidBidCancelResult_params_group = new HashMap<String,List<String>>(){};
            // Same two-option label as bid_bid_submit_result, under its own name.
            bidBidCancelResult = new Event("bid_bid_cancel_result","是否成功",bidBidCancelResult_params,bidBidCancelResult_params_group);

            /**
             * 出价成功页面-点击编辑出价
             */
            ArrayList<String> bidSuccessEditPrice_params = new ArrayList<>();
            HashMap<String,List<String>> bidSuccessEditPrice_params_group = new HashMap<String,List<String>>(){};
            // Name-only event for editing a bid.
            bidSuccessEditPrice = new Event("bid_success_edit_price","",bidSuccessEditPrice_params,bidSuccessEditPrice_params_group);

            /**
             * 出价成功页面-车辆商品点击
             */
            ArrayList<String> bidSuccessGuessListCar_params = new ArrayList<>();
            // Fifth and last copy of the page-range layout.
            HashMap<String,List<String>> bidSuccessGuessListCar_params_group = new HashMap<String,List<String>>(){
                {
                    put("车辆所在页范围",Arrays.asList("1","2","3","4","5","6-10","11-20","21-50","51-100","100以上"));
                    put("车辆所在页",new ArrayList<String>());
                }
            };
            // Empty label and two page-range parameters, as in homeGuessListCar.
            bidSuccessGuessListCar = new Event("bid_success_guess_list_car","",bidSuccessGuessListCar_params,bidSuccessGuessListCar_params_group);

            /**
             * 维修保养查询页面-点击扫一扫
             */
            ArrayList<String> maintainQueryVin_params = new ArrayList<>();
            HashMap<String,List<String>> maintainQueryVin_params_group = new HashMap<String,List<String>>(){};
            // Name-only event for the scan action on the maintenance query page.
            maintainQueryVin = new Event("maintain_query_vin","",maintainQueryVin_params,maintainQueryVin_params_group);

            /**
             * 维修保养查询页面-点击查询
             */
            ArrayList<String> maintainQuerySubmit_params = new ArrayList<>();
            HashMap<String,List<String>> maintainQuerySubmit_params_group = new HashMap<String,List<String>>(){};
            maintainQuerySubmit = new Event("maintain_query_submit","",maintainQuerySubmit_params,maintainQuerySubmit_params_group);

            /**
             * 维修保养查询页面-点击购买券
             */
            ArrayList<String> maintainQueryBuyCoupon_params = new ArrayList<>();
            HashMap<String,List<String>> maintainQueryBuyCoupon_params_group = new HashMap<String,List<String>>(){};
            // Maintenance-page coupon purchase, separate from car_detail_maintenance_buy.
            maintainQueryBuyCoupon = new Event("maintain_query_buy_coupon","",maintainQueryBuyCoupon_params,maintainQueryBuyCoupon_params_group);

            /**
             * 查历史价页面-点击查询
             */
            ArrayList<String> evaluatePriceSubmit_params = new ArrayList<>();
            HashMap<String,List<String>> evaluatePriceSubmit_params_group = new HashMap<String,List<String>>(){};
            // Name-only query event for the history price page.
            evaluatePriceSubmit = new Event("evaluate_price_submit","",evaluatePriceSubmit_params,evaluatePriceSubmit_params_group);

            /**
             * 订单页面-点击选择城市
             */
            ArrayList<String> orderSelectCity_params = new ArrayList<>();
            HashMap<String,List<String>> orderSelectCity_params_group = new HashMap<String,List<String>>(){};
            // Order-page counterpart of ah_select_city, with the same empty layout.
            orderSelectCity = new Event("order_select_city","",orderSelectCity_params,orderSelectCity_params_group);

            /**
             * 订单页面-点击订单
             */
            ArrayList<String> orderListOrder_params = new ArrayList<>();
            HashMap<String,List<String>> orderListOrder_params_group = new HashMap<String,List<String>>(){};
            // Name-only; no order detail is defined for this event.
            orderListOrder = new Event("order_list_order","",orderListOrder_params,orderListOrder_params_group);

            /**
             * 订单页面-点击推荐车辆
             */
            ArrayList<String> orderRecommendCar_params = new ArrayList<>();
            HashMap<String,List<String>> orderRecommendCar_params_group = new HashMap<String,List<String>>(){};
            // The label text says the recommended car's index starts at 1. The label has no
            // options, and nothing here checks the index.
            orderRecommendCar = new Event("order_recommend_car","推荐车辆的序号，从1开始",orderRecommendCar_params,orderRecommendCar_params_group);

            /**
             * 上传转账凭证结果
             */
            List<String> voucherResult_params = Arrays.asList("成功","失败");
            // One open parameter, 失败原因, with no options, so the reason text is not limited to a
            // set.
            HashMap<String,List<String>> voucherResult_params_group = new HashMap<String,List<String>>(){
                {
                    // The same key name as in pay_result_fail, but a separate list in a separate
                    // event.
                    put("失败原因",new ArrayList<String>());
                }
            };
            // Label text 是否成功 with the options 成功 and 失败, plus the open failure-reason parameter.
            voucherResult = new Event("voucher_result","是否成功",voucherResult_params,voucherResult_params_group);

        }
    }

    /**
     * Built once during class initialization, after pageNames, because static fields initialize in
     * source order. The JVM's class initialization lets any thread that first touches the class
     * see the fully built registry. The field is public and not final, so code can replace it, and
     * a replacement can only be constructed from this package.
     */
    public static EventRegistry registry = new EventRegistry();

}
