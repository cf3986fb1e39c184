/*
 * A text view that shows emoticon codes in its text as inline images, larger for some codes. Each
 * setText call scans the incoming text with a pattern from StringDecryptor, puts an ImageSpan over
 * each code that resolves to a drawable resource, and passes the spanned result to the base view.
 * GIF images are attached to drawableCallback, which is created before the first scan.
 */
package com.BrivaNor.chat.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import app.chat.HexUtils;
import app.ui.text.TextViewDrawableCallback;

import app.strings.StringDecryptor;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pl.droidsonroids.gif.GifDrawable;

public class EmoticonTextView extends AppCompatTextView {

    public TextViewDrawableCallback drawableCallback;

    public EmoticonTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (drawableCallback == null) {
            drawableCallback = new TextViewDrawableCallback(this);
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        Pattern pattern = Pattern.compile(StringDecryptor.decrypt(-2438530036723857931L));
        Matcher matcher = pattern.matcher(text);
        int count = 0;
        // Only the first five codes become images: the sixth match sets the count to 6 and ends
        // the scan, so later codes show as text.
        while (matcher.find()) {
            count++;
            if (count >= 6) {
                break;
            }

            // The number is the match with its first and last characters removed.
            int emojiId = Integer.parseInt(matcher.group().substring(1, matcher.group().length() - 1));
            Resources resources = getContext().getResources();
            int id = resources.getIdentifier(StringDecryptor.decrypt(-2438530066788629003L) + emojiId, StringDecryptor.decrypt(-2438530096853400075L), getContext().getPackageName());
            if (id == 0) {
                continue;
            }

            Drawable image = null;
            try {
                // From 200 up the resource is a GIF whose redraws go through drawableCallback;
                // from 280 up it is drawn at 50 dp square instead of 28, e.g. 290 gets 50 dp and
                // 210 gets 28 dp.
                if (emojiId >= 200) {
                    image = new GifDrawable(getContext().getResources(), id);
                    ((GifDrawable) image).setCallback(drawableCallback);
                } else {
                    image = ContextCompat.getDrawable(getContext(), id);
                }

                if (emojiId >= 280) {
                    image.setBounds(0, 0, HexUtils.dpToPx(getContext(), 50), HexUtils.dpToPx(getContext(), 50));
                } else {
                    image.setBounds(0, 0, HexUtils.dpToPx(getContext(), 28), HexUtils.dpToPx(getContext(), 28));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A failed load leaves that code as text; the rest of the new text still shows.
            if (image == null) {
                continue;
            }
            ImageSpan imageSpan = new ImageSpan(image);
            builder.setSpan(imageSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Passed as SPANNABLE so the image spans are kept.
        super.setText(builder, BufferType.SPANNABLE);
    }
}
