/*
 * Groups the defects of one component under a title, a note, an x and y position and a category
 * code, and derives from its list a flat list with one entry per image. getChildDefect builds that
 * flat list on its first call and caches it in childDefect, so list must be set before that call.
 * A later setList does not rebuild the cache unless setChildDefect(null) clears it first.
 */
package com.aldalor.netauction.core.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Defects implements Serializable {
    String title;
    String bak;
    List<Defect> list;
    Double x;
    Double y;
    int cd; //组件类别

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBak() {
        return bak;
    }

    public void setBak(String bak) {
        this.bak = bak;
    }

    public List<Defect> getList() {
        return list;
    }

    public void setList(List<Defect> list) {
        this.list = list;
    }
    public Double getX() {
        return x;
    }

    public void setX(Double x) {
        this.x = x;
    }

    public Double getY() {
        return y;
    }

    public void setY(Double y) {
        this.y = y;
    }

    public int getCd() {
        return cd;
    }

    public void setCd(int cd) {
        this.cd = cd;
    }

    List<Defect> childDefect;


    public List<Defect> getChildDefect() {

        if (childDefect==null){

            List<Defect> tempList= new ArrayList<>();
            for (Defect defect:list){

                String imgs=defect.getImgs();

                // A defect whose imgs holds "a.jpg,b.jpg" yields two copies, with img "a.jpg" and
                // "b.jpg", each keeping its cd, ms, name and value; an empty or null imgs yields
                // one copy carrying the defect's own img.
                if (!TextUtils.isEmpty(imgs)){
                    String[] imglist=imgs.split(",");
                    for (String s:imglist){
                        Defect temp=new Defect();
                        temp.setCd(defect.getCd());
                        temp.setImg(s);
                        temp.setMs(defect.getMs());
                        temp.setName(defect.getName());
                        temp.setValue(defect.getValue());

                        tempList.add(temp);
                    }
                }else {
                    Defect temp=new Defect();
                    temp.setCd(defect.getCd());
                    temp.setImg(defect.getImg());
                    temp.setMs(defect.getMs());
                    temp.setName(defect.getName());
                    temp.setValue(defect.getValue());

                    tempList.add(temp);

                }

            }

            childDefect=tempList;
        }
        return childDefect;
    }

    public void setChildDefect(List<Defect> childDefect) {
        this.childDefect = childDefect;
    }


}
