/*
 * Holds what a view should show: its kind, its text content and an attribute. The kind is kept as
 * a numeric string. setViewType encodes the ViewType enum as codes 0 to 6 and getViewType decodes
 * it back, so DIALOG_RETRY is stored as "4" and read back as DIALOG_RETRY.
 */
package com.belmevio;

import unnamed.IntParser;

public class ViewFilterData {

    /**
     * Numeric code string read by getViewType; it is package-visible, so code in the same package
     * can set it without going through setViewType.
     */
    String viewType;
    String viewContent;
    private ViewAttribute mViewAttribute;
    private static final int VIEW_TYPE_NONE = 0;
    private static final int VIEW_TYPE_PAGE = 1;
    private static final int VIEW_TYPE_TOAST = 2;
    private static final int VIEW_TYPE_DIALOG_BACK_2_RETRY = 3;
    private static final int VIEW_TYPE_DIALOG_RETRY = 4;
    private static final int VIEW_TYPE_DIALOG_SUCCESS = 5;
    private static final int VIEW_TYPE_DIALOG_LOADING = 6;

    public ViewType getViewType() {

        ViewType tempViewType;
        // Codes outside 1 to 6 fall to NONE, and the fallback argument 0 is itself the NONE code.
        switch (IntParser.parseInt(viewType, 0)) {
            case VIEW_TYPE_PAGE://页面
                tempViewType = ViewType.PAGE;
                break;
            case VIEW_TYPE_TOAST://toast
                tempViewType = ViewType.TOAST;
                break;
            case VIEW_TYPE_DIALOG_BACK_2_RETRY://活体检测被滑动返回后，提示重试的对话框
                tempViewType = ViewType.DIALOG_BACK_2_RETRY;
                break;
            case VIEW_TYPE_DIALOG_RETRY://重试的对话框
                tempViewType = ViewType.DIALOG_RETRY;
                break;
            case VIEW_TYPE_DIALOG_SUCCESS:
                tempViewType = ViewType.DIALOG_SUCCESS;
                break;
            case VIEW_TYPE_DIALOG_LOADING:
                tempViewType = ViewType.DIALOG_LOADING;
                break;
            default:
                tempViewType = ViewType.NONE;
                break;
        }
        return tempViewType;
    }

    public String getViewContent() {
        return viewContent;
    }

    public void setViewType(ViewType viewType) {
        // A null viewType throws NullPointerException at this switch; NONE takes the default
        // branch and stores "0".
        switch (viewType) {
            case PAGE:
                this.viewType = VIEW_TYPE_PAGE + "";
                break;
            case TOAST:
                this.viewType = VIEW_TYPE_TOAST + "";
                break;
            case DIALOG_BACK_2_RETRY:
                this.viewType = VIEW_TYPE_DIALOG_BACK_2_RETRY + "";
                break;
            case DIALOG_RETRY:
                this.viewType = VIEW_TYPE_DIALOG_RETRY + "";
                break;
            case DIALOG_SUCCESS:
                this.viewType = VIEW_TYPE_DIALOG_SUCCESS + "";
                break;
            case DIALOG_LOADING:
                this.viewType = VIEW_TYPE_DIALOG_LOADING + "";
                break;
            default:
                this.viewType = VIEW_TYPE_NONE + "";
                break;
        }
    }

    public void setViewContent(String viewContent) {
        this.viewContent = viewContent;
    }


    public void setViewAttribute(ViewAttribute viewAttribute) {
        mViewAttribute = viewAttribute;
    }

    public ViewAttribute getViewAttribute() {
        // Reads as NORMAL while no attribute has been set, so callers never receive null.
        return mViewAttribute == null ? ViewAttribute.NORMAL : mViewAttribute;
    }

    /**
     * Stored codes come from the explicit constants above rather than from ordinal(), so
     * reordering these constants does not change the codes.
     */
    public enum ViewType {
        //无 / 页面
        NONE, PAGE,
        //toast提示
        TOAST,
        //活体检测过程中被返回，询问是否继续的弹框
        DIALOG_BACK_2_RETRY,
        //询问是否进行重试的弹框
        DIALOG_RETRY,
        //成功的弹框
        DIALOG_SUCCESS,
        //加载中的弹框
        DIALOG_LOADING
    }

    public enum ViewAttribute {
        //正面UI
        POSITIVE,
        //反面UI
        NEGATIVE,
        //普通UI
        NORMAL
    }
}
