// Stand-in for the SDK's back end (gateway, metadata, terms, device accounts, login, promotion, Play Games check), which the SDK's vendor
// runs: a small HTTP server on 127.0.0.1 built on the JDK's own HttpServer. It answers the routes of
// the project's Retrofit services from a JSON data file (stubs/backend.json) and from what clients send;
// it keeps each route's last request headers in its data under "request_headers" (names in lower case).
// Run alone:  java -cp target/classes:<gson jar> com.solvedex.standin.BackendServer [data.json] [port]
// (port 0, the default, picks a free one). The gateway returns this server's own URL for every service.
package com.solvedex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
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
import java.util.UUID;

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
        if ("GET".equals(exchange.getRequestMethod()) && route.startsWith("login/")) {
            loginPage(exchange, route);
            return;
        }
        JsonObject request = null;
        if ("POST".equals(exchange.getRequestMethod())) {
            request = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        System.out.println("[backend] " + exchange.getRequestMethod() + " /" + route + (request == null ? "" : " " + request));
        JsonObject answer;
        int status = 200;
        synchronized (data) {
            JsonObject headers = new JsonObject();
            exchange.getRequestHeaders().forEach((name, values) -> headers.addProperty(name.toLowerCase(), String.join(",", values)));
            if (!data.has("request_headers")) data.add("request_headers", new JsonObject());
            data.getAsJsonObject("request_headers").add(route, headers);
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
                // Or with an HTTP error that carries the route's usual answer (its code) as the body.
                if (section.has("http_status_with_body")) status = section.get("http_status_with_body").getAsInt();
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
        answer.remove("http_status_with_body");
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
            case "login":
                // The member: the previous account asked for, else the data file's; a fresh token each time.
                if (request != null && request.has("member_id") && !request.get("member_id").isJsonNull()) {
                    answer.addProperty("mid", request.get("member_id").getAsString());
                }
                answer.addProperty("access_token", UUID.randomUUID().toString());
                // Keeps the last login asked for (its idp and credential), as terms keeps its answers.
                if (request != null) data.add("last_login", request.deepCopy());
                break;
            case "device-idp/delete":
                // Forgets the account: later device-idp/list answers leave it out.
                if (request != null && data.has("device-idp/list")) {
                    long member = request.get("member_id").getAsLong();
                    JsonArray left = new JsonArray();
                    for (JsonElement account : data.getAsJsonObject("device-idp/list").getAsJsonArray("device_idp_login_data")) {
                        if (account.getAsJsonObject().get("member_id").getAsLong() != member) left.add(account);
                    }
                    data.getAsJsonObject("device-idp/list").add("device_idp_login_data", left);
                }
                break;
            case "promotion": {
                // "codes": each code's uses left; an unknown code is 4001, a used-up one 4002.
                answer = new JsonObject();
                JsonObject codes = section.getAsJsonObject("codes");
                String code = request == null ? "" : request.get("invite_code").getAsString();
                if (!codes.has(code)) {
                    answer.addProperty("code", 4001);
                } else if (codes.get(code).getAsInt() <= 0) {
                    answer.addProperty("code", 4002);
                } else {
                    codes.addProperty(code, codes.get(code).getAsInt() - 1);
                    answer.addProperty("code", 0);
                    answer.addProperty("refresh_token", UUID.randomUUID().toString());
                    answer.addProperty("guest_secret", UUID.randomUUID().toString());
                }
                break;
            }
            default:
                break;
        }
        return answer;
    }

    /**
     * The login pages. E-mail: a form; sent, it goes to solvedex-login://done with a login code (the
     * address the SDK's web view waits for). Apple: a button that hands a code to the page's Apple
     * interface, as the Apple sign-in view expects.
     */
    private void loginPage(HttpExchange exchange, String route) throws IOException {
        if (route.equals("login/email/send")) {
            exchange.getResponseHeaders().set("Location", "solvedex-login://done?code=" + UUID.randomUUID());
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
            return;
        }
        String body = route.equals("login/apple")
                ? "<button onclick=\"Apple.callback('" + UUID.randomUUID() + "')\">Sign in with Apple</button>"
                : "<form action=\"/login/email/send\"><input name=\"email\" type=\"email\">"
                + "<input name=\"password\" type=\"password\"><button type=\"submit\">Log in</button></form>";
        byte[] page = ("<html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, page.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(page);
        }
    }

    public static void main(String[] args) throws IOException {
        Path file = Paths.get(args.length > 0 ? args[0] : "stubs/backend.json");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        BackendServer server = start(readData(file), port);
        System.out.println("[backend] listening on " + server.baseUrl() + " with " + file);
    }
}
