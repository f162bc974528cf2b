/*
 * Public count plus list, and nothing keeps total equal to the list's size.
 */
package com.aldalor.netauction.core.model;

import java.util.List;

public class MaintainInfoVos {
	public int             total;
	public List<Maintance> maintainInfoVos;
}
