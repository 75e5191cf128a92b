/*
 * A TextView that keeps the caller's text in fullText and, at each new measured width, builds a
 * shortened or full spanned copy in show and sets that instead. The showing flag lets show call
 * setText without that copy replacing fullText. The links toggle expanded and rebuild the text at
 * the same width.
 */
package com.calnoza.photography.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import com.calnoza.photography.R;

/**
 * Text that shows its first lines only, ending in a link that expands it ("展开"); the whole text
 * ends in a link that collapses it again ("收起"). Text of a few lines shows as it is.
 */
public class CollapsedTextView extends AppCompatTextView {

    /**
     * Lines kept when collapsed; the expand link ends the third line.
     */
    private static final int COLLAPSED_LINES = 3;

    /** The text given; null until the first setText. */
    private CharSequence fullText;
    private boolean expanded;
    /** The width the shown text was made for; 0 when it has to be made again. */
    private int formattedWidth;
    private boolean showing;

    public CollapsedTextView(Context context) {
        super(context);
        init();
    }

    public CollapsedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CollapsedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // LinkMovementMethod routes taps to the ClickableSpan links. The transparent highlight
        // keeps a tapped link from getting a coloured background.
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Color.TRANSPARENT);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Only a caller's text resets the state: a new text starts collapsed and is rebuilt at the
        // next measure.
        if (!showing) {
            fullText = text == null ? "" : text;
            expanded = false;
            formattedWidth = 0;
        }
        super.setText(text, type);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // Rebuilds only when the usable width changes, or after a new setText has set
        // formattedWidth to 0. A width of 0 or less, with nothing to lay out in, is skipped.
        if (fullText != null && width > 0 && width != formattedWidth) {
            formattedWidth = width;
            show(width);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void show(int width) {
        StaticLayout layout = new StaticLayout(fullText, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        SpannableStringBuilder shown = new SpannableStringBuilder();
        if (layout.getLineCount() <= COLLAPSED_LINES) {
            shown.append(fullText);
        } else if (expanded) {
            shown.append(fullText).append(' ');
            appendLink(shown, getResources().getString(R.string.collapsed_text_collapse));
        } else {
            String expand = getResources().getString(R.string.collapsed_text_expand);
            float suffixWidth = getPaint().measureText("… " + expand);
            int lineStart = layout.getLineStart(COLLAPSED_LINES - 1);
            int end = layout.getLineEnd(COLLAPSED_LINES - 1);
            // Drops characters from the end of the third line until no line break ends it and the
            // line plus "… " and the expand text fits. Example: at width 300, a 280 px line and a
            // 60 px suffix lose characters until the line is at most 240 px. If nothing fits, the
            // text ends after the second line.
            while (end > lineStart && (fullText.charAt(end - 1) == '\n'
                    || getPaint().measureText(fullText, lineStart, end) + suffixWidth > width)) {
                end--;
            }
            shown.append(fullText, 0, end).append("… ");
            appendLink(shown, expand);
        }
        // While showing is true, the setText below does not overwrite fullText or the expanded
        // state.
        showing = true;
        setText(shown, BufferType.SPANNABLE);
        showing = false;
    }

    private void appendLink(SpannableStringBuilder text, String link) {
        int start = text.length();
        text.append(link);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // formattedWidth is the width the link was built for, so the flipped state is laid
                // out the same way.
                expanded = !expanded;
                show(formattedWidth);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
