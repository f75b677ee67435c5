// Stand-in for the exam API server, which can't be had here: a small HTTP server on loopback that
// answers subject.php, exam_title.php and question.php with the rows of exam-api.json beside this
// file that match the request's query.
package examapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class ExamApiServer {
    private static final String API = "/sdcodes/DMExonline/ajax/API/";
    private final JSONObject data;
    private final HttpServer server;

    public ExamApiServer() throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/examapi/exam-api.json")),
                StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        JSONArray rows = null;
        try {
            switch (exchange.getRequestURI().getPath()) {
                case API + "subject.php":
                    rows = matching(data.getJSONArray("subjects"), query, "Status", "Status");
                    break;
                case API + "exam_title.php":
                    rows = matching(data.getJSONArray("examTitles"), query, "Status", "Status",
                            "subjectID", "SubjectID", "chapterID", "ChapterID", "classID", "ClassID");
                    break;
                case API + "question.php":
                    rows = new JSONArray();
                    JSONArray titles = matching(data.getJSONArray("examTitles"), query, "ID", "QuesID");
                    for (int i = 0; i < titles.length(); i++) {
                        JSONArray questions = matching(titles.getJSONObject(i).getJSONArray("questions"), query,
                                "Status", "Status");
                        for (int j = 0; j < questions.length(); j++) {
                            rows.put(questions.get(j));
                        }
                    }
                    break;
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] body = rows == null ? "Not Found".getBytes(StandardCharsets.UTF_8)
                : rows.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", rows == null ? "text/plain" : "application/json");
        exchange.sendResponseHeaders(rows == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The rows whose fields equal each named query parameter that the request carries. */
    private static JSONArray matching(JSONArray rows, Map<String, String> query, String... paramsAndFields)
            throws JSONException {
        JSONArray result = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            boolean match = true;
            for (int p = 0; p < paramsAndFields.length; p += 2) {
                String wanted = query.get(paramsAndFields[p]);
                match &= wanted == null || wanted.equals(row.getString(paramsAndFields[p + 1]));
            }
            if (match) {
                result.put(row);
            }
        }
        return result;
    }
}
