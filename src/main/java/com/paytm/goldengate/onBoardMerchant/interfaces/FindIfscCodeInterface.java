package com.paytm.goldengate.onBoardMerchant.interfaces;

/**
 * Receives the bank branch picked from the IFSC search suggestions.
 */
public interface FindIfscCodeInterface {
    void onClick(String branchName, String ifscCode);
}
