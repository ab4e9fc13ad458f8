/*
 * Stand-in for Amazon Cognito Identity, which cannot be had. It answers the two calls the AWS
 * Android SDK's Cognito credentials provider makes in its enhanced flow (JSON 1.1 protocol: a POST
 * whose X-Amz-Target header names the call): GetId hands out a new identity of the identity pool,
 * "<region>:<uuid>"; GetCredentialsForIdentity hands that identity temporary credentials valid
 * for an hour, a fresh session token each time. The access key pair it hands out is the one the
 * S3 stand-in (s3rver, stubs/s3) accepts, as a real pool's role would grant S3 access.
 *
 * Runs in the tests' own process (start(0, ...)); the app is pointed at it with the system
 * property fuzxd.cognito.url=http://127.0.0.1:<port>/
 */
package com.lorvinex.fuzxd.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class CognitoServer {

    private static final String TARGET_PREFIX = "AWSCognitoIdentityService.";

    private final HttpServer http;
    private final String accessKeyId;
    private final String secretKey;
    /** identity -> its pool */
    private final Map<String, String> poolOfIdentity = new HashMap<>();

    /** Listens on the loopback address; port 0 takes a free one. */
    public static CognitoServer start(int port, String accessKeyId, String secretKey) throws IOException {
        return new CognitoServer(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0), accessKeyId, secretKey);
    }

    private CognitoServer(HttpServer http, String accessKeyId, String secretKey) {
        this.http = http;
        this.accessKeyId = accessKeyId;
        this.secretKey = secretKey;
        http.createContext("/", this::handle);
        http.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String target = String.valueOf(exchange.getRequestHeaders().getFirst("X-Amz-Target"));
        int status = 200;
        JSONObject answer;
        try {
            JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            synchronized (this) {
                answer = answer(target.replace(TARGET_PREFIX, ""), request);
            }
        } catch (Exception e) {
            answer = null;
        }
        if (answer == null || answer.has("__type")) {
            status = 400;
            if (answer == null) answer = error("InvalidParameterException", "bad request to " + target);
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/x-amz-json-1.1");
        exchange.getResponseHeaders().set("x-amzn-RequestId", UUID.randomUUID().toString());
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private JSONObject answer(String call, JSONObject request) throws JSONException {
        switch (call) {
            case "GetId": {
                String pool = request.getString("IdentityPoolId");
                String identity = pool.substring(0, pool.indexOf(':') + 1) + UUID.randomUUID();
                poolOfIdentity.put(identity, pool);
                return new JSONObject().put("IdentityId", identity);
            }
            case "GetCredentialsForIdentity": {
                String identity = request.getString("IdentityId");
                if (!poolOfIdentity.containsKey(identity)) {
                    return error("ResourceNotFoundException", "Identity '" + identity + "' not found.");
                }
                JSONObject credentials = new JSONObject()
                        .put("AccessKeyId", accessKeyId)
                        .put("SecretKey", secretKey)
                        .put("SessionToken", UUID.randomUUID().toString())
                        .put("Expiration", System.currentTimeMillis() / 1000 + 3600);
                return new JSONObject().put("IdentityId", identity).put("Credentials", credentials);
            }
            default:
                return error("UnknownOperationException", "unknown call " + call);
        }
    }

    private static JSONObject error(String type, String message) {
        try {
            return new JSONObject().put("__type", type).put("message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
