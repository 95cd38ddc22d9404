/*
 * Reads, inserts and updates quiz rows in the database opened through the shared
 * QuizDatabaseHelper. open must be called before any other method, since each one uses the
 * database field directly. The answer column holds Base64 text of RSA-encrypted data; readQuestion
 * decrypts it with a private key built from a string resource and keeps only the last length
 * characters. findNextUnanswered looks for an unanswered row with a larger id and otherwise wraps
 * around to any unanswered row.
 */
package com.zenvavio.askquestionquiz.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import com.zenvavio.askquestionquiz.R;
import com.zenvavio.askquestionquiz.database.QuizDatabaseHelper;
import com.zenvavio.askquestionquiz.game.Question;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

public final class QuizRepository {

	private SQLiteDatabase database;
	private QuizDatabaseHelper helper;
	/**
	 * The column order fixes the indexes readQuestion uses: 0 id, 1 question, 2 answer, 3
	 * is_answered, 4 type, 5 length.
	 */
	private String[] columns = { "_id", "question", "answer", "is_answered",
			"type", "length" };
	private Context context;

	public QuizRepository(Context context) {
		helper = QuizDatabaseHelper.getInstance(context);
		this.context = context;
	}

	public final void open() {
		// Opens only once; later calls keep the same handle.
		if (database == null)
			this.database = helper.getWritableDatabase();
	}

	/**
	 * If no row matches, the cursor stays before the first row, readQuestion catches the index
	 * error, and null is returned.
	 */
	public final Question findById(int id) {
		Cursor cursor = this.database.query("quiz", columns, "_id=?",
				new String[] { String.valueOf(id) }, null, null, null);
		cursor.moveToFirst();
		Question question = this.readQuestion(cursor);
		cursor.close();
		return question;
	}

	public final void markAnswered(int id) {
		this.database.execSQL("UPDATE quiz SET is_answered = 1 WHERE _id = "
				+ id);
	}

	public final int countUnanswered() {
		Cursor cursor = this.database.query("quiz", new String[] { "_id" },
				"is_answered == 0", null, null, null, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	public final void insertQuestion(Question question) {
		ContentValues values = new ContentValues();
		values.put("question", question.getQuestion());
		values.put("answer", question.getAnswer());
		values.put("is_answered", question.isAnswered());
		values.put("type", question.getType());
		values.put("length", question.getLength());
		this.database.insert("quiz", null, values);
	}

	public final Question findNextUnanswered(int current_id) {
		Cursor cursor = this.database.query("quiz", columns,
				"_id>? AND is_answered = 0",
				new String[] { String.valueOf(current_id) }, null, null, null);
		// For example, with unanswered ids 2 and 5 and current_id 5, the first query finds
		// nothing, so the second (ids above 0) finds 2. With no unanswered rows, null is returned.
		if (!cursor.moveToFirst()) {
			// Wrap around to the first unanswered question
			cursor.close();
			cursor = this.database.query("quiz", columns,
					"_id>? AND is_answered = 0",
					new String[] { String.valueOf(0) }, null, null, null);
		}
		Question nextQuestion = null;
		if (cursor.moveToFirst()) {
			nextQuestion = this.readQuestion(cursor);
		}
		cursor.close();
		return nextQuestion;
	}

	/**
	 * The key is rebuilt for every row. A length that is negative or longer than the decrypted
	 * text yields null.
	 */
	private Question readQuestion(Cursor cursor) {
		Question question = null;
		try {
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");

			byte[] b = Base64.decode(context.getString(R.string.kata_kunci), Base64.DEFAULT);

			PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(b);

			PrivateKey privateKey = keyFactory.generatePrivate(spec);

			String decr = decrypt(Base64.decode(cursor.getString(2), Base64.DEFAULT),
					privateKey);
			// The answer is stored at the end of the decrypted text
			int answerLength = cursor.getInt(5);
			if (answerLength >= 0 && answerLength <= decr.length()) {
				// For example, decrypted text "abcdefg" with length 3 gives the answer "efg".
				String answer = decr.substring(decr.length() - answerLength);
				question = new Question(cursor.getInt(0), cursor.getString(1),
						answer, cursor.getInt(3), cursor.getInt(4));
			}
		} catch (CursorIndexOutOfBoundsException e) {

		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
			question = null;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			question = null;
		}
		return question;

	}

	/**
	 * Uses the provider's default RSA mode and builds the String with the platform default
	 * charset.
	 */
	private static String decrypt(byte[] inpBytes, PrivateKey key) {
		byte[] decrypted = null;
		try {
			Cipher cipher = Cipher.getInstance("RSA");
			cipher.init(Cipher.DECRYPT_MODE, key);
			decrypted = cipher.doFinal(inpBytes);
		} catch (Exception e) {
			e.printStackTrace();

		}
		return new String(decrypted);
	}
}
