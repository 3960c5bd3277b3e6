package contentserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the maker's content server, which can't be had: serves the files of a data folder
 * (stubs/content) on 127.0.0.1. GET /1543 answers content/1543.json; GET /images/x.png the image.
 * "{base}" in a JSON file is replaced by this server's own address, so the JSON's links point back here.
 */
public final class ContentServer {
    private final HttpServer server;

    public ContentServer(File root, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            File file = new File(root, path);
            boolean json = !file.isFile();
            if (json) {
                file = new File(root, path + ".json");
            }
            if (path.contains("..") || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            byte[] body = Files.readAllBytes(file.toPath());
            if (json) {
                body = new String(body, StandardCharsets.UTF_8).replace("{base}", baseUrl()).getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", json ? "application/json" : "image/png");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    /** Starts the server and points the app at it (system property content.base.url). */
    public static ContentServer start() throws IOException {
        File root = new File(System.getProperty("content.dir", "stubs/content"));
        ContentServer s = new ContentServer(root, 0);
        s.server.start();
        System.setProperty("content.base.url", s.baseUrl());
        return s;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
