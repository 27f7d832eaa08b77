/*
 * Holds one record's values as passed to its constructor and returns each through a getter;
 * nothing is computed or checked. Constructor parameters map by position under different names: kn
 * to kodenota (read by getNota), supply to supllier, kode to kodeSup, ket to Keterangan and
 * currency to Currency. The fields are package-private, so code in the same package can change
 * them after construction.
 */
package gbs.rizki.menuresto;

class PreOutStandingPurchaseOrder {

        String kodenota,Keterangan,Currency,tgl,supllier ,kodeSup;
        double total,disc,ppn;
        int lamaKredit;

        public PreOutStandingPurchaseOrder (String kn,String tgl, String  supply ,String kode ,double total,
                                            double disc, double ppn,int lamakredit,String ket,String currency){
            this.kodenota = kn;
            this.tgl=tgl;
            this.supllier=supply;
            this.kodeSup=kode;
            this.total=total;
            this.disc=disc;
            this.ppn=ppn;
            this.lamaKredit=lamakredit;
            this.Keterangan=ket;
            this.Currency=currency;
        }
    public String getNota(){
        return kodenota;
    }

    public String getTgl(){
        return tgl;
    }

    public String getSupllier(){
        return supllier;
    }
    public String getKodeSup(){
        return kodeSup;
    }

    public double getTotal(){
        return total;
    }
    public double getDisc(){
        return disc;
    }
    public double getPpn(){
        return ppn;
    }
    public int getLamaKredit(){
        return lamaKredit;
    }
    public String getKeterangan(){
        return Keterangan;
    }

    public String getCurrency(){
    return Currency;
    }



}
