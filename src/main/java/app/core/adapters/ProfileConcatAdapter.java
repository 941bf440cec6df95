package app.core.adapters;

import app.recycler.merge.MergedAdapter;

/** The profile's list: its sections one after the other. */
public class ProfileConcatAdapter extends MergedAdapter {
}
