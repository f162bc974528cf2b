/*
 * Stores City fields in table t_loan_city via the Table annotation.
 */
package com.aldalor.netauction.core.model;

import com.aldalor.framework.database.impl.finaldb.annotation.Table;

@Table(name = "t_loan_city")
public class LoanCity extends City {

}
