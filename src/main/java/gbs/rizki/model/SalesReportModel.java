/*
 * Holds values for one SalesReportModel entry as a serializable set of String, double and int
 * fields, each with a plain getter and setter and nothing computed. The discount fields Disc
 * through Disc4 and DiscValuePost are stored independently of HargaSatuan, Jml and Rasio, so any
 * net amount must be worked out by the caller. Unset strings read as null and unset numbers as 0
 * or 0.0.
 */
package gbs.rizki.model;

import java.io.Serializable;

public class SalesReportModel implements Serializable {

    private String KodeNota;
	private String KodeBrg, NamaBrg, GOLONGAN;
	private String KodeGudang, NamaGudang, NoPrePos, Paket, SatuanCustom , tgl;
	/**
	 * Rasio, Jml and HargaSatuan are kept as entered and no method multiplies them, so a line with
	 * Jml 3 and HargaSatuan 2500 has no stored 7500 anywhere.
	 */
	private double Rasio, HargaSatuan , Jml , HPPStandart , JmlPaket;
	/**
	 * NoItem is the only int field, so values above 2147483647 cannot be held, and setNoItem takes
	 * an int rather than a double.
	 */
	private int NoItem;
    private double Disc , Disc1, Disc2 , Disc3 , Disc4 , DiscValuePost;

    private String createDate;

	public String getKodeNota() {
        return KodeNota;
    }

    /**
     * Most fields here start with a capital while setter parameters start lowercase, so
     * assignments such as this one reach the field without this; giving a parameter the field's
     * exact name would assign the parameter to itself and leave the field unchanged.
     */
    public void setKodeNota(String kodeNota) {
        KodeNota = kodeNota;
    }

    public String getKodeBrg() {
		return KodeBrg;
	}

	public void setKodeBrg(String kodeBrg) {
		KodeBrg = kodeBrg;
	}

	public String getNamaBrg() {
		return NamaBrg;
	}

	public void setNamaBrg(String namaBrg) {
		NamaBrg = namaBrg;
	}

	public String getGOLONGAN() {
		return GOLONGAN;
	}

    public void setGOLONGAN(String GOLONGAN) {
        this.GOLONGAN = GOLONGAN;
    }

    public double getHPPStandart() {
        return HPPStandart;
    }

    public void setHPPStandart(double HPPStandart) {
        this.HPPStandart = HPPStandart;
    }

    public String getKodeGudang() {
		return KodeGudang;
	}

	public void setKodeGudang(String kodeGudang) {
		KodeGudang = kodeGudang;
	}

	public String getNamaGudang() {
		return NamaGudang;
	}

	public void setNamaGudang(String namaGudang) {
		NamaGudang = namaGudang;
	}

	public double getJml() {
		return Jml;
	}

	public void setJml(double jml) {
		Jml = jml;
	}

	public double getRasio() {
		return Rasio;
	}

	public void setRasio(double rasio) {
		Rasio = rasio;
	}

	public double getHargaSatuan() {
		return HargaSatuan;
	}

	public void setHargaSatuan(double hargaSatuan) {
		HargaSatuan = hargaSatuan;
	}

	public String getPaket() {
		return Paket;
	}

	public void setPaket(String paket) {
		Paket = paket;
	}

	public String getNoPrePos() {
		return NoPrePos;
	}

	public void setNoPrePos(String noPrePos) {
		NoPrePos = noPrePos;
	}

	public double getJmlPaket() {
		return JmlPaket;
	}

	public void setJmlPaket(double jmlPaket) {
		JmlPaket = jmlPaket;
	}

	public int getNoItem() {
		return NoItem;
	}

	public void setNoItem(int noItem) {
		NoItem = noItem;
	}

    public String getSatuanCustom() {
        return SatuanCustom;
    }

    public void setSatuanCustom(String satuanCustom) {
        SatuanCustom = satuanCustom;
    }

    public String getTgl() {
        return tgl;
    }

    public void setTgl(String tgl) {
        this.tgl = tgl;
    }

    public double getDisc() {
        return Disc;
    }

    /**
     * Each discount setter overwrites only its own field; setting Disc does not clear or adjust
     * Disc1 to Disc4 or DiscValuePost.
     */
    public void setDisc(double disc) {
        this.Disc = disc;
    }

    public double getDisc1() {
        return Disc1;
    }

    public void setDisc1(double disc1) {
        this.Disc1 = disc1;
    }

    public double getDisc2() {
        return Disc2;
    }

    public void setDisc2(double disc2) {
        this.Disc2 = disc2;
    }

    public double getDisc3() {
        return Disc3;
    }

    public void setDisc3(double disc3) {
        this.Disc3 = disc3;
    }

    public double getDisc4() {
        return Disc4;
    }

    public void setDisc4(double disc4) {
        this.Disc4 = disc4;
    }

    public double getDiscValuePost() {
        return DiscValuePost;
    }

    public void setDiscValuePost(double discValuePost) {
        this.DiscValuePost = discValuePost;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
