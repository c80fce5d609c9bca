// Replacement for the tcxzpot library (com.sweetzpot:tcxzpot, not served): a small working TCX writer.
package com.sweetzpot.tcxzpot.builders;

import com.sweetzpot.tcxzpot.Notes;
import com.sweetzpot.tcxzpot.Serializer;
import com.sweetzpot.tcxzpot.Sport;
import com.sweetzpot.tcxzpot.TCXDate;
import com.sweetzpot.tcxzpot.TCXSerializable;
import com.sweetzpot.tcxzpot.Xml;

/**
 * An Activity: Id, laps, notes and creator, in the order the schema asks.
 */
public class ActivityBuilder implements TCXSerializable {

    private final Sport sport;
    private TCXDate id;
    private DeviceBuilder creator;
    private Notes notes;
    private LapBuilder[] laps = new LapBuilder[0];

    private ActivityBuilder(Sport sport) {
        this.sport = sport;
    }

    public static ActivityBuilder activity(Sport sport) {
        return new ActivityBuilder(sport);
    }

    public ActivityBuilder withID(TCXDate id) {
        this.id = id;
        return this;
    }

    public ActivityBuilder withCreator(DeviceBuilder creator) {
        this.creator = creator;
        return this;
    }

    public ActivityBuilder withNotes(Notes notes) {
        this.notes = notes;
        return this;
    }

    public ActivityBuilder withLaps(LapBuilder... laps) {
        this.laps = laps;
        return this;
    }

    @Override
    public void serialize(Serializer serializer) {
        serializer.print("<Activity Sport=\"" + sport + "\">");
        Xml.element(serializer, "Id", id);
        for (LapBuilder lap : laps) {
            lap.serialize(serializer);
        }
        if (notes != null) {
            notes.serialize(serializer);
        }
        if (creator != null) {
            creator.serialize(serializer);
        }
        serializer.print("</Activity>");
    }
}
