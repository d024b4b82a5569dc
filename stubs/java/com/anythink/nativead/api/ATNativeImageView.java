// A stand-in for the AnyThink/Taku SDK's ATNativeImageView (an ad service that is not served
// from any registry). Here it is a plain ImageView that fetches nothing.
package com.anythink.nativead.api;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ATNativeImageView extends ImageView {

    public ATNativeImageView(Context context) {
        super(context);
    }

    public ATNativeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No image is loaded. */
    public void setImage(String url) {
    }
}
