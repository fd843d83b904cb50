/*
 * Reads, writes and removes saved logins in the Login table, mapping each row to a SavedLogin with
 * username, password and login type. Every call goes through the shared DbHelper instance.
 */
package com.fw.abl.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fw.gps.model.SavedLogin;

import java.util.ArrayList;
import java.util.List;

public class LoginStore {

	private DbHelper helper;

	public LoginStore(Context context) {
		helper = DbHelper.getInstance(context);
	}

	public List<SavedLogin> loadLogins() {
		SQLiteDatabase db = helper.getReadableDatabase();
		List<SavedLogin> logins = new ArrayList<SavedLogin>();
		// If the database is not open, an empty list is returned rather than null.
		if (db.isOpen()) {
			// Columns are looked up by name, so the order that select-star returns them in does
			// not matter.
			Cursor cursor = db.rawQuery("select * from Login", null);

			while (cursor.moveToNext()) {
				String showname = cursor.getString(cursor
						.getColumnIndex("LoginName"));
				String pwd = cursor.getString(cursor
						.getColumnIndex("Pwd"));
				String type = cursor.getString(cursor
						.getColumnIndex("Type"));

				SavedLogin login = new SavedLogin();
				login.username = showname;
				login.password = pwd;
				login.loginType = type;
				logins.add(login);
			}
			cursor.close();
		}

		return logins;
	}

	public void deleteLogin(String loginName) {
		SQLiteDatabase db = helper.getWritableDatabase();

		if (db.isOpen()) {
			db.delete("Login", "LoginName = ?",
					new String[] { loginName });
		}
	}

	public void saveLogin(SavedLogin login) {
		SQLiteDatabase db = helper.getWritableDatabase();

		ContentValues values = new ContentValues();
		// A null field is left out of the row, so its column is stored as SQL NULL.
		if (login.username != null)
			values.put("LoginName", login.username);

		if (login.password != null)
			values.put("Pwd", login.password);

		if (login.loginType != null)
			values.put("Type", login.loginType);

		if (db.isOpen()) {
			// Replace removes any row with the same LoginName key before inserting, so saving an
			// existing name overwrites it.
			db.replace("Login", null, values);
		}
	}

}
