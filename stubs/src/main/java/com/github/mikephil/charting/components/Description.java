/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting.components.Description), written from the
 * app's callers: the chart's description text, which the app turns off; this stand-in draws none.
 */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
