/*
 * Downloads new questions for a given update version on whatever thread runs it and hands the list
 * back through a Handler under "result". The response is read as plain lines, six per question:
 * question text, three answer lines joined with newlines, type and length. Questions parsed before
 * an error or the end of the stream are still sent, so the list may be empty.
 */
package com.zenvavio.askquestionquiz.network;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zenvavio.askquestionquiz.game.Question;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class FetchQuestionTask implements Runnable {

	private Handler handler;
	private int updateVersion;

	public FetchQuestionTask(Handler handler, int updateVersion) {
		this.handler = handler;
		this.updateVersion = updateVersion;
	}

	@Override
	public final void run() {
		Message message = new Message();
		Bundle bundle = new Bundle();
		List<Question> questions = new ArrayList<Question>();
		try {
			// The server base comes from the quiz.server system property, falling back to the
			// default shown, and the version becomes the last path segment.
			HttpGet request = new HttpGet(System.getProperty("quiz.server", "http://quizserver.example") + "/updatequestion/"
					+ updateVersion);
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse response = httpClient.execute(request);
			String line;
			InputStream inputStream = response.getEntity().getContent();
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(inputStream));
			// Each question spans six lines of the response
			int index = 0;
			Question question = new Question();
			while ((line = bufferedReader.readLine()) != null) {
				// index is the line number within the current question; case 5 sets it to -1 so
				// the increment below restarts it at 0. A trailing group of fewer than six lines
				// is never added.
				switch (index) {
				case 0:
					question.setQuestion(line);
					break;
				case 1:
					question.setAnswer(line);
					break;
				case 2:
					question.setAnswer(question.getAnswer() + "\n" + line);
					break;
				case 3:
					question.setAnswer(question.getAnswer() + "\n" + line);
					break;
				case 4:
					// Integer.valueOf throws on a non-numeric line, and the empty catch then ends
					// parsing, keeping only the questions already completed.
					question.setType(Integer.valueOf(line));
					break;
				case 5:
					question.setLength(Integer.valueOf(line));
					index = -1;
					questions.add(question);
					question = new Question();
					break;
				}
				index++;
			}
		} catch (Exception e) {
		} finally {
			bundle.putSerializable("result", (Serializable) questions);
			message.setData(bundle);
			handler.sendMessage(message);
		}
	}

}
