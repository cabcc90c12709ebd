package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;

import java.util.ArrayList;

/**
 * Bank, state, city and branch lists of the IFSC search. The bank, state and city steps fill
 * bankDetails.list; the branch step fills bankDetails.bankBranchList.
 */
public class BankListModel extends IDataModel {

    public String statusCode;
    public BankDetails bankDetails;

    public BankDetails getBankDetails() {
        return bankDetails;
    }

    public static class BankDetails {

        private ArrayList<String> list;
        private ArrayList<BranchDetails> bankBranchList;

        public ArrayList<String> getList() {
            return list;
        }

        public ArrayList<BranchDetails> getBankBranchList() {
            return bankBranchList;
        }
    }

    /**
     * One branch with its IFSC code.
     */
    public static class BranchDetails {

        private String branchName;
        private String ifscCode;

        public String getBranchName() {
            return branchName;
        }

        public String getIfscCode() {
            return ifscCode;
        }
    }
}
