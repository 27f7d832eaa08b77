/*
 * Packages an ACP code and an integer action so they can cross a Parcel. writeToParcel emits the
 * string and then the int, and the protected constructor, reached through CREATOR, reads them back
 * in that same order. Swapping the order on either side would make each side misread the other.
 */
package torrivo.reza.elsa.argumen;

import android.os.Parcel;
import android.os.Parcelable;

public class Argumen_UpdateAksiACP implements Parcelable {
    public String KodeACP;
    public int Aksi;

    public static final Creator<Argumen_UpdateAksiACP> CREATOR = new Creator<Argumen_UpdateAksiACP>() {
        @Override
        public Argumen_UpdateAksiACP createFromParcel(Parcel in) {
            return new Argumen_UpdateAksiACP(in);
        }

        @Override
        public Argumen_UpdateAksiACP[] newArray(int size) {
            return new Argumen_UpdateAksiACP[size];
        }
    };

    public Argumen_UpdateAksiACP() {
    }

    protected Argumen_UpdateAksiACP(Parcel in) {
        // writeString accepts null, so a null KodeACP comes back here as null rather than an empty
        // string.
        KodeACP = in.readString();
        Aksi = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(KodeACP);
        dest.writeInt(Aksi);
    }
}
