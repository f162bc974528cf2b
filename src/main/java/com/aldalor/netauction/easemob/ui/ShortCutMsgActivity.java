/*
 * Shows a fixed list of quick-reply phrases and returns the tapped one to the caller. onCreate
 * looks up the views, fills an ArrayAdapter from textResIds in array order, and wires up the back
 * button and item clicks. Tapping a row sets RESULT_OK with the phrase under "content". Every exit
 * goes through applyRedTheme, which finishes with the close animation.
 */
package com.aldalor.netauction.easemob.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;

import unnamed.StatService2;
import unnamed.TimingTracker;

public class ShortCutMsgActivity extends BaseActionBarActivity {

  private ListView listView;
  private ArrayAdapter<String> adapter;

  /**
   * String resources shown as list rows, in this order. Adding or removing an entry changes the
   * list directly.
   */
  protected int[] textResIds = {
      R.string.text_fahuo,
      R.string.text_weight,
      R.string.text_color,
      R.string.text_kuaidi,
  };

  private TextView titleText;
  private ImageButton backButton;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    TimingTracker.startActivityTiming(this, "onCreate");
    super.onCreate(savedInstanceState);
    setContentView(R.layout.em_activity_shortcut);
    initViews();
    adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
    // Each id is resolved with getString at creation, so the rows follow the current locale.
    for (int textResId : textResIds) {
      adapter.add(getString(textResId));
    }
    listView.setAdapter(adapter);
    titleText.setText("常用语");
    backButton.setOnClickListener(new BackClickListener());
    listView.setOnItemClickListener(new ItemClickListener());
    TimingTracker.stopActivityTiming(this, "onCreate");
  }

  /*
  * 初始化View
  * */
  private void initViews() {
    listView = (ListView) findViewById(R.id.list);
    titleText = (TextView) findViewById(R.id.txtTitle);
    backButton = (ImageButton) findViewById(R.id.ib_back);
  }

  @Override
  public void onBackPressed() {
    // super already finishes the activity, and applyRedTheme then sets the close animation as the
    // exit transition.
    super.onBackPressed();
    applyRedTheme();
  }

  private void applyRedTheme() {
    finish();
    // 0 means the activity underneath gets no enter animation.
    overridePendingTransition(0, R.anim.activity_close);
  }

  /*
  * 返回键监听
  * */
  class BackClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
      // Only the back button is logged; item taps and the hardware back key are not.
      StatService2.logViewClick(v);
      applyRedTheme();
    }
  }

  /*
  * 选项监听
  * */
  class ItemClickListener implements AdapterView.OnItemClickListener {

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // The adapter holds Strings, so toString returns the phrase itself.
      String str = parent.getItemAtPosition(position).toString();
      // The result must be set before finish to reach the caller. The back paths set none, so the
      // caller sees the default RESULT_CANCELED.
      setResult(RESULT_OK, new Intent().putExtra("content", str));
      applyRedTheme();
    }
  }
}
