/* Stand-in for CarouselView, which no registry here serves: fills the picture of one page. */
package com.synnapps.carouselview;

import android.widget.ImageView;

public interface ImageListener {
    void setImageForPosition(int position, ImageView imageView);
}
