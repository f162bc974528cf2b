/*
 * Serializable named group whose picture list starts empty, so callers can add to it without a
 * null check.
 */
package com.rennevel.aldalor.core.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReviewGroupPictureBean implements Serializable {
    public String name;
    public List<ReviewPictureBean> listImages = new ArrayList<>();
}
