/*
 * Lists UGCReportType entries in a RecyclerView, each row the platform's simple_list_item_1 with
 * the type's name in its text1 view. A tap on a row hands that row's report type to the listener.
 * The list is held as given, not copied, so getItemCount follows its current size, and changes
 * need a notify call to show.
 */
package lib.core.market.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.jsonModels.UGCReportType;

import java.util.List;

/** The reasons content can be reported for; a tap chooses one. */
public class ReportTypeAdapter extends RecyclerView.Adapter<ReportTypeAdapter.TypeHolder> {

    public interface ReportTypeSelectionListener {
        void onReportTypeSelected(UGCReportType reportType);
    }

    public final Context context;
    public final List<UGCReportType> reportTypes;
    public final ReportTypeSelectionListener listener;

    public ReportTypeAdapter(Context context, List<UGCReportType> reportTypes, ReportTypeSelectionListener listener) {
        this.context = context;
        this.reportTypes = reportTypes;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return reportTypes.size();
    }

    @Override
    public TypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The platform row holds a single TextView with id text1, the view TypeHolder looks up.
        return new TypeHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(TypeHolder holder, int position) {
        UGCReportType reportType = reportTypes.get(position);
        holder.name.setText(reportType.name);
        // The lambda captures the type bound at this position, and a recycled holder gets a new
        // listener on each bind, so a tap always reports the row currently shown.
        holder.itemView.setOnClickListener(v -> listener.onReportTypeSelected(reportType));
    }

    public static class TypeHolder extends RecyclerView.ViewHolder {
        public final TextView name;

        public TypeHolder(View view) {
            super(view);
            name = view.findViewById(android.R.id.text1);
        }
    }
}
