package stubserver;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.List;

/** What the background work needs beyond the other areas: label uploads and prices of vintages. */
final class WorkerEndpoints {

    static void register(StubServer s) {
        s.route("POST", "label_scans", WorkerEndpoints::labelScan);
        s.route("GET", "vintages/{ids}/price_availability", WorkerEndpoints::prices);
    }

    /** Keeps a label's picture (the body) for the signed-in user; answers the scan. */
    static Object labelScan(Request r) throws ApiError, IOException {
        JsonObject scan = new JsonObject();
        scan.add("user_id", r.me().get("id"));
        for (String key : new String[] {"scan_mode", "user_vintage_id", "latitude", "longitude"}) {
            scan.add(key, r.query.get(key));
        }
        int size = r.exchange.getRequestBody().readAllBytes().length;
        if (size == 0) {
            throw ApiError.invalid("no_image", "The label's picture is missing");
        }
        scan.addProperty("_image_size", size);
        scan.addProperty("match_status", "None");
        r.db.put("label_scans", scan);
        return StubServer.out(scan);
    }

    /** Each vintage's lowest price in the market (country) and the median of its prices there, of a bottle (not other sizes). */
    static Object prices(Request r) {
        String country = String.valueOf(r.param("country"));
        JsonObject vintages = new JsonObject();
        for (String id : r.path.get("ids").split(",")) {
            List<JsonObject> prices = r.db.where("prices", p -> id.equals(Db.str(p, "vintage_id")) && country.equals(Db.str(p, "country"))
                    && Db.num(p, "bottle_type_id") <= 1);
            if (prices.isEmpty()) {
                continue;
            }
            prices.sort((a, b) -> Float.compare(a.get("amount").getAsFloat(), b.get("amount").getAsFloat()));
            JsonObject median = new JsonObject();
            median.add("amount", prices.get(prices.size() / 2).get("amount"));
            median.addProperty("type", "median");
            JsonObject availability = new JsonObject();
            availability.add("price", StubServer.out(prices.get(0)));
            availability.add("median", median);
            vintages.add(id, availability);
        }
        JsonObject market = new JsonObject();
        market.addProperty("country", country);
        JsonObject range = r.db.first("price_ranges", x -> country.equals(Db.str(x, "country")));
        market.add("currency", range == null ? null : range.get("currency"));
        JsonObject out = new JsonObject();
        out.add("market", market);
        out.add("vintages", vintages);
        return out;
    }
}
