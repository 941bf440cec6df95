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
            int start = r.intParam("start_from", 0);
            int limit = r.intParam("limit", orders.size());
            return StubServer.outAll(orders.subList(Math.min(start, orders.size()), Math.min(start + limit, orders.size())));
        });
        s.route("GET", "purchase_orders/{id}", r -> StubServer.out(OrderEndpoints.myOrder(r)));
    }
}
