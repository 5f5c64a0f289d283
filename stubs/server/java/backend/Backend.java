// Part of the backend stand-in (stubs/server): stands in for the app's PHP-style API server.
// It runs inside the test JVM as an HTTP proxy (every http://*.example URL of the app) and an
// HTTPS proxy (CONNECT backend.example:443, answered with its own certificate); the JVM's proxy
// and trust-store settings point the app at it, so no URL of the app changes.
package backend;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.nio.charset.Charset;
import java.nio.file.FileAlreadyExistsException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The backend stand-in. {@link #start()} once, {@link #reset()} before each test.
 * A POST (or GET) to a path ending {@value #API_PATH} runs the handler of its `code`; any other
 * GET is served from {@link Files} or {@link Pages}.
 */
public final class Backend {
    public static final String API_PATH = "/index.php/Api/Index/Index";
    /** The one host reached over HTTPS. */
    public static final String TLS_HOST = "backend.example";
    /** Host of served files: url(path) = FILE_HOST + path. */
    public static final String FILE_HOST = "http://img.example";
    public static final String KEYSTORE_PATH = "target/backend-keystore.p12";
    public static final String STORE_PASS = "changeit";

    /** Every handler and every reset runs under this lock. */
    public static final Object LOCK = new Object();

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Charset LATIN1 = Charset.forName("ISO-8859-1");
    private static final boolean LOG = Boolean.getBoolean("backend.log");

    private static Backend running;
    private static volatile Map<String, Handler> codes = new HashMap<String, Handler>();

    private final HttpServer http;
    private final ServerSocket https;
    private final File keyStore;
    private final SSLContext serverSsl;
    private final SSLContext clientSsl;
    private final ExecutorService pool;

    // ---- life cycle ----

    /**
     * Starts the stand-in once per class loader (later calls return the running one) and points the
     * JVM's proxy and trust settings at it (again on every call). The first start also seeds the state.
     */
    public static synchronized Backend start() {
        if (running == null) {
            try {
                running = new Backend();
            } catch (Exception e) {
                throw new IllegalStateException("backend stand-in failed to start", e);
            }
            reset();
            System.out.println("[backend] stand-in: http proxy 127.0.0.1:" + running.port()
                    + ", https proxy 127.0.0.1:" + running.httpsPort() + ", key store " + running.keyStore);
        }
        running.applySettings();
        return running;
    }

    /** Reseeds all state: Files, Store, then every domain's register(...) into a fresh code map. */
    public static void reset() {
        synchronized (LOCK) {
            Files.reset();
            Store.reset();
            Map<String, Handler> map = new CodeMap();
            HomeApi.register(map);
            CourseApi.register(map);
            ReviewApi.register(map);
            EditorApi.register(map);
            QuestionApi.register(map);
            TradeApi.register(map);
            AccountApi.register(map);
            PickerApi.register(map);
            OwnerApi.register(map);
            CarApi.register(map);
            codes = map;
        }
    }

    /** "http://img.example" + path: the URL of a served file. */
    public static String url(String path) {
        return FILE_HOST + path;
    }

    /** Port of the plain HTTP proxy (http.proxyPort). */
    public int port() {
        return http.getAddress().getPort();
    }

    /** Port of the HTTPS (CONNECT) proxy (https.proxyPort). */
    public int httpsPort() {
        return https.getLocalPort();
    }

    /** The key store (absolute path) holding the backend.example key; also the trust store. */
    public File keyStore() {
        return keyStore;
    }

    /** The handler registered for a code, or null (for tests that call a handler directly). */
    public static Handler handler(String code) {
        return codes.get(code);
    }

    private Backend() throws Exception {
        System.setProperty("java.awt.headless", "true");
        keyStore = new File(KEYSTORE_PATH).getAbsoluteFile();
        ensureKeyStore(keyStore);
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            ks.load(in, STORE_PASS.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, STORE_PASS.toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);
        serverSsl = sslContext();
        serverSsl.init(kmf.getKeyManagers(), null, null);
        clientSsl = sslContext();
        clientSsl.init(null, tmf.getTrustManagers(), null);

        pool = Executors.newCachedThreadPool(new ThreadFactory() {
            private final AtomicInteger n = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "backend-" + n.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        });

        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 64);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                exchange(ex);
            }
        });
        http.setExecutor(pool);
        http.start();

        https = new ServerSocket(0, 64, loopback);
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        }, "backend-https-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /**
     * The first provider's TLS: SunJSSE in a plain JVM, Conscrypt inside a Robolectric sandbox (there
     * Conscrypt comes first, and SunJSSE's TLS fails to initialise against Conscrypt's EC parameters).
     */
    private static SSLContext sslContext() throws Exception {
        return SSLContext.getInstance("TLS");
    }

    private void applySettings() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(httpsPort()));
        System.setProperty("http.nonProxyHosts", "");
        System.setProperty("javax.net.ssl.trustStore", keyStore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", STORE_PASS);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        // The default SSLContext may have been made before the properties above were set.
        HttpsURLConnection.setDefaultSSLSocketFactory(clientSsl.getSocketFactory());
    }

    /** Generates the key store with keytool unless it exists (into a temporary file, then moved). */
    private static void ensureKeyStore(File f) throws Exception {
        if (f.isFile() && f.length() > 0) {
            return;
        }
        File dir = f.getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs() && !dir.isDirectory()) {
            throw new IOException("cannot make " + dir);
        }
        File tmp = new File(dir, f.getName() + "." + System.nanoTime() + ".tmp");
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        ProcessBuilder pb = new ProcessBuilder(keytool, "-genkeypair", "-alias", "backend", "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "3650", "-dname", "CN=" + TLS_HOST,
                "-ext", "SAN=dns:" + TLS_HOST, "-keystore", tmp.getPath(), "-storetype", "PKCS12",
                "-storepass", STORE_PASS, "-keypass", STORE_PASS);
        pb.redirectErrorStream(true);
        Process p = pb.start();
        String out = new String(readAll(p.getInputStream()), UTF8);
        int rc = p.waitFor();
        if (rc != 0 || !tmp.isFile()) {
            tmp.delete();
            throw new IOException("keytool failed (" + rc + "): " + out);
        }
        try {
            java.nio.file.Files.move(tmp.toPath(), f.toPath());
        } catch (FileAlreadyExistsException e) {
            tmp.delete(); // another JVM made it first: use that one
        }
    }

    // ---- dispatching ----

    /** What goes back: status, content type, body. */
    static final class Answer {
        final int status;
        final String type;
        final byte[] data;

        Answer(int status, String type, byte[] data) {
            this.status = status;
            this.type = type;
            this.data = data;
        }
    }

    /** Answers one request, whichever proxy it came through. */
    static Answer serve(String method, String host, String path, String query, String contentType, byte[] body) {
        if (path.endsWith(API_PATH)) {
            Req req = Req.parse(host, path, query, contentType, body);
            Reply reply = call(req);
            return new Answer(200, "application/json; charset=utf-8", reply.toString().getBytes(UTF8));
        }
        if ("GET".equals(method) || "HEAD".equals(method)) {
            byte[] file = Files.get(path);
            if (file != null) {
                return new Answer(200, Files.contentType(path), file);
            }
            String page = Pages.get(path, query);
            if (page != null) {
                return new Answer(200, "text/html; charset=utf-8", page.getBytes(UTF8));
            }
        }
        System.err.println("[backend] 404 " + method + " " + host + path);
        return new Answer(404, "text/plain; charset=utf-8", ("Not found: " + path).getBytes(UTF8));
    }

    /** Runs the handler of req.code under LOCK; an unknown code or a throwing handler gives resCode 0. */
    static Reply call(Req req) {
        Reply reply;
        synchronized (LOCK) {
            Handler h = codes.get(req.code);
            if (h == null) {
                System.err.println("[backend] unknown code: " + req);
                reply = Reply.fail("未知接口 " + req.code);
            } else {
                try {
                    reply = h.handle(req);
                    if (reply == null) {
                        reply = Reply.fail("接口 " + req.code + " 没有返回");
                    }
                } catch (Exception e) {
                    System.err.println("[backend] code " + req.code + " threw: " + req);
                    e.printStackTrace();
                    reply = Reply.fail(e.getMessage() == null ? e.toString() : e.getMessage());
                }
            }
        }
        if (LOG) {
            System.out.println("[backend] " + req + " -> " + reply);
        }
        return reply;
    }

    // ---- plain HTTP proxy ----

    private static void exchange(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            Headers h = ex.getRequestHeaders();
            String host = uri.getHost() != null ? uri.getHost() : hostOnly(h.getFirst("Host"));
            byte[] body = readAll(ex.getRequestBody());
            String path = uri.getPath() == null ? "/" : uri.getPath();
            Answer a = serve(ex.getRequestMethod(), host, path, uri.getRawQuery(), h.getFirst("Content-Type"), body);
            ex.getResponseHeaders().set("Content-Type", a.type);
            ex.getResponseHeaders().set("Cache-Control", "no-cache");
            if ("HEAD".equals(ex.getRequestMethod()) || a.data.length == 0) {
                ex.sendResponseHeaders(a.status, -1);
            } else {
                ex.sendResponseHeaders(a.status, a.data.length);
                OutputStream out = ex.getResponseBody();
                out.write(a.data);
                out.flush();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            throw e;
        } finally {
            ex.close();
        }
    }

    // ---- HTTPS (CONNECT) proxy ----

    private void acceptLoop() {
        while (!https.isClosed()) {
            try {
                final Socket s = https.accept();
                pool.execute(new Runnable() {
                    @Override
                    public void run() {
                        tunnel(s);
                    }
                });
            } catch (IOException e) {
                if (!https.isClosed()) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void tunnel(Socket raw) {
        try {
            raw.setSoTimeout(120000);
            InputStream in = raw.getInputStream();
            OutputStream out = raw.getOutputStream();
            String[] head = readHead(in);
            if (head == null) {
                return;
            }
            String[] line = head[0].split(" ");
            if (line.length < 2 || !"CONNECT".equalsIgnoreCase(line[0])) {
                out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"
                        .getBytes(LATIN1));
                out.flush();
                return;
            }
            String target = line[1];
            int colon = target.lastIndexOf(':');
            String host = colon < 0 ? target : target.substring(0, colon);
            int port = colon < 0 ? 443 : Integer.parseInt(target.substring(colon + 1));
            if (!TLS_HOST.equalsIgnoreCase(host)) {
                System.err.println("[backend] CONNECT to a host it does not serve: " + target);
                out.write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"
                        .getBytes(LATIN1));
                out.flush();
                return;
            }
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(LATIN1));
            out.flush();
            SSLSocket ssl = (SSLSocket) serverSsl.getSocketFactory().createSocket(raw, host, port, true);
            ssl.setUseClientMode(false);
            ssl.startHandshake();
            httpLoop(new BufferedInputStream(ssl.getInputStream()), ssl.getOutputStream(), host);
        } catch (SocketTimeoutException | SocketException e) {
            // idle keep-alive connection timed out or was dropped by the client
        } catch (IOException e) {
            if (!"Remote host terminated the handshake".equals(e.getMessage())) {
                System.err.println("[backend] https: " + e);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                raw.close();
            } catch (IOException ignored) {
                // closing anyway
            }
        }
    }

    /** Plain HTTP/1.1 requests inside the tunnel, one after another until EOF. */
    private static void httpLoop(InputStream in, OutputStream out, String tunnelHost) throws IOException {
        while (true) {
            String[] head = readHead(in);
            if (head == null) {
                return;
            }
            String[] line = head[0].split(" ");
            if (line.length < 2) {
                return;
            }
            String method = line[0].toUpperCase(Locale.ROOT);
            String version = line.length > 2 ? line[2] : "HTTP/1.0";
            Map<String, String> headers = new HashMap<String, String>();
            for (int i = 1; i < head.length; i++) {
                int c = head[i].indexOf(':');
                if (c > 0) {
                    headers.put(head[i].substring(0, c).trim().toLowerCase(Locale.ROOT), head[i].substring(c + 1).trim());
                }
            }
            if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
                out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(LATIN1));
                out.flush();
            }
            byte[] body;
            if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
                body = readChunked(in);
            } else if (headers.containsKey("content-length")) {
                body = readFully(in, Integer.parseInt(headers.get("content-length").trim()));
            } else {
                body = new byte[0];
            }

            String target = line[1];
            String host = headers.containsKey("host") ? hostOnly(headers.get("host")) : tunnelHost;
            String path = target;
            String query = null;
            try {
                URI uri = target.startsWith("/") ? new URI("https://" + tunnelHost + target) : new URI(target);
                if (uri.getHost() != null && !target.startsWith("/")) {
                    host = uri.getHost();
                }
                path = uri.getPath();
                query = uri.getRawQuery();
            } catch (Exception e) {
                int q = target.indexOf('?');
                if (q >= 0) {
                    path = target.substring(0, q);
                    query = target.substring(q + 1);
                }
            }

            Answer a = serve(method, host, path, query, headers.get("content-type"), body);
            String conn = headers.get("connection");
            boolean close = "close".equalsIgnoreCase(conn)
                    || ("HTTP/1.0".equals(version) && !"keep-alive".equalsIgnoreCase(conn));
            boolean head0 = "HEAD".equals(method);
            StringBuilder resp = new StringBuilder();
            resp.append("HTTP/1.1 ").append(a.status).append(a.status == 200 ? " OK" : a.status == 404 ? " Not Found" : " Error")
                    .append("\r\nContent-Type: ").append(a.type)
                    .append("\r\nContent-Length: ").append(a.data.length)
                    .append("\r\nCache-Control: no-cache")
                    .append("\r\nConnection: ").append(close ? "close" : "keep-alive")
                    .append("\r\n\r\n");
            out.write(resp.toString().getBytes(LATIN1));
            if (!head0) {
                out.write(a.data);
            }
            out.flush();
            if (close) {
                return;
            }
        }
    }

    // ---- stream helpers ----

    /** Reads a request head up to the blank line; returns its lines, or null at EOF before any byte. */
    private static String[] readHead(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        boolean done = false;
        int b;
        while (!done && (b = in.read()) >= 0) {
            buf.write(b);
            if (buf.size() > 65536) {
                throw new IOException("request head too long");
            }
            if (b == '\n') {
                byte[] d = buf.toByteArray();
                int n = d.length;
                if (n == 1 || (n == 2 && d[0] == '\r')) {
                    buf.reset(); // an empty line before a request
                } else {
                    done = (n >= 4 && d[n - 4] == '\r' && d[n - 3] == '\n' && d[n - 2] == '\r')
                            || d[n - 2] == '\n';
                }
            }
        }
        if (buf.size() == 0) {
            return null;
        }
        if (!done) {
            throw new IOException("connection closed inside a request head");
        }
        String text = new String(buf.toByteArray(), LATIN1).trim();
        return text.split("\r?\n");
    }

    private static byte[] readChunked(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while (true) {
            String sizeLine = readLine(in);
            if (sizeLine == null) {
                throw new IOException("connection closed inside a chunked body");
            }
            int semi = sizeLine.indexOf(';');
            int size = Integer.parseInt((semi < 0 ? sizeLine : sizeLine.substring(0, semi)).trim(), 16);
            if (size == 0) {
                String trailer;
                while ((trailer = readLine(in)) != null && !trailer.isEmpty()) {
                    // skip trailers
                }
                return out.toByteArray();
            }
            out.write(readFully(in, size));
            readLine(in);
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) >= 0 && b != '\n') {
            if (b != '\r') {
                buf.write(b);
            }
        }
        if (b < 0 && buf.size() == 0) {
            return null;
        }
        return new String(buf.toByteArray(), LATIN1);
    }

    private static byte[] readFully(InputStream in, int n) throws IOException {
        byte[] data = new byte[n];
        int off = 0;
        while (off < n) {
            int r = in.read(data, off, n - off);
            if (r < 0) {
                throw new IOException("connection closed after " + off + " of " + n + " body bytes");
            }
            off += r;
        }
        return data;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        int r;
        while ((r = in.read(b)) >= 0) {
            out.write(b, 0, r);
        }
        return out.toByteArray();
    }

    private static String hostOnly(String hostHeader) {
        if (hostHeader == null) {
            return "";
        }
        String h = hostHeader.trim();
        if (h.startsWith("[")) {
            int end = h.indexOf(']');
            return end < 0 ? h : h.substring(0, end + 1);
        }
        int c = h.indexOf(':');
        return c < 0 ? h : h.substring(0, c);
    }

    /** The code map: warns when a code is put twice (two domains claiming one code). */
    private static final class CodeMap extends HashMap<String, Handler> {
        private static final long serialVersionUID = 1L;

        @Override
        public Handler put(String code, Handler h) {
            Handler old = super.put(code, h);
            if (old != null) {
                System.err.println("[backend] code " + code + " registered twice; the later one wins");
            }
            return old;
        }
    }
}
