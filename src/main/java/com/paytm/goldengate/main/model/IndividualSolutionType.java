package com.paytm.goldengate.main.model;

/**
 * One solution card on the customer solution screen: its title, description, the solution it
 * stands for, the icons for the enabled and disabled states, and whether the agent may open it.
 */
public class IndividualSolutionType {
    private String name;
    private String descrp;
    private int solutionType;
    private int drawableActive;
    private int drawableInActive;
    private boolean active;

    public IndividualSolutionType(String name, String descrp, int solutionType, int drawableActive,
                                  int drawableInActive, boolean active) {
        this.name = name;
        this.descrp = descrp;
        this.solutionType = solutionType;
        this.drawableActive = drawableActive;
        this.drawableInActive = drawableInActive;
        this.active = active;
    }

    public String getName() {
        return name;
    }

    public String getDescrp() {
        return descrp;
    }

    public int getDrawableActive() {
        return drawableActive;
    }

    public int getDrawableInActive() {
        return drawableInActive;
    }

    public boolean isActive() {
        return active;
    }
}
