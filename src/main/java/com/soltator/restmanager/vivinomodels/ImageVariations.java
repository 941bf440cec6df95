package com.soltator.restmanager.vivinomodels;

import android.net.Uri;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/** An image's sizes. */
public class ImageVariations implements java.io.Serializable {
    public String small_square;
    public String large;
    @JsonAdapter(UriText.class)
    public Uri bottle_large;

    /** The address as its text, with any Gson (models stored in the database are written with a plain one). */
    static final class UriText extends TypeAdapter<Uri> {
        @Override
        public void write(JsonWriter out, Uri value) throws IOException {
            out.value(value.toString());
        }

        @Override
        public Uri read(JsonReader in) throws IOException {
            return Uri.parse(in.nextString());
        }
    }
}
