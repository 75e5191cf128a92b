/*
 * Stand-in for RichText 3.x (not served by any registry).
 */
package com.zzhoujay.richtext.callback;

import java.util.List;

public interface OnImageClickListener {

    /** The sources of all images of the text, and the clicked one's index. */
    void imageClicked(List<String> imageUrls, int position);
}
