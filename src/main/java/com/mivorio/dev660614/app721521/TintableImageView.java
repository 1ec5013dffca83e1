/*
 * An ImageView that reads a tint colour state list from its XML attributes and applies it as a
 * colour filter. Both constructors read the attributes and apply the tint once.
 * drawableStateChanged applies it again when the list varies by state. With no tint attribute,
 * tintList stays null and no filter is set.
 */
package com.mivorio.dev660614.app721521;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v7.widget.TintTypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressWarnings("unused")
public class TintableImageView extends ImageView {

    private ColorStateList tintList;
    /**
     * SRC_IN keeps the image's alpha and replaces its colours with the tint colour.
     */
    private PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;

    public TintableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadTintAttributes(context, attrs, 0);
    }

    public TintableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadTintAttributes(context, attrs, defStyle);
    }

    private void applyTint() {
        if (tintList != null) {
            // Picks the colour for the current drawable state. A state with no match falls back to
            // transparent, which under SRC_IN leaves nothing drawn.
            setColorFilter(tintList.getColorForState(getDrawableState(), Color.TRANSPARENT), tintMode);
        }
    }

    private void loadTintAttributes(Context context, AttributeSet attrs, int defStyle) {
        try {
            if (context != null) {
                // defStyle is passed as the default style attribute, and 0 as the default style
                // resource.
                TintTypedArray typedArray = TintTypedArray.obtainStyledAttributes(context, attrs, R.styleable.TintableImageView, defStyle, 0);
                int tintResourceId = typedArray.getResourceId(R.styleable.TintableImageView_tint, 0);

                // A resource reference is resolved through AppCompatResources. Otherwise a literal
                // colour is read, or null when the attribute is absent.
                if (tintResourceId != 0) {
                    tintList = android.support.v7.content.res.AppCompatResources.getColorStateList(context, tintResourceId);
                } else {
                    tintList = typedArray.getColorStateList(R.styleable.TintableImageView_tint);
                }

                // Recycled before applyTint, because the values already sit in tintList.
                typedArray.recycle();
                applyTint();
            }
        } catch (Resources.NotFoundException ignore) {
            // noop
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // A non-stateful list has a single colour that is already applied, so only stateful lists
        // need it applied again.
        if (tintList != null && tintList.isStateful()) {
            applyTint();
        }
    }
}
