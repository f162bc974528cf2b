package com.aldalor.netauction.core.widget.stickerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import unnamed.StickerItem;

/**
 * 拍照预览上的贴纸层：每个贴纸是一个{@link StickerItem}子控件，拍照后整层截图合成到照片上
 */
public class StickerLayout extends FrameLayout {

    public StickerLayout(Context context) {
        super(context);
    }

    public StickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addSticker(StickerItem item) {
        addView(item, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void clearStickers() {
        removeAllViews();
    }
}
