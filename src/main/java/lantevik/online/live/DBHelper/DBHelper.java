/*
 * Keeps recently opened channels in a local SQLite table: addToRecent writes one row per channel
 * id, and loadDataRecent reads the rows back newest first as ItemData.
 */
package lantevik.online.live.DBHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import lantevik.online.live.item.ItemData;

public class DBHelper extends SQLiteOpenHelper {

    public DBHelper(Context context) {
        // The database file is live_tv.db at schema version 1, and onUpgrade does nothing, so a
        // higher version keeps this table as it is.
        super(context, "live_tv.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE recent (id TEXT PRIMARY KEY, name TEXT, image TEXT, url TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** A channel opened again replaces its row and so becomes the newest. */
    public void addToRecent(ItemData item) {
        ContentValues values = new ContentValues();
        values.put("id", item.getId());
        values.put("name", item.getName());
        values.put("image", item.getImage());
        values.put("url", item.getUrl());
        // REPLACE deletes the old row with the same id and inserts a new one, which gets a higher
        // rowid than every existing row.
        getWritableDatabase().insertWithOnConflict("recent", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * limit goes straight into the LIMIT clause: for example, "10" gives at most the ten newest
     * rows, and null gives all of them.
     */
    public ArrayList<ItemData> loadDataRecent(String limit) {
        ArrayList<ItemData> arrayList = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query("recent", new String[]{"id", "name", "image", "url"},
                null, null, null, null, "rowid DESC", limit)) {
            while (c.moveToNext()) {
                // Columns are read by index, in the order of the projection above.
                arrayList.add(new ItemData(c.getString(0), c.getString(1), c.getString(2), c.getString(3)));
            }
        }
        return arrayList;
    }
}
