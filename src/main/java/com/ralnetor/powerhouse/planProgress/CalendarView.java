/*
 * Builds a six-week grid for the month held in currentDate and marks the dates held in events.
 * updateCalendar is the one place that recomputes the cells and replaces the grid's adapter, so
 * the arrow handlers and any caller that changes the marked days all go through it. The press
 * handlers look a cell's Date up in events, so both the marks and the lookups depend on cell and
 * event dates being equal to the millisecond.
 */
package com.ralnetor.powerhouse.planProgress;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnetor.powerhouse.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

/**
 * A month calendar that marks the days of rides. It opens on the current month; the arrows step
 * through months. Pressing a marked day reports it with pos, its index among the marked days in
 * date order (earliest first); a long press reports any day.
 */
public class CalendarView extends LinearLayout {

    /**
     * 42 cells are six rows of seven days, which fits any month. A 31-day month starting on a
     * Saturday needs 6 + 31 = 37 cells.
     */
    private static final int DAYS_COUNT = 42;

    public interface EventHandler {
        void onDayPress(Date date, int pos);

        void onDayLongPress(Date date);
    }

    /**
     * Holds the shown month; only its month and year matter, because the day and time are reset on
     * a clone before the cells are built.
     */
    private final Calendar currentDate = Calendar.getInstance();
    /**
     * Kept sorted so that indexOf gives the date-order index reported as pos.
     */
    private final ArrayList<Date> events = new ArrayList<>();
    private EventHandler eventHandler;

    private TextView txtDate;
    private GridView grid;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.control_calendar, this);
        txtDate = (TextView) findViewById(R.id.calendar_date_display);
        grid = (GridView) findViewById(R.id.calendar_grid);

        findViewById(R.id.calendar_prev_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar.add rolls the year, so stepping back from January shows December of the
                // year before.
                currentDate.add(Calendar.MONTH, -1);
                updateCalendar(null);
            }
        });
        findViewById(R.id.calendar_next_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                currentDate.add(Calendar.MONTH, 1);
                updateCalendar(null);
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Date date = (Date) parent.getItemAtPosition(position);
                // indexOf compares with Date.equals, which is millisecond equality. A ride day
                // that is not exactly midnight is never found, and a press on it does nothing.
                int pos = events.indexOf(date);
                if (eventHandler != null && pos >= 0) {
                    eventHandler.onDayPress(date, pos);
                }
            }
        });
        grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (eventHandler != null) {
                    eventHandler.onDayLongPress((Date) parent.getItemAtPosition(position));
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
        updateCalendar(null);
    }

    public void setEventHandler(EventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    /**
     * Shows the month with the given ride days marked (null keeps the days marked before). The
     * days are midnight dates, as GregorianCalendar(year, month, day) gives them.
     */
    public void updateCalendar(HashSet<Date> newEvents) {
        // null only redraws, which is how the month arrows keep the marks; an empty set clears
        // every mark.
        if (newEvents != null) {
            events.clear();
            events.addAll(newEvents);
            Collections.sort(events);
        }
        ArrayList<Date> cells = new ArrayList<>();
        // The clone is moved to midnight on the first of the month, so every cell is a midnight
        // Date in the default time zone. Calendar.SUNDAY is 1, so for a month that starts on a
        // Wednesday (4) the start steps back 1 - 4 = 3 days.
        Calendar calendar = (Calendar) currentDate.clone();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // The grid starts on the Sunday on or before the first of the month.
        calendar.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - calendar.get(Calendar.DAY_OF_WEEK));
        while (cells.size() < DAYS_COUNT) {
            cells.add(calendar.getTime());
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        grid.setAdapter(new CalendarAdapter(getContext(), cells));
        // The title uses the month name of the default locale.
        txtDate.setText(new SimpleDateFormat("MMMM yyyy").format(currentDate.getTime()));
    }

    private class CalendarAdapter extends ArrayAdapter<Date> {

        CalendarAdapter(Context context, List<Date> days) {
            super(context, R.layout.control_calendar_day, days);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Recycled views are reused, and every field is set again below, so a reused cell
            // never keeps the previous cell's mark or color.
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.control_calendar_day, parent, false);
            }
            Date date = getItem(position);
            Calendar day = Calendar.getInstance();
            day.setTime(date);
            TextView textDay = (TextView) view.findViewById(R.id.textCalendarDay);
            textDay.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
            // Days of the other months are grayed.
            boolean inMonth = day.get(Calendar.MONTH) == currentDate.get(Calendar.MONTH);
            // Only the month number is compared. The neighbouring months in the grid always have
            // other month numbers, so their cells are grayed.
            textDay.setTextColor(getContext().getResources().getColor(inMonth ? R.color.calendar_day_text : R.color.gray_C6C6C6));
            ImageView imageEvent = (ImageView) view.findViewById(R.id.imageCalendarEvent);
            // contains uses the same millisecond equality as the press lookup.
            imageEvent.setVisibility(events.contains(date) ? View.VISIBLE : View.INVISIBLE);
            return view;
        }
    }
}
