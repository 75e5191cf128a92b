/*
 * Turns a plain View into a digit-only text editor. onCreateInputConnection asks for a numeric
 * keyboard, and both single key presses and multi-character key events feed addCharacter.
 * addCharacter pushes digits onto a FixedStack capped at the slot count and calls the callback
 * when the last slot fills. Delete pops the last digit. onDraw reads the same stack to draw one
 * underline per slot and the digits entered so far. While focused, it highlights the slot whose
 * index equals the stack's size.
 */
package com.calnoza.photography.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import com.calnoza.photography.R;

/**
 * Input of a verification code: one underlined slot per digit, filled from the keyboard. Once
 * every slot holds a digit the callback gets the code.
 * Attributes (CodeInput styleable): ci_codes (number of digits, 6 by default), ci_textColor,
 * ci_underlineColor, ci_underlineSelectedColor (the slot the next digit goes to).
 */
public class CodeInput extends View {

    public interface Callback {
        /**
         * Called from addCharacter each time a push makes the code complete; deleting a digit and
         * typing it again calls it again.
         */
        void onCodeReady(Character[] code);
    }

    private final FixedStack<Character> characters = new FixedStack<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint underlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int underlineColor;
    private int underlineSelectedColor;
    private Callback callback;

    public CodeInput(Context context) {
        this(context, null);
    }

    public CodeInput(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CodeInput(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CodeInput, defStyleAttr, 0);
        // The slot count sets both the wanted width in onMeasure and the number of slots drawn in
        // onDraw.
        characters.setMaxSize(a.getInt(R.styleable.CodeInput_ci_codes, 6));
        textPaint.setColor(a.getColor(R.styleable.CodeInput_ci_textColor, Color.BLACK));
        underlineColor = a.getColor(R.styleable.CodeInput_ci_underlineColor, Color.LTGRAY);
        underlineSelectedColor = a.getColor(R.styleable.CodeInput_ci_underlineSelectedColor, Color.DKGRAY);
        a.recycle();
        // Text size, stroke width and the other sizes are fixed in dp, not read from attributes.
        textPaint.setTextSize(dp(24));
        textPaint.setTextAlign(Paint.Align.CENTER);
        underlinePaint.setStrokeWidth(dp(2));
        setFocusable(true);
        // Focusable in touch mode, so the tap handled in onTouchEvent can take focus and bring up
        // the keyboard.
        setFocusableInTouchMode(true);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Puts the digits of text in the slots (setText("") empties them).
     */
    public void setText(CharSequence text) {
        // Clears first, then adds through addCharacter, so non-digits are skipped and digits past
        // the last slot are dropped. With 6 slots, "12a3456789" keeps 123456, calls the callback
        // once and ignores the rest. A null text throws.
        characters.clear();
        invalidate();
        for (int i = 0; i < text.length(); i++) {
            addCharacter(text.charAt(i));
        }
    }

    private void addCharacter(char c) {
        // Character.isDigit also accepts non-ASCII decimal digits. Once every slot is full,
        // further input is ignored until a digit is deleted.
        if (!Character.isDigit(c) || characters.size() >= characters.getMaxSize()) {
            return;
        }
        characters.push(c);
        invalidate();
        if (characters.size() == characters.getMaxSize() && callback != null) {
            callback.onCodeReady(characters.toArray(new Character[characters.size()]));
        }
    }

    @Override
    public boolean onCheckIsTextEditor() {
        // Reporting itself as a text editor lets the input method attach to this view.
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        outAttrs.inputType = InputType.TYPE_CLASS_NUMBER;
        outAttrs.imeOptions = EditorInfo.IME_ACTION_DONE;
        // A connection that is not a full editor turns committed text into key events. A single
        // character comes as a key press; longer text comes as one multiple-key event, which
        // onKeyMultiple reads.
        return new BaseInputConnection(this, false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(this, 0);
            }
        }
        // Every event is consumed so the view receives the whole gesture, including the ACTION_UP
        // that opens the keyboard.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (!characters.isEmpty()) {
                characters.pop();
                invalidate();
            }
            // Delete is consumed even when there is nothing to remove.
            return true;
        }
        // Keys without a character give 0, which is not a digit, so they fall through to the base
        // class.
        char c = (char) event.getUnicodeChar();
        if (Character.isDigit(c)) {
            addCharacter(c);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Text that the keyboard sends in one piece.
     */
    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        // KEYCODE_UNKNOWN together with characters marks a text event rather than a repeated key.
        if (keyCode == KeyEvent.KEYCODE_UNKNOWN && event.getCharacters() != null) {
            String text = event.getCharacters();
            for (int i = 0; i < text.length(); i++) {
                addCharacter(text.charAt(i));
            }
            return true;
        }
        return super.onKeyMultiple(keyCode, repeatCount, event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view asks for 48 dp per slot and 56 dp of height, so 6 slots want 288 dp.
        // resolveSize gives way to an exact size from the parent and caps the request at an
        // at-most limit.
        int width = resolveSize((int) (characters.getMaxSize() * dp(48)), widthMeasureSpec);
        int height = resolveSize((int) dp(56), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int codes = characters.getMaxSize();
        // The inner width is split evenly. A 300 px width with no padding and 6 slots gives 50 px
        // per slot. Each underline is inset by the 6 dp gap on both sides.
        float slot = (float) (getWidth() - getPaddingLeft() - getPaddingRight()) / codes;
        float gap = dp(6);
        // The underline sits one stroke width above the bottom padding, and the text baseline sits
        // 10 dp above the underline.
        float lineY = getHeight() - getPaddingBottom() - underlinePaint.getStrokeWidth();
        float textY = lineY - dp(10);
        for (int i = 0; i < codes; i++) {
            float left = getPaddingLeft() + i * slot;
            // When every slot is full, the stack's size equals the slot count, so no slot is
            // highlighted.
            underlinePaint.setColor(i == characters.size() && hasFocus() ? underlineSelectedColor : underlineColor);
            canvas.drawLine(left + gap, lineY, left + slot - gap, lineY, underlinePaint);
            if (i < characters.size()) {
                canvas.drawText(String.valueOf(characters.get(i)), left + slot / 2, textY, textPaint);
            }
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
