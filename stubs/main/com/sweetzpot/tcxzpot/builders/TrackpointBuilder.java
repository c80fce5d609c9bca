// Replacement for the tcxzpot library (com.sweetzpot:tcxzpot, not served): a small working TCX writer.
package com.sweetzpot.tcxzpot.builders;

import com.sweetzpot.tcxzpot.Position;
import com.sweetzpot.tcxzpot.TCXDate;
import com.sweetzpot.tcxzpot.Trackpoint;

public class TrackpointBuilder {

    private TCXDate time;
    private Position position;

    public static TrackpointBuilder aTrackpoint() {
        return new TrackpointBuilder();
    }

    public TrackpointBuilder onTime(TCXDate time) {
        this.time = time;
        return this;
    }

    public TrackpointBuilder withPosition(Position position) {
        this.position = position;
        return this;
    }

    public Trackpoint build() {
        return new Trackpoint(time, position);
    }
}
