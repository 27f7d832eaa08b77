/*
 * Holds the data for one table or order cell shown by PilihMejaAdapter. The constructors fill
 * different subsets of the fields and leave the rest at their defaults. The countdown state (count
 * in milliseconds and the loss flag) is derived from endTimer, an English "dd MMM yyyy HH:mm:ss"
 * timestamp, by getCountInternal against the device clock. reduceCount then steps count by one
 * second per call, re-syncing with the clock when the remaining time runs out.
 */
package gbs.rizki.menuresto.pos;

import android.graphics.drawable.StateListDrawable;

import gbs.rizki.fungsi.FungsiUmum;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class PilihMejaItems {
    public String meja = "";
    public String client = "";
    public String jam = "";
    public String status = "";
    public String namatabeltemp = "";
    /**
     * Unlike the other strings it has no default, but every constructor assigns it. The adapter
     * calls substring(0, 1) and contains on it, so it must be non-empty there.
     */
    public String kodeMeja;
    public String namaCustomer = "";
    public String jenisCustomer = "";
    public String jmlCustKapasitas = "";
    public String kapasitas = "";
    public String namaSales = "";
    public String keteranganOrder ="";
    /**
     * Milliseconds: time remaining while loss is false, time elapsed since endTimer while loss is
     * true, and 0 when endTimer is empty.
     */
    long count;
    String noRangka = "";
    String nopol = "", tgl = "";
    boolean booking;
    boolean custCome;
    String brand = "";
    String keteranganUnit="";
    String exclusionUnit="";
    String noRefDrafSO ="";
    private StateListDrawable stateListDrawable;
    private int pelangganLoyalty;
    private int statusCetak = 0;
    /**
     * An empty value means the item has no countdown; reduceCount and the full constructor both
     * check for this.
     */
    String endTimer= "";
    boolean loss =false;
    private String tglEntry = "";



    /**
     * Only client, customer name, nopol, tgl and kodeMeja are set; status stays empty, so the
     * adapter's status branches do not match it.
     */
    public PilihMejaItems(String client, String namaCustomer, String nopol, String tgl, String kodeMeja) {
        this.client = client;
        this.namaCustomer = namaCustomer;
        this.nopol = nopol;
        this.tgl = tgl;
        this.kodeMeja = kodeMeja;
    }

    public PilihMejaItems(String kodeMeja, String meja) {
        this.kodeMeja = kodeMeja;
        this.meja = meja;
    }

    /**
     * No endTimer is given, so count stays 0 and loss false. pelangganLoyalty and statusCetak stay
     * 0, and stateListDrawable stays null.
     */
    public PilihMejaItems(String meja, String client, String jam, String status,
                          String kodeMeja , String namatabeltemp,
                          String namaCustomer, String jenisCustomer,
                          String jmlCustKapasitas, String kapasitas,
                          String namaSales, boolean booking,
                          boolean custCome, String noRangka, String nopol,
                          String brand, String keteranganUnit,
                          String exclusionUnit, String noRefDrafSO) {
        this.meja = meja;
        this.client = client;
        this.jam = jam;
        this.status = status;
        this.kodeMeja = kodeMeja;
        this.namatabeltemp = namatabeltemp;
        this.namaCustomer = namaCustomer;
        this.jenisCustomer = jenisCustomer;
        this.jmlCustKapasitas = jmlCustKapasitas;
        this.kapasitas = kapasitas;
        this.namaSales = namaSales;
        this.booking = booking;
        this.custCome = custCome;
        this.noRangka = noRangka;
        this.nopol = nopol;
        this.brand = brand;
        this.keteranganUnit = keteranganUnit;
        this.exclusionUnit = exclusionUnit;
        this.noRefDrafSO = noRefDrafSO;


    }

    public PilihMejaItems(String meja, String client, String jam, String status, String kodeMeja ,String namatabeltemp,
                          String namaCustomer, String jenisCustomer, String jmlCustKapasitas, String kapasitas,
                          String namaSales, boolean booking, boolean custCome, String noRangka,
                          String nopol, String brand, String keteranganUnit, String exclusionUnit, String noRefDrafSO,
                          int pelangganLoyalty, int statusCetak, StateListDrawable stateListDrawable
                            , String endTimer) {
        this.meja = meja;
        this.client = client;
        this.jam = jam;
        this.status = status;
        this.kodeMeja = kodeMeja;
        this.namatabeltemp = namatabeltemp;
        this.namaCustomer = namaCustomer;
        this.jenisCustomer = jenisCustomer;
        this.jmlCustKapasitas = jmlCustKapasitas;
        this.kapasitas = kapasitas;
        this.namaSales = namaSales;
        this.booking = booking;
        this.custCome = custCome;
        this.noRangka = noRangka;
        this.nopol = nopol;
        this.brand = brand;
        this.keteranganUnit = keteranganUnit;
        this.exclusionUnit = exclusionUnit;
        this.noRefDrafSO = noRefDrafSO;
        this.pelangganLoyalty = pelangganLoyalty;
        this.statusCetak = statusCetak;
        this.stateListDrawable = stateListDrawable;


        // endTimer must be assigned before the count is computed, because getCountInternal parses
        // this field rather than a parameter.
        this.endTimer = endTimer;


        // Skipping empty timers leaves count at 0. A parse failure inside getCountInternal also
        // yields 0.
        count = endTimer.equals("") ? 0 : getCountInternal();


    }

    /**
     * Sets the order note and entry date but no booking, vehicle or timer data, so count stays 0.
     */
    public PilihMejaItems(String meja, String client, String jam, String status, String kodeMeja, String namatabeltemp,
                          String namaCustomer, String jenisCustomer, String jmlCustKapasitas, String kapasitas,
                          String namaSales, String keteranganOrder, String tglEntry) {
        this.meja = meja;
        this.client = client;
        this.jam = jam;
        this.status = status;
        this.kodeMeja = kodeMeja;
        this.namatabeltemp = namatabeltemp;
        this.namaCustomer = namaCustomer;
        this.jenisCustomer = jenisCustomer;
        this.jmlCustKapasitas = jmlCustKapasitas;
        this.kapasitas = kapasitas;
        this.namaSales = namaSales;
        this.keteranganOrder = keteranganOrder;
        this.tglEntry = tglEntry;
    }


    public void setCount(long count) {
        this.count = getCountInternal();
    }

    // Milliseconds between now and endTimer; marks loss when endTimer has already passed
    private long getCountInternal() {
        try {
            // A new formatter is built on each call. Locale.ENGLISH fixes the month abbreviations
            // regardless of the device language.
            SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy HH:mm:ss", Locale.ENGLISH);
            Date dateNya = null;
            try {
                // On a parse failure dateNya stays null. The getTime call below then throws, and
                // the outer catch logs the error and returns 0 with loss unchanged.
                dateNya = formatter.parse(endTimer);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            Calendar calendar = Calendar.getInstance();

            // Difference in milliseconds. For example, an end 90,000 ms ahead returns 90000 with
            // loss false, and an end 90,000 ms past returns 90000 with loss true.
            long secondsLeft = dateNya.getTime() - calendar.getTimeInMillis();
            if(secondsLeft<0){
                loss = true;
                return Math.abs(secondsLeft);
            }
            loss = false;
            return secondsLeft;
        }catch (Exception ex){
            ex.printStackTrace();
            // Appends the failing endTimer text and the exception message to a log file through
            // FungsiUmum before falling through to return 0.
            FungsiUmum.createFileAppend("ErrorLogGetCountInternal",
                    "\n========ERROR DATE PARSE EndTimer"
                            +FungsiUmum.getDateTglDeviceString()+
                            " "+FungsiUmum.getCurrentTime()+"========\n"+
                            endTimer+"\n"+ex.getMessage());
        }
        return 0;

    }

    public long getCount() {
        return count;
    }

    /**
     * Moves the count by one second per call. It counts down while time remains, and counts up
     * once loss is set so the elapsed overtime keeps growing.
     */
    public void reduceCount() {
        if (endTimer.equals("")) {
            return;
        }
        if (!loss) {
            count = count - 1000;
            // When the countdown crosses zero, count is recomputed from the clock. For example,
            // 400 becomes -600, then getCountInternal returns roughly 600 with loss now true.
            if (count < 0 && !endTimer.equals("")) {
                count = getCountInternal();
            }
        }else{
            count = count + 1000;
        }

    }

    /**
     * Decimal milliseconds, for example "90000"; the adapter formats hh:mm:ss itself from
     * getCount.
     */
    public String getCountAsString() {
        return Long.toString(count);
    }

    public boolean getLoss(){
        return loss;
    }

    public String getEndTimer(){
        return endTimer;
    }


    public StateListDrawable getStateListDrawable() {
        return stateListDrawable;
    }

    public String getBrand() {
        return brand;
    }

    public String getKeteranganUnit() {
        return keteranganUnit;
    }

    public String getExclusionUnit() {
        return exclusionUnit;
    }

    public String getNoRefDrafSO() {
        return noRefDrafSO;
    }


    public String getTgl() {
        return tgl;
    }

    public String getNoRangka() {
        return noRangka;
    }

    public String getNopol() {
        return nopol;
    }

    public boolean isBooking() {
        return booking;
    }

    public boolean isCustCome() {
        return custCome;
    }


    public String getTglEntry() {
        return tglEntry;
    }

    public int getPelangganLoyalty() {
        return pelangganLoyalty;
    }

    public void setPelangganLoyalty(int pelangganLoyalty) {
        this.pelangganLoyalty = pelangganLoyalty;
    }


    public String getMeja() {
        return meja ;
    }

    public String getClient() {
        return client;
    }


    public String getJam() {
        return jam;
    }

    public String getStatus() {
        return status;
    }
    public String getnamatabeltemp() {
        return namatabeltemp;
    }
    public void setnamatabeltemp(String namatabeltemp) {
        this.namatabeltemp = namatabeltemp;
    }

    public String getKodeMeja() {
        return kodeMeja;
    }

    public String getNamaCustomer() {
        return namaCustomer;
    }

    public String getJenisCustomer() {
        return jenisCustomer;
    }

    public String getJmlCustKapasitas() {
        return jmlCustKapasitas;
    }

    public String getKapasitas() {
        return kapasitas;
    }

    public String getNamaSales() {
        return namaSales;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public void setJam(String jam) {
        this.jam = jam;
    }

    public void setNamaCustomer(String namaCustomer) {
        this.namaCustomer = namaCustomer;
    }

    public void setJenisCustomer(String jenisCustomer) {
        this.jenisCustomer = jenisCustomer;
    }

    public String getKeteranganOrder() {
        return keteranganOrder;
    }

    public int getStatusCetak() {
        return statusCetak;
    }

}
