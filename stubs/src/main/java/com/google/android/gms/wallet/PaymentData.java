package com.google.android.gms.wallet;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for Google Pay's payment result; g is its JSON, as the code reads it. */
public class PaymentData implements Parcelable {
    /**
     * Holds just the JSON string; Google Pay's PaymentData also offers toJson.
     */
    public final String g;

    public PaymentData(String json) {
        g = json;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(g);
    }

    public static final Creator<PaymentData> CREATOR = new Creator<PaymentData>() {
        @Override
        public PaymentData createFromParcel(Parcel in) {
            return new PaymentData(in.readString());
        }

        @Override
        public PaymentData[] newArray(int size) {
            return new PaymentData[size];
        }
    };
}
