// Replacement for the tcxzpot library (com.sweetzpot:tcxzpot, not served): a small working TCX writer.
package com.sweetzpot.tcxzpot;

import com.sweetzpot.tcxzpot.builders.ApplicationBuilder;

/**
 * The root of a TCX document (Garmin TrainingCenterDatabase v2).
 */
public class TrainingCenterDatabase implements TCXSerializable {

    private final Activities activities;
    private final ApplicationBuilder author;

    public TrainingCenterDatabase(Activities activities, ApplicationBuilder author) {
        this.activities = activities;
        this.author = author;
    }

    @Override
    public void serialize(Serializer serializer) {
        serializer.print("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        serializer.print("<TrainingCenterDatabase xmlns=\"http://www.garmin.com/xmlschemas/TrainingCenterDatabase/v2\""
                + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">");
        if (activities != null) {
            activities.serialize(serializer);
        }
        if (author != null) {
            author.serialize(serializer);
        }
        serializer.print("</TrainingCenterDatabase>");
    }
}
