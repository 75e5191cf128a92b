/*
 * Stand-in for RichText 3.x (not served by any registry).
 */
package com.zzhoujay.richtext.callback;

public interface OnUrlClickListener {

    /** True when the click is handled; false lets the link open as usual. */
    boolean urlClicked(String url);
}
