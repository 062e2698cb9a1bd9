/*
 * Stand-in for CombineBitmap's layout manager type (com.othershe.combinebitmap, not served): how
 * the tiles of a combined image are sized and placed.
 */
package com.othershe.combinebitmap.layout;

import android.graphics.Bitmap;

public interface ILayoutManager {

    /** Side of one tile when count tiles share a size x size image. */
    int getSubSize(int size, int gap, int count);

    /** Draws the tiles (null ones are left as gap colour) into one size x size image. */
    Bitmap combineBitmap(int size, int gap, int gapColor, Bitmap[] bitmaps);
}
