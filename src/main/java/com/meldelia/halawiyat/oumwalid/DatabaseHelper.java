/*
 * Copies a read-only recipe database out of the app's assets into the database directory, then
 * opens it and turns query rows into lists of strings. createDatabase has to run before
 * openDatabase, and openDatabase before either query method, because both queries use the shared
 * db field that openDatabase sets. close releases that connection. The copy is skipped whenever
 * the file already exists.
 */
package com.meldelia.halawiyat.oumwalid;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The bundled recipe database: copied from assets to the app's database path on first use, then
 * opened and queried by the recipe screens.
 */
public class DatabaseHelper {
    private static final String DB_NAME = "recipes.db";

    private final Context context;
    private SQLiteDatabase db;

    public DatabaseHelper(Context context) {
        this.context = context;
    }

    /**
     * Streams the asset in 8192-byte chunks so the whole file is never held in memory. mkdirs
     * makes sure the parent directory exists before FileOutputStream opens the file.
     */
    public void createDatabase() throws IOException {
        File file = context.getDatabasePath(DB_NAME);
        if (file.exists()) {
            return;
        }
        file.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open("databases/" + DB_NAME);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        }
    }

    public void openDatabase() throws SQLException {
        db = SQLiteDatabase.openDatabase(context.getDatabasePath(DB_NAME).getPath(), null, SQLiteDatabase.OPEN_READONLY);
    }

    public void close() {
        if (db != null) {
            db.close();
        }
    }

    /** Rows of [id, name, image name, cook time] whose name contains the query. */
    public ArrayList<ArrayList<Object>> getRecipes(String query) {
        // The query is wrapped in % on both sides, so an empty query matches every recipe, and a %
        // or _ typed into the query also acts as a LIKE wildcard.
        return rows("SELECT id, recipe_name, recipe_image, cook_time FROM tbl_recipes WHERE recipe_name LIKE ? ORDER BY id",
                "%" + query + "%");
    }

    /** [name, image name, prep, cook, serves, summary, ingredients, directions] of one recipe. */
    public ArrayList<Object> getRecipeDetail(int id) {
        ArrayList<ArrayList<Object>> rows = rows("SELECT recipe_name, recipe_image, prep_time, cook_time, serves, summary, ingredients, directions"
                + " FROM tbl_recipes WHERE id = ?", String.valueOf(id));
        // An unknown id yields an empty list rather than null.
        return rows.isEmpty() ? new ArrayList<Object>() : rows.get(0);
    }

    /**
     * Every column is read with getString, so numeric columns such as id come back as strings
     * inside each row. Try-with-resources closes the cursor even if reading fails.
     */
    private ArrayList<ArrayList<Object>> rows(String sql, String arg) {
        ArrayList<ArrayList<Object>> rows = new ArrayList<>();
        try (Cursor cursor = db.rawQuery(sql, new String[]{arg})) {
            while (cursor.moveToNext()) {
                ArrayList<Object> row = new ArrayList<>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    row.add(cursor.getString(i));
                }
                rows.add(row);
            }
        }
        return rows;
    }
}
