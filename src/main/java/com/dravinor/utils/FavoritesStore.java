/*
 * Keeps wallpapers, favourite GIFs, categories and six app flags in one SQLite database so lists
 * can be shown offline. Wallpaper rows share one table keyed by id and tag, so the same wallpaper
 * can sit once under "fav" and once under "recent", and every write replaces the row with the same
 * key. Reads go through queryWalls, which lets SQL filter by tag and type and sort, then tests
 * colours in Java and stops at a row limit. addToFav and removeFav also keep AppState.favorites in
 * step, and refresh and load copy the AppState flags to and from the details table.
 */
package com.dravinor.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dravinor.items.CategoryItem;
import com.dravinor.items.GifItem;
import com.dravinor.items.WallpaperItem;

import java.util.ArrayList;

// Local store: favourites, recently viewed wallpapers and the cache for offline use.
public class FavoritesStore extends SQLiteOpenHelper {
    /**
     * Keys of the details table; refresh pairs them by index with its values array, and load's
     * switch uses the same strings, so a new flag has to be added in all three places.
     */
    private static final String[] FLAGS = {"gif", "portrait", "landscape", "square", "color", "banner"};

    /**
     * Opens fireforce.db at schema version 1; onUpgrade runs only when this number is raised.
     */
    public FavoritesStore(Context context) {
        super(context, "fireforce.db", null, 1);
    }

    /**
     * Every table is created with IF NOT EXISTS, so running this again on an existing database
     * changes nothing; addGifFav is the only method here that writes gif, and details holds one
     * 0/1 value per flag key.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // wallpapers keyed by (id, tag): a re-cache replaces the row
        db.execSQL("CREATE TABLE IF NOT EXISTS wall (id TEXT, tag TEXT, image TEXT, cat_id TEXT, cat_name TEXT,"
                + " type TEXT, colors TEXT, views TEXT, rate TEXT, time INTEGER, PRIMARY KEY (id, tag))");
        db.execSQL("CREATE TABLE IF NOT EXISTS gif (id TEXT PRIMARY KEY, image TEXT, views TEXT, rate TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS cat (cid TEXT PRIMARY KEY, name TEXT, image TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS details (k TEXT PRIMARY KEY, v INTEGER)");
    }

    /**
     * Reruns the create statements, so tables that exist keep their columns and rows and only
     * missing tables are made.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    /**
     * getWritableDatabase already runs onCreate when the file is new; this call also runs it on an
     * existing file, where the IF NOT EXISTS clauses create only the tables that are absent.
     */
    public void createDatabase() {
        onCreate(getWritableDatabase());
    }

    // Ids of the favourite wallpapers
    public ArrayList<String> getAll() {
        ArrayList<String> ids = new ArrayList<>();
        // Only rows tagged "fav" count; recent or cached rows with the same id are separate rows
        // and are left out.
        Cursor c = getReadableDatabase().rawQuery("SELECT id FROM wall WHERE tag = ?", new String[]{"fav"});
        while (c.moveToNext()) {
            ids.add(c.getString(0));
        }
        c.close();
        return ids;
    }

    // Keeps the app details flags of AppState
    public void refresh() {
        // Index i here must match FLAGS[i]: gifEnabled goes under "gif" and bannerEnabled under
        // "banner".
        boolean[] values = {AppState.gifEnabled, AppState.isPortrait, AppState.isLandscape, AppState.isSquare,
                AppState.colorFilterEnabled, AppState.bannerEnabled};
        SQLiteDatabase db = getWritableDatabase();
        for (int i = 0; i < FLAGS.length; i++) {
            ContentValues cv = new ContentValues();
            cv.put("k", FLAGS[i]);
            cv.put("v", values[i] ? 1 : 0);
            // REPLACE on the primary key k keeps one row per flag, so repeated calls overwrite
            // rather than add rows.
            db.insertWithOnConflict("details", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    // Puts the kept app details flags back into AppState
    public void load() {
        // SELECT * returns k then v, as declared in onCreate, so column 0 is the key and column 1
        // the value; a flag with no row leaves its AppState field as it was.
        Cursor c = getReadableDatabase().rawQuery("SELECT * FROM details", null);
        while (c.moveToNext()) {
            // Only the stored value 1 means on; 0 or any other number reads as off.
            boolean on = c.getInt(1) == 1;
            // Keys that are not among the six cases pass through the switch without effect.
            switch (c.getString(0)) {
                case "gif": AppState.gifEnabled = on; break;
                case "portrait": AppState.isPortrait = on; break;
                case "landscape": AppState.isLandscape = on; break;
                case "square": AppState.isSquare = on; break;
                case "color": AppState.colorFilterEnabled = on; break;
                case "banner": AppState.bannerEnabled = on; break;
            }
        }
        c.close();
    }

    public void addWallpaper(WallpaperItem item, String tag) {
        ContentValues cv = new ContentValues();
        cv.put("id", item.getId());
        cv.put("tag", tag);
        cv.put("image", item.getImage());
        cv.put("cat_id", item.getCatId());
        cv.put("cat_name", item.getCategoryName());
        cv.put("type", item.getType());
        cv.put("colors", item.getColors());
        cv.put("views", item.getViews());
        cv.put("rate", item.getRate());
        // The write time in milliseconds orders getWallRecent, so adding a wallpaper again moves
        // it to the front.
        cv.put("time", System.currentTimeMillis());
        // REPLACE on (id, tag) first deletes the older row with the same pair, so a wallpaper is
        // listed at most once under a tag.
        getWritableDatabase().insertWithOnConflict("wall", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void clearWallpapers(String tag) {
        // Removes every row of this tag only; rows of other tags stay, even when they have the
        // same ids.
        getWritableDatabase().delete("wall", "tag = ?", new String[]{tag});
    }

    // Wallpapers of a tag and type having any of the colours; sort "" newest id first, "views", "rate"
    public ArrayList<WallpaperItem> getWallpapers(String tag, String sort, String type, String colors) {
        // Any sort value other than "views" or "rate", "" included, orders by id as a number, so
        // "19" comes before "2", where a text order would put "2" first.
        String order = "CAST(id AS INTEGER) DESC";
        if (sort.equals("views")) {
            // Views and rate are stored as text and cast before sorting, so "1565" ranks above
            // "439".
            order = "CAST(views AS INTEGER) DESC";
        } else if (sort.equals("rate")) {
            order = "CAST(rate AS REAL) DESC";
        }
        // Integer.MAX_VALUE lets the loop run until the cursor is exhausted.
        return queryWalls(tag, type, colors, order, Integer.MAX_VALUE);
    }

    // Recently viewed wallpapers, newest first
    public ArrayList<WallpaperItem> getWallRecent(String type, String colors, String limit) {
        // Always reads the "recent" tag; time DESC puts the last viewed first, and rowid DESC
        // breaks ties between rows written in the same millisecond. A limit that is not a decimal
        // integer makes Integer.parseInt throw NumberFormatException.
        return queryWalls("recent", type, colors, "time DESC, rowid DESC", Integer.parseInt(limit));
    }

    private ArrayList<WallpaperItem> queryWalls(String tag, String type, String colors, String order, int limit) {
        ArrayList<WallpaperItem> list = new ArrayList<>();
        // Tag and type are bound as arguments and must match exactly; the ORDER BY text is
        // appended as it is and comes only from the fixed strings in getWallpapers and
        // getWallRecent.
        Cursor c = getReadableDatabase().rawQuery("SELECT * FROM wall WHERE tag = ? AND type = ? ORDER BY " + order,
                new String[]{tag, type});
        // columns: id, tag, image, cat_id, cat_name, type, colors, views, rate, time
        while (list.size() < limit && c.moveToNext()) {
            // Colours are tested here, after the SQL query, so the limit counts only matching
            // rows: with limit 2, rows that miss the filter are skipped and reading goes on until
            // two match or the cursor ends.
            if (hasColor(c.getString(6), colors)) {
                // The constructor gets columns 0 and 2 to 8; tag (1) and time (9) are not passed
                // on.
                list.add(new WallpaperItem(c.getString(0), c.getString(2), c.getString(3), c.getString(4),
                        c.getString(5), c.getString(6), c.getString(7), c.getString(8)));
            }
        }
        c.close();
        return list;
    }

    // True when the filter is empty or the row has any of its colour ids
    private boolean hasColor(String rowColors, String filter) {
        // A null, empty or blank filter accepts every row.
        if (filter == null || filter.trim().isEmpty()) {
            return true;
        }
        // Wrapping both sides in commas makes only whole ids match: row "3, 5,6" becomes
        // ",3,5,6,", which contains ",5," but not ",1,", and filter id 1 doesn't match ",10,".
        String row = "," + (rowColors == null ? "" : rowColors.replace(" ", "")) + ",";
        // Blank pieces of the filter, as in "2,,6", are skipped, and the first id that matches
        // ends the search.
        for (String id : filter.split(",")) {
            if (!id.trim().isEmpty() && row.contains("," + id.trim() + ",")) {
                return true;
            }
        }
        return false;
    }

    public void addRecent(WallpaperItem item) {
        // Stores the same columns as a favourite, under the tag "recent"; each call refreshes the
        // row's time.
        addWallpaper(item, "recent");
    }

    public boolean isFav(String id) {
        // Checks the fav tag only, so a wallpaper that is only recent or cached reads as not
        // favourite.
        return exists("SELECT 1 FROM wall WHERE tag = ? AND id = ?", "fav", id);
    }

    private boolean exists(String sql, String... args) {
        Cursor c = getReadableDatabase().rawQuery(sql, args);
        // moveToFirst is true when the query returned at least one row; the rows themselves are
        // not read.
        boolean found = c.moveToFirst();
        c.close();
        return found;
    }

    public void addToFav(WallpaperItem item) {
        addWallpaper(item, "fav");
        // The contains check stops the same id from being added twice to AppState.favorites; the
        // database row is replaced either way.
        if (!AppState.favorites.contains(item.getId())) {
            AppState.favorites.add(item.getId());
        }
    }

    public void removeFav(String id) {
        getWritableDatabase().delete("wall", "tag = ? AND id = ?", new String[]{"fav", id});
        // Removing an id that isn't stored deletes no row and leaves the collection as it is.
        AppState.favorites.remove(id);
    }

    public ArrayList<CategoryItem> getCategories() {
        ArrayList<CategoryItem> list = new ArrayList<>();
        // Ordering by rowid returns categories in the order they were inserted.
        Cursor c = getReadableDatabase().rawQuery("SELECT * FROM cat ORDER BY rowid", null);
        while (c.moveToNext()) {
            list.add(new CategoryItem(c.getString(0), c.getString(1), c.getString(2)));
        }
        c.close();
        return list;
    }

    public void addCategory(CategoryItem item) {
        ContentValues cv = new ContentValues();
        cv.put("cid", item.getId());
        cv.put("name", item.getName());
        cv.put("image", item.getImage());
        getWritableDatabase().insertWithOnConflict("cat", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void clearCategories() {
        // A null where clause deletes every category row.
        getWritableDatabase().delete("cat", null, null);
    }

    // GIFs kept on the device: the favourite ones, most recently added first
    public ArrayList<GifItem> getGifs() {
        ArrayList<GifItem> list = new ArrayList<>();
        // rowid DESC lists the last inserted row first; a GIF that is written again gets a new row
        // and so ends up at the top.
        Cursor c = getReadableDatabase().rawQuery("SELECT * FROM gif ORDER BY rowid DESC", null);
        while (c.moveToNext()) {
            list.add(new GifItem(c.getString(0), c.getString(1), c.getString(2), c.getString(3)));
        }
        c.close();
        return list;
    }

    public ArrayList<GifItem> getFavouriteGifs() {
        // Returns the same list as getGifs, because the gif table holds only rows written by
        // addGifFav.
        return getGifs();
    }

    public boolean isGifFav(String id) {
        // Any row in gif counts as a favourite, since addGifFav is the only method here that
        // writes to that table.
        return exists("SELECT 1 FROM gif WHERE id = ?", id);
    }

    public void addGifFav(GifItem item) {
        ContentValues cv = new ContentValues();
        cv.put("id", item.getId());
        cv.put("image", item.getImage());
        cv.put("views", item.getViews());
        cv.put("rate", item.getRate());
        // REPLACE on id keeps one row per GIF, so adding it again updates its image, views and
        // rate.
        getWritableDatabase().insertWithOnConflict("gif", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void removeGifFav(String id) {
        // Deleting an id that isn't stored does nothing.
        getWritableDatabase().delete("gif", "id = ?", new String[]{id});
    }
}
