/*
 * Renders a chapter preface as formatted text by passing its text to ContentUtils.setText for a
 * single TextView.
 */
package adventure.binder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.quadalio.helpers.AdventureSession;
import app.quadalio.common.ContentUtils;

import com.soltator.wine_adventure.R;
import com.soltator.wine_adventure.models.Preface;

import app.recycler.composite.RenderContext;

public class PrefaceBinder extends BaseChapterBinder {

	public PrefaceBinder(RenderContext renderContext, Context context, FragmentManager fragmentManager, AdventureSession adventureSession) {
		super(renderContext, context, fragmentManager, adventureSession);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		PrefaceViewHolder mHolder = (PrefaceViewHolder) holder;
		Preface preface = (Preface) items.get(position);
		// Cleared first because holders are recycled, so a preface with null or empty text would
		// otherwise keep the previous preface's text. TextUtils.isEmpty covers both null and
		// empty, so ContentUtils.setText only receives non-empty text.
		mHolder.textView.setText("");
		if (!TextUtils.isEmpty(preface.text)) {
			ContentUtils.setText(mHolder.textView, preface.text);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.preface_binder_item, parent, false);
		return new PrefaceViewHolder(view);
	}

	/**
	 * Caches the single TextView so each bind skips findViewById.
	 */
	public static class PrefaceViewHolder extends RecyclerView.ViewHolder {
		public final TextView textView;

		public PrefaceViewHolder(View itemView) {
			super(itemView);
			textView = itemView.findViewById(R.id.text_view);
		}
	}
}
