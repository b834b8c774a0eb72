/*
 * Stand-in for the app's configuration server, which can't be reached from here: a static file
 * server on localhost:8089 over the files in stubs/server (configuration.json, channels.json,
 * the logos and the .m3u8 playlist). A test may serve its own body at a path in their place.
 */
package stubs.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StubServer {

    public static final int PORT = 8089;
    private static final Path ROOT = Paths.get("stubs", "server");
    private static final Map<String, byte[]> served = new ConcurrentHashMap<>();
    private static HttpServer server;

    private StubServer() {
    }

    /** Starts the server once; later calls find it running. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = served.get(path);
            Path file = ROOT.resolve(path.substring(1)).normalize();
            if (body == null && file.startsWith(ROOT) && Files.isRegularFile(file)) {
                body = Files.readAllBytes(file);
            }
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
    }

    /** Serves body at path in place of the file there, until reset. */
    public static void serve(String path, String body) {
        served.put(path, body.getBytes(StandardCharsets.UTF_8));
    }

    /** Serves the files again. */
    public static void reset() {
        served.clear();
    }

    /** The text of a file in stubs/server. */
    public static String file(String name) throws IOException {
        return new String(Files.readAllBytes(ROOT.resolve(name)), StandardCharsets.UTF_8);
    }
}
