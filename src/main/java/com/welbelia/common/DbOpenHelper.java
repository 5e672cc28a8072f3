package com.welbelia.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of the game's saved values. The key is unique, so GSPlayerActivity's INSERT OR
 * REPLACE replaces the value stored under the same key.
 */
class DbOpenHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "savedValues.db";
	private static final int DATABASE_VERSION = 1;

	DbOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE savedValues (key TEXT PRIMARY KEY, value TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only version 1 exists.
	}
}
