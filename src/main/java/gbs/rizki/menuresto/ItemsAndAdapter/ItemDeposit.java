/*
 * Holds the values of one deposit line: four Strings, ten ints and two doubles, all set through
 * one positional constructor. The fields are private and read or replaced only through getters and
 * setters. No value is derived or checked here, so sisadeposit and terpenuhi are kept exactly as
 * passed, with no link to jmldeposit or jmlpaket.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

public class ItemDeposit
{
    private String kodenota, kodemenu, menu, paket;
    /**
     * All ten of these are ints, so a fractional quantity or discount passed in as a double must
     * be narrowed by the caller before it gets here.
     */
    private int jmldeposit, rasio, disc1, disc2, disc3, disc4, terpenuhi, sisadeposit, jmlpaket, discvaluepre;
    /**
     * Only these two prices are held as doubles.
     */
    private double hrgsatuan, discvaluepost;

    /**
     * The argument order differs from the field declarations. hrgsatuan sits between rasio and
     * discvaluepre, and discvaluepost sits between disc4 and terpenuhi. Long runs of adjacent int
     * parameters, such as disc1 to disc4, mean a swapped pair still compiles.
     */
    public ItemDeposit(String kodenota, String kodemenu, String menu, String paket, int jmldeposit, int rasio,
                       double hrgsatuan, int discvaluepre, int disc1, int disc2, int disc3, int disc4,
                       double discvaluepost, int terpenuhi, int sisadeposit, int jmlpaket)
    {
        this.kodenota = kodenota;
        this.kodemenu = kodemenu;
        this.menu = menu;
        this.paket = paket;
        this.jmldeposit = jmldeposit;
        this.rasio = rasio;
        this.hrgsatuan = hrgsatuan;
        this.discvaluepre = discvaluepre;
        this.disc1 = disc1;
        this.disc2 = disc2;
        this.disc3 = disc3;
        this.disc4 = disc4;
        this.discvaluepost = discvaluepost;
        // terpenuhi and sisadeposit are stored as given; the class does not check that they add up
        // to jmldeposit or any other total.
        this.terpenuhi = terpenuhi;
        this.sisadeposit = sisadeposit;
        this.jmlpaket = jmlpaket;
    }

    public String getKodenota()
    {
        return kodenota;
    }

    public void setKodenota(String kodenota)
    {
        this.kodenota = kodenota;
    }

    public String getKodemenu()
    {
        return kodemenu;
    }

    public void setKodemenu(String kodemenu)
    {
        this.kodemenu = kodemenu;
    }

    public String getMenu()
    {
        return menu;
    }

    public void setMenu(String menu)
    {
        this.menu = menu;
    }

    public String getPaket()
    {
        return paket;
    }

    public void setPaket(String paket)
    {
        this.paket = paket;
    }

    public int getJmldeposit()
    {
        return jmldeposit;
    }

    public void setJmldeposit(int jmldeposit)
    {
        this.jmldeposit = jmldeposit;
    }

    public int getRasio()
    {
        return rasio;
    }

    public void setRasio(int rasio)
    {
        this.rasio = rasio;
    }

    public double getHrgsatuan()
    {
        return hrgsatuan;
    }

    public void setHrgsatuan(int hrgsatuan)
    {
        this.hrgsatuan = hrgsatuan;
    }

    public int getDiscvaluepre()
    {
        return discvaluepre;
    }

    public void setDiscvaluepre(int discvaluepre)
    {
        this.discvaluepre = discvaluepre;
    }

    public int getDisc1()
    {
        return disc1;
    }

    public void setDisc1(int disc1)
    {
        this.disc1 = disc1;
    }

    public int getDisc2()
    {
        return disc2;
    }

    public void setDisc2(int disc2)
    {
        this.disc2 = disc2;
    }

    public int getDisc3()
    {
        return disc3;
    }

    public void setDisc3(int disc3)
    {
        this.disc3 = disc3;
    }

    public int getDisc4()
    {
        return disc4;
    }

    public void setDisc4(int disc4)
    {
        this.disc4 = disc4;
    }

    public double getDiscvaluepost()
    {
        return discvaluepost;
    }

    public void setDiscvaluepost(int discvaluepost)
    {
        this.discvaluepost = discvaluepost;
    }

    public int getTerpenuhi()
    {
        return terpenuhi;
    }

    public void setTerpenuhi(int terpenuhi)
    {
        this.terpenuhi = terpenuhi;
    }

    public int getSisadeposit()
    {
        return sisadeposit;
    }

    public void setSisadeposit(int sisadeposit)
    {
        this.sisadeposit = sisadeposit;
    }

    public int getJmlpaket()
    {
        return jmlpaket;
    }

    public void setJmlpaket(int jmlpaket)
    {
        this.jmlpaket = jmlpaket;
    }
}
