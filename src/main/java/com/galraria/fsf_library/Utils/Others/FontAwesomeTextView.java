/*
 * Each constructor calls init right after its super constructor, so every instance, whether
 * inflated or built in code, gets the font resource as its typeface before use.
 */
package com.galraria.fsf_library.Utils.Others;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import app.resources.FontRes;

/**
 * A TextView that draws its text (icon glyphs such as icon_share or map_marker_alt) with the
 * Font Awesome font.
 */
public class FontAwesomeTextView extends AppCompatTextView {

    public FontAwesomeTextView(Context context) {
        super(context);
        init(context);
    }

    public FontAwesomeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FontAwesomeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The layout editor preview skips the font load and keeps the default typeface.
        if (isInEditMode())
            return;
        setTypeface(ResourcesCompat.getFont(context, FontRes.font_awesome5_free_solid_900));
    }
}
