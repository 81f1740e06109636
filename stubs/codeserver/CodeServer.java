/*
 * Stand-in for the app's code server, which is not in this repository: a small HTTP server on this
 * machine only. GET /send/N makes a random 6-digit code for number N and "sends" the SMS: it prints
 * it and keeps its text in lastSms. GET /verify/N/C accepts only the code C last sent to N, once.
 * It answers 200 when it accepts, 403 when it refuses.
 */
package codeserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CodeServer {

    /** The text of the last SMS sent. */
    public static volatile String lastSms;

    private static final Map<String, String> codes = new ConcurrentHashMap<>();
    private static final SecureRandom random = new SecureRandom();
    private static HttpServer server;

    /** Listens on the port of the app's code_server_url setting. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8765), 0);
        server.createContext("/", exchange -> {
            String[] parts = exchange.getRequestURI().getPath().split("/");
            boolean accepted = false;
            if (parts.length == 3 && parts[1].equals("send")) {
                String code = String.format("%06d", random.nextInt(1_000_000));
                codes.put(parts[2], code);
                lastSms = "Your verification code is " + code;
                System.out.println("SMS to " + parts[2] + ": " + lastSms);
                accepted = true;
            } else if (parts.length == 4 && parts[1].equals("verify")) {
                accepted = codes.remove(parts[2], parts[3]);
            }
            exchange.sendResponseHeaders(accepted ? 200 : 403, -1);
            exchange.close();
        });
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }
}
