/*
 * One question alias paired with either a single answer alias or a list of answer aliases. It is
 * Serializable so it can travel inside CAExistingSolutions, and it is also sent in
 * CASubmitOthersDataRequest.
 */
package com.paytm.goldengate.currentAccountIndv.data.model;

import java.io.Serializable;
import java.util.List;

public class CAIndvQuestion implements Serializable {
    private String questionAlias;

    private String answerAlias;

    /**
     * Set independently of answerAlias; nothing here keeps the single answer and the list
     * consistent.
     */
    private List<String> answerAliasList;

    public String getQuestionAlias() {
        return questionAlias;
    }

    public String getAnswerAlias() {
        return answerAlias;
    }

    public List<String> getAnswerAliasList() {
        return answerAliasList;
    }

    public void setQuestionAlias(String questionAlias) {
        this.questionAlias = questionAlias;
    }

    public void setAnswerAlias(String answerAlias) {
        this.answerAlias = answerAlias;
    }

    public void setAnswerAliasList(List<String> answerAliasList) {
        this.answerAliasList = answerAliasList;
    }
}
