/*
 * Callback that passes a company search record when a view is clicked.
 */
package com.paytm.goldengate.main.interfaces;

import com.paytm.goldengate.network.models.SalaryAccountCompanySearchListModel;

public interface IRecentSearchData {
    void onViewClick(SalaryAccountCompanySearchListModel.Records records);
}
