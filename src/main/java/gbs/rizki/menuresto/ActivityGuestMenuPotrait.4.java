package gbs.rizki.menuresto;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.FungsiCek;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.fungsi.InterfacePrint;
import gbs.rizki.menuresto.ItemsAndAdapter.KategoriItems;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class ActivityGuestMenuPotrait extends AbstractAllActivity implements
        InterfacePrint.InterfacePengirimProsesPrint, ActionBar.TabListener {
    public static Context ctx;
    private static SQLiteDatabase db = null;
    private static Cursor dbCursor = null;

    static int i = 0;
    public static boolean isPPN;
    public static boolean PriceListIncPPn;
    public static double PajakPOSResto;
    public static double PajakPOSRetail;

    public static boolean kategori_favorit = false;
    public static boolean kategori_recommended = false;

    public static String kodemenu_cover;
    public static String jenismenu_cover;
    public static String namamenu_cover;
    public static String hargamenu_cover;

    public static boolean kategori_paket = false;
    public static ArrayList<KategoriItems> listKategori;

    public static String generateKategori() {
        String infostatus;
        listKategori.removeAll(listKategori);
        listKategori.add(new KategoriItems("Cover", "COVER", "",1));
        try {
            ArrayList<String> gambarkategori = new ArrayList<String>();

            if (gambarkategori.size() > 0) {

                Collections.shuffle(gambarkategori);

                listKategori.add(new KategoriItems("FAVORITE", "FAVORITE",
                        gambarkategori.get(0),1));
                kategori_favorit = true;
            } else {
                kategori_favorit = false;
            }
            infostatus = "";

        } catch (Exception e) {
            if (e.getMessage() != null) {
                Log.e("error GENERATEKATEGORI", e.getMessage());
            }
            infostatus = "ERROR";
        }
        try {
            String sqlquery = "SELECT k.LinkImage FROM Kategori k WHERE k.Recommended=1 AND k.Cabang=?  ORDER BY RANDOM() LIMIT 1 ";
            dbCursor = db.rawQuery(sqlquery, new String[]{String.valueOf(Login_Activity.kodeKat)});

            while (dbCursor.moveToNext()) {
                listKategori.add(new KategoriItems("RECOMMENDED", "RECOMMENDED",
                        dbCursor.getString(0),1));
                kategori_recommended = true;
            }
            if(dbCursor.getCount()==0)
                kategori_recommended = false;
        } catch (Exception e) {
            if (e.getMessage() != null) {
                Log.e("error recom", e.getMessage());
            }
        }

        try {
            if (Setting_variabel_OC.OFFLINE_MODE) {
                kategori_paket = false;
            } else {
                String sqlquery = "SELECT k.LinkImage FROM Kategori k " +
                        "WHERE k.Kategori='PAKET' " +
                        "AND k.Cabang=? " +
                        "ORDER BY RANDOM() LIMIT 1 ";
                dbCursor = db.rawQuery(sqlquery, new String[]{String.valueOf(Login_Activity.kodeKat)});

                while (dbCursor.moveToNext()) {
                    listKategori.add(new KategoriItems("PACKAGE", "PACKAGE",
                            dbCursor.getString(0),1));
                    kategori_paket = true;
                }
                if(dbCursor.getCount()==0)
                    kategori_paket = false;
            }
        }catch (Exception e) {
        }

        //INISIALISASI KODE KATEGORI DALAM ARRAYLIST
        int jenis;
        for (jenis = 1; jenis <= 2; jenis++) {
            try {
                String sqlquery = "select * from varian where Cabang=? and jenis='"+jenis+"' order by urutan asc";
                Log.e("dbq GenerateKategori", "!");
                Log.e("query kategori", sqlquery);
                dbCursor = db.rawQuery(sqlquery, new String[]{String.valueOf(Login_Activity.kodeKat)});
                Log.e("dbC GenerateKategori", "!");
                while (dbCursor.moveToNext()) {
                    if (jumlahdata(dbCursor.getString(0), dbCursor.getInt(3)) > 0) {
                        if (dbCursor.getInt(3) == 1)
                            listKategori.add(new KategoriItems(dbCursor.getString(0), dbCursor.getString(1), "", dbCursor.getInt(3)));
                        else
                            listKategori.add(new KategoriItems(dbCursor.getString(0), dbCursor.getString(1) + " - SERVICE", "", dbCursor.getInt(3)));
                    }
                }
            } catch (Exception e) {
                if (e.getMessage() != null) {
                    Log.e("error kat", e.getMessage());
                }
                break;
            }
        }
        return infostatus;
    }

    private static String getRandomImage(String kategori) {
        String hasil = "";
        try {
            String sqlquery = "SELECT k.LinkImage FROM Kategori k WHERE k.Kategori = ? " +
                    "AND k.Cabang=? " +
                    "AND (k.LinkImage <> NULL " +
                    "OR k.LinkImage <> 'null' " +
                    "OR k.LinkImage NOT LIKE 'null') " +
                    "ORDER BY RANDOM() LIMIT 1 ";
            Log.i("query", sqlquery);
            Cursor c = db.rawQuery(sqlquery,
                    new String[]{String.valueOf(kategori), String.valueOf(Login_Activity.kodeKat)});
            while (c.moveToNext()) {
                hasil = c.getString(0);
            }
            c.close();

        } catch (Exception e) {
            Log.e("Q gen()", e.toString());
        }
        return hasil;
    }

    public static String GambarRandomCover() {
        String hasil = "";
        kodemenu_cover="";jenismenu_cover = "";namamenu_cover = "";hargamenu_cover = "";
        try {
            String sqlquery =   "select LinkImage,KodeMenu,Nama,Harga,jenis,brgPPN from Kategori " +
                    "WHERE Recommended=1 AND Cabang=? " +
                    "ORDER BY RANDOM()";
            dbCursor = db.rawQuery(sqlquery, new String[]{String.valueOf(Login_Activity.kodeKat)});

            int counter = 0;
            while (dbCursor.moveToNext()) {
                hasil = dbCursor.getString(0);
                kodemenu_cover = dbCursor.getString(1);
                namamenu_cover = dbCursor.getString(2);
                FungsiUmum fu = new FungsiUmum(ctx);
                if(FungsiCek.cekModeResto()) {
                    fu.cariDiskon(dbCursor.getString(1), dbCursor.getDouble(3), FrameGuestMenuPotrait.itemdiskon, PriceListIncPPn, PajakPOSResto, dbCursor.getInt(5), isPPN,3,dbCursor.getInt(4));
                }
                else {
                    fu.cariDiskon(dbCursor.getString(1), dbCursor.getDouble(3), FrameGuestMenuPotrait.itemdiskon, PriceListIncPPn, PajakPOSRetail, dbCursor.getInt(5), isPPN,3,dbCursor.getInt(4));
                }
                hargamenu_cover = "" + NumberFormat.getNumberInstance(Locale.US).format(fu.getHargaDisc());
                jenismenu_cover = dbCursor.getString(4);
                counter++;
            }
            if(counter == 0){
                // No recommended item: fall back to the most expensive one
                String sqlquery2 =  "select LinkImage,KodeMenu,Nama,Harga,jenis,brgPPN from Kategori " +
                        "WHERE Cabang=? " +
                        "ORDER BY Harga DESC LIMIT 1";
                dbCursor = db.rawQuery(sqlquery2, new String[]{String.valueOf(Login_Activity.kodeKat)});

                while (dbCursor.moveToNext()) {
                    hasil = dbCursor.getString(0);
                    kodemenu_cover = dbCursor.getString(1);
                    namamenu_cover = dbCursor.getString(2);
                    FungsiUmum fu = new FungsiUmum(ctx);
                    if(FungsiCek.cekModeResto()) {
                        fu.cariDiskon(dbCursor.getString(1), dbCursor.getDouble(3), FrameGuestMenuPotrait.itemdiskon, PriceListIncPPn, PajakPOSResto, dbCursor.getInt(5), isPPN,3,dbCursor.getInt(4));
                    }
                    else {
                        fu.cariDiskon(dbCursor.getString(1), dbCursor.getDouble(3), FrameGuestMenuPotrait.itemdiskon, PriceListIncPPn, PajakPOSRetail, dbCursor.getInt(5), isPPN,3,dbCursor.getInt(4));
                    }
                    hargamenu_cover = "" + NumberFormat.getNumberInstance(Locale.US).format(fu.getHargaDisc());
                    jenismenu_cover = dbCursor.getString(4);
                }
            }
        } catch (Exception e) {
            Log.e("ERROR get random image", e.toString());
        }
        return hasil;
    }

    private static int jumlahdata(String kategori,int jenis) {
        int hasil = 0;
        try {
            String sqlquery = "SELECT * FROM Kategori k WHERE k.Kategori = ? AND Cabang=? AND Jenis="+jenis;
            Cursor c = db.rawQuery(sqlquery,
                    new String[]{String.valueOf(kategori), String.valueOf(Login_Activity.kodeKat)});
            hasil = c.getCount();
            Log.e("cek jumlah barang berdasarkan kategori", kategori+";"+jenis+";"+hasil);
            c.close();
        } catch (Exception e) {
            Log.e("Q gen()", e.toString());
        }
        return hasil;
    }

    static void dialog_pilih(String indeks, String noMeja,final String kodemenu,final int jenis) {

        LayoutInflater layoutInflater = LayoutInflater.from(ctx);
        View promptView = layoutInflater.inflate(R.layout.dialog_stok, null);

        final AlertDialog alertD = new AlertDialog.Builder(ctx).create();

        final String[] posisi2 = indeks.split(";");

        Button btn_recommended = promptView.findViewById(R.id.btn_available);
        Button btn_outoforder = promptView.findViewById(R.id.btn_outoforder);

        TextView title = (TextView) promptView.findViewById(R.id.txt_noMeja);
        title.setText(noMeja);

        if(FrameGuestMenuPotrait.parentItems.get(
                Integer.parseInt(posisi2[0])).get(
                Integer.parseInt(posisi2[1])).getRecommended()==1)
        {
            btn_recommended.setText("Remove Recommended");
        }else{
            btn_recommended.setText("Recommended");
        }

        if (FrameGuestMenuPotrait.parentItems.get(
                Integer.parseInt(posisi2[0])).get(
                Integer.parseInt(posisi2[1])).getOutOfOrder()==1){
                    btn_outoforder.setText("Available");
        }else{
            btn_outoforder.setText("Out Of Order");
        }
        btn_recommended.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                    if (btn_recommended.getText().toString().equals("Recommended")) {
                        try {
                            db.execSQL("UPDATE Kategori SET Recommended=1 " +
                                    "WHERE KodeMenu=? AND Jenis=" + jenis, new Object[]{String.valueOf(kodemenu)});
                            Log.i("q update", "update sukses");
                            try {
                                String queryonline = "update barang set Recommended = 1 where kode = '" + kodemenu + "'";
                                Log.e("query insert", queryonline);
                                SQLEksek datamonline = new SQLEksek(ctx);
                                datamonline.EksekQuery(queryonline, 1);
                                FrameGuestMenuPotrait.parentItems.get(
                                        Integer.parseInt(posisi2[0])).get(
                                        Integer.parseInt(posisi2[1])).setRecommended(1);
                            } catch (Exception e) {
                                Toast.makeText(ctx, "Connection error", Toast.LENGTH_SHORT).show();
                                if (e.getMessage() == null) {
                                    Log.e("getmessage null", "null");
                                    Toast.makeText(ctx, "Reconnecting", Toast.LENGTH_SHORT).show();
                                    Login_Activity.reconnecting2(handler_status);
                                } else if (e.getMessage() != null && (e.getMessage().contains("close") || e.getMessage().contains("socket"))) {
                                    Toast.makeText(ctx, "Reconnecting", Toast.LENGTH_SHORT).show();
                                    Login_Activity.reconnecting2(handler_status);
                                } else {
                                    Toast.makeText(ctx, "Reconnecting", Toast.LENGTH_SHORT).show();
                                    Login_Activity.reconnecting2(handler_status);
                                }
                            }
                        } catch (Exception e) {
                            Log.e("Update", "gagal:" + e.getMessage());
                        }
                        FrameGuestMenuPotrait.pa.notifyDataSetChanged();
                        alertD.dismiss();
                    } else {
                        try {
                            db.execSQL("UPDATE Kategori SET Recommended=0 " +
                                    "WHERE KodeMenu=? AND Jenis=" + jenis + "", new Object[]{String.valueOf(kodemenu)});
                            Log.i("q update", "update sukses");
                            try {
                                String queryonline = "update barang set Recommended = 0 where kode = '" + kodemenu + "'";
                                Log.e("query insert", queryonline);
                                SQLEksek datamonline = new SQLEksek(ctx);
                                datamonline.EksekQuery(queryonline, 1);
                                FrameGuestMenuPotrait.parentItems.get(
                                        Integer.parseInt(posisi2[0])).get(
                                        Integer.parseInt(posisi2[1])).setRecommended(0);
                            } catch (Exception e) {
                                Toast.makeText(ctx, "Connection error", Toast.LENGTH_SHORT).show();
                                if (e.getMessage() == null) {
                                    Log.e("getmessage null", "null");
                                    Toast.makeText(ctx, "Reconnecting", Toast.LENGTH_SHORT).show();
                                    Login_Activity.reconnecting2(handler_status);
                                } else if (e.getMessage() != null && (e.getMessage().contains("close") || e.getMessage().contains("socket"))) {
                                    Toast.makeText(ctx, "Reconnecting", Toast.LENGTH_SHORT).show();
                                    Login_Activity.reconnecting2(handler_status);
                                } else {
                                    Toast.makeText(ctx, "Reconnecting", Toast.LENGTH_SHORT).show();
                                    Login_Activity.reconnecting2(handler_status);
                                }
                            }
                        } catch (Exception e) {
                            Log.e("Update", "gagal:" + e.getMessage());
                        }
                        FrameGuestMenuPotrait.pa.notifyDataSetChanged();
                        alertD.dismiss();
                    }

            }

        });

        btn_outoforder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(btn_outoforder.getText().toString().equals("Out Of Order")) {
                    try {
                        db.execSQL("UPDATE Kategori SET OutOfOrder=1 WHERE KodeMenu=? AND Jenis=" + jenis + "", new Object[]{String.valueOf(kodemenu)});
                        Log.i("q update", "update sukses");
                        try {
                            String queryonline = "update StokLimit set OutOfOrder = 1 where Gudang = '" + Login_Activity.kodeKat + "/01' and Brg = '" + kodemenu + "'";
                            Log.e("query update", queryonline);
                            SQLEksek datamonline = new SQLEksek(ctx);
                            datamonline.EksekQuery(queryonline, 1);
                            FrameGuestMenuPotrait.parentItems.get(
                                    Integer.parseInt(posisi2[0])).get(
                                    Integer.parseInt(posisi2[1])).setOutOfOrder(1);
                        } catch (Exception e) {
                            Toast.makeText(ctx, "Connection error", Toast.LENGTH_SHORT).show();
                            if (e.getMessage() == null) {
                                Log.e("getmessage null", "null");
                                Toast.makeText(ctx, "Reconnecting", Toast.LENGTH_SHORT).show();
                                Login_Activity.reconnecting2(handler_status);
                            } else if (e.getMessage() != null && (e.getMessage().contains("close") || e.getMessage().contains("socket"))) {
                                Toast.makeText(ctx, "Reconnecting", Toast.LENGTH_SHORT).show();
                                Login_Activity.reconnecting2(handler_status);
                            } else {
                                Toast.makeText(ctx, "Reconnecting", Toast.LENGTH_SHORT).show();
                                Login_Activity.reconnecting2(handler_status);
                            }
                        }
                    } catch (Exception e) {
                        Log.e("Update", "gagal:" + e.getMessage());
                    }
                    FrameGuestMenuPotrait.pa.notifyDataSetChanged();
                    alertD.dismiss();
                }else {
                    try {
                        db.execSQL("UPDATE Kategori SET OutOfOrder=0 " +
                                "WHERE KodeMenu=? AND Jenis=" + jenis + "", new Object[]{String.valueOf(kodemenu)});
                        Log.i("q update", "update sukses");
                        try {
                            String queryonline = "update StokLimit set OutOfOrder = 0 where Gudang = '" + Login_Activity.kodeKat + "/01' and Brg = '" + kodemenu + "'";
                            Log.e("query update", queryonline);
                            SQLEksek datamonline = new SQLEksek(ctx);
                            datamonline.EksekQuery(queryonline, 1);
                            FrameGuestMenuPotrait.parentItems.get(
                                    Integer.parseInt(posisi2[0])).get(
                                    Integer.parseInt(posisi2[1])).setOutOfOrder(0);
                        } catch (Exception e) {
                            Toast.makeText(ctx, "Connection error", Toast.LENGTH_SHORT).show();
                            if (e.getMessage() == null) {
                                Log.e("getmessage null", "null");
                                Toast.makeText(ctx, "Reconnecting", Toast.LENGTH_SHORT).show();
                                Login_Activity.reconnecting2(handler_status);
                            } else if (e.getMessage() != null && (e.getMessage().contains("close") || e.getMessage().contains("socket"))) {
                                Toast.makeText(ctx, "Reconnecting", Toast.LENGTH_SHORT).show();
                                Login_Activity.reconnecting2(handler_status);
                            } else {
                                Toast.makeText(ctx, "Reconnecting", Toast.LENGTH_SHORT).show();
                                Login_Activity.reconnecting2(handler_status);
                            }
                        }
                    } catch (Exception e) {
                        Log.e("Update", "gagal:" + e.getMessage());
                    }
                    FrameGuestMenuPotrait.pa.notifyDataSetChanged();
                    alertD.dismiss();
                }
            }

        });

        alertD.setView(promptView);

        alertD.show();
    }

}
