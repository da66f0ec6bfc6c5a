// Stand-in for the app's two servers, the identity server and the data service, which can't be had here.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves /connect/token and the /api/v1 accounts, data and pricing calls from seed.json and the
 * state those calls build: issued tokens, profiles, registrations, resets, contact and push
 * requests. Data and pricing calls need a live bearer token, else 401.
 * Run on its own: StandInServer [port] (default 8750, the port the app's base URLs name).
 */
public class StandInServer {
    public static final int DEFAULT_PORT = 8750;
    static final int EXPIRES_IN = 3600;

    private static final Pattern ARTICLE = Pattern.compile("News/(\\d+)/Article");
    private static final Pattern PRICING_PAGES = Pattern.compile("pricingPages/country/(\\d+)");
    private static final Pattern RICS = Pattern.compile("rics/for/instrument/([^/]+)/country/(\\d+)");
    private static final Pattern PROFILE_CHANGE = Pattern.compile("profile/(set|unset)/(\\d+)");

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final String base;

    private JsonObject seed;
    private final Map<String, Session> accessTokens = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();
    private final Map<String, Set<Integer>> profiles = new HashMap<>();
    /** What the app sent and the stand-in kept. */
    public final List<JsonObject> registrations = new ArrayList<>();
    public final List<String> passwordResets = new ArrayList<>();
    public final List<String> contactRequests = new ArrayList<>();
    public final Map<String, Map<String, String>> pushRegistrations = new HashMap<>();

    private static class Session {
        final String userName;
        final long expiresAt;

        Session(String userName, long expiresAt) {
            this.userName = userName;
            this.expiresAt = expiresAt;
        }
    }

    private StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        base = "http://localhost:" + port + "/";
        reset();
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
    }

    /** Throws java.net.BindException when the port is taken, by a stand-in already running for one. */
    public static StandInServer start(int port) throws IOException {
        StandInServer standIn = new StandInServer(port);
        standIn.server.start();
        return standIn;
    }

    public static void main(String[] args) throws IOException {
        StandInServer standIn = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Stand-in serving on " + standIn.base);
    }

    /** Back to the seed: issued tokens, profile changes and kept requests are dropped. */
    public synchronized void reset() {
        try (InputStream in = StandInServer.class.getResourceAsStream("seed.json")) {
            seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        accessTokens.clear();
        refreshTokens.clear();
        profiles.clear();
        registrations.clear();
        passwordResets.clear();
        contactRequests.clear();
        pushRegistrations.clear();
        for (JsonElement user : seed.getAsJsonArray("Users")) {
            Set<Integer> profile = new HashSet<>();
            for (JsonElement id : user.getAsJsonObject().getAsJsonArray("Profile")) profile.add(id.getAsInt());
            profiles.put(string(user, "UserName"), profile);
        }
    }

    /** An access or refresh token that it issued no longer works. */
    public synchronized void revoke(String token) {
        accessTokens.remove(token);
        refreshTokens.remove(token);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
            if (path.equals("connect/token")) {
                token(exchange);
            } else if (path.startsWith("api/v1/accounts/")) {
                accounts(exchange, path.substring("api/v1/accounts/".length()));
            } else if (path.startsWith("api/v1/data/") || path.startsWith("api/v1/pricing/")) {
                String userName = caller(exchange);
                if (userName == null) {
                    exchange.getResponseHeaders().add("WWW-Authenticate", "Bearer");
                    send(exchange, 401, null);
                } else if (path.startsWith("api/v1/data/")) {
                    data(exchange, path.substring("api/v1/data/".length()), query, user(userName));
                } else {
                    pricing(exchange, path.substring("api/v1/pricing/".length()), query, userName);
                }
            } else if (seed.getAsJsonObject("Pages").has(path)) {
                byte[] page = seed.getAsJsonObject("Pages").get(path).getAsString().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
                exchange.sendResponseHeaders(200, page.length);
                exchange.getResponseBody().write(page);
                exchange.close();
            } else {
                send(exchange, 404, null);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, null);
        }
    }

    private void token(HttpExchange exchange) throws IOException {
        JsonObject client = seed.getAsJsonObject("Client");
        String credentials = client.get("Token").getAsString() + ":" + client.get("Secret").getAsString();
        String expected = "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8));
        Map<String, String> fields = form(body(exchange));
        String grantType = fields.get("grant_type");
        String userName = null;
        if (!expected.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            tokenError(exchange, "invalid_client", "The client credentials are not valid.");
            return;
        } else if ("password".equals(grantType)) {
            JsonObject user = user(fields.get("username"));
            if (user == null || !string(user, "Password").equals(fields.get("password"))) {
                tokenError(exchange, "invalid_grant", "The user name or password is incorrect.");
                return;
            }
            userName = string(user, "UserName");
        } else if ("refresh_token".equals(grantType)) {
            userName = refreshTokens.remove(fields.get("refresh_token"));
            if (userName == null) {
                tokenError(exchange, "invalid_grant", "The refresh token is not valid.");
                return;
            }
        } else {
            tokenError(exchange, "unsupported_grant_type", "The grant type is not supported.");
            return;
        }
        JsonObject result = new JsonObject();
        String accessToken = UUID.randomUUID().toString();
        String refreshToken = UUID.randomUUID().toString();
        accessTokens.put(accessToken, new Session(userName, System.currentTimeMillis() + EXPIRES_IN * 1000L));
        refreshTokens.put(refreshToken, userName);
        result.addProperty("access_token", accessToken);
        result.addProperty("token_type", "Bearer");
        result.addProperty("expires_in", EXPIRES_IN);
        result.addProperty("refresh_token", refreshToken);
        send(exchange, 200, result);
    }

    private void tokenError(HttpExchange exchange, String error, String description) throws IOException {
        JsonObject result = new JsonObject();
        result.addProperty("error", error);
        result.addProperty("error_description", description);
        send(exchange, 400, result);
    }

    private void accounts(HttpExchange exchange, String path) throws IOException {
        JsonObject request = new JsonParser().parse(body(exchange)).getAsJsonObject();
        String email = string(request, "Email");
        boolean known = false;
        for (JsonElement user : seed.getAsJsonArray("Users")) known |= string(user, "Email").equalsIgnoreCase(email);
        if (!seed.getAsJsonObject("Client").get("Token").getAsString().equals(string(request, "Token"))) {
            apiError(exchange, "The client token is not valid.");
        } else if (path.equals("registration/request")) {
            for (JsonObject registration : registrations) known |= string(registration, "Email").equalsIgnoreCase(email);
            if (known) {
                apiError(exchange, "This email address is already registered.");
            } else {
                registrations.add(request);
                send(exchange, 200, null);
            }
        } else if (path.equals("password/reset")) {
            if (!known) {
                apiError(exchange, "No user has this email address.");
            } else {
                passwordResets.add(email);
                send(exchange, 200, null);
            }
        } else {
            send(exchange, 404, null);
        }
    }

    private void apiError(HttpExchange exchange, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("Message", message);
        send(exchange, 400, error);
    }

    private void data(HttpExchange exchange, String path, Map<String, String> query, JsonObject user) throws IOException {
        Matcher article = ARTICLE.matcher(path);
        if (path.equals("Dashboard")) {
            JsonObject result = new JsonObject();
            for (String key : new String[] {"Name", "Email", "RoleID"}) result.add(key, user.get(key));
            send(exchange, 200, result);
        } else if (path.equals("DashboardPages")) {
            send(exchange, 200, seed.get("DashboardPages"));
        } else if (path.equals("News")) {
            int categoryID = Integer.parseInt(query.getOrDefault("categoryID", "0"));
            JsonArray news = new JsonArray();
            for (JsonElement item : seed.getAsJsonArray("News")) {
                if (categoryID == 0 || item.getAsJsonObject().get("CategoryID").getAsInt() == categoryID) {
                    JsonObject row = new JsonObject();
                    for (String key : new String[] {"ContentID", "Title", "Author", "ContentDate"}) row.add(key, item.getAsJsonObject().get(key));
                    news.add(row);
                }
            }
            send(exchange, 200, news);
        } else if (article.matches()) {
            JsonObject item = byId(seed.getAsJsonArray("News"), "ContentID", Integer.parseInt(article.group(1)));
            send(exchange, item == null ? 404 : 200,
                    item == null ? null : new JsonParser().parse(gson.toJson(item).replace("{base}", base)));
        } else if (path.equals("FixedPages")) {
            send(exchange, 200, seed.get("FixedPages"));
        } else if (path.equals("FixedPageContent")) {
            JsonObject page = byId(seed.getAsJsonArray("FixedPages"), "ContentID", Integer.parseInt(query.getOrDefault("contentID", "0")));
            send(exchange, page == null ? 404 : 200, page);
        } else if (path.equals("Markets")) {
            JsonElement items = seed.getAsJsonObject("Markets").get(query.getOrDefault("market", ""));
            send(exchange, 200, items == null ? new JsonArray() : items);
        } else if (path.equals("SetPushUuid") && exchange.getRequestMethod().equals("POST")) {
            query.put("userName", string(user, "UserName"));
            pushRegistrations.put(query.get("deviceUuid"), query);
            send(exchange, 200, new JsonObject());
        } else {
            send(exchange, 404, null);
        }
    }

    private void pricing(HttpExchange exchange, String path, Map<String, String> query, String userName) throws IOException {
        Set<Integer> profile = profiles.get(userName);
        Matcher pages = PRICING_PAGES.matcher(path);
        Matcher rics = RICS.matcher(path);
        Matcher change = PROFILE_CHANGE.matcher(path);
        if (path.equals("countries")) {
            send(exchange, 200, seed.get("Countries"));
        } else if (pages.matches()) {
            JsonElement countryPages = seed.getAsJsonObject("PricingPages").get(pages.group(1));
            send(exchange, 200, countryPages == null ? new JsonArray() : countryPages);
        } else if (rics.matches() || path.equals("profile")) {
            JsonArray result = new JsonArray();
            for (JsonElement element : seed.getAsJsonArray("RICs")) {
                JsonObject ric = element.getAsJsonObject().deepCopy();
                boolean inProfile = profile.contains(ric.get("ID").getAsInt());
                boolean wanted = rics.matches()
                        ? string(ric, "InstrumentAbbr").equals(rics.group(1)) && ric.get("CountryID").getAsString().equals(rics.group(2))
                        : inProfile;
                ric.addProperty("IsProfile", inProfile);
                if (wanted) result.add(ric);
            }
            send(exchange, 200, result);
        } else if (change.matches()) {
            int id = Integer.parseInt(change.group(2));
            if (byId(seed.getAsJsonArray("RICs"), "ID", id) == null) {
                send(exchange, 404, null);
                return;
            }
            if (change.group(1).equals("set")) profile.add(id);
            else profile.remove(id);
            send(exchange, 200, null);
        } else if (path.equals("requestContactMe")) {
            contactRequests.add(userName + ": " + query.getOrDefault("instrumentAbbr", "profile"));
            send(exchange, 200, null);
        } else {
            send(exchange, 404, null);
        }
    }

    /** The user whose live access token the request carries, else null. */
    private String caller(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        Session session = header != null && header.startsWith("Bearer ") ? accessTokens.get(header.substring(7)) : null;
        return session != null && session.expiresAt > System.currentTimeMillis() ? session.userName : null;
    }

    private JsonObject user(String userName) {
        for (JsonElement user : seed.getAsJsonArray("Users")) {
            if (string(user, "UserName").equals(userName)) return user.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject byId(JsonArray items, String key, int id) {
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get(key).getAsInt() == id) return item.getAsJsonObject();
        }
        return null;
    }

    private static String string(JsonElement object, String key) {
        JsonElement value = object.getAsJsonObject().get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String body(HttpExchange exchange) {
        Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
        return scanner.hasNext() ? scanner.next() : "";
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> fields = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) return fields;
        try {
            for (String pair : encoded.split("&")) {
                int at = pair.indexOf('=');
                fields.put(URLDecoder.decode(at < 0 ? pair : pair.substring(0, at), "UTF-8"),
                        at < 0 ? "" : URLDecoder.decode(pair.substring(at + 1), "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return fields;
    }

    private void send(HttpExchange exchange, int code, JsonElement body) throws IOException {
        byte[] bytes = body == null ? new byte[0] : gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        if (body != null) exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
