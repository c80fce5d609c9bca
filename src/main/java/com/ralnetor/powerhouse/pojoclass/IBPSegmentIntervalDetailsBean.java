/*
 * Mutable holder for one segment of an interval: its time, target percent of FTP, joules, target
 * cadence, intensity, two message strings and a message hash. Every field is private and reached
 * only through its getter and setter, and none of these checks its input.
 */
package com.ralnetor.powerhouse.pojoclass;

public class IBPSegmentIntervalDetailsBean {

    private int segmentTime;
    private int percentFtp;
    private int joules;
    private int targetCadence;
    /**
     * Stored as given; nothing here derives it from either message string, so a caller that
     * changes a message must update this value itself if it depends on them matching.
     */
    private int messageHash;
    private double intensity;
    /**
     * Both strings start as null until set, so readers must allow for a missing message.
     */
    private String coachingMessage,lookupMessage;

    public int getSegmentTime() {
        return segmentTime;
    }

    public void setSegmentTime(int segmentTime) {
        this.segmentTime = segmentTime;
    }

    public int getPercentFtp() {
        return percentFtp;
    }

    public void setPercentFtp(int percentFtp) {
        this.percentFtp = percentFtp;
    }

    public int getJoules() {
        return joules;
    }

    public void setJoules(int joules) {
        this.joules = joules;
    }

    public int getTargetCadence() {
        return targetCadence;
    }

    public void setTargetCadence(int targetCadence) {
        this.targetCadence = targetCadence;
    }

    public String getCoachingMessage() {
        return coachingMessage;
    }

    public void setCoachingMessage(String coachingMessage) {
        this.coachingMessage = coachingMessage;
    }

    public String getLookupMessage() {
        return lookupMessage;
    }

    public void setLookupMessage(String lookupMessage) {
        this.lookupMessage = lookupMessage;
    }

    public double getIntensity() {
        return intensity;
    }

    public void setIntensity(double intensity) {
        this.intensity = intensity;
    }

    public int getMessageHash() {
        return messageHash;
    }

    public void setMessageHash(int messageHash) {
        this.messageHash = messageHash;
    }
}
