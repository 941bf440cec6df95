/*
 * Holds an explore search's settings as public fields with no logic of their own. The boxed fields
 * can be left null, and being Serializable lets the whole request be passed around as one value.
 */
package app.quadalio.requests;

import com.soltator.databasemanager.othermodels.PriceAvailabilityType;
import com.soltator.models.PairF;

import java.io.Serializable;
import java.util.Currency;
import java.util.List;

/** The settings of an explore search besides its filters. */
public class ExploreRequest implements Serializable {
    public List<Long> merchantIds;
    public Float minRating;
    public Float priceMin;
    public Float priceMax;
    public Currency currency;
    public PairF acidity;
    public PairF fizziness;
    public PairF intensity;
    public PairF sweetness;
    public PairF tannin;
    public Integer xdoValue;
    public PriceAvailabilityType priceAvailabilityType;
    public String searchOption;
    /**
     * A primitive, so it defaults to false rather than null like the boxed fields.
     */
    public boolean vcOnly;
    /** Only the market's offers (ParamName.OFFER). */
    public Boolean offer;
}
