/*
 * Serializable pair of a name and a list of QualificationPhoto; setPhotolist stores the caller's
 * list itself, so later changes to that list show through here.
 */
package com.aldalor.netauction.zhichedai.data;

import java.io.Serializable;
import java.util.List;

public class QualificationResult implements Serializable {
    private String name;
    private List<QualificationPhoto> photolist;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<QualificationPhoto> getPhotolist() {
		return photolist;
	}

	public void setPhotolist(List<QualificationPhoto> photolist) {
		this.photolist = photolist;
	}


}
