package app.quadalio.cart;

import com.soltator.jsonModels.ShipTo;

/** Which parts of a shipping address a country's address format asks for. No format asks for none. */
public class AddressValidator {

    public static boolean isStateRequired(ShipTo shipTo) {
        return shipTo != null && shipTo.state_required;
    }

    public static boolean requiresState(ShipTo shipTo) {
        return isStateRequired(shipTo);
    }

    public static boolean isZipRequired(ShipTo shipTo) {
        return shipTo != null && shipTo.zip_required;
    }

    public static boolean requiresZip(ShipTo shipTo) {
        return isZipRequired(shipTo);
    }

    public static boolean isPostcodeRequired(ShipTo shipTo) {
        return isZipRequired(shipTo);
    }
}
