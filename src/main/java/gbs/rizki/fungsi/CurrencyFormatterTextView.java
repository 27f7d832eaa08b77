/*
 * Applies the same comma grouping as CurrencyFormatter to a TextView, re-running it whenever the
 * view's text changes. afterTextChanged removes itself as listener before setText and adds itself
 * back after, which prevents a loop. Unlike the EditText version, it does not move a cursor. The
 * static replace, parse and removeTrailingZero helpers behave the same way.
 */
package gbs.rizki.fungsi;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import java.util.regex.Pattern;

/**
 * Karena kita akan memberikan nilai ke TextView itu sendiri, maka kita perlu
 * ekspresi reguler bahwa itu tidak akan masuk ke dalam metode beforeTextChanged dan onTextChanged - keduanya
 */

public class CurrencyFormatterTextView implements TextWatcher {
    private TextView textView;

    private static String delimiter=",";
    private static String comma          = ".";

    public CurrencyFormatterTextView(TextView textView){
        this.textView = textView;
    }

    @Override
    public void afterTextChanged(Editable s) {

        String sString = s.toString();
        // Empty text is left alone, so an empty view stays empty rather than being formatted.
        if(sString.equals(""))return;

        textView.removeTextChangedListener(this);
        String formattedString = replace(sString);
        textView.setText(formattedString);

        textView.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    public static String replace(String text) {

        // Old commas are removed first, so already formatted text like "1,234" regroups to "1,234"
        // instead of gaining extra separators.
        String present = parse(text);

        //Mari kita temukan posisi koma
        String number = "", mantissa = "";
        String[] pisah = Pattern.compile("\\" + comma).split(present);
        boolean flag = true;
        for (String kata: pisah) {
            if(flag){ number = kata; flag = false; }
            else{ mantissa = kata; }
        }
        // The dot is re-added only when the input had one, keeping "5." as "5." and "5" as "5".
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
            // Counts digits from the right; "12345.6" yields "12,345.6" because the fraction is
            // appended untouched after grouping.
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
            int start_at = text.length()-1;
            while (true){
                if(start_at < 0){
                    start_at = 0;
                    break;
                }
                char cur = text.charAt(start_at);
                // A dot ends the scan and is itself dropped, so a number with an all-zero fraction
                // loses both: "100.0" becomes "100".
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
