package com.paytm.goldengate.currentAccountIndv.data.model;

import java.io.Serializable;

/**
 * One entry of the nominee list of a current account lead, as received in CAIndvNomineeDetails
 * and sent in CASubmitOthersDataRequest. No screen reads or fills a nominee yet, so no field is
 * declared; Gson skips the keys it does not know. Serializable because the response model that
 * holds it is.
 */
public class Nominee implements Serializable {
}
