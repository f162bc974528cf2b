/*
 * Base screen whose isStatusBarTranslucent hook always answers false, for every subclass.
 */
package com.aldalor.netauction.core.base;

/**
 * 白色标题栏的页面：不使用活动期的红色主题和透明状态栏
 */
public abstract class BaseWhiteThemeActivity extends BaseActionBarActivity {

    @Override
    protected boolean isStatusBarTranslucent() {
        return false;
    }
}
