package com.talnozo.ringtone.bestringtonesiphone.Modules;

/**
 * A row in the category list. Type 0 marks a category and type 1 marks an ad placeholder, as in
 * Music.
 */
public class Categories {
    private int id;
    private String title;
    private int type;

    public Categories(int id, String title) {
        this.id = id;
        this.title = title;
        this.type = 0;
    }

    /**
     * Builds an ad placeholder of type 1 with no id or title.
     */
    public Categories() {
        this.type = 1;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }
}
