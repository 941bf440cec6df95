/*
 * Carries a wine's facts as plain nullable values with getters only. It is Serializable but does
 * not extend DaoEntity and has no DAO or id in this package, so it is not a table row. The values
 * are set through the public fields.
 */
package com.soltator.databasemanager.vivinomodels;

/** The facts of a wine: alcohol, acidity, sweetness, closure, certifications and allergens. */
public class WineFacts implements java.io.Serializable {

    /**
     * The unit is part of the field name, as with residual_sugar_grams_per_liter; this class
     * converts nothing.
     */
    public Float acidity_grams_per_liter;
    public Float alcohol;
    public Boolean certified_biodynamic;
    public Boolean certified_organic;
    public String closure;
    public Boolean contains_added_sulfites;
    public Boolean contains_egg_allergens;
    public Boolean contains_milk_allergens;
    /**
     * Held as a String, so any leading zeros in the code are kept.
     */
    public String ean;
    public Boolean kosher;
    public Boolean mevushal;
    public Boolean non_alcoholic;
    /**
     * An Integer, unlike the yes/no facts around it, which are Booleans.
     */
    public Integer oak_aged;
    public Float ph;
    /**
     * Boxed like every field, so null stands for an unknown value rather than zero.
     */
    public Integer production_size_bottles;
    public Float residual_sugar_grams_per_liter;
    /**
     * A String, separate from the numeric residual_sugar_grams_per_liter; nothing links the two.
     */
    public String sweetness;
    public Boolean vegan_friendly;

    public Float getAcidity_grams_per_liter() {
        return acidity_grams_per_liter;
    }

    public Float getAlcohol() {
        return alcohol;
    }

    public Boolean getCertified_biodynamic() {
        return certified_biodynamic;
    }

    public Boolean getCertified_organic() {
        return certified_organic;
    }

    public String getClosure() {
        return closure;
    }

    public Boolean getContains_added_sulfites() {
        return contains_added_sulfites;
    }

    public Boolean getContains_egg_allergens() {
        return contains_egg_allergens;
    }

    public Boolean getContains_milk_allergens() {
        return contains_milk_allergens;
    }

    public String getEan() {
        return ean;
    }

    public Boolean getKosher() {
        return kosher;
    }

    public Boolean getMevushal() {
        return mevushal;
    }

    public Boolean getNon_alcoholic() {
        return non_alcoholic;
    }

    public Integer getOak_aged() {
        return oak_aged;
    }

    public Float getPh() {
        return ph;
    }

    public Integer getProduction_size_bottles() {
        return production_size_bottles;
    }

    public Float getResidual_sugar_grams_per_liter() {
        return residual_sugar_grams_per_liter;
    }

    public String getSweetness() {
        return sweetness;
    }

    public Boolean getVegan_friendly() {
        return vegan_friendly;
    }
}
