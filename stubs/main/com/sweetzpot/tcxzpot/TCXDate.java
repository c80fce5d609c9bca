// Replacement for the tcxzpot library (com.sweetzpot:tcxzpot, not served): a small working TCX writer.
package com.sweetzpot.tcxzpot;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A local date and time (month 0-based, as java.util.Calendar counts it), written in UTC as TCX wants.
 */
public class TCXDate {

    private final long millis;

    private TCXDate(long millis) {
        this.millis = millis;
    }

    public static TCXDate tcxDate(int day, int month, int year, int hour, int minute, int second) {
        return new TCXDate(new GregorianCalendar(year, month, day, hour, minute, second).getTimeInMillis());
    }

    @Override
    public String toString() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(millis);
    }
}
