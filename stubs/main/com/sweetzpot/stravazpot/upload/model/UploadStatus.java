// Stand-in for the stravazpot library (com.sweetzpot:stravazpot, not served) and the Strava service behind it: no network; answers are computed from what it is given.
package com.sweetzpot.stravazpot.upload.model;

public class UploadStatus {

    private final String status;

    public UploadStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
