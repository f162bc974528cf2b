/*
 * Serializable wrapper holding one ResultImageModel, set by the constructor and left public and
 * mutable.
 */
package com.rennevel.aldalor.core.model;

import java.io.Serializable;

public class ReviewPictureBean implements Serializable {
    public ResultImageModel imageModel;

    public ReviewPictureBean(ResultImageModel imageModel) {
        this.imageModel = imageModel;
    }
}
