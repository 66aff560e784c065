// Replacement for the promo-feed server that the app reads its feeds from (the address the code names):
// an HTTP file server on 127.0.0.1 serving stubs/promofeed/files, the three feeds and their pictures.
// The feeds name their pictures under {server}, which is served as this server's own address.
// Point the app at it with the system property haircolor.server.
package promofeed;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class PromoFeedServer {
    /** Starts the server on a free port of 127.0.0.1 and returns its address, such as http://127.0.0.1:40123. */
    public static String start() throws IOException {
        final Path root = Paths.get("stubs/promofeed/files").toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final String address = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", exchange -> {
            Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            if (!file.startsWith(root) || !Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            byte[] body = Files.readAllBytes(file);
            if (file.toString().endsWith(".xml")) {
                body = new String(body, StandardCharsets.UTF_8).replace("{server}", address).getBytes(StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.setExecutor(null);
        server.start();
        return address;
    }
}
