package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Taste signals and the things a user likes or not (wine preferences). */
final class TasteEndpoints {

    static void register(StubServer s) {
        s.route("GET", "signal_types", r -> StubServer.outAll(r.db.table("signal_types").values()));
        s.route("POST", "signals", TasteEndpoints::signal);
        s.route("POST", "users/{id}/wine_preferences", TasteEndpoints::preferences);
        s.route("DELETE", "wine_preferences/{id}", r -> {
            JsonObject preference = r.db.find("wine_preferences", r.pathId("id"), "Wine preference");
            if (Db.num(preference, "user_id") != Db.num(r.me(), "id")) {
                throw ApiError.forbidden();
            }
            r.db.remove("wine_preferences", Db.num(preference, "id"));
            return null;
        });
    }

    static Object signal(Request r) throws ApiError {
        JsonObject signal = r.form().deepCopy();
        String type = Db.str(signal, "type_name");
        if (r.db.first("signal_types", t -> Db.str(t, "name").equals(type) && t.get("active").getAsBoolean()) == null) {
            throw ApiError.invalid("unknown_signal_type", "No active signal type " + type);
        }
        signal.remove("id");
        signal.add("user_id", r.me().get("id"));
        r.db.put("signals", signal);
        return null;
    }

    /** Stores each item under its group (replacing the item's earlier group); answers the whole profile. */
    static Object preferences(Request r) throws ApiError {
        long me = Db.num(r.self("id"), "id");
        JsonObject form = r.form();
        for (String group : new String[] {"interested", "uninterested"}) {
            if (!form.has(group) || !form.get(group).isJsonArray()) {
                continue;
            }
            for (JsonElement item : form.getAsJsonArray(group)) {
                JsonObject preference = item.getAsJsonObject().deepCopy();
                JsonObject old = r.db.first("wine_preferences", p -> Db.num(p, "user_id") == me
                        && p.get("object_id").equals(preference.get("object_id"))
                        && String.valueOf(p.get("object_type_id")).equals(String.valueOf(preference.get("object_type_id"))));
                if (old != null) {
                    preference.add("id", old.get("id"));
                }
                preference.addProperty("user_id", me);
                preference.addProperty("_group", group);
                r.db.put("wine_preferences", preference);
            }
        }
        JsonObject profile = new JsonObject();
        for (String group : new String[] {"interested", "uninterested"}) {
            JsonArray items = new JsonArray();
            for (JsonObject p : r.db.where("wine_preferences", p -> Db.num(p, "user_id") == me && group.equals(Db.str(p, "_group")))) {
                items.add(StubServer.out(p));
            }
            profile.add(group, items);
        }
        return profile;
    }
}
