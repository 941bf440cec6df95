package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.UUID;

/**
 * Wine clubs: the clubs of a market with their price tiers, the card set up for a subscription
 * (a Stripe setup intent's client secret), the user's subscriptions (signing up, changing the
 * price tier, cancelling), and the shipments of a subscription's box orders.
 */
final class WineClubEndpoints {

    static void register(StubServer s) {
        s.route("GET", "wine_clubs", r -> {
            String state = r.param("state");
            return StubServer.outAll(r.db.where("wine_clubs", c -> Db.str(c, "country").equalsIgnoreCase(String.valueOf(r.param("country")))
                    && (state == null || !c.has("states") || c.getAsJsonArray("states").contains(new JsonPrimitive(state)))));
        });
        s.route("GET", "wine_clubs/payments", r -> {
            JsonObject payment = new JsonObject();
            payment.addProperty("user_id", Db.num(r.me(), "id"));
            r.db.put("wine_club_payments", payment);
            payment.addProperty("paymentId", "pay_" + Db.num(payment, "id"));
            // The client secret is made up here from the row's id and a random UUID, and no setup
            // intent is created, unlike Stripe, where a client secret only comes from a
            // SetupIntent created through its API.
            payment.addProperty("clientSecret", "seti_" + Db.num(payment, "id") + "_secret_" + UUID.randomUUID());
            JsonArray payments = new JsonArray();
            payments.add(StubServer.out(payment));
            return payments;
        });
        s.route("POST", "wine_clubs/{id}/subscriptions", WineClubEndpoints::subscribe);
        s.route("GET", "users/me/wine_club_subscriptions", r -> {
            long me = Db.num(r.me(), "id");
            JsonArray subscriptions = new JsonArray();
            for (JsonObject row : r.db.where("wine_club_subscriptions", w -> Db.num(w, "user_id") == me)) {
                JsonObject subscription = new JsonObject();
                subscription.add("wineClubId", row.get("wineClubId"));
                subscription.add("status", row.get("status"));
                subscriptions.add(subscription);
            }
            return subscriptions;
        });
        s.route("GET", "users/me/wine_club_subscriptions/{clubId}", r -> StubServer.out(subscription(r)));
        s.route("PATCH", "users/me/wine_club_subscriptions/{clubId}", r -> {
            JsonObject subscription = active(subscription(r));
            subscription.add("selectedOption", option(r.db.find("wine_clubs", r.pathId("clubId"), "Wine club"), r.form()));
            return null;
        });
        s.route("DELETE", "users/me/wine_club_subscriptions/{clubId}", r -> {
            JsonObject subscription = active(subscription(r));
            subscription.addProperty("status", "INACTIVE");
            subscription.remove("boxNext");
            return null;
        });
        s.route("GET", "purchase_orders/{id}/shipments", r -> {
            JsonObject order = OrderEndpoints.myOrder(r);
            return order.has("shipments") ? order.get("shipments") : new JsonArray();
        });
    }

    /** Signs the user up: the payment must be one the user set up, the tier one of the club's, and no subscription to the club active. */
    static Object subscribe(Request r) throws ApiError {
        long me = Db.num(r.me(), "id");
        JsonObject club = r.db.find("wine_clubs", r.pathId("id"), "Wine club");
        JsonObject body = r.form();
        JsonObject payment = r.db.first("wine_club_payments", p -> Db.num(p, "user_id") == me
                && String.valueOf(Db.str(p, "paymentId")).equals(Db.str(body, "payment_id")));
        if (payment == null || Db.str(body, "setup_intent_id") == null) {
            throw ApiError.invalid("invalid_payment", "The card could not be set up for the subscription");
        }
        if (!body.has("shipping_address") || !body.get("shipping_address").isJsonObject()) {
            throw ApiError.invalid("invalid_address", "The delivery address is missing");
        }
        JsonElement option = option(club, body.get("selected_option"));
        if (r.db.first("wine_club_subscriptions", w -> Db.num(w, "user_id") == me && Db.num(w, "wineClubId") == Db.num(club, "id")
                && "ACTIVE".equals(Db.str(w, "status"))) != null) {
            throw new ApiError(409, "already_subscribed", "You are already a member of this wine club");
        }
        JsonObject next = new JsonObject();
        next.addProperty("status", "UPCOMING");
        next.addProperty("date", LocalDate.now().withDayOfMonth(1).plusMonths(1).toString());
        JsonObject subscription = new JsonObject();
        subscription.addProperty("user_id", me);
        subscription.addProperty("wineClubId", Db.num(club, "id"));
        subscription.addProperty("status", "ACTIVE");
        subscription.addProperty("_payment_id", Db.str(body, "payment_id"));
        subscription.addProperty("_setup_intent_id", Db.str(body, "setup_intent_id"));
        subscription.add("selectedOption", option);
        subscription.add("shippingAddress", body.get("shipping_address"));
        subscription.add("_billing_address", body.get("billing_address"));
        subscription.add("boxNext", next);
        return StubServer.out(r.db.put("wine_club_subscriptions", subscription));
    }

    /** The club's tier of the price given. */
    static JsonElement option(JsonObject club, JsonElement chosen) throws ApiError {
        if (chosen != null && chosen.isJsonObject() && chosen.getAsJsonObject().has("price")) {
            for (JsonElement option : club.getAsJsonArray("options")) {
                if (option.getAsJsonObject().get("price").getAsDouble() == chosen.getAsJsonObject().get("price").getAsDouble()) {
                    return option;
                }
            }
        }
        throw ApiError.invalid("invalid_option", "Choose one of the club's prices");
    }

    /** The user's latest subscription to the club of the path. */
    static JsonObject subscription(Request r) throws ApiError {
        long me = Db.num(r.me(), "id");
        long club = r.pathId("clubId");
        JsonObject found = null;
        for (JsonObject row : r.db.where("wine_club_subscriptions", w -> Db.num(w, "user_id") == me && Db.num(w, "wineClubId") == club)) {
            found = row;
        }
        if (found == null) {
            throw ApiError.notFound("Subscription");
        }
        return found;
    }

    static JsonObject active(JsonObject subscription) throws ApiError {
        if (!"ACTIVE".equals(Db.str(subscription, "status"))) {
            throw new ApiError(409, "not_active", "This subscription is already cancelled");
        }
        return subscription;
    }
}
