/*
 * Holds one track's id, category id, source, title, category name, duration, favorite flag and a
 * type. Each constructor sets a different subset of fields, and unset fields keep Java defaults of
 * 0 or null. The fragments use the type to tell tracks apart from the empty placeholders they
 * insert into their lists.
 */
package com.talnozo.ringtone.bestringtonesiphone.Modules;

public class Music {
    private int id;
    private int idCat;
    private String src;
    private String title;
    private String Category;
    private int duration;
    private int favorite;
    /**
     * 0 marks a real track and 1 marks a placeholder made by the no-argument constructor; the
     * fragments insert a placeholder only where the current item is not type 1.
     */
    private int type;

    public Music(int id, int idCat, String title, String src, int duration, int favorite) {
        this.id = id;
        this.idCat = idCat;
        this.src = src;
        this.title = title;
        this.duration = duration;
        this.favorite = favorite;
        this.type =0;
    }

    /**
     * No duration is taken here, so getDuration returns 0 for music built this way.
     */
    public Music(int id, int idCat, String title, String src, int favorite, String Category) {
        this.id = id;
        this.idCat = idCat;
        this.src = src;
        this.title = title;
        this.favorite = favorite;
        this.Category = Category;
        this.type =0;
    }

    /**
     * type is not assigned, but an int field defaults to 0, so this still counts as a track;
     * Category stays null and duration 0.
     */
    public Music(int id, int idCat, String title, String src, int favorite) {
        this.id = id;
        this.idCat = idCat;
        this.src = src;
        this.title = title;
        this.favorite = favorite;
    }
    /**
     * The only constructor that gives type 1; every other field stays 0 or null.
     */
    public Music() {
        this.type =1;
    }


    public int getId() {
        return id;
    }

    public int getIdCat() {
        return idCat;
    }

    public String getSrc() {
        return src;
    }

    public String getTitle() {
        return title;
    }

    public String getCategory() {
        return Category;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Returns the stored int flag as it is, not a boolean.
     */
    public int isFavorite() {
        return favorite;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdCat(int idCat) {
        this.idCat = idCat;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public int getType() {
        return type;
    }
}
