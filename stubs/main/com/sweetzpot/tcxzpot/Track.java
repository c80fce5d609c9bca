// Replacement for the tcxzpot library (com.sweetzpot:tcxzpot, not served): a small working TCX writer.
package com.sweetzpot.tcxzpot;

import java.util.ArrayList;
import java.util.List;

public class Track implements TCXSerializable {

    private final List<Trackpoint> trackpoints;

    private Track(List<Trackpoint> trackpoints) {
        this.trackpoints = new ArrayList<>(trackpoints);
    }

    public static Track trackWith(List<Trackpoint> trackpoints) {
        return new Track(trackpoints);
    }

    @Override
    public void serialize(Serializer serializer) {
        serializer.print("<Track>");
        for (Trackpoint trackpoint : trackpoints) {
            trackpoint.serialize(serializer);
        }
        serializer.print("</Track>");
    }
}
