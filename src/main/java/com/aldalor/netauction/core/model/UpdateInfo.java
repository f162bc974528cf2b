/*
 * Serializable update descriptor. The three constants are 1 to 3, while an unset upgradedType
 * reads 0 and matches none of them.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;

public class UpdateInfo implements Serializable {

	public static final int UPDATE_TYPE_NONE = 1;		// 最新版本，无需更新

	public static final int UPDATE_TYPE_NORMAL = 2;		// 存在新版本，不强制升级

	public static final int UPDATE_TYPE_FORCE = 3;		// 存在新版本，强制升级

	public String version;
	
	public String appUrl;
	
	public String des;
	
	public int upgradedType;
}
