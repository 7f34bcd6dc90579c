// Stand-in for the school's exam-notice websocket server (ApiConsts.WEBSOCKET_URL): accepts the
// app's "open" login and pushes a WebSockentEnity_Exam exam notice when told to.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Only a connection whose JSON message has cmd open and a non-empty accessToken joins the
 * logged-in map. A close command or the socket closing removes it, and text that is not JSON or
 * has any other cmd is logged and ignored. start blocks until onStart releases the latch, for up
 * to ten seconds. pushExamNotice sends one JSON text with cmd exam and data holding the tip to
 * each logged-in connection and returns how many it sent.
 */
public class NoticeSocketServer extends WebSocketServer {

    /** Connections that sent "open" with a token, and that token. */
    private final Map<WebSocket, String> mLoggedIn = new ConcurrentHashMap<>();
    private final CountDownLatch mStarted = new CountDownLatch(1);

    private NoticeSocketServer(int port) {
        super(new InetSocketAddress("127.0.0.1", port));
        setReuseAddr(true);
    }

    /** Starts on 127.0.0.1; port 0 picks a free port. Returns once listening. */
    public static NoticeSocketServer start(int port) throws InterruptedException {
        NoticeSocketServer server = new NoticeSocketServer(port);
        server.start();
        if (!server.mStarted.await(10, TimeUnit.SECONDS)) {
            throw new IllegalStateException("websocket stand-in did not start");
        }
        return server;
    }

    public int port() {
        return getPort();
    }

    @Override
    public void stop() {
        try {
            super.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Sends an exam notice to every logged-in connection; returns how many got it. */
    public int pushExamNotice(String tip) {
        JsonObject data = new JsonObject();
        data.addProperty("tip", tip);
        JsonObject msg = new JsonObject();
        msg.addProperty("cmd", "exam");
        msg.add("data", data);
        int sent = 0;
        for (WebSocket conn : mLoggedIn.keySet()) {
            conn.send(msg.toString());
            sent++;
        }
        log("pushed exam notice to " + sent + " client(s): " + tip);
        return sent;
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        log("client connected " + conn.getRemoteSocketAddress());
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        mLoggedIn.remove(conn);
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        JsonObject msg;
        try {
            msg = new Gson().fromJson(message, JsonObject.class);
        } catch (JsonSyntaxException e) {
            log("ignored: " + message);
            return;
        }
        String cmd = msg != null && msg.has("cmd") ? msg.get("cmd").getAsString() : "";
        String token = msg != null && msg.has("accessToken") && !msg.get("accessToken").isJsonNull()
                ? msg.get("accessToken").getAsString() : "";
        if ("open".equals(cmd) && !token.isEmpty()) {
            mLoggedIn.put(conn, token);
            log("open: logged in with token " + token);
        } else if ("close".equals(cmd)) {
            mLoggedIn.remove(conn);
            log("close: logged out");
        } else {
            log("ignored: " + message);
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        log("error: " + ex);
    }

    @Override
    public void onStart() {
        mStarted.countDown();
    }

    private static void log(String text) {
        System.out.println("[NoticeSocketServer] " + text);
    }

    /** Args: [port] (default 0). Each line typed on stdin is pushed as an exam notice tip. */
    public static void main(String[] args) throws Exception {
        NoticeSocketServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        log("listening on ws://127.0.0.1:" + server.port() + " (type a line to push an exam notice)");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while ((line = in.readLine()) != null) {
            server.pushExamNotice(line);
        }
        log("stdin closed; still serving until killed");
        Thread.currentThread().join();
    }
}
