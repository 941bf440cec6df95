package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;

/**
 * The user's carts with their address, carrier service, coupon and ice pack (for the cart screens
 * and the checkout); address formats (the fields of each country's forms), the address check and
 * search; the user's last addresses (prefill); and checking a cart out into a stored purchase order.
 */
final class CheckoutEndpoints {

    static void register(StubServer s) {
        s.route("GET", "carts", r -> {
            JsonArray carts = new JsonArray();
            long me = Db.num(r.me(), "id");
            for (JsonObject cart : r.db.where("carts", c -> Db.num(c, "user_id") == me)) {
                carts.add(cart(r.db, cart));
            }
            return carts;
        });
        s.route("GET", "carts/{id}", r -> cart(r.db, myCart(r)));
        s.route("PUT", "carts/{id}", CheckoutEndpoints::updateCart);
        s.route("POST", "carts/{id}/checkout", CheckoutEndpoints::checkout);
        s.route("GET", "address_formats/{country}", r -> StubServer.out(format(r.db, r.path.get("country"))));
        s.route("POST", "address_formats/{country}/validation", r -> validate(format(r.db, r.path.get("country")), r.form()));
        s.route("GET", "address_formats/{country}/autocomplete", r -> {
            String query = String.valueOf(r.param("query")).toLowerCase(Locale.ROOT);
            String container = r.param("container");
            JsonArray found = new JsonArray();
            for (JsonObject row : r.db.where("address_suggestions", a -> r.path.get("country").equalsIgnoreCase(Db.str(a, "country"))
                    && String.valueOf(container).equals(String.valueOf(Db.str(a, "container")))
                    && (container != null || Db.str(a, "display_text").toLowerCase(Locale.ROOT).contains(query)))) {
                JsonObject suggestion = StubServer.out(row);
                suggestion.remove("address");
                found.add(suggestion);
            }
            return found;
        });
        s.route("GET", "address_formats/{country}/autocomplete/{addressId}", r -> {
            JsonObject row = r.db.first("address_suggestions", a -> r.path.get("addressId").equals(Db.str(a, "address_id")));
            if (row == null) {
                throw ApiError.notFound("Address");
            }
            JsonObject shipping = new JsonObject();
            shipping.add("address", row.get("address"));
            shipping.addProperty("validated", true);
            JsonObject prefill = new JsonObject();
            prefill.add("shipping", shipping);
            return prefill;
        });
        s.route("GET", "users/me/prefill", r -> {
            long me = Db.num(r.me(), "id");
            JsonObject last = null;
            for (JsonObject order : r.db.where("purchase_orders", o -> Db.num(o, "user_id") == me
                    && String.valueOf(r.param("country")).equalsIgnoreCase(Db.str(o.getAsJsonObject("shipping_address"), "country")))) {
                last = order;
            }
            JsonObject prefill = new JsonObject();
            if (last != null) {
                JsonObject shipping = new JsonObject();
                shipping.add("address", last.get("shipping_address"));
                shipping.addProperty("validated", true);
                JsonObject billing = new JsonObject();
                billing.add("address", last.get("billing_address"));
                prefill.add("shipping", shipping);
                prefill.add("billing", billing);
            }
            return prefill;
        });
        s.route("GET", "merchants/{id}/shipping_locations", r -> {
            JsonObject merchant = r.db.find("merchants", r.pathId("id"), "Merchant");
            JsonArray entries = new JsonArray();
            for (JsonElement code : merchant.getAsJsonArray("ships_to")) {
                JsonObject entry = new JsonObject();
                entry.addProperty(code.getAsString(), new Locale("", code.getAsString()).getDisplayCountry(Locale.ENGLISH));
                entries.add(entry);
            }
            JsonObject country = new JsonObject();
            country.add("entries", entries);
            JsonObject locations = new JsonObject();
            locations.add("country", country);
            return locations;
        });
    }

    static JsonObject myCart(Request r) throws ApiError {
        JsonObject cart = r.db.find("carts", r.pathId("id"), "Cart");
        if (Db.num(cart, "user_id") != Db.num(r.me(), "id")) {
            throw ApiError.forbidden();
        }
        return cart;
    }

    static JsonObject format(Db db, String country) throws ApiError {
        JsonObject format = db.first("address_formats", f -> Db.str(f, "country").equalsIgnoreCase(String.valueOf(country)));
        if (format == null) {
            throw ApiError.notFound("Address format");
        }
        return format;
    }

    static JsonObject settings(Db db, long merchantId) {
        JsonObject settings = db.first("checkout_settings", c -> Db.num(c, "merchant_id") == merchantId);
        return settings != null ? settings : new JsonObject();
    }

    /** The cart as the app reads it: items with prices and wines, the carrier services, coupon and the sums. */
    static JsonObject cart(Db db, JsonObject row) {
        JsonObject cart = StubServer.out(row);
        long merchantId = Db.num(row, "merchant_id");
        JsonObject merchant = db.get("merchants", merchantId);
        cart.add("merchant", StubServer.out(merchant));
        JsonArray items = new JsonArray();
        double subtotal = 0;
        int bottles = 0;
        String currency = null;
        for (JsonElement element : row.getAsJsonArray("_items")) {
            JsonObject item = element.getAsJsonObject().deepCopy();
            JsonObject price = db.get("prices", Db.num(item, "price_id"));
            int count = item.get("bottle_count").getAsInt();
            boolean valid = price != null && Db.num(price, "inventory") >= count;
            item.addProperty("valid", valid);
            if (price != null) {
                item.add("price", CartEndpoints.price(price));
                item.add("vintage", CatalogEndpoints.vintage(db, db.get("vintages", Db.num(price, "vintage_id"))));
                currency = Db.str(price, "currency");
            }
            if (valid) {
                subtotal += price.get("amount").getAsDouble() * count;
                bottles += count;
            } else {
                item.addProperty("invalid_code", "not_enough_inventory");
                item.addProperty("invalid_message", price == null ? "This wine is no longer sold here"
                        : "Only " + Db.num(price, "inventory") + " bottles left");
            }
            items.add(item);
        }
        JsonArray services = new JsonArray();
        double shipping = subtotal >= merchant.get("free_shipping_from").getAsDouble() ? 0 : 9.95;
        for (JsonObject service : db.where("carrier_services", c -> Db.num(c, "merchant_id") == merchantId)) {
            services.add(StubServer.out(service));
            if (String.valueOf(Db.str(service, "carrierServiceSystemId")).equals(Db.str(row, "carrier_service_system_id"))) {
                shipping = service.get("price").getAsDouble();
            }
        }
        double discount = 0;
        JsonObject coupon = Db.str(row, "coupon_code") == null ? null
                : db.first("coupons", c -> Db.str(c, "code").equalsIgnoreCase(Db.str(row, "coupon_code")));
        if (coupon != null) {
            discount = Math.min(subtotal, coupon.get("amount").getAsDouble());
            JsonObject applied = new JsonObject();
            applied.addProperty("code", Db.str(coupon, "code"));
            applied.addProperty("amount", discount);
            cart.add("coupon_discount", applied);
        }
        cart.remove("coupon_code");
        JsonObject format = db.first("address_formats", f -> Db.str(f, "country").equalsIgnoreCase(String.valueOf(Db.str(row, "shipping_country"))));
        boolean addressComplete = format == null
                || !(format.getAsJsonObject("ship_to").get("state_required").getAsBoolean() && Db.str(row, "shipping_state") == null)
                && !(format.getAsJsonObject("ship_to").get("zip_required").getAsBoolean() && Db.str(row, "shipping_zip") == null);
        JsonObject settings = settings(db, merchantId);
        cart.add("items", items);
        cart.addProperty("currency", currency);
        cart.addProperty("subtotal_amount", subtotal);
        cart.addProperty("shipping_amount", bottles > 0 ? shipping : 0);
        cart.addProperty("total_amount", subtotal - discount + (bottles > 0 ? shipping : 0));
        cart.addProperty("total_bottle_count", bottles);
        cart.addProperty("valid", bottles > 0 && addressComplete);
        cart.add("carrier_services", services);
        cart.add("delivery_instruction_options", StubServer.outAll(db.where("delivery_instruction_options", o -> Db.num(o, "merchant_id") == merchantId)));
        cart.addProperty("delivery_instructions_required", settings.has("delivery_instructions_required")
                && settings.get("delivery_instructions_required").getAsBoolean());
        if (settings.has("payment_methods")) {
            cart.add("payment_methods", settings.get("payment_methods"));
        }
        if (merchant.has("ice_pack") && !cart.has("ice_pack")) {
            cart.addProperty("ice_pack", false);
        }
        if (shipping > 0 && bottles > 0) {
            cart.addProperty("shipping_message", "Free shipping from " + merchant.get("free_shipping_from").getAsDouble() + " " + currency);
        }
        return cart;
    }

    /**
     * Changes the cart's address, carrier service, coupon and ice pack; each is checked against the
     * merchant and the country's format. The zip code and state are kept for the user's next carts.
     */
    static Object updateCart(Request r) throws ApiError {
        JsonObject cart = myCart(r);
        JsonObject body = r.form();
        JsonObject merchant = r.db.get("merchants", Db.num(cart, "merchant_id"));
        String country = Db.str(body, "shipping_country");
        if (country == null || !merchant.getAsJsonArray("ships_to").toString().toLowerCase(Locale.ROOT).contains("\"" + country.toLowerCase(Locale.ROOT) + "\"")) {
            throw ApiError.invalid("no_shipping_country", merchant.get("name").getAsString() + " does not deliver to this country");
        }
        JsonObject format = format(r.db, country);
        String state = Db.str(body, "shipping_state");
        String zip = Db.str(body, "shipping_zip");
        JsonObject stateField = field(format, "state");
        if (state != null && stateField != null && stateField.has("options") && !stateField.getAsJsonArray("options").toString().contains("\"" + state + "\"")) {
            throw ApiError.invalid("no_shipping_state", merchant.get("name").getAsString() + " does not deliver to this state");
        }
        JsonObject zipField = field(format, "zip");
        if (zip != null && zipField != null && zipField.has("mask") && zip.length() != Db.str(zipField, "mask").length()) {
            throw ApiError.invalid("invalid_zip", "Use the format " + Db.str(zipField, "mask"));
        }
        String carrier = Db.str(body, "carrier_service_system_id");
        if (carrier != null && r.db.first("carrier_services", c -> Db.num(c, "merchant_id") == Db.num(cart, "merchant_id")
                && carrier.equals(Db.str(c, "carrierServiceSystemId"))) == null) {
            throw ApiError.invalid("invalid_carrier_service", "This shipping option is not available");
        }
        String coupon = Db.str(body, "coupon_code");
        if (coupon != null && r.db.first("coupons", c -> Db.str(c, "code").equalsIgnoreCase(coupon)) == null) {
            throw ApiError.invalid("invalid_coupon", "This coupon code is not valid");
        }
        cart.addProperty("shipping_country", country);
        cart.addProperty("shipping_state", state);
        cart.addProperty("shipping_zip", zip);
        cart.addProperty("carrier_service_system_id", carrier);
        cart.addProperty("coupon_code", coupon);
        if (merchant.has("ice_pack") && body.has("ice_pack") && !body.get("ice_pack").isJsonNull()) {
            cart.add("ice_pack", body.get("ice_pack"));
        }
        // the user's zip code and state go on the next carts too (CartEndpoints.addItem)
        JsonObject me = r.me();
        if (zip != null) {
            if (!me.has("_zips")) {
                me.add("_zips", new JsonObject());
            }
            me.getAsJsonObject("_zips").addProperty(country, zip);
        }
        if (state != null) {
            me.addProperty("_state", state);
        }
        return cart(r.db, cart);
    }

    static JsonObject field(JsonObject format, String key) {
        for (JsonElement field : format.getAsJsonObject("display_fields").getAsJsonObject("shipping").getAsJsonArray("fields")) {
            if (key.equals(Db.str(field.getAsJsonObject(), "key"))) {
                return field.getAsJsonObject();
            }
        }
        return null;
    }

    /** What is wrong with an address by the country's shipping form: required fields, masks, choices, and a zip code of another state. */
    static JsonArray validate(JsonObject format, JsonObject address) {
        JsonArray errors = new JsonArray();
        for (JsonElement element : format.getAsJsonObject("display_fields").getAsJsonObject("shipping").getAsJsonArray("fields")) {
            JsonObject field = element.getAsJsonObject();
            String key = Db.str(field, "key");
            String value = Db.str(address, key);
            String label = Db.str(field, "label");
            String message = null;
            if (value == null || value.trim().isEmpty()) {
                message = field.get("required").getAsBoolean() ? label + " is required" : null;
            } else if (field.has("mask") && value.length() != Db.str(field, "mask").length()) {
                message = label + " must look like " + Db.str(field, "mask");
            } else if (field.has("options") && !"country".equals(key) && !field.getAsJsonArray("options").toString().contains("\"" + value + "\"")) {
                message = label + " " + value + " is not one we deliver to";
            }
            if (message != null) {
                errors.add(error(key, message));
            }
        }
        JsonObject prefixes = format.getAsJsonObject("state_zip_prefixes");
        String state = Db.str(address, "state");
        String zip = Db.str(address, "zip");
        if (prefixes != null && state != null && zip != null && prefixes.has(state)
                && !zip.startsWith(prefixes.get(state).getAsString())) {
            errors.add(error("zip", "The zip code " + zip + " is not in " + state));
        }
        return errors;
    }

    static JsonObject error(String field, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("field", field);
        error.addProperty("message", message);
        return error;
    }

    /**
     * Turns the cart into a purchase order: the cart must be valid, the delivery address must pass
     * its country's check and be the cart's, the total the user saw must be the cart's, and the
     * payment must be given. A card or Google Pay order is placed at once; a PayPal order waits for
     * its payment at PayPal's page. The bottles leave the stock and the cart is gone.
     */
    static Object checkout(Request r) throws ApiError {
        JsonObject me = r.me();
        JsonObject row = myCart(r);
        JsonObject cart = cart(r.db, row);
        JsonObject body = r.form();
        if (!cart.get("valid").getAsBoolean()) {
            throw ApiError.invalid("invalid_cart", "This cart can't be ordered as it is");
        }
        JsonObject shipping = body.has("shipping") ? body.getAsJsonObject("shipping") : new JsonObject();
        JsonObject address = shipping.has("fullAddress") ? shipping.getAsJsonObject("fullAddress") : null;
        if (address == null) {
            throw ApiError.invalid("invalid_address", "The delivery address is missing");
        }
        JsonArray errors = validate(format(r.db, Db.str(row, "shipping_country")), address);
        if (errors.size() > 0) {
            throw ApiError.invalid("invalid_address", Db.str(errors.get(0).getAsJsonObject(), "message"));
        }
        for (String part : new String[] {"country", "state", "zip"}) {
            String ordered = Db.str(address, part);
            String carts = Db.str(row, "shipping_" + part);
            if (ordered != null && carts != null && !ordered.equalsIgnoreCase(carts)) {
                throw ApiError.invalid("address_mismatch", "The delivery address is not the one the cart ships to");
            }
        }
        double total = cart.get("total_amount").getAsDouble();
        if (body.has("seen_total") && Math.abs(body.get("seen_total").getAsDouble() - total) > 0.005) {
            throw new ApiError(409, "price_changed", "The total of your order changed to " + total + " " + Db.str(cart, "currency"));
        }
        if (cart.get("delivery_instructions_required").getAsBoolean() && Db.str(body, "shipping_instructions") == null) {
            throw ApiError.invalid("delivery_instructions_required", "Please choose a delivery instruction");
        }
        JsonObject payment = body.has("payment") ? body.getAsJsonObject("payment") : new JsonObject();
        String type = String.valueOf(Db.str(payment, "type"));
        String status;
        if (("card".equals(type) || "google_pay".equals(type)) && Db.str(payment, "source_id") != null) {
            status = "New";
        } else if ("paypal".equals(type)) {
            status = "Awaiting_Payment_Auth";
        } else {
            throw ApiError.invalid("invalid_payment", "The payment is missing");
        }
        JsonArray items = new JsonArray();
        for (JsonElement element : cart.getAsJsonArray("items")) {
            JsonObject item = element.getAsJsonObject();
            JsonObject price = r.db.get("prices", Db.num(item, "price_id"));
            int count = item.get("bottle_count").getAsInt();
            price.addProperty("inventory", Db.num(price, "inventory") - count);
            JsonObject ordered = new JsonObject();
            ordered.add("vintage", item.get("vintage"));
            ordered.addProperty("price_id", Db.num(price, "id"));
            ordered.add("unit_price", price.get("amount"));
            ordered.addProperty("bottleCount", count);
            items.add(ordered);
        }
        JsonObject order = new JsonObject();
        order.addProperty("user_id", Db.num(me, "id"));
        order.addProperty("merchant_id", Db.num(row, "merchant_id"));
        order.addProperty("cart_id", Db.num(row, "id"));
        order.addProperty("status", status);
        order.addProperty("currency_code", Db.str(cart, "currency"));
        order.add("items", items);
        order.addProperty("total_amount", total);
        order.add("shipping_amount", cart.get("shipping_amount"));
        order.add("shipping_address", address);
        order.add("billing_address", payment.has("fullAddress") ? payment.get("fullAddress") : address);
        order.addProperty("payment_type", type);
        order.addProperty("shipping_instructions", Db.str(body, "shipping_instructions"));
        order.addProperty("carrier_service_system_id", Db.str(row, "carrier_service_system_id"));
        order.addProperty("created_at", java.time.Instant.now().toString());
        r.db.put("purchase_orders", order);
        if ("Awaiting_Payment_Auth".equals(status)) {
            String token = UUID.randomUUID().toString();
            order.addProperty("_cancellation_token", token);
            order.addProperty("pay_confirm_url", "https://paypal.example/checkout?order=" + Db.num(order, "id") + "&return="
                    + URLEncoder.encode(String.valueOf(Db.str(body, "pay_confirm_url")), StandardCharsets.UTF_8));
        }
        me.addProperty("purchase_order_count", Math.max(0, Db.num(me, "purchase_order_count")) + 1);
        r.db.remove("carts", Db.num(row, "id"));
        JsonObject placed = StubServer.out(order);
        placed.addProperty("cancellation_token", Db.str(order, "_cancellation_token"));
        return placed;
    }
}
