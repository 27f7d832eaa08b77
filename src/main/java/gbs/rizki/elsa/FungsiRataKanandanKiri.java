/*
 * Builds fixed-width text lines of size or digit columns: a left text, padding spaces and a right
 * text or amount ending at the right edge, with text that does not fit cut, split or wrapped.
 * getisi and getisihargasatuan_hargatotal pad through left and right, which run the nested
 * StringAlignUtils formatter and then strip the newline it adds after each piece. The untukstruk
 * methods instead fill the line one column at a time, and a column whose charAt fails inside the
 * try is skipped rather than ending the call. The outer class holds no fields, so calls share no
 * state.
 */
package gbs.rizki.elsa;

import android.util.Log;

import java.text.FieldPosition;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

public class FungsiRataKanandanKiri {

    /**
     * Lays out kode, a space, the name padded to panjang, a space and harga right-aligned in 9
     * columns, which totals size columns while kode fits in 2 and the formatted harga in 9.
     * NumberFormat with Locale.US groups thousands with commas, so with size 32 and harga "12500"
     * the row is 2 + 1 + 19 + 1 + 9 = 32 columns ending in "   12,500". harga must parse as an
     * int, or parseInt throws.
     */
    public String getisi(int size, String kode, String nama, String harga) {
        String bagi = "";
        String subnama = "";
        int panjang = size - 10 - 3;
        NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.US);
        bagi = String.valueOf(numberFormat.format(Integer.parseInt(harga)));

        // Names longer than panjang characters are cut to panjang - 1 characters. With size 32,
        // panjang is 19 and the name is cut to 18 characters.
        if (nama.length() > panjang) {
            subnama  = nama.substring(0, panjang - 1);
        }else {
            subnama  = nama;
        }
        // left and right put a newline after every piece of at most their length, hence the
        // replace calls; a kode longer than 2 comes back whole, e.g. "ABC" gives "ABC ", and
        // widens the row.
        return left(kode, 2).replace("\n", "") + " " + left(subnama, panjang).replace("\n", "") + " " + right(bagi, 9).replace("\n", "") + "\r\n";
    }

    /**
     * Returns the name whole when it is shorter than digit, otherwise its first digit - 1
     * characters; with digit 10 a 12-character name becomes 9 characters.
     */
    public String untukstruknama(String nama, int digit) {
        int i;
        int lennama = 0;
        lennama = nama.length();
        String setbodystruk1 = "";
        if (lennama >= digit) {
            lennama = digit - 1;
        }
        for (i = 0; i < lennama; i++) {
            try {
                setbodystruk1 = setbodystruk1 + nama.charAt(i);
            }catch (Exception exception) {
                setbodystruk1 = "" + setbodystruk1;
            }
        }
        return setbodystruk1;
    }

    /**
     * Puts the padded jumlah followed by jenis on the left, within digit - teksKanan.length() columns,
     * with teksKanan at the right edge. Example: digit 32, teksKanan "Rp 5,000" gives 24 columns; "
     * 2Tablet" fills 11 of them, then 13 spaces, then teksKanan.
     */
    public String untukstruk3(String jumlah, String jenis, String teksKanan, int digit) {
        int jumlahdijadikan = digit - teksKanan.length();

        // pad jumlah on the left up to 5 characters, based on its original length
        int lenjumlahawal = jumlah.length();
        for (int i = 0; i < 5 - lenjumlahawal; i++) {
            jumlah = " " + jumlah;
        }

        int lenjumlah = jumlah.length();
        int lenjenis = jenis.length();
        int jmlganti = lenjumlah + lenjenis;

        String ganti = jumlah + jenis;
        String ganti2 = "";
        int kurang = 0;
        String setbodystruk2 = "";
        boolean multiline = false;
        int k = 0;
        // multiline is only written while left text is being copied, so later columns see the
        // value from the last copied column: true exactly when jmlganti exceeds jumlahdijadikan,
        // and false when jumlahdijadikan is zero or less. Example: digit 32, teksKanan "Rp 5,000",
        // jumlah "2" and a 25-character jenis give 30 columns against 24, so 24 go on the first
        // line and 6 are kept for ganti2.
        for (int i = 0; i < digit; i++) {
            try {
                if (i < jmlganti && i < jumlahdijadikan) {
                    setbodystruk2 = setbodystruk2 + ganti.charAt(i);
                    if (jmlganti > jumlahdijadikan) { // jika become terlalu panjang untuk 1 baris
                        multiline = true;
                    }else {
                        multiline = false;
                    }
                } else if (i >= jmlganti && i < jumlahdijadikan) {
                    setbodystruk2 = setbodystruk2 + " ";
                } else if (multiline) { // jika become terlalu panjang
                    if (i == jumlahdijadikan) {
                        // The overflow is taken once, at the first column reserved for teksKanan. In
                        // the multiline case teksKanan is then left off the first line.
                        ganti2 = ganti2 + ganti.substring(i);
                    }
                } else {
                    setbodystruk2 = setbodystruk2 + teksKanan.charAt(k);
                    k++;
                }
            }catch (Exception exception) {
                setbodystruk2 = "" + setbodystruk2;
            }
        }

        String ganti4 = "";
        if (multiline) {
            String ganti3 = "\n";
            // The second line starts with a newline and an 8-space indent. The newline uses one
            // loop position, so a space is added at the teksKanan column to keep teksKanan ending at the
            // visible column digit.
            for (int m = 0; m < 8; m++) {
                ganti3 = ganti3 + " ";
            }
            int lenganti3 = ganti3.length();
            int lenganti2 = ganti2.length();
            int jmlganti2 = lenganti3 + lenganti2;
            ganti4 = ganti3 + ganti2;
            // Continuing the example, ganti4 is the newline, 8 spaces and the 6 overflow
            // characters (15 positions), then spaces up to position 23, the added space and "Rp
            // 5,000". Overflow longer than jumlahdijadikan - 9 characters, 15 here, is cut off.
            for (int i = 0; i < digit; i++) {
                try {
                    if (i < jmlganti2 && i < jumlahdijadikan) {
                        setbodystruk2 = setbodystruk2 + ganti4.charAt(i);
                    }else if (i >= jmlganti2 && i < jumlahdijadikan) {
                        setbodystruk2 = setbodystruk2 + " ";
                    }else {
                        if (i == jumlahdijadikan) {
                            setbodystruk2 = setbodystruk2 + " ";
                        }
                        setbodystruk2 = setbodystruk2 + teksKanan.charAt(kurang);
                        kurang++;
                    }
                }catch (Exception exception) {
                    setbodystruk2 = "" + setbodystruk2;
                }
            }

        }

        // Without overflow this is one line of exactly digit characters; with overflow it is the
        // first line without teksKanan, a newline, and a second line ending in teksKanan.
        return setbodystruk2;
    }

    /**
     * Unlike untukstruk, the joined left text is never cut. A long left part pushes teksKanan
     * right, and digit cuts it short. Example: digit 32, "50,000" puts the value in columns 24–29,
     * then the two out-of-range charAt calls fall into the catch and the line ends at 30
     * characters.
     */
    public String untukstrukdepositcos(String hasilpanjangisjumlah, String hasilsumjumlah, String teksKanan, int digit) {

        int lenjumlah = hasilpanjangisjumlah.length();
        int lenjenis = hasilsumjumlah.length();
        int jmlganti = lenjumlah + lenjenis;
        int jumlahdijadikan = digit - teksKanan.length() - 2;

        String ganti = hasilpanjangisjumlah + hasilsumjumlah;
        int kurang = 0;
        String setbodystruk1 = "";
        // kurang only advances in the last branch, so teksKanan is always written from its first
        // character, directly after the left text when that text reaches jumlahdijadikan or
        // beyond.
        for (int i = 0; i < digit; i++) {
            try {
                if (i < jmlganti) {
                    setbodystruk1 = setbodystruk1 + ganti.charAt(i);
                }else if (i >= jmlganti && i < jumlahdijadikan) {
                    setbodystruk1 = setbodystruk1 + " ";
                }else {
                    setbodystruk1 = setbodystruk1 + teksKanan.charAt(kurang);
                    kurang++;
                }
            }catch (Exception exception) {
                setbodystruk1 = "" + setbodystruk1;
            }
        }
        return setbodystruk1;
    }

    public String untukstruk(String hasilpanjangisjumlah, String hasilsumjumlah, String teksKanan, int digit) {
        // digit = lebarstruk

        int jumlahdijadikan = digit - teksKanan.length();

        // The left text is cut at digit - teksKanan.length(), so teksKanan always ends
        // exactly at column digit. Example: digit 32 with "12,500" allows 26 left columns.
        int lenjumlah = hasilpanjangisjumlah.length();
        int lenjenis = hasilsumjumlah.length();
        int jmlganti = lenjumlah + lenjenis;

        String ganti = hasilpanjangisjumlah + hasilsumjumlah;

        int kurang = 0;
        String setbodystruk1 = "";
        // Left text past jumlahdijadikan is dropped. When teksKanan is longer than digit,
        // jumlahdijadikan is negative, every column takes the last branch and the result is the
        // first digit characters of teksKanan.
        for (int i = 0; i < digit; i++) {
            try {
                if (i < jmlganti && i < jumlahdijadikan) {
                    setbodystruk1 = setbodystruk1 + ganti.charAt(i);
                }else if (i >= jmlganti && i < jumlahdijadikan) {
                    setbodystruk1 = setbodystruk1 + " ";
                }else {
                    setbodystruk1 = setbodystruk1 + teksKanan.charAt(kurang);
                    kurang++;
                }
            }catch (Exception exception) {
                setbodystruk1 = "" + setbodystruk1;
            }
        }

        return setbodystruk1;
    }

    /**
     * When subtotaluang is under 13 characters it is right-aligned in 13 columns with nama put
     * before it; from 13 characters on, nama is not used. id then fills the left, cut to fit, and
     * the combined text ends at column digit.
     */
    public String untukstruk2(String id, String nama, String subtotaluang, int digit) {
        int lensubtotaluang = subtotaluang.length();
        // Example: digit 32, nama "2 x" and subtotaluang "15,000" give "2 x", 7 spaces and
        // "15,000" (16 characters), leaving 16 columns for id.
        if (lensubtotaluang < 13) {
            int selisih = subtotaluang.length() - 13;
            Log.e("harga.length() " + subtotaluang.length(), "" + selisih);
            String setspas = "";
            for (int i = 0; i < (13 - subtotaluang.length()); i++) {
                setspas = setspas + " ";
            }
            subtotaluang = nama + setspas + subtotaluang;
        }

        int jumlahdijadikan = digit - subtotaluang.length();

        int lennama = id.length();
        int kurang = 0;
        String setbodystruk2 = "";
        for (int i = 0; i < digit; i++) {
            try {
                if (i < lennama && i < jumlahdijadikan) {
                    setbodystruk2 = setbodystruk2 + id.charAt(i);
                }
                else if (i >= lennama && i < jumlahdijadikan) {
                    setbodystruk2 = setbodystruk2 + " ";
                }else {
                    setbodystruk2 = setbodystruk2 + subtotaluang.charAt(kurang);
                    kurang++;
                }
            }catch (Exception e) {
                setbodystruk2 = "" + setbodystruk2;
            }
        }
        return setbodystruk2;
    }

    /**
     * Lays out the name padded to size - 11 columns, a space and total right-aligned in 10, so
     * with size 32 the row is 21 + 1 + 10 = 32 columns.
     */
    public String getisihargasatuan_hargatotal(int size, String nama, String total) {
        int panjang = size - 10 - 1;
        String subnama = "";

        // A name is cut only when it is longer than 21 characters, and then to panjang - 1; with
        // size 32 a 25-character name becomes 20 characters that left pads to 21.
        if (nama.length() > 21) {
            subnama  = nama.substring(0, panjang - 1);
        }else {
            subnama  = nama;
        }
        return left(subnama, panjang).replace("\n", "") + " " + right(total, 10).replace("\n", "") + "\r\n";
    }

    /**
     * A value longer than length is split into length-sized pieces, each padded and followed by a
     * newline, so right("1234567890", 9) gives "123456789\n        0\n". An empty value gives an
     * empty string with no padding at all.
     */
    public static String right(String value, int length) {
        return new StringAlignUtils(length, StringAlignUtils.Alignment.RIGHT).format(value);
    }

    public static String left(String value, int length) {
        return new StringAlignUtils(length, StringAlignUtils.Alignment.LEFT).format(value);
    }

    /**
     * A java.text.Format that cuts text into pieces of maxChars characters and pads each piece
     * with spaces to maxChars on the side the chosen alignment calls for.
     */
    public static class StringAlignUtils extends Format {
        private static final long serialVersionUID = 1L;
        private int maxChars;
        private Alignment currentAlignment;

        String format(String strArg) {
            return format(strArg, new StringBuffer(), null).toString();
        }

        public enum Alignment {
            LEFT, CENTER, RIGHT
        }

        public StringAlignUtils(int maxChars, Alignment align) {
            super();

            switch(align) {
                case LEFT:
                case CENTER:
                case RIGHT:
                    currentAlignment = align;
                    break;

                default:
                    throw new IllegalArgumentException("invalid justification arg.");
            }

            if(maxChars < 0) {
                throw new IllegalArgumentException("maxChars must be positive.");
            }
            this.maxChars = maxChars;
        }

        /**
         * Each piece is appended to where followed by "\n"; no piece exceeds maxChars, so the pad
         * sizes are never negative. toFormat must not be null, since toString is called on it.
         */
        public StringBuffer format(Object toFormat, StringBuffer where,
                                   FieldPosition helper) {
            final ListIterator<String > li =
                    splitInputString(toFormat.toString()).listIterator();

            int padSize = 0;
            String currentLine;
            while(li.hasNext()) {
                currentLine = li.next();
                switch(currentAlignment) {
                    case LEFT:
                        where.append(currentLine);
                        pad(where, maxChars - currentLine.length());
                        break;

                    case CENTER:
                        // CENTER puts the odd extra space on the right: maxChars 7 and "abcd" give
                        // one space before and two after.
                        padSize = maxChars - currentLine.length();
                        pad(where, padSize/2);
                        where.append(currentLine);
                        pad(where, (padSize/2)+(padSize%2));
                        break;

                    case RIGHT:
                        pad(where, maxChars - currentLine.length());
                        where.append(currentLine);
                        break;
                }
                where.append("\n");
            }

            return where;
        }

        @Override
        public Object parseObject(String source, ParsePosition pos) {
            // Returns the source string as given and leaves pos unchanged.
            return source;
        }

        /**
         * Appends size spaces; zero or a negative size appends nothing.
         */
        protected final void pad(StringBuffer sb, int size) {
            for (int i = 0; i < size; i++) {
                sb.append(' ');
            }
        }

        /**
         * Slices str into consecutive pieces of maxChars characters, the last possibly shorter:
         * maxChars 9 and a 10-character string give pieces of 9 and 1. A null or empty string
         * gives an empty list.
         */
        private List<String> splitInputString(String str) {
            int aPos = 0;
            List<String> result = new ArrayList<String>();

            if(str == null) {
                return result;
            }

            // Pad evenly the values
            while(aPos < str.length()) {
                result.add(
                        str.substring(aPos,Math.min(maxChars+aPos, str.length())));
                aPos += maxChars;
            }
            return result;
        }
    }
}
