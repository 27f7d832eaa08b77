/*
 * Shared helpers for a point-of-sale app: customer-pole display output, barcode images, price, tax
 * and discount arithmetic, modifier-button UI, screen-navigation intents, device identity, date
 * text, receipt line layout and small text-file logs. Many helpers are static, while an instance
 * keeps a context plus result fields, so a caller runs one calculation such as hitungDiskon,
 * cariDiskon or cariPriceByQty and then reads the getters of that same object. Each constructor
 * call also stores its context in a static field that the static file helpers read on API level 30
 * and above, so an instance must exist before those helpers run there. Receipt layout helpers size
 * their lines by generate.maxchar and end each line with CRLF.
 */
package gbs.rizki.fungsi;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.jaredrummler.android.device.DeviceName;
import com.posin.device.CustomerDisplay;
import com.posin.device.SDK;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Activity_Close_Restart;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.equalCreator.generate;
import gbs.rizki.master.ActivityEntryNomorRangka;
import gbs.rizki.master.Utility;
import gbs.rizki.menuresto.ActivityDepositCustomer;
import gbs.rizki.menuresto.ActivityGuestMenuLandscape;
import gbs.rizki.menuresto.ActivityGuestMenuPotrait;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.menuresto.ItemPesanan;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemBarang;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemIPPrint;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemMenuDiskon;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemNoRangka;
import gbs.rizki.menuresto.ItemsAndAdapter.ModifierItems;
import gbs.rizki.menuresto.ItemsAndAdapter.ScrollPesananItem;
import gbs.rizki.menuresto.TextViewSerif;
import gbs.rizki.menuresto.pos.ActivityPOS;
import gbs.rizki.menuresto.pos.ActivityPreEntryNotaSO;
import gbs.rizki.menuresto.pos.ActivityRealisasiNotaSO;
import gbs.rizki.menuresto.pos.ActivityRegisterNotaSO;
import gbs.rizki.menuresto.pos.PilihMejaGuestMenu;
import gbs.rizki.menuresto.pos.PilihMejaItems;
import gbs.rizki.menuresto.pos.PrintBillTemp;
import gbs.rizki.menuresto.pos.RegisterNotaSOItem;
import gbs.rizki.model.KategoriSetting;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.NetworkInterface;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.ResultSet;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Instances act as short-lived calculators; several methods build a fresh FungsiUmum for side
 * calculations so that the result fields of the calling object are not overwritten.
 */
public class FungsiUmum {
    /**
     * Last context given to any constructor; the static file helpers use it to reach the
     * app-specific external files directory on API 30 and above, so it stays null until the first
     * instance is built.
     */
    static Context contextstatic;
    /**
     * Public pattern that other classes pass to SimpleDateFormat for server timestamps with
     * seconds.
     */
    public static String formatTglServer = "yyyy-MM-dd HH:mm:ss";

    /**
     * Outputs of cariPriceByQty: ada_grosir says a quantity-price tier matched on this call,
     * bekas_grosir is set when a reduce leaves a tier that the old quantity had reached.
     */
    boolean ada_grosir, bekas_grosir;
    /**
     * Tier values copied from the matched Setting_variabel_OC.item_pricebyQty entry; harga_grosir
     * and discvaluepost_grosir are already multiplied by the new quantity.
     */
    double jml_grosir, harga_grosir, discvaluepost_grosir, disc3_grosir, point_grosir;
    /**
     * SQL fragment built by cariPriceByQty, starting with a comma so it can follow an existing SET
     * clause, or a single space when nothing changes.
     */
    String getUpdate_query_grosir;

    /**
     * Results of hitungDiskon: hargaAsli is the price after the PPN step, subdisc the total
     * discount amount and hargaDisc their difference; disc to disc4 and discvalue hold the rates
     * and fixed amount actually applied.
     */
    double hargaDisc, disc, subdisc, discvalue, disc2, disc3, hargaAsli;
    double disc4;
    String nama_staff, jabatan_staff, sales;
    String nama, kode_staff;
    /**
     * pesan is reset by cekPOS and read back through getPesan.
     */
    String pesan, kodenota, norentobject;

    /**
     * Several methods cast ctx to Activity, such as menujuActivityGuestMenu, so an instance used
     * for navigation must be built from an Activity.
     */
    Context ctx;
    /**
     * Intent chosen by cekPOS and read through getIntent; if cekPOS fails before choosing, it
     * keeps its earlier value or null.
     */
    Intent intent;

    /**
     * Item-number block set by getNoItemAwal_NoItemAkhir: 1000 numbers from noitem_stok_awal up to
     * noitem_stok_akhir, with Cycle holding the thousands index as text.
     */
    int noitem_stok_akhir = 0, noitem_stok_awal = 0;
    String Cycle = "0";

    /**
     * Stores the context for this instance and also overwrites the static contextstatic, so the
     * most recently built instance decides which context the static helpers use.
     */
    public FungsiUmum(Context ctx) {
        this.ctx = ctx;
        contextstatic = ctx;
    }


    /**
     * Chooses the receipt print mode from the image folder, found in the app-specific external
     * files directory on API 30 and above and under Login_Activity.rootDir before that. A missing
     * folder keeps "STRUK", and a folder holding icon.png gives "GAMBAR".
     */
    public String getState_print_cariGambar() {
        String state = "STRUK";
        File fileImage;
        if(Build.VERSION.SDK_INT>=30){
            fileImage = new File(ctx.getExternalFilesDir(null), "OmegaBizCloud/Image");
        }else {
            fileImage = new File(Login_Activity.rootDir + "/OmegaBizCloud/Image/");
        }
        if (fileImage.isDirectory()) {
            String[] sFileName = fileImage.list();
            // folder berisi file tanpa icon.png menghasilkan state kosong
            String stateGambar = "";
            for (int i = 0; i < sFileName.length; i++) {
                if (sFileName[i].equals("icon.png")) {
                    Log.e("isi", sFileName[i]);
                    stateGambar = "GAMBAR";
                }
            }
            // An empty listing keeps the default, so a freshly created folder still prints as
            // text.
            if (sFileName.length != 0) {
                state = stateGambar;
            }
        }
        return state;
    }

    /**
     * Decodes a drawable resource and scales it to exact dimensions; the argument order here is
     * height before width, the reverse of createScaledBitmap, which takes width then height.
     */
    public Bitmap drawabletoBitmap(int Resource, int heightF, int widthF) {
        Bitmap icon = BitmapFactory.decodeResource(ctx.getResources(), Resource);
        Bitmap resized = Bitmap.createScaledBitmap(icon, widthF, heightF, true);
        return resized;
    }

    /*
        CUSTOMER DISPLAY MKO
     */


    public void resetCstDsplyMKO() {
        // Each display helper follows the same pattern: initialise the SDK, open a
        // CustomerDisplay, issue commands, close it in finally. Failures from the device library
        // are printed and swallowed, so callers get no signal when no display is attached.
        try {
            SDK.init(ctx);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        CustomerDisplay mCustomerDisplay = null;
        try {
            mCustomerDisplay = CustomerDisplay.newInstance();
            mCustomerDisplay.reset();
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            if (mCustomerDisplay != null) {
                mCustomerDisplay.close();
            }
        }
    }

    /**
     * Groups thousands and drops the fraction; DecimalFormat rounds half-even and takes the
     * grouping symbol from the device locale, e.g. 1234567.5 gives 1,234,568 with comma grouping
     * and 1.234.568 where the locale groups with dots.
     */
    public static String formatDecimal(double hrg) {
        DecimalFormat formatter;
        formatter = new DecimalFormat("#,###");

        return formatter.format(hrg);
    }

    /**
     * Same "#,###" formatting with an "Rp " prefix, e.g. 15000 becomes "Rp 15,000" under comma
     * grouping; the long overload avoids a double conversion for integer totals.
     */
    public static String currencyFormat(double n) {
        return "Rp " + new DecimalFormat("#,###").format(n);
    }

    public static String currencyFormat(long n) {
        return "Rp " + new DecimalFormat("#,###").format(n);
    }

    /**
     * Switches the backlight on and passes 7200 as the backlight timeout; the unit of that value
     * is defined by the display library.
     */
    public void onCstDsplyMKO() {
        try {
            SDK.init(ctx);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        CustomerDisplay mCustomerDisplay = null;
        try {
            mCustomerDisplay = CustomerDisplay.newInstance();
            mCustomerDisplay.setBacklightTimeout(7200);
            mCustomerDisplay.setBacklight(true);
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            if (mCustomerDisplay != null) {
                mCustomerDisplay.close();
            }
        }
    }

    /**
     * Switches the backlight off without clearing the text on the display.
     */
    public void offCstDsplyMKO() {
        try {
            SDK.init(ctx);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        CustomerDisplay mCustomerDisplay = null;
        try {
            mCustomerDisplay = CustomerDisplay.newInstance();
            mCustomerDisplay.setBacklight(false);
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            if (mCustomerDisplay != null) {
                mCustomerDisplay.close();
            }
        }
    }

    /**
     * Clears the display and writes four lines, one per row at column 0. text must hold at least
     * four entries, otherwise the index error is caught by the Throwable handler after the earlier
     * rows are written. Entries are written as given, so callers pad or cut them first with
     * formatCstDspHrg or formatCstDspNm.
     */
    public void displayTextMKO(String[] text) {
        logCustDisplay(text);
        try {
            SDK.init(ctx);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        CustomerDisplay mCustomerDisplay = null;
        try {
            mCustomerDisplay = CustomerDisplay.newInstance();
            mCustomerDisplay.setBacklightTimeout(7200);
            mCustomerDisplay.clear();
            // Display text at (0,0),(1,0),(2,0),(3,0)
            for (int i = 0; i < 4; i++) {
                mCustomerDisplay.setCursorPos(i, 0);
                mCustomerDisplay.write(text[i]);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            if (mCustomerDisplay != null) {
                mCustomerDisplay.close();
            }
        }
    }

    /**
     * Rewrites one row without clearing, so the other rows keep their content; position serves
     * both as the row and as the index into text.
     */
    public void displayTextMKOSetPos(String[] text, int position) {
        logCustDisplay(text);
        try {
            SDK.init(ctx);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        CustomerDisplay mCustomerDisplay = null;
        try {
            mCustomerDisplay = CustomerDisplay.newInstance();
            mCustomerDisplay.setBacklightTimeout(7200);
            mCustomerDisplay.setCursorPos(position, 0);
            mCustomerDisplay.write(text[position]);
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            if (mCustomerDisplay != null) {
                mCustomerDisplay.close();
            }
        }
    }

    /**
     * Clears, draws the image through displayImageMKO, then writes one text line at the given row.
     * displayImageMKO opens and closes its own display handle, so the image is in place before
     * this method's handle writes the text.
     */
    public void displayImageWithTextMKO(Bitmap bmp, String text, int position) {
        try {
            SDK.init(ctx);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        CustomerDisplay mCustomerDisplay = null;
        try {
            mCustomerDisplay = CustomerDisplay.newInstance();
            mCustomerDisplay.setBacklightTimeout(7200);
            mCustomerDisplay.clear();
            displayImageMKO(bmp);
            mCustomerDisplay.setCursorPos(position, 0);
            mCustomerDisplay.write(text);
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            if (mCustomerDisplay != null) {
                mCustomerDisplay.close();
            }
        }
    }

    /**
     * Converts the bitmap with loadBmp and shows a toast instead of drawing when conversion gives
     * nothing; a bitmap wider than 128 or taller than 64 pixels yields null and the "Tidak memuat"
     * message.
     */
    public void displayImageMKO(Bitmap bitmap) {
        try {
            SDK.init(ctx);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        CustomerDisplay display = null;
        byte[] imageData = null;
        try {
            imageData = loadBmp(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (imageData == null) {
            Toast.makeText(ctx, "Tidak memuat", Toast.LENGTH_SHORT).show();
            return;
        } else if (imageData.length != 1024) {
            Toast.makeText(ctx, "Buffer data is incomplete", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            display = CustomerDisplay.newInstance();
            // Switches the backlight on only when it is off, then refreshes the timeout before
            // drawing.
            if (!display.getBacklight())
                display.setBacklight(true);
            display.setBacklightTimeout(7200);
            display.clear();
            display.displayImage(imageData);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (display != null) {
                display.close();
            }
        }
    }

    /**
     * Packs the bitmap into a 1024-byte monochrome frame of 128 x 64 pixels: 16 bytes per row,
     * eight pixels per byte with the leftmost pixel in the highest bit. Smaller bitmaps fill the
     * top-left corner and the remaining bytes stay zero.
     */
    public byte[] loadBmp(Bitmap bitmap) throws IOException {

        int bmpW = bitmap.getWidth();
        int bmpH = bitmap.getHeight();
        if (bmpW > 128 || bmpH > 64) {
            return null;
        }

        byte[] buffer = new byte[1024];
        for (int y = 0; y < bmpH; y++) {  // per pixel
            for (int x = 0; x < bmpW; x++) {
                int pix = bitmap.getPixel(x, y);
                // Only the lowest byte of the ARGB value, the blue channel, is tested, and a value
                // below 128 sets the pixel. Example: pixel (10, 2) lands in byte 10 / 8 + 2 * 16 =
                // 33 with mask 0x80 >> 2 = 0x20.
                if ((pix & 0xFF) < 128) {
                    buffer[x / 8 + y * 16] |= (0x80 >> (x % 8));
                }
            }
        }
        return buffer;
    }

    /**
     * Right-aligns the price on a 20-character row by padding the name with spaces. Example:
     * "Kopi" and "15,000" need 20 - 10 = 10 spaces; when name and price together exceed 20 the
     * loop adds nothing and the row runs longer than 20.
     */
    public static String formatCstDspHrg(String nama, String hrg) {
        int pjlMaxWidth = 20;
        int n = pjlMaxWidth - (nama.length() + hrg.length());
        for (int i = 0; i < n; i++) {
            nama += " ";
        }
        String text = nama + hrg;
        return text;
    }

    /**
     * Names over 20 characters are cut to their first 16 plus "...", giving 19 characters; shorter
     * names pass unchanged.
     */
    public static String formatCstDspNm(String nama) {
        String text = "";
        if (nama.length() > 20) {
            text = nama.substring(0, 16) + "...";
        } else {
            text = nama;
        }
        return text;
    }

    /**
     * Yes runs onYes and relies on AlertDialog closing itself; No dismisses explicitly and then
     * calls onNo. When cancel is true, closing with back or an outside tap calls neither callback.
     */
    public static void dialogKonfirmasiYesNo(final InterfaceUmum.konfirmasiSimpan inter, String pesan, Context ctx, boolean cancel) {
        new AlertDialog.Builder(ctx)
                .setTitle("Warning!")
                .setMessage(pesan)
                .setPositiveButton(("Yes"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        inter.onYes();
                    }
                })
                .setNegativeButton(("No"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        inter.onNo();
                    }
                })
                .setCancelable(cancel)
                .show();
    }


    /**
     * Non-cancelable variant whose Cancel button only dismisses; onNo is not called here.
     */
    public static void dialogKonfirmasi(final InterfaceUmum.konfirmasiSimpan inter, String pesan, Context ctx) {
        new AlertDialog.Builder(ctx)
                .setTitle("Warning!")
                .setMessage(pesan)
                .setPositiveButton(("Yes"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        inter.onYes();
                    }
                })
                .setNegativeButton(("Cancel"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false).show();
    }

    /**
     * Logs the display lines joined by newlines, only when Login_Activity.debug is set and the
     * array is not empty.
     */
    public static void logCustDisplay(String[] isi) {
        if(Login_Activity.debug){
            if(isi.length>0){
                String txt="\n";
                for(int i=0;i<isi.length;i++){
                    txt+=isi[i]+"\n";
                }
                Log.d("isiMKO",txt);
            }
        }
    }

    /*
        HIGHLIGHT TEXT
     */

    public static SpannableString highlightString(String input, String teks) {
        // Marks every case-insensitive occurrence of input inside teks with a fixed background
        // colour; Pattern.quote makes characters such as '.' or '(' match literally. Example:
        // input "ay" in "Ayam Bakar Ayam" marks characters 0 to 2 and 11 to 13. An empty input
        // returns teks unmarked, and any exception returns an empty spannable.
        try {
            if (!input.isEmpty()) {
                SpannableString spannableString = new SpannableString(teks);
                Pattern pattern = Pattern.compile(Pattern.quote(input), Pattern.CASE_INSENSITIVE);
                Matcher matcher = pattern.matcher(teks);
                while (matcher.find()) {

                    int start = matcher.start();
                    int end = matcher.end();
                    spannableString.setSpan(new BackgroundColorSpan(0xFFFCFF48), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                return spannableString;
            } else {
                return new SpannableString(teks);
            }
        } catch (Exception r) {
            r.printStackTrace();
            SpannableString spannableString = new SpannableString("");
            return spannableString;
        }
    }

    /*
        QR CODE
     */

    private static final int WHITE = 0xFFFFFFFF;
    /**
     * Opaque ARGB colours for unset and set barcode modules.
     */
    private static final int BLACK = 0xFF000000;

    /**
     * Renders contents as a barcode of the requested format through the zxing MultiFormatWriter
     * and copies the module matrix into an ARGB_8888 bitmap. Returns null for null contents or for
     * a format the writer rejects with IllegalArgumentException; a WriterException still reaches
     * the caller.
     */
    public Bitmap encodeAsBitmap(String contents, BarcodeFormat format, int img_width, int img_height) throws WriterException {
        if (contents == null) {
            return null;
        }
        Map<EncodeHintType, Object> hints = null;
        String encoding = guessAppropriateEncoding(contents);
        // A character-set hint is passed only when some character is above 0xFF; otherwise the
        // writer's default encoding applies.
        if (encoding != null) {
            hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, encoding);
        }

        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix result;
        try {
            result = writer.encode(contents, format, img_width, img_height, hints);

        } catch (IllegalArgumentException iae) {
            // Unsupported format
            return null;

        }
        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            // Bitmap pixels are stored row by row, so pixel (x, y) sits at index y * width + x.
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Writes the barcode as a PNG named nameFile plus ".png" under
     * Setting_variabel_OC.alamatImageQRCodePromoVoucher, creating parent folders first. Returns
     * true only when the file exists afterwards; any exception, including the one raised when
     * encodeAsBitmap returned null, is logged and gives false.
     */
    public boolean createImageFromBitmapQRCode(String contents, BarcodeFormat barcodeFormat, int width, int height, String nameFile) {
        boolean sukses = false;
        try {

            Bitmap bitmap = encodeAsBitmap(contents, barcodeFormat, width, height);


            File file = new File(Setting_variabel_OC.alamatImageQRCodePromoVoucher + nameFile + ".png");
            file.getParentFile().mkdirs();

            OutputStream fOut = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.close();

            if (file.exists()) {
                sukses = true;

            }

        } catch (Exception e) {
            Log.e("Error createImageFromBitmapQRCode", e.getMessage());
            sukses = false;
        }
        return sukses;
    }

    /**
     * Returns "UTF-8" as soon as one character falls outside the single-byte range, such as any
     * CJK character, and null for text made only of Latin-1 characters.
     */
    private static String guessAppropriateEncoding(CharSequence contents) {
        for (int i = 0; i < contents.length(); i++) {
            if (contents.charAt(i) > 0xFF) {
                return "UTF-8";
            }
        }
        return null;
    }

    /**
     * Converts density-independent units to pixels with rounding: at density 1.5, 15 becomes (int)
     * (22.5 + 0.5) = 23.
     */
    public int getpixels(int x) {
        Resources r = ctx.getResources();
        int px = (int) (x * r.getDisplayMetrics().density + 0.5f);
        return px;
    }

    /**
     * Keeps only the part after the last backslash of a Windows-style path and prefixes the local
     * image folder, e.g. C:\img\a.jpg gives a.jpg; a path without backslashes is kept whole, and
     * null turns into the file name "null".
     */
    public String getImageEx(String path) {
        if (path == null) {
            path = "null";
        }
        String filename = path.substring(path.lastIndexOf("\\") + 1);
        String alamatImage;
        alamatImage = Setting_variabel_OC.alamatImage + filename;

        return alamatImage;
    }


    /**
     * ==================METODE KIRIM ACP ACP=================*
     */

    public void kirimACP(final ArrayList<ItemPesanan> items, android.os.Handler handler, double totalPesanan, boolean isPPN, double ppn, String newKodeNota, boolean brg_inc_ppn) {
        // Streams the whole order to the customer-view device as a numbered sequence of messages:
        // CLEAR with index 1, one ADD per item with indexes 2 to n + 1, then FINISH with index n +
        // 2. Each message carries the total count n + 2 so the receiver can tell when the set is
        // complete; three items send indexes 1 to 5, each ending in "#5".
        int index = 2;
        // A separate instance does the per-item discount arithmetic, so this object's result
        // fields keep their values.
        FungsiUmum f = new FungsiUmum(ctx);
        String pesan = "";

        pesan = "#" + Login_Activity.kodeKat + "#" + newKodeNota + "#CLEAR#" + Login_Activity.username + "##" + String.valueOf(totalPesanan) + "#INDEX#1#" + (items.size() + 2);
        Setting_variabel_OC.fungsiKirimFirebase.kirimMessage(Setting_variabel_OC.email_CustView, "CustomerView", pesan, FungsiKirimFirebase.TujuanApp.OC);

        for (int i = 0; i < items.size(); i++) {
            // Action 3 skips the PPN adjustment, so getSubDisc below is the discount amount on the
            // unit price as stored in the item.
            f.hitungDiskon(Double.parseDouble(items.get(i).getHrg()), items.get(i).getDisc1(), items.get(i).getDisc2(), items.get(i).getDisc3(), items.get(i).getDisc4(), items.get(i).getDiscValuePost(), isPPN, ppn, items.get(i).getBrgPPN(), brg_inc_ppn, 3);
            // Fields of one item are joined by "<sp>" inside the ADD message; the line total sent
            // is price times quantity before discount.
            pesan = "#" + Login_Activity.kodeKat + "#" + newKodeNota + "#ADD#" + Login_Activity.username + "#" //2
                    + items.get(i).getKode() + "<sp>" + items.get(i).getNoItem() + "<sp>" + items.get(i).getLink() + "<sp>" + items.get(i).getMenu() + "<sp>" //6
                    + items.get(i).getKet() + "<sp>" + items.get(i).getJumlah() + "<sp>" + items.get(i).getHrg() + "<sp>" + f.getSubDisc() + "<sp>" //10
                    + items.get(i).getJenis() + "<sp>" + items.get(i).getparentnoitem() + "<sp>" + items.get(i).getparentstok() + "<sp>" + items.get(i).getJmlPaket() + "<sp>" //14
                    + items.get(i).getNamaPaket() + "<sp>" + (Double.parseDouble(items.get(i).getHrg()) * Double.parseDouble(items.get(i).getJumlah())) + "<sp>" + items.get(i).getColor() + "#" //18
                    + totalPesanan + "#INDEX#" + (index) + "#" + (items.size() + 2);
            if (!pesan.equals("")) {
                Setting_variabel_OC.fungsiKirimFirebase.kirimMessage(Setting_variabel_OC.email_CustView, "CustomerView", pesan, FungsiKirimFirebase.TujuanApp.OC);
            }
            index++;
        }

        pesan = "#" + Login_Activity.kodeKat + "#" + newKodeNota + "#FINISH#" + Login_Activity.username + "##" + String.valueOf(totalPesanan) + "#INDEX#" + (index) + "#" + (items.size() + 2);
        Setting_variabel_OC.fungsiKirimFirebase.kirimMessage(Setting_variabel_OC.email_CustView, "CustomerView", pesan, FungsiKirimFirebase.TujuanApp.OC);
    }

    /*
        PROSES PERUBAHAN RESOLUSI GAMBAR SESUAI PIXEL
     */

    public Bitmap scaleDown(Bitmap realImage, float maxImageSize, boolean filter) {
        // Scales so the longer side becomes maxImageSize while keeping proportions; the ratio can
        // exceed 1, so small images are enlarged too. Example: 800 x 600 with maximum 400 gives
        // ratio 0.5 and 400 x 300.
        float ratio = Math.min(
                maxImageSize / realImage.getWidth(),
                maxImageSize / realImage.getHeight());
        int width = Math.round(ratio * realImage.getWidth());
        int height = Math.round(ratio * realImage.getHeight());

        Bitmap newBitmap = Bitmap.createScaledBitmap(realImage, width,
                height, filter);
        return newBitmap;
    }

    /**
     * Delivery codes start with "D", contain no "/" and are not dine-in codes. Examples: "D0012"
     * is delivery, "DN0012" and "DINEIN" are not, and "D/0012" is neither delivery nor dine-in.
     */
    public boolean CekDelivery(String kodenota) {
        return kodenota.startsWith("D") && !kodenota.contains("/") && !kodenota.contains("DN") && !kodenota.equals("DINEIN");
    }

    /**
     * Returns true when the date part of kodenota, the text before the first space parsed as
     * yyyy-MM-dd, is on or after the date held in a marker file. Without the file, or with an
     * empty file, a built-in default date is used; an empty kodenota falls back to
     * Setting_variabel_OC.tglTransaksi. Any read or parse error is logged and gives false.
     */
    public boolean cekTanggalUbahKodenota(String kodenota) {
        boolean status_return = false;
        try {
            File targetLocation;
            if(Build.VERSION.SDK_INT>=30){
                targetLocation = new File(ctx.getExternalFilesDir(null), "OmegaBizCloud/testkodenota.oc");
            }else {
                targetLocation = new File(Login_Activity.rootDir + "/OmegaBizCloud/", "testkodenota.oc");
            }

            String textfile = "2016-10-01";

            if (targetLocation.exists()) {
                FileInputStream fstream = new FileInputStream(targetLocation);
                DataInputStream in = new DataInputStream(fstream);
                BufferedReader br = new BufferedReader(new InputStreamReader(in, "cp1252"));
                String strLine = "", hasil = "";

                while ((strLine = br.readLine()) != null) {
                    hasil = hasil + strLine;
                }
                br.close();
                // Lines are joined with no separator, so the file is expected to hold one
                // yyyy-MM-dd value.
                if (!hasil.trim().equals("")) {
                    textfile = hasil;
                } else {
                    textfile = "2016-10-01";
                }
            }
            Log.e("tgl",textfile);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd");

            kodenota = (kodenota.equals("")) ? Setting_variabel_OC.tglTransaksi : kodenota;

            Date currDate_tgl = dateFormat.parse(kodenota.split(" ")[0]);
            Date currDate_tgltes = dateFormat.parse(textfile);

            Log.e("hasil compare", String.valueOf(currDate_tgl.compareTo(currDate_tgltes)));
            Log.e("hasil compare after", String.valueOf(currDate_tgl.after(currDate_tgltes)));
            Log.e("hasil compare after", String.valueOf(currDate_tgltes.after(currDate_tgl)));
            Log.e("hasil compare sama", String.valueOf(currDate_tgltes.compareTo(currDate_tgltes)));
            // compareTo == 0 covers the same day because both dates are parsed to midnight.
            if (currDate_tgl.compareTo(currDate_tgltes) == 0 || currDate_tgl.after(currDate_tgltes)) {
                status_return = true;
            }
        } catch (Exception e) {
            Log.e("error ubah nota " + Setting_variabel_OC.tglTransaksi, "" + e.getMessage());
        }
        Log.e("status", "" + status_return);
        return status_return;
    }

    /**
     * Checks that the transaction date equals the device's date, compared at day precision. A
     * non-empty marker file overrides Setting_variabel_OC.tglTransaksi; the " 00:00" suffix is
     * there so the split on a space below still finds the date part. Uses contextstatic, so on API
     * 30 and above an instance must have been created first.
     */
    public static boolean cekTanggalTransaksiDenganTanggalDevice() {
        String kodenota = Setting_variabel_OC.tglTransaksi;
        boolean status_return = false;
        try {
            File targetLocation;
            if(Build.VERSION.SDK_INT>=30){
                targetLocation = new File(contextstatic.getExternalFilesDir(null), "OmegaBizCloud/testtgltransaksi.oc");
            }else {
                targetLocation = new File(Login_Activity.rootDir + "/OmegaBizCloud/", "testtgltransaksi.oc");
            }

            if (targetLocation.exists()) {
                FileInputStream fstream = new FileInputStream(targetLocation);
                DataInputStream in = new DataInputStream(fstream);
                BufferedReader br = new BufferedReader(new InputStreamReader(in, "cp1252"));
                String strLine = "", hasil = "";

                while ((strLine = br.readLine()) != null) {
                    hasil = hasil + strLine;
                }
                br.close();
                if (!hasil.trim().equals("")) {
                    kodenota = hasil + " 00:00";
                } else {
                    kodenota = Setting_variabel_OC.tglTransaksi;
                }
            }
            Log.e("tglTrans", kodenota);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd");
            Date currDate_tgl = dateFormat.parse(kodenota.split(" ")[0]);
            // Formatting and reparsing the current time drops the time of day, so only the
            // calendar date is compared.
            Date currDate_tgltes = dateFormat.parse(dateFormat.format(new Date()));

            Log.e("hasil compare", String.valueOf(currDate_tgl.compareTo(currDate_tgltes)));
            Log.e("hasil compare after", String.valueOf(currDate_tgl.after(currDate_tgltes)));
            Log.e("hasil compare after", String.valueOf(currDate_tgltes.after(currDate_tgl)));
            Log.e("hasil compare sama", String.valueOf(currDate_tgltes.compareTo(currDate_tgltes)));
            if (currDate_tgl.compareTo(currDate_tgltes) == 0) {
                status_return = true;
            }
        } catch (Exception e) {
            Log.e("error ubah nota " + Setting_variabel_OC.tglTransaksi, "" + e.getMessage());
        }
        Log.e("status", "" + status_return);
        return status_return;
    }

    /**
     * Dine-in codes start with "D", contain no "/" and either contain "DN" or equal "DINEIN";
     * among "D" codes without a slash this is the complement of CekDelivery.
     */
    public boolean CekDineIn(String kodenota) {
        return kodenota.startsWith("D") && !kodenota.contains("/") && (kodenota.contains("DN") || kodenota.equals("DINEIN"));
    }


    /**
     * Shows the badge with the total quantity of all rows, formatted with US grouping, but returns
     * only how many rows have status "BARU". Example: rows with quantities 2 (BARU), 1.5 (BARU)
     * and 3 (older) show "6.5" and return 2. An empty list hides the badge and returns 0.
     */
    public double getJumlahPesanan(ArrayList<ScrollPesananItem> items, RelativeLayout rl_jmlBarang, TextViewSerif tx_jmlBarang) {
        double jumlah = 0, notItem = 0;
        if (items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                notItem += Double.parseDouble(items.get(i).getJumlah());
                if (items.get(i).getStatus().equals("BARU")) {
                    jumlah++;
                }
            }
            rl_jmlBarang.setVisibility(View.VISIBLE);
            tx_jmlBarang.setText("" + NumberFormat.getNumberInstance(Locale.US).format(notItem));
        } else {
            rl_jmlBarang.setVisibility(View.GONE);
            tx_jmlBarang.setText("0");
        }
        return jumlah;
    }

    public String getJabatan() {
        return jabatan_staff;
    }

    /**
     * Turns null or empty text into "0" so it can go straight into Double.parseDouble;
     * whitespace-only text is kept as it is.
     */
    public static String getCekNullAtauKosongJadi0(String data) {
        data = (data == null) ? "0" : data;
        data = (data.equals("")) ? "0" : data;
        return data;
    }

    /**
     * Example: 12.5 becomes 13.0 and -12.5 becomes -12.0, because Math.round rounds halves toward
     * positive infinity.
     */
    public static Double getRound(Double value, int decimalPlace) {
        // selalu dibulatkan ke bilangan bulat
        double multiplier = Math.pow(10, 0);
        value = value * multiplier;
        value = (double) Math.round(value);
        return value / multiplier;
    }

    /**
     * Parses text with US separators, so "1,234.5" gives 1234.5. NumberFormat.parse reads only a
     * leading number, so "12abc" gives 12, while text without a leading number gives 0 because the
     * ParseException is swallowed.
     */
    public double UbahSaparatorMenjadiDouble(String Angka) {
        double Angka_double = 0;

        try {
            Number angka_double = NumberFormat.getInstance(Locale.US).parse(Angka);
            Angka_double = Double.parseDouble(angka_double + "");
        } catch (NumberFormatException | ParseException nfe) {
        }

        return Angka_double;
    }

    /**
     * Same parsing, but each failure is appended to the ErrorLogSeparator text file under a date
     * and time header before 0 is returned.
     */
    public double UbahSaparatorMenjadiDouble2(String Angka) {
        double Angka_double = 0;

        try {
            Number b = NumberFormat.getInstance(Locale.US).parse(Angka);
            Angka_double = Double.parseDouble(b + "");
        } catch (NumberFormatException nfe) {
            FungsiUmum.createFileAppend("ErrorLogSeparator", "\n=======ERROR " + getDateTglDeviceString() + " " + getCurrentTime() + "==========\n" + nfe.toString());
        } catch (ParseException nfe) {
            FungsiUmum.createFileAppend("ErrorLogSeparator", "\n=======ERROR " + getDateTglDeviceString() + " " + getCurrentTime() + "==========\n" + nfe.toString());
        }

        return Angka_double;
    }

    /**
     * Sets this object's discount results for one item. Customer discounts disc1 and disc4 are
     * loaded first; jenis 3 then zeroes both, while jenis 1 and 2 take the first ItemMenuDiskon
     * entry with the same item code and use its tier-2 and tier-3 rates and fixed amounts only
     * where cekDapatDisc finds that tier's window open. With no match, or another jenis,
     * hitungDiskon runs with the customer discounts alone.
     */
    public void cariDiskon(String kodeBrg, double hrg, ArrayList<ItemMenuDiskon> diskon, boolean brg_inc_ppn, double ppnValue, int ppnType, boolean isBrg_ppn, int sts_action, int jenis) {
        boolean status = false;
        cariDiskonPerPelanggan(false);

        double discN3 = 0;
        if (jenis == 3) {
            this.disc = 0;
            this.disc4 = 0;
        } else if (jenis == 1 || jenis == 2) {
            Log.e("caridiskon", "cari berdasarkan array itemdiskon " + diskon.size());
            for (int i = 0; i < diskon.size(); i++) {
                // Local copies of the customer discounts are taken because hitungDiskon resets the
                // fields they come from.
                double disc = this.disc;
                double disc4 = this.disc4;
                if (kodeBrg.equals(diskon.get(i).getKodeBrg())) {
                    double disc2, discN2;
                    //cek disc2
                    if ((cekDapatDisc(diskon.get(i).getTglAwal2(), diskon.get(i).getTglAkhir2()))) {
                        disc2 = diskon.get(i).getDiscP2();
                        discN2 = diskon.get(i).getDiscN2();
                    } else {
                        disc2 = 0;
                        discN2 = 0;
                    }
                    double disc3;
                    //cek disc3
                    if ((cekDapatDisc(diskon.get(i).getTglAwal3(), diskon.get(i).getTglAkhir3()))) {
                        disc3 = diskon.get(i).getDiscP3();
                        // discN3 is kept only for an open tier 3; it starts at 0, so a closed tier
                        // adds no fixed amount.
                        discN3 = diskon.get(i).getDiscN3();
                    } else {
                        disc3 = 0;
                    }
                    // The fixed amounts of both tiers are summed into the single discvaluepost
                    // argument.
                    hitungDiskon(hrg, disc, disc2, disc3, disc4, discN2 + discN3, brg_inc_ppn, ppnValue, ppnType, isBrg_ppn, sts_action);
                    status = true;
                    break;
                }
            }
        }
        if (!status) {
            hitungDiskon(hrg, this.disc, 0, 0, this.disc4, 0, brg_inc_ppn, ppnValue, ppnType, isBrg_ppn, sts_action);
        }
    }

    /**
     * Database variant: jenis 2 clears disc4 and goes straight to the fallback; jenis 1 reads
     * discount rows for the item. Cursor columns are 0 and 1 the tier-2 rate and amount, 2 and 3
     * its window, 4 and 5 the tier-3 rate and amount, 6 and 7 its window. hitungDiskon runs once
     * per row, so the fields end with the last call's values; query errors are swallowed and the
     * fallback runs when no row was read.
     */
    public void cariDiskon2(String kodeBrg, double hrg, ArrayList<ItemMenuDiskon> diskon, boolean brg_inc_ppn, double ppnValue, int ppnType, boolean isBrg_ppn, int sts_action, int jenis, DatabaseHelper db) {
        boolean status = false;
        cariDiskonPerPelanggan(false);

        double disc2 = 0;
        if (jenis == 2) {
            this.disc4 = 0;
        } else if (jenis == 1) {
            double disc = this.disc;
            double disc4 = this.disc4;
            try {
                Cursor c = db.getDiscount(kodeBrg, jenis);
                double discN2 = 0, disc3 = 0, discN3 = 0;
                while (c.moveToNext()) {
                    status = true;
                    //cek disc2
                    if ((cekDapatDisc(c.getString(2), c.getString(3)))) {
                        disc2 = c.getDouble(0);
                        discN2 = c.getDouble(1);
                    }
                    //cek disc3
                    if ((cekDapatDisc(c.getString(6), c.getString(7)))) {
                        disc3 = c.getDouble(4);
                        discN3 = c.getDouble(5);
                    }
                    hitungDiskon(hrg, disc, disc2, disc3, disc4, discN2 + discN3, brg_inc_ppn, ppnValue, ppnType, isBrg_ppn, sts_action);
                }
                c.close();
            } catch (Exception r) {
            }
        }
        if (!status) {
            hitungDiskon(hrg, this.disc, 0, 0, this.disc4, 0, brg_inc_ppn, ppnValue, ppnType, isBrg_ppn, sts_action);
        }
    }

    /**
     * Copies the current customer's disc1 and disc4 percentages from Setting_variabel_OC into this
     * object, then mirrors them back into the per-customer globals.
     */
    public void cariDiskonPerPelanggan(boolean refresh) {
        disc = 0;
        disc4 = 0;
        Setting_variabel_OC.disc1PerPelanggan = (double) 0;
        Setting_variabel_OC.disc4PerPelanggan = (double) 0;

        disc = Setting_variabel_OC.disc1_cust;
        disc4 = Setting_variabel_OC.disc4_cust;

        Setting_variabel_OC.disc1PerPelanggan = disc;
        Setting_variabel_OC.disc4PerPelanggan = disc4;

        Log.e("disc disc4", "" + disc + ";" + disc4);
    }

    /**
     * Tells whether a discount window is open now. tgl1 and tgl2 must parse as yyyy-MM-dd HH:mm:
     * their date parts bound the days, inclusive, and their time parts bound the hours of each
     * day. The device's current date and time are compared, and any parse failure gives false.
     */
    public boolean cekDapatDisc(String tgl1, String tgl2) {
        boolean status = false;
        try {
            SimpleDateFormat sdfJam = new SimpleDateFormat("HH:mm");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");

            Date cur_date_tgl = new Date();
            String cur_tgl = Setting_variabel_OC.tglTransaksi;
            // tanggal transaksi hanya divalidasi, perbandingan memakai tanggal dan jam perangkat
            sdf.parse(cur_tgl);

            Date cur_tgl3 = sdf.parse(sdf.format(cur_date_tgl));
            cur_date_tgl = sdfJam.parse(sdfJam.format(cur_date_tgl));

            Date date1_full = sdf2.parse(tgl1);
            Date date1_tgl = sdf.parse(tgl1);
            Date date1_tgl_jam = sdfJam.parse(sdfJam.format(date1_full));

            Date date2_full = sdf2.parse(tgl2);
            Date date2_tgl = sdf.parse(tgl2);
            Date date2_tgl_jam = sdfJam.parse(sdfJam.format(date2_full));

            // The date check is inclusive at both ends; && binds tighter than ||, so the two
            // equality tests stand on their own.
            if (cur_tgl3.after(date1_tgl) && cur_tgl3.before(date2_tgl) || cur_tgl3.compareTo(date1_tgl) == 0 || cur_tgl3.compareTo(date2_tgl) == 0) {
                // End time after start time: open only between them, both ends included.
                if (date2_tgl_jam.after(date1_tgl_jam)) {
                    if (cur_date_tgl.after(date1_tgl_jam) && cur_date_tgl.before(date2_tgl_jam) || cur_date_tgl.compareTo(date1_tgl_jam) == 0 || cur_date_tgl.compareTo(date2_tgl_jam) == 0) {
                        status = true;
                    }
                } else if (date2_tgl_jam.compareTo(date1_tgl_jam) == 0) {
                    // Equal start and end times leave the whole day open.
                    status = true;
                } else {
                    // End before start wraps past midnight and is closed only strictly between end
                    // and start. Example: for a 22:00 to 02:00 window, 23:00 is open and 12:00 is
                    // closed.
                    if (cur_date_tgl.after(date2_tgl_jam) && cur_date_tgl.before(date1_tgl_jam)) {

                    } else {
                        status = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("error cekdapatdisc", "null");
        }
        return status;
    }

    /**
     * Computes cascading discounts for one unit price into this object's fields. Action 1 first
     * adds PPN and action 2 removes it, when the item price includes PPN or the PPN conditions
     * hold; action 3 leaves the price as is. Each percentage applies to what the earlier ones
     * left, then the fixed amount is added. Example: price 100000 with disc1 10, disc2 5, disc3 2
     * gives 10000 + 4500 + 1710 = 16210 off and hargaDisc 83790.
     */
    public void hitungDiskon(double harga, double disc1, double disc2, double disc3, double disc4, double discvaluepost, boolean brg_inc_ppn, double ppnValue, int ppnType, boolean isInclPpn, int sts_action) {
        //sts_action
        //1 = tambah harga
        //2 = kurang harga
        //3 = bayar tanpa hitung ulang

        discvalue = 0;
        disc = 0;
        this.disc2 = 0;
        this.disc3 = 0;
        this.disc4 = 0;
        // With ppnValue 10, action 1 turns 100000 into 100000 * 1.1 = 110000, and action 2 turns
        // 110000 back into 100000.
        if (sts_action == 1) {
            if (brg_inc_ppn) {
                harga = harga * ((ppnValue + 100) / 100);
            } else if (isInclPpn && !brg_inc_ppn && ppnType == 0 && !FungsiCek.cekMobile_Pos_as_SO_Only()) {
                showLog("HargaSblm", harga + "");
                harga = harga * ((ppnValue + 100) / 100);//tambah ppn
                showLog("HargaStlh", harga + "");
            }
        } else if (sts_action == 2) {
            if (brg_inc_ppn || isInclPpn && !brg_inc_ppn && ppnType == 0 && !FungsiCek.cekMobile_Pos_as_SO_Only()) {
                harga = harga / ((ppnValue + 100) / 100);//kurang ppn
            }
        }

        // hargaAsli is taken after the PPN step, so it already includes or excludes tax according
        // to sts_action.
        hargaAsli = harga;
        hargaDisc = harga;

        double disc1_temp = 0, disc2_temp = 0, disc3_temp = 0, discvaluetemp = 0;
        if (disc1 != 0) {
            disc = disc1;
            disc1_temp = disc1 * (harga) / 100;
        }
        if (disc2 != 0) {
            this.disc2 = disc2;
            disc2_temp = (harga - disc1_temp) * (disc2) / 100;
        }
        if (disc3 != 0) {
            this.disc3 = disc3;
            disc3_temp = (harga - disc1_temp - disc2_temp) * disc3 / 100;
        }

        if (discvaluepost != 0) {
            this.discvalue = discvaluepost;
        }
        // disc4 is applied last among the percentages, on the price left after disc1 to disc3.
        if (disc4 != 0) {
            this.disc4 = disc4;
            discvaluetemp = (harga - disc1_temp - disc2_temp - disc3_temp) * disc4 / 100;
        }

        // The fixed amount gets the same PPN step as the price so both are on the same tax basis
        // before they are combined.
        if (sts_action == 1) {
            if (brg_inc_ppn || isInclPpn && !brg_inc_ppn && ppnType == 0 && !FungsiCek.cekMobile_Pos_as_SO_Only()) {
                discvaluepost = (ppnValue + 100) / 100 * discvaluepost;//tambah ppn
            }
        } else if (sts_action == 2) {
            if (brg_inc_ppn || isInclPpn && !brg_inc_ppn && ppnType == 0 && !FungsiCek.cekMobile_Pos_as_SO_Only()) {
                discvaluepost = discvaluepost / ((ppnValue + 100) / 100);//kurang ppn
            }
        }
        // discvalue ends up holding the adjusted fixed amount, replacing the raw value stored just
        // above.
        this.discvalue = discvaluepost;

        subdisc = disc1_temp + disc2_temp + disc3_temp + discvaluetemp + discvaluepost;
        hargaDisc = hargaDisc - subdisc;
    }

    /**
     * These getters return what the last hitungDiskon call on this object left; read them before
     * the next calculation on the same instance.
     */
    public double getSubDisc() {
        return subdisc;
    }

    public double getHargaAsli() {
        return hargaAsli;
    }

    public double getHargaDisc() {
        return hargaDisc;
    }

    public double getDisc() {
        return disc;
    }

    public double getDisc2() {
        return disc2;
    }

    public double getDisc3() {
        return disc3;
    }

    public double getDisc4() {
        return disc4;
    }

    public double getDiscValue() {
        return discvalue;
    }


    /**
     * Loads price, PPN flag and points for a menu code of the given jenis in the current branch,
     * the last row winning if several match, strips PPN from an inclusive price, then hands over
     * to cariPriceByQty with the row's PPN flag as ppnType.
     */
    public void cariPriceByQtyResto(String kodemenu, double qty, double qty2, boolean brg_inc_ppn, double ppnValue, boolean isPpnNon, double qtyLama, double qtyLama2, int jenis, SQLiteDatabase db, int sts_proses) {
        Cursor c = db.rawQuery("select harga,brgppn,point from kategori where kodemenu=? and jenis =" + jenis + " and cabang=?",
                new String[]{String.valueOf(kodemenu), String.valueOf(Login_Activity.kodeKat)});
        double harga = 0, point = 0;
        int brgppn = 0;
        while (c.moveToNext()) {
            harga = c.getDouble(0);
            brgppn = c.getInt(1);
            point = c.getDouble(2);
        }
        if (brg_inc_ppn) {
            harga = harga / ((ppnValue + 100) / 100);
        }
        c.close();

        cariPriceByQty(kodemenu, qty, qty2, brg_inc_ppn, ppnValue, brgppn, isPpnNon, qtyLama, qtyLama2, harga, jenis, point, sts_proses);
    }

    /**
     * @param kodeBrg
     * @param qtyAwal
     * @param harga
     * @param brg_inc_ppn
     * @param ppnValue
     * @param isBrg_ppn
     * @param qtyBaruAwal :dipake untuk dicek lagi dengan qtyLama, dan jml_grosir.
     *                    Karena qty udah diupdate di database
     * @param qtyLamaAwal :dipake untuk dicek lagi dengan qtyBaru, dan jml_grosir.
     *                    Karena qty udah diupdate di database
     */

    public void cariPriceByQty(String kodeBrg, double qtyAwal, double qtyBaruAwal, boolean brg_inc_ppn, double ppnValue, int ppnType, boolean isBrg_ppn, final double qtyLamaAwal, double qtyLamaBaruAwal, double harga, int jenis, double point, int sts_proses) {
        // sts_proses 0= tambah ; 1= kurang
        double qty = qtyAwal;
        // Resets the tier outputs, then for jenis 1 scans Setting_variabel_OC.item_pricebyQty for
        // the first entry with this item code that qualifies: when adding (sts_proses 0) any entry
        // with the code qualifies, when reducing (1) the current or new quantity must reach the
        // entry's qty. On a hit, the tier price and fixed discount are multiplied by qtyBaruAwal
        // and, for inclusive pricing, divided back to the amount before PPN.
        ada_grosir = false;
        harga_grosir = 0;
        discvaluepost_grosir = 0;
        disc3_grosir = 0;
        point_grosir = 0;
        jml_grosir = 0;
        /////cari price by qty//////
        if (jenis == 1) {
            if (Setting_variabel_OC.item_pricebyQty.size() > 0) {
                boolean ketemu = false;
                for (int c = 0; c < Setting_variabel_OC.item_pricebyQty.size(); c++) {

                    Log.e("pricebyqty banding " + sts_proses, kodeBrg + ";" + Setting_variabel_OC.item_pricebyQty.get(c).getBrg() + "|" + qty
                            + ";" + Setting_variabel_OC.item_pricebyQty.get(c).getQty());
                    Log.e("pricebyqty banding jmlama" + sts_proses, kodeBrg + ";" + Setting_variabel_OC.item_pricebyQty.get(c).getBrg() + "|" + qtyLamaAwal
                            + ";" + Setting_variabel_OC.item_pricebyQty.get(c).getQty());
                    if (sts_proses == 1 && kodeBrg.equals(Setting_variabel_OC.item_pricebyQty.get(c).getBrg()) && (qty >= Double.parseDouble(Setting_variabel_OC.item_pricebyQty.get(c).getQty()) || qtyBaruAwal >= Double.parseDouble(Setting_variabel_OC.item_pricebyQty.get(c).getQty()))) {
                        ketemu = true;
                    } else if (sts_proses == 0 && kodeBrg.equals(Setting_variabel_OC.item_pricebyQty.get(c).getBrg())) {
                        ketemu = true;
                    } else if (sts_proses == 1 && kodeBrg.equals(Setting_variabel_OC.item_pricebyQty.get(c).getBrg()) && (qtyLamaAwal >= Double.parseDouble(Setting_variabel_OC.item_pricebyQty.get(c).getQty()) || qtyLamaBaruAwal >= Double.parseDouble(Setting_variabel_OC.item_pricebyQty.get(c).getQty()))) {
                        // A reduce where only the old quantities reached the tier marks the item
                        // as leaving the tier price, which the branch after the loop handles by
                        // recalculating normal discounts.
                        bekas_grosir = true;
                    }

                    if (ketemu) {
                        Log.e("pricebyqty banding masuk" + sts_proses, kodeBrg + ";" + Setting_variabel_OC.item_pricebyQty.get(c).getBrg() + "|" + qty
                                + ";" + Setting_variabel_OC.item_pricebyQty.get(c).getQty());
                        jml_grosir = Double.parseDouble(Setting_variabel_OC.item_pricebyQty.get(c).getQty());
                        // Example: unit price 9000 and qtyBaruAwal 12 give harga_grosir 108000;
                        // with inclusive pricing at 10% that becomes 108000 / 1.1, about 98181.82.
                        harga_grosir = Double.parseDouble(Setting_variabel_OC.item_pricebyQty.get(c).getHrgsatuan()) * qtyBaruAwal;
                        disc3_grosir = Double.parseDouble(Setting_variabel_OC.item_pricebyQty.get(c).getDisc3());
                        discvaluepost_grosir = Double.parseDouble(Setting_variabel_OC.item_pricebyQty.get(c).getDiscValuePost()) * qtyBaruAwal;
                        point_grosir = Double.parseDouble(Setting_variabel_OC.item_pricebyQty.get(c).getPoint());
                        if (brg_inc_ppn) {
                            double pembagiPpn = (ppnValue + 100) / 100;
                            harga_grosir = harga_grosir / pembagiPpn;
                            discvaluepost_grosir = discvaluepost_grosir / pembagiPpn;

                        }
                        ada_grosir = true;
                        break;
                    }

                }
            }
        }

        // On a tier hit the fragment writes the tier values; after leaving a tier it reruns
        // cariDiskon with action 2 and jenis 1 and writes the regular price with those discounts;
        // otherwise it is a single space.
        getUpdate_query_grosir = "";
        if (ada_grosir) {
            getUpdate_query_grosir = " , harga = " + harga_grosir + " , discvaluepost = " + discvaluepost_grosir + " , disc3 = " + disc3_grosir + " , point = " + point_grosir;
        } else {
            if (bekas_grosir) {
                cariDiskon(kodeBrg, harga, Login_Activity.itemdiskon, brg_inc_ppn, ppnValue, ppnType, isBrg_ppn, 2, 1);
                getUpdate_query_grosir = " , harga = " + harga + " , discvaluepost = " + this.discvalue + " , disc3 = " + this.disc3 + " , point = " + point;
            } else {
                getUpdate_query_grosir = " ";
            }
        }
    }

    /**
     * These getters report the state left by the last cariPriceByQty call on this object.
     */
    public String getUpdate_query_grosir() {
        return getUpdate_query_grosir;
    }

    public boolean getAda_grosir() {
        return ada_grosir;
    }

    public boolean getBekas_grosir() {
        return bekas_grosir;
    }

    public double getJml_grosir() {
        return jml_grosir;
    }

    public double getHarga_grosir() {
        return harga_grosir;
    }

    public double getDiscvaluepost_grosir() {
        return discvaluepost_grosir;
    }

    public double getDisc3_grosir() {
        return disc3_grosir;
    }

    public double getPoint_grosir() {
        return point_grosir;
    }

    /**
     * Restores a button's selected look for the modifier at position oc. View tags in these
     * modifier methods have the form label<PISAH>count<PISAH>position, and this writes the stored
     * count back into the tag. The count badge shows only for a positive count on items whose type
     * is not "Keterangan"; nothing happens when listModifier, the text of chosen modifiers, is
     * empty.
     */
    void setBackgroundModifier(String listModifier, final ArrayList<ModifierItems> modifier, final int oc, final ArrayList<ModifierItems> listModifierPilih, RelativeLayout rl, LinearLayout ll, RelativeLayout rl_selected, TextView banyak) {
        if (!listModifier.equals("")) {
            for (int i = 0; i < listModifierPilih.size(); i++) {
                if (listModifierPilih.get(i).getPos() == oc) {
                    ll.setTag(modifier.get(oc).getKeterangan() + "<PISAH>" + (int) (listModifierPilih.get(i).getJumlah()) + "<PISAH>" + oc);
                    rl.setBackgroundResource(R.drawable.corner_relativelayout_pilihmeja_inuse_lengkung_border);
                    if (listModifierPilih.get(i).getJumlah() > 0 && !modifier.get(oc).getJenis().equals("Keterangan")) {
                        rl_selected.setVisibility(View.VISIBLE);
                        banyak.setText(String.valueOf((int) listModifierPilih.get(i).getJumlah()));
                    }
                    break;
                }
            }
        }
    }

    /**
     * Gives chosen modifiers whose position lies outside the current list, such as typed notes,
     * new positions after the last item and appends a "Keterangan" item for each so they get
     * buttons. Example: with 5 items, chosen entries at positions 7 and 9 become 5 and 6. Both
     * lists are changed in place.
     */
    void setModifierSisa(String listModifier, ArrayList<ModifierItems> modifierItem, ArrayList<ModifierItems> listModifierPilih) {
        if (!listModifier.equals("")) {
            ArrayList<ModifierItems> ketanganPesanan = new ArrayList<>();
            boolean stop;
            //cek jml index dr pilihmodifieritem
            int jml_posArray = modifierItem.size();
            int[] arrPos = new int[jml_posArray];
            for (int i = 0; i < jml_posArray; i++) {
                arrPos[i] = 0;
            }
            int startPosKet = modifierItem.size();
            for (int i = 0; i < listModifierPilih.size(); i++) {
                stop = false;
                //looping , mencari dari item1 sampai item ...n
                for (int j = 0; j < modifierItem.size(); j++) {
                    Log.e("banding", listModifierPilih.get(i).getPos() + ":" + j + ";" + modifierItem.get(j).getJenis());
                    if (listModifierPilih.get(i).getPos() == j) {
                        Log.e("banding masuk", listModifierPilih.get(i).getPos() + ":" + j + ";" + modifierItem.get(j).getJenis());
                        stop = true;
                        break;
                    }
                }
                if (!stop) {
                    listModifierPilih.get(i).setPos(startPosKet);
                    startPosKet++;
                    Log.e("add modifier", listModifierPilih.get(i).getKeterangan());
                    ketanganPesanan.add(new ModifierItems(listModifierPilih.get(i).getKeterangan(), "", "", "Keterangan", 0.0, "", ""));
                }
            }
            modifierItem.addAll(ketanganPesanan);
        }
    }

    /**
     * Toggles a modifier button; the count in the tag decides the direction, non-zero removes the
     * entry and "0" adds it with count 1. The text field holds chosen modifiers separated by
     * commas in the same order as listPilihModifier, and removal relies on that by using one index
     * for both.
     */
    public void setKlik(final View view, EditText edittex_modifier, final ArrayList<ModifierItems> listPilihModifier, final ArrayList<ModifierItems> modifieritem, final int oc, RelativeLayout rl, LinearLayout ll, RelativeLayout rl_selected, TextView banyak) {
        boolean isketangan = false;
        String[] pisahtag = view.getTag().toString().split("<PISAH>");
        Log.e("tag",view.getTag().toString());
        // Stock items are written with a leading "1 " quantity, while notes of type "Keterangan"
        // are written bare.
        String tambahan = "1 ";
        if (modifieritem.get(Integer.parseInt(pisahtag[2])).getJenis().equals("Keterangan")) {
            isketangan = true;
            tambahan = "";
        }

        if (!pisahtag[1].equals("0")) {
            //hilang
            String split[] = edittex_modifier.getText().toString().split(",");
            // Searching from the end removes the latest matching entry when a label appears more
            // than once.
            for (int j = split.length - 1; j >= 0; j--) {
                if (split[j].contains(pisahtag[0]) && listPilihModifier.get(j).getPos() == Integer.parseInt(pisahtag[2])) {
                    split[j] = "";
                    listPilihModifier.remove(j);
                    break;
                }
            }
            // The field is rebuilt from the remaining segments so no empty segment or stray comma
            // is left behind.
            edittex_modifier.setText("");
            for (int j = 0; j < split.length; j++) {
                if (!split[j].equals("")) {
                    if (edittex_modifier.getText().toString().trim().equals("")) {
                        edittex_modifier.setText(split[j]);
                    } else {
                        edittex_modifier.setText(edittex_modifier.getText().toString() + "," + split[j]);
                    }
                }
            }

            rl_selected.setVisibility(View.GONE);
            banyak.setText("0");

            rl.setBackgroundResource(R.drawable.corner_relativelayout_pilihmeja_available_lengkung_border);
            view.setTag(pisahtag[0] + "<PISAH>0<PISAH>" + pisahtag[2]);
        } else {
            Log.e("pisahtag[0]", pisahtag[0]);
            listPilihModifier.add(new ModifierItems(pisahtag[0], Integer.parseInt(pisahtag[2]), 1.0));

            if (edittex_modifier.getText().toString().trim().equals("")) {
                edittex_modifier.setText(tambahan + "" + pisahtag[0]);
            } else {
                edittex_modifier.setText(edittex_modifier.getText().toString() + "," + tambahan + "" + pisahtag[0]);
            }
            rl.setBackgroundResource(R.drawable.corner_relativelayout_pilihmeja_inuse_lengkung_border);
            view.setTag(pisahtag[0] + "<PISAH>1<PISAH>" + pisahtag[2]);
            // A newly added stock item opens the quantity dialog at once so the count can be
            // changed from 1.
            if (!isketangan) {
                rl_selected.setVisibility(View.VISIBLE);
                banyak.setText("1");
                onLongClickModifier(view, edittex_modifier, listPilihModifier, modifieritem, oc, rl, ll, rl_selected, banyak);
            }
        }
    }

    /**
     * Rebuilds the modifier table with two buttons per row. Unless opened from "buku", chosen
     * entries outside the list are first turned into note buttons by setModifierSisa. Items before
     * the first "Keterangan" and the notes from there on never share a row, and a divider marks
     * the first row of notes.
     */
    public void setModifier(ArrayList<ModifierItems> modifier, final LayoutInflater inflater, TableLayout tablemodifier, final EditText edittex_topping, final ArrayList<ModifierItems> listModifierPilih, String from, boolean brgPpn, double ppnValue, boolean isInclPpn) {
        tablemodifier.removeAllViews();
        if (!from.equals("buku")) {
            setModifierSisa(edittex_topping.getText().toString(), modifier, listModifierPilih);
        }
        if (modifier.size() > 0) {
            int klik = 0, ket = 0;

            for (int i = 0; i < modifier.size(); i++) {
                View modif = inflater.inflate(R.layout.frag_list_modifier_guestmenu_pos, null);
                final RelativeLayout rl1 = (RelativeLayout) modif.findViewById(R.id.rl_btn1);
                final LinearLayout ll1 = (LinearLayout) modif.findViewById(R.id.ll_bt1);
                final LinearLayout batas = (LinearLayout) modif.findViewById(R.id.ll_pembatas);
                final TextView tx1 = (TextView) modif.findViewById(R.id.txt_kata1);
                final RelativeLayout rl1_selected = (RelativeLayout) modif.findViewById(R.id.rl_jmlModifier1);
                final TextView tx1_selected = (TextView) modif.findViewById(R.id.tx_jmlModifier1);

                //bikin garis
                try {
                    // klik marks that the boundary has been handled. ket 1 means this row starts
                    // with the first note and gets the divider now; ket 2 means the next item is
                    // the first note, so this row keeps one button and the next row shows the
                    // divider.
                    if (klik == 0) {
                        if (modifier.get(i).getJenis().equals("Keterangan")) {
                            batas.setVisibility(View.VISIBLE);
                            klik = 1;
                            ket = 1;
                        } else {
                            if (modifier.get(i + 1).getJenis().equals("Keterangan")) {
                                klik = 1;
                                ket = 2;
                            }
                        }
                    } else {
                        if (ket == 2) {
                            batas.setVisibility(View.VISIBLE);
                        }
                        ket = 0;
                    }
                } catch (Exception y) {
                    // Reading past the last item ends the boundary search for this row.
                    ket = 0;
                }

                setTombolModifier(modifier, i, listModifierPilih, rl1, ll1, tx1, rl1_selected, tx1_selected, edittex_topping, brgPpn, ppnValue, isInclPpn);

                final RelativeLayout rl2 = (RelativeLayout) modif.findViewById(R.id.rl_btn2);
                final LinearLayout ll2 = (LinearLayout) modif.findViewById(R.id.ll_bt2);
                final TextView tx2 = (TextView) modif.findViewById(R.id.txt_kata2);
                final RelativeLayout rl2_selected = (RelativeLayout) modif.findViewById(R.id.rl_jmlModifier2);
                final TextView tx2_selected = (TextView) modif.findViewById(R.id.tx_jmlModifier2);
                // The second button takes the next item and the loop index skips over it; with ket
                // 2 it stays hidden instead.
                if (i + 1 < modifier.size() && ket < 2) {
                    setTombolModifier(modifier, i + 1, listModifierPilih, rl2, ll2, tx2, rl2_selected, tx2_selected, edittex_topping, brgPpn, ppnValue, isInclPpn);
                    i += 1;
                } else {
                    ll2.setVisibility(View.GONE);
                }
                tablemodifier.addView(modif);
            }
        }
    }

    /**
     * Opens a quantity dialog for a selected stock modifier; unselected buttons and notes are
     * ignored. The field is never left empty, minus stops at 1, and OK stores the new count in the
     * first list entry with the same label, rewrites that segment of the text as "count label" and
     * refreshes the badge.
     */
    public void onLongClickModifier(View view, EditText edittex_topping, ArrayList<ModifierItems> listPilihModifier, ArrayList<ModifierItems> modifieritem, int oc, RelativeLayout rl, LinearLayout ll, RelativeLayout rl_selected, TextView banyak) {
        final LayoutInflater inflater;

        String[] pisahtag = view.getTag().toString().split("<PISAH>");
        if (!pisahtag[1].equals("0") && !modifieritem.get(Integer.parseInt(pisahtag[2])).getJenis().equals("Keterangan")) {
            inflater = LayoutInflater.from(ctx);
            final View dialogView = inflater.inflate(R.layout.dialog_edit_topping, null);
            final AlertDialog.Builder alBuilder = new AlertDialog.Builder(ctx);
            final AlertDialog dialog = alBuilder.create();

            final TextView txt_topping = (TextView) dialogView.findViewById(R.id.txt_topping);
            final EditText edt_jumlah = (EditText) dialogView.findViewById(R.id.edt_jumlah);
            final Button btn_minus = (Button) dialogView.findViewById(R.id.btn_minus);
            final Button btn_plus = (Button) dialogView.findViewById(R.id.btn_plus);
            final Button btn_ok = (Button) dialogView.findViewById(R.id.btn_ok);

            txt_topping.setText(pisahtag[0]);
            edt_jumlah.setText(pisahtag[1]);

            edt_jumlah.requestFocus();
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

            edt_jumlah.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // An emptied field is refilled with 1 and selected, so typing replaces the
                    // digit and the button handlers always have a number to parse.
                    if (edt_jumlah.getText().toString().isEmpty()) {
                        edt_jumlah.setText("1");
                        edt_jumlah.selectAll();
                    }
                }
            });

            btn_minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int hasil = Integer.parseInt(edt_jumlah.getText().toString());
                    if (hasil > 1) {
                        int temp = hasil - 1;
                        edt_jumlah.setText("" + temp);
                    }
                }
            });
            btn_plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int hasil = Integer.parseInt(edt_jumlah.getText().toString());
                    hasil = hasil + 1;
                    edt_jumlah.setText("" + hasil);
                }
            });

            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < listPilihModifier.size(); i++) {
                        if (listPilihModifier.get(i).getKeterangan().equals(pisahtag[0])) {
                            listPilihModifier.get(i).setJumlah(Double.parseDouble(edt_jumlah.getText().toString()));

                            String[] split = edittex_topping.getText().toString().split(",");
                            edittex_topping.setText("");
                            for (int j = 0; j < split.length; j++) {
                                // Segments and list entries are matched by index, as in setKlik,
                                // plus the label and position.
                                if (split[j].contains(pisahtag[0]) && listPilihModifier.get(j).getPos() == Integer.parseInt(pisahtag[2])) {
                                    split[j] = edt_jumlah.getText().toString() + " " + pisahtag[0];
                                }
                                if (edittex_topping.getText().toString().equals("")) {
                                    edittex_topping.setText(split[j]);
                                } else {
                                    edittex_topping.setText(edittex_topping.getText().toString() + "," + split[j]);
                                }
                            }
                            setBackgroundModifier(edittex_topping.getText().toString(), modifieritem, oc, listPilihModifier, rl, ll, rl_selected, banyak);
                            break;
                        }
                    }
                    dialog.dismiss();
                }
            });

            dialog.setCancelable(true);
            dialog.setView(dialogView);
            dialog.show();
        }
    }

    /**
     * Labels a modifier button and wires its click and long click. For "Stok" and "NonStok" items
     * the label shows the discounted price: PPN is removed (action 2) while discounts apply, item
     * discounts through cariDiskon for stock and only customer disc1 for non-stock, then PPN is
     * added back (action 1). Example when the PPN conditions hold at 10% with a 10% discount:
     * 11000 becomes 10000, then 9000, then 9900.
     */
    void setTombolModifier(final ArrayList<ModifierItems> modifier, final int index, final ArrayList<ModifierItems> listPilihModifier, final RelativeLayout rl, final LinearLayout ll, final TextView txt, final RelativeLayout rl_selected, final TextView txt_selected, final EditText edittex_modifier, final boolean brgPpn, final double ppnValue, final boolean isInclPpn) {
        if (modifier.get(index).getJenis().equals("NonStok") || modifier.get(index).getJenis().equals("Stok")) {
            // A fresh instance keeps these label calculations out of this object's result fields.
            FungsiUmum f = new FungsiUmum(ctx);
            if (modifier.get(index).getJenis().equals("Stok")) {
                f.cariDiskon(modifier.get(index).getKode(), modifier.get(index).getHarga(), Login_Activity.itemdiskon, brgPpn, ppnValue, modifier.get(index).getBrgPPN(), isInclPpn, 2, 1);
            } else {
                f.cariDiskonPerPelanggan(false);
                f.hitungDiskon(modifier.get(index).getHarga(), f.getDisc(), 0, 0, 0, 0, brgPpn, ppnValue, modifier.get(index).getBrgPPN(), isInclPpn, 2);
            }
            f.hitungDiskon(f.getHargaDisc(), 0, 0, 0, 0, 0, brgPpn, ppnValue, modifier.get(index).getBrgPPN(), isInclPpn, 1);
            double getSubtotal = f.getHargaDisc();
            Log.e("harga_mod", "" + getSubtotal);
            txt.setText(modifier.get(index).getKeterangan() + " " + NumberFormat.getNumberInstance(Locale.US).format(getSubtotal));
        } else {
            txt.setText(modifier.get(index).getKeterangan());
        }
        // Every button starts with count 0 in its tag; setBackgroundModifier then restores the
        // count of an item already chosen.
        ll.setTag(modifier.get(index).getKeterangan() + "<PISAH>0<PISAH>" + index);

        setBackgroundModifier(edittex_modifier.getText().toString(), modifier, index, listPilihModifier, rl, ll, rl_selected, txt_selected);

        ll.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onLongClickModifier(v, edittex_modifier, listPilihModifier, modifier, index, rl, ll, rl_selected, txt_selected);
                return true;
            }
        });

        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setKlik(v, edittex_modifier, listPilihModifier, modifier, index, rl, ll, rl_selected, txt_selected);
            }
        });
    }

    /**
     * Chooses the activity for entering the POS and leaves it in intent. Retail or SO-only mode
     * wins first through getIntentPilihMenuPOS. Otherwise fast-food mode goes straight to a
     * take-away POS, and table mode opens the table picker when tables are outstanding, the
     * business is car wash or sales TA is set, unless offline, where it also uses take-away. Any
     * exception is logged and stops the remaining steps.
     */
    public void cekPOS(boolean modeCheckAdaOutstandingMeja) {
        pesan = "";
        DatabaseHelper db = new DatabaseHelper(ctx);
        SQLiteDatabase dbase = db.getWritableDatabase();
        try {
            Login_Activity.jenisapp = "POS";
            intent = getIntentPilihMenuPOS(db, dbase, ctx);
            if (intent == null) {
                if (Setting_variabel_OC.fastfood) {
                    intent = intentActivityPOS(ctx, Setting_variabel_OC.namaCustFastFood, "Take Away", "T000001", "", Setting_variabel_OC.custFastFood, Setting_variabel_OC.salesFastFood,
                            false, "1", "1", Setting_variabel_OC.namaSalesFastFood, "", "", "", false, "", "", "", "");
                } else {
                    boolean masihAdaMejaProp = false;

                    if (modeCheckAdaOutstandingMeja) {
                        FungsiGetQuery f = new FungsiGetQuery(ctx);
                        masihAdaMejaProp = f.cekAdaOutstandingDanMeja();
                    }

                    // The car-wash and sales-TA checks force the table picker even when the
                    // outstanding check was skipped or found nothing.
                    masihAdaMejaProp = masihAdaMejaProp || (Setting_variabel_OC.jenisUsaha.equals(Setting_variabel_OC.jenisUsahaCarWash) || FungsiCek.isSetSalesTA());

                    if (masihAdaMejaProp && !Setting_variabel_OC.OFFLINE_MODE) {
                        intent = new Intent(ctx, PilihMejaGuestMenu.class);
                        intent.putExtra("JenisApp", "POS");
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    } else {
                        intent = intentActivityPOS(ctx, Setting_variabel_OC.namaCustFastFood, "Take Away", "T000001", "", Setting_variabel_OC.custFastFood, Setting_variabel_OC.salesFastFood,
                                false, "1", "1", Setting_variabel_OC.namaSalesFastFood, "", "", "", false, "", "", "", "");
                    }
                }

                // When the branch has menu rows of jenis 1, the local order table is cleared so
                // the new session starts empty.
                Cursor c = dbase.rawQuery("SELECT KodeMenu FROM kategori where Cabang=? and jenis=1",
                        new String[]{String.valueOf(Login_Activity.kodeKat)});
                boolean ada = c.moveToNext();
                c.close();
                if (ada) {
                    db.clearPesanan(dbase);
                    Log.i("db", "exist then clear");
                } else {
                    Log.i("db", "create");
                }
            }
        } catch (Exception e) {
            Log.i("db", "fail then create");
        }

    }

    public Intent getIntent() {
        return intent;
    }

    public String getPesan() {
        return pesan;
    }

    /**
     * Takes the item number of the first new ("BARU") row of the given jenis and derives the
     * item-number block from it; without such a row the block starts at 0.
     */
    public void getNoItemDariArrayGuestmenu(ArrayList<ScrollPesananItem> listGuestMenu, int jenisPaketRacikan) {
        String angka = "";
        for (int i = 0; i < listGuestMenu.size(); i++) {
            if (listGuestMenu.get(i).getJenis() == jenisPaketRacikan && listGuestMenu.get(i).getStatus().equals("BARU")) {
                angka = String.valueOf(listGuestMenu.get(i).getnoitem());
                break;
            }
        }

        getNoItemAwal_NoItemAkhir(angka);
    }

    /**
     * Maps an item number to its block of 1000. Example: "2345" gives 2345 / 1000 = 2, so Cycle
     * "2", awal 2000 and akhir 3000; any value below 1000, including an empty string, gives 0 to
     * 1000 with Cycle "0". Non-numeric text throws NumberFormatException to the caller.
     */
    public void getNoItemAwal_NoItemAkhir(String angka) {
        if (angka.equals("")) {
            angka = "0";
        }

        if (Integer.parseInt(angka) < 1000) {
            noitem_stok_akhir = 1000;
            noitem_stok_awal = 0;
            Cycle = "0";
        } else {
            if (Integer.parseInt(angka) > 0) {
                noitem_stok_akhir = Integer.parseInt(angka) / 1000;
                if (noitem_stok_akhir > 0) {
                    Cycle = "" + noitem_stok_akhir;
                    noitem_stok_akhir = (noitem_stok_akhir * 1000) + 1000;
                    noitem_stok_awal = noitem_stok_akhir - 1000;
                } else {
                    noitem_stok_akhir = 1000;
                    noitem_stok_awal = 0;
                }
            }
        }
    }

    public int getNoItemAwal() {
        return noitem_stok_awal;
    }

    public int getNoItemAkhir() {
        return noitem_stok_akhir;
    }

    /**
     * Replaces the local pesanan table with the given rows for table KodeMeja. Single quotes are
     * doubled in the menu name, note and package name; other values are inserted as given, with
     * parentstok, parentnoitem and JmlPaket unquoted. A failure stops at that row and is only
     * logged, keeping the rows inserted before it.
     */
    public void insertPesanan(SQLiteDatabase db, DatabaseHelper dbHelp, ArrayList<ScrollPesananItem> items, String KodeMeja) {
        try {
            dbHelp.clearPesanan(db);
            Log.e("items_baru size", "" + items.size());
            for (int i = 0; i < items.size(); i++) {
                db.execSQL("insert into pesanan (nama,Jumlah,Keterangan,noitem,kodemenu,jenis,kodemeja,parentstok,parentnoitem,kodePaket,namaPaket,JmlPaket,VoucherBarang) values  ('"
                        + items.get(i).getMenu().replaceAll("'", "''") + "','" + items.get(i).getJumlah() + "','" + items.get(i).getKeterangan().replaceAll("'", "''") +
                        "','" + items.get(i).getnoitem() + "','" + items.get(i).getKode() + "','" + items.get(i).getJenis() + "','" + KodeMeja + "'," + items.get(i).getParentStok() +
                        "," + items.get(i).getParentNoItem() + ",'" + items.get(i).getKodePaket() + "','" + items.get(i).getNamaPaket().replaceAll("'", "''") + "'," + items.get(i).getJumlah_Paket() + ", ''" + ")");
                Log.e("query insert lokal", "insert into pesanan (nama,Jumlah,Keterangan,noitem,kodemenu,jenis,kodemeja,parentstok,parentnoitem,kodePaket,namaPaket,JmlPaket,VoucherBarang) values  ('"
                        + items.get(i).getMenu().replaceAll("'", "''") + "','" + items.get(i).getJumlah() + "','" + items.get(i).getKeterangan().replaceAll("'", "''") +
                        "','" + items.get(i).getnoitem() + "','" + items.get(i).getKode() + "','" + items.get(i).getJenis() + "','" + KodeMeja + "'," + items.get(i).getParentStok() +
                        "," + items.get(i).getParentNoItem() + ",'" + items.get(i).getKodePaket() + "','" + items.get(i).getNamaPaket().replaceAll("'", "''") + "'," + items.get(i).getJumlah_Paket() + ", ''" + ")");
            }
        } catch (Exception r) {
            Log.e("error", r.getMessage());
        }
    }

    /**
     * Sets the success flag on every entry whose IP matches, in place, and returns the same list.
     */
    public ArrayList<ItemIPPrint> setFalseTrueIppprinter_cek(String ipPrinter, boolean status, ArrayList<ItemIPPrint> listIP) {
        for (int i = 0; i < listIP.size(); i++) {
            if (ipPrinter.equals(listIP.get(i).getIPPrint())) {
                listIP.get(i).setSukses(status);
            }
        }
        return listIP;
    }

    /**
     * Overwrites the named file, with no extension added, in the app folder: app-specific external
     * files on API 30 and above, shared external storage before. The folder must already exist;
     * errors are only logged.
     */
    public static void createFileTanpaEkstensi(String nama_file, String isi) {
        try {
            File myDir;

            if(Build.VERSION.SDK_INT>=30){
                myDir = new File(contextstatic.getExternalFilesDir (null) , "OmegaBizCloud/"+nama_file);
            }else{
                File sdCard = Environment.getExternalStorageDirectory();
                myDir = new File(sdCard + "/OmegaBizCloud/" + nama_file);
            }


            if (!myDir.exists()) {
                myDir.createNewFile();
            } else {
                //baca dulu
                BufferedReader br = new BufferedReader(new FileReader(myDir));
                String line;
                while ((line = br.readLine()) != null) {
                }
                br.close();

            }

            FileOutputStream fOut = new FileOutputStream(myDir);
            OutputStreamWriter myOutWriter =
                    new OutputStreamWriter(fOut);
            myOutWriter.append(isi);

            myOutWriter.close();

            fOut.close();
        } catch (Exception e) {
            Log.e("error", e.getMessage());
        }
    }

    /**
     * Same overwrite behaviour as createFileTanpaEkstensi with ".txt" added to the name.
     */
    public static void createFile(String nama_file, String isi) {
        try {

            File myDir;

            if(Build.VERSION.SDK_INT>=30){
                myDir = new File(contextstatic.getExternalFilesDir (null) , "OmegaBizCloud/"+nama_file+".txt");
            }else{
                File sdCard = Environment.getExternalStorageDirectory();
                myDir = new File(sdCard + "/OmegaBizCloud/" + nama_file + ".txt");
            }

            if (!myDir.exists()) {
                myDir.createNewFile();
            } else {
                //baca dulu
                BufferedReader br = new BufferedReader(new FileReader(myDir));
                String line;
                while ((line = br.readLine()) != null) {
                }
                br.close();

            }

            FileOutputStream fOut = new FileOutputStream(myDir);
            OutputStreamWriter myOutWriter =
                    new OutputStreamWriter(fOut);
            myOutWriter.append(isi);

            myOutWriter.close();

            fOut.close();
        } catch (Exception e) {
            Log.e("error", e.getMessage());
        }
    }

    /**
     * Appends the stack trace and message of e to GlobalErrorLOG.txt under a header with the given
     * label and the device date and time.
     */
    public static void CetakErrorLog(Exception e, String KeteranganError) {
        StringWriter errors = new StringWriter();
        e.printStackTrace(new PrintWriter(errors));
        String isi_errors= errors.toString();
        String newLine = "\r\n";
        String tampilkanError = "************ CAUSE OF ERROR ************\n\n"+isi_errors+newLine+e.getMessage()+newLine;

        FungsiUmum.createFileAppend("GlobalErrorLOG", "\n=====ERROR "+KeteranganError+" "+ getDateTglDeviceString() + " " + getCurrentTime() + "======\n"+tampilkanError);
    }

    /**
     * Appends by reading the whole file and writing it back followed by isi. A blank line
     * separates old content from the new entry: each old line is rewritten with "\n" and one more
     * "\n" is added when the file was not empty. Example: a file holding "A" becomes "A\n\nB"
     * after appending "B".
     */
    public static void createFileAppend(String nama_file, String isi) {
        try {
            File myDir;
            if(Build.VERSION.SDK_INT>=30){
                myDir = new File(contextstatic.getExternalFilesDir (null) , "OmegaBizCloud/"+nama_file+".txt");
            }else {
                File sdCard = Environment.getExternalStorageDirectory();
                myDir = new File(sdCard + "/OmegaBizCloud/" + nama_file + ".txt");
            }

            StringBuilder text = new StringBuilder();
            if (myDir.exists()) {
                BufferedReader br = new BufferedReader(new FileReader(myDir));
                String line;
                while ((line = br.readLine()) != null) {
                    text.append(line);
                    text.append('\n');
                }
                br.close();
            } else {
                myDir.createNewFile();
            }
            String file_final = text.toString();
            if (!file_final.equals("")) {
                file_final = file_final + "\n";
            }
            FileOutputStream fOut = new FileOutputStream(myDir);
            OutputStreamWriter myOutWriter =
                    new OutputStreamWriter(fOut);
            myOutWriter.append(file_final + isi);

            myOutWriter.close();

            fOut.close();
        } catch (Exception e) {
            Log.e("error", e.getMessage());
        }
    }

    /**
     * Empties both image-loader caches and deletes the files directly inside the cache folder; on
     * API 30 and above it needs contextstatic.
     */
    public static void clearAllGambar() {
        Login_Activity.imgLoader.clearCache();
        Login_Activity.imgLoaderCB.clearCache();
        File fileImage;
        if(Build.VERSION.SDK_INT>=30){
            fileImage = new File(contextstatic.getExternalFilesDir (null) , "MenuResto_Cache");
        }else {
            File sdCard = Environment.getExternalStorageDirectory();
            fileImage = new File(sdCard + "/MenuResto_Cache/");
        }
        if (fileImage.isDirectory()) {
            String[] sFileName = fileImage.list();
            for (int i = 0; i < sFileName.length; i++) {
                new File(fileImage, sFileName[i]).delete();
            }
        }
    }

    /**
     * Converts yyyyMMdd text to dd/MM/yyyy and returns the input unchanged when it does not parse.
     */
    public static String setTanggal(String tgl) {
        SimpleDateFormat outFormat = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat input = new SimpleDateFormat("yyyyMMdd");
        try {
            tgl = outFormat.format(input.parse(tgl));
            return tgl;
        } catch (Exception r) {
            return tgl;
        }
    }

    /**
     * Rebuilds uri with the given port, keeping scheme, user info, host, path, query and fragment.
     * Text that does not parse gives null; if only the rebuild fails, the parsed original with its
     * old port is returned.
     */
    public static URI setUriPort(String uri, int port) {
        URI uric = null;
        try {
            uric = new URI(uri);

            return new URI(uric.getScheme(), uric.getUserInfo(), uric.getHost(), port, uric.getPath(), uric.getQuery(), uric.getFragment());
        } catch (URISyntaxException e) {
        }
        return uric;
    }

    /**
     * Writes username, password and a trailing "OC" marker, joined by a fixed separator token, to
     * the .launcher file through writeToFile; does nothing when either value is empty.
     */
    public static void setFileUsernamePasswordUntukTT(String username, String password) {
        if (!username.equals("") && !password.equals("")) {
            FungsiUmum.writeToFile(
                    username + "<ttx#$%>" +
                            password + "<ttx#$%>OC", ".launcher");
        }
    }

    /**
     * Overwrites namafile in the app-specific external files directory on API 30 and above or
     * under Setting_variabel_OC.rootDir before that; failures are logged.
     */
    static void writeToFile(String isi, String namafile) {
        try {
            Log.e("proses", "writeToFile");
            File myDir;
            if(Build.VERSION.SDK_INT>=30){
                myDir = new File(contextstatic.getExternalFilesDir (null), namafile);
            }else {
                myDir = new File(Setting_variabel_OC.rootDir + "/" + namafile);
            }

            if (!myDir.exists()) {
                try {
                    myDir.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            FileOutputStream fOut = new FileOutputStream(myDir);
            OutputStreamWriter myOutWriter =
                    new OutputStreamWriter(fOut);
            myOutWriter.append(isi);

            myOutWriter.close();

            fOut.close();

        } catch (Exception e) {
            Log.e("Exception writeToFile", "File write failed: " + e.toString());
        }
    }

    /**
     * Linear search of Login_Activity.itemmodifier; returns the points of the first match or 0.
     */
    static double getPointItemModifier(String kode) {
        double point = 0;

        for (ModifierItems mod : Login_Activity.itemmodifier) {
            if (mod.getKode().equals(kode)) {
                point = mod.getPoint();
                break;
            }
        }
        return point;
    }

    /**
     * Linear search of Login_Activity.itembarang; returns the points of the first matching code or
     * 0.
     */
    public static double getPointItemBarang(String kode) {
        double point = 0;
        for (ItemBarang mod : Login_Activity.itembarang) {
            if (mod.getKodeBrg().equals(kode)) {
                point = mod.getPoint();
                break;
            }
        }
        return point;
    }
    /**
     * Same search as getPointItemBarang, returning the price instead, or 0 when the code is
     * absent.
     */
    public static double getHargaItemBarang(String kode) {
        double harga = 0;
        for (ItemBarang mod : Login_Activity.itembarang) {
            if (mod.getKodeBrg().equals(kode)) {
                harga = mod.getHarga();
                break;
            }
        }
        return harga;
    }

    /**
     * Looks up points for an item: jenis 0 searches the in-memory modifier list, jenis 1 and 2
     * query kategori for the branch, any other jenis queries detailpaket for the package code with
     * jnspkt as the row jenis. When several rows match, the last one read wins; a failed query is
     * logged and returns what was read before it.
     */
    public static double getPoint(String kode, SQLiteDatabase dbase, int jenis, String kodePaket, int jnspkt) {
        String sql = "";
        String[] args;
        double point = 0;
        if (jenis == 0) {//barang modif
            point = getPointItemModifier(kode);
        } else {

            if (jenis == 1 || jenis == 2) {
                sql = "select point from kategori where kodemenu=? and cabang=? and jenis=" + jenis;
                args = new String[]{String.valueOf(kode), String.valueOf(Login_Activity.kodeKat)};
            } else {
                sql = "select point from detailpaket where kodePaket=? and kodemenu=? and cabang=? and jenis=" + jnspkt;
                args = new String[]{String.valueOf(kodePaket), String.valueOf(kode), String.valueOf(Login_Activity.kodeKat)};
            }


            try {
                Log.e("query getpoint", sql);
                Cursor c = dbase.rawQuery(sql, args);
                while (c.moveToNext()) {
                    point = c.getDouble(0);
                }
            } catch (Exception e) {
                Log.e("eror getpoint", e.getMessage());
            }
        }

        return point;
    }

    /**
     * On tablets the label is the app name with " Free" or " Freemium" appended for those
     * versions; on phones it becomes just "Free" or "Freemium", or the app name for other
     * versions.
     */
    public void ubahNamaAppDiMenu(TextView appName) {
        if (FungsiCek.cekIsTab(ctx)) {
            if (Utility.checkVersion(ctx, false,
                    Utility.Version.FREE)) {
                appName.setText(ctx.getResources().getString(com.reza.torrivo.R.string.app_name) + " Free");
            } else if(Utility.checkVersion(ctx, false,
                    Utility.Version.FREEMIUM)){
                appName.setText(ctx.getResources().getString(com.reza.torrivo.R.string.app_name) + " Freemium");
            } else{
                appName.setText(ctx.getResources().getString(com.reza.torrivo.R.string.app_name));
            }
        } else {
            if (Utility.checkVersion(ctx, false,
                    Utility.Version.FREE) ) {
                appName.setText("Free");
            }else if (Utility.checkVersion(ctx, false,
                    Utility.Version.FREEMIUM)) {
                appName.setText("Freemium");
            } else
                {
                appName.setText(ctx.getResources().getString(com.reza.torrivo.R.string.app_name));
            }
        }
    }

    /**
     * Transforms text byte by byte in Cp1252: digits, uppercase and lowercase ASCII letters are
     * each rotated by a fixed offset inside their own range, and every other byte passes through
     * unchanged. The bytes are turned back into a String with the same charset; setQRCODECustView
     * uses the result for the branch code.
     */
    public static String encriptDecript(String isi) {
        String text = null;
        char[] alpha = isi.toCharArray();
        byte[] data = null;
        try {
            data = new String(alpha).getBytes("Cp1252");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < alpha.length; i++) {//numeric
            if (data[i] >= '0' && data[i] <= '9') {
                data[i] = (byte) (((data[i] - '*') % 10) + '/');
                // A result that lands one below the range is moved up by the range size, which
                // keeps the rotation inside it.
                if (data[i] == '/') data[i] += 10;
            }

            //upper case
            else if (data[i] >= 'A' && data[i] <= 'Z') {
                data[i] = (byte) (((data[i] - 51) % 26) + '@');
                if (data[i] == '@') data[i] += 26;
            }//lower case
            else if (data[i] >= 'a' && data[i] <= 'z') {
                data[i] = (byte) (((data[i] - 'S') % 26) + '`');
                if (data[i] == '`') data[i] += 26;
            }
        }
        try {
            text = new String(data, "Cp1252");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return text;
    }

    /**
     * Builds the customer-view QR text "POS=" + transformed branch code + ";" + username + ";" +
     * purpose, where type 1 gives PAYMENT, 2 gives IKOIN and any other value ADDCUST.
     */
    public static String setQRCODECustView(int type) {
        String jenis = "ADDCUST";
        if (type == 1) {
            jenis = "PAYMENT";
        }else if (type == 2) {
            jenis = "IKOIN";
        }
        String isi = "POS=" + FungsiUmum.encriptDecript(Login_Activity.kodeKat) + ";" + Login_Activity.username + ";" + jenis;

        return isi;
    }

    /**
     * Frees the bitmap's pixels and returns null so callers can drop their reference in one
     * statement, as in bmp = recycleBitmap(bmp).
     */
    public static Bitmap recycleBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            try {
                bitmap.recycle();
            } catch (Exception e) {

            }
        }
        return null;
    }

    /**
     * Builds initials: the regex consumes each non-space character that follows another, so
     * splitting leaves each word's first letter with its leading spaces. Pieces are trimmed and
     * joined, ambilKata above 0 keeps only that many words, non-word characters are removed, and
     * jenisHuruf 1 uppercases while 2 lowercases. Example: "nasi goreng spesial" with ambilKata 2
     * and jenisHuruf 1 gives "NG".
     */
    public static String getFirstChar(String name, int jenisHuruf, int ambilKata) {
        String pola = "(?<=[\\S])[\\S]+";
        String[] arrString = name.split(pola);
        String result = "", newName = "";
        int getCountAmbil = 0;

        for (String index: arrString
        ) {
            if (ambilKata > 0) {
                if (getCountAmbil < ambilKata) {
                    newName = index.trim();
                    result += newName;
                }
                getCountAmbil++;
            } else {
                newName = index.trim();
                result += newName;
            }
        }
        //bersihin karakter
        String resultFixCleaner = result.replaceAll("[^\\w\\s]","");

        if (jenisHuruf != 0) {
            if (jenisHuruf == 1) {
                resultFixCleaner = resultFixCleaner.toUpperCase();
            } else if (jenisHuruf == 2) {
                resultFixCleaner = resultFixCleaner.toLowerCase();
            }
        }
        return resultFixCleaner;
    }

    /**
     * Clears the stored username table only; no screen is closed.
     */
    public static void prosesLogoutTanpaTT(Context ctx) {
        DatabaseHelper dbcreate = new DatabaseHelper(ctx);
        dbcreate.clearTbUsername();
    }

    /**
     * Grants access when Login_Activity.jabatan_staff exactly matches one of the listed job
     * titles, case-sensitive; otherwise it can show an info dialog and returns false.
     */
    public static boolean cekAksesJabatanPembelian(Context ctx, boolean tampilkanPesan) {
        String[] arrJab = {"ACCOUNTING", "ADMIN ENTRY", "ADMINISTRATOR", "ENTRY", "LOGISTIK", "PEMBELIAN", "SALES SHOWROOM", "STORE MANAGER"};
        boolean isAkses = false;

        for (int i = 0; i < arrJab.length; i++) {
            if (Login_Activity.jabatan_staff.equals(arrJab[i])) {
                isAkses = true;
                break;
            }
        }

        if (!isAkses&&tampilkanPesan) {
            Utility.showSimpleDialog("INFO", "You can not access this feature", ctx);
        }
        return isAkses;
    }

    /**
     * When Login_Activity.akan_expired is set, shows the countdown text, worded as becoming free
     * when statusTrial is "4" and as expiring otherwise, with "day" used for 1 or fewer days and
     * an optional warning dialog. Otherwise the view is left untouched.
     */
    public static void cekExpiredAtauFree(Context ctx, TextView txtExpiredFree, boolean statusTampilkanDialog) {
        if (Login_Activity.akan_expired) {
            txtExpiredFree.setVisibility(View.VISIBLE);
            String ke_pesan = "";
            if (Setting_variabel_OC.statusTrial.equals("4")) {
                ke_pesan = ctx.getResources().getString(R.string.judul_akan_free_di_menu);
            } else {
                ke_pesan = ctx.getResources().getString(R.string.judul_akan_expired_di_menu);
            }
            String pesan = ctx.getResources().getString(com.reza.torrivo.R.string.app_name) + " " + ke_pesan + " " + Login_Activity.selisih_hari_tampilan_pesan + ((Login_Activity.selisih_hari_tampilan_pesan > 1) ? " days" : " day");
            txtExpiredFree.setText(pesan);

            //expired
            if (statusTampilkanDialog) {
                FungsiDialog.pesan_peringatan_expired(pesan, ctx);
            }
        }
    }

    /**
     * Returns the name of the first account of type "com.google", or an empty string when there is
     * none.
     */
    public static String getEmailDevice(Context ctx) {
        AccountManager accountManager = AccountManager.get(ctx);
        Account account = getAccount(accountManager);

        if (account == null) {
            return "";
        } else {
            return account.name;
        }
    }

    static Account getAccount(AccountManager accountManager) {
        Account[] accounts = accountManager.getAccountsByType("com.google");
        Account account;
        if (accounts.length > 0) {
            account = accounts[0];
        } else {
            account = null;
        }
        return account;
    }

    /**
     * Starts an external scanner through the implicit SCAN action and expects the result in
     * onActivityResult under REQUEST_CODE; when no app handles the action, the exception turns
     * into an error toast.
     */
    public static void scanQRCODE(int REQUEST_CODE, Activity ctx) {
        try {

            Intent intent = new Intent("com.google.zxing.client.android.SCAN");
            intent.putExtra("SCAN_MODE", "QR_CODE_MODE,PRODUCT_MODE");
            ctx.startActivityForResult(intent, REQUEST_CODE);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(ctx, "ERROR:" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the scanned text from the SCAN_RESULT extra of the returned intent.
     */
    public static String getHasilQRCODE(Intent intent) {
        return intent.getStringExtra("SCAN_RESULT");
    }

    /**
     * Maps each character through two 36-character tables by position: a character at index j of
     * the first table becomes the character at index j of the second. "/" is kept, and a character
     * in neither table, such as a lowercase letter or a space, is dropped from the output.
     */
    public static String cekHasilQRCODE_VoucherBarang(String hasil) {
        String hasilencrypt = "";
        String asli = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        String replace = "5678901234NOPQRSTUVWXYZABCDEFGHIJKLM";
        String horizontalSlash = "/";

        // ganti tiap karakter sesuai posisinya di tabel asli
        for (int i = 0; i < hasil.length(); i++) {
            String ganti = hasil.substring(i, i + 1);
            if (!ganti.equals(horizontalSlash)) {
                for (int j = 0; j < asli.length(); j++) {
                    String getIndex = asli.substring(j, j + 1);
                    if (ganti.equals(getIndex)) {
                        ganti = replace.substring(j, j + 1);
                        hasilencrypt += ganti;
                        break;
                    }
                }
            } else {
                hasilencrypt += horizontalSlash;
            }
        }

        Log.e("Hasil cek hash", hasilencrypt);

        return hasilencrypt;
    }

    /**
     * Accepts scans of the form emailCustView=<code><PISAH><email>: the email goes to
     * Setting_variabel_OC.email_POS, then both parts to formatSesuai. The presence check ignores
     * case, but the prefix is removed only in that exact spelling. Other text gives an "Invalid
     * QRCode format" toast, and a cancelled scan gives its own toast.
     */
    public static void cekFormatQRCODECustView(int resultCode, Activity ctx, Intent data, InterfaceUmum.formatQRCODECustViewKePOSSesuai inter) {
        if (resultCode == Activity.RESULT_OK) {
            String hasil = FungsiUmum.getHasilQRCODE(data);
            Log.e("hasil qrcode", "" + hasil);
            if (hasil.toUpperCase().contains("EMAILCUSTVIEW=")) {
                String pisah = "<PISAH>";
                String pisahhasil[] = hasil.replaceAll("emailCustView=", "").split(pisah);
                String emailCustView = pisahhasil[1];
                String kodeCC = pisahhasil[0];
                Setting_variabel_OC.email_POS = emailCustView;
                inter.formatSesuai(kodeCC, emailCustView);
            } else {
                Toast.makeText(ctx, "Invalid QRCode format", Toast.LENGTH_LONG).show();
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            Toast.makeText(ctx, "Proses is canceled", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles a reply whose "isi" is "#"-separated: field 2 must be ConfirmCustomerView, field 3
     * carries the email and field 4 "YES" accepts. Example: "#x#ConfirmCustomerView#<email>#YES"
     * stores and saves the email, then calls acpConfirmCustViewYES; acpConfirmCustViewSesuai runs
     * before either answer. Messages without a status and malformed text are ignored.
     */
    public static void cekACPConfirmCustView(Message msg, Activity ctx, DatabaseHelper dbcreate, InterfaceUmum.prosesJikaACPConfirmCustView inter) {
        String status = msg.getData().getString("status");
        String isi = msg.getData().getString("isi");
        if (status != null) {
            try {
                String[] split = isi.trim().split("#");
                if (split[2].equals("ConfirmCustomerView")) {
                    inter.acpConfirmCustViewSesuai();
                    if (split[4].equals("YES")) {
                        Setting_variabel_OC.email_POS = split[3];
                        dbcreate.insertListEmailPOS(Setting_variabel_OC.email_POS);
                        inter.acpConfirmCustViewYES();
                        Toast.makeText(ctx, "Confirm Accepted", Toast.LENGTH_SHORT).show();
                    } else {
                        inter.acpConfirmCustViewNO();
                        Toast.makeText(ctx, "Confirm Rejected", Toast.LENGTH_SHORT).show();

                    }
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Returns the raw Settings.Secure.ANDROID_ID value.
     */
    public static String getDeviceIDNoConvert(Context ctx) {
        String android_id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        return android_id;
    }

    /**
     * Hashes ANDROID_ID through md5DEVICEID and uppercases the hex text.
     */
    public static String getDeviceID(Context ctx) {
        String android_id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        return md5DEVICEID(android_id).toUpperCase();
    }

    /**
     * Hashed device ID followed by the device name with spaces removed.
     */
    public static String getDeviceIDBerdasarkanFormatTT(Context ctx) {
        return (getDeviceID(ctx) + getDeviceKodeNameTanpaSpasi());
    }

    /**
     * Wi-Fi MAC address text followed by the device name with spaces removed.
     */
    public static String getDeviceIDOC() {
        return (getMacAddr() + getDeviceKodeNameTanpaSpasi());
    }

    public static String getDeviceKodeNameTanpaSpasi() {
        String spasi = " ";
        String nol = "";
        return getDeviceKodeName().replaceAll(spasi, nol);
    }

    /**
     * Avoids repeating the maker: when Build.MODEL already starts with Build.MANUFACTURER only the
     * model is used, otherwise the capitalised maker and the model are joined with a space.
     */
    public static String getDeviceKodeName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Uppercases the first letter after each whitespace and leaves every other character as it is,
     * e.g. "acme tab x" becomes "Acme Tab X"; null or empty input is returned unchanged.
     */
    private static String capitalize(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] arr = s.toCharArray();
        boolean capitalizeNext = true;
        String phrase = "";
        for (char c : arr) {
            if (capitalizeNext && Character.isLetter(c)) {
                phrase += Character.toUpperCase(c);
                capitalizeNext = false;
            } else {
                if (Character.isWhitespace(c)) {
                    capitalizeNext = true;
                }
                phrase += c;
            }
        }
        return phrase;
    }

    /**
     * Hex-encodes the MD5 digest without zero padding: a byte such as 0x0A adds "a" rather than
     * "0a", so the result can be shorter than 32 characters. Changing the encoding changes every
     * device ID derived from it.
     */
    private static String md5DEVICEID(String s) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++)
                hexString.append(Integer.toHexString(0xFF & messageDigest[i]));
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Marketing name from the DeviceName library; concatenation turns a null name into "null".
     */
    public static String getDEVICE_NAME() {
        String name = DeviceName.getDeviceName();

        return name + "";
    }

    /**
     * Returns the first Google-type account name that matches an address-like pattern, an "@"
     * followed somewhere by a ".", or an empty string when none does or on error. Matching names
     * are joined with "<split>" and the first piece is taken.
     */
    public static String getDEVICE_EMAILFormatTT(Context ctx) {
        String possibleEmail = "";
        StringBuilder sbGmail = new StringBuilder();
        try {
            StringBuilder possibleEmailList = new StringBuilder();
            possibleEmailList.append("************* Get Registered Gmail Account *************\n\n");
            // Get all Gmail ID's linked with the mobile device
            Account[] accounts = AccountManager.get(ctx).getAccountsByType("com.google");
            if (accounts.length > 0) {
                boolean isFirst = true;
                for (Account account : accounts) {
                    possibleEmailList.append(" --> " + account.name + " : " + account.type + " , \n");
                    possibleEmailList.append(" \n\n");
                    try {
                        if (account.name.matches("[\\s]*[\\w\\W\\s]*@([\\W\\s\\w]*[\\.][\\w\\W]*)[\\w\\W\\s]*?")) {
                            if (isFirst) {
                                sbGmail.append("" + account.name);
                                isFirst = false;
                            } else {
                                sbGmail.append("<split>" + account.name);
                            }
                        }
                    } catch (PatternSyntaxException ex) {
                    }
                }
            }
            String[] emailSnippets = sbGmail.toString().split("<split>");
            if (emailSnippets != null && emailSnippets.length > 0) {
                possibleEmail = sbGmail.toString().split("<split>")[0];
            }
            sbGmail.delete(0, sbGmail.length() - 1);
        } catch (Exception e) {
            Log.i("Exception", "Exception:" + e);
        }
        return possibleEmail;
    }

    /**
     * Lowercase hex MD5 with two digits per byte: OR-ing with 0x100 forces three hex digits and
     * substring(1, 3) keeps the last two, so 0x0A becomes "0a". Returns null if MD5 is
     * unavailable.
     */
    static String MD5(String md5) {
        try {
            java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5");
            byte[] array = md.digest(md5.getBytes());
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < array.length; ++i) {
                sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100).substring(1, 3));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
        }
        return null;
    }

    /**
     * Creates the run.oc marker file if it is missing, then broadcasts "restart" through
     * sendBroadCastToTT; on API 30 and above the marker path needs contextstatic.
     */
    public static void sendBroadcastRestartTT(Context ctx) {
        Log.e("proses", "sendBroadcast");
        String runTT = Login_Activity.rootDir + "/Thumbstalk/run.oc";
        File myDir;

        if(Build.VERSION.SDK_INT>=30){
            myDir = new File(contextstatic.getExternalFilesDir (null), "Thumbstalk/run.oc");
        }else {
            myDir = new File(runTT);
        }

        if (!myDir.exists()) {
            try {
                myDir.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        sendBroadCastToTT(ctx, "restart");
    }

    /**
     * Sends an implicit broadcast with the app's fixed action and the command in the "aksi" extra.
     */
    public static void sendBroadCastToTT(Context ctx, String isi) {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("com.omega.biz");
        broadcastIntent.putExtra("aksi", isi);
        ctx.sendBroadcast(broadcastIntent);
    }

    /**
     * Appends ";" + payment + ";" + konfigurasi to the customer-view QR text; payment is written
     * in Java's double form, e.g. 15000.0.
     */
    public static String setQRCODECustViewPayment(int type, double payment, String konfigurasi) {
        return (setQRCODECustView(type)
                + ";"
                + payment
                + ";"
                + konfigurasi
        );
    }

    /**
     * ctx must be an Activity. Focus is requested first, and the keyboard is forced open only when
     * a focused view exists afterwards.
     */
    public static void showKeyboard(Context ctx, EditText field) {
        field.requestFocus();

        View view = ((Activity) ctx).getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /**
     * Hides the keyboard for the view that has focus; nothing happens when no view has focus.
     */
    public static void hideKeyboard(Context ctx) {
        View view = ((Activity) ctx).getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(
                    view.getWindowToken(),
                    0
            );
        }
    }

    /**
     * Also clears the focus before hiding and swallows errors such as a context that is not an
     * Activity.
     */
    public static void hideKeyboard2(Context ctx) {
        try {
            View view = ((Activity) ctx).getCurrentFocus();
            if (view != null) {
                view.clearFocus();
                InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception r) {
            r.printStackTrace();
        }

    }

    /**
     * Uses the given field's window token, so it works even when that field does not hold focus.
     */
    public static void hideKeyboardEditText(Context context, EditText editText) {
        if (editText != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Returns the last "/"-separated part without its first two characters, e.g. "A/B/XY0012"
     * gives "0012"; errors give an empty string.
     */
    public static String getNoUrutDariKodeNota(String kodeNota) {
        String hasil = "";
        try {
            String[] split = kodeNota.split("/");
            hasil = split[split.length - 1].substring(2);
        } catch (Exception e) {
        }
        return hasil;
    }

    /**
     * Formats the calendar's date as dd/MM/yyyy with US symbols.
     */
    public static String updateLabel(Calendar myCalendar) {
        String myFormat = "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        String isi = sdf.format(myCalendar.getTime());
        return isi;
    }

    /**
     * Parses the date part of Setting_variabel_OC.tglTransaksi; null when it is missing or
     * malformed.
     */
    public static Date getDateTglTransaksi() {
        Date d = null;
        try {
            String myFormat = "yyyy-MM-dd";
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat);


            d = sdf.parse(Setting_variabel_OC.tglTransaksi.split(" ")[0]);
        } catch (Exception e) {
        }
        return d;
    }

    /**
     * Reparses waktu with formatAwal and writes it as yyyy-MM-dd; null on failure.
     */
    public static String getFormateDateServer(String formatAwal, String waktu) {
        String hasil = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(formatAwal);
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");

            Date date = sdf.parse(waktu);
            hasil = sdf2.format(date);
        } catch (Exception w) {

        }
        return hasil;
    }

    /**
     * yyyy-MM-dd text to a Date at local midnight; null on failure.
     */
    public static Date getStringToDate(String tanggal) {
        Date d = null;
        try {
            String myFormat = "yyyy-MM-dd";
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat);

            Date date2 = sdf.parse(tanggal);
            d = date2;
        } catch (Exception e) {
        }
        return d;
    }

    /**
     * The current date at local midnight, obtained by formatting and reparsing now.
     */
    public static Date getDateTglDevice() {
        Date d = null;
        try {
            String myFormat = "yyyy-MM-dd";
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat);

            Date date2 = sdf.parse(sdf.format(new Date()));
            d = date2;
        } catch (Exception e) {
        }
        return d;
    }

    /**
     * Current date plus hari days, negative values going back, formatted with dateFormat;
     * DAY_OF_YEAR addition rolls over months and years.
     */
    public static String getCalculatedDate(String dateFormat, int hari) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        cal.add(Calendar.DAY_OF_YEAR, hari);
        return s.format(new Date(cal.getTimeInMillis()));
    }

    /**
     * Date part of a yyyy-MM-dd value, ignoring any time after a space, rewritten as dd/MM/yyyy;
     * null on failure.
     */
    public static String getDateTglDariDatabaseKeTglIndo(String tgl) {
        String hasil = null;
        try {
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy");

            Date date = inputFormat.parse(tgl.split(" ")[0]);
            hasil = outputFormat.format(date);
        } catch (Exception e) {

        }
        return hasil;
    }

    /**
     * Text before the first space; null when tgl is null.
     */
    public static String getTglBulanTahunDariDatabase(String tgl) {
        String hasil = null;
        try {

            hasil = tgl.split(" ")[0];
        } catch (Exception e) {

        }
        return hasil;
    }

    /**
     * Opens the POS with the save and pay buttons left enabled.
     */
    public static Intent intentActivityPOS(Context ctx, String namaCustomer, String noMeja, String kodeMeja, String kodeNota, String kodePelanggan, String kodeSales, boolean isEdit
            , String keterangan, String keteranganSales, String namaSales, String platNo, String noRangka, String nopol, boolean isBooking, String tglMulai, String jamMulai, String jamAkhir, String nomorTransaksi) {
        return getIntentActivityPOS(ctx, namaCustomer, noMeja, kodeMeja, kodeNota, kodePelanggan, kodeSales, isEdit
                , keterangan, keteranganSales, namaSales, platNo, noRangka, nopol, isBooking, tglMulai, jamMulai, jamAkhir, false, nomorTransaksi);
    }

    /**
     * Same POS intent with the save/pay switch exposed and an empty nomorTransaksi.
     */
    public static Intent intentActivityPOSDisableSaveDanPay(Context ctx, String namaCustomer, String noMeja, String kodeMeja, String kodeNota, String kodePelanggan, String kodeSales, boolean isEdit
            , String keterangan, String keteranganSales, String namaSales, String platNo, String noRangka, String nopol, boolean isBooking, String tglMulai, String jamMulai, String jamAkhir, boolean disableTombolSaveDanPay) {
        return getIntentActivityPOS(ctx, namaCustomer, noMeja, kodeMeja, kodeNota, kodePelanggan, kodeSales, isEdit
                , keterangan, keteranganSales, namaSales, platNo, noRangka, nopol, isBooking, tglMulai, jamMulai, jamAkhir, disableTombolSaveDanPay, "");
    }

    /**
     * ctx must be an Activity; the POS starts for result with the sales-order extras added by
     * intentActivityPOSSO.
     */
    public static void menujuActivityPOSSO(Context ctx, int requestCode, String namaCustomer, String noMeja, String kodeMeja, String kodeNota, String kodePelanggan, String kodeSales, boolean isEdit
            , String keterangan, String keteranganSales, String namaSales, String platNo, String noRangka, String nopol, boolean isBooking, String tglMulai, String jamMulai, String jamAkhir, boolean disableTombolSaveDanPay
            , String eta, String etd, String gudang, String mataUang, String keterangan1, String lamaKredit, String nomorTransaksi) {
        Intent intent=intentActivityPOSSO(ctx, namaCustomer, noMeja, kodeMeja, kodeNota, kodePelanggan, kodeSales, isEdit
                , keterangan, keteranganSales, namaSales, platNo, noRangka, nopol, isBooking, tglMulai, jamMulai, jamAkhir, disableTombolSaveDanPay
                , eta,  etd,  gudang,  mataUang,  keterangan1,  lamaKredit,  nomorTransaksi);
        ((Activity)ctx).startActivityForResult(intent,requestCode);
    }

    /**
     * Adds the sales-order extras eta, etd, gudang, mataUang, keterangan1 and lamaKredit on top of
     * the regular POS intent.
     */
    public static Intent intentActivityPOSSO(Context ctx, String namaCustomer, String noMeja, String kodeMeja, String kodeNota, String kodePelanggan, String kodeSales, boolean isEdit
            , String keterangan, String keteranganSales, String namaSales, String platNo, String noRangka, String nopol, boolean isBooking, String tglMulai, String jamMulai, String jamAkhir, boolean disableTombolSaveDanPay
            , String eta, String etd, String gudang, String mataUang, String keterangan1, String lamaKredit, String nomorTransaksi) {
        Intent intent=getIntentActivityPOS(ctx, namaCustomer, noMeja, kodeMeja, kodeNota, kodePelanggan, kodeSales, isEdit
                , keterangan, keteranganSales, namaSales, platNo, noRangka, nopol, isBooking, tglMulai, jamMulai, jamAkhir, disableTombolSaveDanPay, nomorTransaksi);
        intent.putExtra("eta",eta );
        intent.putExtra("etd",etd );
        intent.putExtra("gudang",gudang );
        intent.putExtra("mataUang",mataUang );
        intent.putExtra("keterangan1",keterangan1 );
        intent.putExtra("lamaKredit",lamaKredit );
        return intent;
    }

    /**
     * Every POS entry point ends here. Some values travel under other key names that the POS
     * screen reads: keterangan as "kapasitas", keteranganSales as "jumlahTamu", platNo as "dari"
     * and nomorTransaksi as "tglEntry". isBooking is sent as "1" or "0", and "mode_potrait_edit"
     * is added only for edits.
     */
    public static Intent getIntentActivityPOS(Context ctx, String namaCustomer, String noMeja, String kodeMeja, String kodeNota, String kodePelanggan
            , String kodeSales, boolean isEdit, String keterangan, String keteranganSales, String namaSales, String platNo, String noRangka, String nopol, boolean isBooking, String tglMulai,
                                              String jamMulai, String jamAkhir, boolean disableTombolSaveDanPay, String nomorTransaksi) {
        Intent a;
        a = new Intent(ctx, ActivityPOS.class);
        a.putExtra("namaCustomer", namaCustomer);

        a.putExtra("noMeja", noMeja);
        a.putExtra("kodeMeja", kodeMeja);
        a.putExtra("kodeNota", kodeNota);
        a.putExtra("kodeCust", kodePelanggan);
        a.putExtra("kodeSales", kodeSales);

        if (isEdit) {
            a.putExtra("mode_potrait_edit", "1");
        }
        a.putExtra("kapasitas", keterangan);
        a.putExtra("jumlahTamu", keteranganSales);
        a.putExtra("namaSales", namaSales);
        a.putExtra("dari", platNo);

        a.putExtra("booking", "" + getIntFromBoolean(isBooking));
        a.putExtra("noRangka", noRangka);
        a.putExtra("nopol", nopol);

        a.putExtra("tgl", tglMulai);
        a.putExtra("jamMulai", jamMulai);
        a.putExtra("jamAkhir", jamAkhir);
        a.putExtra("disableTombolSaveDanPay", disableTombolSaveDanPay);
        a.putExtra("tglEntry", nomorTransaksi);
        return a;
    }

    /**
     * Starts the POS for result from an Activity; the first optional string, if given, goes in as
     * "CustName" and any further ones are ignored.
     */
    public static void menujuActivityPOS(Context ctx, int requestCode, String namaCustomer, String noMeja, String kodeMeja, String kodeNota, String kodePelanggan
            , String kodeSales, boolean isEdit, String keterangan, String keteranganSales, String namaSales, String platNo, String noRangka, String nopol, boolean isBooking, String tglMulai,
                                         String jamMulai, String jamAkhir, String nomorTransaksi,String... namapelanggan) {

        Intent intent=intentActivityPOS(ctx,  namaCustomer,  noMeja,  kodeMeja,  kodeNota,  kodePelanggan
                ,  kodeSales,  isEdit,  keterangan,  keteranganSales,  namaSales,  platNo,  noRangka,  nopol,  isBooking,  tglMulai,
                jamMulai,  jamAkhir,nomorTransaksi);
        if(namapelanggan.length>0){
            intent.putExtra("CustName", namapelanggan[0]);
        }

        ((Activity)ctx).startActivityForResult(intent,requestCode);
    }

    /**
     * Finds one table by code in the background and opens its guest menu; from API 11 the task
     * runs on the thread-pool executor rather than queuing behind other AsyncTasks on the serial
     * one.
     */
    public void menujuActivityGuestMenuSatuMejaSatuGuestMenu(String kodeMejaUntukFind) {
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            new
                    getMejaSatuGuestMenuSatuMeja(kodeMejaUntukFind).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new
                    getMejaSatuGuestMenuSatuMeja(kodeMejaUntukFind).execute();
        }
    }

    /**
     * Loads the table list, offline through the local API helper or online through a stored
     * procedure, and turns the non-booking rows into PilihMejaItems in doInBackground.
     * onPostExecute then opens the guest menu for the row whose table code equals kodeMeja. Each
     * task owns its list; a retry builds a new task.
     */
    private class getMejaSatuGuestMenuSatuMeja extends AsyncTask<String, String, String> {

        String kodeMeja = "";
        ProgressDialog pDialog;
        FungsiKirimAPIGuestMenuOffline fungsiKirimAPIGuestMenuOffline = new FungsiKirimAPIGuestMenuOffline(ctx);
        ArrayList<PilihMejaItems> mejaitemFromQuery = new ArrayList<>();
        ArrayList<ArrayList<String>> listMaster;

        public getMejaSatuGuestMenuSatuMeja(String kodeMejaUntukFind) {
            kodeMeja = kodeMejaUntukFind;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ctx);
            pDialog.setMessage("Loading data. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                if (Setting_variabel_OC.OFFLINE_MODE) {
                    listMaster = fungsiKirimAPIGuestMenuOffline.listMeja("%");
                } else {
                    // The temp copy of the branch's Kategori rows is made in the same batch as the
                    // procedure call. The procedure writes into a global table whose name is made
                    // unique from newid with '-' replaced by '_', and the batch reads that table
                    // and drops it.
                    String query = " /*CACHE=0*/ " +
                            "if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori " +
                            " SELECT * INTO #Kategori FROM Kategori where cabang='" + Login_Activity.kodeKat + "' ";
                    listMaster = new ArrayList<>();

                    query = query.replaceAll(Pattern.quote(":cabang"), "'" + Login_Activity.kodeKat + "'");
                    query += "    declare @tgl datetime    " + FungsiGetQuery.getSetVarTgl();
                    String tablename = " DECLARE @resultname varchar(100)  SET @resultname=replace('##ListRentObjectResto'+cast(newid() as varchar(100)), '-', '_')  EXEC ListRentObjectRestonew '%', @tgl, '" + Login_Activity.kodeKat + "', @resultname,0  EXEC ('select gabungrentobject,kode,norentobject,kodenota,jammulai,statusrentobject,jamakhir,cust,kodenotacust,aliaspelanggan,statuscetak,kapasitas,kapasitas2,pkp,namacust,status,pelanggan,IsBooking,IsCustCome,NoRangka,Nopol,Brand,KeteranganUnit,ExclusionUnit,pelangganloyalty,NoRefDraftSO from '+@resultname)  EXEC ('DROP TABLE '+@resultname) ";

                    query += tablename;
                    Log.e("query", "akan execute query meja");
                    // Column positions follow the select list, 0 gabungrentobject up to 25
                    // NoRefDraftSO, so 1 is kode, 3 kodenota, 4 jammulai, 6 jamakhir, 17 IsBooking
                    // and 18 IsCustCome.
                    int gabungrentobject = 0, NoRefDraftSO = 26;
                    SQLEksek sql = new SQLEksek(ctx);
                    sql.setTimeout(20);
                    ResultSet rs = sql.EksekQueryWithGetCountColumn(query, gabungrentobject, NoRefDraftSO, "gabungrentobject", "NoRefDraftSO");
                    int to = rs.getMetaData().getColumnCount();
                    while (rs.next()) {
                        ArrayList<String> fieldVal = new ArrayList<>();
                        for (int r = 1; r <= to; r++) {
                            fieldVal.add(rs.getString(r));
                        }
                        listMaster.add(fieldVal);
                    }
                }
                for (int i = 0; i < listMaster.size(); i++) {
                    ArrayList<String> itemget = new ArrayList<>();
                    itemget.addAll(listMaster.get(i));

                    // Example: branch C1, kodenota N/01 and kode M5 give "##C1_N_01_M5" once
                    // slashes become underscores.
                    String NoRefDraftSOStringFinal = "", kodegabung = "##" + Login_Activity.kodeKat + "_" + itemget.get(3) + "_" + itemget.get(1);
                    kodegabung = kodegabung.replace("/", "_");
                    // Reference: column 9 when set and the code is not delivery, otherwise column
                    // 14, with null read as empty.
                    if (!FungsiUmum.getCekNull(itemget.get(9)).equals("")) {
                        new FungsiCek(ctx);
                        if (FungsiCek.CekDelivery(itemget.get(1))) {
                            NoRefDraftSOStringFinal = itemget.get(14) != null ? itemget.get(14) : "";
                        } else {
                            NoRefDraftSOStringFinal = itemget.get(9);
                        }
                    } else {
                        NoRefDraftSOStringFinal = itemget.get(14) != null ? itemget.get(14) : "";
                    }


                    String posrentobjectstart = "", posrentobjectend = "";
                    try {
                        // Takes hours and minutes from the last space-separated part, e.g. a value
                        // ending in "08:30:00" gives "08:30"; a malformed start or end time clears
                        // the start.
                        String[] pisahJam = itemget.get(4).split(" ");
                        String[] pisahJam2 = pisahJam[pisahJam.length - 1].split(":");
                        posrentobjectstart = pisahJam2[0] + ":" + pisahJam2[1];
                        pisahJam = itemget.get(6).split(" ");
                        pisahJam2 = pisahJam[pisahJam.length - 1].split(":");
                        posrentobjectend = pisahJam2[0] + ":" + pisahJam2[1];
                    } catch (Exception e) {
                        posrentobjectstart = "";
                    }
                    String noRangka_nopol = "", info = "";

                    try {
                        // Column 12 is read as two parts around ";": the first, with "(" removed
                        // and cut at the first "/", becomes posnopol, and the second becomes info.
                        String[] split = itemget.get(12).split(";");
                        noRangka_nopol = split[0];
                        info = split[1];
                    } catch (Exception e) {
                        noRangka_nopol = "";
                    }

                    //cek nopol, jika ada kita bisa split dg "/"
                    String posnopol = "";
                    try {
                        if (!noRangka_nopol.equals("")) {
                            posnopol = noRangka_nopol.replaceAll("\\(", "");
                            String[] split = posnopol.split("/");
                            posnopol = split[0];
                        }
                    } catch (Exception e) {

                    }

                    // Rows whose column 17 bit is 1 are skipped. The shown name is column 20 when
                    // set, otherwise column 2, replaced by "Self Service" or "Drop Off" for
                    // delivery and take-away codes in laundry or coin businesses.
                    if (!FungsiUmum.getBooleanFromBit(Integer.parseInt(itemget.get(17)))) {
                        String posNamaCust = itemget.get(20).equals("") ? itemget.get(2) : itemget.get(20);
                        if (FungsiCek.isJenisUsahaLaundryorCoin()) {
                            if (FungsiCek.cekKodeDelivery(itemget.get(1))) {//DV
                                posNamaCust = "Self Service";
                            } else {
                                if (FungsiCek.cekTA(itemget.get(1))) {//TA
                                    posNamaCust = "Drop Off";
                                }

                            }
                        }
                        mejaitemFromQuery.add(new PilihMejaItems(posNamaCust
                                , itemget.get(3), posrentobjectstart + " - " + posrentobjectend, itemget.get(15)
                                , itemget.get(1), "" + kodegabung, NoRefDraftSOStringFinal, itemget.get(7)
                                , posnopol, itemget.get(11), info
                                , FungsiUmum.getBooleanFromBit(Integer.parseInt(itemget.get(17)))
                                , FungsiUmum.getBooleanFromBit(Integer.parseInt(itemget.get(18)))
                                , itemget.get(19), itemget.get(20), itemget.get(21)
                                , itemget.get(22), itemget.get(23), itemget.get(24)));

                    }
                }
            } catch (Exception e) {
                Log.e("error getlistmeja", e.getMessage());
                return null;
            }

            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            // Offline, success is reported by the API helper; online it is taken as true, and a
            // failed load just leaves the list empty so no screen opens.
            pDialog.dismiss();
            boolean sukses = Setting_variabel_OC.OFFLINE_MODE ? fungsiKirimAPIGuestMenuOffline.getSukses() : true;
            if (sukses) {
                PilihMejaItems selectedMeja = null;
                for (int i = 0; i < mejaitemFromQuery.size(); i++) {
                    if (mejaitemFromQuery.get(i).getKodeMeja().equals(kodeMeja)) {
                        selectedMeja = mejaitemFromQuery.get(i);
                        break;
                    }
                }

                // Orientation 1 makes menujuActivityGuestMenu choose the portrait screen.
                PilihMejaGuestMenu.orientation_bukumenu = 1;
                if (selectedMeja != null) {
                    // A table whose client field is set opens with its own customer, guest count
                    // and sales; one without it uses the fast-food customer and sales with one
                    // guest.
                    if (!selectedMeja.getClient().equals("")) {
                        menujuActivityGuestMenu(selectedMeja.getMeja(),
                                selectedMeja.getKodeMeja(),
                                selectedMeja.getClient(),
                                selectedMeja.getJenisCustomer(),
                                "0",
                                selectedMeja.getNamaCustomer(),
                                selectedMeja.getJmlCustKapasitas(),
                                selectedMeja.getKapasitas(),
                                selectedMeja.getNamaSales(),
                                1
                        );
                    } else {
                        menujuActivityGuestMenu(selectedMeja.getMeja(),
                                selectedMeja.getKodeMeja(),
                                "",
                                Setting_variabel_OC.custFastFood,
                                "0",
                                Setting_variabel_OC.namaCustFastFood,
                                "1",
                                selectedMeja.getKapasitas(),
                                Setting_variabel_OC.namaSalesFastFood, 1
                        );
                    }
                }
            } else {
                // After an offline failure the error dialog offers a retry, which runs a fresh
                // task for the same table code.
                fungsiKirimAPIGuestMenuOffline.showDialogError(new InterfaceUmum.interfaceDialogYESNO() {
                    @Override
                    public void getAnswer(boolean sts) {
                        if (sts) {
                            if (android.os.Build.VERSION.SDK_INT >= 11) {
                                new
                                        getMejaSatuGuestMenuSatuMeja(kodeMeja).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            } else {
                                new
                                        getMejaSatuGuestMenuSatuMeja(kodeMeja).execute();
                            }

                        }
                    }
                });

            }
        }
    }

    /**
     * Opens the portrait or landscape guest menu according to
     * PilihMejaGuestMenu.orientation_bukumenu, sets that screen's reload flag and passes the table
     * data both as static fields on PilihMejaGuestMenu and as intent extras. The temp-table name
     * is always sent empty, whatever posnamatabeltemp holds. ctx must be an Activity because the
     * screen starts for RESULT.
     */
    public void menujuActivityGuestMenu(String posnomeja, String poskodeMeja,
                                        String poskodeNota,
                                        String poskodeCust,
                                        String posnamatabeltemp,
                                        String posnamacust,
                                        String posjumlahTamu,
                                        String posKapasitas,
                                        String posNamaSales,
                                        int RESULT) {
        Intent intent;
        if (PilihMejaGuestMenu.orientation_bukumenu == 1) {
            intent = new Intent(ctx, ActivityGuestMenuPotrait.class);
            Setting_variabel_OC.reload_pesanan_potrait = true;
        } else {
            intent = new Intent(ctx, ActivityGuestMenuLandscape.class);
            Setting_variabel_OC.reload_pesanan_landscape = true;
        }
        PilihMejaGuestMenu.posjenis = "pesanmeja";
        PilihMejaGuestMenu.posnomeja = posnomeja;
        PilihMejaGuestMenu.poskodeMeja = poskodeMeja;
        PilihMejaGuestMenu.poskodeNota = poskodeNota;
        PilihMejaGuestMenu.poskodeCust = poskodeCust;
        PilihMejaGuestMenu.posnamatabeltemp = "";
        PilihMejaGuestMenu.posnamacust = posnamacust;

        PilihMejaGuestMenu.posKapasitas = posKapasitas;
        PilihMejaGuestMenu.posjumlahTamu = posjumlahTamu;
        PilihMejaGuestMenu.posNamaSales = posNamaSales;
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("jenis", "pesanmeja");
        intent.putExtra("noMeja", posnomeja);
        intent.putExtra("kodeMeja", poskodeMeja);
        intent.putExtra("kodeNota", poskodeNota);
        intent.putExtra("kodeCust", poskodeCust);
        intent.putExtra("namatabeltemp", "");
        intent.putExtra("namaCustomer", posnamacust);
        intent.putExtra("kapasitas", posKapasitas);
        intent.putExtra("jumlahTamu", posjumlahTamu);
        intent.putExtra("namaSales", posNamaSales);
        ((Activity) ctx).startActivityForResult(intent, RESULT);
    }

    /**
     * Prepares the entry screen with "tipe" set to "new" or "update" and each field of the item
     * copied into an extra.
     */
    public static Intent intentActivityEntryNoRangka(Activity ctx, ItemNoRangka item, boolean isBaru) {
        Intent intent = new Intent(ctx, ActivityEntryNomorRangka.class);
        intent.putExtra("tipe", isBaru ? "new" : "update");

        intent.putExtra("noRangka", item.getNoRangka());
        intent.putExtra("nopol", item.getNopol());
        intent.putExtra("cust", item.getCust());
        intent.putExtra("unit", item.getUnit());
        intent.putExtra("namaUnit", item.getNamaUnit());
        intent.putExtra("noMesin", item.getNoMesin());
        intent.putExtra("warna", item.getWarna());
        intent.putExtra("lastNopol", item.getLastNoPol());
        intent.putExtra("tglSTNK", item.getTglSTNK());
        intent.putExtra("thnProduksi", item.getThnProduksi());
        intent.putExtra("penghubung", item.getPenghubung());
        intent.putExtra("telpPenghubung", item.getTelpPenghubung());
        intent.putExtra("gambar", item.getGambar());
        intent.putExtra("namaCust", item.getNamaCust());
        return intent;
    }

    /**
     * Returns the shorter screen side in pixels whatever the orientation, e.g. 1920 x 1080 gives
     * 1080; ctx must be an Activity.
     */
    public static int getWidthLayar(Context ctx) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) ((Activity) ctx).getWindowManager();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(displayMetrics);
        int densityDpi = displayMetrics.densityDpi;
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        int widthMenu = 0;
        if (width > height) {
            widthMenu = height;
        } else {
            widthMenu = width;
        }
        return widthMenu;
    }


    /**
     * Parses the text into a URI without changing it; null when it is not a valid URI.
     */
    static URI setUriPort(String uri_authority) {
        URI uri = null;
        try {
            uri = new URI(uri_authority);
        } catch (URISyntaxException e) {

        }
        return uri;
    }

    /**
     * Fits the bitmap inside newWidth x newHeight without distortion by shrinking the side that
     * would overflow. Example: 400 x 200 into 300 x 300 has aspect 2 against target 1, so the
     * height becomes 300 / 2 = 150 and the result is 300 x 150. Targets of zero or less return the
     * original bitmap.
     */
    public static Bitmap resizeAspectRatio(Bitmap mBitmap, int newWidth, int newHeight) {
        if (newHeight <= 0 || newWidth <= 0) {
            return mBitmap;
        }

        float aspectRatio = (float) mBitmap.getWidth() / mBitmap.getHeight();
        float targetRatio = (float) newWidth / (float) newHeight;

        if (targetRatio > aspectRatio) {
            newWidth = (int) (newHeight * aspectRatio);
        } else {
            newHeight = (int) (newWidth / aspectRatio);
        }

        Bitmap output = Bitmap.createScaledBitmap(mBitmap, newWidth, newHeight, true);
        return output;
    }

    /**
     * Sets the longer side to maxSize and scales the other by the ratio, e.g. 800 x 400 with 200
     * gives 200 x 100; a square takes the second branch and becomes maxSize on both sides.
     */
    public static Bitmap getResizedBitmap(Bitmap bm, int maxSize) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float bitmapRatio = (float) width / (float) height;
        int finalWidth = 0, finalHeight = 0;
        if (bitmapRatio > 1) {
            finalWidth = maxSize;
            finalHeight = (int) ((float) finalWidth / bitmapRatio);
        } else {
            finalHeight = maxSize;
            finalWidth = (int) ((float) finalHeight * bitmapRatio);
        }

        return Bitmap.createScaledBitmap(bm, finalWidth, finalHeight, true);
    }

    /**
     * Returns a number from 1000 to 9998: nextInt(9999) gives 0 to 9998 and values below 1000 are
     * lifted by 1000.
     */
    public static int getKodeAcak() {
        Random r = new Random();
        int high = 9999;
        int acak = r.nextInt(high);
        if (acak < 1000) {
            acak += 1000;
        }
        return acak;
    }

    /**
     * Logs at error level only when Login_Activity.debug is set.
     */
    public static void showLog(String title, String isi) {
        if (Login_Activity.debug)
            Log.e(title, isi);
    }

    /**
     * position 1 opens the pre-entry screen for a new order and does not touch item; 2 opens it
     * for update with the item's fields; any other value opens the realisation screen instead.
     * item must be non-null except for position 1.
     */
    public static Intent getIntentActivityPreEntryNotaSO(Context ctx, int position, RegisterNotaSOItem item) {
        Intent intent = new Intent(ctx, ActivityPreEntryNotaSO.class);
        if (position == 1) {
            intent.putExtra("operasi", "new");
        } else if (position == 2) {
            intent.putExtra("operasi", "update");

            intent.putExtra("kodeCust", item.getKodeCust());
            intent.putExtra("Customer", item.getCust());
            intent.putExtra("mataUang", item.getMataUang());
            intent.putExtra("kodeNota", item.getKodeNota());
            intent.putExtra("eta", item.getEta());
            intent.putExtra("etd", item.getEtd());

            intent.putExtra("kodeSales", item.getKodeSales());
            intent.putExtra("sales", item.getSales());
            intent.putExtra("lamaKredit", item.getLamaKredit());
            intent.putExtra("keteranganMataUang", item.getKeteranganMataUang());
            intent.putExtra("info", item.getInfo());
        } else {
            intent = new Intent(ctx, ActivityRealisasiNotaSO.class);
            intent.putExtra("operasi", "realisasi");
            intent.putExtra("kodeCust", item.getKodeCust());
            intent.putExtra("Customer", item.getCust());
            intent.putExtra("mataUang", item.getMataUang());
            intent.putExtra("kodeNota", item.getKodeNota());
            intent.putExtra("eta", item.getEta());
            intent.putExtra("etd", item.getEtd());
            intent.putExtra("kodeSales", item.getKodeSales());
            intent.putExtra("sales", item.getSales());
            intent.putExtra("lamaKredit", item.getLamaKredit());
            intent.putExtra("keteranganMataUang", item.getKeteranganMataUang());
            intent.putExtra("info", item.getInfo());
        }
        return intent;
    }

    /**
     * Reads the static flag kept by ActivityRegisterNotaSO.
     */
    public static boolean isAcitivtyRegisterNotaSOAktif() {
        return ActivityRegisterNotaSO.activityAktif;
    }

    /**
     * If the register screen is already running, this screen just finishes, optionally with
     * RESULT_OK, and returns to it; otherwise the register screen is started first and then this
     * one finishes.
     */
    public static void cekAcitivtyRegisterNotaSOAktif(Context ctx, boolean result_ok) {
        if (isAcitivtyRegisterNotaSOAktif()) {
            if (result_ok) {
                ((Activity) ctx).setResult(Activity.RESULT_OK);
            }
            ((Activity) ctx).finish();
        } else {
            ctx.startActivity(new Intent(ctx, ActivityRegisterNotaSO.class));
            ((Activity) ctx).finish();
        }
    }

    /**
     * Finishes the current Activity with RESULT_OK.
     */
    public static void cekActivityListSOAktif(Context ctx) {
        ((Activity) ctx).setResult(Activity.RESULT_OK);
        ((Activity) ctx).finish();
    }

    /**
     * yyyy-MM-dd text to dd/MM/yyyy; text that does not parse is returned unchanged.
     * SimpleDateFormat.parse stops after the date, so a trailing time is dropped.
     */
    public static String setTanggalDariServerKeFormatCetakan(String tgl) {
        SimpleDateFormat outFormat = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd");
        try {
            tgl = outFormat.format(input.parse(tgl));
            return tgl;
        } catch (Exception r) {
            return tgl;
        }
    }

    /**
     * General form of the converters above: parse with formatAwal, write with formatBaru, and
     * return the input unchanged on failure.
     */
    public static String gantiFormatTanggal(String tgl, String formatAwal, String formatBaru) {
        SimpleDateFormat outFormat = new SimpleDateFormat(formatBaru);
        SimpleDateFormat input = new SimpleDateFormat(formatAwal);
        try {
            tgl = outFormat.format(input.parse(tgl));
            return tgl;
        } catch (Exception r) {
            return tgl;
        }
    }

    /**
     * US grouping with up to three decimals, e.g. 1234567.5 gives "1,234,567.5".
     */
    public static String setSaparatorUang(double hargaSatuan) {
        return NumberFormat.getNumberInstance(Locale.US).format(hargaSatuan).toString();
    }

    /**
     * The current date as yyyy-MM-dd in the device time zone.
     */
    public static String getStringTglDevice() {
        String hasil = null;
        try {
            String myFormat = "yyyy-MM-dd";
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat);

            hasil = sdf.format(new Date());
        } catch (Exception e) {
        }
        return hasil;
    }

    /**
     * Keeps the text before the first space; null is returned as it came.
     */
    public static String setSplitDateTime(String date) {
        try {
            date = date.split(" ")[0];
        } catch (Exception r) {
        }
        return date;
    }

    /**
     * Same result as getStringTglDevice, reached through getDateTglDevice.
     */
    public static String getDateTglDeviceString() {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat);

        return sdf.format(getDateTglDevice());
    }

    /**
     * Formats the current moment with any pattern, using the default locale's symbols.
     */
    public static String getDateTglTimeDeviceStringDynamic(String format) {
        String myFormat = format;
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.getDefault());

        return sdf.format(new Date());
    }

    public static String getDateTglDeviceTglBulanTahunString() {
        String myFormat = "";
        try {
            myFormat = "dd/MM/yyyy";
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
            myFormat = sdf.format(new Date());
        } catch (Exception e) {

        }
        return myFormat;
    }

    /**
     * Parses dd/MM/yy; SimpleDateFormat places a two-digit year in a century window around the
     * current date. Returns null on failure.
     */
    public static Date getDateFromString(String date) {
        Date d = null;
        try {
            Log.e("isi getDateFromString", date);
            SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yy");

            d = sdf1.parse(date);
        } catch (Exception e) {
            Log.e("error getDateFromString", e.getMessage());
        }
        return d;
    }

    /**
     * Builds yyyy-MM-dd by hand; Calendar.MONTH counts from 0, hence bln + 1, and month and day
     * are padded to two digits.
     */
    public static String tglDeviceString() {
        Calendar mydate = Calendar.getInstance();

        int thn = mydate.get(Calendar.YEAR);
        int bln = mydate.get(Calendar.MONTH);
        int tgl = mydate.get(Calendar.DAY_OF_MONTH);
        int jam = mydate.get(Calendar.HOUR_OF_DAY);
        int mnt = mydate.get(Calendar.MINUTE);

        return thn + "-" + getTglBulanDenganFormatTambah0(bln + 1) + "-" + getTglBulanDenganFormatTambah0(tgl);
    }

    /**
     * Pads a single-digit number with a leading zero: 7 gives "07" and 12 stays "12".
     */
    public static String getTglBulanDenganFormatTambah0(int nilai) {
        String hasil = "";
        String hasilString = "";
        hasilString = "" + (nilai);
        if (hasilString.length() == 1) {
            hasil = "0";
        }
        hasil += (nilai);
        return hasil;
    }

    /**
     * Minutes are padded to two digits but hours are not, giving text such as 9:05 or 14:30.
     */
    public static String jamDeviceString() {
        Calendar mydate = Calendar.getInstance();

        int jam = mydate.get(Calendar.HOUR_OF_DAY);
        int mnt = mydate.get(Calendar.MINUTE);

        String text = "";
        if (mnt >= 0 && mnt < 10) {
            text = (mnt == 0 ? "00" : "0" + String.valueOf(mnt));
            return String.valueOf(jam) + ":"
                    + (text);
        } else {
            return String.valueOf(jam) + ":"
                    + String.valueOf(mnt);
        }
    }

    /**
     * Current time as HH:mm on a 24-hour clock.
     */
    public static String getCurrentTime() {
        return new SimpleDateFormat("HH:mm").format(Calendar.getInstance().getTime());
    }

    public static String getCurrentDate(String dateFormat) {
        DateFormat dateFormat2 = new SimpleDateFormat(dateFormat);
        String date = "";
        try {
            date = dateFormat2.format(Calendar.getInstance().getTime());
        } catch (Exception r) {
            r.printStackTrace();
        }
        return date;
    }

    /**
     * Strips US thousands separators by parsing and reprinting, e.g. "1,500.75" gives "1500.75"
     * and "2,000" gives "2000.0".
     */
    public static String removeComa(Context ctx, String hasil) {
        FungsiUmum fungsiUmum = new FungsiUmum(ctx);
        hasil = String.valueOf(fungsiUmum.UbahSaparatorMenjadiDouble(hasil));
        return hasil;
    }

    /**
     * Opens the bill print screen; posisiMeja is sent as text, cekStatusCetak becomes "1" or "0"
     * under warningJikaBelumPrint, and jenis is always sent empty.
     */
    public static void menujuPrintBillTemp(Context ctx, String noMeja, String kodeMeja, String kodeNota, String kodeCust, String namaCustomer, int posisiMeja, String operasi, String kodeSales, boolean isBooking, boolean cekStatusCetak) {
        Intent i = new Intent(ctx, PrintBillTemp.class);
        i.putExtra("noMeja", noMeja);
        i.putExtra("kodeMeja", kodeMeja);
        i.putExtra("kodeNota", kodeNota);
        i.putExtra("kodeCust", kodeCust);
        i.putExtra("namacust", namaCustomer);
        i.putExtra("positionMeja", String.valueOf(posisiMeja));
        i.putExtra("operasi", operasi);
        i.putExtra("jenis", "");
        i.putExtra("warningJikaBelumPrint", cekStatusCetak ? "1" : "0");
        i.putExtra("booking", "" + getIntFromBoolean(isBooking));
        Log.i("ACTIVITY PRINT", "PINDAH");
        ctx.startActivity(i);
    }

    /**
     * Opens the deposit screen in top-up mode for one customer.
     */
    public static void menujuActivityDepositTopUp(Context ctx, String kodeCust, String namaCust) {
        Intent intent = new Intent(ctx, ActivityDepositCustomer.class);
        intent.putExtra("operasi", "top up");
        intent.putExtra("kodeCust", kodeCust);
        intent.putExtra("namaCust", namaCust);
        ctx.startActivity(intent);
    }

    /**
     * Top-up variant that also carries the nota and table so the deposit screen knows which order
     * it came from.
     */
    public static void menujuActivityDepositTopUpKodeNota(Context ctx, String kodeCust, String namaCust, String kodeNota, String kodeMeja, String noMeja) {
        Intent intent = new Intent(ctx, ActivityDepositCustomer.class);
        intent.putExtra("operasi", "top up");
        intent.putExtra("kodeCust", kodeCust);
        intent.putExtra("namaCust", namaCust);
        intent.putExtra("kodeNota", kodeNota);
        intent.putExtra("kodeMeja", kodeMeja);
        intent.putExtra("noMeja", noMeja);
        ctx.startActivity(intent);
    }

    /**
     * Branch prefix followed by a fixed suffix.
     */
    public static String getDefaultNoPerkiraan() {
        return Login_Activity.branch + "/01/1110201";
    }

    /**
     * ctx must be an Activity; the chosen image comes back in onActivityResult under requestCode.
     */
    public static void getGambarDariStorage(Context ctx, int requestCode) {
        Intent chooseFile = getIntentAmbilGambar();

        ((Activity) ctx).startActivityForResult(chooseFile, requestCode);
    }

    /**
     * Same chooser with operasi "paket" put on the outer chooser intent.
     */
    public static void getGambarDariStoragePaket(Context ctx, int requestCode) {
        Intent chooseFile = getIntentAmbilGambar();
        chooseFile.putExtra("operasi", "paket");
        ((Activity) ctx).startActivityForResult(chooseFile, requestCode);
    }

    /**
     * Offers both GET_CONTENT and the media-store picker in one chooser, the picker added through
     * EXTRA_INITIAL_INTENTS.
     */
    public static Intent getIntentAmbilGambar() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");

        Intent pickIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickIntent.setType("image/*");

        Intent chooserIntent = Intent.createChooser(intent, "Select Image");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{pickIntent});
        return chooserIntent;
    }

    /**
     * Video counterpart of getGambarDariStorage; ctx must be an Activity.
     */
    public static void getVideorDariStorage(Context ctx, int requestCode) {
        Intent chooseFile = getIntentAmbilVideo();
        ((Activity) ctx).startActivityForResult(chooseFile, requestCode);
    }

    /**
     * Same chooser layout as getIntentAmbilGambar, limited to video types.
     */
    public static Intent getIntentAmbilVideo() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");


        Intent pickIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        pickIntent.setType("video/*");

        Intent chooserIntent = Intent.createChooser(intent, "Select Video");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{pickIntent});
        return chooserIntent;
    }

    /**
     * Starts the retail POS or SO screen when getIntentPilihMenuPOS picks one, and reports whether
     * it did.
     */
    public static boolean pilihMenuPOSStartActivity(DatabaseHelper db, SQLiteDatabase dbase, Context ctx) {
        Intent in = getIntentPilihMenuPOS(db, dbase, ctx);
        if (in != null) {
            ctx.startActivity(in);
            return true;
        }
        return false;
    }

    /**
     * Retail mode (modePos 1) and SO-only mode both clear the local order first; SO-only opens the
     * new-order pre-entry screen and retail opens the POS on the configured retail table. Other
     * modes return null so callers continue with their own choice.
     */
    static Intent getIntentPilihMenuPOS(DatabaseHelper db, SQLiteDatabase dbase, Context ctx) {
        Intent a;
        if (Setting_variabel_OC.modePos == 1 || Setting_variabel_OC.mobile_Pos_as_SO_Only) {
            db.clearPesanan(dbase);
            if (Setting_variabel_OC.mobile_Pos_as_SO_Only) {
                a = FungsiUmum.getIntentActivityPreEntryNotaSO(ctx, 1, null);
            } else {

                a = FungsiUmum.intentActivityPOS(ctx, "", Setting_variabel_OC.posretail_noMeja, Setting_variabel_OC.posretail_noMeja, "",
                        "", "", false, "", "", "", "",
                        "", "", false, "", "", "", "");
            }
            return a;
        }
        return null;
    }

    /**
     * Separator line of generate.maxchar '=' characters followed by CRLF.
     */
    public static String getBatasTeks() {
        String txt = "";
        for (int i = 0; i < generate.maxchar; i++) {
            txt += "=";
        }
        txt += "\r\n";

        return txt;
    }

    /**
     * Breaks teks + tambahanTeks after generate.maxchar characters and indents the rest by the
     * length of teks so it lines up under tambahanTeks. When the joined text is shorter than
     * maxchar the substring throws and the text is returned unbroken; only one break is made.
     */
    public static String setTextLebihdariMax(String teks, String tambahanTeks) {
        String txt = teks + tambahanTeks;
        try {
            int start = generate.maxchar;
            int finish = generate.maxchar;

            String hasil = txt.substring(0, finish);
            hasil += "\r\n";
            for (int i = 0; i < teks.length(); i++) {
                hasil += " ";
            }
            hasil += txt.substring(start, txt.length());
            txt = hasil;


        } catch (Exception e) {
            e.printStackTrace();
        }
        return txt;
    }

    /**
     * Hard-wraps text into lines of generate.maxchar characters joined by CRLF. Example with
     * maxchar 32 and 70 characters: two full lines then the last 6. A length that is an exact
     * multiple ends with CRLF and an empty last part; text shorter than one line is returned as
     * is.
     */
    public static String setTextPanjang(String originText) {
        String txt = originText;
        try {
            int jmlVar = originText.length();
            int jmlGet = originText.length() % generate.maxchar;
            int jmlGetFor = Math.round((jmlVar / generate.maxchar));
            int start = 0;
            int finish = generate.maxchar;


            if (jmlGetFor > 0) {
                String hasil = "";

                for (int i = 0; i < jmlGetFor; i++) {
                    hasil += originText.substring(start, finish);
                    hasil += "\r\n";
                    start = start + generate.maxchar;
                    finish = start + generate.maxchar;
                }
                hasil += originText.substring(start, originText.length());
                txt = hasil;
            } else {
                txt = originText;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return txt;
    }


    /**
     * Right-aligns within generate.maxchar by left padding; text at or over the width gets no
     * padding.
     */
    public static String setTeksRataKanan(String teks) {
        String hasil = "";
        int jmlSpasi = generate.maxchar - teks.length();
        String str = "";
        for (int i = 0; i < jmlSpasi; i++) {
            str += " ";
        }
        hasil += str + teks;
        hasil += "\r\n";
        return hasil;
    }

    /**
     * Left-aligns and fills the rest of the width with trailing spaces.
     */
    public static String setTeksRataKiri(String teks) {
        String hasil = "";
        int jmlSpasi = generate.maxchar - teks.length();
        hasil += teks;
        String str = "";
        for (int i = 0; i < jmlSpasi; i++) {
            str += " ";
        }
        hasil += str;
        hasil += "\r\n";
        return hasil;
    }

    /**
     * Puts teksKiri at the left and teksKanan at the right, keeping two columns spare. Example
     * with maxchar 32: "Total" and "10,000" get 32 - 11 - 2 = 19 spaces, a 30-character line. When
     * the texts are too long for any space, they are joined directly.
     */
    public static String setTeksRataKananKiri(String teksKiri, String teksKanan) {
        String hasil = "";
        int panjangKiri = teksKiri.length();
        int panjangKanan = teksKanan.length();
        int jmlSpasi = generate.maxchar - (panjangKiri + panjangKanan) - 2;
        String str = "";

        hasil += teksKiri;

        for (int i = 0; i < jmlSpasi; i++) {
            str += " ";
        }
        hasil += str;
        hasil += teksKanan;
        hasil += "\r\n";
        return hasil;
    }

    /**
     * Centres one line by left padding only: (maxchar - length) / 2 spaces, rounded down, e.g. 12
     * characters on 32 columns get 10. Longer text gets no padding because the count is negative.
     */
    private static String setTeks(String txt) {
        String hasil = "";
        int jmlMax = generate.maxchar;
        int jmlString = txt.length();

        if (jmlString != jmlMax) {
            String kosong = "";
            int sisa = jmlMax - jmlString;
            int bagidua = sisa / 2;

            for (int i = 0; i < bagidua; i++) {
                kosong += " ";
            }
            hasil += kosong;
            hasil += txt;
        } else {
            hasil = txt;
        }
        hasil += "\r\n";

        return hasil;
    }

    /**
     * Trims, then centres text of up to maxchar characters directly; longer text is cut into
     * maxchar-sized pieces, each centred on its own line. Blank text returns an empty string, so
     * blank lines vanish from the output.
     */
    private static String prosesTeksRataTengah(String txt) {
        String hasil = txt.trim();
        if (!hasil.equals("")) {
            int jmlMax = generate.maxchar;
            int jmlString = hasil.length();
            if (jmlString <= jmlMax) {//kalau kurang bisa langsung tata posisi
                hasil = setTeks(hasil);
            } else {// kalau lebih dr max
                ArrayList<String> listPanjangSplit = new ArrayList<>();
                int jmlVar = hasil.length();

                String n = "";
                int loop = 1, nilai = 0, nilaiVar = 0;
                while (loop != 0) {
                    n += Character.toString(hasil.charAt(nilaiVar));
                    nilaiVar += 1;
                    nilai += 1;
                    if (nilai == jmlMax) {
                        listPanjangSplit.add(n);
                        n = "";
                        nilai = 0;
                    }
                    if (nilaiVar == jmlVar) {
                        if (!n.equals("")) {
                            listPanjangSplit.add(n);
                        }
                        loop = 0;
                    }
                }

                String hasilBaru = "";
                for (int f = 0; f < listPanjangSplit.size(); f++) {
                    hasilBaru += setTeks(listPanjangSplit.get(f));
                }
                hasil = "";
                hasil += hasilBaru;

            }
        }


        return hasil;
    }

    /**
     * Splits on CRLF first, then LF, then CR, so only one kind of line break is honoured per call,
     * and centres each line.
     */
    public static String setTeksRataTengah(String txt) {
        String hasil = "";
        if (txt.contains("\r\n")) {
            String[] arrsplit = txt.split("\r\n");
            for (int j = 0; j < arrsplit.length; j++) {
                hasil += prosesTeksRataTengah(arrsplit[j]);
            }
        } else if (txt.contains("\n")) {
            String[] arrsplit = txt.split("\n");
            for (int j = 0; j < arrsplit.length; j++) {
                hasil += prosesTeksRataTengah(arrsplit[j]);
            }
        } else if (txt.contains("\r")) {
            String[] arrsplit = txt.split("\r");
            for (int j = 0; j < arrsplit.length; j++) {
                hasil += prosesTeksRataTengah(arrsplit[j]);
            }
        } else {
            hasil = prosesTeksRataTengah(txt);
        }
        return hasil;
    }

    /**
     * Reads the hardware address of interface wlan0 as colon-separated uppercase hex. Returns ""
     * when wlan0 reports no address, and the fixed text "02:00:00:00:00:00" when wlan0 is absent
     * or reading fails.
     */
    public static String getMacAddr() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    res1.append(String.format("%02X:", b));
                }

                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception ex) {
        }
        return "02:00:00:00:00:00";
    }

    /**
     * Returns the business date: today when now is past today's cutoff time from batas1Hari, else
     * yesterday. Example: with a 04:00 cutoff, 02:30 counts as the previous day and 05:00 as
     * today. A missing cutoff is filled in on cabangItem from Setting_variabel_OC.batas1Hari; on
     * error the trace goes to ErrorLogSaveOrderPOS and an empty string is returned.
     */
    public static String getTransDateOffline(KategoriSetting cabangItem) {
        SimpleDateFormat tanggalSDF = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        SimpleDateFormat tanggalJamSDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        SimpleDateFormat jamSDF = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

        Date currentTime = new Date();
        Calendar c = Calendar.getInstance();
        String transDate = "";
        try {
            c.setTime(currentTime);


            if (cabangItem.getBatas1Hari() == null) {
                cabangItem.setBatas1Hari(Setting_variabel_OC.batas1Hari);
            }
            // Joining today's date with only the time part of the cutoff makes the comparison
            // repeat every day.
            Date max1Hari = tanggalJamSDF.parse(tanggalSDF.format(currentTime) + " " + jamSDF.format(cabangItem.getBatas1Hari()));
            if (currentTime.after(max1Hari)) {
                transDate = tanggalSDF.format(c.getTime());
            } else {
                c.add(Calendar.DATE, -1);
                transDate = tanggalSDF.format(c.getTime());
            }
        } catch (Exception r) {
            r.printStackTrace();
            StringWriter errors = new StringWriter();
            r.printStackTrace(new PrintWriter(errors));
            FungsiUmum.createFileAppend("ErrorLogSaveOrderPOS", "\n=======ERROR getTransDateOffline " + FungsiUmum.getDateTglDeviceString() + " " + FungsiUmum.getCurrentTime() + "==========\n" + errors.toString());
        }
        return transDate;
    }

    /**
     * Sets Wi-Fi to status, so true switches it on.
     */
    public static void turnOFFWifi(Context ctx, boolean status) {
        WifiManager wifiManager = (WifiManager) ctx.getSystemService(ctx.WIFI_SERVICE);
        wifiManager.setWifiEnabled(status);
    }

    public static boolean isConnectingToInternet(Context ctx) {
        return FungsiCekInternet.isConnectingToInternet(ctx);
    }

    /**
     * Runs the system ping once and reduces its output: "OK" when a packet-loss figure of 0% is
     * found, empty text when loss or an errors figure is above 0%, and the raw output when neither
     * pattern matches. Example: output containing "1 received, 0% packet loss" gives "OK".
     */
    static String ping(String url) {
        String str = "";
        try {
            Process process = Runtime.getRuntime().exec("/system/bin/ping -c 1 " + url);
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            int i;
            char[] buffer = new char[4096];
            StringBuffer output = new StringBuffer();
            while ((i = reader.read(buffer)) > 0)
                output.append(buffer, 0, i);
            reader.close();

            process.getInputStream().close();
            process.getOutputStream().close();
            process.getErrorStream().close();

            str = output.toString();

            // cek persentase paket yang hilang
            try {
                String regex = "[\\w\\W\\s]*received[\\,\\s]*([0-9]*)[\\%][\\w\\s]*[\\w\\W\\s]*";
                Pattern p = Pattern.compile(regex, Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
                Matcher m = p.matcher(str);
                if (m.matches()) {
                    int rate = Integer.parseInt(m.group(1).trim());
                    if (rate > 0) {
                        str = "";
                    } else {
                        str = "OK";
                    }
                }
            } catch (PatternSyntaxException pe) {

            }
            // The errors check runs on the reduced text, so it only takes effect when the loss
            // pattern did not match.
            try {
                String regex = "[\\w\\W\\s]*errors[\\,\\s]*([0-9]*)[\\%][\\w\\s]*[\\w\\W\\s]*";
                Pattern p = Pattern.compile(regex, Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
                Matcher m = p.matcher(str);
                if (m.matches()) {
                    int rate = Integer.parseInt(m.group(1).trim());
                    if (rate > 0) {
                        str = "";
                    }
                }
            } catch (PatternSyntaxException pe) {
            }

            process.destroy();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Translates known column names, matched case-insensitively on the original text, into English
     * labels; other names only lose their spaces. A name with spaces matches no case, e.g. "Nama
     * Gudang" becomes "NamaGudang" rather than "WarehouseName".
     */
    public static String gantiNamaKolom(String namakolomawal) {
        String namakolomakhir = namakolomawal.replaceAll(" ", "");
        switch (namakolomawal.toLowerCase()) {
            case "noprepos":
                namakolomakhir = "PrePosNumber";
                break;
            case "tgl":
                namakolomakhir = "Date";
                break;
            case "kodenota":
                namakolomakhir = "TransNo";
                break;
            case "paket":
                namakolomakhir = "Package";
                break;
            case "kodebrg":
                namakolomakhir = "ItemCode";
                break;
            case "namabrg":
                namakolomakhir = "ItemDescription";
                break;
            case "hargasatuan":
                namakolomakhir = "UnitPrice";
                break;
            case "hppstandart":
                namakolomakhir = "CostOfGoods";
                break;
            case "golongan":
                namakolomakhir = "ItemType";
                break;
            case "jml":
                namakolomakhir = "Qty";
                break;
            case "noitem":
                namakolomakhir = "ItemNumber";
                break;
            case "jmlpaket":
                namakolomakhir = "QtyOfPackage";
                break;
            case "kodegudang":
                namakolomakhir = "WarehouseID";
                break;
            case "namagudang":
                namakolomakhir = "WarehouseName";
                break;
            case "satuancustom":
                namakolomakhir = "CustomUnit";
                break;
            case "rasio":
                namakolomakhir = "UOMConversion";
                break;
            case "lastvisittotoday(day)":
                namakolomakhir = "LastVisitToToday";
                break;
        }
        return namakolomakhir;
    }

    /**
     * Reads the file as Cp1252 and joins its lines with no separator; errors are logged and
     * whatever was read so far is returned.
     */
    public static String getIsiFile(File file) {
        String hasil = "";
        try {
            FileInputStream fstream = new FileInputStream(file);
            DataInputStream in = new DataInputStream(fstream);
            BufferedReader br = new BufferedReader(new InputStreamReader(in, "cp1252"));
            String strLine = "";

            while ((strLine = br.readLine()) != null) {
                hasil = hasil + strLine;
            }
            br.close();
        } catch (Exception e) {
            Log.e("error getisifile", e.getMessage());
        }
        return hasil;
    }

    /**
     * Copies src into dst from position 0 through channel transfer; the try-with-resources block
     * closes both channels.
     */
    public static void copyFile(FileInputStream src, FileOutputStream dst) throws IOException {

        try (FileChannel inChannel = src.getChannel(); FileChannel outChannel = dst.getChannel()) {
            inChannel.transferTo(0, inChannel.size(), outChannel);
        }

    }

    /**
     * Overwrites nama.txt with the exception's stack trace through createFile.
     */
    public static void createFileStackTraceError(Exception e, String nama) {
        StringWriter errors = new StringWriter();
        e.printStackTrace(new PrintWriter(errors));
        FungsiUmum.createFile(nama, errors.toString());
    }

    /**
     * Unix time in whole seconds.
     */
    public static long getEpoch() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Extracts HH:mm from a timestamp, expecting milliseconds unless isSelectGetDate is true;
     * empty on failure.
     */
    public static String getJamCreateDate(String createDate, boolean isSelectGetDate) {
        String hasil = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(!isSelectGetDate ? "yyyy-MM-dd HH:mm:ss.SSS" : "yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
            Date date = sdf.parse(createDate);
            hasil = sdf2.format(date);
        } catch (Exception e) {

        }
        return hasil;
    }

    /**
     * Appends a timestamped entry, yyyyMMdd HHmmss plus a rule line, to SyncError.txt in the
     * ErrorSync folder under the database folder; unlike createFileAppend no blank line is added
     * between entries, and the folder must already exist.
     */
    public static void createFileErrorSyncKeCloud(String isiError) {
        String nama_file = "ErrorSync/SyncError";
        isiError = (new SimpleDateFormat("yyyyMMdd HHmmss").format(new Date())) + "\n==================================================\n\n" + isiError;
        try {
            StringBuilder text = new StringBuilder();
            File myDir;

            if(Build.VERSION.SDK_INT>=30){
                myDir = new File(contextstatic.getExternalFilesDir (null), "OmegaBizCloud/Database/"+nama_file + ".txt");
            }else {
                File sdCard = Environment.getExternalStorageDirectory();
                myDir = new File(sdCard + "/OmegaBizCloud/Database/" + nama_file + ".txt");
            }

            if (myDir.exists()) {
                BufferedReader br = new BufferedReader(new FileReader(myDir));
                String line;
                while ((line = br.readLine()) != null) {
                    text.append(line);
                    text.append('\n');
                }
                br.close();
            } else {
                myDir.createNewFile();
            }

            FileOutputStream fOut = new FileOutputStream(myDir);
            OutputStreamWriter myOutWriter =
                    new OutputStreamWriter(fOut);
            myOutWriter.append(text.toString() + isiError);

            myOutWriter.close();

            fOut.close();
        } catch (Exception e) {
            Log.e("error", e.getMessage());
        }
    }

    /**
     * Doubles single quotes for SQL string literals, e.g. it's becomes it''s; null becomes an
     * empty string.
     */
    public static String cekInputQueryString(String input) {
        String hasil = "";
        try {
            hasil = input.replaceAll("'", "''");
        } catch (Exception e) {

        }
        return hasil;
    }

    /**
     * Cuts the text to maxLength characters; null comes back as null.
     */
    public static String cekMaxLengthQuery(String input, int maxLength) {
        try {
            boolean cekPanjang = input.length() > maxLength;
            if (cekPanjang) {
                input = input.substring(0, maxLength);
            }
        } catch (Exception e) {

        }
        return input;
    }

    /**
     * Random digits of exactly panjangText characters, zero-padded on the left, e.g. 57 with
     * length 4 gives "0057"; a length of 0 or less gives "0".
     */
    public static String angkaAcak(int panjangText) {
        String hasil = "0";
        if (panjangText > 0) {
            Random r = new Random();
            int acak = r.nextInt((int) Math.pow(10, panjangText));

            hasil = "";
            hasil += acak;
            String tambah0 = "";
            if (hasil.length() < panjangText) {
                int sisa = panjangText - hasil.length();
                for (int x = 0; x < sisa; x++) {
                    tambah0 += "0";
                }
                hasil = tambah0 + hasil;
            }
        }
        return hasil;
    }

    /**
     * Clears the stored username, leaves offline mode when no ELSA user is set, unsubscribes the
     * message sender when online, and clears the shared preferences last; the current screen stays
     * open.
     */
    public static void prosesSignOutTanpaFinish(Context a) {
        DatabaseHelper dbcreate = new DatabaseHelper(a);
        dbcreate.clearTbUsername();

        FungsiSetSharedPreferencesSettingVariabel sp = new FungsiSetSharedPreferencesSettingVariabel(a);

        if (Setting_variabel_OC.OFFLINE_MODE && Setting_variabel_OC.ELSAUser.equals("")) {
            dbcreate.setIsModeOfflineDanCabang(false, "");
        }

        if (!Setting_variabel_OC.OFFLINE_MODE) {
            Setting_variabel_OC.fungsiKirimFirebase.unSubscribeFireBase();
        }


        sp.clearAll();
    }

    /**
     * Note :
     * function ini digunakan bila memang, setelah logout harus ke activity_close_restart
     * <p>
     * tidak semua activity harus ke activity close restart
     */

    public static void prosesSignOut(Context a, boolean stsOpenRestart) {
        // Runs the sign-out steps, optionally starts Activity_Close_Restart, then finishes this
        // Activity with RESULT_OK and sets Login_Activity.exit.
        prosesSignOutTanpaFinish(a);

        if (stsOpenRestart) {
            a.startActivity(new Intent(a, Activity_Close_Restart.class));
        }
        ((Activity) a).setResult(Activity.RESULT_OK);
        ((Activity) a).finish();
        Login_Activity.exit = true;
    }

    /**
     * Maps courier status codes to customer messages; unknown codes give an empty string.
     */
    public static String getStatusCourier(String text) {
        String hasil = "";

        switch (text) {
            default:
                hasil = "";
                break;
            case "01-GoToOrigin":
                hasil = "Your courier is going to your location";
                break;
            case "02-PickUp":
                hasil = "Your courier is in your location to pick up";
                break;
            case "03-DeliverToDestination":
                hasil = "Your courier is going to destination";
                break;
            case "04-Delivered":
                hasil = "Your courier already delivered";
                break;
        }

        return hasil;
    }

    /**
     * Builds a SQL expression that turns null into '', e.g. alias "h" gives
     * isnull(h.alamatHeader,'') and an empty alias drops the prefix.
     */
    public static String getAlamatOriginColumn(String aliasTbHeader) {
        aliasTbHeader = (aliasTbHeader.equals("")) ? "" : aliasTbHeader + ".";
        String hasil = "isnull(" + aliasTbHeader + "alamatHeader" + ",'')";
        return hasil;
    }

    /**
     * Same expression for companyHeader.
     */
    public static String getNamaOriginColumn(String aliasTbHeader) {
        aliasTbHeader = (aliasTbHeader.equals("")) ? "" : aliasTbHeader + ".";
        String hasil = "isnull(" + aliasTbHeader + "companyHeader" + ",'')";
        return hasil;
    }

    /**
     * Moves a price between tax bases. With inclusive PPN, PPN items are multiplied and other
     * items divided by (ppnPersen + 100) / 100; without it, the price is divided only when global
     * PPN is on, ppnType is 0 and SO-only mode is off. Example at 11%: 100000 becomes 111000 or
     * about 90090.09.
     */
    public static double getPengecekanHarga(double hargaItem, double ppnPersen, boolean isPPnInc, boolean isBarangPPN, int ppnType) {
        double hrg = 0;
        if (isPPnInc) {
            if (isBarangPPN) {
                hrg = (hargaItem * ((ppnPersen + 100) / 100));
            } else {
                hrg = hargaItem / ((ppnPersen + 100) / 100);
            }
        } else {
            if (Setting_variabel_OC.isPPN && ppnType == 0 && !FungsiCek.cekMobile_Pos_as_SO_Only()) {
                hrg = hargaItem / ((ppnPersen + 100) / 100);
            } else {
                hrg = hargaItem;
            }
        }
        return hrg;
    }

    /**
     * Rounds half up through BigDecimal.valueOf, which starts from the double's shortest decimal
     * text, so 2.345 to 2 places gives 2.35; negative places throw.
     */
    public static double bulatBelakangKoma(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();
        BigDecimal bd = BigDecimal.valueOf(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    /**
     * Lays three texts in columns of generate.maxchar / 3: the left text padded to its column, the
     * middle one centred with equal spaces each side, the right one right-aligned in the last
     * column. Example with maxchar 30: "A", "B" and "C" give A, 9 spaces, 4 spaces, B, 4 spaces, 9
     * spaces, C.
     */
    public static String setTeksRataKananKiriTengah(String teksKiri, String teksTengah, String teksKanan) {
        String hasil = "";
        int maxChar = generate.maxchar / 3;

        int sisaKiri = maxChar - teksKiri.length();
        int sisaKanan = maxChar - teksKanan.length();

        hasil += teksKiri;

        for (int i = 0; i < sisaKiri; i++) {
            hasil += " ";
        }

        int jmlSpasi = (maxChar - teksTengah.length()) / 2;
        for (int e = 0; e < 2; e++) {
            for (int i = 0; i < jmlSpasi; i++) {
                hasil += " ";
            }
            if (e == 0) {
                hasil += teksTengah;
            }
        }

        for (int i = 0; i < sisaKanan; i++) {
            hasil += " ";
        }
        hasil += teksKanan;
        hasil += "\r\n";
        return hasil;
    }

    /**
     * Normalises a phone number to begin with 62: "+62..." drops the plus, "62..." stays, "8..."
     * gets 62 in front and "0..." has the 0 replaced, e.g. "0812" gives "62812". Any other start,
     * or empty input, gives an empty string.
     */
    public static String validasiNoTelpforWA(String nohp) {
        String hasil = "";
        if (!nohp.equals("")) {
            if (nohp.startsWith("+62")) {
                hasil = nohp.substring(1);
            } else if (nohp.startsWith("62")) {
                hasil = nohp;
            } else if (nohp.startsWith("8")) {
                hasil = "62" + nohp;
            } else if (nohp.startsWith("0")) {
                nohp = nohp.substring(1);
                hasil = "62" + nohp;
            }
        }
        return hasil;
    }

    /**
     * Cancels a posted notification by its id.
     */
    public static void cancelNotification(Context ctx, int id) {
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager nMgr = (NotificationManager) ctx.getSystemService(ns);
        nMgr.cancel(id);
    }

    /**
     * Adds minutes to an H:mm time: "10:15" plus 50 is 665 minutes, giving "11:05". Totals over
     * 1440 become "00:00", while exactly 1440 gives "24:00"; hours are not padded. Bad input is
     * logged and gives an empty string.
     */
    public static String TambahStringHHmm(String waktu, int menit) {
        String hasil = "";
        try {
            String arrJam[] = waktu.split(":", 2);
            int jumlahMenit = ((Integer.valueOf(arrJam[0]) * 60) + (Integer.valueOf(arrJam[1]))) + menit;
            hasil = (int)Math.floor(jumlahMenit/60) + ":" + (String.format("%02d",jumlahMenit%60));
            if (jumlahMenit > 1440) {//lewat 24 jam
                hasil = "00:00";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasil;
    }

    /**
     * Turns a code value into a one-character string used to build printer control sequences.
     */
    public static String EscUnicode(int unicode) {
        String hasil = "";
        try {
            hasil = String.valueOf((char) unicode);
        } catch (Exception e) {
            e.printStackTrace();
            CetakErrorLog(e,"EscUnicode");
        }
        return hasil;
    }

    /**
     * Builds the printer sequence for detail text from Setting_variabel_OC.FontSizeDetail: sizes 2
     * and 3 send a size command followed by a line-spacing command whose value is
     * LineSpacingDetail; any other value sends the normal-size sequence. Each Start is meant to be
     * paired with FontSizeDetailEnd.
     */
    public static String FontSizeDetailStart() {
        String hasil = "";
        try {
            if (Setting_variabel_OC.FontSizeDetail == 2) {//1:NORMAL,2:FONTDOUBLE HEIGHT,3:SAMA BESARIN KARAKTER NYA(2X)
                hasil = EscUnicode(29) + EscUnicode(33) + EscUnicode(17);//content
                hasil += EscUnicode(27) + EscUnicode(51) + EscUnicode(Setting_variabel_OC.LineSpacingDetail);
            } else if (Setting_variabel_OC.FontSizeDetail == 3) {
                hasil = EscUnicode(29) + EscUnicode(33) + EscUnicode(34);//content
                hasil += EscUnicode(27) + EscUnicode(51) + EscUnicode(Setting_variabel_OC.LineSpacingDetail);
            } else {//1:NORMAL
                hasil = EscUnicode(29) + EscUnicode(33) + EscUnicode(0);//content
                hasil = hasil + EscUnicode(27) + EscUnicode(50);
            }
        } catch (Exception e) {
            CetakErrorLog(e,"FontSizeDetailStart");
        }
        return hasil;
    }

    /**
     * Emits the normal-size reset only after a larger size was chosen, because Start already sent
     * the normal sequence for size 1.
     */
    public static String FontSizeDetailEnd() {
        String hasil = "";
        try {
            if (Setting_variabel_OC.FontSizeDetail > 1) {
                hasil = EscUnicode(29) + EscUnicode(33) + EscUnicode(0);
                hasil = hasil + EscUnicode(27) + EscUnicode(50);
            }
        } catch (Exception e) {
            CetakErrorLog(e,"FontSizeDetailEnd");
        }
        return hasil;
    }

    /**
     * Same sequence builder as FontSizeDetailStart, driven by FontSizeTableCycle and
     * LineSpacingTableCycle.
     */
    public static String FontSizeTableCycleStart() {
        String hasil = "";
        try {
            if (Setting_variabel_OC.FontSizeTableCycle == 2) {//1:NORMAL,2:FONTDOUBLE HEIGHT,3:SAMA BESARIN KARAKTER NYA(2X)
                hasil = EscUnicode(29) + EscUnicode(33) + EscUnicode(17);//content
                hasil += EscUnicode(27) + EscUnicode(51) + EscUnicode(Setting_variabel_OC.LineSpacingTableCycle);
            } else if (Setting_variabel_OC.FontSizeTableCycle == 3) {
                hasil = EscUnicode(29) + EscUnicode(33) + EscUnicode(34);//content
                hasil += EscUnicode(27) + EscUnicode(51) + EscUnicode(Setting_variabel_OC.LineSpacingTableCycle);
            } else {//1:NORMAL
                hasil = EscUnicode(29) + EscUnicode(33) + EscUnicode(0);//content
                hasil = hasil + EscUnicode(27) + EscUnicode(50);
            }
        } catch (Exception e) {
            CetakErrorLog(e,"FontSizeTableCycleStart");
        }
        return hasil;
    }

    /**
     * Reset counterpart of FontSizeTableCycleStart, emitted only when the size is above 1.
     */
    public static String FontSizeTableCycleEnd() {
        String hasil = "";
        try {
            if (Setting_variabel_OC.FontSizeTableCycle > 1) {
                hasil = EscUnicode(29) + EscUnicode(33) + EscUnicode(0);
                hasil = hasil + EscUnicode(27) + EscUnicode(50);
            }
        } catch (Exception e) {
            CetakErrorLog(e,"FontSizeTableCycleEnd");
        }
        return hasil;
    }

    /**
     * Only 1 counts as true; any other value, including 2 or -1, is false.
     */
    public static boolean getBooleanFromBit(int a) {
        if (a == 1) return true;
        else return false;
    }

    /**
     * Opposite convention: only 0 counts as true.
     */
    public static boolean getBooleanFromBit0True(int a) {
        if (a == 0) return true;
        else return false;
    }

    /**
     * Turns null into an empty string and leaves other text as it is.
     */
    public static String getCekNull(String isi) {
        return (isi == null) ? "" : isi;
    }

    /**
     * Encodes a flag as 1 or 0 for intent extras and database bits.
     */
    public static int getIntFromBoolean(boolean boo) {
        return boo ? 1 : 0;
    }

    public static void keActivityPOS() {

    }

    /**
     * Applies only to inclusive price lists: divides by (ppnValue + 100) / 100 when isInclPpn is
     * true and multiplies otherwise; a non-inclusive list returns hrg unchanged.
     */
    public static double setCekHargaPriceListIncPPn(boolean isIncPPN, double hrg, double ppnValue, boolean isInclPpn) {
        if (isIncPPN) {//inlude
            if (isInclPpn) {
                hrg = hrg / ((ppnValue + 100) / 100);
            } else {
                hrg = hrg * ((ppnValue + 100) / 100);
            }
        }
        return hrg;
    }
}
