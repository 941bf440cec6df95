/*
 * Keeps an image's size variants, with the bottle image held as an android Uri, which is not
 * java.io.Serializable. Gson reads and writes that Uri through UriText. Java serialization goes
 * through writeObject and readObject over the String-typed fields declared in
 * serialPersistentFields. Both formats therefore carry the Uri as text and rebuild it with
 * Uri.parse.
 */
package com.soltator.restmanager.vivinomodels;

import android.net.Uri;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamField;

/** An image's sizes. */
public class ImageVariations implements java.io.Serializable {
    public String small_square;
    public String large;
    @JsonAdapter(UriText.class)
    public Uri bottle_large;

    /** Java serialization keeps the address as its text. */
    private static final ObjectStreamField[] serialPersistentFields = {
            new ObjectStreamField("small_square", String.class),
            new ObjectStreamField("large", String.class),
            new ObjectStreamField("bottle_large", String.class),
    };

    /**
     * Writes each field by name; a null Uri is stored as a null String, so readObject gets it back
     * as null.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        ObjectOutputStream.PutField fields = out.putFields();
        fields.put("small_square", small_square);
        fields.put("large", large);
        fields.put("bottle_large", bottle_large == null ? null : bottle_large.toString());
        out.writeFields();
    }

    /**
     * Reads each field by name with a null default, so a field the stream lacks comes back null;
     * only non-null bottle text is parsed back into a Uri.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        ObjectInputStream.GetField fields = in.readFields();
        small_square = (String) fields.get("small_square", null);
        large = (String) fields.get("large", null);
        String bottle = (String) fields.get("bottle_large", null);
        bottle_large = bottle == null ? null : Uri.parse(bottle);
    }

    /** The address as its text, with any Gson (models stored in the database are written with a plain one). */
    static final class UriText extends TypeAdapter<Uri> {
        @Override
        public void write(JsonWriter out, Uri value) throws IOException {
            // @JsonAdapter wraps the adapter null-safe by default, so write only receives non-null
            // Uris and a null field never reaches toString.
            out.value(value.toString());
        }

        @Override
        public Uri read(JsonReader in) throws IOException {
            // nextString throws if the token is neither a string nor a number, so the JSON must
            // hold the address as text.
            return Uri.parse(in.nextString());
        }
    }
}
