/*
 * Holds one row's kodeNota, tgl, approved, keterangan, gudangA, gudangT, namaGudA and namaGudT.
 * All fields are private, set once in the constructor and exposed through getters only. The
 * adapter shows an approved value of "1" as APPROVED and offers approval only for "0".
 */
package gbs.rizki.menuresto;

public class PreEntryTransReqItem {
    private String kodeNota,tgl,approved,keterangan,gudangA,gudangT, namaGudA, namaGudT;

	public PreEntryTransReqItem(String kn, String tgl
            , String app,String ket,String asal, String tujuan, String namaGudA, String namaGudT) {
		this.kodeNota = kn;
        this.tgl = tgl;
        this.approved=app;
        this.keterangan=ket;
        this.gudangA=asal;
        this.gudangT=tujuan;
        this.namaGudA=namaGudA;
        this.namaGudT=namaGudT;
	}
	public String getKodeNota() {
		return kodeNota;
	}

    public String getTgl() {
        return tgl;
    }

    public String getApp() {
        return approved;
    }

    public String getKet() {
        return keterangan;
    }

    public String getAsal() {
        return gudangA;
    }

    public String getTujuan() {
        return gudangT;
    }

    public String getNamaGudT() {
        return namaGudT;
    }

    public String getNamaGudA() {
        return namaGudA;
    }
}
