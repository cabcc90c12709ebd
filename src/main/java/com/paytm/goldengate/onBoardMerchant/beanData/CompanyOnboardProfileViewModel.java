package com.paytm.goldengate.onBoardMerchant.beanData;

/**
 * One solution tile on the company onboarding profile (apply for, in progress or availed): its
 * icons, texts and the lead it opens. The tile starts with the agent's permission for the
 * solution and gets the rest from the business profile response.
 */
public class CompanyOnboardProfileViewModel {
    private int enableIconResourceId;
    private int disableIconResourceId;
    private String solutionTitle;
    private String solutionSubtitle;
    private String solutionType;
    private String stage;
    private String leadId;
    private String custId;
    private boolean showTnc;
    private boolean applicantAuthSignatory;
    private boolean agentHasPermission;
    private boolean clickable;

    public int getEnableIconResourceId() {
        return enableIconResourceId;
    }

    public void setEnableIconResourceId(int enableIconResourceId) {
        this.enableIconResourceId = enableIconResourceId;
    }

    public int getDisableIconResourceId() {
        return disableIconResourceId;
    }

    public void setDisableIconResourceId(int disableIconResourceId) {
        this.disableIconResourceId = disableIconResourceId;
    }

    public String getSolutionTitle() {
        return solutionTitle;
    }

    public void setSolutionTitle(String solutionTitle) {
        this.solutionTitle = solutionTitle;
    }

    public String getSolutionSubtitle() {
        return solutionSubtitle;
    }

    public void setSolutionSubtitle(String solutionSubtitle) {
        this.solutionSubtitle = solutionSubtitle;
    }

    public String getSolutionType() {
        return solutionType;
    }

    public void setSolutionType(String solutionType) {
        this.solutionType = solutionType;
    }

    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public String getLeadId() {
        return leadId;
    }

    public void setLeadId(String leadId) {
        this.leadId = leadId;
    }

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public boolean isShowTnc() {
        return showTnc;
    }

    public void setShowTnc(boolean showTnc) {
        this.showTnc = showTnc;
    }

    public boolean isApplicantAuthSignatory() {
        return applicantAuthSignatory;
    }

    public void setApplicantAuthSignatory(boolean applicantAuthSignatory) {
        this.applicantAuthSignatory = applicantAuthSignatory;
    }

    public void setAgentHasPermission(boolean agentHasPermission) {
        this.agentHasPermission = agentHasPermission;
    }

    /**
     * A tile opens only when the server marks the solution openable (setClickable) and the agent
     * holds the permission for it (setAgentHasPermission).
     */
    public boolean isClickable() {
        return clickable && agentHasPermission;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }
}
