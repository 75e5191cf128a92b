/*
 * Lets the user edit a film name passed in as an extra. Tapping the title bar's right text returns
 * the trimmed text to the caller in the "filmName" extra with result code 1111.
 */
package com.calnoza.photography.activities;

import android.content.Intent;
import android.widget.EditText;

import com.calnoza.photography.R;
import com.calnoza.photography.tools.AndroidTool;
import com.leo.lu.mytitlebar.MyTitleBar;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_change_film_name)
public class ChangeFilmNameActivity extends BaseActivity {

    @ViewById
    MyTitleBar myTitleBar;
    @ViewById
    EditText edt_film_name;
    @Extra
    String filmName;

    @Override
    protected void afterView() {
        edt_film_name.setText(filmName);
        // Puts the cursor after the prefilled text so typing adds to the end of the current name.
        edt_film_name.setSelection(edt_film_name.getText().toString().length());
        myTitleBar.setRightTextOnClickListener(v -> {
            // An empty field shows a toast and keeps the screen open instead of returning a
            // result.
            if (AndroidTool.checkEditTextIsEmpty(edt_film_name)) {
                AndroidTool.showToast(this, R.string.text_change_video_name);
            } else {
                Intent intent = new Intent();
                intent.putExtra("filmName", edt_film_name.getText().toString().trim());
                setResult(1111,intent);
                finish();
            }
        });
    }
}
