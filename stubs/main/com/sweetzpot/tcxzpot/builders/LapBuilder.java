// Replacement for the tcxzpot library (com.sweetzpot:tcxzpot, not served): a small working TCX writer.
package com.sweetzpot.tcxzpot.builders;

import com.sweetzpot.tcxzpot.Intensity;
import com.sweetzpot.tcxzpot.Serializer;
import com.sweetzpot.tcxzpot.TCXDate;
import com.sweetzpot.tcxzpot.TCXSerializable;
import com.sweetzpot.tcxzpot.Track;
import com.sweetzpot.tcxzpot.TriggerMethod;
import com.sweetzpot.tcxzpot.Xml;

/**
 * A Lap (ActivityLap_t), its elements in the order the schema asks.
 */
public class LapBuilder implements TCXSerializable {

    private final TCXDate startTime;
    private double totalTime;
    private double distance;
    private Double maximumSpeed;
    private int calories;
    private Intensity intensity;
    private TriggerMethod triggerMethod;
    private Track[] tracks = new Track[0];

    private LapBuilder(TCXDate startTime) {
        this.startTime = startTime;
    }

    public static LapBuilder aLap(TCXDate startTime) {
        return new LapBuilder(startTime);
    }

    public LapBuilder withTotalTime(double totalTime) {
        this.totalTime = totalTime;
        return this;
    }

    public LapBuilder withDistance(double distance) {
        this.distance = distance;
        return this;
    }

    public LapBuilder withCalories(int calories) {
        this.calories = calories;
        return this;
    }

    public LapBuilder withMaximumSpeed(double maximumSpeed) {
        this.maximumSpeed = maximumSpeed;
        return this;
    }

    public LapBuilder withIntensity(Intensity intensity) {
        this.intensity = intensity;
        return this;
    }

    public LapBuilder withTriggerMethod(TriggerMethod triggerMethod) {
        this.triggerMethod = triggerMethod;
        return this;
    }

    public LapBuilder withTracks(Track... tracks) {
        this.tracks = tracks;
        return this;
    }

    @Override
    public void serialize(Serializer serializer) {
        serializer.print("<Lap StartTime=\"" + startTime + "\">");
        Xml.element(serializer, "TotalTimeSeconds", totalTime);
        Xml.element(serializer, "DistanceMeters", distance);
        if (maximumSpeed != null) {
            Xml.element(serializer, "MaximumSpeed", maximumSpeed);
        }
        Xml.element(serializer, "Calories", calories);
        Xml.element(serializer, "Intensity", intensity);
        Xml.element(serializer, "TriggerMethod", triggerMethod);
        for (Track track : tracks) {
            track.serialize(serializer);
        }
        serializer.print("</Lap>");
    }
}
