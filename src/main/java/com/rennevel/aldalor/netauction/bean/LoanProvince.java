/*
 * Stores the fields inherited from Province in the t_loan_privince table, and the class is
 * Serializable.
 */
package com.rennevel.aldalor.netauction.bean;

import com.rennevel.aldalor.netauction.framework.annotation.sqlite.Table;

import java.io.Serializable;

@Table(name = "t_loan_privince")
public class LoanProvince extends Province implements Serializable {

}
