/*
 * An empty Serializable type with no fields or behaviour of its own.
 */
package com.cyrabex.sdk.entity;

import java.io.Serializable;

public class Order implements Serializable {
}
