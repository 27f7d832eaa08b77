/*
 * Holds the data behind one tile of the item grid that ListGridAdapter draws. Constructors of
 * growing length fill more fields and leave the rest at Java defaults, apart from Hint and Satuan,
 * which start as "". Every constructor except the shortest normalises the title through getJudul,
 * so placeholder titles read "ADD NEW ITEM" while kode keeps the original "ADD NEW ..." value that
 * the adapter tests. Quantities and prices are kept as strings and parsed by the adapter.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

public class ListGridItems {
    private String judul;
    private String hrg;
    /**
     * kode doubles as a placeholder marker: the three "ADD NEW ..." values make the adapter draw
     * an add tile.
     */
    private String link, kode, status;
    /**
     * Both quantities are strings; the adapter treats null or unparsable values as 0.
     */
    private String jumlah, jumlahlama;
    private int color;
    private String meja;
    /**
     * The adapter shows its stock marker for 1, hides it for 0 and ignores other values.
     */
    private int stok;

    private int brgPPN;
    private int individualOrder;

    private double point;
    private String kodekategori;
    /**
     * jenis 3 makes deletes match kode against kodepaket instead of kodeMenu.
     */
    private int jenis;

    private String gudang;

    private boolean alsoAsTemplate = false;

    public int getIndividualOrder() {
        return individualOrder;
    }

    public void setIndividualOrder(int individualOrder) {
        this.individualOrder = individualOrder;
    }

    private String PrintJmlKitchen;

    public boolean isAlsoAsTemplate() {
        return alsoAsTemplate;
    }

    public void setHrg(String hrg) {
        this.hrg = hrg;
    }

    public String getKodeKategori(){
        return  kodekategori;
    }

    private String Hint="";
    private String Satuan="";

    /**
     * The shortest constructor keeps judul as given and leaves status, meja, jumlah and jenis at
     * their defaults.
     */
    public ListGridItems(String kode, int stok, String judul, String hrg, String link, int color) {
        this.kode = kode;
        this.stok = stok;
        this.judul = judul;
        this.hrg = hrg;
        this.link = link;
        this.color = color;
    }

    public ListGridItems(String judul, String hrg, String link, String kode, String status, String jumlah, int color, String meja, int stok, int jenis) {
        // A null judul throws here, because getJudul calls equals on it.
        this.judul = getJudul(judul);
        this.hrg = hrg;
        this.link = link;
        this.kode = kode;
        this.status = status;
        this.jumlah = jumlah;
        this.color = color;
        this.meja = meja;
        this.stok = stok;
        this.jenis = jenis;
    }

    public ListGridItems(String judul, String hrg, String link, String kode, String status, String jumlah, int color, String meja, int stok, int jenis, double point, String koderkategori) {
        this.judul = getJudul(judul);
        this.hrg = hrg;
        this.link = link;
        this.kode = kode;
        this.status = status;
        this.jumlah = jumlah;
        this.color = color;
        this.meja = meja;
        this.stok = stok;
        this.jenis = jenis;
        this.point = point;
        this.kodekategori = koderkategori;
    }

    public ListGridItems(String judul, String hrg, String link, String kode, String status, String jumlah, int color, String meja, int stok, int jenis, double point, String koderkategori, String Satuan) {
        this.judul = getJudul(judul);
        this.hrg = hrg;
        this.link = link;
        this.kode = kode;
        this.status = status;
        this.jumlah = jumlah;
        this.color = color;
        this.meja = meja;
        this.stok = stok;
        this.jenis = jenis;
        this.point = point;
        this.kodekategori = koderkategori;
        this.Satuan = Satuan;
    }

    /**
     * The only constructor that sets alsoAsTemplate, PrintJmlKitchen and Hint.
     */
    public ListGridItems(String judul, String hrg, String link, String kode, String status, String jumlah, int color, String meja, int stok, int jenis, double point, String koderkategori, boolean alsoAsTemplate,String  PrintJmlKitchen ,String Hint,String Satuan) {
        this.judul = getJudul(judul);
        this.hrg = hrg;
        this.link = link;
        this.kode = kode;
        this.status = status;
        this.jumlah = jumlah;
        this.color = color;
        this.meja = meja;
        this.stok = stok;
        this.jenis = jenis;
        this.point = point;
        this.kodekategori = koderkategori;
        this.alsoAsTemplate = alsoAsTemplate;
        this.PrintJmlKitchen = PrintJmlKitchen;
        this.Hint= Hint;
        this.Satuan = Satuan;
    }



    public String getTitle() {
        return judul;
    }

    public String getHarga() {
        return hrg;
    }

    public String getLink() {
        return link;
    }

    public String getStatus() {
        return status;
    }

    public String getKode() {
        return kode;
    }

    public String getHint() {
        // A null passed in through the constructor is replaced with "" on first read, so callers
        // never receive null.
        if(Hint==null){
            Hint = "";
        }
        return Hint;
    }

    public String getJumlah() {
        return jumlah;
    }

    public int getColor() {
        return color;
    }

    public String getMeja() {
        return meja;
    }

    public int getStok() {
        return stok;
    }

    public void setStok(int stok) {
        this.stok = stok;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setJumlah(String jumlah) {
        this.jumlah = jumlah;
    }

    /**
     * jumlahlama is set only through this setter; no constructor fills it.
     */
    public void setJumlahLama(String jumlah) {
        this.jumlahlama = jumlah;
    }

    public String getJumlahLama() {
        return jumlahlama;
    }

    public int getJenis() {
        return jenis;
    }

    public String getGudang() {
        return gudang;
    }

    public void setGudang(String gudang) {
        this.gudang = gudang;
    }

    public int getBrgPPN() {
        return brgPPN;
    }

    public void setBrgPPN(int brgPPN) {
        this.brgPPN = brgPPN;
    }

    /**
     * Maps the three placeholder titles to one label, e.g. "ADD NEW SERVICE" becomes "ADD NEW
     * ITEM" and "Nasi" stays "Nasi".
     */
    private String getJudul(String judul) {
        if(judul.equals("ADD NEW PRODUCT") || judul.equals("ADD NEW SERVICE") || judul.equals("ADD NEW PACKAGE")){
            return "ADD NEW ITEM";
        }else{
            return judul;
        }

    }

    public String getSatuan() {
        return Satuan;
    }

}
