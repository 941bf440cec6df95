/*
 * Builds the facts panel of a wine page. One row view holds a nested list backed by a merged
 * adapter of fourteen fixed renderers: region, style, grapes and eleven text renderers. A caller
 * fills the public data fields (vintage, userVintage, wineFacts, rows) and then calls refreshRows.
 * That call hides every renderer, shows the region taken from the vintage, and then, for each
 * row's section, fills the matching renderer from those fields and marks it visible. The renderers
 * and the merged adapter are created once and shared by every view holder this adapter creates.
 */
package app.vintage.reviews;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.recycler.merge.MergedAdapter;
import app.recycler.composite.RenderContext;
import app.vintage.binders.views.facts.GrapeFactRenderer;
import app.vintage.binders.views.facts.RegionFactRenderer;
import app.vintage.binders.views.facts.TextFactRenderer;
import app.vintage.binders.views.facts.WineStyleFactRenderer;
import app.vintage.details.BaseRenderAdapter;

import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.WineFacts;
import com.soltator.databasemanager.vivinomodels.WineStyle;

import java.util.ArrayList;
import java.util.List;

import soltator.web.app.R;

public class WineFactsAdapter extends BaseRenderAdapter {

    /**
     * Data inputs read only by refreshRows; assigning them changes nothing on screen until
     * refreshRows runs again.
     */
    public Vintage vintage;
    public UserVintage userVintage;
    public WineFacts wineFacts;
    /**
     * Decides which sections get filled. Each section maps to one fixed renderer, so the order of
     * rows and duplicate sections don't move where a fact appears. A null list skips every section
     * except the region.
     */
    public List<WineFactRow> rows;
    /**
     * Joins all renderers into one list for the nested RecyclerView; the same instance is set on
     * every holder created in onCreateViewHolder.
     */
    public MergedAdapter adapter;
    public final FragmentActivity activity;

    /**
     * One renderer per section, each a separate instance, so each has its own visible flag and
     * content.
     */
    public RegionFactRenderer regionRenderer;
    public WineStyleFactRenderer styleRenderer;
    public GrapeFactRenderer grapesRenderer;
    public TextFactRenderer abvRenderer;
    public TextFactRenderer certificationRenderer;
    public TextFactRenderer dietaryInformationRenderer;
    public TextFactRenderer allergenRenderer;
    public TextFactRenderer bottlesProducedRenderer;
    public TextFactRenderer closureRenderer;
    public TextFactRenderer ageingRenderer;
    public TextFactRenderer sweetnessRenderer;
    public TextFactRenderer acidityRenderer;
    public TextFactRenderer eanRenderer;
    public TextFactRenderer winemakerRenderer;

    public WineFactsAdapter(FragmentActivity activity, RenderContext context) {
        super(context);
        // Created before the renderers so that they can be registered into its adapters list just
        // below.
        adapter = new MergedAdapter();
        this.activity = activity;
        this.regionRenderer = new RegionFactRenderer(context);
        this.styleRenderer = new WineStyleFactRenderer(context);
        this.grapesRenderer = new GrapeFactRenderer(context);
        this.abvRenderer = new TextFactRenderer(context);
        this.certificationRenderer = new TextFactRenderer(context);
        this.dietaryInformationRenderer = new TextFactRenderer(context);
        this.allergenRenderer = new TextFactRenderer(context);
        this.bottlesProducedRenderer = new TextFactRenderer(context);
        this.closureRenderer = new TextFactRenderer(context);
        this.ageingRenderer = new TextFactRenderer(context);
        this.sweetnessRenderer = new TextFactRenderer(context);
        this.acidityRenderer = new TextFactRenderer(context);
        this.eanRenderer = new TextFactRenderer(context);
        this.winemakerRenderer = new TextFactRenderer(context);

        // Registration fixes the order of the renderers in the merged list; refreshRows only
        // changes their visibility and content, never this order.
        adapter.adapters.add(this.regionRenderer);
        adapter.adapters.add(this.styleRenderer);
        adapter.adapters.add(this.grapesRenderer);
        adapter.adapters.add(this.abvRenderer);
        adapter.adapters.add(this.certificationRenderer);
        adapter.adapters.add(this.dietaryInformationRenderer);
        adapter.adapters.add(this.allergenRenderer);
        adapter.adapters.add(this.bottlesProducedRenderer);
        adapter.adapters.add(this.closureRenderer);
        adapter.adapters.add(this.ageingRenderer);
        adapter.adapters.add(this.sweetnessRenderer);
        adapter.adapters.add(this.acidityRenderer);
        adapter.adapters.add(this.eanRenderer);
        adapter.adapters.add(this.winemakerRenderer);

        // All data fields are still null here, so this call only hides every renderer and fills
        // nothing.
        refreshRows();
    }

    /**
     * Rebuilds every renderer from the current data fields. Call it after changing vintage,
     * userVintage, wineFacts or rows. A renderer stays hidden unless its data passes the section's
     * check.
     */
    public final void refreshRows() {
        // Hiding everything first keeps a fact from an earlier call visible only if the current
        // data shows it again.
        this.regionRenderer.visible = false;
        this.styleRenderer.visible = false;
        this.grapesRenderer.visible = false;
        this.abvRenderer.visible = false;
        this.certificationRenderer.visible = false;
        this.dietaryInformationRenderer.visible = false;
        this.allergenRenderer.visible = false;
        this.bottlesProducedRenderer.visible = false;
        this.closureRenderer.visible = false;
        this.ageingRenderer.visible = false;
        this.sweetnessRenderer.visible = false;
        this.acidityRenderer.visible = false;
        this.eanRenderer.visible = false;
        this.winemakerRenderer.visible = false;

        // The region needs both a vintage and its local wine; if either is missing, the region
        // renderer stays hidden.
        Vintage v = this.vintage;
        Region region = null;
        if (v != null && this.vintage.getLocal_wine() != null) {
            region = this.vintage.getLocal_wine().getLocal_region();
        }

        // The region does not depend on rows, so it can show even when rows is null or names no
        // section for it.
        if (region != null) {
            this.regionRenderer.setRegion(activity, R.string.region, region);
            this.regionRenderer.visible = true;
        }

        if (this.rows != null) {
            for (WineFactRow row : rows) {
                // A row with a null section is skipped and fills nothing.
                WineFactSection section = row.getSection();
                if (section != null) {
                    // A fresh list for each row, so entries from one section never carry into the
                    // next.
                    final ArrayList<String> factList = new ArrayList<>();
                    switch (section) {
                        case REGIONAL_STYLE:
                            WineStyle wineStyle = null;
                            if (this.vintage != null && this.vintage.getLocal_wine() != null) {
                                wineStyle = this.vintage.getLocal_wine().getWineStyle();
                            }
                            if (wineStyle != null) {
                                // All three fields are assigned before refresh(), which applies
                                // them to the renderer.
                                this.styleRenderer.activity = activity;
                                this.styleRenderer.titleRes = section.titleRes;
                                this.styleRenderer.wineStyle = wineStyle;
                                this.styleRenderer.refresh();
                                this.styleRenderer.visible = true;
                            }
                            break;
                        case GRAPES:
                            // Corrected grapes take precedence over the vintage's, which fall back to the wine's
                            List<Grape> grapeList = null;
                            List<Grape> correctedGrapes = null;
                            if (this.userVintage != null && this.userVintage.getLocal_corrections() != null) {
                                correctedGrapes = this.userVintage.getLocal_corrections().getGrapeList();
                            }
                            if (correctedGrapes != null && !correctedGrapes.isEmpty()) {
                                this.userVintage.getLocal_corrections().resetGrapeList();
                                grapeList = this.userVintage.getLocal_corrections().getGrapeList();
                            } else if (this.vintage != null) {
                                this.vintage.resetGrapeList();
                                grapeList = this.vintage.getGrapeList();
                                // Only an empty or null vintage list falls through to the wine's
                                // list. For example, a vintage with two grapes never consults the
                                // wine.
                                if (grapeList == null || grapeList.isEmpty()) {
                                    if (this.vintage.getLocal_wine() != null) {
                                        this.vintage.getLocal_wine().resetGrapeList();
                                        grapeList = this.vintage.getLocal_wine().getGrapeList();
                                    } else {
                                        grapeList = null;
                                    }
                                }
                            }
                            // An empty list from any source leaves the renderer hidden rather than
                            // showing a heading with nothing under it.
                            if (grapeList != null && !grapeList.isEmpty()) {
                                this.grapesRenderer.setGrapes(activity, section.titleRes, grapeList);
                                this.grapesRenderer.visible = true;
                            }
                            break;
                        // This and the later text sections read wineFacts without a null check, so
                        // wineFacts must be set whenever rows name them.
                        case ALCOHOL:
                            if (isNonZero(this.wineFacts.getAlcohol())
                                    || Boolean.TRUE.equals(this.wineFacts.getNon_alcoholic())) {
                                // The alcohol value wins whenever it is non-null, so the
                                // non-alcoholic text is added only when alcohol is null. For
                                // example, 13.5f becomes the single entry "13.5".
                                if (this.wineFacts.getAlcohol() != null) {
                                    factList.add(String.valueOf(this.wineFacts.getAlcohol()));
                                } else if (Boolean.TRUE.equals(this.wineFacts.getNon_alcoholic())) {
                                    factList.add(activity.getString(R.string.wine_facts_non_alcoholic));
                                }
                                if (!factList.isEmpty()) {
                                    this.abvRenderer.setFacts(activity, section.titleRes, factList);
                                    this.abvRenderer.visible = true;
                                }
                            }
                            break;
                        // Shown when either flag is TRUE, and a null flag counts as false. Organic
                        // is listed before biodynamic, so both TRUE gives two entries in that
                        // order.
                        case CERTIFICATION:
                            if (Boolean.TRUE.equals(this.wineFacts.getCertified_biodynamic())
                                    || Boolean.TRUE.equals(this.wineFacts.getCertified_organic())) {
                                if (Boolean.TRUE.equals(this.wineFacts.getCertified_organic())) {
                                    factList.add(activity.getString(R.string.wine_facts_organic));
                                }
                                if (Boolean.TRUE.equals(this.wineFacts.getCertified_biodynamic())) {
                                    factList.add(activity.getString(R.string.wine_facts_biodynamic));
                                }

                                if (!factList.isEmpty()) {
                                    this.certificationRenderer.setFacts(activity, section.titleRes, factList);
                                    this.certificationRenderer.visible = true;
                                }
                            }
                            break;
                        // Each TRUE flag adds one label, in the order vegan, kosher, mevushal. For
                        // example, vegan and mevushal TRUE gives two entries.
                        case DIETARY_INFORMATION:
                            if (Boolean.TRUE.equals(this.wineFacts.getVegan_friendly())
                                    || Boolean.TRUE.equals(this.wineFacts.getKosher())
                                    || Boolean.TRUE.equals(this.wineFacts.getMevushal())) {
                                if (Boolean.TRUE.equals(this.wineFacts.getVegan_friendly())) {
                                    factList.add(activity.getString(R.string.wine_facts_vegan));
                                }
                                if (Boolean.TRUE.equals(this.wineFacts.getKosher())) {
                                    factList.add(activity.getString(R.string.wine_facts_kosher));
                                }
                                if (Boolean.TRUE.equals(this.wineFacts.getMevushal())) {
                                    factList.add(activity.getString(R.string.wine_facts_mevushal));
                                }

                                if (!factList.isEmpty()) {
                                    this.dietaryInformationRenderer.setFacts(activity, section.titleRes, factList);
                                    this.dietaryInformationRenderer.visible = true;
                                }
                            }
                            break;
                        // Same pattern as dietary information, in the order milk, egg, sulfites.
                        // Only TRUE flags count, so nulls are ignored.
                        case ALLERGENS:
                            if (Boolean.TRUE.equals(this.wineFacts.getContains_milk_allergens())
                                    || Boolean.TRUE.equals(this.wineFacts.getContains_egg_allergens())
                                    || Boolean.TRUE.equals(this.wineFacts.getContains_added_sulfites())) {
                                if (Boolean.TRUE.equals(this.wineFacts.getContains_milk_allergens())) {
                                    factList.add(activity.getString(R.string.wine_facts_milk));
                                }
                                if (Boolean.TRUE.equals(this.wineFacts.getContains_egg_allergens())) {
                                    factList.add(activity.getString(R.string.wine_facts_egg));
                                }
                                if (Boolean.TRUE.equals(this.wineFacts.getContains_added_sulfites())) {
                                    factList.add(activity.getString(R.string.wine_facts_sulfites));
                                }

                                if (!factList.isEmpty()) {
                                    this.allergenRenderer.setFacts(activity, section.titleRes, factList);
                                    this.allergenRenderer.visible = true;
                                }
                            }
                            break;
                        case BOTTLES_PRODUCED:
                            // Null and zero both leave the renderer hidden, and any other count is
                            // shown as its plain string value.
                            if (this.wineFacts.getProduction_size_bottles() != null && this.wineFacts.getProduction_size_bottles() != 0) {
                                factList.add(String.valueOf(this.wineFacts.getProduction_size_bottles()));
                                this.bottlesProducedRenderer.setFacts(activity, section.titleRes, factList);
                                this.bottlesProducedRenderer.visible = true;
                            }
                            break;
                        case CLOSURE:
                            // TextUtils.isEmpty treats null and "" alike, so either one keeps the
                            // closure hidden.
                            if (!TextUtils.isEmpty(this.wineFacts.getClosure())) {
                                factList.add(this.wineFacts.getClosure());

                                if (!factList.isEmpty()) {
                                    this.closureRenderer.setFacts(activity, section.titleRes, factList);
                                    this.closureRenderer.visible = true;
                                }
                            }
                            break;
                        case AGEING:
                            // Null or zero hides the ageing fact; otherwise the raw number is
                            // shown as its string value.
                            if (this.wineFacts.getOak_aged() != null
                                    && this.wineFacts.getOak_aged() != 0) {
                                factList.add(String.valueOf(this.wineFacts.getOak_aged()));

                                if (!factList.isEmpty()) {
                                    this.ageingRenderer.setFacts(activity, section.titleRes, factList);
                                    this.ageingRenderer.visible = true;
                                }
                            }
                            break;
                        case SWEETNESS:
                            // Shown if there is a sweetness text or non-zero sugar. When sugar is
                            // non-null, the text comes first and the formatted sugar follows in
                            // parentheses. For example, "Dry" with 2.0f gives "Dry(" + measurement
                            // of "2.0" + ")". With no text, only the measurement is shown.
                            if (!TextUtils.isEmpty(this.wineFacts.getSweetness())
                                    || isNonZero(this.wineFacts.getResidual_sugar_grams_per_liter())) {
                                if (this.wineFacts.getResidual_sugar_grams_per_liter() != null) {
                                    String factAsString = activity.getString(R.string.wine_facts_measurement, String.valueOf(this.wineFacts.getResidual_sugar_grams_per_liter()));

                                    if (!TextUtils.isEmpty(this.wineFacts.getSweetness())) {
                                        factList.add(this.wineFacts.getSweetness() + "(" + factAsString + ")");
                                    } else {
                                        factList.add(factAsString);
                                    }
                                } else if (!TextUtils.isEmpty(this.wineFacts.getSweetness())) {
                                    factList.add(this.wineFacts.getSweetness());
                                }

                                if (!factList.isEmpty()) {
                                    this.sweetnessRenderer.setFacts(activity, section.titleRes, factList);
                                    this.sweetnessRenderer.visible = true;
                                }
                            }

                            break;
                        case ACIDITY:
                            // Either value being non-zero shows the section. Each non-null value
                            // then adds its own entry, pH first and then acidity, so a list can
                            // hold one or two entries.
                            if (isNonZero(this.wineFacts.getPh()) || isNonZero(this.wineFacts.getAcidity_grams_per_liter())) {
                                if (this.wineFacts.getPh() != null) {
                                    factList.add(activity.getString(R.string.wine_facts_ph, String.valueOf(this.wineFacts.getPh())));
                                }

                                if (this.wineFacts.getAcidity_grams_per_liter() != null) {
                                    factList.add(activity.getString(R.string.wine_facts_measurement, String.valueOf(this.wineFacts.getAcidity_grams_per_liter())));
                                }

                                if (!factList.isEmpty()) {
                                    this.acidityRenderer.setFacts(activity, section.titleRes, factList);
                                    this.acidityRenderer.visible = true;
                                }
                            }

                            break;
                        case EAN_NUMBER:
                            // The EAN string is shown as stored; null or empty keeps it hidden.
                            if (!TextUtils.isEmpty(this.wineFacts.getEan())) {
                                factList.add(this.wineFacts.getEan());

                                if (!factList.isEmpty()) {
                                    this.eanRenderer.setFacts(activity, section.titleRes, factList);
                                    this.eanRenderer.visible = true;
                                }
                            }
                            break;
                        case WINEMAKER:
                            // Reads the winemaker from vintage rather than wineFacts, so vintage
                            // must be set whenever rows name this section.
                            if (!TextUtils.isEmpty(this.vintage.getWinemaker())) {
                                factList.add(this.vintage.getWinemaker());

                                if (!factList.isEmpty()) {
                                    this.winemakerRenderer.setFacts(activity, section.titleRes, factList);
                                    this.winemakerRenderer.visible = true;
                                }
                            }
                            break;
                        // Every current section has its own case; this branch covers only
                        // constants added to the enum later, which stay hidden.
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Nothing is bound per position; the nested list takes all its content from the shared merged
     * adapter set in onCreateViewHolder.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    /**
     * Inflates the single facts row and attaches the shared merged adapter. Several holders would
     * therefore show the same renderers and the same data.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.wine_facts_binder, parent, false);
        WineFactsAdapter.WineFactsViewHolder vh = new WineFactsViewHolder(v);
        // With nested scrolling off, the inner list does not scroll on its own and leaves
        // scrolling to the enclosing scroll parent.
        vh.recyclerView.setNestedScrollingEnabled(false);
        vh.recyclerView.setAdapter(adapter);
        return vh;
    }

    /**
     * Null, 0f and -0f all count as zero, because the != comparison treats -0f as equal to 0f.
     */
    public final boolean isNonZero(Float value) {
        return value != null && 0f != value;
    }

    /**
     * Holds the nested list found by id in the inflated wine_facts_binder layout; that layout must
     * contain recycler_view.
     */
    public static class WineFactsViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView recyclerView;
        /**
         * Silences the lint check on the cast of the found view to RecyclerView.
         */
        @SuppressLint("WrongViewCast")
        public WineFactsViewHolder(@NonNull View itemView) {
            super(itemView);
            this.recyclerView = itemView.findViewById(R.id.recycler_view);
        }
    }

}
