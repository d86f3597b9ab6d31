// Part of the local stand-in server for the app's remote hosts.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Answers, on 127.0.0.1 ports 80, 443 (TLS) and 8099, for every host named in stubs/hosts.
 * A request goes to the first family in {@link #APIS} that answers for its host and takes its
 * path, else to the media fallback ({@link Media}), else gets 404.
 *
 * <p>Files: {@code <stub.dir>/server.p12} (key and trusted certificate, password "changeit"),
 * where the system property {@code stub.dir} defaults to "stubs" relative to the working
 * directory. Make the keystore again with {@code stubs/server/make-keystore.sh} after adding
 * an https host to stubs/hosts.
 */
public final class StubServer {

    /** The endpoint families, one line each. */
    static final List<Api> APIS = Arrays.asList(new Api[]{
            new ConfigApi(),
            new CmsApi(),
            new MeizuApi(),
            new AdeskApi(),
            new Wp360Api(),
            new AdeskAvatarAlbumSearchApi(),
            new VideoApi(),
            new BeautyApi(),
            new ContentApi(),
            new ImageSearchApi(),
    });

    public static final int[] HTTP_PORTS = {80, 8099};
    public static final int HTTPS_PORT = 443;
    public static final String PASSWORD = "changeit";

    /**
     * Set once the server runs in this JVM. A system property because Robolectric loads test
     * classes (this one too) once per sandbox class loader, so a static field is not JVM-wide.
     */
    private static final String RUNNING = "stubserver.running";

    private StubServer() {
    }

    /**
     * Starts the server once per JVM; later calls return at once. Throws if a port is held by
     * another process or the keystore is missing.
     */
    public static void start() {
        synchronized (lock()) {
            if (System.getProperty(RUNNING) != null) return;
            File dir = new File(System.getProperty("stub.dir", "stubs"));
            File p12 = new File(dir, "server.p12");
            if (!p12.isFile()) {
                throw new IllegalStateException("stand-in server: no keystore at " + p12.getAbsolutePath()
                        + " (set -Dstub.dir or run from the project directory)");
            }
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stubserver");
                t.setDaemon(true);
                return t;
            });
            HttpHandler handler = StubServer::dispatch;
            List<HttpServer> started = new ArrayList<>();
            int port = 0;
            try {
                SSLContext ssl = sslContext(p12);
                for (int p : HTTP_PORTS) {
                    port = p;
                    started.add(HttpServer.create(address(p), 50));
                }
                port = HTTPS_PORT;
                HttpsServer tls = HttpsServer.create(address(HTTPS_PORT), 50);
                tls.setHttpsConfigurator(new HttpsConfigurator(ssl));
                started.add(tls);
                for (HttpServer s : started) {
                    s.createContext("/", handler);
                    s.setExecutor(pool);
                }
                // Each server's dispatcher thread takes the daemon flag of the thread that starts
                // it; starting them from a daemon thread lets a JVM end while the server runs.
                Thread starter = new Thread(() -> {
                    for (HttpServer s : started) s.start();
                }, "stubserver-start");
                starter.setDaemon(true);
                starter.start();
                starter.join();
            } catch (Exception e) {
                for (HttpServer s : started) s.stop(0);
                pool.shutdownNow();
                String why = e instanceof BindException
                        ? "port " + port + " on 127.0.0.1 is already in use by another process"
                        : "could not start";
                throw new IllegalStateException("stand-in server: " + why + ": " + e, e);
            }
            System.setProperty(RUNNING, "127.0.0.1:80,443,8099");
        }
    }

    /** Starts the server and blocks, for trying it by hand. */
    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("stand-in server on 127.0.0.1 ports 80, 443, 8099 (stub.dir="
                + System.getProperty("stub.dir", "stubs") + "); Ctrl-C stops it");
        Thread.currentThread().join();
    }

    private static Object lock() {
        Object lock = System.getProperties().get("stubserver.lock");
        if (lock == null) {
            synchronized (System.getProperties()) {
                lock = System.getProperties().get("stubserver.lock");
                if (lock == null) {
                    lock = new Object();
                    System.getProperties().put("stubserver.lock", lock);
                }
            }
        }
        return lock;
    }

    private static InetSocketAddress address(int port) throws IOException {
        return new InetSocketAddress(InetAddress.getByAddress(new byte[]{127, 0, 0, 1}), port);
    }

    private static SSLContext sslContext(File p12) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(p12)) {
            ks.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private static void dispatch(HttpExchange ex) throws IOException {
        Req req = null;
        try {
            req = new Req(ex, ex instanceof com.sun.net.httpserver.HttpsExchange);
            boolean done = false;
            for (Api api : APIS) {
                if (api.answers(req.host) && api.handle(req)) {
                    done = true;
                    break;
                }
            }
            if (!done && !Media.handle(req)) req.notFound();
        } catch (Throwable t) {
            t.printStackTrace();
            if (req == null || req.status() == 0) {
                byte[] msg = ("500 stand-in server error: " + t + "\n").getBytes(StandardCharsets.UTF_8);
                try {
                    ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
                    ex.sendResponseHeaders(500, msg.length);
                    ex.getResponseBody().write(msg);
                } catch (IOException ignored) {
                }
            }
        } finally {
            if (Boolean.getBoolean("stub.log")) {
                System.err.println("stubserver " + ex.getRequestMethod() + " " + (req == null ? "?" : req.base())
                        + ex.getRequestURI() + " -> " + (req == null ? 500 : req.status()));
            }
            ex.close();
        }
    }
}
