package market.explore;

import app.quadalio.helpers.VintageHelper;

import com.soltator.jsonModels.PurchaseItem;
import com.soltator.jsonModels.PurchaseOrder;
import com.soltator.restmanager.vivinomodels.VintageBackend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Orders into the local database: their wines, and the bottles of each order by row. */
public class OrderHelper {

    /** Told when orders are stored (ResultPublisher, OrderResultPublisher). */
    public interface Callback {
    }

    /** The vintages of the order's wines. */
    public static List<VintageBackend> convertOrder(PurchaseOrder order) {
        List<VintageBackend> vintages = new ArrayList<>();
        for (int i = 0; order.items != null && i < order.items.size(); i++) {
            if (order.items.get(i).vintage != null) {
                vintages.add(order.items.get(i).vintage);
            }
        }
        return vintages;
    }

    public static void saveResults(List results) {
        for (Object order : results) {
            VintageHelper.save(convertOrder((PurchaseOrder) order));
        }
    }

    /** Per order id: the bottles of each of its rows, by the row's position. */
    public static HashMap<String, HashMap<Integer, Long>> buildQuantityMap(ArrayList items) {
        HashMap<String, HashMap<Integer, Long>> quantities = new HashMap<>();
        for (Object element : items) {
            PurchaseOrder order = (PurchaseOrder) element;
            HashMap<Integer, Long> bottles = new HashMap<>();
            for (int i = 0; order.items != null && i < order.items.size(); i++) {
                PurchaseItem item = order.items.get(i);
                bottles.put(i, (long) item.bottleCount);
            }
            quantities.put(order.id, bottles);
        }
        return quantities;
    }
}
