/*
 * Empty serializable type: it declares no fields, constructors or methods.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;

public class Maintance implements Serializable {
}
