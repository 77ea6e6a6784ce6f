package com.qualeria.culturalJD.object;

import java.io.Serializable;

/**
 * One choice of a filter or tab row: its id, its shown name and whether it is selected.
 */
public class SimpleTabBean implements Serializable {
    private String id;
    private String name;
    private boolean selected;

    public SimpleTabBean(String id, String name, boolean selected) {
        this.id = id;
        this.name = name;
        this.selected = selected;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
