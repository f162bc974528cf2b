/*
 * Holds what a share action needs: a title, description, image URL, web URL and a second title.
 * The fields are public and can be set directly or through the five-argument constructor.
 */
package com.rennevel.aldalor.netauction.bean;

public class ShareData {

    public String title;
    public String description;
    public String imgUrl;
    public String weburl;
    public String title2;

    public ShareData(){

    }

    public ShareData(String title,String description,String imgUrl,String weburl,String title2){
        this.title = title;
        this.description = description;
        this.imgUrl = imgUrl;
        this.weburl = weburl;
        this.title2 = title2;
    }
}
