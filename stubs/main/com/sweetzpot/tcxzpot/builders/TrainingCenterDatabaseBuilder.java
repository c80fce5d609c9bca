// Replacement for the tcxzpot library (com.sweetzpot:tcxzpot, not served): a small working TCX writer.
package com.sweetzpot.tcxzpot.builders;

import com.sweetzpot.tcxzpot.Activities;
import com.sweetzpot.tcxzpot.TrainingCenterDatabase;

public class TrainingCenterDatabaseBuilder {

    private Activities activities;
    private ApplicationBuilder author;

    public static TrainingCenterDatabaseBuilder trainingCenterDatabase() {
        return new TrainingCenterDatabaseBuilder();
    }

    public TrainingCenterDatabaseBuilder withActivities(Activities activities) {
        this.activities = activities;
        return this;
    }

    public TrainingCenterDatabaseBuilder withAuthor(ApplicationBuilder author) {
        this.author = author;
        return this;
    }

    public TrainingCenterDatabase build() {
        return new TrainingCenterDatabase(activities, author);
    }
}
