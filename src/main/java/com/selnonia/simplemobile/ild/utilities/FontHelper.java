/*
 * Loads one typeface from the app's assets when constructed and applies it by walking a view tree
 * depth first, so each injected FontHelper reads the asset once.
 */
package com.selnonia.simplemobile.ild.utilities;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnonia.simplemobile.ild.di.scope.ActivityContext;

import javax.inject.Inject;

public class FontHelper {

    private final Typeface typeface;

    @Inject
    public FontHelper(@ActivityContext Context context) {
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/DejaVuSans.ttf");
    }

    /**
     * Sets the app's font on every TextView (EditTexts and buttons too) under the given view.
     */
    public void applyFont(View view) {
        // TextView is tested first, so TextView subclasses get the font and are not descended
        // into. Only ViewGroups recurse, and any other view is left unchanged.
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyFont(group.getChildAt(i));
            }
        }
    }
}
