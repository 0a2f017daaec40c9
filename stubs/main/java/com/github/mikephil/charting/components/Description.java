// Stand-in for MPAndroidChart 3.0.x, written for this app: only the members the app uses.
package com.github.mikephil.charting.components;

/** The description text; this stand-in keeps only its on/off switch and does not draw it. */
public class Description extends ComponentBase {
}
