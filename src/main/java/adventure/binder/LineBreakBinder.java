/*
 * Shows a fixed separator row inflated from line_break_binder_item. It reads no item data, so
 * binding has nothing to do.
 */
package adventure.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.quadalio.helpers.AdventureSession;

import com.soltator.wine_adventure.R;

import app.recycler.composite.RenderContext;

public class LineBreakBinder extends BaseChapterBinder {

	public LineBreakBinder(RenderContext renderContext, Context context, FragmentManager fragmentManager, AdventureSession adventureSession) {
		super(renderContext, context, fragmentManager, adventureSession);
	}

	/**
	 * Left empty because the inflated layout is the same for every position and nothing in it
	 * depends on the item.
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.line_break_binder_item, parent, false);
		return new LineBreakViewHolder(view);
	}

	/**
	 * Keeps no view references, since no bind ever touches the row's children.
	 */
	public static class LineBreakViewHolder extends RecyclerView.ViewHolder {
		public LineBreakViewHolder(View itemView) {
			super(itemView);
		}
	}
}
