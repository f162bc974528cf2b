/*
 * Hosts a customer-service chat fragment in one activity. onCreate registers the activity with
 * AppContext under its simple class name and stores it in the static activeInstance. It then
 * copies the launching intent's extras, plus the current user's id and showUserNick=true, into the
 * fragment's arguments and adds the fragment to the container. onDestroy undoes both
 * registrations. Both onResume and onDestroy reset the EaseUI notifier. Back presses and forwarded
 * menu messages go to the fragment.
 */
package com.aldalor.netauction.easemob.ui;

import android.content.Intent;
import android.os.Bundle;

import com.easemob.easeui.controller.EaseUI;
import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.App;
import com.aldalor.netauction.account.login.LoginActivity;
import com.aldalor.netauction.core.base.BaseActionBarActivity;

import unnamed.AppContext;
import unnamed.CustomerServiceChatFragment;
import unnamed.AppUtils;
import unnamed.TimingTracker;

public class ChatActivity extends BaseActionBarActivity {

  /**
   * Static handle to the live instance. onDestroy clears it only while it still points to this
   * instance, so destroying an older instance leaves a newer one's handle in place.
   */
  public static ChatActivity activeInstance = null;
  private CustomerServiceChatFragment chatFragment;
  String userId;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    TimingTracker.startActivityTiming(this, "onCreate");
    super.onCreate(savedInstanceState);
    setContentView(R.layout.em_activity_chat);
    hideToolbar();
    AppContext.getInstance().addActivity(ChatActivity.class.getSimpleName(), this);
    initViews();
    activeInstance = this;
    userId = AppUtils.getCurrentUser(this).getUserId();
    chatFragment = new CustomerServiceChatFragment();

    Intent intent = getIntent();
    // These extras are written onto the activity's own intent, so later getIntent calls see them
    // too.
    intent.putExtra("userId", userId);
    intent.putExtra("showUserNick", true);
    chatFragment.setArguments(intent.getExtras());

    getSupportFragmentManager().beginTransaction().add(com.google.android.material.R.id.container, chatFragment).commit();
    TimingTracker.stopActivityTiming(this, "onCreate");
  }

  private void initViews() {
    // When AppContext reports it is not refreshing, this opens LoginActivity with relogin=true and
    // finishes. It starts LoginActivity from the application context, which is why
    // FLAG_ACTIVITY_NEW_TASK is needed. onCreate still runs its remaining steps after this call
    // returns.
    if (!AppContext.getInstance().isRefreshing()) {
      Intent intent = new Intent(App.getApp().getApplicationContext(), LoginActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.putExtra("relogin", true);
      App.getApp().getApplicationContext().startActivity(intent);
      finish();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    EaseUI.getInstance().getNotifier().reset();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (activeInstance == this) {
      activeInstance = null;
    }
    EaseUI.getInstance().getNotifier().reset();
    AppContext.getInstance().finishActivity(ChatActivity.class.getSimpleName());
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    setIntent(intent);
    String newUserId = intent.getStringExtra("userId");
    // An intent for the same userId stays in this instance. A different userId, or a missing one
    // (equals on null is false), finishes this activity and relaunches with the new intent.
    if (userId.equals(newUserId)) {
      // make sure only one chat activity is opened
      super.onNewIntent(intent);
    } else {
      finish();
      startActivity(intent);
    }
  }

  @Override
  public void onBackPressed() {
    // super is not called, so the fragment decides whether the activity closes.
    chatFragment.onBackPressed();
  }

  /**
   * 转发消息到聊天fragment
   */
  public void forwardToChatFragment(String title, String content) {
    chatFragment.sendMenuMessage(title, content);

  }
}
