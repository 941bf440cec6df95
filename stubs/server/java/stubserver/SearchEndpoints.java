package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Explore and search: the wines that match the filters and text of a request, with facets; grapes, countries. */
final class SearchEndpoints {

    static void register(StubServer s) {
        s.route("GET", "explore", SearchEndpoints::explore);
        s.route("GET", "grapes/{id}", r -> StubServer.out(r.db.find("grapes", r.pathId("id"), "Grape")));
        s.route("GET", "countries/{code}", r -> {
            JsonObject country = r.db.first("countries", c -> r.path.get("code").equalsIgnoreCase(Db.str(c, "code")));
            if (country == null) {
                throw ApiError.notFound("Country");
            }
            return StubServer.out(country);
        });
    }

    /** The market of the request: its country_code, else the country of its currency, else the signed-in user's, else "us". */
    static String market(Request r) {
        String currency = r.param("currency_code");
        JsonObject range = currency == null ? null : r.db.first("price_ranges", x -> currency.equals(Db.str(x, "currency")));
        JsonObject user = r.db.get("users", r.userId());
        return r.param("country_code") != null ? r.param("country_code") : range != null ? Db.str(range, "country")
                : user != null && Db.str(user, "country") != null ? Db.str(user, "country") : "us";
    }

    /**
     * Filters: wine styles, regions, types, countries, grapes, foods, years, merchants, natural, wsa, rating, price
     * range, taste and text; on_sale and offers (discounted prices, with the market's country manager). Order:
     * order_by discount, bottles_sold or ratings. The app may send a ready-made query string as one query name: its
     * fields join the others.
     */
    static Object explore(Request r) throws ApiError, IOException {
        for (String name : new ArrayList<>(r.query.keySet())) {
            if (name.contains("=")) {
                r.query.remove(name);
                StubServer.parseForm(name).entrySet().forEach(field -> r.query.add(field.getKey(), field.getValue()));
            }
        }
        if (r.flag("offer")) { // the explore results' name of the offers flag
            r.query.addProperty("offers", "true");
        }
        String country = market(r);
        List<JsonObject[]> matched = new ArrayList<>();
        for (JsonObject vintage : r.db.table("vintages").values()) {
            JsonObject wine = r.db.get("wines", Db.num(vintage, "wine_id"));
            JsonObject price = lowestPrice(r, vintage, country);
            if (wine != null && matches(r, vintage, wine, price)) {
                matched.add(new JsonObject[] {vintage, wine, price});
            }
        }
        String order = String.valueOf(r.param("order_by"));
        if (order.equals("discount") || order.equals("bottles_sold") || order.equals("ratings")) {
            matched.sort(Comparator.comparingDouble(m -> order.equals("ratings") ? -rating(r, m[0]) : m[2] == null ? 0
                    : order.equals("bottles_sold") ? -Db.num(m[2], "inventory")
                    : m[2].has("discount_from_price") ? m[2].get("amount").getAsDouble() - m[2].get("discount_from_price").getAsDouble() : 0));
        }
        int start = r.intParam("start_from", 0);
        int limit = r.intParam("limit", 20);
        if (start < 0 || limit <= 0) {
            throw ApiError.invalid("invalid_paging", "start_from and limit must be positive");
        }
        JsonArray matches = new JsonArray();
        for (JsonObject[] m : matched.subList(Math.min(start, matched.size()), Math.min(start + limit, matched.size()))) {
            JsonObject match = new JsonObject();
            match.add("vintage", CatalogEndpoints.vintage(r.db, m[0]));
            if (m[2] != null) {
                JsonObject prices = new JsonObject();
                prices.add("price", CartEndpoints.price(m[2]));
                if (!m[2].has("currency")) {
                    prices.getAsJsonObject("price").add("currency", currencyOf(r, country));
                }
                match.add("prices", prices);
            }
            matches.add(match);
        }
        JsonObject market = new JsonObject();
        market.addProperty("country", country);
        market.add("currency", currencyOf(r, country));
        JsonObject out = new JsonObject();
        out.addProperty("records_matched", matched.size());
        out.add("matches", matches);
        out.add("market", market);
        out.add("facets", facets(r, matched));
        JsonObject manager = r.db.first("country_managers", x -> country.equals(Db.str(x, "country")));
        if (manager != null && r.flag("offers")) { // the market's curator of the offers, with their note
            JsonObject sent = StubServer.out(manager);
            sent.add("user", StubServer.out(r.db.get("users", Db.num(manager, "user_id"))));
            out.add("country_manager", sent);
        }
        return out;
    }

    static JsonElement currencyOf(Request r, String country) {
        JsonObject range = r.db.first("price_ranges", x -> country.equals(Db.str(x, "country")));
        return range == null ? null : range.get("currency");
    }

    /** The vintage's lowest price in the market (of the merchants asked for, when some are; discounted or not, when asked). */
    static JsonObject lowestPrice(Request r, JsonObject vintage, String country) {
        JsonObject lowest = null;
        for (JsonObject price : r.db.where("prices", p -> Db.num(p, "vintage_id") == Db.num(vintage, "id") && country.equals(Db.str(p, "country")))) {
            boolean merchantOk = !r.query.has("merchant_ids[]") || contains(r.query.getAsJsonArray("merchant_ids[]"), Db.str(price, "merchant_id"));
            boolean discounted = price.has("discount_from_price");
            boolean saleOk = (r.param("on_sale") == null || r.flag("on_sale") == discounted) && (!r.flag("offers") || discounted);
            if (merchantOk && saleOk && (lowest == null || price.get("amount").getAsFloat() < lowest.get("amount").getAsFloat())) {
                lowest = price;
            }
        }
        return lowest;
    }

    static boolean matches(Request r, JsonObject vintage, JsonObject wine, JsonObject price) {
        JsonObject style = r.db.get("wine_styles", Db.num(wine, "style_id"));
        if (!in(r, "wine_style_ids[]", Db.str(wine, "style_id")) || !in(r, "region_ids[]", Db.str(wine, "region_id"))
                || !in(r, "wine_type_ids[]", Db.str(wine, "type_id")) || !in(r, "country_codes[]", countryOf(r, wine))
                || !in(r, "wine_years[]", Db.str(vintage, "year")) || !any(r, "grape_ids[]", wine.getAsJsonArray("grape_ids"))
                || !any(r, "food_ids[]", wine.getAsJsonArray("food_ids"))) {
            return false;
        }
        if ((r.query.has("merchant_ids[]") || r.param("on_sale") != null || r.flag("offers")) && price == null) {
            return false;
        }
        if (r.flag("natural") && !wine.has("natural")) {
            return false;
        }
        if (r.flag("wsa") && (!wine.has("wsa_years") || r.param("wsa_year") != null && !contains(wine.getAsJsonArray("wsa_years"), r.param("wsa_year")))) {
            return false;
        }
        if (r.param("min_rating") != null && rating(r, vintage) < Float.parseFloat(r.param("min_rating"))) {
            return false;
        }
        if ((r.param("price_range_min") != null || r.param("price_range_max") != null) && (price == null
                || r.param("price_range_min") != null && price.get("amount").getAsFloat() < Float.parseFloat(r.param("price_range_min"))
                || r.param("price_range_max") != null && price.get("amount").getAsFloat() > Float.parseFloat(r.param("price_range_max")))) {
            return false;
        }
        for (String taste : new String[] {"acidity", "fizziness", "intensity", "sweetness", "tannin"}) {
            if (r.param(taste) != null) {
                String[] range = r.param(taste).split(",");
                JsonObject structure = wine.getAsJsonObject("structure");
                float value = structure == null || !structure.has(taste) ? -1 : structure.get(taste).getAsFloat();
                if (value < Float.parseFloat(range[0]) || value > Float.parseFloat(range[1])) {
                    return false;
                }
            }
        }
        String q = r.param("q");
        if (q != null && !q.trim().isEmpty()) {
            JsonObject winery = r.db.get("wineries", Db.num(wine, "winery_id"));
            String text = (Db.str(vintage, "name") + " " + Db.str(wine, "name") + " " + (winery == null ? "" : Db.str(winery, "name"))
                    + " " + (style == null ? "" : Db.str(style, "name"))).toLowerCase(Locale.ROOT);
            for (String word : q.toLowerCase(Locale.ROOT).trim().split("\\s+")) {
                if (!text.contains(word)) {
                    return false;
                }
            }
        }
        return true;
    }

    /** The country of a wine: its style's, else its region's, else its winery's. */
    static String countryOf(Request r, JsonObject wine) {
        for (String[] link : new String[][] {{"wine_styles", "style_id"}, {"regions", "region_id"}, {"wineries", "winery_id"}}) {
            JsonObject row = r.db.get(link[0], Db.num(wine, link[1]));
            if (row != null && Db.str(row, "country") != null) {
                return Db.str(row, "country");
            }
        }
        return null;
    }

    /** The average of the vintage's reviews, else the rating it was seeded with. */
    static float rating(Request r, JsonObject vintage) {
        JsonObject ratings = UserEndpoints.ratings(r.db.where("reviews", x -> Db.num(x, "vintage_id") == Db.num(vintage, "id")));
        return ratings.get("ratings_count").getAsInt() > 0 ? ratings.get("ratings_average").getAsFloat()
                : vintage.has("_rating") ? vintage.get("_rating").getAsFloat() : 0;
    }

    /** Whether the value is one the filter asks for (true without the filter). */
    static boolean in(Request r, String filter, String value) {
        return !r.query.has(filter) || contains(r.query.getAsJsonArray(filter), value);
    }

    static boolean any(Request r, String filter, JsonArray values) {
        if (!r.query.has(filter)) {
            return true;
        }
        for (JsonElement value : values == null ? new JsonArray() : values) {
            if (contains(r.query.getAsJsonArray(filter), value.getAsString())) {
                return true;
            }
        }
        return false;
    }

    static boolean contains(JsonArray array, String value) {
        for (JsonElement element : array) {
            if (element.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** Per filter: the values the matched wines have, each with how many, most first. */
    static JsonObject facets(Request r, List<JsonObject[]> matched) {
        Map<String, Map<String, Integer>> counts = new LinkedHashMap<>();
        for (String name : new String[] {"wine_types", "countries", "wine_styles", "grapes", "foods", "wine_years", "regions"}) {
            counts.put(name, new LinkedHashMap<>());
        }
        for (JsonObject[] m : matched) {
            JsonObject wine = m[1];
            count(counts.get("wine_types"), Db.str(wine, "type_id"));
            count(counts.get("countries"), countryOf(r, wine));
            count(counts.get("wine_styles"), Db.str(wine, "style_id"));
            count(counts.get("wine_years"), Db.str(m[0], "year"));
            count(counts.get("regions"), Db.str(wine, "region_id"));
            for (String list : new String[] {"grape_ids", "food_ids"}) {
                for (JsonElement id : wine.has(list) ? wine.getAsJsonArray(list) : new JsonArray()) {
                    count(counts.get(list.equals("grape_ids") ? "grapes" : "foods"), id.getAsString());
                }
            }
        }
        JsonObject facets = new JsonObject();
        for (Map.Entry<String, Map<String, Integer>> facet : counts.entrySet()) {
            List<Map.Entry<String, Integer>> entries = new ArrayList<>(facet.getValue().entrySet());
            entries.sort((a, b) -> b.getValue() - a.getValue());
            JsonObject out = new JsonObject();
            JsonArray ids = new JsonArray();
            JsonArray results = new JsonArray();
            for (Map.Entry<String, Integer> entry : entries) {
                ids.add(entry.getKey());
                results.add(entry.getValue());
            }
            out.add("ids", ids);
            out.add("results", results);
            facets.add(facet.getKey(), out);
        }
        return facets;
    }

    static void count(Map<String, Integer> counts, String value) {
        if (value != null) {
            counts.merge(value, 1, Integer::sum);
        }
    }
}
