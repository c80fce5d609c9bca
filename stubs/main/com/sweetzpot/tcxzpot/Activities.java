// Replacement for the tcxzpot library (com.sweetzpot:tcxzpot, not served): a small working TCX writer.
package com.sweetzpot.tcxzpot;

import com.sweetzpot.tcxzpot.builders.ActivityBuilder;

public class Activities implements TCXSerializable {

    private final ActivityBuilder[] activities;

    private Activities(ActivityBuilder[] activities) {
        this.activities = activities;
    }

    public static Activities activities(ActivityBuilder... activities) {
        return new Activities(activities);
    }

    @Override
    public void serialize(Serializer serializer) {
        serializer.print("<Activities>");
        for (ActivityBuilder activity : activities) {
            activity.serialize(serializer);
        }
        serializer.print("</Activities>");
    }
}
