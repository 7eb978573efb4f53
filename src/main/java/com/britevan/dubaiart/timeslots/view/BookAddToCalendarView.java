/*
 * Callbacks a list of chosen slots uses to report a cancel tap or an add-to-calendar tap.
 */
package com.britevan.dubaiart.timeslots.view;

import com.britevan.dubaiart.timeslots.model.DaysModel;

public interface BookAddToCalendarView {
    void onCancel(int dayId, int timeId, String title);

    void onAddToCalendar(DaysModel daysModel);
}
