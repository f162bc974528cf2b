/*
 * Serializable wrapper for a list of AccountListModel; the public list is null until assigned.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;
import java.util.List;

public class AccountModelList  implements Serializable {
    public List<AccountListModel> accountList;
}
