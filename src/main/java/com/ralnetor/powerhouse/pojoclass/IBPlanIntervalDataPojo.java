package com.ralnetor.powerhouse.pojoclass;

/**
 * Mutable holder for one interval workout: its id, name, display message, segment count, target
 * score, duration, target TSS, target IF, a kcal figure and the segment list kept as a single
 * string. Every field is private and set through a setter with no checks.
 */
public class IBPlanIntervalDataPojo {

    /**
     * Four int fields declared on one line; the duration is in whole units, so fractional values
     * are lost before they reach here.
     */
    private int numberSegments,targetScore,timeMintes,targetTss;
    /**
     * The two double fields, both zero until set.
     */
    private double targetIf,kCalFTP;
    /**
     * The segments stay as one unparsed string, and numberSegments is stored separately rather
     * than counted from it, so the two can disagree if only one is updated.
     */
    private String name,displayMsg,segmentsArray,intervalId;

    public String getSegmentsArray() {
        return segmentsArray;
    }

    public void setSegmentsArray(String segmentsArray) {
        this.segmentsArray = segmentsArray;
    }

    public String getDisplayMsg() {
        return displayMsg;
    }

    public void setDisplayMsg(String displayMsg) {
        this.displayMsg = displayMsg;
    }

    public String getIntervalId() {
        return intervalId;
    }

    public void setIntervalId(String intervalId) {
        this.intervalId = intervalId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNumberSegments() {
        return numberSegments;
    }

    public void setNumberSegments(int numberSegments) {
        this.numberSegments = numberSegments;
    }

    public double getkCalFTP() {
        return kCalFTP;
    }

    public void setkCalFTP(double kCalFTP) {
        this.kCalFTP = kCalFTP;
    }

    public double getTargetIf() {
        return targetIf;
    }

    public void setTargetIf(double targetIf) {
        this.targetIf = targetIf;
    }

    public int getTargetScore() {
        return targetScore;
    }

    public void setTargetScore(int targetScore) {
        this.targetScore = targetScore;
    }

    public int getTargetTss() {
        return targetTss;
    }

    public void setTargetTss(int targetTss) {
        this.targetTss = targetTss;
    }

    public int getTimeMintes() {
        return timeMintes;
    }

    public void setTimeMintes(int timeMintes) {
        this.timeMintes = timeMintes;
    }
}
