/*
 * Callback that receives the model of the event the user tapped.
 */
package com.britevan.dubaiart.program_events.view;

import com.britevan.dubaiart.homepage.model.EventAndProgrammingModel;

public interface EventClickView {
    void onEventClicked(EventAndProgrammingModel about);
}
