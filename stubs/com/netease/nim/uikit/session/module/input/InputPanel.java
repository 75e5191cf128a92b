/*
 * Stand-in for the NIM UIKit's InputPanel (the customised NIM UIKit is not served by any
 * registry): the text box and send button under a chat. Text set before the views exist is shown
 * once they do.
 */
package com.netease.nim.uikit.session.module.input;

import android.view.View;
import android.widget.EditText;

/**
 * This stub has only text input; the NIM UIKit's panel also offers emoji and voice input.
 */
public class InputPanel {

    /** Sends the text; true when it was handed on, and the box is then cleared. */
    public interface Sender {
        boolean send(String text);
    }

    private final Sender sender;
    private EditText editText;
    private String text = "";

    public InputPanel(Sender sender) {
        this.sender = sender;
    }

    /** Binds the panel to its views. */
    public void attach(EditText editText, View sendButton) {
        this.editText = editText;
        showText();
        sendButton.setOnClickListener(v -> {
            String message = editText.getText().toString();
            if (message.trim().length() > 0 && sender.send(message)) {
                setMessageText("");
            }
        });
    }

    public void detach() {
        if (editText != null) {
            text = editText.getText().toString();
            editText = null;
        }
    }

    /** Replaces the text in the box and puts the cursor at its end. */
    public void setMessageText(String text) {
        this.text = text;
        showText();
    }

    private void showText() {
        if (editText != null) {
            editText.setText(text);
            editText.setSelection(editText.getText().length());
        }
    }
}
