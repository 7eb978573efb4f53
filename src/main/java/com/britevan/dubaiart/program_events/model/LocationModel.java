package com.britevan.dubaiart.program_events.model;

import java.io.Serializable;

/**
 * A location option of the events filter: its name and whether the user picked it. The list is
 * handed to the filter screen in its arguments, hence Serializable.
 */
public class LocationModel implements Serializable {
    private String locationName;
    private boolean isSelected;

    public LocationModel() {
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
