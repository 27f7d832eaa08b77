package gbs.rizki.menuresto;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.drawerlayout.widget.DrawerLayout;

import com.epson.eposprint.Builder;
import com.epson.eposprint.EposException;
import com.epson.eposprint.Print;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.MenuOmega;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.FungsiCek;
import gbs.rizki.fungsi.FungsiFormatPrinterUSB;
import gbs.rizki.fungsi.FungsiKirimACP;
import gbs.rizki.fungsi.FungsiKirimAPIGuestMenuOffline;
import gbs.rizki.fungsi.InterfacePrint;
import gbs.rizki.menuresto.ItemsAndAdapter.KategoriItems;
import gbs.rizki.menuresto.pos.PilihMejaGuestMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Map;

/**
 * Guest menu screen in portrait layout. Much of its state sits in static fields that
 * FrameGuestMenuPotrait, PilihMejaGuestMenu and the static helpers below read directly, so only
 * one instance should be live at a time.
 */
public class ActivityGuestMenuPotrait extends AbstractAllActivity implements InterfacePrint.InterfacePengirimProsesPrint, ActionBar.TabListener {
    public static Context ctx;
    public static ArrayList<KategoriItems> listKategori;
    public static String kodeMeja, kapasitas, namaSales, namacustomer;
    static String kodeNota, noMeja, jmltamu, kodeCust;
    static RelativeLayout rl_back_video_promosi;
    public static DrawerLayout dLayout;
    public static ImageView img_background ;
    public static String keteranganOrder = "";
    public static EditText edt_keteranganOrder;
    static int i = 0;
    /**
     * These tell selectKatPotrait how many pseudo-category rows sit above the real categories in
     * the drawer list.
     */
    public static boolean kategori_favorit = false, kategori_recommended = false,viewpager_onscroll = false;
    private static DatabaseHelper dbHelp;
    private static SQLiteDatabase db = null;
    Bitmap hasil = null;
    Bitmap selectImage = null;
    Print printer;
    private boolean kodeNotaBerubahCloseBatal = false;
    String address_usb = "", state_print = "";

    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume vscrol","ok");
        Log.e("ReloadPesanan","" +Setting_variabel_OC.reload_pesanan_potrait);
        // Tells PilihMejaGuestMenu that the portrait book menu is the one in front.
        PilihMejaGuestMenu.orientation_bukumenu = 1;
        if (Login_Activity.exit) {
            finish();
        } else {
            // The flag is cleared before berubahKodeNotaCloseBatal runs, so that handling happens
            // once and not again on the next resume.
            if (kodeNotaBerubahCloseBatal) {
                setKodeNotaBerubahCloseBatal(false);
                berubahKodeNotaCloseBatal();
            } else {
                if(rl_back_video_promosi.getVisibility() == View.VISIBLE) {
                    showVideoPromosi();
                }
                Log.e("kodenota",getIntent().getStringExtra("kodeNota")+";"+PilihMejaGuestMenu.poskodeNota);
                Log.e("kodecust",getIntent().getStringExtra("kodeCust")+";"+PilihMejaGuestMenu.poskodeCust);
                // If either extra is missing, nothing is refreshed on resume.
                if ((getIntent().getStringExtra("kodeNota") == null) || (getIntent().getStringExtra("kodeCust") == null)) {

                } else {
                    // Same nota and customer as the table picker last chose: keep the screen and
                    // only refresh orders, cover image and, if requested, the menu.
                    if (getIntent().getStringExtra("kodeNota").equals(PilihMejaGuestMenu.poskodeNota)
                            && getIntent().getStringExtra("kodeCust").equals(PilihMejaGuestMenu.poskodeCust)) {

                        if (PilihMejaGuestMenu.tampilan_potrait) {
                            FrameGuestMenuPotrait.ReloadPesanan();
                            try {
                                Login_Activity.imgLoaderCB.DisplayImage(PilihMejaGuestMenu.image_cover, img_background);
                            } catch (Exception e) {
                                Log.e("Load Image", e.toString());
                            }

                            if (Setting_variabel_OC.reload_menu_potrait) {
                                // From Honeycomb on, execute() runs tasks one after another on a
                                // single thread; the pool executor lets this load run alongside
                                // other AsyncTasks.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                    new FrameGuestMenuPotrait.LoadDataSync(1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                } else {
                                    new FrameGuestMenuPotrait.LoadDataSync(1).execute();
                                }
                            }
                        }
                    } else {
                        // The menu is forced to reload only when the customer changed. A new nota
                        // for the same customer reuses the loaded menu unless reload_menu_potrait
                        // is set.
                        boolean reload_menu = false;
                        if (!getIntent().getStringExtra("kodeCust").equals(PilihMejaGuestMenu.poskodeCust)) {
                            reload_menu = true;
                        }
                        Log.e("masuk reload", "masuk");
                        FrameGuestMenuPotrait.viewpager.setCurrentItem(0);
                        // The extras are rewritten to the picker's current values, so the next
                        // resume compares equal and takes the light refresh branch above.
                        getIntent().putExtra("jenis", PilihMejaGuestMenu.posjenis);
                        getIntent().putExtra("noMeja", PilihMejaGuestMenu.posnomeja);
                        getIntent().putExtra("kodeMeja", PilihMejaGuestMenu.poskodeMeja);
                        getIntent().putExtra("kodeNota", PilihMejaGuestMenu.poskodeNota);
                        getIntent().putExtra("kodeCust", PilihMejaGuestMenu.poskodeCust);
                        getIntent().putExtra("namaCustomer", PilihMejaGuestMenu.posnamacust);
                        getIntent().putExtra("kapasitas", PilihMejaGuestMenu.posKapasitas);
                        getIntent().putExtra("jumlahTamu", PilihMejaGuestMenu.posjumlahTamu);
                        getIntent().putExtra("namaSales", PilihMejaGuestMenu.posNamaSales);
                        kapasitas = getIntent().getStringExtra("kapasitas");
                        jmltamu = getIntent().getStringExtra("jumlahTamu");
                        namaSales = getIntent().getStringExtra("namaSales");
                        noMeja = getIntent().getStringExtra("noMeja");
                        kodeMeja = getIntent().getStringExtra("kodeMeja");
                        kodeNota = getIntent().getStringExtra("kodeNota");
                        kodeCust = getIntent().getStringExtra("kodeCust");
                        namacustomer = getIntent().getStringExtra("namaCustomer");

                        FrameGuestMenuPotrait.noMeja = getIntent().getStringExtra("noMeja");
                        FrameGuestMenuPotrait.kodeMeja = getIntent().getStringExtra("kodeMeja");
                        FrameGuestMenuPotrait.kodeNota = getIntent().getStringExtra("kodeNota");
                        FrameGuestMenuPotrait.kodeCust = getIntent().getStringExtra("kodeCust");
                        FrameGuestMenuPotrait.namacustomer = getIntent().getStringExtra("namaCustomer");
                        GetVariabelKategori();
                        Setting_variabel_OC.reload_pesanan_potrait = true;
                        FrameGuestMenuPotrait.ReloadPesanan();

                        // Reset first so an earlier nota's note does not stay when the lookup
                        // fails or returns no row.
                        keteranganOrder = "";
                        try {
                            if (Setting_variabel_OC.OFFLINE_MODE) {
                                keteranganOrder = new FungsiKirimAPIGuestMenuOffline(ctx).getKeteranganOrder(kodeNota);
                            } else {
                                Log.i("Tes Bluetooth", "onResume: getketerangan112");
                                SQLEksekPembayaran sql = new SQLEksekPembayaran(ctx);
                                // escape single quotes so the value cannot break out of the literal
                                String query = "select isnull(keteranganOrder,'') from MasterSO where kodenota='" + String.valueOf(kodeNota).replace("'", "''") + "'";
                                ResultSet res = sql.EksekQuery(query,0);
                                // With several rows the last one wins; with none the note stays
                                // "".
                                while (res.next()) {
                                    keteranganOrder = res.getString(1);
                                }
                            }
                        } catch (Exception ex) {
                            // Any failure resets the shared connection and leaves the note empty.
                            new SQLEksek(ctx).SetNullConnection2();
                        }
                        edt_keteranganOrder.setText(keteranganOrder);

                        FrameGuestMenuPotrait.tx_nomeja.setText(PilihMejaGuestMenu.posnomeja);
                        if (PilihMejaGuestMenu.tampilan_potrait && (reload_menu || Setting_variabel_OC.reload_menu_potrait)) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                new FrameGuestMenuPotrait.LoadDataSync(1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            } else {
                                new FrameGuestMenuPotrait.LoadDataSync(1).execute();
                            }
                        }
                    }
                }

            }
        }
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    /**
     * Called after an order is sent. Order of steps: notify the kitchen view, clear the local
     * order, release the lock held under "kodeNota;kodeMeja", then either show the promo video in
     * single-table mode or go back to the table picker with request code 212.
     */
    static void dialog_thankyou() {
        FungsiKirimACP.kirimKeKitchenView(null);
        Toast.makeText(ctx, "Thank you for your order,\n Please return it to waitress", Toast.LENGTH_LONG).show();
        dbHelp.clearPesanan(db);
        dLayout.closeDrawers();
        Login_Activity.releaseTempLock(ctx, kodeNota + ";" + kodeMeja, kodeMeja);
        if (FungsiCek.cekSettingModeGuestMenuSatuMeja()) {
            showVideoPromosi();
        } else {
            Intent i = new Intent(ctx, PilihMejaGuestMenu.class);
            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            // Set before starting the picker so it reloads its tables when it comes to the front.
            PilihMejaGuestMenu.reload_meja = true;
            ((Activity) ctx).startActivityForResult(i, 212);
        }
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        try {
            // Tab 0 always shows page 0. Tab n maps through id_rl_viewpager.get(n - 1); for
            // example, tab 3 uses entry 2.
            if ((tab.getPosition() - 1) < 0) {
                if (FrameGuestMenuPotrait.viewpager != null) {
                    FrameGuestMenuPotrait.viewpager.setCurrentItem(0);
                }
                Log.e("position" ,(tab.getPosition()) + ";" + (tab.getPosition() - 1));
            } else {
                Log.e("viewpager_onscroll onTabSelected",""+viewpager_onscroll);
                // True means the tab changed because the pager was swiped. The page is already
                // correct, so the jump is skipped once and the flag cleared so the next tap works.
                if(viewpager_onscroll == false) {
                    Log.e("viewpager_onscroll onTabSelected","false " + FrameGuestMenuPotrait.id_rl_viewpager.get(tab.getPosition() - 1)+";"+(tab.getPosition()-1));
                    if (FrameGuestMenuPotrait.viewpager != null) {
                        FrameGuestMenuPotrait.viewpager.setCurrentItem(FrameGuestMenuPotrait.id_rl_viewpager.get(tab.getPosition() - 1));
                    }
                }else{
                    Log.e("viewpager_onscroll onTabSelected","true-false");
                    viewpager_onscroll = false;
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

    }

    /**
     * Returns null for null contents or when the writer rejects the arguments with
     * IllegalArgumentException; WriterException reaches the caller.
     */
    static Bitmap encodeAsBitmap(String contents, BarcodeFormat format,
                                 int desiredWidth,
                                 int desiredHeight) throws WriterException {
        if (contents == null) {
            return null;
        }
        Map<EncodeHintType, Object> hints = null;
        // The character-set hint is added only when some character is above 0xFF. Otherwise the
        // writer uses its default.
        String encoding = guessAppropriateEncoding(contents);
        if (encoding != null) {
            hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, encoding);
        }
        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix result = null;
        try {
            result = writer.encode(contents, format, desiredWidth, desiredHeight,
                    hints);
        } catch (IllegalArgumentException iae) {

            return null;
        }

        // Uses the matrix's own size, since the pixel array and bitmap must match it and not the
        // requested size.
        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            // Row-major layout: pixel (x, y) is at y * width + x. With width 150, (10, 2) lands at
            // 310.
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                // Opaque black for set modules, opaque white for the rest, in ARGB.
                pixels[offset + x] = result.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Returns "UTF-8" when any character falls outside 0x00–0xFF, else null.
     */
    private static String guessAppropriateEncoding(CharSequence contents) {
        // Very crude at the moment
        for (int i = 0; i < contents.length(); i++) {
            if (contents.charAt(i) > 0xFF) {
                return "UTF-8";
            }
        }
        return null;
    }

    /**
     * Sends text to the USB printer whose address is column 0 of the first 'USB' row, or "" if
     * there is none. Returns "" on success and "error printer text" when sendData throws
     * EposException. On any other exception it reopens the printer at address_usb and calls itself
     * again with the same text.
     */
    private String printText(final String printthis) {
        String result = "error builder text";
        Builder builder = null;
        try {
            Cursor cPrinter = db.rawQuery("select * from printer where tipe='USB'", null);
            boolean c = cPrinter.moveToNext();
            result = "";
            String address = "";
            if (c) {
                address = cPrinter.getString(0);
            }
            cPrinter.close();
            FungsiFormatPrinterUSB fungsiPrinterUSB = new FungsiFormatPrinterUSB(address, printthis, ctx);
            builder = fungsiPrinterUSB.GetBuilder2(state_print);
            // One-element arrays used as out-parameters; sendData fills in status and battery.
            int[] status = new int[1];
            int[] battery = new int[1];
            try {
                // Waits up to 10000 ms for the printer.
                printer.sendData(builder, 10000, status, battery);
            } catch (EposException e) {
                result = "error printer text";
            }
        } catch (Exception e) {
            // The old printer is closed on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (printer != null) {
                            printer.closePrinter();
                            printer = null;
                        }
                    } catch (Exception e) {
                        printer = null;
                    }
                }
            });
            try {
                printer = new Print(ctx);
                printer.openPrinter(2, address_usb, 0, 1000);
            } catch (Exception es) {
            }
            if (builder != null) {
                result = "error builder text";
                try {
                    builder.clearCommandBuffer();
                    result = "error printer2 text";
                } catch (Exception ex) {
                }
            } else {
                result = "error printer2 text";
            }
            printText(printthis);
            builder = null;
        }
        if (builder != null) {
            try {
                builder.clearCommandBuffer();
            } catch (Exception ex) {
                return "error builder text";
            }
        }
        return result;
    }

    /**
     * Recycles the earlier bitmaps, then renders kodeNota as a 150x150 QR code and writes it to
     * OBC/barcode.png. On API 30+ that folder is in the app's external files dir, otherwise in
     * shared external storage.
     */
    void createBarcode() {
        if (hasil != null) {
            hasil.recycle();
        }
        if (selectImage != null) {
            selectImage.recycle();
        }

        //kodeNota adalah String
        try {
            hasil = encodeAsBitmap(kodeNota, BarcodeFormat.QR_CODE, 150, 150);
            File sdCard;
            // From API 30 on, the app-specific external dir is used instead of the shared storage
            // root.
            if (android.os.Build.VERSION.SDK_INT >= 30) {
                sdCard = new File(ctx.getExternalFilesDir(null), "OBC");
            } else {
                String kitaAdadimana = Environment.getExternalStorageDirectory().getAbsolutePath() + "/OBC";
                Log.e("", kitaAdadimana);
                sdCard = new File(kitaAdadimana);
            }
            if (!sdCard.exists()) {
                sdCard.mkdirs();
            }
            File filebarcode = new File(sdCard, "barcode.png");
            FileOutputStream fOut = new FileOutputStream(filebarcode);
            // PNG is lossless, so the quality value 85 is ignored.
            hasil.compress(Bitmap.CompressFormat.PNG, 85, fOut);
            // After this, hasil and selectImage refer to the same bitmap.
            selectImage = hasil;
            fOut.flush();
            fOut.close();
        } catch (Exception WriterException) {
            WriterException.printStackTrace();
        }
    }

    /**
     * In single-table mode this returns to MenuOmega, otherwise to the table picker. The flags
     * bring an existing instance to the front instead of stacking a new one.
     */
    private void kembaliKeMeja() {
        Intent i ;
        if (FungsiCek.cekSettingModeGuestMenuSatuMeja()) {
            i = new Intent(ctx, MenuOmega.class);

        }else{
            i = new Intent(ctx, PilihMejaGuestMenu.class);
        }
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        PilihMejaGuestMenu.reload_meja = true;
        startActivityForResult(i, 212);
    }

    private void printImage() {
        // The QR image is built on first use.
        if (selectImage == null) {
            createBarcode();
        }
        Builder builder = null;
        try {
            Cursor cPrinter = db.rawQuery("select * from printer where tipe='USB'", null);
            boolean c = cPrinter.moveToNext();
            String address = "";
            if (c) {
                address = cPrinter.getString(0);
            }
            cPrinter.close();
            builder = new Builder(address, 0, getApplicationContext());
            // Width is capped at 512 dots; the default 150-pixel code prints at full width, 150.
            builder.addImage(selectImage, 0, 0,
                    Math.min(512, selectImage.getWidth()),
                    selectImage.getHeight(),
                    1,
                    0,
                    0,
                    1.0);
            int[] status = new int[1];
            int[] battery = new int[1];
            try {
                printer.sendData(builder, 10000, status, battery);
            } catch (EposException e) {

            }
        } catch (Exception e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (printer != null) {
                            printer.closePrinter();
                            printer = null;
                        }
                    } catch (Exception e) {
                        printer = null;
                    }
                }
            });
            try {
                printer = new Print(ctx);
                printer.openPrinter(2, address_usb, 0, 1000);
            } catch (Exception es) {
            }
            if (builder != null) {
                try {
                    builder.clearCommandBuffer();
                } catch (Exception ex) {

                }
            }
            printImage();
            builder = null;
        }
        if (builder != null) {
            try {
                builder.clearCommandBuffer();
            } catch (Exception ex) {

            }
        }
    }

    void onClickRLGuestMenu() {}

    /**
     * Drawer category clicks. FAVORITE and RECOMMENDED switch to search mode by setting the search
     * text. While searching (status_cari == 1), the menu is reloaded for the picked position.
     */
    public static class selectKatPotrait implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (listKategori.get(position).getKode().equals("FAVORITE")) {
                FrameGuestMenuPotrait.ed_search.setText("FAVORITE");
                dLayout.closeDrawers();
                FrameGuestMenuPotrait.status_cari = 1;
            } else if (listKategori.get(position).getKode().equals("RECOMMENDED")) {
                FrameGuestMenuPotrait.ed_search.setText("RECOMMENDED");
                dLayout.closeDrawers();
                FrameGuestMenuPotrait.status_cari = 1;
            } else if (FrameGuestMenuPotrait.status_cari == 1) {
                FrameGuestMenuPotrait.getallmenu(1, position);
            } else {
                // Pseudo-category rows at the top shift the list position against id_rl_viewpager.
                // With both present, position 5 maps to entry 3; with one, to entry 4.
                if(kategori_favorit || kategori_recommended) {
                    if((kategori_favorit && kategori_recommended) ) {
                        int posisi = position - 2;
                        Log.e("posisi kembali3", posisi + ";" + FrameGuestMenuPotrait.id_rl_viewpager.get(posisi) + ";" + FrameGuestMenuPotrait.id_rl_viewpager.get(posisi) + "1");
                        FrameGuestMenuPotrait.viewpager.setCurrentItem(FrameGuestMenuPotrait.id_rl_viewpager.get(posisi));
                    }else {
                        int posisi = position - 1;
                        Log.e("posisi kembali2", posisi + ";" + FrameGuestMenuPotrait.id_rl_viewpager.get(posisi) + ";" + FrameGuestMenuPotrait.id_rl_viewpager.get(posisi) + "1");
                        FrameGuestMenuPotrait.viewpager.setCurrentItem(FrameGuestMenuPotrait.id_rl_viewpager.get(posisi));
                    }
                }else {
                    Log.e("posisi kembali1", position + ";" + FrameGuestMenuPotrait.id_rl_viewpager.get(position) + ";" + FrameGuestMenuPotrait.id_rl_viewpager.get(position) + "1");
                    FrameGuestMenuPotrait.viewpager.setCurrentItem(FrameGuestMenuPotrait.id_rl_viewpager.get(position));
                }
                dLayout.closeDrawers();
            }
        }
    }




}
