// Stand-in for the GMA next-gen ads SDK (nativead): MediaView, the frame that shows an ad's main image.
package com.google.android.libraries.ads.mobile.sdk.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only the main image is shown; the SDK's MediaView also plays video content.
     */
    void setMediaContent(MediaContent mediaContent) {
        removeAllViews();
        if (mediaContent == null || mediaContent.getMainImage() == null) return;
        ImageView image = new ImageView(getContext());
        image.setImageDrawable(mediaContent.getMainImage());
        addView(image);
    }
}
