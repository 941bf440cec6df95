/*
 * A wine found on a scanned list, with its generic vintage of type T and an optional review. It is
 * parcelled as three strings in a fixed order: the vintage's class name, the vintage's JSON and
 * the review's JSON. CREATOR reads them back in that same order and uses the class name to rebuild
 * the vintage as its actual class, since T cannot be known at runtime.
 */
package com.soltator.restmanager.jsonModels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.soltator.restmanager.vivinomodels.ReviewBackend;

/** A wine found on a scanned wine list, with a review of it; parcelled as JSON. */
public class MenuScanMatch<T> implements Parcelable {
    private static final Gson GSON = new Gson();

    public T vintage;
    public ReviewBackend review;

    public T getVintage() {
        return vintage;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no flags apply.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The runtime class name goes first; a null vintage writes a null name, and reading then
        // leaves vintage null.
        dest.writeString(vintage == null ? null : vintage.getClass().getName());
        dest.writeString(GSON.toJson(vintage));
        dest.writeString(GSON.toJson(review));
    }

    public static final Creator<MenuScanMatch> CREATOR = new Creator<MenuScanMatch>() {
        @Override
        @SuppressWarnings("unchecked")
        public MenuScanMatch createFromParcel(Parcel source) {
            MenuScanMatch match = new MenuScanMatch();
            String type = source.readString();
            String vintage = source.readString();
            try {
                // The class has to be loadable on the reading side; if it is not,
                // ClassNotFoundException is rethrown as IllegalStateException.
                match.vintage = type == null ? null : GSON.fromJson(vintage, Class.forName(type));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            match.review = GSON.fromJson(source.readString(), ReviewBackend.class);
            return match;
        }

        @Override
        public MenuScanMatch[] newArray(int size) {
            return new MenuScanMatch[size];
        }
    };
}
