/*
 * Holds two string lists, kYC and iNDIVIDUAL, which are read-only and null until populated. It is
 * nested inside CACreateResponse.
 */
package com.paytm.goldengate.currentAccountIndv.data.model;

import java.util.List;

public class EntityToSolutionsMap {
    private List<String> kYC = null;

    private List<String> iNDIVIDUAL = null;

    public List<String> getkYC() {
        return kYC;
    }

    public List<String> getiNDIVIDUAL() {
        return iNDIVIDUAL;
    }
}
