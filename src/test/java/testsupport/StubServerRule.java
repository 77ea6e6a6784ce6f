package testsupport;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.net.BindException;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.internal.tls.OkHostnameVerifier;

import stubserver.StubServer;

/**
 * Starts the stand-in server (stubs/server) once per JVM and points the JVM's HTTP and HTTPS at it, as the
 * surefire argLine's settings do. Use it in a job test as
 * {@code @ClassRule public static final StubServerRule SERVER = new StubServerRule();}
 * (or call {@link #server()} from a @BeforeClass). When the argLine's proxy port is taken by another JVM,
 * the server takes a free port and the proxy settings follow it.
 */
public class StubServerRule extends ExternalResource {
    private static StubServer server;

    @Override
    protected void before() {
        server();
    }

    public static synchronized StubServer server() {
        if (server != null) return server;
        System.setProperty("javax.net.ssl.trustStore", StubServer.keyStoreFile().getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", StubServer.STORE_PASSWORD);
        // The host's part: Android's default host-name check is OkHttp's; the JVM's default refuses every host.
        HttpsURLConnection.setDefaultHostnameVerifier(OkHostnameVerifier.INSTANCE);
        int port = Integer.getInteger("http.proxyPort", StubServer.DEFAULT_PROXY_PORT);
        try {
            server = StubServer.start(port);
        } catch (BindException taken) {
            try {
                server = StubServer.start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        String p = Integer.toString(server.proxyPort());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", p);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", p);
        return server;
    }
}
