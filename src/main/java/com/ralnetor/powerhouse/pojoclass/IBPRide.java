/*
 * Mutable record of one ride, with power, speed, altitude, distance, calories, timing, dates,
 * name, type, source, rating and an id. Every accessor just reads or writes its field and checks
 * nothing, so negative or inconsistent values are stored as given. The fields are package-private,
 * so code in this package can bypass the setters. A new instance holds zero in each number and
 * null in each string until it is set.
 */
package com.ralnetor.powerhouse.pojoclass;

public class IBPRide {

    int id;
    double averagePower;
    /**
     * Held as an int, so a caller with a fractional FTP must round or truncate it before calling
     * setFtp.
     */
    int ftp;
    double averageSpeed;
    double maximumAltitude;
    double maximumSpeed;
    double minimumAltitude;
    double rideTime;
    double targetData;
    double totalCaloriesBurned;
    double totalDistance;
    double totalElevationGain;
    double totalTimeSeconds;
    /**
     * The start and end dates are plain strings; no parsing or format check happens here, so
     * ordering or comparing them is left to the caller.
     */
    String endDate;
    String name;
    String startDate;
    String typeOfRide;
    /**
     * A float, unlike the double measurements, so assigning a double to it needs an explicit cast
     * and loses precision.
     */
    float fitnessPower;
    /**
     * The source type and rating are bare ints with no range enforced by this class.
     */
    int sourceType;
    int rating;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getAveragePower() {
        return averagePower;
    }

    public void setAveragePower(double averagePower) {
        this.averagePower = averagePower;
    }

    public int getFtp() {
        return ftp;
    }

    public void setFtp(int ftp) {
        this.ftp = ftp;
    }

    public double getAverageSpeed() {
        return averageSpeed;
    }

    public void setAverageSpeed(double averageSpeed) {
        this.averageSpeed = averageSpeed;
    }

    public double getMaximumAltitude() {
        return maximumAltitude;
    }

    public void setMaximumAltitude(double maximumAltitude) {
        this.maximumAltitude = maximumAltitude;
    }

    public double getMaximumSpeed() {
        return maximumSpeed;
    }

    public void setMaximumSpeed(double maximumSpeed) {
        this.maximumSpeed = maximumSpeed;
    }

    public double getMinimumAltitude() {
        return minimumAltitude;
    }

    public void setMinimumAltitude(double minimumAltitude) {
        this.minimumAltitude = minimumAltitude;
    }

    public double getRideTime() {
        return rideTime;
    }

    public void setRideTime(double rideTime) {
        this.rideTime = rideTime;
    }

    public double getTargetData() {
        return targetData;
    }

    public void setTargetData(double targetData) {
        this.targetData = targetData;
    }

    public double getTotalCaloriesBurned() {
        return totalCaloriesBurned;
    }

    public void setTotalCaloriesBurned(double totalCaloriesBurned) {
        this.totalCaloriesBurned = totalCaloriesBurned;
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

    public double getTotalTimeSeconds() {
        return totalTimeSeconds;
    }

    public void setTotalTimeSeconds(double totalTimeSeconds) {
        this.totalTimeSeconds = totalTimeSeconds;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getTypeOfRide() {
        return typeOfRide;
    }

    public void setTypeOfRide(String typeOfRide) {
        this.typeOfRide = typeOfRide;
    }

    public float getFitnessPower() {
        return fitnessPower;
    }

    public void setFitnessPower(float fitnessPower) {
        this.fitnessPower = fitnessPower;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }
}
