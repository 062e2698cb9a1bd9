/*
 * Stand-in for the index library's IndexBar (com.dv.indexlib, not served): a column of index
 * letters beside a list. It gives each item the pinyin initial of its target (Han-Latin
 * transliteration), sorts the items unless told they are sorted, and a touch on a letter shows the
 * letter in the hint view and scrolls the list to that letter's first item.
 */
package com.dv.indexlib.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.icu.text.Transliterator;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dv.indexlib.bean.BaseIndexPinyinBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class IndexBar extends View {
    private static final List<String> ALL_INDEXES = Arrays.asList("A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#");
    private static Transliterator sToLatin;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> indexes = ALL_INDEXES;
    private boolean needRealIndex;
    private boolean sourceDatasAlreadySorted;
    private List<? extends BaseIndexPinyinBean> mSourceDatas;
    private LinearLayoutManager mLayoutManager;
    private TextView mPressedShowTextView;
    private int pressedIndex = -1;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#86888C"));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    /** Whether only the letters that items have are shown, rather than A-Z and #. */
    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        this.needRealIndex = needRealIndex;
        updateIndexes();
        return this;
    }

    public IndexBar setSourceDatasAlreadySorted(boolean sourceDatasAlreadySorted) {
        this.sourceDatasAlreadySorted = sourceDatasAlreadySorted;
        return this;
    }

    public IndexBar setmLayoutManager(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        return this;
    }

    public IndexBar setmPressedShowTextView(TextView pressedShowTextView) {
        mPressedShowTextView = pressedShowTextView;
        return this;
    }

    /** Tags the items and, unless they are already sorted, sorts the list in place by them. */
    public IndexBar setmSourceDatas(List<? extends BaseIndexPinyinBean> sourceDatas) {
        mSourceDatas = sourceDatas;
        if (sourceDatas != null) {
            for (BaseIndexPinyinBean bean : sourceDatas) {
                if (bean.getBaseIndexTag() == null) {
                    String pinyin = toPinyin(bean.getTarget());
                    char first = pinyin.isEmpty() ? '#' : pinyin.charAt(0);
                    bean.setBaseIndexPinyin(pinyin);
                    bean.setBaseIndexTag(first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#");
                }
            }
            if (!sourceDatasAlreadySorted) {
                sort(sourceDatas);
            }
        }
        updateIndexes();
        return this;
    }

    private static <T extends BaseIndexPinyinBean> void sort(List<T> list) {
        Collections.sort(list, (a, b) -> {
            boolean aOther = "#".equals(a.getBaseIndexTag());
            boolean bOther = "#".equals(b.getBaseIndexTag());
            if (aOther != bOther) {
                return aOther ? 1 : -1;
            }
            return a.getBaseIndexPinyin().compareTo(b.getBaseIndexPinyin());
        });
    }

    /** Upper-case Latin letters of text, Chinese characters given as their pinyin. */
    static String toPinyin(String text) {
        if (text == null) {
            return "";
        }
        String latin = text;
        try {
            if (sToLatin == null) {
                sToLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
            }
            latin = sToLatin.transliterate(text);
        } catch (RuntimeException | LinkageError e) {
            // without ICU data only Latin names get a letter
        }
        return latin.trim().toUpperCase(Locale.ROOT);
    }

    private void updateIndexes() {
        if (needRealIndex && mSourceDatas != null) {
            List<String> real = new ArrayList<>();
            for (BaseIndexPinyinBean bean : mSourceDatas) {
                String tag = bean.getBaseIndexTag();
                if (tag != null && !real.contains(tag)) {
                    real.add(tag);
                }
            }
            indexes = real;
        } else {
            indexes = ALL_INDEXES;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (indexes.isEmpty()) {
            return;
        }
        float cell = (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / indexes.size();
        Paint.FontMetrics fm = paint.getFontMetrics();
        float x = getWidth() / 2f;
        for (int i = 0; i < indexes.size(); i++) {
            float baseline = getPaddingTop() + cell * i + (cell - fm.bottom - fm.top) / 2;
            paint.setFakeBoldText(i == pressedIndex);
            canvas.drawText(indexes.get(i), x, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (indexes.isEmpty()) {
                    return true;
                }
                setBackgroundColor(0x22000000);
                float cell = (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / indexes.size();
                int index = (int) ((event.getY() - getPaddingTop()) / cell);
                index = Math.max(0, Math.min(indexes.size() - 1, index));
                if (index != pressedIndex) {
                    pressedIndex = index;
                    onIndexPressed(indexes.get(index));
                    invalidate();
                }
                return true;
            default:
                setBackgroundColor(Color.TRANSPARENT);
                pressedIndex = -1;
                if (mPressedShowTextView != null) {
                    mPressedShowTextView.setVisibility(GONE);
                }
                invalidate();
                return true;
        }
    }

    private void onIndexPressed(String letter) {
        if (mPressedShowTextView != null) {
            mPressedShowTextView.setText(letter);
            mPressedShowTextView.setVisibility(VISIBLE);
        }
        if (mLayoutManager == null || mSourceDatas == null) {
            return;
        }
        for (int i = 0; i < mSourceDatas.size(); i++) {
            if (letter.equals(mSourceDatas.get(i).getBaseIndexTag())) {
                mLayoutManager.scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }
}
