/*
 * Maps the fields inherited from City to the t_loan_city SQLite table.
 */
package com.rennevel.aldalor.netauction.bean;

import com.rennevel.aldalor.netauction.framework.annotation.sqlite.Table;

@Table(name = "t_loan_city")
public class LoanCity extends City {

}
