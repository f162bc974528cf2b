/*
 * Startup screen that gets runtime permissions, starts analytics and an update check, and then
 * sends the user either to a first-run page or to the ad page. Control runs from onCreate to
 * requestMissingPermissions, which calls initApp directly when nothing is missing or later from
 * onRequestPermissionsResult once every permission is granted. initApp ends in navigateNext, which
 * starts the next activity and finishes this one. In release builds navigation waits for the area
 * table to load. In debug builds the screen shows controls for backend hosts, payment test
 * amounts, feature flags and simulated push notifications, and navigation waits for the Go button.
 * Choices are shared with the rest of the app through static fields of ApiUrls, AppGlobals and
 * AppConfig, and through the "setting" preferences.
 */
package com.aldalor.netauction.launcher.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rennevel.aldalor.R;
import com.rennevel.aldalor.App;
import com.aldalor.netauction.account.login.LoginActivity;
import com.aldalor.netauction.auctionhall.MainActivity;
import com.aldalor.netauction.core.model.Ids;
import com.aldalor.netauction.core.model.PushDesc;
import com.umeng.message.PushAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.Analytics;
import unnamed.ApplicationSetup;
import unnamed.AdImageCacher;
import unnamed.AppCacheManager;
import unnamed.AppConfig;
import unnamed.AppGlobals;
import unnamed.ApiUrls;
import unnamed.AreaTableManager;
import unnamed.BuyerApi;
import unnamed.Config;
import unnamed.HotFixManager;
import unnamed.Logger;
import unnamed.PermissionChecker2;
import unnamed.RequestCallback;
import unnamed.StatService2;
import unnamed.TimingTracker;
import unnamed.UploadConfig;
import unnamed.XhttpConfig;

public class LauncherActivity extends AppCompatActivity {
  private static final String logTag = "LauncherActivity";
  private SharedPreferences settingsPrefs;
  private Activity currentActivity;
  private AutoCompleteTextView apiUrlInput;
  private AutoCompleteTextView secondApiUrlInput;
  private AutoCompleteTextView h5ProductListUrlInput;
  private AutoCompleteTextView riskControlUrlInput;
  private AutoCompleteTextView h5YanbaoUrlInput;
  private AutoCompleteTextView maintenanceDetailUrlInput;
  private LinearLayout payCheckBoxLayout;
  private CheckBox virtualBusinessCheck;
  /**
   * Request code that onRequestPermissionsResult matches to recognise the answer to
   * requestMissingPermissions; other codes go to the superclass.
   */
  private final int permissionRequestCode = 124;
  /**
   * Permissions checked at every start; initApp runs only once all three are granted.
   */
  String[] requiredPermissions = new String[]{"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};

  @Override
  public void onCreate(Bundle savedInstanceState) {
    TimingTracker.startActivityTiming(this, "onCreate");
    super.onCreate(savedInstanceState);

    // When the app's task already has an activity below this one, the launcher was started again
    // on top of a running app, so it closes without repeating setup. Timing is stopped before
    // returning so each start call keeps its matching stop.
    if (!isTaskRoot()) {
      finish();
      TimingTracker.stopActivityTiming(this, "onCreate");
      return;
    }

    currentActivity = this;
    ApplicationSetup.init(this);
    PushAgent mPushAgent = PushAgent.getInstance(this);
    mPushAgent.onAppStart();
    setContentView(R.layout.activity_launcher);
    // Must come after setContentView, because initApp may run synchronously from here and looks up
    // views in the layout.
    requestMissingPermissions(requiredPermissions, this);
    TimingTracker.stopActivityTiming(this, "onCreate");
  }

  /**
   * Collects the permissions not yet granted and requests only those. For example, if only CAMERA
   * is missing, a one-element array is requested and initApp is deferred to
   * onRequestPermissionsResult; if none are missing, initApp runs now.
   */
  private void requestMissingPermissions(String[] neededPermissions, Activity currentActivity) {
    List<String> missingPermissions = new ArrayList<String>();
    for (String neededPermission : neededPermissions) {
      // check for current permissions.
      if (PermissionChecker2.checkSelfPermission(currentActivity, neededPermission) != PackageManager.PERMISSION_GRANTED) {
        missingPermissions.add(neededPermission);
      }
    }


    if (missingPermissions.size() > 0) {
      // The request is asynchronous; the result arrives in onRequestPermissionsResult with
      // permissionRequestCode.
      PermissionChecker2.requestPermissions(currentActivity, missingPermissions.toArray(new String[missingPermissions.size()]), permissionRequestCode);
    } else {
      initApp();
    }

  }

  /**
   * Runs once permissions are in place: starts both analytics paths and the update check, then
   * either waits for the debug Go button or loads the area table and navigates.
   */
  private void initApp() {
    initStatistics();
    initStatLogging();
    HotFixManager.checkUpdate();

    // settingsPrefs must be set before navigateNext, which writes the first-run flag through it.
    settingsPrefs = this.getSharedPreferences("setting", Context.MODE_PRIVATE);

    // Defaults to false when the key is absent, so a fresh install reads false and goes to
    // DepartmentPageActivity; navigateNext stores true after that first visit. The variable is
    // final because both listeners below capture it.
    final boolean hasLaunched = settingsPrefs.getBoolean("isFirstStart", false);
    // The debug branch only fills and shows the host fields; nothing navigates until Go is tapped.
    if (AppConfig.isDebug) {

      String[] apiUrlStrings = {
        "https://apin.auction.example", "http://apinew.cw.auction.example", "http://apinew.hp.auction.example",
        "http://apinew.tjrkj.auction.example", "http://apinew.tcon.auction.example", "http://apinew.tys.auction.example",
        "http://apinew.gyj.auction.example", "http://apinew.b2c.auction.example", "http://apinew.wjh.auction.example", "http://apinew.twb.auction.example", "http://apinew.kw.auction.example", "http://apinew.ehr.auction.example", "http://apinew.ehr.auction.example"
      };

      String[] secondApiUrlStrings = {
          "http://lmsorder.lms.auction.example", "http://203.0.113.190:8080/app-api",
          "http://172.16.11.175:18888/", "http://lmsorder.to1.auction.example/app-api", "http://lmsorder.to5.auction.example/app-api", "http://lmsorder.auction.example/app-api", "http://lmsorder.sit2.auction.example/app-api",
          "http://172.19.50.120:9090", "http://lmsorder.to1.auction.example/app-api", "http://172.19.61.203:9090",
          "http://172.16.52.175:9090", "http://172.19.54.233:9090"
      };

      String[] riskControlUrlStrings = {"http://riskcontrol.tjrkj.auction.example", "http://172.16.10.73:8500"};

      String[] credUrlStrings = {"http://cred.tjrkj.auction.example"};

      String[] h5YanBaoURlStrings = {"http://b.tjrkj.auction.example/business"};
      String[] maintenanceDetailUrlStrings = { "http://172.16.51.145:8081/maintenanceSearch","http://vip.twb.auction.example/maintenanceSearch", "http://vip.b2c.auction.example/maintenanceSearch"};

      // Each adapter supplies autocomplete suggestions for one field; the user can still type any
      // other value.
      ArrayAdapter<String> resAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, apiUrlStrings);

      ArrayAdapter<String> resAdapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, secondApiUrlStrings);

      ArrayAdapter<String> resAdapter3 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, riskControlUrlStrings);

      ArrayAdapter<String> resAdapter4 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, credUrlStrings);

      ArrayAdapter<String> resAdapter5 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, h5YanBaoURlStrings);

      ArrayAdapter<String> resAdapter6 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, maintenanceDetailUrlStrings);

      Button go = (Button) findViewById(com.rennevel.aldalor.netauction.R.id.go);
      go.setVisibility(View.VISIBLE);
      apiUrlInput = (AutoCompleteTextView) findViewById(com.rennevel.aldalor.netauction.R.id.autoCompleteTextView);
      secondApiUrlInput = (AutoCompleteTextView) findViewById(com.rennevel.aldalor.netauction.R.id.autoCompleteTextView2);
      riskControlUrlInput = (AutoCompleteTextView) findViewById(com.rennevel.aldalor.netauction.R.id.riskControlUrl);
      h5ProductListUrlInput = (AutoCompleteTextView) findViewById(com.rennevel.aldalor.netauction.R.id.h5ProductListUrl);
      h5YanbaoUrlInput = (AutoCompleteTextView) findViewById(com.rennevel.aldalor.netauction.R.id.h5YanbaoUrl);
      maintenanceDetailUrlInput = (AutoCompleteTextView) findViewById(com.rennevel.aldalor.netauction.R.id.et_maintenance_detail_url);
      apiUrlInput.setVisibility(View.VISIBLE);
      secondApiUrlInput.setVisibility(View.VISIBLE);
      riskControlUrlInput.setVisibility(View.VISIBLE);
      h5ProductListUrlInput.setVisibility(View.VISIBLE);
      h5YanbaoUrlInput.setVisibility(View.VISIBLE);
      maintenanceDetailUrlInput.setVisibility(View.VISIBLE);

      apiUrlInput.setAdapter(resAdapter);
      secondApiUrlInput.setAdapter(resAdapter2);
      riskControlUrlInput.setAdapter(resAdapter3);
      // The field named for the product list gets the cred suggestions, and on Go its text goes to
      // ApiUrls.credHostActive.
      h5ProductListUrlInput.setAdapter(resAdapter4);
      h5YanbaoUrlInput.setAdapter(resAdapter5);
      maintenanceDetailUrlInput.setAdapter(resAdapter6);

      // Fills the payment amount fields from AppConfig before Go can read them back in
      // readPaymentAmounts.
      setupDebugControls();
      go.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          StatService2.logViewClick(v);
          // Payment amounts are read first, so a bad amount only logs a stack trace and the hosts
          // are still applied.
          readPaymentAmounts();
          String curApiUrl = apiUrlInput.getText().toString().trim();
          if (!TextUtils.isEmpty(curApiUrl)) {
            ApiUrls.apiHost=(curApiUrl);
            // A host containing "ehr" also loads the XhttpConfig key; this happens before BASE_URL
            // is updated.
            if(curApiUrl.contains("ehr")){
              XhttpConfig.getInstance().loadKey(getApplicationContext());
            }
            // BASE_URL always mirrors apiHost, whether the typed host or the default below is
            // used.
            AppGlobals.BASE_URL = ApiUrls.apiHost;
          } else {
            ApiUrls.apiHost=("https://apin.auction.example");
            AppGlobals.BASE_URL = ApiUrls.apiHost;
          }

          // Unlike the first two fields, the four fields after this one leave their ApiUrls value
          // unchanged when left empty.
          String curSecondApiUrl = secondApiUrlInput.getText().toString().trim();
          if (!TextUtils.isEmpty(curSecondApiUrl)) {
            ApiUrls.lmsOrderHost = (curSecondApiUrl);
          } else {
            ApiUrls.lmsOrderHost = ("http://203.0.113.51:8080/app-api");
          }

          String h5ProductListUrl = h5ProductListUrlInput.getText().toString().trim();
          if (!TextUtils.isEmpty(h5ProductListUrl)) {
            ApiUrls.credHostActive = (h5ProductListUrl);
          }
          String riskControlUrl = riskControlUrlInput.getText().toString().trim();
          if (!TextUtils.isEmpty(riskControlUrl)) {
            ApiUrls.riskControlHostAlt = (riskControlUrl);
          }

          String h5YanbaoStr = h5YanbaoUrlInput.getText().toString().trim();
          if (!TextUtils.isEmpty(h5YanbaoStr)) {
            ApiUrls.businessHost = (h5YanbaoStr);
          }
          String maintenanceDetailUrl = maintenanceDetailUrlInput.getText().toString().trim();
          if(!TextUtils.isEmpty(maintenanceDetailUrl)){
            ApiUrls.maintenanceSearchUrl=(maintenanceDetailUrl);
          }

          // With a null callback, navigation here does not wait for the table load to finish,
          // unlike the release branch.
          AreaTableManager.getInstance().initAsync(false, null);
          navigateNext(hasLaunched);
        }
      });
    } else {

      // 初始化数据库
      AreaTableManager.getInstance().initAsync(false, new AreaTableManager.TableInitCallback() {
        @Override
        public void onFinished() {
          Log.d("db", "数据库初始化完成");
          // Navigation happens only after the area table load reports completion.
          navigateNext(hasLaunched);
        }
      });
    }
  }

  /**
   * Configures the statistics SDK before starting it; the channel name separates debug builds from
   * release builds in its reports.
   */
  private void initStatistics() {
    StatService.setSessionTimeOut(30);
    StatService.setOn(App.getApp(), 1);
    StatService.setLogSenderDelayed(0);
    StatService.setDebugOn(AppConfig.isDebug); //设置是否打印debug
    StatService.setSendLogStrategy(App.getApp(), SendStrategyEnum.APP_START, 0);
    StatService.setAppChannel(App.getApp(), AppConfig.isDebug ? "mainline_test" : "mainline", true); // 设置发布渠道的名称
    StatService.start(App.getApp());
  }

  /**
   * Creates the statlog directory under external storage when it is missing, then builds one
   * UploadConfig and passes it to both StatService2 and Analytics. The result of mkdirs is
   * ignored.
   */
  private void initStatLogging() {
    File f = new File(Environment.getExternalStorageDirectory() +
      File.separator + "app_auction" + File.separator + "statlog");
    String filepath = Environment.getExternalStorageDirectory() +
      File.separator + "app_auction" + File.separator;
    if (!f.exists()) {
      f.mkdirs();
    }
    StatService2.setDebugMode(AppConfig.isDebug);
    // Upload is built disabled, with uploadOnStart on and uploadAtTime off.
    UploadConfig config = new UploadConfig.Builder()
      .enabled(false)
      .appKey(f.getAbsolutePath())
      .appSecret(filepath + "buff.txt")
      .uploadAtTime(false)
      .uploadOnStart(true)
      .build();
    StatService2.init(this, config);
    StatService2.setAppId("0");
    StatService2.setChannelId(AppConfig.isDebug ? "mainline_test" : "mainline");
    StatService2.enable();

    // Uses the same app id and channel as StatService2, so both paths report under matching
    // identifiers.
    Analytics.init(this, config, new Config.ConfigBuilder()
      .setAppId("0")
      .setChannelId(AppConfig.isDebug ? "mainline_test" : "mainline")
      .setDebug(AppConfig.isDebug)
      .setStackEnabled(false)
      .setBatchSize(300)
      .setFlushInterval(200)
      .build());
  }

  // ----------------- debug controls -----------------

  private void setupDebugControls() {
    // Each setup makes its views visible and wires listeners that write AppConfig statics at once,
    // not when Go is tapped.
    setupPayControls();
    setupPayTestAmountCheck();
    setupTestPageCheck();
    setupPushControls();
    setupJpCheck();
  }

  /**
   * Parses both test amounts from their fields into AppConfig. Double.valueOf throws
   * NumberFormatException on empty or non-numeric text; if the first field is empty, neither
   * amount changes, because the second assignment is skipped along with it.
   */
  private void readPaymentAmounts() {
    EditText qposInput = (EditText) findViewById(com.rennevel.aldalor.netauction.R.id.et_qpos_pay);
    EditText llPayInput = (EditText) findViewById(com.rennevel.aldalor.netauction.R.id.et_ll_pay);


    try {
      AppConfig.qposTestAmount = (Double.valueOf(qposInput.getText().toString()));

      AppConfig.llPayTestAmount = (Double.valueOf(llPayInput.getText().toString()));
    } catch (NumberFormatException e) {
      e.printStackTrace();
    }
  }

  /**
   * Chooses the next screen from the flag read in initApp, then finishes this activity so Back
   * does not return to it.
   */
  private void navigateNext(final boolean hasLaunched) {
    // The hosts are chosen by now: fetch the ad that AdPageActivity shows on the next start.
    new AdImageCacher(getApplicationContext()).loadAdImages();
    if (hasLaunched) {
      Intent intent = new Intent();
      intent.setClass(LauncherActivity.this, AdPageActivity.class);
      startActivity(intent);
    } else {
      LauncherActivity.this.startActivity(new Intent(LauncherActivity.this, DepartmentPageActivity.class));
      // commit writes synchronously, so the flag is stored before this activity finishes; later
      // starts then go to AdPageActivity.
      settingsPrefs.edit().putBoolean("isFirstStart", true).commit();
    }
    LauncherActivity.this.finish();
  }

  /**
   * Shows the payment section and syncs its two checkboxes and two amount fields with the current
   * AppConfig values.
   */
  private void setupPayControls() {
    findViewById(com.rennevel.aldalor.netauction.R.id.ll_pay).setVisibility(View.VISIBLE);
    CheckBox payCheckBox = (CheckBox) findViewById(com.rennevel.aldalor.netauction.R.id.qf_test_app_code);
    // Set before the listener is attached, so syncing the initial state does not write back to
    // AppConfig.
    payCheckBox.setChecked(AppConfig.qfTestAppCode);
    payCheckBox.setVisibility(View.VISIBLE);
    payCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        AppConfig.qfTestAppCode = b;
      }
    });

    // Kept in fields, but only used here for visibility and the virtual business flag.
    payCheckBoxLayout = (LinearLayout) findViewById(com.rennevel.aldalor.netauction.R.id.ll_pay_check_box);
    payCheckBoxLayout.setVisibility(View.VISIBLE);
    virtualBusinessCheck = (CheckBox) findViewById(com.rennevel.aldalor.netauction.R.id.cb_virtual_bussiness);
    virtualBusinessCheck.setVisibility(View.VISIBLE);
    virtualBusinessCheck.setChecked(AppConfig.virtualBusiness);
    virtualBusinessCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppConfig.virtualBusiness = isChecked;
      }
    });

    ((EditText) findViewById(com.rennevel.aldalor.netauction.R.id.et_qpos_pay)).setText(String.valueOf(AppConfig.qposTestAmount));
    ((EditText) findViewById(com.rennevel.aldalor.netauction.R.id.et_ll_pay)).setText(String.valueOf(AppConfig.llPayTestAmount));
  }

  /**
   * Shows a checkbox that mirrors AppConfig.payTestAmount and writes each change straight back.
   */
  private void setupPayTestAmountCheck() {
    CheckBox payTestCheckBox = (CheckBox) findViewById(com.rennevel.aldalor.netauction.R.id.pay_test_amount);
    payTestCheckBox.setVisibility(View.VISIBLE);
    payTestCheckBox.setChecked(AppConfig.payTestAmount);
    payTestCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        AppConfig.payTestAmount = b;
      }
    });
  }

  /**
   * Resets showTestPage to false on each debug start. Toggling the checkbox either way clears
   * AppCacheManager's cache and leaves showTestPage as it is.
   */
  private void setupTestPageCheck() {
    CheckBox testPageCheckBox = (CheckBox) findViewById(com.rennevel.aldalor.netauction.R.id.show_test_page);
    testPageCheckBox.setVisibility(View.VISIBLE);
    AppConfig.showTestPage = false;
    testPageCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        AppCacheManager.getInstance(getApplicationContext()).clearCache();
      }
    });
  }

  /**
   * Push-test views, found in setupPushControls and read when the send button is tapped.
   */
  private CheckBox pushLoggedInCheck;
  private CheckBox transDoneCheck;
  private Button sendMessageButton;
  /**
   * Added to each sample message body so repeated taps give visibly different notifications: 0,
   * then 1, and so on.
   */
  private int msgSequence = 0;

  /**
   * Wires the push-test panel: one button fires a sample buyer query, the other builds a sample
   * push message and shows it as a system notification.
   */
  private void setupPushControls() {
    findViewById(com.rennevel.aldalor.netauction.R.id.ll_push).setVisibility(View.VISIBLE);

    pushLoggedInCheck = (CheckBox) findViewById(com.rennevel.aldalor.netauction.R.id.cb_push_logined);
    pushLoggedInCheck.setVisibility(View.VISIBLE);
    transDoneCheck = (CheckBox) findViewById(com.rennevel.aldalor.netauction.R.id.cb_trans_done);
    transDoneCheck.setVisibility(View.VISIBLE);
    sendMessageButton = (Button) findViewById(com.rennevel.aldalor.netauction.R.id.btn_send_message);

    findViewById(com.rennevel.aldalor.netauction.R.id.btn_develop_page).setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          StatService2.logViewClick(v);
          // Fires a query with an empty first argument and 1, 1; the success callback is empty, so
          // the response is discarded.
          BuyerApi.getInstance().query("", 1, 1, new RequestCallback<Object>() {
            @Override
            public void onSuccess(Object body) {

            }
          });
        }
      }
    );

    sendMessageButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        StatService2.logViewClick(v);
        // The map stands in for a push payload, with title and msgDesc keys that are read back
        // below.
        Map<String, Object> data = new HashMap<>();
        data.put("title", "交易状态更新");
        // Checked sends action 1, unchecked sends action 6, each with fixed buyer, car and order
        // ids.
        if (transDoneCheck.isChecked()) {
          data.put("msgDesc", "{action:1,buyerId:301, carId=10010, orderId=123456, content:您拍中的xxxx（车型车款）"
            + (msgSequence++) + "已到达门店，请在48小时内通过竞拍客户端进行支付，逾期未支付将视作您违约并扣除相应的违约金！}");
        } else {
          data.put("msgDesc", "{action:6,buyerId:301, carId=10010, orderId=123456, content:您购买的xxxx（车型车款）"
            + (msgSequence++) + "由于订单逾期未支付，示例平台将对您的违约行为扣除保证金zzzz（违约金额）元，"
            + "并计入您的信用体系，如有疑问请致电商服专线：400-000-0000}");
        }

        String title = data.get("title").toString();
        String msgDesc = data.get("msgDesc").toString();

        Intent intent = new Intent();
        String result = msgDesc;
        Gson gson = new Gson();
        PushDesc pushDesc = null;
        try {
          // Any exception from Gson or the logging calls ends in the catch; on success pushDesc is
          // used to fill the intent extras.
          pushDesc = gson.fromJson(result, new TypeToken<PushDesc>() {
          }.getType());
          Logger.info("test", "action: " + pushDesc.getAction());
          Logger.info("test", "content: " + pushDesc.getContent());
        } catch (Exception e) {
          // A parse failure is only logged, and no notification is shown.
          Logger.error("test", "解析JSON异常，收到的通知可能不是标准的JSON格式！");
          return;
        }

        // The tap target follows the checkbox: MainActivity when the user is taken as logged in,
        // LoginActivity otherwise.
        if (pushLoggedInCheck.isChecked()) {
          intent.setClass(App.getApp(), MainActivity.class);
        } else {
          intent.setClass(App.getApp(), LoginActivity.class);
        }
        // Needed because the PendingIntent is built from the application context, not from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The receiving activities read these extras by these exact key strings, so the keys must
        // stay as written.
        intent.putExtra("notifyTpye", pushDesc.getAction());
        intent.putExtra("buyerId", pushDesc.getBuyerId());
        Ids ids = new Ids();
        ids.setCarId(pushDesc.getCarid());
        ids.setOrderId(pushDesc.getOrderId());
        intent.putExtra("ids", ids);
        showOrderNotification(intent, title, pushDesc.getContent());
      }
    });
  }

  private CheckBox jpCheck;

  /**
   * Shows a checkbox whose changes are written straight to AppConfig.enableMock. Its initial
   * checked state is not synced from that flag.
   */
  private void setupJpCheck() {
    jpCheck = (CheckBox) findViewById(com.rennevel.aldalor.netauction.R.id.cb_jp);
    jpCheck.setVisibility(View.VISIBLE);
    jpCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        AppConfig.enableMock = b;
      }
    });
  }

  /**
   * Incremented per notification, so each one gets its own id and none replaces an earlier one
   * still shown.
   */
  private int notificationId = 0;

  /**
   * Wraps the intent in a PendingIntent and posts a notification that opens it when tapped.
   */
  private void showOrderNotification(Intent intent, String title, String content) {
    NotificationManager notificationManager = (NotificationManager) App.getApp().getSystemService(Context.NOTIFICATION_SERVICE);
    // Request code 0 with FLAG_UPDATE_CURRENT means that, for an equal intent, the existing
    // PendingIntent is reused and its extras are replaced with the newest ones.
    PendingIntent pi = PendingIntent.getActivity(App.getApp(), 0,
      intent, PendingIntent.FLAG_UPDATE_CURRENT);
    Notification notification = new Notification.Builder(App.getApp())
      .setSmallIcon(com.rennevel.aldalor.netauction.R.mipmap.logo)
      .setTicker("您的示例平台订单状态变更了")
      .setContentTitle(title)
      .setContentText(content)
      .setContentIntent(pi)
      .getNotification();
    // Auto-cancel removes the notification when tapped; sound and vibration use the device
    // defaults.
    notification.flags |= Notification.FLAG_AUTO_CANCEL; //点击后自动取消通知
    notification.defaults |= Notification.DEFAULT_SOUND; //默认声音
    notification.defaults |= Notification.DEFAULT_VIBRATE; //默认振动
    notificationManager.notify(notificationId++, notification);
  }

  /**
   * Handles only this activity's permission request; it either continues startup or shows a dialog
   * that ends with the activity finished.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    if (requestCode == permissionRequestCode) {
      // A single denial is enough to stop startup. An empty grantResults, which Android delivers
      // when the request is interrupted, is treated like a denial.
      boolean htmlSettingNext = grantResults.length > 0;
      for (int grantResult : grantResults) {
        if (grantResult == PackageManager.PERMISSION_DENIED) {
          htmlSettingNext = false;
          break;
        }
      }
      // Reached only when grantResults is non-empty and contains no denial, for example three
      // PERMISSION_GRANTED entries.
      if (htmlSettingNext) {
        initApp();
      } else {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示")
          .setMessage("为保证功能正常使用，请到设置页面开启相应的权限。");
        builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            //    跳转到系统应用详情
            Intent s = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The "package" URI with this app's package name opens this app's details page in
            // system settings.
            s.setData(Uri.fromParts("package", getPackageName(), null));

            // Without a matching settings activity, startActivity would throw, so the intent is
            // launched only when it resolves.
            if (s.resolveActivity(getPackageManager()) != null) {//查询是否有启动的Activity
              startActivity(s);
            }
            finish();
          }
        });
        // Declining closes the launcher; the permission check runs again on the next start.
        builder.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            finish();
          }
        });
        // Back and outside taps can't dismiss the dialog, so one of the two buttons must be chosen
        // and both finish the activity.
        builder.setCancelable(false);
        builder.show();
      }
    } else {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }
}
