/*
 * Call: one request to the backend stand-in (stub server): its body, the signed-in user if any,
 * the token record, and the origin used to make the URLs it hands out absolute.
 */
package stub.server;

import com.google.gson.JsonObject;

final class Call {
    final JsonObject body;
    final Store.User user;
    final Store.Token token;
    final String origin;

    Call(JsonObject body, Store.User user, Store.Token token, String origin) {
        this.body = body;
        this.user = user;
        this.token = token;
        this.origin = origin;
    }

    String s(String key) { return J.s(body, key); }

    /** The signed-in user, or a refusal with 30000 for endpoints that only sometimes need one. */
    Store.User need() {
        if (user == null) throw new Fail("30000", "请先登录");
        return user;
    }

    /** A URL from the seed, made absolute against this server when it is relative. */
    String url(String u) { return u.isEmpty() || u.matches("^[a-z]+:.*") ? u : origin + u; }

    /** A refused call: status "1" for a business refusal, or one of the app's codes. */
    static final class Fail extends RuntimeException {
        final String status;

        Fail(String status, String message) {
            super(message);
            this.status = status;
        }

        Fail(String message) { this("1", message); }
    }
}
