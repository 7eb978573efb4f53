package com.britevan.dubaiart.program_events.model;

/**
 * One date as the date lists show it.
 */
public class DateModel {

    private final String date;

    public DateModel(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }
}
