// Stand-in for the SDK's back end (gateway, metadata, terms, device accounts), which the SDK's vendor
// runs: a small HTTP server on 127.0.0.1 built on the JDK's own HttpServer. It answers the routes of
// the project's Retrofit services from a JSON data file (stubs/backend.json) and from what clients send.
// Run alone:  java -cp target/classes:<gson jar> com.solvedex.standin.BackendServer [data.json] [port]
// (port 0, the default, picks a free one). The gateway returns this server's own URL for every service.
package com.solvedex.standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class BackendServer {
    private final HttpServer server;
    private final JsonObject data;

    private BackendServer(JsonObject data, int port) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server answering from data; a test may change data (under its lock) while it runs. */
    public static BackendServer start(JsonObject data, int port) throws IOException {
        return new BackendServer(data, port);
    }

    public static JsonObject readData(Path file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public JsonObject data() {
        return data;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String route = exchange.getRequestURI().getPath().replaceFirst("^/", "");
        JsonObject request = null;
        if ("POST".equals(exchange.getRequestMethod())) {
            request = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        System.out.println("[backend] " + exchange.getRequestMethod() + " /" + route + (request == null ? "" : " " + request));
        JsonObject answer;
        int status = 200;
        synchronized (data) {
            JsonObject section = data.has(route) ? data.getAsJsonObject(route) : null;
            if (section == null) {
                status = 404;
                answer = null;
            } else if (section.has("http_status") && section.get("http_status").getAsInt() != 200) {
                // A data file (or a test) can make a route fail with a bare HTTP error.
                status = section.get("http_status").getAsInt();
                answer = null;
            } else {
                answer = answer(route, section, request);
            }
        }
        byte[] body = answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject answer(String route, JsonObject section, JsonObject request) {
        JsonObject answer = section.deepCopy();
        answer.remove("http_status");
        if (!answer.has("code")) answer.addProperty("code", 0);
        switch (route) {
            case "gateway":
                // Everything after the gateway follows the URLs it returns: this server's own.
                for (String service : new String[]{"reception", "logging", "in_game", "billing"}) {
                    answer.addProperty(service, baseUrl());
                }
                break;
            case "metadata":
                // Terms already answered on this device (or sent to the back end) are not asked again.
                boolean answered = request != null && request.has("isDeviceDependencyTerms")
                        && request.get("isDeviceDependencyTerms").getAsBoolean();
                if (answered || data.has("terms_agreed")) {
                    answer.addProperty("terms_type", "skip");
                }
                break;
            case "terms":
                // Keeps what the client agreed to; later metadata answers skip the terms.
                if (request != null) data.add("terms_agreed", request.deepCopy());
                break;
            default:
                break;
        }
        return answer;
    }

    public static void main(String[] args) throws IOException {
        Path file = Paths.get(args.length > 0 ? args[0] : "stubs/backend.json");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        BackendServer server = start(readData(file), port);
        System.out.println("[backend] listening on " + server.baseUrl() + " with " + file);
    }
}
