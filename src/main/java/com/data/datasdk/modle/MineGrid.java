package com.data.datasdk.modle;

/**
 * One cell of the "mine" grid: its title, its icon (a drawable id) and the class name of its page's
 * fragment.
 */
public class MineGrid {
    private String title;
    /**
     * A resource id, so its value can change between builds and should not be stored.
     */
    private int id;
    private String fragmentTilte;

    public MineGrid(String title, int id, String fragmentTilte) {
        this.title = title;
        this.id = id;
        this.fragmentTilte = fragmentTilte;
    }

    public String getTitle() {
        return title;
    }

    public int getId() {
        return id;
    }

    public String getFragmentTilte() {
        return fragmentTilte;
    }

    @Override
    public String toString() {
        return "MineGrid{title=" + title + ", id=" + id + ", fragmentTilte=" + fragmentTilte + "}";
    }
}
