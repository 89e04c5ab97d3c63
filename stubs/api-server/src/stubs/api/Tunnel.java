/*
 * Part of the stand-in API server (stubs/api-server): the loopback HTTPS proxy that the run's
 * https.proxyHost/https.proxyPort point at. It answers CONNECT host:port for the hosts in ROUTES by
 * joining the client to that local server (TLS then runs end to end) and refuses every other host,
 * so a run reaches no outside network.
 */
package stubs.api;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class Tunnel {

    /** Host name to the local port that serves it. */
    static final Map<String, Integer> ROUTES = new ConcurrentHashMap<>();

    private final ServerSocket socket;
    private final InetAddress loopback;

    Tunnel(InetAddress loopback) throws IOException {
        this.loopback = loopback;
        socket = new ServerSocket(0, 50, loopback);
        Thread accept = new Thread(this::acceptLoop, "stub-api-proxy");
        accept.setDaemon(true);
        accept.start();
    }

    int port() {
        return socket.getLocalPort();
    }

    void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                Thread t = new Thread(() -> open(client), "stub-api-proxy-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void open(Socket client) {
        try {
            InputStream in = client.getInputStream();
            OutputStream out = client.getOutputStream();
            String head = readHead(in);
            String[] request = head.split("\r\n", 2)[0].split(" ");
            Integer port = null;
            if (request.length >= 2 && request[0].equals("CONNECT")) {
                String host = request[1].replaceFirst(":\\d+$", "").toLowerCase();
                port = ROUTES.get(host);
            }
            if (port == null) {
                out.write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                client.close();
                return;
            }
            Socket target = new Socket(loopback, port);
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
            Thread back = new Thread(() -> pipe(target, client), "stub-api-proxy-pipe");
            back.setDaemon(true);
            back.start();
            pipe(client, target);
        } catch (IOException e) {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int matched = 0;
        int b;
        // Reads up to the blank line, byte by byte, so nothing of the TLS stream is taken.
        while (matched < 4 && (b = in.read()) != -1) {
            head.write(b);
            matched = (b == (matched % 2 == 0 ? '\r' : '\n')) ? matched + 1 : (b == '\r' ? 1 : 0);
        }
        return head.toString(StandardCharsets.US_ASCII);
    }

    private static void pipe(Socket from, Socket to) {
        byte[] buffer = new byte[16384];
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
        } finally {
            try {
                to.shutdownOutput();
            } catch (IOException ignored) {
            }
            try {
                from.close();
                to.close();
            } catch (IOException ignored) {
            }
        }
    }
}
