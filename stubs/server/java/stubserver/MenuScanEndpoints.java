package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.mlkit.vision.text.TextRecognizer;

import net.sourceforge.tess4j.TesseractException;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Wine-list scans and the places near the user: a scan's photo is read with Tesseract (or its
 * text comes read already), and the wines of the catalogue named on its lines are its matches.
 */
final class MenuScanEndpoints {
    private static final Pattern YEAR = Pattern.compile("\\b(19|20)\\d\\d\\b");

    static void register(StubServer s) {
        s.route("POST", "menu_scans", MenuScanEndpoints::create);
        s.route("GET", "menu_scans/{id}", r -> StubServer.out(scan(r)));
        s.route("DELETE", "menu_scans/{id}", r -> {
            JsonObject scan = scan(r);
            r.db.remove("menu_scans", Db.num(scan, "id"));
            return StubServer.out(scan);
        });
        s.route("GET", "places/nearby", MenuScanEndpoints::nearby);
    }

    /** The user's scan of the path's id. */
    static JsonObject scan(Request r) throws ApiError {
        JsonObject scan = r.db.find("menu_scans", r.pathId("id"), "Menu scan");
        if (Db.num(scan, "user_id") != r.userId()) {
            throw ApiError.notFound("Menu scan");
        }
        return scan;
    }

    /** Keeps the photo (or text) and reads it: the scan with the wines found on it. */
    static Object create(Request r) throws ApiError, IOException {
        long start = System.nanoTime();
        byte[] body = r.exchange.getRequestBody().readAllBytes();
        String type = r.header("Content-Type");
        String text;
        if (type != null && type.startsWith("text/plain")) {
            text = new String(body, StandardCharsets.UTF_8);
        } else {
            BufferedImage image = body.length == 0 ? null : ImageIO.read(new ByteArrayInputStream(body));
            if (image == null) {
                throw ApiError.invalid("invalid_image", "The wine list's photo is missing or not a picture");
            }
            try {
                text = TextRecognizer.tesseract().doOCR(image);
            } catch (TesseractException e) {
                throw new ApiError(500, "ocr_failed", String.valueOf(e.getMessage()));
            }
        }
        JsonObject scan = new JsonObject();
        scan.addProperty("user_id", r.userId());
        scan.addProperty("_image_size", body.length);
        scan.addProperty("_text", text);
        for (String key : new String[] {"latitude", "longitude"}) {
            scan.add(key, r.query.get(key));
        }
        scan.add("matches", matches(r.db, text));
        scan.addProperty("scan_time", Math.max(0.001f, (System.nanoTime() - start) / 1e9f));
        r.db.put("menu_scans", scan);
        return StubServer.out(scan);
    }

    /** Lower case letters and digits, one space between words. */
    static String words(String text) {
        return " " + text.toLowerCase(Locale.ROOT).replaceAll("[^\\p{L}\\p{N}]+", " ").trim() + " ";
    }

    /**
     * Per line, the wine whose name the line holds (the longest name; its winery named too, on a
     * tie), in the vintage of a year on the line, else its latest; each vintage once.
     */
    static JsonArray matches(Db db, String text) {
        List<Long> found = new ArrayList<>();
        JsonArray matches = new JsonArray();
        for (String line : text.split("\\n")) {
            String words = words(line);
            JsonObject best = null;
            int bestScore = 0;
            for (JsonObject wine : db.table("wines").values()) {
                String name = words(Db.str(wine, "name"));
                if (name.trim().isEmpty() || !words.contains(name)) {
                    continue;
                }
                JsonObject winery = db.get("wineries", Db.num(wine, "winery_id"));
                int score = name.length() * 2 + (winery != null && words.contains(words(Db.str(winery, "name"))) ? 1 : 0);
                if (score > bestScore) {
                    best = wine;
                    bestScore = score;
                }
            }
            if (best == null) {
                continue;
            }
            long wineId = Db.num(best, "id");
            Matcher year = YEAR.matcher(line);
            String wanted = year.find() ? year.group() : null;
            List<JsonObject> vintages = db.where("vintages", v -> Db.num(v, "wine_id") == wineId);
            vintages.sort(Comparator.comparing((JsonObject v) -> String.valueOf(Db.str(v, "year"))).reversed());
            JsonObject vintage = vintages.stream().filter(v -> wanted != null && wanted.equals(Db.str(v, "year"))).findFirst()
                    .orElse(vintages.isEmpty() ? null : vintages.get(0));
            if (vintage == null || found.contains(Db.num(vintage, "id"))) {
                continue;
            }
            found.add(Db.num(vintage, "id"));
            JsonObject match = new JsonObject();
            match.add("vintage", CatalogEndpoints.vintage(db, vintage));
            match.add("review", review(db, Db.num(vintage, "id")));
            matches.add(match);
        }
        return matches;
    }

    /** The vintage's latest review with a note, with its author. */
    static JsonObject review(Db db, long vintageId) {
        List<JsonObject> reviews = db.where("reviews", x -> Db.num(x, "vintage_id") == vintageId && Db.str(x, "note") != null);
        if (reviews.isEmpty()) {
            return null;
        }
        return CellarEndpoints.review(db, reviews.get(reviews.size() - 1));
    }

    /** The places within the radius (metres, 2000 by default) of "lat,lng", nearest first. */
    static Object nearby(Request r) throws ApiError {
        String[] location = String.valueOf(r.param("location")).split(",");
        double lat;
        double lng;
        try {
            lat = Double.parseDouble(location[0]);
            lng = Double.parseDouble(location[1]);
        } catch (RuntimeException e) {
            throw ApiError.invalid("invalid_location", "The location is not \"lat,lng\"");
        }
        double radius = r.param("radius") == null ? 2000 : Double.parseDouble(r.param("radius"));
        List<JsonObject> places = r.db.where("places", p -> metres(lat, lng, p) <= radius);
        places.sort(Comparator.comparingDouble(p -> metres(lat, lng, p)));
        return StubServer.outAll(places);
    }

    static double metres(double lat, double lng, JsonObject place) {
        double dLat = Math.toRadians(place.get("latitude").getAsDouble() - lat);
        double dLng = Math.toRadians(place.get("longitude").getAsDouble() - lng);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(place.get("latitude").getAsDouble())) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
