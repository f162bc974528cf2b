/*
 * Groups a list of Defect items under a title, a bak text, x and y coordinates and a cd value.
 * getChildDefect expands that list into one Defect per image by splitting each item's
 * comma-separated imgs string. It caches the result on the first call.
 */
package com.rennevel.aldalor.netauction.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Defects implements Serializable {
    String title;
    String bak;
    List<Defect> list;
    /**
     * x and y are boxed Doubles that stay null until set, so unboxing them earlier throws a
     * NullPointerException.
     */
    Double x, y;
    int cd;
    List<Defect> childDefect;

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

    /**
     * The expansion runs only once. Later calls return the cached list even after setList, and
     * getList must be non-null on the first call.
     */
    public List<Defect> getChildDefect() {
        if (childDefect == null) {
            List<Defect> defects = new ArrayList<>();
            for (Defect defect : getList()) {
                String imgs = defect.getImgs(); // 缺陷图片,
                // 多张以英文半角逗号分隔
                if (!TextUtils.isEmpty(imgs)) {
                    // For example, imgs of "a.jpg,b.jpg" gives two children that share cd, ms,
                    // name and value but each carry one img. String.split drops trailing empty
                    // parts, so "a.jpg," gives one child.
                    for (String img : imgs.split(",")) {
                        Defect child = new Defect();
                        child.setCd(defect.getCd()); // 车源编号
                        child.setImg(img); // 缺陷图片，多张用逗号分隔
                        child.setMs(defect.getMs()); // 缺陷描述
                        child.setName(defect.getName()); // 缺陷名
                        child.setValue(defect.getValue()); // 是否存在缺陷 ‘O’：正常
                        defects.add(child);
                    }
                } else {
                    // An item without imgs still gives one child carrying its single img, so every
                    // source item appears at least once.
                    Defect child = new Defect();
                    child.setCd(defect.getCd()); // 车源编号
                    child.setImg(defect.getImg()); // 缺陷图片，多张用逗号分隔
                    child.setMs(defect.getMs()); // 缺陷描述
                    child.setName(defect.getName()); // 缺陷名
                    child.setValue(defect.getValue()); // 是否存在缺陷 ‘O’：正常
                    defects.add(child);
                }
            }
            childDefect = defects;
        }
        return childDefect;
    }
}
