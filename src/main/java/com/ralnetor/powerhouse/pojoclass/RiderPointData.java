package com.ralnetor.powerhouse.pojoclass;

/**
 * One GPS point of a ride. Kept as JSON (Gson) for sharing the last ride, so the fields are plain.
 */
public class RiderPointData {

    double latitude;
    double longitude;
    String timeStamp;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
