// Stand-in for the servers the app calls (the calls API at the stored api_url, avatar URLs): a
// small HTTP server on 127.0.0.1 for sessions and tests. It records each request (method, path,
// body), answers POSTs with 200 and an empty JSON object, and serves GETs from files under a
// root folder (404 where no such file exists).
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LocalServer implements AutoCloseable {
    /** Each request as "METHOD path body". */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public LocalServer(File root) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = exchange.getRequestBody().readAllBytes();
            requests.add(exchange.getRequestMethod() + " " + path + " " + new String(body, StandardCharsets.UTF_8));
            byte[] answer = null;
            if ("GET".equals(exchange.getRequestMethod())) {
                File file = new File(root, path);
                if (file.isFile() && file.getCanonicalPath().startsWith(root.getCanonicalPath())) answer = Files.readAllBytes(file.toPath());
            } else {
                answer = "{}".getBytes(StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (answer != null) out.write(answer);
            }
        });
        server.start();
    }

    /** The base URL, e.g. http://127.0.0.1:41234 */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
