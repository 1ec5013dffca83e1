// Stand-in for PhotoView (com.github.chrisbanes.photoview), which no registry here serves: a plain
// image view, without the zoom and pan gestures.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    /**
     * Only the (Context, AttributeSet) constructor exists here, which layout inflation needs. The
     * library's PhotoView also has a one-argument constructor and a three-argument constructor
     * that takes a style.
     */
    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
