/*
 * Shows delivery instruction options as one text row per OptionBackend inside a composite render
 * list. Each row is wired to OptionClickListener, which either returns the chosen option to the
 * activity or opens the address editor. The options list is public and mutable, and rows read it
 * by position both when bound and when tapped. It must therefore stay in step with what the list
 * has been notified of.
 */
package app.checkout.shipping;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.recycler.composite.RenderAdapter;
import app.recycler.composite.RenderContext;

import com.soltator.restmanager.vivinomodels.OptionBackend;
import com.soltator.views.R;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class DeliveryInstructionAdapter extends RenderAdapter {

    /**
     * Kept so OptionClickListener can map a row's adapter position to an index in options.
     */
    public final RenderContext config;

    /**
     * Receives the chosen option as its result and is then finished by the click listener.
     */
    public final AppCompatActivity activity;

    public List<OptionBackend> options;

    public DeliveryInstructionAdapter(@NotNull RenderContext config, AppCompatActivity activity, long cartId, List<OptionBackend> options) {
        super(config);
        this.config = config;
        this.activity = activity;
        this.options = options;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        InstructionViewHolder instructionViewHolder = (InstructionViewHolder) holder;
        // Indexes options with position directly, while the click listener first maps the adapter
        // position through config.
        OptionBackend option = options.get(position);
        instructionViewHolder.value.setText(option.name);
    }

    @Override
    public int getItemCount() {
        // A null options list counts as zero rows.
        return options != null ? options.size() : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder createViewHolder(@NonNull ViewGroup parent) {
        final InstructionViewHolder optionViewHolder = new InstructionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.delivery_instruction_option_item, parent, false));
        // One listener per holder; it reads the holder's position at tap time, so a recycled row
        // reports the option it currently shows.
        optionViewHolder.itemView.setOnClickListener(new OptionClickListener(this, optionViewHolder));
        return optionViewHolder;
    }

    public static class InstructionViewHolder extends RecyclerView.ViewHolder {

        public TextView value;

        public InstructionViewHolder(@NonNull View itemView) {
            super(itemView);
            value = itemView.findViewById(R.id.value);
        }
    }
}
