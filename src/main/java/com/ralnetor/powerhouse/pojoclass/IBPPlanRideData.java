/*
 * Mutable holder of ride summary figures: totals for distance, elevation gain and calories,
 * maximum and average speed, and a count of completed rides. The fields are package-private, so
 * classes in the same package can set them directly. No setter checks its input, and a new
 * instance starts with every figure at zero.
 */
package com.ralnetor.powerhouse.pojoclass;

public class IBPPlanRideData {

    double totalDistance;
    double totalElevationGain;
    double maximumSped;
    double averageSpeed;
    double totalCalories;
    /**
     * The one whole-number field, while every measurement above is a double.
     */
    int ridesCompleted;

    public double getAverageSpeed() {
        return averageSpeed;
    }

    public void setAverageSpeed(double averageSpeed) {
        this.averageSpeed = averageSpeed;
    }

    public double getMaximumSped() {
        return maximumSped;
    }

    public void setMaximumSped(double maximumSped) {
        this.maximumSped = maximumSped;
    }

    public double getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(double totalDistance) {
        this.totalDistance = totalDistance;
    }

    public double getTotalElevationGain() {
        return totalElevationGain;
    }

    public void setTotalElevationGain(double totalElevationGain) {
        this.totalElevationGain = totalElevationGain;
    }

    public double getTotalCalories() {
        return totalCalories;
    }

    public void setTotalCalories(double totalCalories) {
        this.totalCalories = totalCalories;
    }

    public int getRidesCompleted() {
        return ridesCompleted;
    }

    public void setRidesCompleted(int ridesCompleted) {
        this.ridesCompleted = ridesCompleted;
    }
}
