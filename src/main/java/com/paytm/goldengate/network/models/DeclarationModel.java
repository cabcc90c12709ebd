/*
 * Describes a declaration form: solution type and sub-type, entity type, a message, agent KYC
 * status and a list of questions. Each QuestionsList entry holds its text, a display type, a
 * mandatory flag, an alias, a selected flag, free-text input and a list of Options. Each option
 * has text, an alias and its own selected flag. The setters on questions and options let callers
 * record selections and typed input in the same objects that were read.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;

import java.io.Serializable;
import java.util.ArrayList;

public class DeclarationModel extends IDataModel {

    private String solutionType;
    private String solutionSubType;
    private String message;
    private String entityType;
    /**
     * Defaults to true when no value is supplied.
     */
    private boolean agentKycStatus = true;

    private ArrayList<QuestionsList> questionList;

    public String getSolutionType() {
        return solutionType;
    }

    public String getSolutionSubType() {
        return solutionSubType;
    }

    public void setQuestionList(ArrayList<QuestionsList> questionList) {
        this.questionList = questionList;
    }

    public ArrayList<QuestionsList> getQuestionList() {
        return questionList;
    }

    public boolean isAgentKycStatus() {
        return agentKycStatus;
    }

    public String getMessage() {
        return message;
    }

    public String getEntityType() {
        return entityType;
    }

    /**
     * Non-static inner class, so each question is tied to an enclosing DeclarationModel; the
     * options list has no default and stays null until set.
     */
    public class QuestionsList implements Serializable {

        private String id;
        ArrayList<Options> options;
        private String text;
        private String displayType;
        private boolean mandatory;
        private String questionAlias;
        private boolean selected;
        private String inputText;


        public QuestionsList() {

        }

        public void setText(String text) {
            this.text = text;
        }

        public void setDisplayType(String displayType) {
            this.displayType = displayType;
        }

        public void setMandatory(boolean mandatory) {
            this.mandatory = mandatory;
        }

        public void setQuestionAlias(String questionAlias) {
            this.questionAlias = questionAlias;
        }

        public String getId() {
            return id;
        }

        public String getText() {
            return text;
        }

        public String getDisplayType() {
            // Maps radio, in any letter case, to spinner, so this getter never returns radio.
            // displayType must be set first, since equalsIgnoreCase is called on it.
            if (displayType.equalsIgnoreCase("radio")) {
                return "spinner";
            }
            return displayType;
        }

        public boolean isMandatory() {
            return mandatory;
        }

        public ArrayList<Options> getOptionsList() {
            return options;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public String getQuestionAlias() {
            return questionAlias;
        }

        public String getInputText() {
            return inputText;
        }

        public void setInputText(String inputText) {
            this.inputText = inputText;
        }
    }


    /**
     * Static nested class, so options can be created without a DeclarationModel instance, unlike
     * QuestionsList.
     */
    public static class Options implements Serializable {
        private String id;
        private String text;
        private String optionAlias;
        private boolean selected;

        public Options() {
        }

        /**
         * Returns the option text, so anything that renders an option by its string form shows
         * that text; the result is null while text is unset.
         */
        @Override
        public String toString() {
            return text;
        }

        public String getId() {
            return id;
        }

        public String getText() {
            return text;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getOptionAlias() {
            return optionAlias;
        }
    }
}
