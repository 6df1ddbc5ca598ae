/*
 * Plain holder for the fixed lists that the drawer and home-screen adapters show.
 */
package com.app.games15.datamodel;

/** One item of a fixed list: a drawer entry (icon and name) or a game name. */
public class DataModel {
    public int icon;
    public String name;

    public DataModel(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }

    /**
     * Leaves icon at 0, which NavigationViewAdapter draws as no image.
     */
    public DataModel(String name) {
        this.name = name;
    }
}
