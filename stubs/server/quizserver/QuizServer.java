/*
 * Stand-in for the quiz server (http://quizserver.example), which can't be had here: a small
 * HTTP server on 127.0.0.1 that serves the question bank beside it (stubs/server/questions.txt)
 * in FetchQuestionTask's six-line format, answers encrypted with the public key that matches the
 * app's private key, and keeps the questions sent in. From the project root:
 *     java stubs/server/quizserver/QuizServer.java PORT
 * then run the app with -Dquiz.server=http://127.0.0.1:PORT.
 */
package quizserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.TreeMap;

import javax.crypto.Cipher;

public final class QuizServer {
    static final String BANK = "stubs/server/questions.txt";
    static final String PUBLIC_KEY = "stubs/server/public_key.b64";
    /** Type given to questions sent in: general knowledge. */
    static final int SENT_IN_TYPE = 4;
    static final String ANSWER_RULE = "[A-Za-z]{3,}( [A-Za-z]{3,})*";

    private final TreeMap<Integer, StringBuilder> batches = new TreeMap<>();
    private final PublicKey publicKey;
    private final HttpServer server;

    private QuizServer(int port) throws Exception {
        byte[] key = Base64.getMimeDecoder().decode(Files.readAllBytes(Paths.get(PUBLIC_KEY)));
        publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key));
        for (String line : Files.readAllLines(Paths.get(BANK), StandardCharsets.UTF_8)) {
            if (!line.startsWith("#") && !line.trim().isEmpty()) {
                String[] field = line.split(";");
                add(Integer.parseInt(field[0]), Integer.parseInt(field[1]), field[2], field[3]);
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/updatequestion/", this::update);
        server.createContext("/addquestion", this::addQuestion);
        server.start();
    }

    /** Starts the server on the port, 0 for a free one. */
    public static QuizServer start(int port) throws Exception {
        return new QuizServer(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        QuizServer quizServer = start(Integer.parseInt(args[0]));
        System.out.println("Quiz server stand-in on http://127.0.0.1:" + quizServer.port());
    }

    /** Adds one question to a batch as a six-line record. */
    private synchronized void add(int batch, int type, String question, String answer)
            throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        byte[] encrypted = cipher.doFinal(answer.getBytes(StandardCharsets.UTF_8));
        String lines = Base64.getMimeEncoder(76, new byte[] {'\n'}).encodeToString(encrypted);
        batches.computeIfAbsent(batch, b -> new StringBuilder()).append(question).append('\n')
                .append(lines).append('\n').append(type).append('\n')
                .append(answer.length()).append('\n');
    }

    private void update(HttpExchange exchange) throws IOException {
        String version = exchange.getRequestURI().getPath().substring("/updatequestion/".length());
        StringBuilder batch;
        synchronized (this) {
            batch = version.matches("\\d{1,9}") ? batches.get(Integer.valueOf(version)) : null;
        }
        reply(exchange, batch == null ? "" : batch.toString());
    }

    /** Takes the form field problem = question_answer_sender. */
    private void addQuestion(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        List<String> parts = new ArrayList<>();
        for (String field : body.split("&")) {
            if (field.startsWith("problem=")) {
                String problem = URLDecoder.decode(field.substring(8), StandardCharsets.ISO_8859_1);
                parts = List.of(problem.split("_", -1));
            }
        }
        if (parts.size() != 3 || parts.get(0).trim().isEmpty()
                || !parts.get(1).trim().matches(ANSWER_RULE)) {
            reply(exchange, "Maaf, pertanyaan tidak dapat diterima: isi pertanyaan dan jawaban"
                    + " (setiap kata minimal tiga huruf) tanpa garis bawah.\n");
            return;
        }
        try {
            synchronized (this) {
                add(batches.isEmpty() ? 1 : batches.lastKey() + 1, SENT_IN_TYPE,
                        parts.get(0).trim(), parts.get(1).trim().toUpperCase());
            }
        } catch (Exception e) {
            throw new IOException(e);
        }
        String sender = parts.get(2).trim().isEmpty() ? "" : ", " + parts.get(2).trim();
        reply(exchange, "Terima kasih" + sender + "! Pertanyaanmu sudah kami terima.\n");
    }

    private static void reply(HttpExchange exchange, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
