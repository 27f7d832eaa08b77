/*
 * Packages an approval code and an integer action so they can cross a Parcel. CREATOR hands the
 * parcel to the protected constructor, which reads the string and then the int in exactly the
 * order writeToParcel emits them.
 */
package torrivo.reza.elsa.argumen;

import android.os.Parcel;
import android.os.Parcelable;

public class Argumen_UpdateAksiApproval implements Parcelable {
    public String KodeApproval;
    public int Aksi;

    public static final Creator<Argumen_UpdateAksiApproval> CREATOR = new Creator<Argumen_UpdateAksiApproval>() {
        @Override
        public Argumen_UpdateAksiApproval createFromParcel(Parcel in) {
            return new Argumen_UpdateAksiApproval(in);
        }

        @Override
        public Argumen_UpdateAksiApproval[] newArray(int size) {
            return new Argumen_UpdateAksiApproval[size];
        }
    };

    /**
     * The no-argument constructor leaves KodeApproval null and Aksi 0 until the caller sets them.
     */
    public Argumen_UpdateAksiApproval() {
    }

    protected Argumen_UpdateAksiApproval(Parcel in) {
        KodeApproval = in.readString();
        Aksi = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract with the reading constructor, so a new field must be
        // appended on both sides.
        dest.writeString(KodeApproval);
        dest.writeInt(Aksi);
    }
}
