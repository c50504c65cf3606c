// Stand-in for Glide: with(context).load(drawable resource).into(image view) puts that drawable
// into the view.
package com.bumptech.glide;

import android.content.Context;
import android.widget.ImageView;

public class Glide {

    private int resourceId;

    public static Glide with(Context context) {
        return new Glide();
    }

    public Glide load(int resourceId) {
        this.resourceId = resourceId;
        return this;
    }

    /**
     * Sets the drawable at once, on this thread; Glide itself decodes and sets it asynchronously.
     */
    public void into(ImageView view) {
        view.setImageResource(resourceId);
    }
}
