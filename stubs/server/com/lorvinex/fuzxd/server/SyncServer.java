/*
 * Stand-in for the shop's sync server, which cannot be had. Written from what the app sends
 * (ApiClient / ApiSyncClient: query parameters on GET, form fields on POST, the path after the
 * base URL names the call) and what it reads back: a JSON object whose "status" is "-1" on success
 * (U.isSyncSuccess), with the answer under "result"; 9999 wrong password, 9998 related tables must
 * be downloaded first, 10001 this table must be downloaded first; any other failure "1" with a
 * "message". It keeps in memory the uids it hands out, the accounts, the usage stats, and the rows
 * of each table per account, stamping each stored row with its "checkDay" and remembering the
 * database (the install) that sent it last. A download, and the "download first" checks of an
 * upload, answer the account's rows that another database sent or that the server holds itself
 * (sent by none), so every install of an account shares its data and gets none of its own back.
 * Mail codes are not mailed: the stand-in keeps them and prints them.
 *
 * Runs in the tests' own process (start(0)), or alone: SyncServer [port], then point the app at
 * it with the system property fuzxd.api.url=http://127.0.0.1:<port>/
 */
package com.lorvinex.fuzxd.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncServer {

    private static final String OK = "-1";
    private static final String FAILED = "1";
    private static final String WRONG_PASSWORD = "9999";
    private static final String RELATED_FIRST = "9998";
    private static final String DOWNLOAD_FIRST = "10001";
    private static final String[] ACCOUNT_FIELDS = {"name", "googleId", "facebookId", "weixinId",
            "qqId", "renrenId", "weiboId", "baiduId", "effectDay"};

    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();
    private final SimpleDateFormat stampFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
    private final Map<String, String> uidOfSerial = new HashMap<>();
    private final Map<String, JSONObject> accountOfMail = new HashMap<>();
    private final Map<String, String> codeOfMail = new HashMap<>();
    /** "account/table" -> _no -> row */
    private final Map<String, Map<String, JSONObject>> tables = new HashMap<>();
    /** "account/table/_no" -> the database that sent the row last; null for the server's own rows */
    private final Map<String, String> senders = new HashMap<>();
    private final JSONArray stats = new JSONArray();
    private long lastStamp;

    public static void main(String[] args) throws IOException {
        SyncServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("sync stand-in on " + server.baseUrl() + " (app: -Dfuzxd.api.url=" + server.baseUrl() + ")");
    }

    /** Listens on the loopback address; port 0 takes a free one. */
    public static SyncServer start(int port) throws IOException {
        return new SyncServer(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0));
    }

    private SyncServer(HttpServer http) {
        this.http = http;
        http.createContext("/", this::handle);
        http.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * Stores one row of a table as an upload from database does (null: the server's own row):
     * replaces the row with the same _no, stamps its checkDay.
     */
    public synchronized JSONObject store(String account, String database, String table, JSONObject row) throws JSONException {
        row.put("checkDay", stamp());
        rows(account, table).put(row.getString("_no"), row);
        senders.put(account + "/" + table + "/" + row.getString("_no"), database);
        return row;
    }

    /**
     * The rows of a table newer than lastCheckDay ("" for all), oldest first, that database did not
     * send itself (null: every row).
     */
    public synchronized JSONArray rowsAfter(String account, String database, String table, String lastCheckDay) throws JSONException {
        TreeMap<String, JSONObject> byCheckDay = new TreeMap<>();
        for (JSONObject row : rows(account, table).values()) {
            if (row.getString("checkDay").compareTo(lastCheckDay) > 0 && (database == null || !database.equals(senders.get(account + "/" + table + "/" + row.getString("_no"))))) {
                byCheckDay.put(row.getString("checkDay"), row);
            }
        }
        return new JSONArray(byCheckDay.values());
    }

    public synchronized JSONObject account(String mail) {
        return accountOfMail.get(mail);
    }

    public synchronized String code(String mail) {
        return codeOfMail.get(mail);
    }

    public synchronized JSONArray stats() {
        return stats;
    }

    private Map<String, JSONObject> rows(String account, String table) {
        return tables.computeIfAbsent(account + "/" + table, k -> new HashMap<>());
    }

    /** Strictly increasing, so rows stored within one second still sort apart. */
    private String stamp() {
        lastStamp = Math.max(System.currentTimeMillis(), lastStamp + 1);
        return stampFormat.format(new Date(lastStamp));
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        JSONObject answer;
        try {
            synchronized (this) {
                answer = answer(exchange.getRequestMethod(), exchange.getRequestURI().getPath().substring(1), params);
            }
        } catch (Exception e) {
            answer = status(FAILED, String.valueOf(e));
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private JSONObject answer(String method, String call, Map<String, String> p) throws JSONException {
        boolean post = method.equals("POST");
        switch (call) {
            case "create_or_get_uid":
                return ok(new JSONObject().put("uid", uidOfSerial.computeIfAbsent(p.get("serialId"), k -> UUID.randomUUID().toString())));
            case "stats":
                JSONObject stat = new JSONObject(p);
                stats.put(stat);
                return ok(stat);
            case "errorrecord":
                return ok(storeAll(p, call));
            case "signin": {
                JSONObject account = accountOfMail.get(p.get("mail"));
                if (account == null || !account.getString("password").equals(p.get("pass"))) {
                    return status(WRONG_PASSWORD, "wrong mail or password");
                }
                JSONObject result = new JSONObject(account.toString());
                result.remove("password");
                return ok(result);
            }
            case "account":
                if (!post) {
                    return accountOfMail.containsKey(p.get("mail")) ? ok(new JSONObject().put("mail", p.get("mail"))) : status(FAILED, "not registered");
                }
                return register(p.get("uId"), p.get("mail"), p.get("password"));
            case "change_password": {
                JSONObject account = accountOfUid(p.get("uid"));
                if (account == null || !account.getString("password").equals(p.get("oldPassword"))) return status(FAILED, "wrong password");
                account.put("password", p.get("newPassword"));
                return ok(new JSONObject());
            }
            case "change_mail": {
                JSONObject account = accountOfUid(p.get("uid"));
                String mail = p.get("mail");
                if (account == null || accountOfMail.containsKey(mail)) return status(FAILED, "mail not available");
                accountOfMail.remove(account.getString("mail"));
                accountOfMail.put(mail, account.put("mail", mail).put("mailStatus", "invalid"));
                newCode(mail);
                return ok(new JSONObject().put("mail", mail));
            }
            case "send_valid_code_again": {
                JSONObject account = accountOfUid(p.get("uid"));
                if (account == null) return status(FAILED, "no such account");
                newCode(account.getString("mail"));
                return ok(new JSONObject());
            }
            case "check_valid_code": {
                JSONObject account = accountOfUid(p.get("uid"));
                if (account == null || !p.get("code").equals(codeOfMail.get(account.getString("mail")))) return status(FAILED, "wrong code");
                codeOfMail.remove(account.getString("mail"));
                account.put("mailStatus", "valid");
                return ok(new JSONObject());
            }
            case "mail_change_password_code":
                if (!accountOfMail.containsKey(p.get("mail"))) return status(FAILED, "not registered");
                newCode(p.get("mail"));
                return ok(new JSONObject());
            case "update_new_password": {
                JSONObject account = accountOfMail.get(p.get("mail"));
                if (account == null || !p.get("code").equals(codeOfMail.get(p.get("mail")))) return status(FAILED, "wrong code");
                codeOfMail.remove(p.get("mail"));
                account.put("password", p.get("newPassword"));
                return ok(new JSONObject());
            }
            default:
                return post ? upload(call, p) : download(call, p);
        }
    }

    /** GET <table>: the rows newer than lastCheckDay, unless a related table has newer rows the app must take first. */
    private JSONObject download(String table, Map<String, String> p) throws JSONException {
        String account = p.get("accountuid"), database = p.get("databaseid");
        JSONArray related = new JSONArray(p.getOrDefault("tables", "[]"));
        for (int i = 0; i < related.length(); i++) {
            JSONObject r = related.getJSONObject(i);
            if (rowsAfter(account, database, r.getString("tableName"), r.optString("lastCheckDay")).length() > 0) {
                return status(RELATED_FIRST, "download " + r.getString("tableName") + " first");
            }
        }
        return ok(rowsAfter(account, database, table, p.getOrDefault("lastCheckDay", "")));
    }

    /** POST <table>: stores the rows sent and answers them stamped, unless the app has not yet taken newer rows. */
    private JSONObject upload(String table, Map<String, String> p) throws JSONException {
        if (rowsAfter(p.get("accountuid"), p.get("databaseid"), table, p.getOrDefault("lastCheckDay", "")).length() > 0) {
            return status(DOWNLOAD_FIRST, "download " + table + " first");
        }
        return ok(storeAll(p, table));
    }

    private JSONArray storeAll(Map<String, String> p, String table) throws JSONException {
        JSONArray data = new JSONArray(p.getOrDefault("data", "[]"));
        JSONArray stored = new JSONArray();
        for (int i = 0; i < data.length(); i++) {
            stored.put(store(p.get("accountuid"), p.get("databaseid"), table, data.getJSONObject(i)));
        }
        return stored;
    }

    /** POST account: a new account, its mail not yet verified (a code is kept and printed). */
    public synchronized JSONObject register(String uid, String mail, String password) throws JSONException {
        if (accountOfMail.containsKey(mail)) return status(FAILED, "mail already registered");
        JSONObject account = new JSONObject().put("uid", uid).put("mail", mail).put("password", password).put("mailStatus", "invalid");
        for (String field : ACCOUNT_FIELDS) account.put(field, "");
        accountOfMail.put(mail, account);
        newCode(mail);
        return ok(new JSONObject().put("uid", uid).put("mail", mail).put("mailStatus", "invalid"));
    }

    private JSONObject accountOfUid(String uid) throws JSONException {
        for (JSONObject account : accountOfMail.values()) {
            if (account.getString("uid").equals(uid)) return account;
        }
        return null;
    }

    private void newCode(String mail) {
        String code = String.format("%06d", random.nextInt(1000000));
        codeOfMail.put(mail, code);
        System.out.println("sync stand-in: code for " + mail + ": " + code);
    }

    private static JSONObject ok(Object result) throws JSONException {
        return new JSONObject().put("status", OK).put("result", result);
    }

    private static JSONObject status(String status, String message) {
        try {
            return new JSONObject().put("status", status).put("message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new HashMap<>();
        if (form == null || form.isEmpty()) return params;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }
}
