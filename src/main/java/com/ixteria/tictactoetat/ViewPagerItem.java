/*
 * Holds the title, description and optional cell-to-symbol map for one pager page; a map, when
 * given, must have exactly five entries.
 */
package com.ixteria.tictactoetat;

import java.util.HashMap;
import java.util.Map;

public class ViewPagerItem {
    private String title;
    private String description;

    private HashMap<String, String> gridAndSym;

    public ViewPagerItem(String title, String description, Map<String, String> gridAndSymHashMap) {
        // A null map passes the check; a non-null map must be a HashMap or the cast below fails,
        // and it is stored by reference.
        if (gridAndSymHashMap != null && gridAndSymHashMap.size() != 5) {
            throw new IllegalStateException("HashMap size() must == 5 !!");
        }
        this.title = title;
        this.description = description;
        this.gridAndSym = (HashMap<String, String>) gridAndSymHashMap;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Unlike the constructor, this setter skips the five-entry check.
     */
    public void setGridAndSym(HashMap<String, String> gridAndSym) {
        this.gridAndSym = gridAndSym;
    }

    public HashMap<String, String> getGridAndSym() {
        return gridAndSym;
    }
}
