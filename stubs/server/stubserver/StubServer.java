// Stand-in for the app's own server (which can't be had): routes on path alone, plus an HTTP proxy that points every host at it.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Logger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Three listeners on 127.0.0.1: plain HTTP, HTTPS (certificate for the app's hosts) and an HTTP proxy.
 * The proxy hands absolute-form requests to the HTTP listener and tunnels CONNECT to the HTTPS one,
 * so the JVM settings http(s).proxyHost/proxyPort send every host the app names here.
 */
public class StubServer {
    public static final Logger LOG = Logger.getLogger("stubserver");
    public static final int DEFAULT_PROXY_PORT = 18480;
    public static final String STORE_PASSWORD = "changeit";
    /** Hosts the app's code names; the certificate covers these and, through wildcards, others. */
    static final String[] HOSTS = {"*.example", "*.culture.example", "*.portal.example", "*.culture-portal.example",
            "*.mainportal.example", "*.service.example", "*.venue-portal.example", "*.culture-site.example",
            "*.cultural-app.example", "*.app.example", "*.culture-orders.example", "*.culture-service.example",
            "*.culture-app.example", "*.venues.example", "*.payshop.example", "*.partnerportal.example",
            "culture.example", "api.example", "app.example", "portal.example", "culture-portal.example",
            "culture-app.example", "culture-api.example", "club-portal.example", "app-server.example", "oss.example",
            "static.example", "assets.example", "agreements.example", "encyclopedia.example", "geo.example"};
    private static volatile StubServer running;

    public final Store store;
    private final HttpServer http;
    private final HttpsServer https;
    private final ServerSocket proxy;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stubserver");
        t.setDaemon(true);
        return t;
    });

    private StubServer(int proxyPort, File keyStore) throws Exception {
        InetAddress lo = InetAddress.getLoopbackAddress();
        proxy = new ServerSocket(proxyPort, 50, lo);
        store = Store.load();
        Routes routes = new Routes(store);
        http = HttpServer.create(new InetSocketAddress(lo, 0), 50);
        https = HttpsServer.create(new InetSocketAddress(lo, 0), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext(keyStore)));
        for (HttpServer s : new HttpServer[]{http, https}) {
            s.createContext("/", ex -> serve(routes, ex));
            s.setExecutor(pool);
        }
        http.start();
        https.start();
        pool.execute(this::acceptProxy);
        LOG.info("stub server: proxy 127.0.0.1:" + proxy.getLocalPort() + ", http " + http.getAddress().getPort()
                + ", https " + https.getAddress().getPort() + ", trust store " + keyStore);
    }

    /** Starts the server once per JVM (proxy on the port of -Dhttp.proxyPort, else 18480) and returns it. */
    public static synchronized StubServer start() {
        if (running == null) {
            try {
                running = new StubServer(Integer.parseInt(System.getProperty("http.proxyPort", "" + DEFAULT_PROXY_PORT)),
                        keyStoreFile());
            } catch (Exception e) {
                throw new IllegalStateException("stub server did not start", e);
            }
        }
        return running;
    }

    /** Starts a server with its proxy on the given port (0 = any free one). */
    public static StubServer start(int proxyPort) throws Exception {
        return new StubServer(proxyPort, keyStoreFile());
    }

    /** The code the server made for an SMS to this mobile number (it sends none), or null. */
    public String smsCode(String mobile) {
        return store.smsCodes.get(mobile);
    }

    public int proxyPort() {
        return proxy.getLocalPort();
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public synchronized void stop() {
        try {
            proxy.close();
        } catch (IOException ignored) {
        }
        http.stop(0);
        https.stop(0);
        pool.shutdownNow();
        synchronized (StubServer.class) {
            if (running == this) running = null;
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PROXY_PORT;
        StubServer s = start(port);
        System.out.println("stub server running; proxy 127.0.0.1:" + s.proxyPort() + " (plain http also on 127.0.0.1:"
                + s.httpPort() + "); trust store " + keyStoreFile());
        Thread.currentThread().join();
    }

    private static void serve(Routes routes, HttpExchange ex) throws IOException {
        byte[] out;
        String type = "application/json;charset=UTF-8";
        int code = 200;
        try {
            Req req = new Req(ex);
            Object answer = routes.handle(req);
            if (answer == null) {
                code = 404;
                out = ("{\"status\":\"404\",\"msg\":\"no such path: " + req.path + "\"}").getBytes(StandardCharsets.UTF_8);
            } else if (answer instanceof byte[]) {
                out = (byte[]) answer;
                type = "application/octet-stream";
            } else {
                String s = answer.toString();
                if (s.startsWith("<")) type = "text/html;charset=UTF-8";
                out = s.getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            LOG.warning("stub server: " + ex.getRequestURI() + ": " + e);
            code = 500;
            out = ("{\"status\":\"500\",\"msg\":\"" + String.valueOf(e.getMessage()).replace("\"", "'") + "\"}")
                    .getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    // ---- the proxy ----

    private void acceptProxy() {
        while (!proxy.isClosed()) {
            try {
                Socket client = proxy.accept();
                pool.execute(() -> proxyOne(client));
            } catch (IOException e) {
                if (!proxy.isClosed()) LOG.warning("stub proxy: " + e);
            }
        }
    }

    private void proxyOne(Socket client) {
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            byte[] head = readHead(in);
            if (head == null) return;
            String first = new String(head, 0, indexOf(head, (byte) '\r'), StandardCharsets.ISO_8859_1);
            boolean connect = first.regionMatches(true, 0, "CONNECT ", 0, 8);
            // Every CONNECT is tunnelled to the one HTTPS listener and every other request goes to
            // the HTTP listener, unlike a real proxy: the host and port in the request line are
            // never used.
            int port = connect ? https.getAddress().getPort() : http.getAddress().getPort();
            try (Socket up = new Socket(InetAddress.getLoopbackAddress(), port)) {
                if (connect) {
                    c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    c.getOutputStream().flush();
                } else {
                    up.getOutputStream().write(head); // absolute-form: the HTTP listener routes on its path
                }
                pool.execute(() -> pipe(up, c));
                pipe(c, up);
            }
        } catch (IOException ignored) {
        }
    }

    private static void pipe(Socket from, Socket to) {
        byte[] buf = new byte[16384];
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException ignored) {
        }
    }

    private static byte[] readHead(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        int state = 0;
        for (int c; (c = in.read()) >= 0; ) {
            b.write(c);
            state = (c == '\r' && (state == 0 || state == 2)) || (c == '\n' && (state == 1 || state == 3)) ? state + 1 : 0;
            if (state == 4) return b.toByteArray();
        }
        return null;
    }

    private static int indexOf(byte[] a, byte x) {
        for (int i = 0; i < a.length; i++) if (a[i] == x) return i;
        return a.length;
    }

    // ---- TLS ----

    /** The key store holding the server's certificate; also the trust store the app's JVM is given. */
    public static File keyStoreFile() {
        String p = System.getProperty("javax.net.ssl.trustStore");
        return p != null && !p.isEmpty() ? new File(p)
                : new File(System.getProperty("java.io.tmpdir"), "stubserver-tls/stubserver.p12");
    }

    /** Makes the key store with the JDK's keytool when it is missing (or its certificate misses a host). */
    static synchronized void ensureKeyStore(File file) throws Exception {
        if (file.isFile()) return;
        File dir = file.getAbsoluteFile().getParentFile();
        dir.mkdirs();
        File tmp = File.createTempFile("stub", ".p12", dir);
        tmp.delete();
        // keytool makes a self-signed certificate, so clients accept it only when this key store
        // is their trust store. The certificate names the listed IPs, localhost and each HOSTS
        // entry.
        StringBuilder san = new StringBuilder("SAN=IP:127.0.0.1,IP:203.0.113.10,IP:203.0.113.1,DNS:localhost");
        for (String h : HOSTS) san.append(",DNS:").append(h);
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "stubserver", "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "3650", "-dname", "CN=stubserver", "-ext", san.toString(), "-ext", "BC:c=ca:true",
                "-storetype", "PKCS12", "-keystore", tmp.getPath(), "-storepass", STORE_PASSWORD,
                "-keypass", STORE_PASSWORD).redirectErrorStream(true).start();
        String log = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IOException("keytool failed: " + log);
        try {
            Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) { // another JVM made it first
            tmp.delete();
            if (!file.isFile()) throw e;
        }
    }

    private static SSLContext sslContext(File file) throws Exception {
        ensureKeyStore(file);
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            ks.load(in, STORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(ks, STORE_PASSWORD.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }
}
