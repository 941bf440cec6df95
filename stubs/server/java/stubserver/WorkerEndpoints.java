package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.mlkit.vision.text.TextRecognizer;

import net.sourceforge.tess4j.TesseractException;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

/** What the background work needs beyond the other areas: label uploads (read with Tesseract) and prices of vintages. */
final class WorkerEndpoints {

    static void register(StubServer s) {
        s.route("POST", "label_scans", WorkerEndpoints::labelScan);
        s.route("GET", "vintages/{ids}/price_availability", WorkerEndpoints::prices);
    }

    /**
     * Keeps a label's picture (the body) for the signed-in user, with the user wine it is of (the one named, else a new
     * one), and reads it as the wine-list scans are read: a label naming a wine of the catalogue is matched to it (and
     * its user wine to that vintage), one with no text read is no wine. Answers the scan.
     */
    static Object labelScan(Request r) throws ApiError, IOException {
        JsonObject me = r.me();
        JsonObject scan = new JsonObject();
        scan.add("user_id", me.get("id"));
        for (String key : new String[] {"scan_mode", "latitude", "longitude"}) {
            scan.add(key, r.query.get(key));
        }
        byte[] body = r.exchange.getRequestBody().readAllBytes();
        if (body.length == 0) {
            throw ApiError.invalid("no_image", "The label's picture is missing");
        }
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(body));
        String text;
        try {
            text = image == null ? "" : TextRecognizer.tesseract().doOCR(image);
        } catch (TesseractException e) {
            throw new ApiError(500, "ocr_failed", String.valueOf(e.getMessage()));
        }
        JsonArray matches = MenuScanEndpoints.matches(r.db, text);
        JsonObject userVintage = r.param("user_vintage_id") == null ? null : r.db.get("user_vintages", Long.parseLong(r.param("user_vintage_id")));
        if (userVintage == null || Db.num(userVintage, "user_id") != Db.num(me, "id")) {
            userVintage = new JsonObject();
            userVintage.add("user_id", me.get("id"));
            userVintage.addProperty("created_at", System.currentTimeMillis());
            userVintage.addProperty("scanned_at", System.currentTimeMillis());
            r.db.put("user_vintages", userVintage);
        }
        if (matches.size() > 0) {
            userVintage.add("vintage_id", matches.get(0).getAsJsonObject().getAsJsonObject("vintage").get("id"));
        }
        scan.add("user_vintage_id", userVintage.get("id"));
        scan.addProperty("_image_size", body.length);
        scan.addProperty("_text", text);
        scan.addProperty("match_status", matches.size() > 0 ? "Matched" : text.trim().isEmpty() ? "NotWine" : "None");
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
