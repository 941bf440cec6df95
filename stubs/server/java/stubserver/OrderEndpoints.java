package stubserver;

import com.google.gson.JsonObject;

/** Purchase orders: cancelling one (by its owner or with its cancellation token) and confirming a PayPal payment. */
final class OrderEndpoints {

    static void register(StubServer s) {
        s.route("PATCH", "purchase_orders/{id}", OrderEndpoints::update);
        s.route("POST", "purchase_orders/{id}/paypal_confirmation", OrderEndpoints::confirmPayPal);
    }

    static JsonObject order(Request r) throws ApiError {
        String id = r.path.get("id");
        JsonObject order = r.db.first("purchase_orders", o -> id.equals(Db.str(o, "id")));
        if (order == null) {
            throw ApiError.notFound("Purchase order");
        }
        return order;
    }

    /** The order of the path, which must be the signed-in user's. */
    static JsonObject myOrder(Request r) throws ApiError {
        JsonObject order = order(r);
        if (Db.num(order, "user_id") != Db.num(r.me(), "id")) {
            throw ApiError.forbidden();
        }
        return order;
    }

    /**
     * Cancels an order not yet confirmed (placed, or waiting for its payment); its owner, signed
     * in, or the holder of its cancellation token may.
     */
    static Object update(Request r) throws ApiError {
        JsonObject order = order(r);
        if (Db.num(order, "user_id") != r.userId()
                && !String.valueOf(Db.str(order, "_cancellation_token")).equals(r.param("cancellation_token"))) {
            throw ApiError.forbidden();
        }
        JsonObject body = r.form();
        if (!"Cancelled".equals(Db.str(body, "status"))) {
            throw ApiError.invalid("invalid_status", "An order can only be cancelled");
        }
        if (!"New".equals(Db.str(order, "status")) && !"Awaiting_Payment_Auth".equals(Db.str(order, "status"))
                && !"Cancelled".equals(Db.str(order, "status"))) {
            throw new ApiError(409, "not_cancellable", "The order is " + Db.str(order, "status") + " and can no longer be cancelled");
        }
        order.addProperty("status", "Cancelled");
        order.add("cancellation_type_id", body.get("cancellation_type_id"));
        return null;
    }

    /** A payment authorized at PayPal confirms the order that waited for it. */
    static Object confirmPayPal(Request r) throws ApiError {
        JsonObject order = myOrder(r);
        if ("Awaiting_Payment_Auth".equals(Db.str(order, "status"))) {
            order.addProperty("status", "Confirmed");
        }
        return StubServer.out(order);
    }
}
