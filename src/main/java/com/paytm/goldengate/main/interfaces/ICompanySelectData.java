/*
 * Single-method callback that hands a selected company search record to its implementer.
 */
package com.paytm.goldengate.main.interfaces;

import com.paytm.goldengate.network.models.SalaryAccountCompanySearchListModel;

public interface ICompanySelectData {


    void onClick(SalaryAccountCompanySearchListModel.Records records);
}
