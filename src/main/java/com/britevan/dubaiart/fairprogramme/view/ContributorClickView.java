/*
 * Receives the contributor whose row was tapped in the contributors list.
 */
package com.britevan.dubaiart.fairprogramme.view;

import com.britevan.dubaiart.fairprogramme.model.ContributorModel;

public interface ContributorClickView {
    void onClickContributorDetails(ContributorModel contributorModel);
}
