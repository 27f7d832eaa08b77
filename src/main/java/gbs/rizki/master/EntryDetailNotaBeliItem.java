/*
 * Holds one line of a purchase note detail: note and item codes, item name, quantity, price,
 * several discount values, unit, fulfilled amount, PO number, kind, account number, warehouse
 * code, rasio and a flag for lines not yet stored. The list adapters read quantity, price,
 * fulfilled amount, name and kind for display. They also use insertNew to decide whether a delete
 * query is needed. EntryDetailNotaBeliAdapter2 additionally reads noPO, jenis, kodeNota, kodeItem
 * and noItem to build its SQL. Fields are filled by one of two constructors and may be changed
 * later through setters.
 */
package gbs.rizki.master;

public class EntryDetailNotaBeliItem
{
	private String kodeNota;
    private String kodeItem; 
    private String namaItem; 
    private double jml; 
    /**
     * Starting quantity. The constructor without a warehouse code copies _jml here, and setJml
     * leaves it untouched, so getJml_awal keeps the construction value unless setJml_awal is
     * called.
     */
    private double jml_awal;
    private double hrg; 
    private double disc; 
    private double disc1; 
    private double disc2; 
    private double disc3;
    private double discPre;
    private double discPost;
    /**
     * Starts as an empty string rather than null, so getQueryUpdate returns "" before any set.
     */
    private String queryUpdate = "";
    
    private String noItem;
    private String noPO;
    private String jenis;
    private String satuan;
    /**
     * Fulfilled quantity, returned by both getFilled and getTerpenuhi.
     */
    private double terpenuhi;
    private String noPerkiraan;
    /**
     * True for a line not yet stored; the adapters skip the delete query for such lines. There is
     * no setter, so the flag is fixed at construction.
     */
    private boolean insertNew;
    private String kodeGudang;
    private double disc4;
    private double rasio;

    public double getRasio() {
		return rasio;
	}


	public void setRasio(double rasio) {
		this.rasio = rasio;
	}


	public double getDisc4() {
		return disc4;
	}


	public void setDisc4(double disc4) {
		this.disc4 = disc4;
	}


	public String getQueryUpdate() {
		return queryUpdate;
	}


	public void setQueryUpdate(String queryUpdate) {
		this.queryUpdate = queryUpdate;
	}


	public String getKodeGudang() {
		return kodeGudang;
	}


	public void setKodeGudang(String kodeGudang) {
		this.kodeGudang = kodeGudang;
	}


	public void setKodeNota(String kodeNota) {
		this.kodeNota = kodeNota;
	}


	public void setNoItem(String noItem) {
		this.noItem = noItem;
	}


	public void setNamaItem(String namaItem) {
		this.namaItem = namaItem;
	}


	public void setNoPO(String noPO) {
		this.noPO = noPO;
	}


	public void setJenis(String jenis) {
		this.jenis = jenis;
	}


	public void setSatuan(String satuan) {
		this.satuan = satuan;
	}


	public void setNoPerkiraan(String noPerkiraan) {
		this.noPerkiraan = noPerkiraan;
	}


	public void setJml(double jml) {
		this.jml = jml;
	}

	public void setJml_awal(double jml_awal) {
		this.jml_awal = jml_awal;
	}

	public void setHrg(double hrg) {
		this.hrg = hrg;
	}


	public void setDisc(double disc) {
		this.disc = disc;
	}


	public void setDisc1(double disc1) {
		this.disc1 = disc1;
	}


	public void setDisc2(double disc2) {
		this.disc2 = disc2;
	}


	public void setDisc3(double disc3) {
		this.disc3 = disc3;
	}


	public void setDiscPre(double discPre) {
		this.discPre = discPre;
	}


	public void setDiscPost(double discPost) {
		this.discPost = discPost;
	}


	public boolean isInsertNew()
	{
		return insertNew;
	}
    
    public EntryDetailNotaBeliItem(String _kodenota, String _noitem, String _kodeitem, String _item, double _jml, double _harga, double _disc, double _discPre, double _disc1, double _disc2, double _disc3, double _discPost, String _satuan, double _terpenuhi, String _noPO, String _jenis, String _noPerkiraan, boolean _insertNew, double _disc4, double _rasio){
        kodeNota=_kodenota;
        kodeItem=_kodeitem;
        namaItem=_item;
        jml=_jml;
        hrg=_harga;
        disc=_disc;
        disc1=_disc1;
        disc2=_disc2;
        disc3=_disc3;
        noItem=_noitem;
        discPre=_discPre;
        discPost=_discPost;
        noPO=_noPO;
        satuan=_satuan;
        terpenuhi=_terpenuhi;
        jenis=_jenis;
        noPerkiraan=_noPerkiraan;
        insertNew=_insertNew;
        disc4 = _disc4;
        rasio=_rasio;
        // jml_awal takes the same starting quantity as jml. For example, constructing with _jml 5
        // makes getJmlh and getJml_awal both return 5 until setJml changes the first.
        jml_awal=_jml;
    }
    /**
     * Takes the same arguments as the other constructor plus a warehouse code. It is the only
     * constructor that sets kodeGudang, and it leaves jml_awal at its default 0.0.
     */
    public EntryDetailNotaBeliItem(String _kodenota, String _noitem, String _kodeitem, String _item, double _jml, double _harga, double _disc, double _discPre, double _disc1, double _disc2, double _disc3, double _discPost, String _satuan, double _terpenuhi, String _noPO, String _jenis, String _noPerkiraan, boolean _insertNew, String _kodeGdg, double _disc4, double _rasio){
        kodeNota=_kodenota;
        kodeItem=_kodeitem;
        namaItem=_item;
        jml=_jml;
        hrg=_harga;
        disc=_disc;
        disc1=_disc1;
        disc2=_disc2;
        disc3=_disc3;
        noItem=_noitem;
        discPre=_discPre;
        discPost=_discPost;
        noPO=_noPO;
        satuan=_satuan;
        terpenuhi=_terpenuhi;
        jenis=_jenis;
        noPerkiraan=_noPerkiraan;
        insertNew=_insertNew;
        kodeGudang = _kodeGdg;
        disc4 = _disc4;
        rasio=_rasio;
    }
    
    
    public String getKodeNota()
    {
    	return kodeNota;
    }
    public String getKodeItem()
    {
    	return kodeItem;
    }
    public String getItem()
    {
    	return namaItem;
    }
    public double getJmlh()
    {
    	return jml;
    }
    public double getJml_awal()
    {
    	return jml_awal;
    }
    public double getHrg()
    {
    	return hrg;
    }
    public double getDisc()
    {
    	return disc;
    }
    public double getDisc1()
    {
    	return disc1;
    }
    public double getDisc2()
    {
    	return disc2;
    }
    public double getDisc3()
    {
    	return disc3;
    }
    public double getDiscPre()
    {
    	return discPre;
    }
    public double getDiscPost()
    {
    	return discPost;
    }
    /**
     * Same value as getTerpenuhi; the adapters call this one for display.
     */
    public double getFilled()
    {
    	return terpenuhi;
    }
    /**
     * The returned value fills the noItem condition in the delete queries of
     * EntryDetailNotaBeliAdapter2.
     */
    public String getnoItem()
    {
    	return noItem;
    }
    public String getNoPO()
    {
    	return noPO;
    }
    public String getSatuan()
    {
    	return satuan;
    }
    public double getTerpenuhi()
    {
    	return terpenuhi;
    }
    public String getJenis()
    {
    	return jenis;
    }
    /**
     * Changes the value seen by both getFilled and getTerpenuhi.
     */
    public void setTerpenuhi(double _terpenuhi)
    {
    	terpenuhi=_terpenuhi;
    }
    
    public String getNoPerkiraan()
    {
    	return noPerkiraan;
    }


	public void setKodeItem(String kodeItem2) {
		kodeItem = kodeItem2;
	}



}
