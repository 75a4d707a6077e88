package com.evnenor;

import android.os.Looper;

import com.evnenor.server.StubServer;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the server stand-in for the tests and waits for the app's replies to arrive. */
public final class AppTestSupport {
    private static StubServer server;

    /** Starts the stand-in once and points Config at it; call before any app class loads Config. */
    public static synchronized void startServer() {
        if (server == null) {
            try {
                server = StubServer.start(0);
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
            System.setProperty("evnenor.server", "http://127.0.0.1:" + server.port());
        }
    }

    /** The start: the stand-in, the splash (key, airport lists), then the MainActivity it opens. */
    public static MainActivity startMain() {
        startServer();
        Robolectric.buildActivity(Activity_Splash.class).setup();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        waitUntil(() -> app.peekNextStartedActivity() != null);
        return Robolectric.buildActivity(MainActivity.class, app.getNextStartedActivity()).setup().get();
    }

    /** The running stand-in, to see what the app sent it. */
    public static StubServer server() { return server; }

    /** Runs the main looper until cond holds, for at most 20 seconds. */
    public static void waitUntil(Callable<Boolean> cond) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (cond.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }

    /**
     * Runs r with the app's calls going through a proxy on this machine that answers each with
     * this page and HTTP status, or, for null, through a closed port: the network fails.
     */
    public static void viaProxy(int status, String page, Runnable r) throws IOException {
        HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        proxy.createContext("/", ex -> {
            ex.getRequestBody().readAllBytes();
            byte[] b = page.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(status, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        InetSocketAddress at = proxy.getAddress();
        proxy.start();
        if (page == null) proxy.stop(0);
        ProxySelector old = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override public List<Proxy> select(URI uri) { return List.of(new Proxy(Proxy.Type.HTTP, at)); }
            @Override public void connectFailed(URI uri, SocketAddress sa, IOException e) { }
        });
        try {
            r.run();
        } finally {
            ProxySelector.setDefault(old);
            if (page != null) proxy.stop(0);
        }
    }
}
