/*
 * Turns receipt items into one ESC/POS command buffer for a Bluetooth printer through the
 * StarIoExt command builder, and turns logo images into raster bytes. isiStruk walks the items in
 * list order and, for each one, appends a font style, an optional centered logo, the text, an
 * optional QR code with its footnote, optional lottery coupons and a paper cut. Printer settings
 * come from DatabaseHelper, and file paths and flags come from static fields of
 * Setting_variabel_OC. The image helpers read a file's size, decode it sampled down, resize it and
 * hand it to decodeBitmap, which turns each pixel into one bit, packs the rows into bytes and puts
 * a size header in front.
 */
package gbs.rizki.fungsi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import com.starmicronics.starioextension.ICommandBuilder;
import com.starmicronics.starioextension.StarIoExt;

import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.equalCreator.generate;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemCetakanBluetooth;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * All printing work is done in static methods, so callers need no instance.
 */
public class FungsiFormatPrinterBluetooth {

    Context ctx;
    public static final byte[] UNICODE_TEXT = new byte[]{
            0x23, 0x23, 0x23,
            0x23, 0x23, 0x23,
            0x23, 0x23, 0x23,
            0x23, 0x23, 0x23,
            0x23, 0x23, 0x23,
            0x23, 0x23, 0x23,
            0x23, 0x23, 0x23,
            0x23, 0x23, 0x23,
            0x23, 0x23, 0x23,
            0x23, 0x23, 0x23};
    String nama_printer_usb;
    String tipe_print;
    String font_print;
    String isi;

    /**
     * Returns the command bytes for every item in one buffer, in list order, so several slips go
     * to the printer in one write. Font and cut type are read once before the loop and applied to
     * each item. Any exception is swallowed and the bytes appended up to that point are still
     * returned, so a failure part way through gives a partly built job rather than an error.
     */
    public static byte[] isiStruk(DatabaseHelper sqh, ArrayList<ItemCetakanBluetooth> itemCetakanBTStars, boolean sound, Context context) {

        // Every append below goes into this single builder, and the raw image bytes from
        // decodeBitmap are spliced into the same stream.
        ICommandBuilder builder = StarIoExt.createCommandBuilder(StarIoExt.Emulation.EscPos);

        try {
            sqh.getPrinter();
            String font_print = sqh.getFont();
            // The cut type is compared against the exact strings FULLCUT and PARTIALCUT. Any other
            // value still ends each item with a partial cut, but adds no cut before coupons.
            String jenis_cutpaper = sqh.getJenisCutPaper();

            for (int i=0;i < itemCetakanBTStars.size(); i++){
                // getBytes uses the platform default charset, which is UTF-8 on Android, so
                // non-ASCII receipt text goes out as multibyte sequences.
                byte[] encoding = itemCetakanBTStars.get(i).getIsi().getBytes();
                // These footnote bytes are appended only when the QR text is non-empty, so a
                // footnote without a QR code is never printed.
                byte[] encoding_footnote_qr = itemCetakanBTStars.get(i).getIsiPesanStrukBluetoothBawah().getBytes();
                byte[] encoding_qr = itemCetakanBTStars.get(i).getIsiPesanStrukBluetoothQRCode().getBytes();

                // Only this leading slice (the whole text when shorter) is searched for the
                // order titles.
                String temp=itemCetakanBTStars.get(i).getIsi().substring(0, Math.min(generate.maxchar, itemCetakanBTStars.get(i).getIsi().length()));

                Log.i("jenisCetakan", "isiStruk: "+temp);

                boolean cetakanOrder=false;

                if(temp.contains("KITCHEN ORDER") ||
                        temp.contains("BAR ORDER") ||
                        temp.contains("CAPTAIN ORDER")){
                    cetakanOrder=true;
                }

                Log.i("CetakanOrder", "isiStruk: "+cetakanOrder);

                Log.e("font", font_print);
                // Font setting "1" selects font B. Every other value falls back to font A.
                if (font_print.equals("1")){
                    Log.e("Font bluetooth", "font b");
                    builder.appendFontStyle(ICommandBuilder.FontStyleType.B);
                }else{
                    Log.e("Font bluetooth", "font A");
                    builder.appendFontStyle(ICommandBuilder.FontStyleType.A);
                }

                // order slips (kitchen/bar/captain) are printed without the logo
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if(!cetakanOrder && sqh.isPrintLogo(Setting_variabel_OC.tipePrinterBluetooth)
                            && new File(context.getExternalFilesDir(null),
                            "OmegaBizCloud/Images/LogoPrinter/"
                                    +Setting_variabel_OC.namaLogoPrinterBT).exists()) {

                        // The logo goes in only when logo printing is enabled for the Bluetooth
                        // printer type and the file exists. The CRLF after it separates the image
                        // from the receipt text.
                        builder.appendAlignment(printPhoto(sqh,context), ICommandBuilder.AlignmentPosition.Center);
                        builder.append("\r\n".getBytes());


                    }

                }else{

                    if(!cetakanOrder && sqh.isPrintLogo(Setting_variabel_OC.tipePrinterBluetooth)
                            && new File(Setting_variabel_OC.alamatImageLogoPrinterBT).exists()) {

                        builder.appendAlignment(printPhoto(sqh,context), ICommandBuilder.AlignmentPosition.Center);
                        builder.append("\r\n".getBytes());


                    }

                }

                // Left alignment is set before the text on every item, whether or not a logo was
                // appended.
                builder.appendAlignment(ICommandBuilder.AlignmentPosition.Left);

                builder.append(encoding);

                if (!itemCetakanBTStars.get(i).getIsiPesanStrukBluetoothQRCode().equals("")) {
                    builder.appendAlignment(ICommandBuilder.AlignmentPosition.Center);
                    // QR model No1, error-correction level L and cell size 15 are fixed. Alignment
                    // is switched back to left afterwards, so the footnote and the following
                    // output are not centered.
                    builder.appendQrCode(encoding_qr, ICommandBuilder.QrCodeModel.No1, ICommandBuilder.QrCodeLevel.L, 15);

                    builder.appendAlignment(ICommandBuilder.AlignmentPosition.Left);
                    builder.append(encoding_footnote_qr);
                }

                // Coupons print only when the global CetakUndian flag is on and the item carries a
                // non-empty list. The null check comes before size() so a missing list is skipped
                // instead of throwing.
                if (Setting_variabel_OC.CetakUndian && itemCetakanBTStars.get(i).getIsiCetakUndian() != null && itemCetakanBTStars.get(i).getIsiCetakUndian().size() > 0) {

                    for (int j = 0; j < itemCetakanBTStars.get(i).getIsiCetakUndian().size(); j++) {
                        // Each coupon is preceded by a cut so it comes out as its own slip. After
                        // its text, the strip of up to three logos from printBitmapHorizontal is
                        // centered under it.
                        if (jenis_cutpaper.equals("FULLCUT")){
                            builder.appendCutPaper(ICommandBuilder.CutPaperAction.FullCut);
                        }else if(jenis_cutpaper.equals("PARTIALCUT")){
                            builder.appendCutPaper(ICommandBuilder.CutPaperAction.PartialCut);
                        }

                        byte[] encoding_undian = itemCetakanBTStars.get(i).getIsiCetakUndian().get(j).getBytes();
                        builder.append(encoding_undian);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                                builder.appendAlignment(printBitmapHorizontal(context), ICommandBuilder.AlignmentPosition.Center);
                                builder.append("\r\n".getBytes());

                        }else{

                            builder.appendAlignment(printBitmapHorizontal(context), ICommandBuilder.AlignmentPosition.Center);
                            builder.append("\r\n".getBytes());

                        }

                    }

                    // One closing message follows the last coupon, so it appears once per item
                    // rather than once per coupon.
                    byte[] encodingcetakan_setelah = Setting_variabel_OC.pesanCetakanAkhir.getBytes();
                    builder.append(encodingcetakan_setelah);

                }

                // Every item ends with a cut, so a list of three items yields three separate
                // slips.
                if (jenis_cutpaper.equals("FULLCUT")){
                    builder.appendCutPaper(ICommandBuilder.CutPaperAction.FullCut);
                }else
                    builder.appendCutPaper(ICommandBuilder.CutPaperAction.PartialCut);

                Log.e("jenuscut", jenis_cutpaper);

            }


            // The peripheral pulse on channel 1 is appended once, after all items, not once per
            // item.
            if (sound) {
                builder.appendPeripheral(ICommandBuilder.PeripheralChannel.No1);
            }
        }catch (Exception e){
        }
        return builder.getCommands();
    }

    /**
     * Decodes the logo from the pre-API-30 path only, sampled down toward the configured logo
     * size. For a 1200x600 file and a 300x150 setting, both ratios are 4, so the image decodes at
     * about 300x150. A configured size of zero throws ArithmeticException to the caller, and a
     * missing file makes the final decode return null.
     */
    public static Bitmap bmp(DatabaseHelper sqh){

        File f = new File(Setting_variabel_OC.alamatImageLogoPrinterBT);
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;

        if (f.exists()) {
            BitmapFactory.decodeFile(f.getAbsolutePath(), o);
        }

        int width_tmp = o.outWidth;
        int height_tmp = o.outHeight;

        int panjangLogo = sqh.getPanjangLogo(Setting_variabel_OC.tipePrinterBluetooth);
        int tinggiLogo = sqh.getTinggiLogo(Setting_variabel_OC.tipePrinterBluetooth);

        int scale2 = Math.min(width_tmp / panjangLogo, height_tmp / tinggiLogo);

        // Decode bitmap with inSampleSize set
        o.inJustDecodeBounds = false;
        o.inSampleSize = scale2;
        o.inPurgeable = true;

        return BitmapFactory.decodeFile(f.getAbsolutePath(), o);
    }


    /**
     * Produces raster bytes for the receipt logo. It samples the file down like bmp, passes it
     * through FungsiUmum.resizeAspectRatio with the configured width and height, and converts it
     * with decodeBitmap. It returns null when the file is missing or undecodable, when a
     * configured size is zero (the ArithmeticException is caught), or when decodeBitmap rejects
     * the size.
     */
    static byte[] printPhoto(DatabaseHelper sqh, Context context) {
        Bitmap bitmap = null;
        File file = null;
        byte[] imageData = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {


                // The file name is appended to a fixed folder under the app-specific external
                // files directory, the same path isiStruk checks before calling this method.
                file = new File(context.getExternalFilesDir(null),
                        "OmegaBizCloud/Images/LogoPrinter/"
                                + Setting_variabel_OC.namaLogoPrinterBT);

            }else{

                file = new File(Setting_variabel_OC.alamatImageLogoPrinterBT);

            }

            BitmapFactory.Options o = new BitmapFactory.Options();

            o.inJustDecodeBounds = true;

            if (file.exists()) {
                BitmapFactory.decodeFile(file.getAbsolutePath(), o);
            }

            int width_tmp = o.outWidth;
            int height_tmp = o.outHeight;

            int panjangLogo = sqh.getPanjangLogo(Setting_variabel_OC.tipePrinterBluetooth);
            int tinggiLogo = sqh.getTinggiLogo(Setting_variabel_OC.tipePrinterBluetooth);

            // This is integer division, so a source smaller than the target in either dimension
            // gives 0, which BitmapFactory treats as no sampling; for example, 250 wide against a
            // 300 target gives 0.
            int scale2 = Math.min(width_tmp / panjangLogo, height_tmp / tinggiLogo);

            // Decode bitmap with inSampleSize set
            o.inJustDecodeBounds = false;
            o.inSampleSize = scale2;
            o.inPurgeable = true;

            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), o);
            // resize the image to the configured logo width and height
            if (bitmap != null) {
                bitmap = FungsiUmum.resizeAspectRatio(bitmap, sqh.getPanjangLogo(Setting_variabel_OC.tipePrinterBluetooth), sqh.getTinggiLogo(Setting_variabel_OC.tipePrinterBluetooth));
                imageData = decodeBitmap(bitmap);

            } else {
                Log.e("Print Photo error", "the file isn't exists");
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("PrintTools", "the file isn't exists");
        }

        return imageData;

    }

    /**
     * Follows the same pipeline as printPhoto, but for a named coupon logo with a fixed 100 by 100
     * target. A 400x300 file gives a sample size of min(4, 3) = 3. Returns null on a missing file
     * or any exception.
     */
    static byte[] printLogoUndian(Context context, String namafilelogoundian) {
        Bitmap bitmap = null;
        File file = null;
        byte[] imageData = null;
        try {

            // The file name is concatenated directly onto either prefix, so each prefix must
            // already include its trailing separator.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {


                file = new File(context.getExternalFilesDir(null),
                        Setting_variabel_OC.alamatFileLogoUndian30
                                + namafilelogoundian);

            }else{

                file = new File(Setting_variabel_OC.alamatFileLogoUndian
                        + namafilelogoundian);

            }

            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;

            if (file.exists()) {
                BitmapFactory.decodeFile(file.getAbsolutePath(), o);
            }

            int width_tmp = o.outWidth;
            int height_tmp = o.outHeight;

            int scale2 = Math.min(width_tmp / 100, height_tmp / 100);

            // Decode bitmap with inSampleSize set
            o.inJustDecodeBounds = false;
            o.inSampleSize = scale2;
            o.inPurgeable = true;

            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), o);
            // resize the image to 100 x 100
            if (bitmap != null) {

                bitmap = FungsiUmum.resizeAspectRatio(bitmap, 100,100);
                imageData = decodeBitmap(bitmap);

            } else {
                Log.e("FungsiFormatPrinterBluetooth", "printLogoUndian: ERROR file isn't exists");
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("FungsiFormatPrinterBluetooth", "printLogoUndian: PrintTools error");
        }

        return imageData;

    }

    /**
     * Builds one white strip of up to three coupon logos, each resized with HeightLogoUndian as
     * both bounds, and returns its raster bytes or null on any failure. Only three file
     * combinations are laid out: logo 1 alone is centered, logos 1 and 2 go left and right, and
     * all three go left, center and right. Any other combination, such as logo 1 missing, leaves
     * the width at 0, so Bitmap.createBitmap throws and the method returns null.
     */
    static byte[] printBitmapHorizontal(Context context){
        byte[] imageData=null;

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            File filelogo1 = null;
            File filelogo2 = null;
            File filelogo3 = null;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                filelogo1 = new File(context.getExternalFilesDir(null),
                        Setting_variabel_OC.alamatFileLogoUndian30
                                + Setting_variabel_OC.Logo1Undian);

                filelogo2 = new File(context.getExternalFilesDir(null),
                        Setting_variabel_OC.alamatFileLogoUndian30
                                + Setting_variabel_OC.Logo2Undian);

                filelogo3 = new File(context.getExternalFilesDir(null),
                        Setting_variabel_OC.alamatFileLogoUndian30
                                + Setting_variabel_OC.Logo3Undian);


            }else{

                filelogo1 = new File(Setting_variabel_OC.alamatFileLogoUndian
                        + Setting_variabel_OC.Logo1Undian);

                filelogo2 = new File(Setting_variabel_OC.alamatFileLogoUndian
                        + Setting_variabel_OC.Logo2Undian);

                filelogo3 = new File(Setting_variabel_OC.alamatFileLogoUndian
                        + Setting_variabel_OC.Logo3Undian);

            }

            int width_tmp = options.outWidth;
            int height_tmp = options.outHeight;

            int scale2 = Math.min(width_tmp / Setting_variabel_OC.HeightLogoUndian, height_tmp / Setting_variabel_OC.HeightLogoUndian);

            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;
            // The same options object, including the sample size, is reused to decode all three
            // files.
            options.inSampleSize = scale2;
            options.inPurgeable = true;

            Bitmap bitlogo1 = null;
            Bitmap bitlogo2 = null;
            Bitmap bitlogo3 = null;

            if(filelogo1.exists()){
                bitlogo1=BitmapFactory.decodeFile(filelogo1.getAbsolutePath(), options);
            }else
                bitlogo1=null;

            if(filelogo2.exists()){
                bitlogo2=BitmapFactory.decodeFile(filelogo2.getAbsolutePath(), options);
            }else
                bitlogo2=null;

            if(filelogo3.exists()){
                bitlogo3=BitmapFactory.decodeFile(filelogo3.getAbsolutePath(), options);
            }else
                bitlogo3=null;

            // bmp1 = left, bmp2 = center, bmp3 = right
            Bitmap bmp1= null;
            Bitmap bmp2= null;
            Bitmap bmp3= null;
            // Collects the heights of the placed logos so the strip is as tall as the tallest one.
            ArrayList<Integer> arrayList=new ArrayList<>();

            if (bitlogo1!=null && bitlogo2==null && bitlogo3==null){
                bmp2 = FungsiUmum.resizeAspectRatio(bitlogo1, Setting_variabel_OC.HeightLogoUndian,Setting_variabel_OC.HeightLogoUndian);
                arrayList.add(bmp2.getHeight());

            }else if (bitlogo1!=null && bitlogo2!=null && bitlogo3==null){
                bmp1= FungsiUmum.resizeAspectRatio(bitlogo1, Setting_variabel_OC.HeightLogoUndian,Setting_variabel_OC.HeightLogoUndian);
                bmp3= FungsiUmum.resizeAspectRatio(bitlogo2, Setting_variabel_OC.HeightLogoUndian,Setting_variabel_OC.HeightLogoUndian);
                arrayList.add(bmp1.getHeight());
                arrayList.add(bmp3.getHeight());
            }else if (bitlogo1!=null && bitlogo2!=null && bitlogo3!=null){
                bmp1 = FungsiUmum.resizeAspectRatio(bitlogo1, Setting_variabel_OC.HeightLogoUndian,Setting_variabel_OC.HeightLogoUndian);
                bmp2 = FungsiUmum.resizeAspectRatio(bitlogo2, Setting_variabel_OC.HeightLogoUndian,Setting_variabel_OC.HeightLogoUndian);
                bmp3 = FungsiUmum.resizeAspectRatio(bitlogo3, Setting_variabel_OC.HeightLogoUndian,Setting_variabel_OC.HeightLogoUndian);
                arrayList.add(bmp1.getHeight());
                arrayList.add(bmp2.getHeight());
                arrayList.add(bmp3.getHeight());
            }

            // The strip width is the sum of the placed widths: an 80x60 left logo and a 100x40
            // right logo give a strip 180 wide and 60 tall.
            int allWidthSize = (bmp1 == null ? 0 : bmp1.getWidth())
                    + (bmp2 == null ? 0 : bmp2.getWidth())
                    + (bmp3 == null ? 0 : bmp3.getWidth());

            int maxHight;

            if(arrayList.size()>0){
                maxHight= Collections.max(arrayList);
            }else
                maxHight=0;

            Bitmap bitmap = Bitmap.createBitmap(allWidthSize, maxHight,Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);

            // white background
            canvas.drawColor(Color.WHITE);

            // Each logo is centered vertically. In the example above, the left logo is drawn at
            // 0,0 and the right one at x = 180 - 100 = 80, y = (60 - 40) / 2 = 10.
            if (bmp1 != null) {
                int top = (maxHight - bmp1.getHeight()) / 2;
                canvas.drawBitmap(bmp1, 0, top, null);
                top += bmp1.getHeight();
            }

            // The center logo is placed halfway across the strip. When it is the only logo, the
            // strip is exactly its width and it lands at x = 0.
            if (bmp2 != null) {
                int top = (allWidthSize - bmp2.getWidth()) / 2;
                canvas.drawBitmap(bmp2, top,
                        (maxHight - bmp2.getHeight()) / 2, null);
            }

            if (bmp3 != null) {
                canvas.drawBitmap(bmp3, allWidthSize
                        - bmp3.getWidth(), (maxHight - bmp3.getHeight()) / 2, null);
            }

            imageData = decodeBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return imageData;

    }

    /**
     * Converts a bitmap into a raster image command: a fixed four-byte prefix, the row width in
     * bytes and the height in dots (each as a low byte followed by a zero byte), then the rows
     * with one bit per dot, 1 meaning dark. Returns null when either size does not fit in one byte
     * or any exception occurs, so callers must accept null.
     */
    public static byte[] decodeBitmap(Bitmap bmp) {
        try {
            int bmpWidth = bmp.getWidth();
            int bmpHeight = bmp.getHeight();

            List<String> list = new ArrayList<>(); //binaryString list
            StringBuffer sb;

            // each row is one bit per dot, padded with zeros to a multiple of 8
            int bitLen = bmpWidth / 8;
            int zeroCount = bmpWidth % 8;

            String zeroStr = "";
            if (zeroCount > 0) {
                bitLen = bmpWidth / 8 + 1;
                for (int i = 0; i < (8 - zeroCount); i++) {
                    zeroStr = zeroStr + "0";
                }
            }

            for (int i = 0; i < bmpHeight; i++) {
                sb = new StringBuffer();
                for (int j = 0; j < bmpWidth; j++) {
                    int color = bmp.getPixel(j, i);

                    // Alpha is not read; only the three color channels decide the dot, and all
                    // three must be above 160 for the dot to stay blank.
                    int r = (color >> 16) & 0xff;
                    int g = (color >> 8) & 0xff;
                    int b = color & 0xff;

                    // if color is close to white, Take it as white
                    if (r > 160 && g > 160 && b > 160) sb.append("0");
                    else sb.append("1");
                }
                if (zeroCount > 0) {
                    sb.append(zeroStr);
                }
                list.add(sb.toString());
            }
            Log.e("hasil list", list.toString());

            List<String> bmpHexList = binaryListToHexStringList(list);
            String commandHexStr = "1D763000";
            // Width is sent in bytes, rounded up: 100 dots gives 13, which is hex "d", padded to
            // "0d" and then "0d00". A width above 2040 dots needs three hex digits, so the method
            // returns null.
            String widthHexStr = Integer
                    .toHexString(bmpWidth % 8 == 0 ? bmpWidth / 8
                            : (bmpWidth / 8 + 1));
            if (widthHexStr.length() > 2) {
                Log.e("decodeBitmap error", " width is too large");
                return null;
            } else if (widthHexStr.length() == 1) {
                widthHexStr = "0" + widthHexStr;
            }
            widthHexStr += "00";

            // Height is counted in dot rows, so 50 rows gives "32" and then "3200"; more than 255
            // rows returns null.
            String heightHexStr = Integer.toHexString(bmpHeight);
            if (heightHexStr.length() > 2) {
                Log.e("decodeBitmap error", " height is too large");
                return null;
            } else if (heightHexStr.length() == 1) {
                heightHexStr = "0" + heightHexStr;
            }
            heightHexStr += "00";

            List<String> commandList = new ArrayList<String>();
            // The header string goes first so hexList2Byte emits it ahead of the rows, which
            // follow from top to bottom.
            commandList.add(commandHexStr + widthHexStr + heightHexStr);
            commandList.addAll(bmpHexList);

            return hexList2Byte(commandList);
        } catch (Exception e) {
            return null;
        }
    }

    private static String hexStr = "0123456789ABCDEF";
    private static String[] binaryArray = {"0000", "0001", "0010", "0011",
            "0100", "0101", "0110", "0111", "1000", "1001", "1010", "1011",
            "1100", "1101", "1110", "1111"};

    /**
     * Cuts each binary row into 8-bit chunks of two hex digits each, so a 104-bit row gives a
     * 26-character string. Each row length must be a multiple of 8, which decodeBitmap's padding
     * ensures; otherwise substring throws.
     */
    public static List<String> binaryListToHexStringList(List<String> list) {
        List<String> hexList = new ArrayList<String>();
        for (String binaryStr : list) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < binaryStr.length(); i += 8) {
                String str = binaryStr.substring(i, i + 8);

                String hexString = myBinaryStrToHexString(str);
                sb.append(hexString);
            }
            hexList.add(sb.toString());
        }
        return hexList;

    }

    /**
     * Looks up each 4-bit half in binaryArray and takes the hex digit at the same index.
     * "10100011" splits into "1010" (index 10, A) and "0011" (3), giving "A3". The input must be
     * at least 8 characters long.
     */
    public static String myBinaryStrToHexString(String binaryStr) {
        String hex = "";
        String f4 = binaryStr.substring(0, 4);
        String b4 = binaryStr.substring(4, 8);
        for (int i = 0; i < binaryArray.length; i++) {
            if (f4.equals(binaryArray[i]))
                hex += hexStr.substring(i, i + 1);
        }
        for (int i = 0; i < binaryArray.length; i++) {
            if (b4.equals(binaryArray[i]))
                hex += hexStr.substring(i, i + 1);
        }

        return hex;
    }

    /**
     * Converts each hex string separately and joins the bytes in list order.
     */
    public static byte[] hexList2Byte(List<String> list) {
        List<byte[]> commandList = new ArrayList<byte[]>();

        for (String hexStr : list) {
            commandList.add(hexStringToBytes(hexStr));
        }
        byte[] bytes = sysCopy(commandList);
        return bytes;
    }

    /**
     * Reads two hex characters per byte, high nibble first, so "A3" becomes 0xA3. An odd trailing
     * character is dropped because the length is halved with integer division. Null or empty input
     * returns null.
     */
    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        // Upper-casing is needed because Integer.toHexString gives lowercase digits such as "0d",
        // and charToByte only finds uppercase ones.
        hexString = hexString.toUpperCase();
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return d;
    }

    /**
     * Sums all the lengths first, then copies each array at the running offset, so the result is
     * the exact concatenation. A null element throws NullPointerException.
     */
    public static byte[] sysCopy(List<byte[]> srcArrays) {
        int len = 0;
        for (byte[] srcArray : srcArrays) {
            len += srcArray.length;
        }
        byte[] destArray = new byte[len];
        int destLen = 0;
        for (byte[] srcArray : srcArrays) {
            System.arraycopy(srcArray, 0, destArray, destLen, srcArray.length);
            destLen += srcArray.length;
        }
        return destArray;
    }

    /**
     * Gives a digit's value, 0 to 15, from its position in the uppercase table; a character
     * outside the table gives -1.
     */
    private static byte charToByte(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }


}
