/*
 * Shows an EditText as a row of boxCount square boxes, one digit per box. The view draws these
 * itself, with its background and cursor turned off. init reads styled attributes, caps the input
 * length at boxCount, and installs a text watcher that copies the text into currentText, redraws
 * and notifies the listener. onDraw reads currentText to choose which boxes are highlighted and
 * which digits to draw. A delete-key handler trims the last character, and a posted task requests
 * focus and the soft keyboard 300 ms after construction.
 */
package com.im.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

import com.dordabex.im.R;

public class VerifyCodeEditText extends AppCompatEditText {
    private Paint boxPaint, textPaint;
    /**
     * Read once in init for the length filter. Also compared with the text length for completion
     * and box highlighting.
     */
    private int boxCount = 6; // 验证码框个数
    /**
     * Used for both width and height, so every box is square. The value is in pixels.
     */
    private float boxWidth = 100; // 每个框宽度
    private float boxSpacing = 20; // 每个框间距
    private float cornerRadius = 12; // 圆角
    private int strokeColor = Color.GRAY; // 边框颜色
    private int fillColor = Color.WHITE; // 填充色
    private int highlightColor = Color.parseColor("#169B74");

    /**
     * Copy of the text kept by the watcher. onDraw and the delete handler read this field rather
     * than getText.
     */
    private String currentText = "";
    private OnInputListener listener;

    public VerifyCodeEditText(Context context) {
        super(context);
        init(null);
    }

    public VerifyCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public VerifyCodeEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        setBackground(null);
        setCursorVisible(false);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.VerifyCodeEditText);
            // The indices are positions in the R.styleable.VerifyCodeEditText array, so they must
            // follow the order of that array's entries.
            boxCount = ta.getInt(0, boxCount);
            boxWidth = ta.getDimension(2, boxWidth);
            boxSpacing = ta.getDimension(1, boxSpacing);
            cornerRadius = ta.getDimension(3, cornerRadius);
            strokeColor = ta.getColor(6, strokeColor);
            fillColor = ta.getColor(4, fillColor);
            highlightColor = ta.getColor(5, highlightColor);
            // Defaults to the colour already on the view. It is applied after recycle, once the
            // TypedArray is no longer read.
            int textColor = ta.getColor(7, getCurrentTextColor());
            ta.recycle();
            setTextColor(textColor);
        }
        // Set after the attributes are read, so the limit uses the styled boxCount. Input beyond
        // it is rejected.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(boxCount)});
        boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Size and colour are copied once here. Later setTextSize or setTextColor calls do not
        // change the drawn digits.
        textPaint.setTextSize(getTextSize());
        textPaint.setColor(getCurrentTextColor());
        addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                currentText = s.toString();
                invalidate();
                if (listener != null) {
                    listener.onInputChange(currentText);
                    // onComplete fires each time the text reaches exactly boxCount characters,
                    // after onInputChange for the same text.
                    if (currentText.length() == boxCount) listener.onComplete(currentText);
                }
            }
            @Override public void afterTextChanged(Editable editable) {}
        });
        setOnKeyListener((v, keyCode, event) -> {
            // Only ACTION_DOWN is handled, so one key press deletes one character rather than
            // acting again on key-up.
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (currentText.length() > 0) {
                    // setText triggers the watcher, which updates currentText before the next line
                    // reads it.
                    setText(currentText.substring(0, currentText.length() - 1));
                    // Deleting from "123" leaves "12" with the cursor at 2. Deleting the only
                    // digit leaves length 0, so -1 >= 0 is false and the cursor goes to 0.
                    setSelection(currentText.length() - 1 >= 0 ? currentText.length() : 0);
                    // Consuming the event keeps the default delete handling from removing a second
                    // character.
                    return true;
                }
            }
            // Other keys, or delete on empty text, pass through to the default EditText handling.
            return false;
        });
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Posted to the main looper, so it runs 300 ms later, after the constructor has returned.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) imm.showSoftInput(VerifyCodeEditText.this, InputMethodManager.SHOW_IMPLICIT);
        }, 300);
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        // Example: 6 boxes of 100 with spacing 20 give 6*100 + 5*20 = 700, centred with startX =
        // (width - 700) / 2. A view narrower than 700 gets a negative startX.
        float totalWidth = boxCount * boxWidth + (boxCount - 1) * boxSpacing;
        float startX = (getWidth() - totalWidth) / 2;
        // Uses boxWidth as the box height to centre the row vertically.
        float top = (getHeight() - boxWidth) / 2;
        for (int i = 0; i < boxCount; i++) {
            float left = startX + i * (boxWidth + boxSpacing);
            RectF rect = new RectF(left, top, left + boxWidth, top + boxWidth);
            boxPaint.setStyle(Paint.Style.FILL);
            boxPaint.setColor(fillColor);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, boxPaint);
            boxPaint.setStyle(Paint.Style.STROKE);
            boxPaint.setStrokeWidth(2);
            // The next empty box is highlighted only while focused, but filled boxes always are.
            // With text "12", boxes 0 and 1 are highlighted, and box 2 only when the view has
            // focus.
            if (i == currentText.length() && currentText.length() < boxCount && hasFocus()) {
                boxPaint.setColor(highlightColor);
            } else if (i < currentText.length()) {
                boxPaint.setColor(highlightColor);
            } else {
                boxPaint.setColor(strokeColor);
            }
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, boxPaint);
            if (i < currentText.length()) {
                float x = left + boxWidth / 2;
                Paint.FontMetrics fm = textPaint.getFontMetrics();
                // drawText places text by baseline, so subtracting half of ascent plus descent
                // puts the glyph's vertical centre on the box centre.
                float y = top + boxWidth / 2 - (fm.ascent + fm.descent) / 2;
                String code = String.valueOf(currentText.charAt(i));
                canvas.drawText(code, x, y, textPaint);
            }
        }
    }

    public String getCode() {
        return currentText;
    }

    /**
     * setText("") also fires the watcher, so the listener receives onInputChange with an empty
     * string.
     */
    public void clearAll() {
        currentText = "";
        setText("");
        invalidate();
    }

    public void focusAndShowKeyboard() {
        requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
        }
    }
    /**
     * onInputChange is called on every text change; onComplete only when the length equals
     * boxCount.
     */
    public interface OnInputListener {
        void onInputChange(String code);
        void onComplete(String code);
    }

    /**
     * Holds a single listener. Setting a new one replaces the old, and null stops the callbacks.
     */
    public void setOnInputListener(OnInputListener listener) {
        this.listener = listener;
    }
}
