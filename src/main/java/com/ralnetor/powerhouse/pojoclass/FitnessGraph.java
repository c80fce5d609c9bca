/*
 * Plain mutable holder that pairs an integer FTP value with a ride day kept as a string.
 */
package com.ralnetor.powerhouse.pojoclass;

public class FitnessGraph {

    int ftp;
    String rideDay;

    public int getFtp() {
        return ftp;
    }

    public void setFtp(int ftp) {
        this.ftp = ftp;
    }

    public String getRideDay() {
        return rideDay;
    }

    public void setRideDay(String rideDay) {
        this.rideDay = rideDay;
    }
}
