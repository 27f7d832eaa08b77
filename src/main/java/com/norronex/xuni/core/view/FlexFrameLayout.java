/*
 * Abstract FrameLayout base for views that read styled attributes, notify listeners when rendered
 * or tapped, and check the runtime license after each render. Resource lookups are forwarded to a
 * FlexViewImpl created in every constructor, so subclasses get IFlexView behavior without
 * reimplementing it. Each constructor builds the helper and a default-locale value formatter
 * before init sets up the theme and the shared density. Subclasses call internalOnRendered once
 * drawing is done; it raises the rendered event and then runs the license check, which may show a
 * blocking dialog.
 */
package com.norronex.xuni.core.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.norronex.xuni.core.Event;
import com.norronex.xuni.core.LicenseManager;
import com.norronex.xuni.core.globalization.IXuniValueFormatter;
import com.norronex.xuni.core.globalization.JavaXuniValueFormatter;
import com.norronex.xuni.core.view.style.BaseTheme;

import java.util.Locale;

public abstract class FlexFrameLayout extends FrameLayout implements IFlexView {
    public BaseTheme theme;
    IFlexView flexViewImpl;
    protected IXuniValueFormatter valueFormatter;
    /**
     * Static, so every instance shares it; each constructor overwrites it with the current display
     * density, and the last view built decides the value.
     */
    public static float DENSITY = 1.0f;
    private int backgroundColor;

    protected FlexFrameLayout(Context context) {
        super(context);
        flexViewImpl = new FlexViewImpl();
        valueFormatter = new JavaXuniValueFormatter(null);
        init(context);
    }

    protected FlexFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        flexViewImpl = new FlexViewImpl();
        valueFormatter = new JavaXuniValueFormatter(null);
        init(context);
    }

    protected FlexFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        flexViewImpl = new FlexViewImpl();
        valueFormatter = new JavaXuniValueFormatter(null);
        init(context);
    }


    /**
     * The theme field has no initializer, so during construction the null check always passes and
     * each view gets its own BaseTheme.
     */
    private void init(Context context) {
        if (this.theme == null) {
            this.theme = new BaseTheme(context);
        }
        DENSITY = getResources().getDisplayMetrics().density;
    }

    @Override
    public float getResourceFloat(Context context, TypedArray typedArray, int index, int defaultId) {
        return flexViewImpl.getResourceFloat(context, typedArray, index, defaultId);
    }

    @Override
    public Typeface getResourceTypeface(Context context, TypedArray typedArray, int indexName, int defaultNameId, int indexStyle, int defaultStyleId) {
        return flexViewImpl.getResourceTypeface(context, typedArray, indexName, defaultNameId, indexStyle, defaultStyleId);
    }

    @Override
    public int getResourceInt(Context context, TypedArray typedArray, int index, int defaultId) {
        return flexViewImpl.getResourceInt(context, typedArray, index, defaultId);
    }

    @Override
    public int getResourceColor(Context context, TypedArray typedArray, int index, int defaultId) {
        return flexViewImpl.getResourceColor(context, typedArray, index, defaultId);
    }

    @Override
    public int getResourceColorDefaultRealColor(Context context, TypedArray typedArray, int index, int defaultColor) {
        return flexViewImpl.getResourceColorDefaultRealColor(context, typedArray, index, defaultColor);
    }

    @Override
    public int[] getResourceColorArray(Context context, TypedArray typedArray, int index) {
        return flexViewImpl.getResourceColorArray(context, typedArray, index);
    }

    @Override
    public Integer getResourceColorNullTransparent(Context context, TypedArray typedArray, int index, int defaultId) {
        return flexViewImpl.getResourceColorNullTransparent(context, typedArray, index, defaultId);
    }

    @Override
    public Integer getResourceColorNullTransparentDefaultRealColor(Context context, TypedArray typedArray, int index, int defaultColor) {
        return flexViewImpl.getResourceColorNullTransparentDefaultRealColor(context, typedArray, index, defaultColor);
    }

    @Override
    public String getResourceString(Context context, TypedArray typedArray, int index) {
        return flexViewImpl.getResourceString(context, typedArray, index);
    }

    @Override
    public String getResourceString(Context context, TypedArray typedArray, int index, int defaultId) {
        return flexViewImpl.getResourceString(context, typedArray, index, defaultId);
    }

    @Override
    public boolean getResourceBoolean(Context context, TypedArray typedArray, int index, int defaultId) {
        return flexViewImpl.getResourceBoolean(context, typedArray, index, defaultId);
    }

    @Override
    public Typeface getResourceTypefaceDefaultRealTypeface(Context context, TypedArray typedArray, int indexName, String defaultName, int indexStyle, int defaultStyle) {
        return flexViewImpl.getResourceTypefaceDefaultRealTypeface(context, typedArray, indexName, defaultName, indexStyle, defaultStyle);
    }

    @Override
    public int getResourceIntDefaultRealInt(Context context, TypedArray typedArray, int index, int defaultInt) {
        return flexViewImpl.getResourceIntDefaultRealInt(context, typedArray, index, defaultInt);
    }

    @Override
    public String getResourceStringDefaultRealString(Context context, TypedArray typedArray, int index, String defaultString) {
        return flexViewImpl.getResourceStringDefaultRealString(context, typedArray, index, defaultString);
    }

    @Override
    public float getResourceFloatDefaultRealFloat(Context context, TypedArray typedArray, int index, float defaultFloat) {
        return flexViewImpl.getResourceFloatDefaultRealFloat(context, typedArray, index, defaultFloat);
    }

    @Override
    public boolean getResourceBooleanDefaultRealBoolean(Context context, TypedArray typedArray, int index, boolean defaultBoolean) {
        return flexViewImpl.getResourceBooleanDefaultRealBoolean(context, typedArray, index, defaultBoolean);
    }

    /**
     * Replacing the Event through a setter drops handlers attached to the old object, because
     * raise is only called on the current one.
     */
    private Event rendered = new Event();

    public Event getRendered() {
        return rendered;
    }

    public void setRendered(Event rendered) {
        this.rendered = rendered;
    }

    public void onRendered() {
        rendered.raise(this, null);
    }

    protected boolean animationCanceled = false;

    /**
     * Listeners are notified before the license check, so they still run even if the check then
     * shows a dialog.
     */
    protected final void internalOnRendered() {
        onRendered();
        checkLicense();
    }

    protected final void checkLicense() {
        checkLicense(getContext(), isInEditMode());
    }

    /**
     * The status indexes the message table at status - 1. Statuses below 4 or above 5 (for example
     * 1, the invalid-key message) show a dialog whose OK button throws, and they do so on every
     * render. Status 5 (evaluation) shows a non-throwing dialog only on the first verification:
     * C1LicenseChecker caches the status after that and sets previousCheck, so later calls see
     * true and skip the dialog. Status 4 shows nothing.
     */
    public static final void checkLicense(Context context, boolean inEditMode) {
        C1LicenseChecker lc = new C1LicenseChecker();
        int licenseStatus = lc.VerifyLicense(context, LicenseManager.KEY);
        String strMessage;
        if (licenseStatus < 4 || licenseStatus > 5) {
            strMessage = lc.GetStatusMessage();
            showDialog(strMessage, true, context, inEditMode);
        } else if (licenseStatus == 5 && !lc.PreviousLicenseCheck()) {
            strMessage = lc.GetStatusMessage();
            showDialog(strMessage, false, context, inEditMode);
        }
    }

    private static void showDialog(final String message, final boolean throwException, final Context context, boolean inEditMode) {
        // Skipped in edit mode because a layout editor preview has no window that can host an
        // AlertDialog.
        if (!inEditMode) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Xuni");
            builder.setMessage(message);
            // Not cancelable, so the user can only close it with OK, and the exception path cannot
            // be skipped by pressing back.
            builder.setCancelable(false);

            builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    Log.e("", message);
                    // The exception is thrown from the click handler, so it happens on the UI
                    // thread when the user taps OK, not from checkLicense.
                    if (throwException)
                        throw new UnauthorizedAccessException(message);
                }
            });

            builder.show();
        }
    }

    private Event tapped = new Event();

    public Event getTapped() {
        return tapped;
    }

    public void setTapped(Event tapped) {
        this.tapped = tapped;
    }

    public void onTapped(Point point) {
        tapped.raise(this, point);
    }

    protected boolean xamarinImplementation = false;

    public boolean isXamarinImplementation() {
        return xamarinImplementation;
    }

    public void setXamarinImplementation(boolean xamarinImplementation) {
        this.xamarinImplementation = xamarinImplementation;
    }

    public IXuniValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setValueFormatter(IXuniValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    /**
     * Swaps out any formatter set through setValueFormatter for a new one bound to this locale;
     * passing null gives the same formatter the constructors create.
     */
    public void setOverrideViewLocale(Locale locale) {
        this.valueFormatter = new JavaXuniValueFormatter(locale);
    }

    /**
     * Get a Bitmap of this view.
     *
     * @return a bitmap with the view drawn into it
     */
    public Bitmap getImage() {
        // The view must already be laid out: Bitmap.createBitmap throws IllegalArgumentException
        // when width or height is 0.
        Bitmap returnedBitmap = Bitmap.createBitmap(this.getWidth(),
                this.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(returnedBitmap);
        this.draw(c);
        return returnedBitmap;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    @Override
    public void setBackgroundColor(int color) {
        // The color is kept in a field because View offers no getter for a color set this way;
        // getBackgroundColor returns 0 until this is called.
        this.backgroundColor = color;
        super.setBackgroundColor(color);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The flag is only ever set to true here and is never cleared in this class, so a view
        // that is detached and reattached keeps it set.
        animationCanceled = true;
    }
}
