/*
 * Serves the test folder over HTTP with the JDK HttpServer, bound to loopback port 0 so the system
 * picks a free port. One handler at / maps the request path onto the root folder. zip writes the
 * packages that the tests then fetch through url.
 */
package unnamed;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Serves the files of a folder over HTTP on a free loopback port (404 for a missing file). */
class FileServer {
    private final HttpServer server;

    FileServer(final File root) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // A path like /intro.zip resolves under root; a regular file gets 200 and its bytes,
            // anything else 404 with length -1 (no body) and an empty write.
            File f = new File(root, exchange.getRequestURI().getPath());
            byte[] body = f.isFile() ? Files.readAllBytes(f.toPath()) : new byte[0];
            exchange.sendResponseHeaders(f.isFile() ? 200 : 404, f.isFile() ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + path;
    }

    /** Writes a zip of the given entries: name, text, name, text, ... */
    static void zip(File file, String... entries) throws IOException {
        // Entries alternate name and text; an odd count throws ArrayIndexOutOfBoundsException on
        // the last name.
        file.getParentFile().mkdirs();
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(file))) {
            for (int i = 0; i < entries.length; i += 2) {
                z.putNextEntry(new ZipEntry(entries[i]));
                z.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
                z.closeEntry();
            }
        }
    }

    void stop() {
        // A delay of 0 stops at once without waiting for open exchanges.
        server.stop(0);
    }
}
