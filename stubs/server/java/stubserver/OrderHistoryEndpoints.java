package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;

/** Order history: a page of the user's purchase orders, newest first, and one order of the user's. */
final class OrderHistoryEndpoints {

    static void register(StubServer s) {
        s.route("GET", "users/{id}/purchase_orders", r -> {
            long me = Db.num(r.self("id"), "id");
            List<JsonObject> orders = r.db.where("purchase_orders", o -> Db.num(o, "user_id") == me);
            Collections.reverse(orders);
            int start = r.param("start_from") == null ? 0 : Integer.parseInt(r.param("start_from"));
            int limit = r.param("limit") == null ? orders.size() : Integer.parseInt(r.param("limit"));
            return StubServer.outAll(orders.subList(Math.min(start, orders.size()), Math.min(start + limit, orders.size())));
        });
        s.route("GET", "purchase_orders/{id}", r -> {
            JsonObject order = OrderEndpoints.order(r);
            if (Db.num(order, "user_id") != Db.num(r.me(), "id")) {
                throw ApiError.forbidden();
            }
            return StubServer.out(order);
        });
    }
}
