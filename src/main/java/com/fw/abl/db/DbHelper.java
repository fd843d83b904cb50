/*
 * Creates the SQLite database with a single Login table at version 1 and shares one helper per
 * process through a lazily built instance.
 */
package com.fw.abl.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {
	private static DbHelper instance;

	private DbHelper(Context context) {
		super(context, getDbName(), null, 1);
	}

	public static DbHelper getInstance(Context context) {
		// Wrapping the application context keeps the cached helper from holding on to whichever
		// activity asked first.
		if (instance == null)
			instance = new DbHelper(context.getApplicationContext());

		return instance;
	}

	private static String getDbName() {
		return "abl.db";
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// LoginName is the primary key, so the table holds at most one row per login name.
		db.execSQL("CREATE TABLE Login (Pwd TEXT, Type TEXT, LoginName TEXT PRIMARY KEY);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
	}

}
