package gbs.rizki.menuresto.pos;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * The temporary bill of PrintBillTemp, drawn by CanvasViewPrintBill at a zoom the screen's plus
 * and minus buttons change. The zoom is static, so it applies to every instance until
 * setSizeDefault resets it: TextSize 20 is the normal size, and SumbuYPlus moves the drawing down.
 */
public class CanvasViewPrintBill2 extends CanvasViewPrintBill {
    public static float TextSize = 20;
    public static int SumbuYPlus = 0;

    public CanvasViewPrintBill2(Context c, AttributeSet attrs) {
        super(c, attrs);
    }

    /** Grows while TextSize is below 30; one step may overshoot (28 + 5 gives 33). */
    public void PlusSize(float tambahTeks, int tambahSumbuY) {
        if (TextSize < 30) {
            TextSize += tambahTeks;
            SumbuYPlus += tambahSumbuY;
        }
    }

    /** Adds the (negative) deltas while TextSize is above 20. */
    public void MinusSize(float tambahTeks, int tambahSumbuY) {
        if (TextSize > 20) {
            TextSize += tambahTeks;
            SumbuYPlus += tambahSumbuY;
        }
    }

    public void setSizeDefault(float tambahTeks, int tambahSumbuY) {
        TextSize = tambahTeks;
        SumbuYPlus = tambahSumbuY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float skala = TextSize / 20f;
        canvas.save();
        canvas.translate(0, SumbuYPlus);
        canvas.scale(skala, skala);
        super.onDraw(canvas);
        canvas.restore();
    }

    @Override
    public int ambilTinggi() {
        return (int) (super.ambilTinggi() * TextSize / 20f) + SumbuYPlus;
    }
}
