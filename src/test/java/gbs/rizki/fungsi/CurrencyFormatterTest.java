/*
 * Checks that CurrencyFormatter, attached as a text watcher to an EditText, rewrites what is set
 * in the field as thousands-grouped text, for both plain digits and misplaced separators with a
 * decimal part.
 */
package gbs.rizki.fungsi;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CurrencyFormatterTest {

    private EditText field() {
        // A started activity supplies the context the EditText needs.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText editText = new EditText(activity);
        // The formatter is given the field it watches, so it can rewrite that field's own text.
        editText.addTextChangedListener(new CurrencyFormatter(editText));
        return editText;
    }

    @Test
    public void typedAmountIsGroupedInThousands() {
        EditText editText = field();
        editText.setText("1234567");
        assertEquals("1,234,567", editText.getText().toString());
        // already formatted text is regrouped, the decimal part kept
        editText.setText("1,2345.5");
        // The digits 12345 are regrouped as 12,345, and .5 is kept.
        assertEquals("12,345.5", editText.getText().toString());
    }
}
