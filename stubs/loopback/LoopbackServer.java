/*
 * Working replacement for the app's download and config servers (the *.example hosts): a file
 * server on loopback that serves, by path, the files of one folder. A request for
 * https://<host>/<path> gets the file stubs/served/<host>/<path> (404 when there is none), with
 * byte ranges for resumed downloads. It listens with HTTPS on port 443, the port of the URLs in
 * the code, on the first free loopback address from 127.0.0.1 up, and writes that address for
 * each host folder into the hosts file the JVM resolves names from (-Djdk.net.hosts.file); its
 * certificate (stubs/loopback/loopback.p12, for *.example) is the JVM's trust store. Both settings
 * are in surefire's argLine in pom.xml.
 */
package loopback;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class LoopbackServer {
    /** The running server, kept in the system properties so that every class loader of the JVM sees the same one. */
    private static final String KEY = "loopback.server";
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");

    private LoopbackServer() {
    }

    /** The folder served, one sub-folder per host. */
    public static File getRoot() {
        return new File(System.getProperty("loopback.served", "stubs/served")).getAbsoluteFile();
    }

    /** Starts the server unless it runs; a restart takes the address it had before when that is free. */
    public static synchronized void start() throws IOException {
        if (System.getProperties().get(KEY) != null) {
            return;
        }
        String last = System.getProperty(KEY + ".address");
        HttpsServer server = null;
        for (int i = 1; server == null; i++) {
            String address = last != null && i == 1 ? last : "127.0.0." + i;
            try {
                server = HttpsServer.create(new InetSocketAddress(address, 443), 16);
            } catch (BindException e) {
                if (i == 254) {
                    throw e;
                }
            }
        }
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        server.createContext("/", LoopbackServer::serve);
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "loopback-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        String address = server.getAddress().getAddress().getHostAddress();
        System.setProperty(KEY + ".address", address);
        writeHosts(address);
        System.getProperties().put(KEY, server);
    }

    /** Stops the server: the hosts stay on its address, where nothing answers any more. */
    public static synchronized void stop() {
        HttpsServer server = (HttpsServer) System.getProperties().remove(KEY);
        if (server != null) {
            server.stop(0);
        }
    }

    private static SSLContext sslContext() throws IOException {
        try {
            char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "loopback").toCharArray();
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(new File(System.getProperty("javax.net.ssl.trustStore",
                    "stubs/loopback/loopback.p12")).toPath())) {
                keyStore.load(in, password);
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /** Each host folder, and localhost, resolve to the server's address. */
    private static void writeHosts(String address) throws IOException {
        String path = System.getProperty("jdk.net.hosts.file");
        if (path == null) {
            return;
        }
        StringBuilder hosts = new StringBuilder(address).append(" localhost\n");
        File[] folders = getRoot().listFiles(File::isDirectory);
        if (folders != null) {
            for (File folder : folders) {
                hosts.append(address).append(' ').append(folder.getName()).append('\n');
            }
        }
        File file = new File(path);
        file.getParentFile().mkdirs();
        // written beside it and moved in whole: a name looked up meanwhile finds the old file, not an empty one
        File written = new File(path + ".new");
        Files.write(written.toPath(), hosts.toString().getBytes(StandardCharsets.UTF_8));
        Files.move(written.toPath(), file.toPath(), StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING);
        file.deleteOnExit();
    }

    private static void serve(HttpExchange exchange) throws IOException {
        try {
            String host = exchange.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "");
            String path = exchange.getRequestURI().getPath();
            File root = new File(getRoot(), host);
            File file = new File(root, path);
            if (host.isEmpty() || path.contains("..") || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            long length = file.length();
            long start = 0;
            long end = length - 1;
            int status = 200;
            String range = exchange.getRequestHeaders().getFirst("Range");
            Matcher matcher = range == null ? null : RANGE.matcher(range.trim());
            if (matcher != null && matcher.matches() && !(matcher.group(1).isEmpty() && matcher.group(2).isEmpty())) {
                if (matcher.group(1).isEmpty()) {
                    start = Math.max(0, length - Long.parseLong(matcher.group(2)));
                } else {
                    start = Long.parseLong(matcher.group(1));
                    if (!matcher.group(2).isEmpty()) {
                        end = Math.min(end, Long.parseLong(matcher.group(2)));
                    }
                }
                if (start >= length || start > end) {
                    exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
                    exchange.sendResponseHeaders(416, -1);
                    return;
                }
                status = 206;
                exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + length);
            }
            exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
            exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
            boolean head = "HEAD".equals(exchange.getRequestMethod());
            exchange.sendResponseHeaders(status, head ? -1 : end - start + 1);
            if (head) {
                return;
            }
            try (RandomAccessFile in = new RandomAccessFile(file, "r"); OutputStream out = exchange.getResponseBody()) {
                in.seek(start);
                byte[] buffer = new byte[8192];
                for (long left = end - start + 1; left > 0; ) {
                    int count = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                    if (count < 0) {
                        break;
                    }
                    out.write(buffer, 0, count);
                    left -= count;
                }
            }
        } finally {
            exchange.close();
        }
    }

    private static String contentType(String name) {
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        switch (extension) {
            case "xml":
                return "text/xml";
            case "json":
                return "application/json";
            case "html":
                return "text/html";
            case "png":
                return "image/png";
            case "jpg":
                return "image/jpeg";
            case "zip":
                return "application/zip";
            default:
                return "application/octet-stream";
        }
    }
}
