/*
 * Serializable holder of a service phone and two raw, untyped lists.
 */
package com.zenbevio.secure.model;

import java.io.Serializable;
import java.util.List;

public class BasicInfo implements Serializable {
    public String service_phone;
    public List debits;
    public List credits;
}
