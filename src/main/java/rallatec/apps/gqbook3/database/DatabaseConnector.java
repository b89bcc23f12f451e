package rallatec.apps.gqbook3.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Reads the book's questions. The database is built on first use from the SQL file in assets,
 * which holds one statement a line: the schema, then a row for every question number.
 */
public class DatabaseConnector extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "gqbook.db";
    private static final String SQL_FILE = "gqbook.sql";

    private final Context context;

    public DatabaseConnector(Context context) {
        super(context, DATABASE_NAME, null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open(SQL_FILE), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.trim().isEmpty() && !line.startsWith("--")) {
                    db.execSQL(line);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + SQL_FILE, e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns question n. A number with no row gives an item with that number and empty text, so
     * the screens' type checks open nothing.
     */
    public DatabaseItem getData(int n) {
        Cursor c = getReadableDatabase().rawQuery("SELECT type, bookheader, questionheader, title, "
                + "options, answer, image, audio, definition, leftitems, rightitems FROM questions "
                + "WHERE questionno = ?", new String[]{String.valueOf(n)});
        try {
            if (!c.moveToFirst()) {
                return new DatabaseItem(n, "", "", "", "", "", "", "", "", "", "", "");
            }
            return new DatabaseItem(n, c.getString(0), c.getString(1), c.getString(2),
                    c.getString(3), c.getString(4), c.getString(5), c.getString(6),
                    c.getString(7), c.getString(8), c.getString(9), c.getString(10));
        } finally {
            c.close();
            close();
        }
    }
}
