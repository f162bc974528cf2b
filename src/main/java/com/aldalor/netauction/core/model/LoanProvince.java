/*
 * Stores Province fields in table t_loan_privince, and is Serializable too.
 */
package com.aldalor.netauction.core.model;

import com.aldalor.framework.database.impl.finaldb.annotation.Table;

import java.io.Serializable;

@Table(name = "t_loan_privince")
public class LoanProvince extends Province implements Serializable {


}
