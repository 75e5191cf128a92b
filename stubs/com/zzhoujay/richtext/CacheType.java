/*
 * Stand-in for RichText 3.x (not served by any registry): how rendered rich text is cached.
 */
package com.zzhoujay.richtext;

public enum CacheType {
    /** Nothing is cached: each render loads its images anew. */
    none
}
