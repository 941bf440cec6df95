/*
 * Shows a Default item's text in one TextView, the android.R.id.text1 view of the simple content
 * layout. Before handing the text to TextFormatter, bindViewHolder strips every run of three
 * dashes, spaced or unspaced.
 */
package adventure.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.quadalio.helpers.AdventureSession;
import app.common.TextFormatter;

import com.soltator.models.Default;
import com.soltator.wine_adventure.R;

public class TextContentBinder extends BaseChapterBinder {

  public TextContentBinder(app.recycler.composite.RenderContext renderContext, Context context, FragmentManager fragmentManager, AdventureSession adventureSession) {
    super(renderContext, context, fragmentManager, adventureSession);
  }

  public static class TextViewHolder extends RecyclerView.ViewHolder {
    public final TextView text;

    public TextViewHolder(View view) {
      super(view);
      // The inflated layout must contain a view with the platform id text1, or text stays null and
      // binding throws.
      text = (TextView) view.findViewById(android.R.id.text1);
    }
  }

  @Override
  public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    TextViewHolder textViewHolder = (TextViewHolder) viewHolder;
    Default textItem = (Default) items.get(position);
    // Items with null text show an empty view.
    if (textItem.text != null) {
      // The spaced form is removed first, then the plain one; for example "Intro - - - Body---End"
      // becomes "Intro  BodyEnd", and five dashes in a row leave two.
      String text = textItem.text.replaceAll("\\- \\- \\-", "").replaceAll("\\-\\-\\-","");
      TextFormatter.setText(textViewHolder.text, text);
    } else {
      // Setting the empty string is needed because a recycled holder would otherwise still show
      // the previous item's text.
      textViewHolder.text.setText("");
    }
  }

  @Override
  public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
    Context context = parent.getContext();
    View v = LayoutInflater.from(context).inflate(R.layout.simple_content_binder_item, parent, false);
    return new TextViewHolder(v);
  }
}
