/*
 * Holds only static fields shared by callers: two strings, an int, a DatabaseHelper and a private
 * SQLiteDatabase.
 */
package gbs.rizki.equalCreator;

import android.database.sqlite.SQLiteDatabase;

import gbs.rizki.menuresto.DatabaseHelper;

public class generate {
    public static String equal, equalCutHere;
    public static int maxchar;
    public static DatabaseHelper dbHelp;
    private static SQLiteDatabase db;

}
