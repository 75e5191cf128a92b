package com.calnoza.photography.listener;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

import com.calnoza.photography.prefs.MyPrefs_;

/**
 * Watches the height of an activity's content view to tell when the soft keyboard opens or
 * closes. The reported height is the first measured content height less the current one: positive
 * while the keyboard covers part of the screen, 0 when it is closed, negative when the content
 * grew past its first height (for example after leaving full screen). The last positive height is
 * stored in the keyboardHeight preference.
 */
public class KeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View contentView;
    private final MyPrefs_ pre;
    private KeyBoardListener keyBoardListener;
    private int originHeight;
    private int lastHeight;

    public KeyboardChangeListener(Activity activity) {
        contentView = activity.findViewById(android.R.id.content);
        pre = new MyPrefs_(activity);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setKeyBoardListener(KeyBoardListener keyBoardListener) {
        this.keyBoardListener = keyBoardListener;
    }

    @Override
    public void onGlobalLayout() {
        int height = contentView.getHeight();
        // The height is 0 before the first layout; skipping it keeps the baseline a real height.
        if (height == 0) {
            return;
        }
        // The first nonzero height is the baseline and never changes. For example, with a baseline
        // of 1920 and 1200 now, the keyboard height is 720.
        if (originHeight == 0) {
            originHeight = height;
            lastHeight = height;
            return;
        }
        // Repeated layouts at one height report once.
        if (height == lastHeight) {
            return;
        }
        lastHeight = height;
        int keyboardHeight = originHeight - height;
        boolean isShow = keyboardHeight > 0;
        // Only positive heights are stored, so the preference keeps the last open keyboard's
        // height after it closes.
        if (isShow) {
            pre.keyboardHeight().put(keyboardHeight);
        }
        if (keyBoardListener != null) {
            keyBoardListener.onKeyboardChange(isShow, keyboardHeight);
        }
    }

    public interface KeyBoardListener {
        /**
         * @param isShow         whether the keyboard is open
         * @param keyboardHeight the height it takes from the content view, in pixels
         */
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }
}
