/*
 * Groups programme models under a name. The no-argument constructor starts with the name "Any" and
 * four blank ProgrammingModel entries, which setName and setProgrammingModels can replace.
 */
package com.britevan.dubaiart.fairprogramme.model;

import java.util.ArrayList;
import java.util.List;

public class ProgrammingSections {
    private String name;
    /**
     * The list is initialised at its declaration so the constructor can add entries straight away.
     */
    private List<ProgrammingModel> programmingModels = new ArrayList<>();

    public ProgrammingSections() {
        name = "Any";
        programmingModels.add(new ProgrammingModel());
        programmingModels.add(new ProgrammingModel());
        programmingModels.add(new ProgrammingModel());
        programmingModels.add(new ProgrammingModel());
    }


    //    getter setter
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ProgrammingModel> getProgrammingModels() {
        return programmingModels;
    }

    public void setProgrammingModels(List<ProgrammingModel> programmingModels) {
        this.programmingModels = programmingModels;
    }
}
