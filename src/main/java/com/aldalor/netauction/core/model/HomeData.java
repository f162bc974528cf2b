/*
 * Collects all data for the home page in one object: banners, notices, module entries, hot brands,
 * a balance rule URL, a seasonal activity, the bid summary and a tools module. Each getter returns
 * the stored reference as is, with no copy and no default, so any part the source left out reads
 * as null and callers must check before use.
 */
package com.aldalor.netauction.core.model;

import com.aldalor.netauction.account.mycenter.model.Message;

import java.util.List;

/**
 * 首页所有数据
 */

public class HomeData {
    // 首页banner信息
    private List<BannerInfo> imgList;
    // 首页公告（通知）
    private List<Message> noticeList;
    // 首页通用功能list
    private List<HomeModuleEntry> pages;
    // 品牌推荐list
    private List<Brand> hotBrands;
    // 余额知识
    private String balanceRuleUrl;
    // 季节性活动
    private SepActivity sepActivity;
    // 竞买信息
    private HomeBidInfo bidInfo;
    //工具模块
    private ModuleTool tools;

    public List<BannerInfo> getImgList() {
        return imgList;
    }

    public void setImgList(List<BannerInfo> imgList) {
        this.imgList = imgList;
    }

    public List<Message> getNoticeList() {
        return noticeList;
    }

    public void setNoticeList(List<Message> noticeList) {
        this.noticeList = noticeList;
    }

    public List<HomeModuleEntry> getPages() {
        return pages;
    }

    public void setPages(List<HomeModuleEntry> pages) {
        this.pages = pages;
    }

    public List<Brand> getHotBrands() {
        return hotBrands;
    }

    public void setHotBrands(List<Brand> hotBrands) {
        this.hotBrands = hotBrands;
    }

    public String getBalanceRuleUrl() {
        return balanceRuleUrl;
    }

    public void setBalanceRuleUrl(String balanceRuleUrl) {
        this.balanceRuleUrl = balanceRuleUrl;
    }

    public SepActivity getSepActivity() {
        return sepActivity;
    }

    public void setSepActivity(SepActivity sepActivity) {
        this.sepActivity = sepActivity;
    }

    public HomeBidInfo getBidInfo() {
        return bidInfo;
    }

    public void setBidInfo(HomeBidInfo bidInfo) {
        this.bidInfo = bidInfo;
    }

    public ModuleTool getTools() {
        return tools;
    }

    public void setTools(ModuleTool tools) {
        this.tools = tools;
    }

    /**
     * Static, so entries can be built or deserialized without an enclosing HomeData; each carries
     * an image, a URL and a title as plain strings.
     */
    static public class HomeModuleEntry {
        public String image;
        public String url;
        public String title;
    }
}
