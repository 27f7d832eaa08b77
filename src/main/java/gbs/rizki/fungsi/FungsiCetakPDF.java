/*
 * Renders either a POS receipt or a sales-order realisation invoice as a one-page PDF using
 * Android's PdfDocument, and saves it to the nota directory set in Setting_variabel_OC. The first
 * constructor loads receipt data (items, customer, payments, points) for GeneratePDF; the second
 * loads sales-order lines and totals for GeneratePDF_realisasi. Both generators draw the content
 * twice. A first pass on a short page only measures the final y; a fresh document is then built
 * with a page tall enough for that y plus a margin, drawn again and written out. The draw helpers
 * share mPaint and a running y: each takes the y to start at and returns the y it reached, so
 * callers chain them in order. Alignment is shared state too: drawHeader leaves it centred and
 * drawInfo sets it back to left.
 */
package gbs.rizki.fungsi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.menuresto.ItemPesanan;
import gbs.rizki.menuresto.ItemPesananNotaSO;

import java.io.File;
import java.io.FileOutputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class FungsiCetakPDF {

    Context ctx;
    String TAG = "LOGFungsiCetakPDF";
    /**
     * Initial page height, used only for the measuring pass; the height of the page actually saved
     * comes from how far the drawing got.
     */
    int pageHeight = 220;
    /**
     * Default width of 330, which the sales-order constructor keeps and the receipt constructor
     * replaces. Text wraps at pageWidth - 60 (30-unit margins on both sides), e.g. 270 for the
     * default.
     */
    int pageWidth = 330;
    Paint paint = new Paint();
    Paint mPaint = new Paint();
    /**
     * Font size of every drawn row; the wrap point in drawTextAndBreakLine is measured with it, so
     * changing it moves where long values break.
     */
    float TextSize =15f;
    /**
     * Distance between baselines; every printed row advances y by this amount.
     */
    int nextlineSize = 20;
    int maxchar;
    /**
     * Created with the instance, then replaced inside each generator, because the measuring pass
     * closes the first document.
     */
    PdfDocument pdfDocument =new PdfDocument();
    /**
     * Written only by GeneratePDF_realisasi: true once the file was written, false otherwise;
     * GeneratePDF leaves it untouched.
     */
    public boolean sukses = false;
    ArrayList<ItemPesanan> itemPesanan;
    /**
     * On the receipt path several of these (kodeMeja, alamatKirimCetakan, telpKirimCetakan and the
     * point and resi strings) are tested with equals("") or startsWith unconditionally, so they
     * must be non-null; an empty string means the row is not printed.
     */
    String kodeMeja,noMeja,namaPelanggan,nama_pelayan,namaSales,tanggal,NoUrut, kode_ongkos_kirim, alamat_cust,alamatPelanggan, telpPelanggan,footer, pointDebitCetakan,pointKreditCetakan,pointBalanceCetakan, noResiCetakan,alamatKirimCetakan,telpKirimCetakan, jamCreateDate;

    /**
     * The Pay/DP row is printed only when this is greater than 1 or the mobile POS runs in SO-only
     * mode.
     */
    int jmlBayar;
    double isideposit;
    /**
     * Read as username at index 0 and password at index 1 when a hotspot profile name is
     * configured and the list is not empty.
     */
    ArrayList<String> isiHotspot;
    boolean PriceListIncPPn, booking, isEwallet, cekAdaInvoiceKoperasiPay;
    String judulEwallet;
    double shippingCost;
    double PajakPOSRetail;
    double Total;
    double jumlahBrg;
    double totalItem;

    //untuk Nota SO
    ArrayList<ItemPesananNotaSO> itemPesananNotaSO;
    /**
     * Used only by the realisation invoice; the Tax row appears there only when PPNCetak is above
     * zero.
     */
    double subtotal,PPNCetak;
    boolean cetakPDF_Only;


    /**
     * Receipt constructor: keeps the given lists by reference and leaves itemPesananNotaSO null,
     * so an instance built here is for GeneratePDF.
     */
    public FungsiCetakPDF(Context ctx, ArrayList<ItemPesanan> itemPesanan, int maxchar, String kodeMeja, String noMeja, boolean booking, String namaPelanggan, String nama_pelayan, String namaSales, String tanggal, String jamCreateDate, String noUrut, String alamatKirimCetakan, String alamat_cust, String alamatPelanggan, String telpKirimCetakan, String telpPelanggan, String kode_ongkos_kirim, double jumlahBrg, double totalItem, boolean PriceListIncPPn, double shippingCost, double PajakPOSRetail, double Total, boolean isEwallet, String judulEwallet, boolean cekAdaInvoiceKoperasiPay, int jmlBayar, double isideposit, String pointDebitCetakan, String pointKreditCetakan, String pointBalanceCetakan, String noResiCetakan, ArrayList<String> isiHotspot, String footer) {
        this.ctx = ctx;
        this.itemPesanan = itemPesanan;
        this.maxchar = maxchar;
        this.kodeMeja = kodeMeja;
        this.noMeja = noMeja;
        this.booking = booking;
        this.namaPelanggan = namaPelanggan;
        this.nama_pelayan = nama_pelayan;
        this.namaSales = namaSales;
        this.tanggal = tanggal;
        this.jamCreateDate = jamCreateDate;
        this.NoUrut = noUrut ;
        this.alamatKirimCetakan = alamatKirimCetakan;
        this.alamat_cust = alamat_cust ;
        this.alamatPelanggan = alamatPelanggan;
        this.telpKirimCetakan = telpKirimCetakan;
        this.telpPelanggan = telpPelanggan;
        this.kode_ongkos_kirim = kode_ongkos_kirim;
        this.jumlahBrg = jumlahBrg;
        this.totalItem = totalItem;
        this.PriceListIncPPn = PriceListIncPPn;
        this.shippingCost = shippingCost;
        this.PajakPOSRetail = PajakPOSRetail;
        this.Total = Total;
        this.isEwallet = isEwallet;
        this.judulEwallet = judulEwallet;
        this.cekAdaInvoiceKoperasiPay = cekAdaInvoiceKoperasiPay;
        this.jmlBayar = jmlBayar;
        this.isideposit = isideposit;
        this.pointDebitCetakan = pointDebitCetakan;
        this.pointKreditCetakan = pointKreditCetakan;
        this.pointBalanceCetakan = pointBalanceCetakan;
        this.noResiCetakan = noResiCetakan;
        this.isiHotspot = isiHotspot;
        this.footer = footer;
        // The receipt width follows the configured page width rather than the 330 default.
        this.pageWidth = Setting_variabel_OC.pageWidth;

    }

    /**
     * Sales-order constructor: leaves itemPesanan, the receipt strings and pageWidth at their
     * defaults, so only GeneratePDF_realisasi can draw from what it sets.
     */
    public FungsiCetakPDF(Context ctx, ArrayList<ItemPesananNotaSO> itemPesananNotaSO, String namaPelanggan, String namaSales, double jumlahBrg, double totalItem, double subtotal,
                          double PPNCetak, double total, String tanggal, boolean cetakPDF_Only) {
        this.ctx = ctx;
        this.itemPesananNotaSO = itemPesananNotaSO;
        this.namaPelanggan = namaPelanggan;
        this.namaSales = namaSales;
        this.jumlahBrg = jumlahBrg;
        this.totalItem = totalItem;
        this.subtotal = subtotal;
        this.PPNCetak = PPNCetak;
        this.Total = total;
        this.tanggal = tanggal;
        this.cetakPDF_Only = cetakPDF_Only;
    }

    /**
     * Builds the realisation invoice PDF named after kodeNota and records the outcome in sukses;
     * as a side effect it deletes whatever files were already in the nota directory.
     */
    public void GeneratePDF_realisasi(String kodeNota) {
        // Reset first so a success from an earlier call cannot be read as this call's result.
        sukses = false;
        // Slashes are stripped so the code becomes one file name, e.g. "SO/01/007" becomes
        // "SO01007" and later "SO01007.pdf"; with the slashes the path would point into
        // sub-directories.
        String judulFile = kodeNota.replace("/","");
        // Measuring page, pageWidth by 220, page number 1.
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(pageWidth,pageHeight,1).create();
        PdfDocument.Page page = pdfDocument.startPage(pageInfo);

        Canvas canvas=page.getCanvas();

        // Paint is configured before both passes, so the measuring pass wraps and spaces text
        // exactly like the real pass.
        mPaint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        mPaint.setColor(ContextCompat.getColor(ctx, R.color.black));
        mPaint.setTextSize(TextSize);
        int y = 100;


        // Measuring pass: rows below 220 fall outside the page and are not seen, but y still
        // advances, so the return is the full content height. With three short realised lines and
        // no tax, y goes 100 → 200 after the heading block, 290 after the column labels, 410 after
        // three 40-unit items, 435 after the double rule, 515 after four total rows and 555 after
        // the date.
        int tinggiPage = drawNotaRealisasi(canvas, y, kodeNota);

        // The real page is the measured end plus 100, e.g. 655 for a measured 555.
        pageInfo = new PdfDocument.PageInfo.Builder(pageWidth,tinggiPage + 100,1).create();
        // The measuring page must be finished before the document can be closed; closing discards
        // it and a new document takes its place.
        pdfDocument.finishPage(page);
        pdfDocument.close();
        pdfDocument = new PdfDocument();
        page = pdfDocument.startPage(pageInfo);
        y = 100;

        // Same start y and same data, so the drawing fits the height just measured.
        drawNotaRealisasi(page.getCanvas(), y, kodeNota);
        pdfDocument.finishPage(page);

        File filePath = null;
        judulFile = judulFile + ".pdf";
        File file = null ;

        // On devices at or above Build.VERSION_CODES.R the directory sits under the app's external
        // files directory with alamatNota30 as sub-path; older devices use the absolute alamatNota
        // path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            file = new File(ctx.getExternalFilesDir(null), Setting_variabel_OC.alamatNota30) ;
        } else {
            file = new File(Setting_variabel_OC.alamatNota) ;
        }

        // Creates the directory if missing; otherwise deletes each direct entry, so normally the
        // newly written PDF is the only file left there.
        if (!file.exists()) {
            file.mkdirs() ;
        } else {
            if (file.isDirectory()) {
                String[] children = file.list();
                for (int i = 0; i < children.length; i++) {
                    new File(file, children[i]).delete();
                }
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // The file name is appended to alamatNota30 as one string, so the separator between
            // directory and name has to come from alamatNota30 itself.
            filePath =  new File(ctx.getExternalFilesDir(null), Setting_variabel_OC.alamatNota30+judulFile);
        } else {
            filePath = new File(Setting_variabel_OC.alamatNota, judulFile);
        }

        // try-with-resources closes the stream; any failure to open or write shows the FAILED PDF
        // toast and leaves sukses false.
        try (FileOutputStream fos = new FileOutputStream(filePath)) {
            pdfDocument.writeTo(fos);
            Toast.makeText(ctx, "PDF CREATED", Toast.LENGTH_SHORT).show();
            sukses = true;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(ctx, "FAILED PDF", Toast.LENGTH_SHORT).show();
            sukses = false;
        }

        // The field stays closed afterwards, so an instance is set up for one generate call.
        pdfDocument.close();
    }

    /**
     * Draws the invoice title, customer and sales names, the centred kodeNota, the realised lines
     * and the totals, and returns the y below the date row. GeneratePDF_realisasi calls it twice,
     * so it changes no state except mPaint alignment, which it leaves left.
     */
    private int drawNotaRealisasi(Canvas canvas, int yCustom, String kodeNota) {
        int y = yCustom;
        // HEADER INVOICE //
        mPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("INVOICE",  (canvas.getWidth()/2), y, mPaint);
        y = y + nextlineSize + nextlineSize;

        // INFO CUSTOMER //
        mPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText("Customer : "+namaPelanggan, 30, y, mPaint);
        y = y + nextlineSize ;
        canvas.drawText("Sales    : "+namaSales, 30, y, mPaint);
        y = y+nextlineSize;

        mPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(kodeNota,  (canvas.getWidth()/2), y, mPaint);
        y = y+nextlineSize;

        // DAFTAR ITEM ///
        mPaint.setTextAlign(Paint.Align.LEFT);
        y = drawLabelMenu(canvas, y);

        // Only lines with a realised quantity above zero are printed, and the quantity shown is
        // the realised one.
        for (int i=0; i<itemPesananNotaSO.size();i++) {
            if(itemPesananNotaSO.get(i).getJmlRealisasi()>0) {
                // The quantity goes in as the label argument and the menu name as the value, so
                // the row reads quantity then name, matching the "QTY Product" header; a long name
                // wraps onto further rows.
                String jmlRealisasi = NumberFormat.getNumberInstance(Locale.US).format(itemPesananNotaSO.get(i).getJmlRealisasi());
                //untuk nama menu
                y = drawTextAndBreakLine(canvas, "  "+itemPesananNotaSO.get(i).getMenu(), "  "+ jmlRealisasi, pageWidth - 60, y);

                // ROW HARGA HARGA, DISC, TOTAL HARGA
                String harga = NumberFormat.getNumberInstance(Locale.US).format( itemPesananNotaSO.get(i).getHargasatuan());
                String disc = NumberFormat.getNumberInstance(Locale.US).format( itemPesananNotaSO.get(i).getDisc());
                String totalHarga = NumberFormat.getNumberInstance(Locale.US).format(itemPesananNotaSO.get(i).getTotalharga());
                // Drawn at the y the name row already advanced to, so it sits on the next line,
                // indented to 60; the discount appears in brackets only when above zero, e.g. "
                // @25,000(2,500)".
                canvas.drawText("  @"+harga + (itemPesananNotaSO.get(i).getDisc()> 0 ? "("+disc+")" : ""), 60, y, mPaint);

                //untuk Total
                mPaint.setTextAlign(Paint.Align.RIGHT);
                // Line total right-aligned to 30 units from the edge, then alignment goes back to
                // left for the next row.
                canvas.drawText(totalHarga,  (canvas.getWidth()-30), y, mPaint);
                mPaint.setTextAlign(Paint.Align.LEFT);

                y = y + nextlineSize;
            }
        }
        //BATAS BAWAH DAFTAR ITEM ITEM
        // Line yang tebal
        canvas.drawLine(30, y, canvas.getWidth()-30, y, mPaint);
        // Two rules 5 units apart form the thick separator below the items.
        y = y+ 5;
        canvas.drawLine(30, y, canvas.getWidth()-30, y, mPaint);

        // INFO TOTAL, TAX, DLL
        y = y+nextlineSize;
        y = drawTotalHelper(canvas, y, "Total Qty", NumberFormat.getNumberInstance(Locale.US).format(jumlahBrg));
        y = drawTotalHelper(canvas, y, "Total Item", NumberFormat.getNumberInstance(Locale.US).format(totalItem));
        y = drawTotalHelper(canvas, y, "Sub Total", NumberFormat.getNumberInstance(Locale.US).format(subtotal));
        // The Tax row is skipped when PPNCetak is zero or negative.
        if(PPNCetak > 0) {
            y = drawTotalHelper(canvas, y, "Tax", NumberFormat.getNumberInstance(Locale.US).format(PPNCetak));
        }
        y = drawTotalHelper(canvas, y, "Total", NumberFormat.getNumberInstance(Locale.US).format(Total));
        mPaint.setTextAlign(Paint.Align.CENTER);
        y = y+nextlineSize;
        // The date is centred below the totals, one blank line down.
        canvas.drawText(tanggal,  (canvas.getWidth()/2), y, mPaint);
        y = y+nextlineSize;
        mPaint.setTextAlign(Paint.Align.LEFT);

        return y;
    }

    /**
     * Same two-pass flow as GeneratePDF_realisasi for a POS receipt: header, order info, column
     * labels, items and totals. Unlike that method it never updates sukses, and it logs the
     * written path.
     */
    public void GeneratePDF(String kodeNota) {
        String judulFile = kodeNota.replace("/","");
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(pageWidth,pageHeight,1).create();
        PdfDocument.Page page = pdfDocument.startPage(pageInfo);

        Canvas canvas=page.getCanvas();

        mPaint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        mPaint.setColor(ContextCompat.getColor(ctx, R.color.black));
        mPaint.setTextSize(TextSize);

        int y = 100;

        y = drawHeader(canvas, y);
        y = drawInfo(canvas, y, kodeNota);
        y = drawLabelMenu(canvas, y); //karena header di atas menu pesanan, y di update
        y = drawMenuPesanan(canvas, y);
        // drawTotalPesanan returns the footer's baseline rather than the y below it, so the added
        // 100 is also what leaves room under the footer.
        int tinggiPage = drawTotalPesanan(canvas, y);

        pageInfo = new PdfDocument.PageInfo.Builder(pageWidth,tinggiPage + 100,1).create();
        pdfDocument.finishPage(page);
        // Discards the measuring document and starts the real one with the measured height.
        pdfDocument.close();
        pdfDocument = new PdfDocument();
        page = pdfDocument.startPage(pageInfo);

        y = 100;
        // The canvas has to come from the new page; the earlier one belonged to the closed
        // document.
        canvas = page.getCanvas();

        y = drawHeader(canvas, y);
        y = drawInfo(canvas, y, kodeNota);
        y = drawLabelMenu(canvas, y);
        y = drawMenuPesanan(canvas, y);
        drawTotalPesanan(canvas, y);

        pdfDocument.finishPage(page);

        File filePath = null;
        judulFile = judulFile + ".pdf";
        File file = null ;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            file = new File(ctx.getExternalFilesDir(null), Setting_variabel_OC.alamatNota30) ;
        } else {
            file = new File(Setting_variabel_OC.alamatNota) ;
        }

        // Same clearing as in GeneratePDF_realisasi: every direct entry of an existing nota
        // directory is deleted before writing.
        if (!file.exists()) {
            file.mkdirs() ;
        } else {
            if (file.isDirectory()) {
                String[] children = file.list();
                for (int i = 0; i < children.length; i++) {
                    new File(file, children[i]).delete();
                }
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            filePath =  new File(ctx.getExternalFilesDir(null), Setting_variabel_OC.alamatNota30+judulFile);
        } else {
            filePath = new File(Setting_variabel_OC.alamatNota, judulFile);
        }

        try (FileOutputStream fos = new FileOutputStream(filePath)) {
            pdfDocument.writeTo(fos);
            Log.i(TAG, "GeneratePDF: alamat nota pdf1 "+filePath);
            Toast.makeText(ctx, "PDF CREATED", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(ctx, "FAILED PDF", Toast.LENGTH_SHORT).show();
        }

        pdfDocument.close();
    }

    /**
     * Prints the centred shop header from Setting_variabel_OC. The company name is always printed;
     * sub-header, NPWP (from Login_Activity.npwp_cabang), address, city and phone each add a row
     * only when set. mPaint stays centre-aligned afterwards.
     */
    private int drawHeader(Canvas canvas, int yCustom) {
        int y = yCustom;
        // Forces plain black, overriding the resource colour set by the generator.
        mPaint.setColor(Color.BLACK);
        //For Title or Header

        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TextSize);
        canvas.drawText(Setting_variabel_OC.companyHeader,  (canvas.getWidth()/2), y, mPaint);
        y = y+nextlineSize;

        if (!Setting_variabel_OC.SubCompanyHeader.equals("")) {
            canvas.drawText(Setting_variabel_OC.SubCompanyHeader,  (canvas.getWidth()/2), y, mPaint);
            y = y+nextlineSize;
        }

        if (Setting_variabel_OC.TampilNPWP) {
            canvas.drawText("NPWP : "+Login_Activity.npwp_cabang,  (canvas.getWidth()/2), y, mPaint);
            y = y+nextlineSize;
        }

        if (Setting_variabel_OC.alamatHeader.length()>0) {
            canvas.drawText(Setting_variabel_OC.alamatHeader, (canvas.getWidth() / 2), y, mPaint);
            y = y + nextlineSize;
        }

        if (Setting_variabel_OC.kotaHeader.length()>0) {
            canvas.drawText(Setting_variabel_OC.kotaHeader, (canvas.getWidth() / 2), y, mPaint);
            y = y + nextlineSize;
        }

        if (Setting_variabel_OC.telpHeader.length()>0) {
            canvas.drawText(Setting_variabel_OC.telpHeader, (canvas.getWidth() / 2), y, mPaint);
            y = y + nextlineSize;
        }
        return y;
    }

    /**
     * Prints the labelled order details. Each detail goes through drawTextAndBreakLine so long
     * values wrap at xMax. Order-type rows are skipped when FungsiCek.cekModePOSRetailAtauSO() is
     * true.
     */
    private int drawInfo(Canvas canvas, int yCustom, String kodeNota) {
        int y = yCustom;
        mPaint.setTextAlign(Paint.Align.LEFT);
        // 30-unit margin on each side: pageWidth 330 gives 270.
        int xMax = pageWidth - 60;

        // JENIS ORDER dari OMEGA MENU //
        if(!FungsiCek.cekModePOSRetailAtauSO()) {
            // When FungsiCek.isBukanBookingDanOrderCarWash returns false, noMeja is printed with
            // the "Car : " label and no other order-type row.
            if (!FungsiCek.isBukanBookingDanOrderCarWash(kodeMeja, booking)) { // ORDER CAR
                y = drawTextAndBreakLine(canvas, noMeja, "Car : ", xMax, y);
            }
            else {
                // Outside laundry the kodeMeja prefix picks the label. "T" without "/" is take
                // out, "D" without "/" containing "DN" is dine in, any other "D" without "/" is
                // delivery, and everything else is a table. E.g. "DN12" gives Dine in, "D05"
                // Delivery, "T/3" Table.
                if(!FungsiCek.isJenisUsahaLaundryCoin()) { // BUKAN LAUNDRY
                    // kalau take away
                    if (kodeMeja.startsWith("T") && ( !kodeMeja.contains("/"))) {
                        y = drawTextAndBreakLine(canvas, noMeja, "Take out : ", xMax, y);
                    }
                    else if (kodeMeja.startsWith("D") && !kodeMeja.contains("/") && kodeMeja.contains("DN")) {
                        y = drawTextAndBreakLine(canvas, noMeja, "Dine in : ", xMax, y);
                    }
                    // kalau delivery
                    else if (kodeMeja.startsWith("D") && !kodeMeja.contains("/") && !kodeMeja.contains("DN")) {
                        y = drawTextAndBreakLine(canvas, noMeja, "Delivery : ", xMax, y);
                    }
                    // selain itu, cetak sebagai meja
                    else {
                        y = drawTextAndBreakLine(canvas, noMeja, "Table : ", xMax, y);
                    }
                }
                else { // JIKA JENIS USAHA LAUNDRY SELF SERVICE / DROP OFF
                    // In the laundry branch the literal values "Drop Off" and "Self Service" are
                    // printed alone with an empty label; there is no take-out or delivery label
                    // here.
                    if(noMeja.equals("Drop Off") || noMeja.equals("Self Service")){
                        y = drawTextAndBreakLine(canvas, noMeja, "", xMax, y);
                    }
                    else if (kodeMeja.startsWith("D") && !kodeMeja.contains("/") && kodeMeja.contains("DN")) {
                        y = drawTextAndBreakLine(canvas, noMeja, "Dine in : ", xMax, y);
                    }
                    else {
                        y = drawTextAndBreakLine(canvas, noMeja, "Table : ", xMax, y);
                    }
                }
            }
        }
        /// Customer ///
        y = drawTextAndBreakLine(canvas, namaPelanggan, "Customer : ", xMax, y);

        //NAMA KASIR SESUAI ID
        if (Setting_variabel_OC.cetakNamaKasir) {
            y = drawTextAndBreakLine(canvas, nama_pelayan, Setting_variabel_OC.LabelNamaKasir+" : ", xMax, y);
        }

        //SALES DARI OMEGA CLOUD  SESUAI ID
        if (Setting_variabel_OC.cetakNamaSales) {
            y = drawTextAndBreakLine(canvas, namaSales, Setting_variabel_OC.LabelNamaSales+" : ", xMax, y);
        }

        /// Tanggal   ///
        y = drawTextAndBreakLine(canvas, tanggal + " " + (FungsiCek.isCetakJam()?jamCreateDate:""), "Date  : ", xMax, y);

        /// No Antrian   ///
        if(Setting_variabel_OC.POSuseQueueNumber && !NoUrut.equals("")) {
            // Queue number only when the setting is on and NoUrut is not empty; NoUrut must be
            // non-null for this check.
            y = drawTextAndBreakLine(canvas, NoUrut, "Queue Number : ", xMax, y);
        }

        /// Receipt Number ///
        if (Setting_variabel_OC.tampilKodeNota) {
            // The receipt code appears under the "Rcp " label only when tampilKodeNota is set.
            y = drawTextAndBreakLine(canvas, kodeNota, "Rcp " , xMax, y);
        }

        /// Alamat Customer //
        if(!alamatKirimCetakan.equals("")) {
            // A non-empty alamatKirimCetakan wins. Otherwise, delivery orders outside laundry
            // print alamat_cust, and other orders print an address only when cetakAlamatCust is
            // set.
            y = drawTextAndBreakLine(canvas, alamatKirimCetakan, "Address : ", xMax, y);
        }else {
            if (FungsiCek.cekDeliveryDanBukanBooking(kodeMeja, booking) && !FungsiCek.isJenisUsahaLaundryorCoin()) { //adalah deliveryonly atau dao
                y = drawTextAndBreakLine(canvas, alamat_cust, "Address : ", xMax, y);
            } else {
                // kalau cetak alamat customer = true, cetak alamat customer //
                if (Setting_variabel_OC.cetakAlamatCust && !alamatPelanggan.equals("")) {
                    y = drawTextAndBreakLine(canvas, alamat_cust, "Address : ", xMax, y);
                }
            }
        }

        //// telp Customer  ///
        if(!telpKirimCetakan.equals("")) {
            // Same precedence for the phone: telpKirimCetakan first, else telpPelanggan when
            // cetakTelpCust is set and it is not empty.
            y = drawTextAndBreakLine(canvas, telpKirimCetakan, "Phone : ", xMax, y);
        }
        else {
            if (Setting_variabel_OC.cetakTelpCust && !telpPelanggan.equals("")) {
                y = drawTextAndBreakLine(canvas, telpPelanggan, "Phone : ", xMax, y);
            }
        }
        return y;
    }
//kondisional wrap string
    public int drawTextAndBreakLine(Canvas canvas, String param1, String param2, float xMax, int y) {
        // The label param2 comes first, the value param1 second. Each pass asks mPaint.breakText
        // how many leading characters fit in xMax, draws them at x 30, advances one row and
        // repeats on the rest. It stops on a pass that consumed everything left. Empty input still
        // draws one empty row and advances y once. E.g. "Customer : " plus a name measuring about
        // 400 units against 270 takes two passes and advances y by 40.
        String textRemaining = param2+param1;
        int panjangSisa;
        int mSubStringLength;

        // cetak per baris selama masih ada teks yang tidak muat di lebar xMax
        do {
            panjangSisa = textRemaining.length();
            char[] chars = textRemaining.toCharArray();
            // Measured with mPaint's current text size; the null array means per-character widths
            // are not returned.
            mSubStringLength = mPaint.breakText(chars, 0, chars.length, xMax, null);
            String textLine = textRemaining.substring(0, mSubStringLength);
            textRemaining = textRemaining.substring(mSubStringLength, textRemaining.length());
            canvas.drawText(textLine, 30, y, mPaint);
            y = y+nextlineSize;
        } while (mSubStringLength < panjangSisa);

        return y;
    }

    /**
     * Draws the column header between two double rules and returns y one row below the lower rule,
     * 90 units below the start.
     */
    public int drawLabelMenu (Canvas canvas, int y){
        // print pembatas di atas
        canvas.drawLine(30, y, canvas.getWidth()-30, y, mPaint);
        y = y+ 5;
        canvas.drawLine(30, y, canvas.getWidth()-30, y, mPaint);

        // LABEL HEADER NAMA ITEM, HARGA, DAN TOTAL //
        y = y+nextlineSize;
        // The header rows mirror the item rows: quantity then product on the first, price at left
        // and total at right on the second.
        canvas.drawText("  QTY  Product",  30, y, mPaint);
        y = y+nextlineSize;
        canvas.drawText("  Price", 40, y, mPaint);
        mPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText("Total  ",  (canvas.getWidth()-30), y, mPaint);
        mPaint.setTextAlign(Paint.Align.LEFT);

        // print pembatas di bawah //
        y = y+nextlineSize;
        canvas.drawLine(30, y, canvas.getWidth()-30, y, mPaint);
        y = y+ 5;
        canvas.drawLine(30, y, canvas.getWidth()-30, y, mPaint);
        y = y+nextlineSize;

        return y;
    }

    /**
     * Draws each order line as a wrapped name row plus a price/total row, then a double rule, and
     * returns y one row below it.
     */
    public int drawMenuPesanan (Canvas canvas, int y){
        // DAFTAR ITEM ///
        for (int i=0; i<itemPesanan.size();i++) {

            //untuk nama menu yang di filter data ongkos kirim
            if(FungsiCek.cekDeliveryDanBukanBooking(kodeMeja, booking) //adalah deliveryonly atau dao
                    && itemPesanan.get(i).getKode().equals(kode_ongkos_kirim) && !kode_ongkos_kirim.equals("") && itemPesanan.get(i).getKet().equals("Kirim") && itemPesanan.get(i).getSatuan().equals("KRM")) {
                // For delivery orders, a shipping-cost line is left out of the list and only
                // logged. Such a line has a code equal to a non-empty kode_ongkos_kirim, ket
                // "Kirim" and unit "KRM". Outside laundry the totals print shipping as a separate
                // row.
                Log.i(TAG, "drawMenuPesanan: "+itemPesanan.get(i).getKode()+";"+kode_ongkos_kirim);
            } else {
                // Non-modifier lines show the plain quantity; modifier lines get an extra indent
                // and "*" before it.
                if (itemPesanan.get(i).getismodifier() == 0) {
                    // getJumlah is a numeric string; Double.parseDouble throws on anything else.
                    // The US format drops a trailing ".0", so "2.0" prints "2" and "1.5" stays
                    // "1.5".
                    y = drawTextAndBreakLine(canvas, "  " + itemPesanan.get(i).getMenu(), "  "+ NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(itemPesanan.get(i).getJumlah())), pageWidth - 60, y);

                    if (Setting_variabel_OC.cetakDeskripsi) {
                        // The description row is not wrapped, so it is drawn as one row at x 40
                        // however long it is.
                        if (!itemPesanan.get(i).getketerangan().equals("")) {
                            canvas.drawText("  *  " + itemPesanan.get(i).getketerangan(), 40, y, mPaint);
                            y = y + nextlineSize;
                        }
                    }
                } else {
                    y = drawTextAndBreakLine(canvas, "  " + itemPesanan.get(i).getMenu(), "    *  " + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(itemPesanan.get(i).getJumlah())), pageWidth - 60, y);

                    if (Setting_variabel_OC.cetakDeskripsi) {
                        if (!itemPesanan.get(i).getketerangan().equals("")) {
                            canvas.drawText("  *  " + itemPesanan.get(i).getketerangan(), 40, y, mPaint);
                            y = y + nextlineSize;
                        }
                    }
                }
                // Unit price with an optional bracketed discount, e.g. "  @12,000(1,000) " when
                // getSubDisc() is 1000.
                String detailKeterangan = "  @"+NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(itemPesanan.get(i).getHrg())) +(itemPesanan.get(i).getSubDisc()> 0 ? "("+NumberFormat.getNumberInstance(Locale.US).format(itemPesanan.get(i).getSubDisc())+") ": "");
                canvas.drawText(detailKeterangan, 60, y, mPaint);

                mPaint.setTextAlign(Paint.Align.RIGHT);
                // Uses the device default locale rather than Locale.US, so its grouping and
                // decimal separators follow the device setting.
                String nominalTotalDetail = NumberFormat.getNumberInstance().format(Double.parseDouble(itemPesanan.get(i).gethrgtotal()));
                canvas.drawText(nominalTotalDetail, (canvas.getWidth() - 30), y, mPaint);
                mPaint.setTextAlign(Paint.Align.LEFT);

                // Moves below the price row, ready for the next line.
                y = y + nextlineSize;
            }
        }

        //BATAS BAWAH DAFTAR ITEM ITEM
        // Line yang tebal

        canvas.drawLine(30, y, canvas.getWidth()-30, y, mPaint);
        y = y+ 5;
        canvas.drawLine(30, y, canvas.getWidth()-30, y, mPaint);

        y = y+nextlineSize;

        return y;
    }

    /**
     * Prints the summary rows from figures held in the first order line (index 0), so itemPesanan
     * must not be empty. Most amounts are numeric strings, parsed and rounded to 2 decimals
     * through FungsiUmum.getRound. Optional charge and payment rows appear only when their amount
     * is above zero.
     */
    public int drawTotalPesanan (Canvas canvas, int y) {
        y = drawTotalHelper(canvas, y, "Total Qty", NumberFormat.getNumberInstance(Locale.US).format(jumlahBrg));

        y = drawTotalHelper(canvas, y, "Total Item", NumberFormat.getNumberInstance(Locale.US).format(totalItem));

        // For delivery outside laundry, the shipping amount from
        // FungsiUmum.setCekHargaPriceListIncPPn is taken out of the stored subtotal and printed as
        // its own row. The two rows add back to the stored subtotal, up to rounding.
        if(FungsiCek.cekDeliveryDanBukanBooking(kodeMeja, booking) && !FungsiCek.isJenisUsahaLaundryorCoin() ) {
            y = drawTotalHelper(canvas, y, "Sub Total", NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(ctx).getRound(Double.parseDouble(itemPesanan.get(0).getsubtotal()) - FungsiUmum.setCekHargaPriceListIncPPn(PriceListIncPPn, shippingCost, PajakPOSRetail, true), 2)));
            y = drawTotalHelper(canvas, y, "Shipping Cost", NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(ctx).getRound(FungsiUmum.setCekHargaPriceListIncPPn(PriceListIncPPn, shippingCost, PajakPOSRetail, true), 2)));
        }
        else {
            y = drawTotalHelper(canvas, y, "Sub Total", NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(ctx).getRound(Double.parseDouble(itemPesanan.get(0).getsubtotal()), 2)));
        }
        if (Double.parseDouble(itemPesanan.get(0).getvoucher_before_tax())>0) {
            y = drawTotalHelper(canvas, y, "Disc Defore Tax", NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(ctx).getRound(Double.parseDouble(itemPesanan.get(0).getvoucher_before_tax()), 2)));
        }

        // serviceChargeSblmPPN only swaps the order of the Service Charge and Tax rows; the
        // amounts are the same either way.
        if(Setting_variabel_OC.serviceChargeSblmPPN) {
            if (Double.parseDouble(itemPesanan.get(0).getservicecharge()) > 0) {
                y = drawTotalHelper(canvas, y, "Service Charge", NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(ctx).getRound(Double.parseDouble(itemPesanan.get(0).getservicecharge()), 2)));
            }
            if (Double.parseDouble(itemPesanan.get(0).gettax()) > 0) {
                y = drawTotalHelper(canvas, y, "Tax", NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(ctx).getRound(Double.parseDouble(itemPesanan.get(0).gettax()), 2)));
            }
        }
        else {
            if (Double.parseDouble(itemPesanan.get(0).gettax()) > 0) {
                y = drawTotalHelper(canvas, y, "Tax", NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(ctx).getRound(Double.parseDouble(itemPesanan.get(0).gettax()), 2)));
            }
            if (Double.parseDouble(itemPesanan.get(0).getservicecharge()) > 0) {
                y = drawTotalHelper(canvas, y, "Service Charge", NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(ctx).getRound(Double.parseDouble(itemPesanan.get(0).getservicecharge()), 2)));
            }
        }

        if (Double.parseDouble(itemPesanan.get(0).getpotongan()) > 0) {
            y = drawTotalHelper(canvas, y, "Disc", NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(ctx).getRound(Double.parseDouble(itemPesanan.get(0).getpotongan()), 2)));
        }

        if (Double.parseDouble(itemPesanan.get(0).getCharge()) > 0) {
            y = drawTotalHelper(canvas, y, "Charge", NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(ctx).getRound(Double.parseDouble(itemPesanan.get(0).getCharge()), 2)));
        }

        y = drawTotalHelper(canvas, y, "Total", NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(ctx).getRound(Total, 2)));

        if ( Double.parseDouble(itemPesanan.get(0).getdeposit()) > 0) { //cetak informasi merchant pay atau deposit
            y = drawTotalHelper(canvas, y, "Merchant Pay", NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(ctx).getRound(Double.parseDouble(itemPesanan.get(0).getdeposit()), 2)));

        }

        // The credit amount's label depends on the first check that matches: T-Money by card
        // issuer, then the e-wallet title, then KoperasiPay, then plain Credit.
        if ( Double.parseDouble(itemPesanan.get(0).getkredit()) > 0) {
            if(FungsiCek.cekCetakanPakaiTMoney(itemPesanan.get(0).getPenerbitKartuKredit())) {
                y = drawTotalHelper(canvas, y, "T-Money", NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(ctx).getRound(Double.parseDouble(itemPesanan.get(0).getkredit()), 2)));
            }
            else if(isEwallet) { //cetak informasi pembayaran dari e-wallet biasa
                y = drawTotalHelper(canvas, y, judulEwallet, NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(ctx).getRound(Double.parseDouble(itemPesanan.get(0).getkredit()), 2)));
            }
            else if(cekAdaInvoiceKoperasiPay) {
                y = drawTotalHelper(canvas, y, "KoperasiPay", NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(ctx).getRound(Double.parseDouble(itemPesanan.get(0).getkredit()), 2)));
            }
            else { //cetak informasi pembayaran dari credit
                y = drawTotalHelper(canvas, y, "Credit", NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(ctx).getRound(Double.parseDouble(itemPesanan.get(0).getkredit()), 2)));
            }
        }

        if ( Double.parseDouble(itemPesanan.get(0).getdebit()) > 0) {
            y = drawTotalHelper(canvas, y, "Debit", NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(ctx).getRound(Double.parseDouble(itemPesanan.get(0).getdebit()), 2)));
        }

        if ( Double.parseDouble(itemPesanan.get(0).getVoucher()) > 0) {
            y = drawTotalHelper(canvas, y, "Voucher", NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(ctx).getRound(Double.parseDouble(itemPesanan.get(0).getVoucher()), 2)));
        }

        if ( Double.parseDouble(itemPesanan.get(0).gettunai()) > 0) {
            y = drawTotalHelper(canvas, y, "Cash", NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(ctx).getRound(Double.parseDouble(itemPesanan.get(0).gettunai()), 2)));
        }

        if ( itemPesanan.get(0).getClaim() > 0) {
            y = drawTotalHelper(canvas, y, "Claim", NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(ctx).getRound(itemPesanan.get(0).getClaim(), 2)));
        }

        // In SO-only mode the paid amount is labelled DP and always printed; otherwise it is
        // labelled Pay and printed only when jmlBayar is above 1.
        if ( jmlBayar > 1 || FungsiCek.cekMobile_Pos_as_SO_Only()) {
            if(FungsiCek.cekMobile_Pos_as_SO_Only()) { // kalau SO only, print labelnya DP
                y = drawTotalHelper(canvas, y, "DP", NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(ctx).getRound(Double.parseDouble(itemPesanan.get(0).getbayar()), 2)));
            }
            else {
                y = drawTotalHelper(canvas, y, "Pay", NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(ctx).getRound(Double.parseDouble(itemPesanan.get(0).getbayar()), 2)));
            }
        }

        // Every minus sign is removed before parsing, so change is never shown negative, e.g.
        // "-5000" prints 5,000.
        y = drawTotalHelper(canvas, y, "Change", NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(ctx).getRound(Double.parseDouble(itemPesanan.get(0).getkembalian().replaceAll("-","")), 2)));

        if(itemPesanan.get(0).getSisaPiutang() > 0) { //cetak informasi jumlah piutang cust
            y = drawTotalHelper(canvas, y, "Remaining Pay", NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(ctx).getRound(itemPesanan.get(0).getSisaPiutang(), 2)));
        }

        if (isideposit > 0) {
            y = drawTotalHelper(canvas, y, "Current Merchant Pay", NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(ctx).getRound(isideposit, 2)));
        }

        // The debit and credit point rows appear when a value is given or the matching setting
        // forces them; an empty value then prints "0".
        if (!pointDebitCetakan.equals("") || Setting_variabel_OC.isTampilPointDebet) {
            y = drawTotalHelper(canvas, y, "Debit Point", pointDebitCetakan.equals("") ? "0" : pointDebitCetakan);
        }

        if (!pointKreditCetakan.equals("") || Setting_variabel_OC.isTampilPointKredit) {
            y = drawTotalHelper(canvas, y, "Credit Point", pointKreditCetakan.equals("") ? "0" : pointKreditCetakan);
        }
        Log.i(TAG, "drawTotalPesanan: tampil current "+Setting_variabel_OC.isTampilSaldoPoint+" valuepoint "+pointBalanceCetakan);
        // The point balance needs both a value and isTampilSaldoPoint.
        if ((!pointBalanceCetakan.equals("") && Setting_variabel_OC.isTampilSaldoPoint)) {
            y = drawTotalHelper(canvas, y, "Current Point", pointBalanceCetakan);
        }

        if (!noResiCetakan.equals("")) {
            y = drawTotalHelper(canvas, y, "ID Delivery", noResiCetakan);
        }
        if (!itemPesanan.get(0).getketerangan_pembayaran().equals("")) {
            y = drawTotalHelper(canvas, y, "Note", itemPesanan.get(0).getketerangan_pembayaran());
        }

        y = y + nextlineSize;

        // Reads index 1, so a non-empty isiHotspot must hold at least username and password.
        if(!Setting_variabel_OC.hotSpotProfileName.isEmpty() && isiHotspot.size() != 0) {
            canvas.drawText(">> Hot Spot", 30, y, mPaint);
            y = y+ nextlineSize;

            y = drawTotalHelper(canvas, y, "Username", isiHotspot.get(0));
            y = drawTotalHelper(canvas, y, "Password", isiHotspot.get(1));
            y = y + nextlineSize;
        }

        // The footer is drawn on the current y and y is not advanced afterwards; the caller's
        // extra 100 units keep it on the page.
        mPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(footer,  (canvas.getWidth()/2), y, mPaint);

        mPaint.setTextAlign(Paint.Align.LEFT);
        return y;
    }

    /**
     * Draws one summary row: the label at x 30, " : " starting at the page centre, and the value
     * right-aligned 30 units from the edge. Returns y one row down, with alignment left.
     */
    public int drawTotalHelper (Canvas canvas, int y, String judulTotal, String nominal){
        mPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(judulTotal, 30, y, mPaint);

        canvas.drawText(" : ", canvas.getWidth()/2, y, mPaint);

        mPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(nominal, canvas.getWidth()-30, y, mPaint);

        mPaint.setTextAlign(Paint.Align.LEFT);
        y = y+nextlineSize;
        return y;
    }
}
