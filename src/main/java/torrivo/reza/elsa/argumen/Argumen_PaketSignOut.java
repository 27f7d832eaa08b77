/*
 * Lets a single sign-out flag travel inside a Parcel, so it can sit in a Bundle or an Intent.
 * CREATOR rebuilds the object through the protected constructor, which reads the flag back in the
 * same form that writeToParcel writes it.
 */
package torrivo.reza.elsa.argumen;

import android.os.Parcel;
import android.os.Parcelable;

public class Argumen_PaketSignOut implements Parcelable {
    public boolean IsSignout;

    public static final Creator<Argumen_PaketSignOut> CREATOR = new Creator<Argumen_PaketSignOut>() {
        @Override
        public Argumen_PaketSignOut createFromParcel(Parcel in) {
            return new Argumen_PaketSignOut(in);
        }

        @Override
        public Argumen_PaketSignOut[] newArray(int size) {
            return new Argumen_PaketSignOut[size];
        }
    };

    public Argumen_PaketSignOut() {
    }

    protected Argumen_PaketSignOut(Parcel in) {
        // The flag travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        IsSignout = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (IsSignout ? 1 : 0));
    }
}
