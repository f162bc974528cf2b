/*
 * Screen that previews a captured card image taken from the static LFGlobalVar.sCardBitmap and
 * offers back, recapture and use. Using the image posts a ConfirmPictureEvent through
 * EventDispatcher and closes the screen; the back and recapture buttons only leave it.
 */
package com.welvarex.card;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvarex.base.LFGlobalVar;
import com.welvarex.event.ConfirmPictureEvent;
import com.welvarex.view.RoundedImageView;

import unnamed.EventDispatcher;

/**
 * 确认证件照 Activity
 */
public class ConfirmPictureActivity extends Activity {

    private static final String TAG = "ConfirmPictureActivity";

    //返回
    private ImageView mIvBack;

    //确认图片
    private RoundedImageView mRivConfirmPicture;

    //重新获取
    private TextView mTvReCapture;

    //使用
    private TextView mTvUse;

    /**
     * Holds the same bitmap reference as the static field; it is set in initData.
     */
    private Bitmap mBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_picture);

        initView();
        // initView must run first so the image view exists.
        initData();
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.id_iv_back);
        mRivConfirmPicture = (RoundedImageView) findViewById(R.id.id_riv_confirm_picture);
        mTvReCapture = (TextView) findViewById(R.id.tv_recapture);
        mTvUse = (TextView) findViewById(R.id.tv_use);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击返回
                finish();
            }
        });

        //重新获取
        mTvReCapture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recapture takes the back-press path and leaves this screen.
                onBackPressed();
            }
        });

        //使用图片
        mTvUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is posted before the screen closes.
                EventDispatcher.getInstance().post(new ConfirmPictureEvent());
                finish();
            }
        });
    }

    private void initData() {
        // A null static field leaves the image view empty.
        mBitmap = LFGlobalVar.sCardBitmap;
        mRivConfirmPicture.setImageBitmap(mBitmap);
    }
}
