package com.ralnetor.powerhouse.pojoclass;

/**
 * Altitude of a ride point against its elapsed minute, for the elevation graph.
 */
public class ElevationData {

    int elevation;
    int time;

    public int getElevation() {
        return elevation;
    }

    public void setElevation(int elevation) {
        this.elevation = elevation;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
