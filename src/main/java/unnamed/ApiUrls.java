/*
 * Holds the service hosts, page URLs and request paths the app calls, all as public non-final
 * statics. Several of them pick a debug or a release value from AppConfig.isDebug when the class
 * loads. isOwnPage reads the current values of the host fields, so reassigning one of them later
 * changes which URLs it accepts.
 */
package unnamed;

import android.net.Uri;

public class ApiUrls {

    public static String apiHost =  AppConfig.isDebug ?  "https://apin.carauction.example" :"https://apin.carauction.example";
    public static String lmsOrderHost =  AppConfig.isDebug?  "http://203.0.113.10:8080/app-api" : "https://lmsorder.carauction.example/app-api";
    public static String messageHost = AppConfig.isDebug ? "http://message.jzl.carauction.example" : "https://message.carauction.example";
    public static String auctionRulesDarkUrl = "https://m.carauction.example/appshow/auction_rules.html?type=dark";
    public static String auctionRulesLightUrl = "https://m.carauction.example/appshow/auction_rules.html?type=light";
    public static String auctionRulesThreeUrl = "https://m.carauction.example/appshow/auction_rules.html?type=three";

    public static String vehicleLicenseOcrPath = "/ocr/vehicle_license";

    public static String riskControlHost = "http://riskcontrol.hp.carauction.example";
    public static String riskHost = AppConfig.isDebug ? "http://riskcontrol.hp.carauction.example" : "https://apin.carauction.example";
    public static String riskControlHostAlt = AppConfig.isDebug ? riskControlHost : "http://riskcontrol.carauction.example";
    public static String CheckFrameNumberPath = "/xhttp/maintenance/checkFrameNumber";
    public static String CheckFrameNumberNewPath = "/xhttp/maintenance//checkFrameNumberNew";
    public static String BuyerActivityCardPath = "/xhttp/maintenance/buyerActivityCard";
    public static String CardActivityListPath = "/xhttp/maintenance/getCardActivityListNew";
    public static String CorporateInfoPath = "/xhttp/buyer/getCorporateInfoForSuperMember";
    public static String DetectionRecordPath = "/xhttp/buyer/addDetectionContentRecord";
    public static String InitBankPagePath = "/xhttp/transaction/initGotoBankPage";
    public static String UpdateBankAccountPath = "/xhttp/transaction/updateBuyerPaymentAccount";
    public static String SupportBankListPath = "/xhttp/transaction/querySupportBankList";

    public static String credHostTest = "http://cred.to2.carauction.example";
    public static String credHost = "https://cred.carauction.example";
    /**
     * Fixed when the class loads; reassigning credHostTest or credHost afterwards does not change
     * this value.
     */
    public static String credHostActive = AppConfig.isDebug ? credHostTest : credHost;

    public static String cloudApiHost = "https://cloudapi.welvarex.cn";
    public static String maintenanceSearchUrl = AppConfig.isDebug ? "http://vip.twb.carauction.example/maintenanceSearch" : "https://vip.carinspect.example/maintenanceSearch";

    /**
     * Web hosts of the credit (置车贷) and extended-warranty (延保) pages; no build names one, so
     * they stay empty until set (an empty creditWebUrl opens the native loan screens).
     */
    public static String creditWebUrl = "";
    public static String ewWebHost = "";

    public static String businessHost = AppConfig.isDebug ?  "http://b.to2.carauction.example/business" : "https://ewsb.carauction.example/business";

    /**
     * Whether url is an http(s) page on one of the hosts above as they stand now (after the
     * launcher's host panel), or on another host under the same domain as one of them.
     */
    public static boolean isOwnPage(String url) {
        // A null url, or one with no host such as a relative path, is rejected here.
        Uri page = url == null ? null : Uri.parse(url);
        String host = page == null ? null : page.getHost();
        if (host == null || !("http".equalsIgnoreCase(page.getScheme()) || "https".equalsIgnoreCase(page.getScheme()))) {
            return false;
        }
        // Only the dark rules URL stands in for the rules page host, which the other two rules
        // URLs share. cloudApiHost and the path fields are not listed, so their hosts match only
        // if they share a domain with a listed host.
        for (String own : new String[]{apiHost, lmsOrderHost, messageHost, auctionRulesDarkUrl, riskControlHost, riskHost,
                riskControlHostAlt, credHostActive, maintenanceSearchUrl, creditWebUrl, ewWebHost, businessHost}) {
            // Only the host part of each entry is used. An entry with no host, such as a web host
            // that is still unset, is skipped.
            String ownHost = own == null ? null : Uri.parse(own).getHost();
            if (ownHost == null || ownHost.isEmpty()) {
                continue;
            }
            // Drops the first label, so a listed api.example.org gives the domain example.org. For
            // a host with no dot, indexOf returns -1, so the whole host is kept.
            String domain = ownHost.substring(ownHost.indexOf('.') + 1);
            // Suffix matching is allowed only for a named host whose domain still has a dot. A
            // host ending in a digit, such as a numeric address, or a two-label host like
            // example.org (domain org) matches only exactly.
            boolean named = !Character.isDigit(ownHost.charAt(ownHost.length() - 1)) && domain.contains(".");
            // Example: with api.example.org listed, pay.example.org and a.b.example.org match.
            // example.org itself and badexample.org do not, because the suffix must start with a
            // dot.
            if (host.equalsIgnoreCase(ownHost) || (named && host.toLowerCase().endsWith("." + domain.toLowerCase()))) {
                return true;
            }
        }
        return false;
    }
}
