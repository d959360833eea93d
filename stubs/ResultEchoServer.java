/*
 * Stand-in for the backend that a caller of the easyapi library talks to; not part of the library.
 * JDK only. Answers every request with a successful Result whose data echoes the request's method,
 * path, query and JSON body. Run: java stubs/ResultEchoServer.java PORT (listens on loopback).
 */

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class ResultEchoServer {

    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String query = exchange.getRequestURI().getRawQuery();
            byte[] json = ("{\"success\":true,\"data\":{\"method\":\"" + exchange.getRequestMethod()
                    + "\",\"path\":\"" + exchange.getRequestURI().getRawPath()
                    + "\",\"query\":" + (query == null ? "null" : "\"" + query + "\"")
                    + ",\"body\":" + (body.isEmpty() ? "null" : body) + "}}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, json.length);
            exchange.getResponseBody().write(json);
            exchange.close();
        });
        server.start();
        System.out.println("ResultEchoServer on port " + server.getAddress().getPort());
    }
}
