/*
 * Posts a user-written question to the server on the calling thread and reports the server's first
 * response line through a Handler under "RESULT". The question, answer and sender are joined with
 * underscores into one form field named "problem". A reply message is sent in every case, carrying
 * the empty string when either text is empty or when the request fails before a line is read.
 */
package com.zenvavio.askquestionquiz.network;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public final class SubmitQuestionTask implements Runnable {

	private Handler handler;
	private String question;
	private String answer;
	private String sender;

	public SubmitQuestionTask(Handler handler, String question, String answer,
			String sender) {
		this.handler = handler;
		this.question = question;
		this.answer = answer;
		this.sender = sender;
	}

	@Override
	public final void run() {
		String line = "";
		try {
			// Waits 200 ms first; an interrupt during the wait skips the request but still sends
			// the reply message.
			Thread.sleep(200);
			if (!question.isEmpty() && !answer.isEmpty()) {
				HttpPost httpRequest = new HttpPost(
						System.getProperty("quiz.server", "http://quizserver.example") + "/addquestion");
				List<BasicNameValuePair> postParameters = new ArrayList<BasicNameValuePair>();
				// For question "2+2", answer "four" and sender "me", the field is
				// problem=2+2_four_me, which the form entity URL-encodes.
				postParameters.add(new BasicNameValuePair("problem", question
						+ "_" + answer + "_" + sender));

				UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(
						postParameters);
				httpRequest.setEntity(formEntity);
				HttpClient httpClient = new DefaultHttpClient();
				HttpResponse response = httpClient.execute(httpRequest);
				InputStream inputStream = response.getEntity().getContent();
				BufferedReader bufferedReader = new BufferedReader(
						new InputStreamReader(inputStream));
				line = bufferedReader.readLine();
				Log.d("QUIZHTTP", line);
			}
		} catch (Exception e) {
		} finally {
			Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("RESULT", line);
			message.setData(bundle);
			handler.sendMessage(message);
		}
	}

}
