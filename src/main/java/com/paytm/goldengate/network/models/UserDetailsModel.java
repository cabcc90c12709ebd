/*
 * Read-only profile holder: eight private string fields, each returned unchanged by its getter,
 * with no setters or constructor logic.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;

/**
 * Profile of the logged-in agent. Every field may be null.
 */
public class UserDetailsModel extends IDataModel {

    private String id;
    private String username;
    private String email;
    /**
     * The mobile number stays a plain string; nothing here checks or normalizes it.
     */
    private String mobile;
    private String firstName;
    private String lastName;
    private String gender;
    /**
     * Kept as a raw string; no date parsing or format check happens here.
     */
    private String dateOfBirth;

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getGender() {
        return gender;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }
}
