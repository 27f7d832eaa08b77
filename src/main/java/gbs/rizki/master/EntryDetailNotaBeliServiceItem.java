/*
 * Plain holder for one service line of a purchase note: item number, description, quantity, unit,
 * unit price, two discounts, invoice and PO number. All values are set once in the constructor and
 * only read afterwards through getters.
 */
package gbs.rizki.master;

public class EntryDetailNotaBeliServiceItem
{
	private String noItem;
    private  String keterangan; 
    private  int jml; 
    private  String satuan; 
    /**
     * Unit price held as a whole number; getHrg returns it, and EntryDetailNotaBeliServiceAdapter
     * formats it for display.
     */
    private  int hrgsatuan; 
    private  int disc; 
    private  int disc1; 
    private  String invoice; 
    private  String noPO; 
    


	public EntryDetailNotaBeliServiceItem(String _noitem, String _ket, int _jml, String _satuan, int _hrgsatuan, int _disc, int _disc1, String _inv, String _noPO)
    {
		noItem = _noitem;
        keterangan=_ket;
        jml = _jml;
        satuan = _satuan;
        hrgsatuan = _hrgsatuan;
        disc = _disc;
        disc1 = _disc1;
        invoice = _inv;
        noPO = _noPO;
    }
    public String getNoItem()
    {
    	return noItem;
    }
    public String getKet()
    {
    	return keterangan;
    }
    public int getJml()
    {
    	return jml;
    }
    public String getSatuan()
    {
    	return satuan;
    }
    public int getHrg()
    {
    	return hrgsatuan;
    }
    public int getDisc()
    {
    	return disc;
    }
    public int getDisc1()
    {
    	return disc1;
    }
    public String getInv()
    {
    	return invoice;
    }
    public String getNoPO()
    {
    	return noPO;
    }


}
