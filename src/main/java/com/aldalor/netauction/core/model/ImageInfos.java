/*
 * Describes one group of images or videos for a component: a title, an order index, a component
 * name, a storage type and tab, and the list of media entries.
 */
package com.aldalor.netauction.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ImageInfos implements Serializable {

    public String title; //图片标题

    public int index; //图片顺序

    public String itemName; //组件名称

    public int type; // 类别，1 代表组件单独存放图片 2 代表组件中录像存放图片

    public String tab; // 组件中录像存放图片 类别

    public List<ImageInfo> list;

    /**
     * Gson writes these fields back under the names title and link only.
     */
    public class ImageInfo implements Serializable{
        //图片备注 包含title字段或imgDes字段
        @SerializedName(value = "title", alternate = "imgDes")
        public String title;
        // 地址
        @SerializedName(value = "link", alternate = "imgUrl")
        public String link;
        // 1 图片 2 视频
        public int type;
        // type=2时为tab表示为组件中录像存放tab分类，type=1时为category表示组件单独存放图片分类
        public String category;
    }
}
