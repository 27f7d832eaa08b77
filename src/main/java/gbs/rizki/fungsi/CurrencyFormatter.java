/*
 * Reformats an EditText's text with comma thousands separators while keeping any part after the
 * dot. It does this as a TextWatcher on that same field. afterTextChanged detaches itself, writes
 * the result of replace back and then reattaches, so its own setText does not fire it again.
 * replace calls parse to strip old commas before regrouping. removeTrailingZero is a separate
 * static helper for trimming a fraction.
 */
package gbs.rizki.fungsi;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * Karena kita akan memberikan nilai ke EditText itu sendiri, maka kita perlu
 * ekspresi reguler bahwa itu tidak akan masuk ke dalam metode beforeTextChanged dan onTextChanged - keduanya
 */

public class CurrencyFormatter implements TextWatcher {
    private EditText editText;

    private static String delimiter=",";
    private static String comma          = ".";

    public CurrencyFormatter(EditText editText){
        this.editText = editText;
    }

    @Override
    public void afterTextChanged(Editable s) {

        String sString = s.toString();
        if(sString.equals(""))return;

        // Without detaching first, the setText below would call afterTextChanged again and
        // recurse.
        editText.removeTextChangedListener(this);
        String formattedString = replace(sString);
        editText.setText(formattedString);

        try{
            // Puts the cursor after the last character; if that throws, it tries position 1 and
            // ignores a second failure.
            editText.setSelection(formattedString.length());
        }catch (Exception ex){
            try{
                editText.setSelection(1);
            }catch (Exception e){}
        }
        editText.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    public static String replace(String text) {

        String present = parse(text);

        //Mari kita temukan posisi koma
        String number = "", mantissa = "";
        // Splits on a literal dot: for "1234.50", number is "1234" and mantissa is "50". With
        // several dots, only the first and last pieces survive.
        String[] pisah = Pattern.compile("\\" + comma).split(present);
        boolean flag = true;
        for (String kata: pisah) {
            if(flag){ number = kata; flag = false; }
            else{ mantissa = kata; }
        }
        // Restores the dot, so "12." keeps its trailing dot even though split gives no second
        // piece.
        if(present.contains(comma)){
            mantissa = comma + mantissa;
        }

        //Sebuah cara yang sangat buruk untuk netral untuk menulis ulang
        present = number;
        number = "";
        int numOfDigits = 0;
        int counter = present.length()-1;
        while (counter >= 0){
            number = present.charAt(counter) + number;
            numOfDigits++;
            // Walks from the right, adding a comma after every third digit unless it is at the
            // start. "1234567" becomes "1,234,567", and "123456" gets no leading comma.
            if(numOfDigits == 3 && counter != 0){
                number = delimiter + number;
                numOfDigits = 0;
            }
            counter--;
        }

        return number+mantissa;
    }


    public static String parse(String present){
        present = present.replace(delimiter, ""); //menghilangkan pemisah ribuan
        return present;
    }

    public static String removeTrailingZero(String text){
        //Mari kita hapus semua nol trailing, dimulai dari:
        if(text.contains(comma)){
            // Scans back over zeros and stops at the first non-zero digit or just before the dot:
            // "12.500" gives "12.5" and "12.00" gives "12".
            int start_at = text.length()-1;
            while (true){
                if(start_at < 0){
                    start_at = 0;
                    break;
                }
                char cur = text.charAt(start_at);
                if(cur == '0' || cur == '.'){
                    if(cur == '.'){
                        start_at--;
                        break;
                    }
                    start_at--;
                    continue;
                }else{
                    break;
                }
            }
            int counter = 0;
            String n = "";
            while (counter <= start_at){
                n += text.charAt(counter);
                counter++;
            }
            text = n;
        }
        return text;
    }
}
