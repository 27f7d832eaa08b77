package gbs.rizki.menuresto;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.epson.eposprint.BatteryStatusChangeEventListener;
import com.epson.eposprint.StatusChangeEventListener;
import com.google.zxing.BarcodeFormat;
import com.starmicronics.starioextension.ICommandBuilder;
import com.starmicronics.starioextension.StarIoExt;
import gbs.rizki.elsa.FungsiRataKanandanKiri;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.equalCreator.generate;
import gbs.rizki.fungsi.FungsiCetakanStruk;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.fungsi.InterfacePrint;
import gbs.rizki.menuresto.pos.AbstractPINGKeCustView;
import gbs.rizki.menuresto.pos.service_bluetooth;
import gbs.rizki.setting.PrinterCommands;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.BitSet;
import java.util.Date;
import java.util.Locale;

public class ActivityDepositCustomer extends AbstractPINGKeCustView implements InterfacePrint.InterfacePengirimProsesPrint,StatusChangeEventListener, BatteryStatusChangeEventListener {

    static BitSet dots;
	private static SQLiteDatabase db;
    String kodeCust="";
    static String operasi="";

    String CompanyHeader = "";
    String AlamatHeader = "";
    String KotaHeader = "";
    String TelpHeader = "";

    double totalPayment = 0,currentDeposit=0,beforeDeposit=0;

    static EditText edt_pelanggan,edt_keterangan,edt_deposit,edt_cash,edt_debit,edt_kredit;
    FungsiCetakanStruk fcs;

    private static service_bluetooth service_data_io;
    private static StringBuffer output_string;
    static Context mContext;
    static boolean userTT=false;

    private void printStruk(){
        String address="",metode="",nama_customer="";
        try {
            // Column 0 is read as the customer name, 1 as the printer address and 2 as the print
            // method. If the query fails or returns no row, metode stays empty, no branch below
            // matches and nothing is printed.
            Cursor Sinquiry = db.rawQuery(Setting_variabel_OC.query_cek_printer_pos, null);
            if (Sinquiry.moveToNext()) {
                nama_customer = Sinquiry.getString(0);
                address = Sinquiry.getString(1);
                metode = Sinquiry.getString(2);
            }
            Sinquiry.close();
        }catch (Exception e){

        }
        // Both formats use the device's default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");

        String waktu = sdf2.format(new Date());
        String date = sdf.format(new Date());


        String isi_deposit = "";
        isi_deposit = isi_deposit + FungsiUmum.setTeksRataTengah(CompanyHeader);
        isi_deposit = isi_deposit + FungsiUmum.setTeksRataTengah(AlamatHeader);
        isi_deposit = isi_deposit + FungsiUmum.setTeksRataTengah(KotaHeader);
        isi_deposit = isi_deposit + FungsiUmum.setTeksRataTengah(TelpHeader);
        isi_deposit = isi_deposit + "\r\n";
        if (operasi.equals("top up")){
            if (operasi.length() < generate.maxchar) {
                // The title is centred by left padding only. With maxchar 32 that is (32-6)/2 = 13
                // spaces.
                int spasi = (generate.maxchar - "TOP UP".length()) / 2;
                for (int n = 0; n < spasi; n++) {
                    isi_deposit = isi_deposit + " ";
                }
                isi_deposit = isi_deposit +"TOP UP"+ "\r\n";
            } else {
                isi_deposit = isi_deposit +"TOP UP"+ "\r\n";
            }
        }else{
            if ("REFUND".length() < generate.maxchar) {
                int spasi = (generate.maxchar - "REFUND".length()) / 2;
                for (int n = 0; n < spasi; n++) {
                    isi_deposit = isi_deposit + " ";
                }
                isi_deposit = isi_deposit +"REFUND"+ "\r\n";
            } else {
                isi_deposit = isi_deposit +"REFUND"+ "\r\n";
            }
        }
        isi_deposit = isi_deposit + " "+"Customer    : "+ edt_pelanggan.getText().toString() + "\r\n";
        isi_deposit = isi_deposit + " "+"Keterangan  : "+ edt_keterangan.getText().toString() + "\r\n";
        isi_deposit = isi_deposit + " "+"Cashier     : "+ Login_Activity.nama_staff + "\r\n";
        isi_deposit = isi_deposit + " "+"Date        : "+ date + "\r\n";
        if (operasi.equals("top up")) {

            isi_deposit = isi_deposit + generate.equal;

            String pCash = new FungsiRataKanandanKiri().untukstrukdepositcos(" ", "Cash       :", edt_cash.getText().toString(), generate.maxchar);
            isi_deposit = isi_deposit + pCash + "\r\n";

            String pDebit = new FungsiRataKanandanKiri().untukstrukdepositcos(" ", "Debit      :", edt_debit.getText().toString(), generate.maxchar);
            isi_deposit = isi_deposit + pDebit + "\r\n";

            String pKredit = new FungsiRataKanandanKiri().untukstrukdepositcos(" ", "Credit     :", edt_kredit.getText().toString(), generate.maxchar);
            isi_deposit = isi_deposit + pKredit + "\r\n";

            isi_deposit = isi_deposit + generate.equal;

            // Locale.US groups with commas after rounding to 2 places. 1234567.5 prints as
            // "1,234,567.5".
            String pEqualTotal = new FungsiRataKanandanKiri().untukstrukdepositcos(" ", "Total            :",
                    String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(
                            new FungsiUmum(mContext).getRound(totalPayment, 2))), generate.maxchar);
            isi_deposit = isi_deposit + pEqualTotal + "\r\n";

            String pBeforemerchantpay = new FungsiRataKanandanKiri().untukstrukdepositcos(" ", "Bfre Merchant Pay:",
                    String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(
                            new FungsiUmum(mContext).getRound(beforeDeposit, 2))), generate.maxchar);
            isi_deposit = isi_deposit + pBeforemerchantpay + "\r\n";

            String penambahandeposit = new FungsiRataKanandanKiri().untukstrukdepositcos(" ", "Merchant Pay     :",
                    String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(
                            new FungsiUmum(mContext).getRound(Double.parseDouble(removeComa(edt_deposit.getText().toString())), 2))), generate.maxchar);
            isi_deposit = isi_deposit + penambahandeposit + "\r\n";

            String current_deposit = new FungsiRataKanandanKiri().untukstrukdepositcos(" ", "Crnt Merchant Pay:",
                    String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(
                            new FungsiUmum(mContext).getRound(currentDeposit, 2))), generate.maxchar);
            isi_deposit = isi_deposit + current_deposit + "\r\n";

            isi_deposit = isi_deposit + FungsiUmum.setTeksRataTengah(waktu) + "\r\n";
            isi_deposit = isi_deposit + FungsiUmum.setTeksRataTengah(" ")+ "\r\n";

        }else{

            isi_deposit = isi_deposit + generate.equal;
            // The refund layout uses untukstruk with wider labels, while the top-up layout uses
            // untukstrukdepositcos.
            String refund = new FungsiRataKanandanKiri().untukstruk(" ", "Refund        : ", edt_cash.getText().toString(), generate.maxchar);
            isi_deposit = isi_deposit + refund + "\r\n";

            isi_deposit = isi_deposit + generate.equal;

            String beforeDeposit_send = new FungsiRataKanandanKiri().untukstruk(" ", "Before Merchant Pay  : ",
                    String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(
                            new FungsiUmum(mContext).getRound(beforeDeposit, 2))), generate.maxchar);
            isi_deposit = isi_deposit + beforeDeposit_send + "\r\n";

            String penambahandeposit = new FungsiRataKanandanKiri().untukstruk(" ", "Merchant Pay         : ", edt_deposit.getText().toString(), generate.maxchar);
            isi_deposit = isi_deposit + penambahandeposit + "\r\n";

            String current_deposit = new FungsiRataKanandanKiri().untukstruk(" ", "Current Merchant Pay : ",
                    String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(
                            new FungsiUmum(mContext).getRound(currentDeposit, 2))), generate.maxchar);
            isi_deposit = isi_deposit + current_deposit + "\r\n";

        }
        // Only these cases get the closing message in the main body. BLUETOOTH, MKO and KASSEN add
        // it in their own trailer after the customer ID.
        if (operasi.equals("uang kembali") || userTT || metode.equals("TCPIP") || metode.equals("MINIPOSXA10")) {
            isi_deposit = isi_deposit + Setting_variabel_OC.pesanCetakanAkhir;
        }
        Log.e("isi print", isi_deposit);

        if (metode.equals("MINIPOSXA10")){
            fcs.sendKePrinterStringMiniPOSXA10(isi_deposit, true);
        }
        else if (metode.equals("TCPIP")){
            fcs.sendKePrinterJenis(address, isi_deposit, "PEMBAYARAN");
        }else if (metode.equals("USB")){
            fcs.sendKePrinterUSBPOS(isi_deposit, true);
        }else if (metode.equals("BLUETOOTH")){
            // The QR payload "value="+kodeCust is the same string the Star builders below encode.
            fcs.sendKePrinterBluetoothPOSWithQRCode(isi_deposit+"\r\n","value="+kodeCust,"\r\n ID Customer : "+kodeCust+"\r\n Customer    : "+edt_pelanggan.getText().toString()+Setting_variabel_OC.pesanCetakanAkhir,true);
        }else if (metode.equals("POSLAB")){
            fcs.sendKePrinterStringPOSLAB(isi_deposit, true);
        }else if (metode.equals("MKO")){
            fcs.sendKePrinterStringMKO(isi_deposit,"\r\n ID Customer : "+kodeCust+"\r\n Customer    : "+edt_pelanggan.getText().toString()+Setting_variabel_OC.pesanCetakanAkhir, true);
        }else if (metode.equals("HARVARD")){
            fcs.sendKePrinterHarvard(isi_deposit, true);
        }else if (metode.equals("KASSEN")){
            fcs.sendKePrinterStringKassen(isi_deposit,"\r\n ID Customer : "+kodeCust+"\r\n Customer    : "+edt_pelanggan.getText().toString()+Setting_variabel_OC.pesanCetakanAkhir, true);
        }

    }

    /* Print bitmap image
     *
     * @param bitmap - bitmap image
     * */
    public static void print_image(Bitmap bitmap) {
        if(bitmap ==null){
            Toast.makeText(mContext, "file doesn't exists", Toast.LENGTH_SHORT).show();
        }else {
            // dots is static and rebuilt here. It has to be filled from this same bitmap before
            // the band loop reads it.
            convertBitmap(bitmap);
            service_data_io.write(PrinterCommands.SET_LINE_SPACING_24);
            // Each pass sends one 24-dot band as 3 bytes per column. A 100-pixel-high image takes
            // 5 passes, and the last one has only 4 real rows.
            for (int j = 0; j < bitmap.getHeight(); j += 24) {
                service_data_io.write(PrinterCommands.SELECT_BIT_IMAGE_MODE);

                for (int x = 0; x < bitmap.getWidth(); ++x) {

                    // for each stripe
                    for (int k = 0; k < 3; ++k) {

                        // Set a single byte
                        byte slice = 0;
                        for (int b = 0; b < 8; ++b) {
                            // Calculate the y position that we're currently
                            // trying to draw
                            int y = (((j / 8) + k) * 8) + b;

                            // Index of the pixel in the row-major bit set
                            int i = y * bitmap.getWidth() + x;

                            boolean v = false;
                            try {
                                // BitSet.get returns false past its length, so rows below the
                                // image in the last partial band print blank.
                                v = dots.get(i);
                            } catch (IndexOutOfBoundsException ioobe) {
                                continue;
                            }

                            slice |= (byte) ((v ? 1 : 0) << (7 - b));
                        }

                        // write the byte and continue the loop,
                        // repeating for each stripe
                        byte[] bsStr = new byte[1];
                        bsStr[0] = slice;
                        service_data_io.write(bsStr);
                    }
                }

                // Once we've reached the end of the stripe,
                // send the line feeds
                service_data_io.write(PrinterCommands.FEED_LINE);
                service_data_io.write(PrinterCommands.FEED_LINE);
                service_data_io.write(PrinterCommands.FEED_LINE);
                service_data_io.write(PrinterCommands.FEED_LINE);
                service_data_io.write(PrinterCommands.FEED_LINE);
                service_data_io.write(PrinterCommands.FEED_LINE);
            }

            service_data_io.write(PrinterCommands.SET_LINE_SPACING_30);
        }

    }

    /*----------------------------------------------------------------------------*
     * Bitmap pixels (ARGB) converted to Grayscale Pixels *
     * Grayscaled pixels set to BitSet object *
     * set bit - dark pixel *
     * Grayscale conversion formulae used: *
     * (Red * 0.299) + (Green * 0.587) + (Blue * 0.114) *
     *----------------------------------------------------------------------------*/
    public static String convertBitmap(Bitmap inputBitmap) {

        int mWidth = inputBitmap.getWidth();
        int mHeight = inputBitmap.getHeight();

        convertArgbToGrayscale(inputBitmap, mWidth, mHeight);

        return "ok";
    }

    /*----------------------------------------------------------------------------*
     * ARGB to Grayscale conversion and converted grayscale values are stored in *
     * dots(BitSet) object *
     *----------------------------------------------------------------------------*/
    private static void convertArgbToGrayscale(Bitmap bmpOriginal, int width, int height) {

        int pixel;
        int gray;
        int index = 0;

        dots = new BitSet();

        try {

            //scan through all pixels
            for (int y = 0; y < height; ++y) {

                for (int x = 0; x < width; ++x) {
                    // get pixel color
                    pixel = bmpOriginal.getPixel(x, y);
                    int red = Color.red(pixel);
                    int green = Color.green(pixel);
                    int blue = Color.blue(pixel);

                    // use 55 as threshold, at or above -> white, below -> black
                    gray = (int) ((red * 0.299) + (green * 0.587) + (blue * 0.114));
                    if (gray >= 55) {
                        index++;
                        continue;

                    } else {
                        // set pixel is black.
                        dots.set(index++);
                    }

                }
            }
        } catch (Exception e) {
            Log.e("Tes Bluetooth", e.toString());
        }
    }

    /**
     * The length check means an empty string sends nothing and leaves output_string untouched.
     */
    private void sendMessage(String teks) {
        // Check that we're actually connected (state 3) before trying anything
        if (service_data_io.getState() != 3) {
            Toast.makeText(mContext, "Can't print, device not connected.", Toast.LENGTH_SHORT).show();
            return;
        }

        // Check that there's actually something to send
        if (teks.length() > 0) {
            // Get the message bytes and tell the BluetoothService to write
            byte[] send = teks.getBytes();
            // The state check and buffer reset always run, but bytes reach the device only for a
            // TT user or a refund ("uang kembali").
            if(userTT || operasi.equals("uang kembali")){
                service_data_io.write(send);
            }
            // Reset out string buffer to zero
            output_string.setLength(0);
        }
    }

    /**
     * A stand-alone model-1 QR with cell size 4, followed by 32 units of paper feed.
     */
    byte[] createData(StarIoExt.Emulation emulation){
        byte[] codeData = ("value="+kodeCust).getBytes();
        byte[] commands;
        ICommandBuilder builder = StarIoExt.createCommandBuilder(emulation);
        builder.beginDocument();
        ICommandBuilder.QrCodeModel qrCodeModel = ICommandBuilder.QrCodeModel.No1;

        builder.appendQrCode(codeData, qrCodeModel, ICommandBuilder.QrCodeLevel.L, 4 );
        builder.appendUnitFeed(32);
        builder.endDocument();
        commands = builder.getCommands();
        return commands;
    }

    /**
     * Unlike createData and createData2, there is no beginDocument/endDocument here. The bytes are
     * the font style, di1, a model-2 QR with cell size 6, then di2.
     */
    byte[] buatByteIsiStrukFontB(StarIoExt.Emulation emulation,String di1,String di2){
        byte[] before_dashes = di1.getBytes();
        byte[] dashes = di2.getBytes();
        byte[] codeData = ("value="+kodeCust).getBytes();
        byte[] commands;

        ICommandBuilder builder = StarIoExt.createCommandBuilder(emulation);
        ICommandBuilder.FontStyleType fontStyleType = ICommandBuilder.FontStyleType.B;
        builder.appendFontStyle(fontStyleType);
        builder.append(before_dashes);
        ICommandBuilder.QrCodeModel qrCodeModel = ICommandBuilder.QrCodeModel.No2;

        builder.appendQrCode(codeData, qrCodeModel, ICommandBuilder.QrCodeLevel.L, 6 );
        builder.append(dashes);
        commands = builder.getCommands();
        return commands;
    }

    /**
     * Same layout as buatByteIsiStrukFontB, except with font A.
     */
    byte[] buatByteIsiStrukFontA(StarIoExt.Emulation emulation,String di1,String di2){
        byte[] before_dashes = di1.getBytes();
        byte[] dashes = di2.getBytes();
        byte[] codeData = ("value="+kodeCust).getBytes();
        byte[] commands;
        ICommandBuilder builder = StarIoExt.createCommandBuilder(emulation);
        ICommandBuilder.FontStyleType fontStyleType = ICommandBuilder.FontStyleType.A;
        builder.appendFontStyle(fontStyleType);
        builder.append(before_dashes);
        ICommandBuilder.QrCodeModel qrCodeModel = ICommandBuilder.QrCodeModel.No2;

        builder.appendQrCode(codeData, qrCodeModel, ICommandBuilder.QrCodeLevel.L, 6 );
        builder.append(dashes);
        commands = builder.getCommands();
        return commands;
    }

    /**
     * Like createData, but model 2 with cell size 6 and no trailing feed.
     */
    byte[] createData2(StarIoExt.Emulation emulation){
        byte[] codeData = ("value="+kodeCust).getBytes();
        byte[] commands;

        ICommandBuilder builder = StarIoExt.createCommandBuilder(emulation);
        builder.beginDocument();
        ICommandBuilder.QrCodeModel qrCodeModel = ICommandBuilder.QrCodeModel.No2;

        builder.appendQrCode(codeData, qrCodeModel, ICommandBuilder.QrCodeLevel.L, 6 );
        builder.endDocument();
        commands = builder.getCommands();
        return commands;
    }

    /**
     * Prints the same 100x100 QR four ways, each under a text label. Any exception yields null, so
     * callers must handle a null result.
     */
    byte[] createDataBitmap(StarIoExt.Emulation emulation, int width, Context context){
        try {
            Bitmap bitmap = encodeAsBitmap("value="+kodeCust, BarcodeFormat.QR_CODE,100, 100);
            byte[] commands;
            ICommandBuilder builder = StarIoExt.createCommandBuilder(emulation);

            builder.beginDocument();

            builder.append("\n*Normal*\n".getBytes());
            builder.appendBitmap(bitmap, true);

            builder.append("\n*width:Full, bothScale:true*\n".getBytes());
            builder.appendBitmap(bitmap, true, width, true);

            builder.append("\n*width:Full, bothScale:false*\n".getBytes());
            builder.appendBitmap(bitmap, true, width, false);

            builder.append("\n*Rotate180*\n".getBytes());
            builder.appendBitmap(bitmap, true, ICommandBuilder.BitmapConverterRotation.Rotate180);

            builder.endDocument();
            commands = builder.getCommands();
            return commands;
        }catch (Exception e){
            return null;
        }
    }

    private static void senddatatodevice(Bitmap bitmap) {
        try {
            // For a null bitmap sendData is null. Exceptions are only printed, and nothing is
            // reported to the user.
            byte[] sendData = StartBmpToPrintCode(bitmap, 0);
            service_data_io.write(sendData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The width ratio scales both axes, so aspect ratio is kept and h has no effect. 200x100 with
     * w=100 gives 100x50.
     */
    public static Bitmap resizeImage(Bitmap bitmap,int w, int h) {
        Bitmap BitmapOrg = bitmap;
        int width = BitmapOrg.getWidth();
        int height = BitmapOrg.getHeight();
        int newWidth = w;

        // calculate the scale
        float scaleWidth = ((float) newWidth) / width;
        // create a matrix for the manipulation
        Matrix matrix = new Matrix();
        // resize the Bitmap
        matrix.postScale(scaleWidth, scaleWidth);
        // recreate the new Bitmap
        Bitmap resizedBitmap = Bitmap.createBitmap(BitmapOrg, 0, 0, width, height,matrix, true);
        return resizedBitmap;
    }

    /**
     * Returns null for a null bitmap. Otherwise it returns a 1-bit image with a per-row header,
     * sized for the printer behind service_data_io.
     */
    private static byte[] StartBmpToPrintCode(Bitmap bitmap, int imgAlign) {
        if (bitmap == null) {

            return null;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int pixelsSize = width * height;
        int []pixels = new int[pixelsSize];
        byte []dataBuffer = new byte[pixelsSize];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        encodeYUV420SP(dataBuffer, pixels, width, height, imgAlign);

        int byteobjsize = pixelsSize / 8 ;
        byte[] byteobj = new byte[byteobjsize];
        int k = 7, add = 0;
        byte temp = 0x00;
        for (int j = 0; j < pixelsSize; j++) {
            // dataBuffer holds only 0 or 1, so this places one pixel per bit, most significant bit
            // first. Eight pixels make one byte.
            temp += (byte) (dataBuffer[j] << k);
            k--;

            if (k < 0) {
                k = 7;
            }

            if (j % 8 == 7) {
                byteobj[add++] = temp;
                temp = 0x00;
            }
        }

        if (k != 7) {
            byteobj[add++] = temp;
        }

        // pad the height up to the next multiple of 24 with blank 48-byte rows
        int heightbyte = height % 24;

        heightbyte = (24 - heightbyte);
        int size = heightbyte * 48;

        byte[] byteobjcmd = new byte[byteobjsize + size];
        System.arraycopy(byteobj, 0, byteobjcmd, 0, byteobjsize);

        byte[] nbyt = new byte[size];
        System.arraycopy(nbyt, 0, byteobjcmd, byteobjsize, size);


        int nbytelen = width / 8;
        int h1 = height + heightbyte;
        byte[] byteobjend = new byte[(4 + nbytelen) * h1];
        // This same 4-byte header starts every row. Only its third byte changes with the bitmap
        // width.
        byte[] printPictureHeader = new byte[]{0x1F, 0x10, (byte) nbytelen, 0x00};
        // each output row: 4-byte header followed by a fixed 48 bytes of image data
        for (int i=0;i<h1;i++){
            // 52 is the 4-byte header plus 48 data bytes. With width 384, nbytelen is 48 and each
            // output row matches one source row. Height 100 then yields 120 * 52 = 6240 bytes.
            int pos = i * 52;
            System.arraycopy(printPictureHeader, 0, byteobjend, pos, 4);
            System.arraycopy(byteobjcmd, i*48, byteobjend, pos + 4, 48);
        }

        return byteobjend;
    }

    /**
     * Despite the name, this writes exactly one 0 or 1 per pixel into yuv420sp, in row-major
     * order. The caller packs those into bits.
     */
    public static void encodeYUV420SP(byte[] yuv420sp, int[] argb, int width, int height, int type) {
        final int frameSize = width * height;
        int Y;
        int[] Cbb = new int[frameSize];
        int[] Crr = new int[frameSize];
        int halfWidth = width / 2;
        int j;
        int yIndex = 0;

        for (j = 0; j < height; j++) {
            int index = width * j;
            for (int i = 0; i < width; i++) {
                int color = argb[index++];

                // The shift is arithmetic, so any top byte of 0x80 or more comes out negative. A
                // fully opaque pixel gives -1 here, not 255.
                int A = ((color & 0xFF000000)) >> 24;
                int R = ((color & 0x00FF0000)) >> 16;
                int G = ((color & 0x0000FF00)) >> 8;

                // Addition binds tighter than the shift, so the whole weighted sum is shifted
                // right by 8. Opaque black (A=-1, R=0, G=0) gives (-66+128)>>8 = 0, so Y=16.
                // Opaque white gives (-66+32895+6375+128)>>8 = 153, so Y=169.
                Y = (66 * A + 129 * R + 25 * G + 128 >> 8) + 16;

                if (Y < 0) {
                    Y = 0;
                } else if (Y > 255) {
                    Y = 255;
                }

                byte yByte = (byte) Y;
                // The test is on the signed byte, so only Y from 1 to 127 counts as positive. With
                // type 0, Y=16 (black) writes 1 and Y=169 (white) writes 0. Any other type inverts
                // this.
                if(type==0){
                    yuv420sp[yIndex]=(byte)(yByte>0?1:0);
                }else{
                    yuv420sp[yIndex]=(byte)(yByte>0?0:1);
                }

                yIndex++;

            }
        }
    }

}
