// Stand-in for the outside servers the app calls: the VK API (api.vk.com, VkApi), VK's OAuth
// sign-in (oauth.vk.com/token, OAuth), the update info (/update.json) and the image files
// (/images/{name}), the audio files and the lyrics services (Audio, Lyrics). One HTTPS server on 127.0.0.1 (ephemeral port) with the certificate that
// tools/stub-cert.sh makes at build time; it answers from the data files in stubs/data/. The same
// handler also listens on port 443 of the stubs.fixedAddress property's address, which the tests'
// hosts file gives to the fixed hosts that the app's code names (vk.com, nominatim.openstreetmap.org).
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import org.json.JSONObject;

public final class StubServers {

    /** An HTTP answer. */
    static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply json(int status, Object json) {
            return new Reply(status, "application/json; charset=utf-8",
                    json.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private final HttpsServer server;
    private final HttpsServer fixedHosts;
    private final ExecutorService pool;
    private final Path dataDir;
    private final String host;
    private JSONObject data;
    private VkApi vk;
    private OAuth oauth;

    private StubServers(Path dataDir) throws Exception {
        this.dataDir = dataDir;
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        host = "127.0.0.1:" + server.getAddress().getPort();
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubs");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        fixedHosts = HttpsServer.create(new InetSocketAddress(
                InetAddress.getByName(System.getProperty("stubs.fixedAddress", "127.0.0.1")), 443), 0);
        fixedHosts.setHttpsConfigurator(server.getHttpsConfigurator());
        fixedHosts.setExecutor(pool);
        fixedHosts.createContext("/", this::handle);
    }

    /** Starts the stand-ins with an in-memory copy of dataDir/vk.json ({host} filled in). */
    public static StubServers start(Path dataDir) {
        try {
            StubServers s = new StubServers(dataDir);
            String text = new String(Files.readAllBytes(dataDir.resolve("vk.json")), StandardCharsets.UTF_8);
            s.data = new JSONObject(text.replace("{host}", s.host));
            s.vk = new VkApi(s.data);
            s.oauth = new OAuth(s.data, s.host);
            s.server.start();
            s.fixedHosts.start();
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("stand-ins did not start", e);
        }
    }

    public String apiHost() {
        return host;
    }

    public String oauthHost() {
        return host;
    }

    public String updateUrl() {
        return "https://" + host + "/update.json";
    }

    /** The live state that the handlers read and change; lock it while you use it. */
    public JSONObject data() {
        return data;
    }

    /** The VK API stand-in: add methods through its map. */
    public VkApi vk() {
        return vk;
    }

    public void stop() {
        server.stop(0);
        fixedHosts.stop(0);
        pool.shutdownNow();
    }

    private static SSLContext sslContext() throws Exception {
        Path store = Paths.get(System.getProperty("stubs.keystore", "target/stubs-tls.p12"));
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(store)) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        // the first provider's TLS: under Robolectric that is Conscrypt, which it puts first (the
        // JDK's own TLS then fails, as its EC groups reach Conscrypt's EC parameters)
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            reply = route(ex);
        } catch (RuntimeException e) {
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply route(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        try (InputStream in = ex.getRequestBody()) {
            parseForm(new String(in.readAllBytes(), StandardCharsets.UTF_8), params);
        }
        if (path.startsWith("/method/")) {
            synchronized (data) {
                return Reply.json(200, vk.handle(path.substring("/method/".length()), params));
            }
        }
        if (path.equals("/token")) {
            synchronized (data) {
                return oauth.token(params);
            }
        }
        if (path.equals("/update.json") && data.has("update")) {
            synchronized (data) {
                return Reply.json(200, data.optJSONObject("update"));
            }
        }
        if (path.startsWith("/images/")) {
            String name = path.substring("/images/".length());
            Path file = dataDir.resolve("images").resolve(name);
            if (!name.contains("/") && !name.startsWith(".") && Files.isRegularFile(file)) {
                return new Reply(200, name.endsWith(".png") ? "image/png" : "application/octet-stream",
                        Files.readAllBytes(file));
            }
        }
        if (path.startsWith("/im") && "a_check".equals(params.get("act")) && data.has("longpoll")) {
            return LongPoll.check(data, params);
        }
        if (path.startsWith("/audio-files/") || path.startsWith("/lyrics/") || path.equals("/translate")) {
            synchronized (data) {
                return Audio.route(path, params, data);
            }
        }
        if (path.equals("/dev") || path.startsWith("/dev/")) {
            synchronized (data) {
                return DevPages.page(path, data, vk);
            }
        }
        if (path.equals("/search")) {
            synchronized (data) {
                return Places.search(data, params);
            }
        }
        if (path.equals("/foaf.php")) {
            synchronized (data) {
                return FriendsInfo.foaf(data, params.get("id"));
            }
        }
        if (path.startsWith("/attachments/") && Attachments.file(dataDir, path) != null) {
            return Attachments.file(dataDir, path);
        }
        return new Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Start command: runs the stand-ins on stubs/data (or the given folder) until killed. */
    public static void main(String[] args) throws InterruptedException {
        StubServers s = start(Paths.get(args.length > 0 ? args[0] : "stubs/data"));
        System.out.println("api " + s.apiHost() + "\noauth " + s.oauthHost() + "\nupdate " + s.updateUrl());
        Thread.currentThread().join();
    }
}
