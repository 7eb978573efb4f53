/*
 * Receives the section tab the user picked in the tab strip.
 */
package com.britevan.dubaiart.fairprogramme.view;

import com.britevan.dubaiart.fairprogramme.model.ProgrammingTabsModel;

public interface ProgrammingSectionClickView {
    void onClickProgrammingSection(ProgrammingTabsModel tabModel);
}
