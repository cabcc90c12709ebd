/*
 * Request body for submitting further current-account data: a level-2 solution type, a
 * credit-facility document flag, question answers and nominees. The caller fills it through
 * setters, and only the two lists can be read back.
 */
package com.paytm.goldengate.currentAccountIndv.data.model;

import java.util.List;

public class CASubmitOthersDataRequest {
    private String solutionTypeLevel2;
    /**
     * A primitive boolean, so it is false unless setCreditFacilityDocRequired(true) is called.
     */
    private boolean creditFacilityDocRequired;
    private List<CAIndvQuestion> questionAnswerList;
    /**
     * Stays null until setNomineeList is called.
     */
    private List<Nominee> nomineeList;

    public List<CAIndvQuestion> getQuestionAnswerList() {
        return questionAnswerList;
    }

    public void setQuestionAnswerList(List<CAIndvQuestion> questionAnswerList) {
        this.questionAnswerList = questionAnswerList;
    }

    public void setCreditFacilityDocRequired(boolean creditFacilityDocRequired) {
        this.creditFacilityDocRequired = creditFacilityDocRequired;
    }

    public void setSolutionTypeLevel2(String solutionTypeLevel2) {
        this.solutionTypeLevel2 = solutionTypeLevel2;
    }

    public List<Nominee> getNomineeList() {
        return nomineeList;
    }

    public void setNomineeList(List<Nominee> nomineeList) {
        this.nomineeList = nomineeList;
    }
}
