package com.ralnetor.powerhouse.pojoclass;

/**
 * Time spent in one power zone of a ride: whole minutes and the percentage of the ride.
 */
public class IBPRideZone {

    String zoneName;
    int percentage;
    int min;

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public int getPercentage() {
        return percentage;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }
}
