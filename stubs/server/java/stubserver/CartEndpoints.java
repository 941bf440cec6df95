package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Filling carts (one per user and merchant, from the server's prices and stock) and deleting them,
 * merchants' prices and subtotals, the personalised explore and mixed cases. The carts themselves,
 * their address and options and the address formats are served by CheckoutEndpoints.
 */
final class CartEndpoints {

    static void register(StubServer s) {
        s.route("DELETE", "carts/{id}", r -> {
            r.db.remove("carts", Db.num(CheckoutEndpoints.myCart(r), "id"));
            return null;
        });
        s.route("POST", "carts/items", CartEndpoints::addItem);
        s.route("GET", "prices/{id}/subtotal", CartEndpoints::subtotal);
        s.route("POST", "prices/{id}/clicks", r -> {
            JsonObject click = new JsonObject();
            click.addProperty("price_id", r.db.find("prices", r.pathId("id"), "Price").get("id").getAsLong());
            click.addProperty("user_id", r.userId());
            r.db.put("price_clicks", click);
            return null;
        });
        s.route("GET", "vintages/{id}/checkout_prices", CartEndpoints::checkoutPrices);
        s.route("GET", "users/me/explore", CartEndpoints::explore);
        s.route("GET", "users/{id}/mixed_cases", CartEndpoints::mixedCases);
        s.route("GET", "merchandizing_campaigns", r -> {
            JsonArray campaigns = new JsonArray();
            r.db.where("merchandizing_campaigns", c -> StartEndpoints.inMarket(r, c)).forEach(c -> campaigns.add(StubServer.out(c)));
            return campaigns;
        });
    }

    /** A price row as the app reads it (CheckoutPriceBackend). */
    static JsonObject price(JsonObject row) {
        JsonObject price = StubServer.out(row);
        price.addProperty("inventory_bottles_count", Db.num(row, "inventory"));
        return price;
    }

    /** Sets the bottles of one price in the merchant's cart (0 takes the wine out); stock is checked. */
    static Object addItem(Request r) throws ApiError {
        JsonObject me = r.me();
        JsonObject body = r.form();
        JsonObject price = r.db.find("prices", body.get("price_id").getAsLong(), "Price");
        int count = body.get("bottle_count").getAsInt();
        if (count > Db.num(price, "inventory")) {
            throw ApiError.invalid("not_enough_inventory", "Only " + Db.num(price, "inventory") + " bottles left");
        }
        long merchantId = Db.num(price, "merchant_id");
        // a zip code given with the wine is kept for the user's carts of its country (like a cart's, CheckoutEndpoints)
        String zip = Db.str(body, "shipping_zip");
        if (zip != null) {
            if (!me.has("_zips")) {
                me.add("_zips", new JsonObject());
            }
            me.getAsJsonObject("_zips").addProperty(Db.str(price, "country"), zip);
        }
        JsonObject cart = r.db.first("carts", c -> Db.num(c, "user_id") == Db.num(me, "id") && Db.num(c, "merchant_id") == merchantId);
        if (cart == null) {
            cart = new JsonObject();
            cart.addProperty("user_id", Db.num(me, "id"));
            cart.addProperty("merchant_id", merchantId);
            cart.addProperty("shipping_country", Db.str(price, "country"));
            JsonObject zips = me.getAsJsonObject("_zips");
            if (zips != null && zips.has(Db.str(price, "country"))) {
                cart.add("shipping_zip", zips.get(Db.str(price, "country")));
            }
            if (Db.str(me, "_state") != null) {
                cart.addProperty("shipping_state", Db.str(me, "_state"));
            }
            cart.add("_items", new JsonArray());
            r.db.put("carts", cart);
        }
        if (zip != null) {
            cart.addProperty("shipping_zip", zip);
        }
        JsonArray items = cart.getAsJsonArray("_items");
        for (int i = items.size() - 1; i >= 0; i--) {
            if (Db.num(items.get(i).getAsJsonObject(), "price_id") == Db.num(price, "id")) {
                items.remove(i);
            }
        }
        if (count > 0) {
            JsonObject item = new JsonObject();
            item.addProperty("id", Db.num(price, "id"));
            item.addProperty("price_id", Db.num(price, "id"));
            item.addProperty("bottle_count", count);
            items.add(item);
        }
        return CheckoutEndpoints.cart(r.db, cart);
    }

    /** The price of a number of bottles; more than the merchant has is refused. */
    static Object subtotal(Request r) throws ApiError {
        JsonObject price = r.db.find("prices", r.pathId("id"), "Price");
        int preferred = r.param("preferred_bottle_count") != null ? Integer.parseInt(r.param("preferred_bottle_count")) : 1;
        int count = r.param("bottle_count") != null ? Integer.parseInt(r.param("bottle_count")) : Math.max(1, preferred);
        if (count > Db.num(price, "inventory")) {
            throw ApiError.invalid("not_enough_inventory", "Only " + Db.num(price, "inventory") + " bottles left");
        }
        double amount = price.get("amount").getAsDouble();
        JsonObject subtotal = new JsonObject();
        subtotal.addProperty("requestedPriceId", Db.num(price, "id"));
        subtotal.addProperty("bottleTypeId", Db.num(price, "bottle_type_id"));
        subtotal.addProperty("bottleCount", count);
        subtotal.addProperty("minimumBottleCount", 1);
        subtotal.addProperty("increment", 1);
        subtotal.addProperty("currency", Db.str(price, "currency"));
        subtotal.addProperty("pricePerBottle", amount);
        subtotal.addProperty("pricePerLiter", amount / 0.75);
        subtotal.addProperty("subtotalAmount", amount * count);
        // the merchant's prices of the same wine in the other bottle sizes
        JsonArray otherSizes = new JsonArray();
        for (JsonObject other : r.db.where("prices", p -> Db.num(p, "vintage_id") == Db.num(price, "vintage_id")
                && Db.num(p, "merchant_id") == Db.num(price, "merchant_id") && Db.str(p, "country").equals(Db.str(price, "country"))
                && Db.num(p, "bottle_type_id") != Db.num(price, "bottle_type_id"))) {
            otherSizes.add(price(other));
        }
        subtotal.add("otherSizes", otherSizes);
        return subtotal;
    }

    /** The merchants that sell the vintage in the country, each with its prices. */
    static Object checkoutPrices(Request r) throws ApiError {
        long vintageId = r.pathId("id");
        String country = r.param("country");
        Map<Long, JsonObject> byMerchant = new HashMap<>();
        JsonArray merchants = new JsonArray();
        for (JsonObject price : r.db.where("prices", p -> Db.num(p, "vintage_id") == vintageId && Db.num(p, "merchant_id") > 0
                && (country == null || country.equals(Db.str(p, "country"))))) {
            JsonObject entry = byMerchant.get(Db.num(price, "merchant_id"));
            if (entry == null) {
                entry = new JsonObject();
                entry.add("merchant", StubServer.out(r.db.get("merchants", Db.num(price, "merchant_id"))));
                entry.add("prices", new JsonArray());
                byMerchant.put(Db.num(price, "merchant_id"), entry);
                merchants.add(entry);
            }
            entry.getAsJsonArray("prices").add(price(price));
        }
        JsonObject answer = new JsonObject();
        answer.add("merchants_with_prices", merchants);
        return answer;
    }

    /**
     * Vintages with a price in the market (country_code, else the user's), each at its lowest
     * price among the matching merchants, the first 20. Filters: merchant_ids[], vintage_ids[] (the
     * styles of a cart's wines), wine_type_ids[], wishlist_vintage_ids[].
     */
    static Object explore(Request r) {
        JsonObject user = r.db.get("users", r.userId());
        String country = r.query.has("country_code") ? r.param("country_code") : user != null ? Db.str(user, "country") : "us";
        List<JsonObject[]> matches = new ArrayList<>();
        for (JsonObject vintage : r.db.table("vintages").values()) {
            JsonObject wine = r.db.get("wines", Db.num(vintage, "wine_id"));
            if (wine == null || !in(r.query, "vintage_ids[]", Db.num(wine, "style_id"))
                    || !in(r.query, "wine_type_ids[]", Db.num(wine, "type_id")) || !in(r.query, "wishlist_vintage_ids[]", Db.num(vintage, "id"))) {
                continue;
            }
            JsonObject best = null;
            for (JsonObject price : r.db.where("prices", p -> Db.num(p, "vintage_id") == Db.num(vintage, "id") && country.equals(Db.str(p, "country")))) {
                if (in(r.query, "merchant_ids[]", Db.num(price, "merchant_id"))
                        && (best == null || price.get("amount").getAsDouble() < best.get("amount").getAsDouble())) {
                    best = price;
                }
            }
            if (best != null) {
                matches.add(new JsonObject[] {vintage, best});
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject[] m : matches.subList(0, Math.min(20, matches.size()))) {
            JsonObject match = new JsonObject();
            match.add("vintage", CatalogEndpoints.vintage(r.db, m[0]));
            JsonObject prices = new JsonObject();
            prices.add("price", price(m[1]));
            match.add("prices", prices);
            out.add(match);
        }
        JsonObject market = new JsonObject();
        market.addProperty("country", country);
        JsonObject range = r.db.first("price_ranges", x -> country.equals(Db.str(x, "country")));
        market.addProperty("currency", range != null ? Db.str(range, "currency") : "USD");
        JsonObject result = new JsonObject();
        result.add("market", market);
        result.add("matches", out);
        result.addProperty("records_matched", matches.size());
        return result;
    }

    private static boolean in(JsonObject q, String key, long value) {
        if (!q.has(key)) {
            return true;
        }
        for (JsonElement e : q.getAsJsonArray(key)) {
            if (Long.parseLong(e.getAsString()) == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * A case of six bottles of the style's (grape's, region's) wines at one merchant (the one of
     * price_id, else merchant_id, else any), within max_case_price; it ships free from the
     * merchant's threshold.
     */
    static Object mixedCases(Request r) throws ApiError {
        JsonObject user = r.self("id");
        String arg15 = r.param("arg15");
        String country = arg15 != null && r.db.first("price_ranges", x -> arg15.equals(Db.str(x, "country"))) != null ? arg15 : Db.str(user, "country");
        long styleId = r.param("wine_style_id") != null ? Long.parseLong(r.param("wine_style_id")) : -1;
        JsonObject seed = r.param("price_id") != null ? r.db.get("prices", Long.parseLong(r.param("price_id"))) : null;
        long merchantId = seed != null ? Db.num(seed, "merchant_id") : r.param("merchant_id") != null ? Long.parseLong(r.param("merchant_id")) : -1;
        Map<Long, List<JsonObject>> byMerchant = new HashMap<>();
        for (JsonObject price : r.db.where("prices", p -> country.equals(Db.str(p, "country")) && Db.num(p, "merchant_id") > 0)) {
            JsonObject vintage = r.db.get("vintages", Db.num(price, "vintage_id"));
            JsonObject wine = vintage == null ? null : r.db.get("wines", Db.num(vintage, "wine_id"));
            if (wine != null && (styleId < 0 || Db.num(wine, "style_id") == styleId) && (merchantId < 0 || Db.num(price, "merchant_id") == merchantId)
                    && SearchEndpoints.any(r, "grape_ids[]", wine.getAsJsonArray("grape_ids")) && SearchEndpoints.in(r, "region_ids[]", Db.str(wine, "region_id"))
                    && (r.param("min_bottle_price") == null || price.get("amount").getAsDouble() >= Double.parseDouble(r.param("min_bottle_price")))) {
                byMerchant.computeIfAbsent(Db.num(price, "merchant_id"), k -> new ArrayList<>()).add(price);
            }
        }
        JsonArray cases = new JsonArray();
        for (Map.Entry<Long, List<JsonObject>> entry : byMerchant.entrySet()) {
            List<JsonObject> prices = entry.getValue();
            JsonArray contents = new JsonArray();
            double total = 0;
            float ratings = 0;
            int bottles = 0;
            for (int i = 0; i < prices.size() && i < 3; i++) {
                int quantity = 6 / Math.min(3, prices.size()) + (i < 6 % Math.min(3, prices.size()) ? 1 : 0);
                JsonObject price = prices.get(i);
                JsonObject item = new JsonObject();
                item.addProperty("price_id", Db.num(price, "id"));
                JsonObject p = StubServer.out(price);
                item.add("price", p);
                item.addProperty("valid", Db.num(price, "inventory") >= quantity);
                JsonObject vintage = CatalogEndpoints.vintage(r.db, r.db.get("vintages", Db.num(price, "vintage_id")));
                item.add("vintage", vintage);
                ratings += vintage.getAsJsonObject("statistics").get("ratings_average").getAsFloat();
                JsonObject content = new JsonObject();
                content.addProperty("quantity", quantity);
                content.add("item", item);
                contents.add(content);
                total += price.get("amount").getAsDouble() * quantity;
                bottles += quantity;
            }
            if (r.param("max_case_price") != null && total > Double.parseDouble(r.param("max_case_price"))) {
                continue;
            }
            JsonObject mixedCase = new JsonObject();
            mixedCase.addProperty("merchantId", entry.getKey());
            mixedCase.addProperty("totalPrice", total);
            mixedCase.addProperty("bottleCount", bottles);
            mixedCase.addProperty("averageRating", ratings / contents.size());
            mixedCase.addProperty("qualifyFreeShipping", total >= r.db.get("merchants", entry.getKey()).get("free_shipping_from").getAsDouble());
            mixedCase.add("contents", contents);
            cases.add(mixedCase);
        }
        JsonObject answer = new JsonObject();
        answer.add("cases", cases);
        return answer;
    }
}
