/*
 * Shows a two-item menu, copy and delete, and finishes with RESULT_CODE_COPY or RESULT_CODE_DELETE
 * as the result when one is tapped. The menu is built in code, so no layout resource is involved.
 */
package com.aldalor.netauction.easemob.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 长按聊天消息弹出的菜单：“复制”返回结果码1，“删除”返回结果码2，点外面关闭（结果码0）
 */
public class ContextMenuActivity extends Activity {

    public static final int RESULT_CODE_COPY = 1;
    public static final int RESULT_CODE_DELETE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout menu = new LinearLayout(this);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackgroundColor(Color.WHITE);
        menu.addView(createItem("复制", RESULT_CODE_COPY));
        menu.addView(createItem("删除", RESULT_CODE_DELETE));
        setContentView(menu);
        // On a floating window, a touch outside finishes the activity with the default
        // RESULT_CANCELED, which is 0.
        setFinishOnTouchOutside(true);
    }

    private View createItem(String text, final int resultCode) {
        TextView item = new TextView(this);
        item.setText(text);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        item.setTextColor(Color.parseColor("#333333"));
        item.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        // 16dp vertical padding, 32dp on the left and 64dp on the right.
        item.setPadding(padding * 2, padding, padding * 4, padding);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // resultCode is final so that this listener can capture it.
                setResult(resultCode);
                finish();
            }
        });
        return item;
    }
}
