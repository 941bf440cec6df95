package stubserver;

import com.google.gson.JsonObject;

import java.util.UUID;

/** The translation service: short-lived tokens and, for a valid token, the languages it translates. */
final class TranslatorEndpoints {

    static void register(StubServer s) {
        s.route("POST", "translator/token", r -> {
            JsonObject token = new JsonObject();
            token.addProperty("token", UUID.randomUUID().toString());
            token.addProperty("expires", System.currentTimeMillis() + 10 * 60 * 1000);
            r.db.put("translator_tokens", token);
            return Db.str(token, "token");
        });
        s.route("GET", "translator/languages", r -> {
            checkToken(r);
            JsonObject translation = new JsonObject();
            for (JsonObject language : r.db.table("translator_languages").values()) {
                JsonObject out = StubServer.out(language);
                out.remove("id");
                out.remove("code");
                translation.add(Db.str(language, "code"), out);
            }
            JsonObject out = new JsonObject();
            out.add("translation", translation);
            return out;
        });
    }

    /** 401 unless the call carries a token of translator/token that has not expired. */
    static void checkToken(Request r) throws ApiError {
        String auth = String.valueOf(r.header("Authorization"));
        if (r.db.first("translator_tokens", t -> auth.equals("Bearer " + Db.str(t, "token"))
                && Db.num(t, "expires") > System.currentTimeMillis()) == null) {
            throw new ApiError(401, "invalid_token", "The token is not valid");
        }
    }
}
