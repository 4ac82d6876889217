// Stand-in for the app's timetable/push server: serves each city's database as a zip of
// <dataDir>/<key>/ and takes push-token registrations, on 127.0.0.1 only. JDK only.
// Run: java stubs/server/DatabaseServer.java [dataDir] [port]   (defaults: stubs/data 8642)
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class DatabaseServer {

    private static final String DATABASE = "/api/client/database/";
    private static final String REGISTER = "/api/client/register";
    private static final DateTimeFormatter HTTP_DATE =
            DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US).withZone(ZoneOffset.UTC);

    private final File dataDir;
    private final int port;
    private final List<String> tokens = new ArrayList<>();
    private HttpServer server;

    public DatabaseServer(File dataDir, int port) {
        this.dataDir = dataDir;
        this.port = port;
    }

    public void start() {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public List<String> getTokens() {
        synchronized (tokens) {
            return new ArrayList<>(tokens);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            if ("GET".equals(method) && path.startsWith(DATABASE)) {
                database(exchange, path.substring(DATABASE.length()));
            } else if ("POST".equals(method) && path.equals(REGISTER)) {
                register(exchange);
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
        } finally {
            exchange.close();
        }
    }

    private void database(HttpExchange exchange, String key) throws IOException {
        Path folder = new File(dataDir, key).toPath();
        if (key.isEmpty() || !Files.isDirectory(folder)) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        List<Path> files;
        try (Stream<Path> walk = Files.walk(folder)) {
            files = walk.filter(Files::isRegularFile).sorted().toList();
        }
        long lastModified = 0;
        for (Path file : files) {
            lastModified = Math.max(lastModified, Files.getLastModifiedTime(file).toMillis() / 1000);
        }
        exchange.getResponseHeaders().set("Last-Modified", HTTP_DATE.format(Instant.ofEpochSecond(lastModified)));

        String since = exchange.getRequestHeaders().getFirst("If-Modified-Since");
        if (since != null) {
            try {
                long sinceSeconds = ZonedDateTime.parse(since, DateTimeFormatter.RFC_1123_DATE_TIME).toEpochSecond();
                if (sinceSeconds >= lastModified) {
                    exchange.sendResponseHeaders(304, -1);
                    return;
                }
            } catch (DateTimeParseException e) {
                // An unreadable date is ignored: the whole database is sent.
            }
        }

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Path file : files) {
                ZipEntry entry = new ZipEntry(folder.relativize(file).toString().replace(File.separatorChar, '/'));
                entry.setTime(Files.getLastModifiedTime(file).toMillis());
                zip.putNextEntry(entry);
                Files.copy(file, zip);
                zip.closeEntry();
            }
        }
        exchange.getResponseHeaders().set("Content-Type", "application/zip");
        exchange.sendResponseHeaders(200, bytes.size());
        try (OutputStream out = exchange.getResponseBody()) {
            bytes.writeTo(out);
        }
    }

    private void register(HttpExchange exchange) throws IOException {
        String token = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        synchronized (tokens) {
            tokens.add(token);
        }
        System.out.println("registered token: " + token);
        exchange.sendResponseHeaders(200, -1);
    }

    public static void main(String[] args) {
        File dataDir = new File(args.length > 0 ? args[0] : "stubs/data");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8642;
        new DatabaseServer(dataDir, port).start();
        System.out.println("Listening on http://127.0.0.1:" + port + "/api/client (data: "
                + dataDir.getAbsolutePath() + ")");
    }
}
