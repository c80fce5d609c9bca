package com.ralnetor.powerhouse.planProgress;

import java.util.Date;

/**
 * A ride day marked on the calendar and the row id of its ride.
 */
public class CalenderDate {

    private Date date;
    private int id;

    public CalenderDate(Date date, int id) {
        this.date = date;
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
