package gbs.rizki.menuresto;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.master.PreEntryStaffItem;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemList_PriceByQty;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemsStatusOrder;
import gbs.rizki.menuresto.ItemsAndAdapter.ModifierItems;
import gbs.rizki.model.KategoriSetting;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static String date = dfComplete.format(new Date());
    static SQLiteDatabase mDb = null;

    public void insertListStaffEmail(ArrayList<PreEntryStaffItem> list) {
        mDb.execSQL("Delete from ListStaffEmail where cabang='"+Login_Activity.kodeKat+"'");
        try {
            mDb.beginTransaction();
            try {
                for (int i = 0; i < list.size(); i++) {
                    mDb.execSQL("INSERT INTO ListStaffEmail (KodeStaff,nama,email,Cabang) VALUES (?,?,?,?)",
                            new Object[]{String.valueOf(list.get(i).getKode()),
                                    String.valueOf(list.get(i).getNamaStaff()),
                                    String.valueOf(list.get(i).getEmailStaff()),
                                    String.valueOf(Login_Activity.kodeKat)});
                }
                mDb.setTransactionSuccessful();
            } finally {
                mDb.endTransaction();
            }
        } catch (Exception e) {
            Log.e("error update tgldownload", e.getMessage());
        }
    }

    public void insertListKartuKreditDebit() {
        mDb.execSQL("Delete from ListKartuKreditDebit where cabang='"+Login_Activity.kodeKat+"'");
        try {
            mDb.beginTransaction();
            try {
                for (int i = 0; i < Setting_variabel_OC.listBankDebit.size(); i++) {
                    mDb.execSQL("INSERT INTO listKartuKreditDebit (bank,akunedc,AkunEDCKreditSettlement,jenis,Cabang) " +
                            " VALUES (?,?,0,'DEBIT',?)",
                            new Object[]{String.valueOf(Setting_variabel_OC.listBankDebit.get(i)),
                                    String.valueOf(Setting_variabel_OC.listAkunEDCDebit.get(i)),
                                    String.valueOf(Login_Activity.kodeKat)});
                }
                for (int i = 0; i < Setting_variabel_OC.listBankKredit.size(); i++) {
                    mDb.execSQL("INSERT INTO listKartuKreditDebit (bank,akunedc,AkunEDCKreditSettlement,jenis,Cabang) " +
                            " VALUES (?,?,?,'KREDIT',?)",
                            new Object[]{String.valueOf(Setting_variabel_OC.listBankKredit.get(i)),
                                    String.valueOf(Setting_variabel_OC.listAkunEDCKredit.get(i)),
                                    Setting_variabel_OC.listAkunEDCKreditSettlement.get(i),
                                    String.valueOf(Login_Activity.kodeKat)});
                }
                mDb.setTransactionSuccessful();
            } finally {
                mDb.endTransaction();
            }
        } catch (Exception e) {
            Log.e("error update tgldownload", e.getMessage());
        }
    }

    public void insertListPriceByQty() {
        mDb.execSQL("Delete from ListPriceByQty where cabang='"+Login_Activity.kodeKat+"'");
        try {
            mDb.beginTransaction();
            try {
                for (int i = 0; i < Setting_variabel_OC.item_pricebyQty.size(); i++) {
                    mDb.execSQL("INSERT INTO ListPriceByQty (kodeBrg,tgl,mataUang,segment,kode,qty,hrgsatuan" +
                            ",disc3,discValuePost,point,Cabang) " +
                            " VALUES (?,?,?,?,?,?,?,?,?,?,?)",
                            new Object[]{String.valueOf(Setting_variabel_OC.item_pricebyQty.get(i).getBrg()),
                                    String.valueOf(Setting_variabel_OC.item_pricebyQty.get(i).getTgl()),
                                    String.valueOf(Setting_variabel_OC.item_pricebyQty.get(i).getMataUang()),
                                    String.valueOf(Setting_variabel_OC.item_pricebyQty.get(i).getSegment()),
                                    String.valueOf(Setting_variabel_OC.item_pricebyQty.get(i).getKode()),
                                    Setting_variabel_OC.item_pricebyQty.get(i).getQty(),
                                    Setting_variabel_OC.item_pricebyQty.get(i).getHrgsatuan(),
                                    Setting_variabel_OC.item_pricebyQty.get(i).getDisc3(),
                                    Setting_variabel_OC.item_pricebyQty.get(i).getDiscValuePost(),
                                    Setting_variabel_OC.item_pricebyQty.get(i).getPoint(),
                                    String.valueOf(Login_Activity.kodeKat)});
                }
                mDb.setTransactionSuccessful();
            } finally {
                mDb.endTransaction();
            }
        } catch (Exception e) {
            Log.e("error insertListPelanggan", e.getMessage());
        }
    }

    public void insertListModifier() {
        mDb.execSQL("Delete from ListModifier where cabang='"+Login_Activity.kodeKat+"'");
        try {
            mDb.beginTransaction();
            try {
                for (int i = 0; i < Login_Activity.itemmodifier.size(); i++) {
                    mDb.execSQL("INSERT INTO ListModifier (kode,keterangan,gambar,jenis," +
                            "HrgSatuan,noperkiraan,IsGroupModifier,point,brgppn,Cabang, ExcludeRecalculateDisc, PrintJmlKitchen, Satuan) " +
                            " VALUES (?,?,'',?,?,?,?,?,?,?,?,?,?)",
                            new Object[]{String.valueOf(Login_Activity.itemmodifier.get(i).getKode()),
                                    String.valueOf(Login_Activity.itemmodifier.get(i).getKeterangan()),
                                    String.valueOf(Login_Activity.itemmodifier.get(i).getJenis()),
                                    String.valueOf(Login_Activity.itemmodifier.get(i).getHarga()),
                                    String.valueOf(Login_Activity.itemmodifier.get(i).getNoPerkiraan()),
                                    String.valueOf(Login_Activity.itemmodifier.get(i).getGroupModifier()),
                                    Login_Activity.itemmodifier.get(i).getPoint(),
                                    Login_Activity.itemmodifier.get(i).getBrgPPN(),
                                    String.valueOf(Login_Activity.kodeKat),
                                    Login_Activity.itemmodifier.get(i).getExcludeRecalculateDisc(),
                                    Login_Activity.itemmodifier.get(i).getPrintJmlKitchen(),
                                    String.valueOf(Login_Activity.itemmodifier.get(i).getSatuan())});
                }
                mDb.setTransactionSuccessful();
            } finally {
                mDb.endTransaction();
            }
        } catch (Exception e) {
            Log.e("error insertListModifier", e.getMessage());
        }
    }

    public void insertListNomorPerkiraan() {
        mDb.execSQL("Delete from ListNomorPerkiraanKlaim where cabang='"+Login_Activity.kodeKat+"'");
        try {
            String sql = "INSERT INTO ListNomorPerkiraanKlaim (NomorPerkiraan,keterangan,Cabang) " +
                    " VALUES (?,?,?)";
            mDb.beginTransaction();
            try {
                for (int i = 0; i < Setting_variabel_OC.listKodeNoPerkiraanClaim.size(); i++) {
                    mDb.execSQL(sql, new Object[]{String.valueOf(Setting_variabel_OC.listKodeNoPerkiraanClaim.get(i)),
                            String.valueOf(Setting_variabel_OC.listKeteranganNoPerkiraanClaim.get(i)),
                            String.valueOf(Login_Activity.kodeKat)});
                }
                mDb.setTransactionSuccessful();
            } finally {
                mDb.endTransaction();
            }
            if(Setting_variabel_OC.listKodeNoPerkiraanClaim.size()>0){
                FungsiUmum.showLog("query insert klaim", sql);
            }
        } catch (Exception e) {
            Log.e("error insertListNomorPerkiraan", e.getMessage());
        }
    }

    public void insertListStatusPrePOS() {
        mDb.execSQL("Delete from ListStatusPrePOS where cabang='"+Login_Activity.kodeKat+"'");
        try {
            String sql = "INSERT INTO ListStatusPrePOS (kode,keterangan,Cabang,warna) " +
                    " VALUES (?,?,?,?)";
            mDb.beginTransaction();
            try {
                for (int i = 0; i < Login_Activity.itemsStatusPrePOS.size(); i++) {
                    mDb.execSQL(sql, new Object[]{String.valueOf(Login_Activity.itemsStatusPrePOS.get(i).getKode()),
                            String.valueOf(Login_Activity.itemsStatusPrePOS.get(i).getKeterangan()),
                            String.valueOf(Login_Activity.kodeKat),
                            String.valueOf(Login_Activity.itemsStatusPrePOS.get(i).getWarna())});
                }
                mDb.setTransactionSuccessful();
            } finally {
                mDb.endTransaction();
            }
            if(Login_Activity.itemsStatusPrePOS.size()>0){
                FungsiUmum.showLog("query insert klaim", sql);
            }
        } catch (Exception e) {
            Log.e("error insertListStatusPrePOS", e.getMessage());
        }
    }


    public void updateTglDownload(String field, String value) {
        try {
            mDb.execSQL("update TAMBAHANPERCABANG set " + field + "='" + value + "' where cabang='" + Login_Activity.kodeKat + "'");
        } catch (Exception e) {
            Log.e("error update tgldownload", e.getMessage());
        }
    }

    public String getTglDownload(String field) {
        Cursor cursor = null;
        String date = "1900-01-01";
        try {
            cursor = mDb.rawQuery("select ifnull("+field+",'1900-01-01') from tambahanpercabang where cabang='" + Login_Activity.kodeKat + "'", null);
            while (cursor.moveToNext()) {
                date = cursor.getString(0);
            }
            cursor.close();
        } catch (Exception ignored) {
        }
        return date;
    }

    public boolean cekReloadListStaffEmail() {
        Cursor cursor = null;
        String ketemu = "";
        try {
            cursor = mDb.rawQuery("select KodeStaff from liststaffemail where cabang='" + Login_Activity.kodeKat + "' and kodeStaff <> '' limit 1 ", null);
            while (cursor.moveToNext()) {
                ketemu = cursor.getString(0);
            }
        } catch (Exception e) {
            Log.e("error setListStaffEmail", e.getMessage());
        } finally {
            try {
                cursor.close();
            } catch (Exception e) {

            }
        }
        return ketemu.equals("");
    }

    public void setListStaffEmail() {
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("select kodestaff, nama, email from liststaffemail where cabang='" + Login_Activity.kodeKat + "'", null);
            while (cursor.moveToNext()) {
                Setting_variabel_OC.listEmailStaff.add(cursor.getString(2));
                Setting_variabel_OC.listStaffinYourBranch.add(new PreEntryStaffItem(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
                Setting_variabel_OC.listNamaEmailStaff.add(cursor.getString(1));
            }
        } catch (Exception e) {
            Log.e("error setListStaffEmail", e.getMessage());
        } finally {
            try {
                cursor.close();
            } catch (Exception e) {

            }
        }
    }

    public void setListSales() {
        try {
            Cursor csrListSales = mDb.rawQuery("select kodeSales,nama from listsales where cabang='" + Login_Activity.kodeKat + "' order by kodeSales asc", null);
            while (csrListSales.moveToNext()) {
                Setting_variabel_OC.kodeSalesList.add(csrListSales.getString(0));
                Setting_variabel_OC.namaSalesList.add(csrListSales.getString(1));
            }
            csrListSales.close();
        } catch (Exception e) {
            Log.e("error setListSales", e.getMessage());
        }
    }

    public void setListKartuKreditDebit() {
        try {
            Cursor csrListSales = mDb.rawQuery("select bank,akunedc,AkunEDCKreditSettlement,jenis from listKartuKreditDebit where cabang='" + Login_Activity.kodeKat + "'", null);
            while (csrListSales.moveToNext()) {
                if(csrListSales.getString(3).equals("DEBIT")){
                    Setting_variabel_OC.listBankDebit.add(csrListSales.getString(0));
                    Setting_variabel_OC.listAkunEDCDebit.add(csrListSales.getString(1));
                }else{
                    Setting_variabel_OC.listBankKredit.add(csrListSales.getString(0));
                    Setting_variabel_OC.listAkunEDCKredit.add(csrListSales.getString(1));
                    Setting_variabel_OC.listAkunEDCKreditSettlement.add(csrListSales.getString(2));
                    Setting_variabel_OC.listJenisBankKreditDoku.add("Kartu Kredit");
                }

            }
            csrListSales.close();
        } catch (Exception e) {
            Log.e("error setListSales", e.getMessage());
        }
    }

    public void setListPriceByQty() {
        try {
            Cursor csrItem_PriceByQty = mDb.rawQuery("select kodeBrg,tgl,mataUang,segment,kode,qty,hrgsatuan" +
                    ",disc3,discValuePost,point from ListPriceByQty where cabang='" + Login_Activity.kodeKat + "'", null);
            while (csrItem_PriceByQty.moveToNext()) {
                Setting_variabel_OC.item_pricebyQty.add(new ItemList_PriceByQty(csrItem_PriceByQty.getString(0),
                        csrItem_PriceByQty.getString(1),
                        csrItem_PriceByQty.getString(2),
                        csrItem_PriceByQty.getString(3),
                        csrItem_PriceByQty.getString(4),
                        csrItem_PriceByQty.getString(5),
                        csrItem_PriceByQty.getString(6),
                        csrItem_PriceByQty.getString(7),
                        csrItem_PriceByQty.getString(8),
                        csrItem_PriceByQty.getString(9),
                        csrItem_PriceByQty.getString(10)));
            }
            csrItem_PriceByQty.close();
        } catch (Exception e) {
            Log.e("error ListPriceByQty", e.getMessage());
        }
    }

    public void setListModifier() {
        try {
            Login_Activity.itemmodifier.clear();
            Cursor csrListSales = mDb.rawQuery("select kode,keterangan,gambar,jenis,HrgSatuan,noperkiraan,IsGroupModifier,point,brgppn," +
                    "ExcludeRecalculateDisc, PrintJmlKitchen, Satuan from ListModifier where cabang='" + Login_Activity.kodeKat + "'", null);
            while (csrListSales.moveToNext()) {
                if (csrListSales.getString(3).equalsIgnoreCase("Stok")) {
                    for (int i = 0; i < Login_Activity.itembarang.size(); i++) {
                        if (Login_Activity.itembarang.get(i).getKodeBrg().equals(csrListSales.getString(0))) {
                            Login_Activity.itemmodifier.add(new ModifierItems(Login_Activity.itembarang.get(i).getKeterangan(),
                                    csrListSales.getString(0),
                                    Login_Activity.itembarang.get(i).getGudang(),
                                    csrListSales.getString(3),
                                    Login_Activity.itembarang.get(i).getHarga(),
                                    "",csrListSales.getString(6),
                                    Login_Activity.itembarang.get(i).getPict(),
                                    Login_Activity.itembarang.get(i).getPictColor(),
                                    Login_Activity.itembarang.get(i).getPoint(),
                                    csrListSales.getInt(8),
                                    csrListSales.getInt(9),
                                    csrListSales.getString(10),
                                    csrListSales.getString(11)));
                        }
                    }
                } else {
                    Login_Activity.itemmodifier.add(new ModifierItems(csrListSales.getString(1),csrListSales.getString(0),"",csrListSales.getString(3),csrListSales.getDouble(4),
                            csrListSales.getString(5),
                            csrListSales.getString(6),"",0,
                            csrListSales.getDouble(7),
                            1,
                            csrListSales.getInt(9),
                            csrListSales.getString(10),""));
                }
            }
            csrListSales.close();
            FungsiUmum.showLog("Login_Activity.itemmodifier",""+Login_Activity.itemmodifier.size());

        } catch (Exception e) {
            Log.e("error ListModifier", e.getMessage());
        }
    }

    public void setListNomorPerkiraanKlaim() {
        try {
            String nomorPerkiraanDefaultClaim=Login_Activity.branch+"/01/7120101";
            Cursor csrListSales = mDb.rawQuery("select NomorPerkiraan,keterangan from ListNomorPerkiraanKlaim where cabang='" + Login_Activity.kodeKat + "'", null);
            FungsiUmum.showLog("setListNomorPerkiraanKlaim csr.count()",csrListSales.getCount()+"");
            while (csrListSales.moveToNext()) {
                if(nomorPerkiraanDefaultClaim.equals(csrListSales.getString(0))){
                    Setting_variabel_OC.listKodeNoPerkiraanClaim.add(0,csrListSales.getString(0));
                    Setting_variabel_OC.listKeteranganNoPerkiraanClaim.add(0,csrListSales.getString(1) + " ("+csrListSales.getString(0)+")");
                }else{
                    Setting_variabel_OC.listKodeNoPerkiraanClaim.add(csrListSales.getString(0));
                    Setting_variabel_OC.listKeteranganNoPerkiraanClaim.add(csrListSales.getString(1) + " ("+csrListSales.getString(0)+")");
                }
            }
            csrListSales.close();
        } catch (Exception e) {
            Log.e("error NomorPerkiraanKlaim", e.getMessage());
        }
    }

    public void setListStatusPrePOS() {
        Login_Activity.itemsStatusPrePOS.clear();
        try {
            Cursor csrListSales = mDb.rawQuery("select kode,keterangan,warna from ListStatusPrePOS where cabang='" + Login_Activity.kodeKat + "'", null);
            while (csrListSales.moveToNext()) {
                Login_Activity.itemsStatusPrePOS.add(new ItemsStatusOrder(csrListSales.getString(0),csrListSales.getString(1),csrListSales.getString(2)));
                Setting_variabel_OC.listSpinnerStatusPrePOSKeterangan.add(csrListSales.getString(1));
            }
            csrListSales.close();
        } catch (Exception e) {
            Log.e("error ListStatusPrePOSMaster", e.getMessage());
        }
    }

    public void setTambahanPerCabang(){
        try {
            Cursor csr = mDb.rawQuery("select cabang from tambahanpercabang where cabang='" + Login_Activity.kodeKat + "'", null);
            if (csr.getCount() == 0) {
                mDb.execSQL("insert into tambahanpercabang (cabang) values ('" + Login_Activity.kodeKat + "')");
            }
        } catch (Exception e) {
            Log.e("error update tgldownload", e.getMessage());
        }
    }

    public void getTambahan(){
        try {
            Cursor cursor = mDb.rawQuery("SELECT cetakNotaPDF, pageWidth, " +
                    "HeightLogoUndian, FontSizeTableCycle, FontSizeDetail, " +
                    "LineSpacingTableCycle, LineSpacingDetail " +
                    "FROM tambahan", null);
            while (cursor.moveToNext()) {
                Setting_variabel_OC.cetakNotaPDF = FungsiUmum.getBooleanFromBit(cursor.getInt(0));
                Setting_variabel_OC.pageWidth = cursor.getInt(1);
                Setting_variabel_OC.HeightLogoUndian = cursor.getInt(2);
                Setting_variabel_OC.FontSizeTableCycle = cursor.getInt(3);
                Setting_variabel_OC.FontSizeDetail = cursor.getInt(4);
                Setting_variabel_OC.LineSpacingTableCycle = cursor.getInt(5);
                Setting_variabel_OC.LineSpacingDetail = cursor.getInt(6);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public KategoriSetting getKategoriSetting() throws ParseException {
        Cursor cursor = mDb.rawQuery("SELECT COALESCE(STRFTIME('%Y-%m-%d', TglTransaksi), DATE('now')) TglTransaksi, PajakPOSRetail, PriceListIncPPn\n"
                + ", COALESCE(STRFTIME('%Y-%m-%d %H:%M:%S', Batas1Hari), '1900-01-01 00:00:00') Batas1Hari, PajakPOSResto FROM KategoriSetting", null);
        KategoriSetting setting = new KategoriSetting();

        String tgl = "";
        Date tglParsed = null;
        Date batas1hari = null;
        DateFormat txtDFDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        DateFormat txtDFTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        while (cursor.moveToNext()) {
            // get the value from the database in the first column
            tgl = cursor.getString(0);

            try {
                tglParsed = txtDFDate.parse(tgl);
                batas1hari = txtDFTime.parse(cursor.getString(3));
                setting.setTglTransaksi(tglParsed);
                setting.setBatas1Hari(batas1hari);
            } catch (ParseException e) {
                e.printStackTrace();
                StringWriter errors = new StringWriter();
                e.printStackTrace(new PrintWriter(errors));
                FungsiUmum.createFileAppend("ErrorGetKategoriParse", "\n=======ERROR getKategoriSetting "
                    + FungsiUmum.getDateTglDeviceString() +" "+ FungsiUmum.getCurrentTime() +"==========\n" + errors.toString());
            }

            setting.setPajakPOSRetail(cursor.getInt(1));
            setting.setPriceListIncPPn(cursor.getInt(2));
            setting.setPajakPOSResto(cursor.getInt(4));
        }
        cursor.close();
        return setting;
    }

    public String getLastKodeNota(String tableTrx, String kode) {
        String kodeNota = null;
        try{
            getKategoriSetting();

            String selectLastKodeNota = "SELECT KodeNota FROM "+tableTrx+" where kodenota like '"+kode+"%' " +
                    "ORDER By createdate DESC LIMIT 1";
            Cursor cursorLast = mDb.rawQuery(selectLastKodeNota  ,null);
            while (cursorLast.moveToNext()) {
                if (cursorLast.getString(0) != null && !cursorLast.getString(0).equals("")){
                    kodeNota = cursorLast.getString(0);
                }else{
                    kodeNota = "";
                }
            }
            cursorLast.close();
        }catch (Exception e){
        }
        return kodeNota;
    }
}
