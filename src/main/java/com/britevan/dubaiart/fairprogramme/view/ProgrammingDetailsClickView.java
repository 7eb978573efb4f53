/*
 * Receives the programme whose row was tapped in the programme list.
 */
package com.britevan.dubaiart.fairprogramme.view;

import com.britevan.dubaiart.fairprogramme.model.ProgrammingModel;

public interface ProgrammingDetailsClickView {
    void onClickProgrammingDetails(ProgrammingModel programmingModel);
}
