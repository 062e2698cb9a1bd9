/*
 * Stand-in for CombineBitmap's WechatLayoutManager (com.othershe.combinebitmap, not served): up to
 * nine square tiles in a grid of 1, 2 or 3 columns; the first row takes the remainder, centred.
 */
package com.othershe.combinebitmap.layout;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class WechatLayoutManager implements ILayoutManager {

    private static int columns(int count) {
        return count <= 1 ? 1 : count <= 4 ? 2 : 3;
    }

    @Override
    public int getSubSize(int size, int gap, int count) {
        int columns = columns(count);
        return Math.max(1, (size - (columns + 1) * gap) / columns);
    }

    @Override
    public Bitmap combineBitmap(int size, int gap, int gapColor, Bitmap[] bitmaps) {
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(gapColor);
        int count = Math.min(bitmaps.length, 9);
        if (count == 0) {
            return result;
        }
        int columns = columns(count);
        int rows = (count + columns - 1) / columns;
        int sub = getSubSize(size, gap, count);
        int top = (size - rows * sub - (rows - 1) * gap) / 2;
        int firstRow = count - (rows - 1) * columns;
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        for (int i = 0; i < count; i++) {
            int row;
            int inRow;
            int rowCount;
            if (i < firstRow) {
                row = 0;
                inRow = i;
                rowCount = firstRow;
            } else {
                row = 1 + (i - firstRow) / columns;
                inRow = (i - firstRow) % columns;
                rowCount = columns;
            }
            int left = (size - rowCount * sub - (rowCount - 1) * gap) / 2 + inRow * (sub + gap);
            int y = top + row * (sub + gap);
            Bitmap bitmap = bitmaps[i];
            if (bitmap == null) {
                continue;
            }
            // Centre crop to a square, then scale into the tile.
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int side = Math.min(w, h);
            Rect src = new Rect((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
            canvas.drawBitmap(bitmap, src, new Rect(left, y, left + sub, y + sub), paint);
        }
        return result;
    }
}
