package feedback;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the feedback endpoint http://api.example/property/feedback, a server that can't be
 * had here. It takes the app's form POST (device_no, feedback), stores and prints each one, and
 * answers JSON with a msg; a POST without feedback gets status 400. Run it with
 * {@code java stubs/server/feedback/FeedbackServer.java PORT}; the app reaches it through the JVM
 * proxy settings http.proxyHost=127.0.0.1 and http.proxyPort=PORT.
 */
public class FeedbackServer {
    private final HttpServer server;
    private final List<String[]> received = new ArrayList<>();

    private FeedbackServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/property/feedback", this::handle);
        server.start();
    }

    public static FeedbackServer start(int port) throws IOException {
        return new FeedbackServer(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Each stored feedback as {device_no, feedback}. */
    public synchronized List<String[]> received() {
        return new ArrayList<>(received);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        String feedback = form.get("feedback");
        int status;
        String msg;
        if (!"POST".equals(exchange.getRequestMethod()) || feedback == null || feedback.isEmpty()) {
            status = 400;
            msg = "feedback is missing";
        } else {
            synchronized (this) {
                received.add(new String[]{form.get("device_no"), feedback});
                status = 200;
                msg = "feedback " + received.size() + " from " + form.get("device_no") + " stored";
            }
            System.out.println("feedback from " + form.get("device_no") + ": " + feedback);
        }
        byte[] answer = ("{\"code\":" + (status == 200 ? 0 : 1) + ",\"msg\":\"" + msg.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    public static void main(String[] args) throws IOException {
        FeedbackServer server = start(Integer.parseInt(args[0]));
        System.out.println("feedback server on 127.0.0.1:" + server.port());
    }
}
