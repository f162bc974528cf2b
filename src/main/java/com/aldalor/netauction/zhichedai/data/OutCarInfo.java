/*
 * Serializable type with no fields or methods; its instances carry no data.
 */
package com.aldalor.netauction.zhichedai.data;

import java.io.Serializable;

public class OutCarInfo implements Serializable {
}
