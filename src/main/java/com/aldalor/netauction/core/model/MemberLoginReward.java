/*
 * Serializable holder of three ints, growp, memberSwitch and points, each 0 until its setter runs.
 * The setters accept any int with no range check.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;

public class MemberLoginReward implements Serializable{

    private int growp;
    private int memberSwitch;
    private int points;

    public int getGrowp() {
        return growp;
    }

    public void setGrowp(int growp) {
        this.growp = growp;
    }

    public int getMemberSwitch() {
        return memberSwitch;
    }

    public void setMemberSwitch(int memberSwitch) {
        this.memberSwitch = memberSwitch;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }
}
