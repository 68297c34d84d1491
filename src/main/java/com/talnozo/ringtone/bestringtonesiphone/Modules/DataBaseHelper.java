package com.talnozo.ringtone.bestringtonesiphone.Modules;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.util.ArrayList;

/**
 * Reads the bundled music.sqlite, which SplashActivity copies into DBLOCATION on the first run.
 * Its tables are categories (id, title) and music (id, id_cat, title, src, favorite).
 */
public class DataBaseHelper extends SQLiteOpenHelper {
    private static final String DBNAME = "music.sqlite";
    /**
     * The app's databases folder, ending in a separator. Set by setmDatabase.
     */
    public static String DBLOCATION;

    public DataBaseHelper(Context context) {
        super(context, DBNAME, null, 1);
        // Without write-ahead logging no -wal file is left beside the empty database that
        // SplashActivity opens, so nothing from it is replayed over the copy written in its place.
        setWriteAheadLoggingEnabled(false);
    }

    public static void setmDatabase(Context context) {
        DBLOCATION = context.getDatabasePath(DBNAME).getParent() + File.separator;
        new File(DBLOCATION).mkdirs();
    }

    /**
     * The tables come with the bundled copy, so a new empty database gets none.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public ArrayList<Categories> getCategories() {
        ArrayList<Categories> categories = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT id, title FROM categories ORDER BY id", null)) {
            while (cursor.moveToNext()) {
                categories.add(new Categories(cursor.getInt(0), cursor.getString(1)));
            }
        }
        return categories;
    }

    public ArrayList<Music> getMusicByCatId(int id) {
        return getMusic("id_cat = ?", String.valueOf(id));
    }

    /**
     * Tracks whose title contains text, whatever its case.
     */
    public ArrayList<Music> getMusicByTitle(String text) {
        return getMusic("lower(title) LIKE ?", "%" + text.toLowerCase() + "%");
    }

    public void updateMusicFavorite(int favorite, int id) {
        getWritableDatabase().execSQL("UPDATE music SET favorite = ? WHERE id = ?", new Object[]{favorite, id});
    }

    private ArrayList<Music> getMusic(String where, String arg) {
        ArrayList<Music> musics = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT id, id_cat, title, src, favorite FROM music WHERE " + where + " ORDER BY id", new String[]{arg})) {
            while (cursor.moveToNext()) {
                musics.add(new Music(cursor.getInt(0), cursor.getInt(1), cursor.getString(2), cursor.getString(3), cursor.getInt(4)));
            }
        }
        return musics;
    }
}
