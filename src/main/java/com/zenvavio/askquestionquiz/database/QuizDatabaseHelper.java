/*
 * Provides one shared SQLiteOpenHelper for the "quiz" database. When it is built, it replaces the
 * on-device file with the asset "quiz.db" if the file is missing, cannot be read, or its
 * db_version row holds a number other than databaseVersion. getInstance creates the helper once,
 * and the constructor finishes the check and the copy before any caller opens the database.
 * onCreate and onUpgrade are empty, so the schema comes only from the bundled file.
 */
package com.zenvavio.askquestionquiz.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class QuizDatabaseHelper extends SQLiteOpenHelper {

	private static QuizDatabaseHelper instance;

	private static String tag = "TEBAKKATA";

	public static int databaseVersion = 1;

	public static String databaseName = "quiz";

	private String databasePath = "/data/data/com.zenvavio.askquestionquiz/databases/";

	private Context context;

	/**
	 * Returns the first helper ever built; later calls ignore their context argument.
	 */
	public static synchronized QuizDatabaseHelper getInstance(Context context) {
		if (instance == null)
			instance = new QuizDatabaseHelper(context);
		return instance;
	}

	private QuizDatabaseHelper(Context context) {
		super(context, databaseName, null, databaseVersion);
		this.context = context;
		// Uses the directory the platform reports for this database, plus a trailing slash,
		// because file names are appended by plain string joining.
		databasePath = context.getDatabasePath(databaseName).getParent() + "/";
		if (shouldCopyDatabase()) {
			Log.d(tag, "Database is Older");
			copyDatabaseFromAssets();
		}
	}

	/**
	 * Returns false only when the file exists, opens read-only, and column 0 of db_version's first
	 * row equals databaseVersion. For example, a stored 1 with databaseVersion 1 gives false,
	 * while a stored 0 gives true.
	 */
	private boolean shouldCopyDatabase() {
		boolean shouldCopy = true;
		SQLiteDatabase checkDb = null;
		try {
			File dbFile = new File(databasePath + databaseName);
			// A missing file is copied here and true is still returned, so the constructor runs
			// the copy again.
			if (dbFile.exists()) {
				Log.d(tag, "Database exist");
				checkDb = SQLiteDatabase.openDatabase(
						databasePath + databaseName, null,
						SQLiteDatabase.OPEN_READONLY);
				Cursor cursor = checkDb.rawQuery(
						"select * from db_version;", null);
				cursor.moveToFirst();
				int existingDatabaseVersion = cursor.getInt(0);
				Log.d(tag, "Database version : " + existingDatabaseVersion);
				if (databaseVersion != existingDatabaseVersion) {
					cursor.close();
					checkDb.close();
				} else {
					cursor.close();
					checkDb.close();
					shouldCopy = false;
				}
			} else
				copyDatabaseFromAssets();
		} catch (SQLiteException e) {
			Log.d(tag, e.getMessage());
			if (checkDb != null)
				checkDb.close();
			// An unreadable database is replaced by the bundled one
			shouldCopy = true;
		}
		return shouldCopy;
	}

	/**
	 * Streams assets/quiz.db into databasePath + databaseName, overwriting any file there, and
	 * mkdir creates the directory first if needed. An IOException is only logged.
	 */
	private void copyDatabaseFromAssets() {
		try {
			File f = new File(databasePath);
			f.mkdir();

			InputStream myInput = context.getAssets().open(databaseName + ".db");

			// Path of the target database file
			String outFileName = databasePath + databaseName;

			// Open the target file as the output stream
			OutputStream myOutput = new FileOutputStream(outFileName);

			// transfer bytes from the inputfile to the outputfile
			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at the end of the stream, which ends the loop; each pass writes only
			// the bytes just read.
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}

			// Close the streams
			myOutput.close();
			myInput.close();

			Log.d(tag, "DATABASE COPIED TO : " + outFileName);
		} catch (IOException e) {
			Log.d(tag, "Error on copy -- " + e.getMessage());
		}
	}

	/**
	 * Left empty because the tables arrive with the copied asset file rather than being created by
	 * SQL here.
	 */
	@Override
	public final void onCreate(SQLiteDatabase db) {

	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {

	}

}
