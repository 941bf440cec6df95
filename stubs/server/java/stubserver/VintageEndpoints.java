package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The vintage page: a vintage's latest reviews (of one rating, when asked) and the translation of a review. */
final class VintageEndpoints {

    static void register(StubServer s) {
        s.route("GET", "vintages/{id}/reviews", VintageEndpoints::reviews);
        s.route("POST", "translator/translate", VintageEndpoints::translate);
    }

    /** The vintage's reviews with their authors and likes and comments counted, newest first; rating=N keeps those rated N once rounded, limit caps them. */
    static Object reviews(Request r) throws ApiError {
        long vintageId = Db.num(r.db.find("vintages", r.pathId("id"), "Vintage"), "id");
        String rating = r.param("rating");
        List<JsonObject> reviews = r.db.where("reviews", x -> Db.num(x, "vintage_id") == vintageId
                && (rating == null || Math.round(x.get("rating").getAsFloat()) == Integer.parseInt(rating)));
        reviews.sort((a, b) -> Long.compare(Db.num(b, "created_at"), Db.num(a, "created_at")));
        int limit = r.intParam("limit", 20);
        JsonArray out = new JsonArray();
        for (JsonObject review : reviews.subList(0, Math.min(limit, reviews.size()))) {
            out.add(CellarEndpoints.review(r.db, review));
        }
        return out;
    }

    /**
     * Translates the form's text from one language to another with a valid token (translator/token): word by
     * word through the glossary (translator_words), the words it lacks kept as they are.
     */
    static Object translate(Request r) throws ApiError {
        TranslatorEndpoints.checkToken(r);
        JsonObject form = r.form();
        String from = Db.str(form, "from");
        String to = Db.str(form, "to");
        for (String code : new String[] {from, to}) {
            if (r.db.first("translator_languages", l -> Db.str(l, "code").equals(code)) == null) {
                throw ApiError.invalid("unsupported_language", "Cannot translate " + code);
            }
        }
        String text = Db.str(form, "text");
        if (text == null || text.isEmpty()) {
            throw ApiError.invalid("no_text", "There is no text to translate");
        }
        StringBuffer out = new StringBuffer();
        Matcher word = Pattern.compile("\\p{L}+").matcher(text);
        while (word.find()) {
            String w = word.group();
            JsonObject entry = r.db.first("translator_words", x -> from.equals(Db.str(x, "from")) && to.equals(Db.str(x, "to"))
                    && w.equalsIgnoreCase(Db.str(x, "word")));
            String t = entry == null ? w : Db.str(entry, "translation");
            if (entry != null && Character.isUpperCase(w.charAt(0))) {
                t = Character.toUpperCase(t.charAt(0)) + t.substring(1);
            }
            word.appendReplacement(out, Matcher.quoteReplacement(t));
        }
        word.appendTail(out);
        return out.toString();
    }

    /**
     * What the vintage page shows beyond the catalogue's vintage: the wine's region, the grapes, how
     * many ratings of each star (rounded), the wine facts and the highlights.
     */
    static void addPageDetails(Db db, JsonObject row, JsonObject wine, JsonObject out, List<JsonObject> reviews) {
        long id = Db.num(row, "id");
        if (wine != null) {
            JsonObject region = db.get("regions", Db.num(wine, "region_id"));
            if (region != null) {
                out.getAsJsonObject("wine").add("region", StubServer.out(region));
            }
            JsonArray grapes = new JsonArray();
            for (JsonElement grapeId : wine.has("grape_ids") ? wine.getAsJsonArray("grape_ids") : new JsonArray()) {
                JsonObject grape = db.get("grapes", grapeId.getAsLong());
                if (grape != null) {
                    grapes.add(StubServer.out(grape));
                }
            }
            out.add("grapes", grapes);
        }
        JsonObject distribution = new JsonObject();
        for (int stars = 1; stars <= 5; stars++) {
            int n = stars;
            distribution.addProperty(String.valueOf(stars),
                    reviews.stream().filter(x -> Math.max(1, Math.round(x.get("rating").getAsFloat())) == n).count());
        }
        out.add("ratings_distribution", distribution);
        JsonObject facts = db.first("wine_facts", f -> Db.num(f, "vintage_id") == id);
        if (facts != null) {
            out.add("wine_facts", StubServer.out(facts));
        }
        out.add("highlights", StubServer.outAll(db.where("vintage_highlights", h -> Db.num(h, "vintage_id") == id)));
    }
}
