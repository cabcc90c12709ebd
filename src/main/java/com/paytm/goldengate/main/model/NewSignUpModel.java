package com.paytm.goldengate.main.model;

/**
 * Element type of HomeFragment's list of new sign-up options. That list is declared but never
 * filled or read, so the type carries no members.
 */
public class NewSignUpModel {
}
