package com.paytm.goldengate.main.model;

import java.io.Serializable;

/**
 * The "companyDetails" object of the send-OTP and validate-OTP responses. The app reads none of its
 * values, so no field is declared; Gson skips the keys it does not know.
 * Serializable because the response models that hold it are.
 */
public class CompanyDetails implements Serializable {
}
