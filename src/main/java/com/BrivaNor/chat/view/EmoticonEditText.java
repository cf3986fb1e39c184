/*
 * An input field that turns emoticon codes in the typed text into small inline images and accepts
 * images committed by the soft keyboard. On every edit, beforeTextChanged saves the old text and
 * onTextChanged rebuilds spannableText from the new text, with an ImageSpan over each code that
 * maps to a drawable resource. afterTextChanged then writes spannableText back into the editable
 * while the view's own watcher is detached. When an edit shortens the text by cutting into a code,
 * the rest of that code is removed too. Keyboard content is checked against imgTypeString and
 * handed to keyBoardInputCallbackListener, and imgTypeString is read both when the keyboard
 * connects and when content arrives.
 */
package com.BrivaNor.chat.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

import app.chat.HexUtils;
import app.ui.text.TextViewDrawableCallback;

import app.strings.StringDecryptor;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pl.droidsonroids.gif.GifDrawable;

public class EmoticonEditText extends AppCompatEditText implements TextWatcher {

    /**
     * Bounds of the last code matched by onTextChanged; reset to -1 when the text becomes empty
     * and otherwise left at the final match of the latest pass.
     */
    public int matchStart = -1;
    public int matchEnd = -1;

    /**
     * Text of the latest change with image spans added, built by onTextChanged and copied into the
     * editable by afterTextChanged.
     */
    public SpannableStringBuilder spannableText = new SpannableStringBuilder();
    /**
     * Text as it stood before the latest edit, compared by length in afterTextChanged to tell a
     * deletion from an insertion.
     */
    public String previousText;
    public TypingListener typingListener;
    public TextViewDrawableCallback drawableCallback;
    /**
     * MIME types accepted from the keyboard, read both when advertising types in
     * onCreateInputConnection and when checking committed content.
     */
    public String[]  imgTypeString;
    public KeyBoardInputCallbackListener keyBoardInputCallbackListener;
    public interface KeyBoardInputCallbackListener{
        void onCommitContent(InputContentInfoCompat inputContentInfo, int flags,
                             Bundle opts);
    }
    /**
     * Registers itself as its own TextWatcher, so the three watcher callbacks below run on every
     * edit from the start.
     */
    public EmoticonEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(this);

    }

    // Define the listener
    public final InputConnectionCompat.OnCommitContentListener commitContentListener =
            new InputConnectionCompat.OnCommitContentListener() {
                // Runs when the keyboard commits rich content such as an image through the wrapped
                // connection; returning false rejects the content so the keyboard can handle it
                // another way, and true means it was taken.
                @Override
                public boolean onCommitContent(
                        InputContentInfoCompat inputContentInfoCompat,
                        int flags,
                        Bundle opts) {

                    // From API 25 the keyboard may grant temporary read access to the content URI;
                    // if requesting it throws, the content is rejected instead of being forwarded
                    // unreadable.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                        // request read access to the committed content
                        if ((flags &
                                InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
                            try {
                                inputContentInfoCompat.requestPermission();
                            } catch (Exception e) {
                                return false;
                            }
                        }
                    }
                    // Accepts the content if its description lists any one of the configured
                    // types; e.g. with imgTypeString holding image/gif and image/png, a PNG passes
                    // on the second check.
                    boolean supported = false;
                    for (final String mimeType : imgTypeString) {
                        if (inputContentInfoCompat.getDescription().hasMimeType(mimeType)) {
                            supported = true;
                            break;
                        }
                    }
                    if (!supported) {
                        return false;
                    }

                    // forward the committed content
                    if(keyBoardInputCallbackListener!=null){
                        // Forwarding is optional: without a listener the content is still reported
                        // as accepted.
                        keyBoardInputCallbackListener.onCommitContent(inputContentInfoCompat, flags, opts);
                    }

                    return true;  // return true if succeeded
                }
            };

    // Advertise the supported image types and wrap the connection to receive committed content
    @Override
    public InputConnection onCreateInputConnection(EditorInfo editorInfo) {


        String[] mimeTypes = imgTypeString;

        final InputConnection ic = super.onCreateInputConnection(editorInfo);
        // API 25 and later read accepted types from contentMimeTypes; older versions look for them
        // in extras, stored here under both the androidx and the older support-library key so
        // either compat layer finds them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1)
            editorInfo.contentMimeTypes = mimeTypes;
        else {
            if (editorInfo.extras == null)
                editorInfo.extras = new Bundle();
            editorInfo.extras.putStringArray("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_MIME_TYPES", mimeTypes);
            editorInfo.extras.putStringArray("android.support.v13.view.inputmethod.EditorInfoCompat.CONTENT_MIME_TYPES", mimeTypes);
        }

        // The wrapper routes commitContent calls from the keyboard to commitContentListener and
        // passes everything else to the base connection.
        return InputConnectionCompat.createWrapper(ic, editorInfo, commitContentListener);
    }



    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Saved for afterTextChanged, which searches this old text for the code the cursor was at
        // the end of.
        previousText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Clearing the field resets the match bounds and the spanned copy, so afterTextChanged
        // writes back empty text.
        if (s.length() == 0) {
            matchStart = -1;
            matchEnd = -1;
            spannableText = new SpannableStringBuilder();
            return;
        }
        try {
            // Rebuilt from the plain string each time, so spans from earlier passes are dropped
            // and only codes still present get images.
            spannableText = new SpannableStringBuilder(s.toString());
            Pattern pattern = Pattern.compile(StringDecryptor.decrypt(-2438529688831506955L));
            Matcher matcher = pattern.matcher(s.toString());

            while (matcher.find()) {
                matchStart = matcher.start();
                matchEnd = matcher.end();
                // Strips one character from each end of the match to get the number; e.g. a match
                // spanning 10 to 15 yields the characters at 11 to 13. A non-numeric middle throws
                // and is caught below, ending the pass with the spans made so far.
                int emojiId = Integer.parseInt(s.toString().substring(matchStart + 1, matchEnd - 1));
                Resources resources = getContext().getResources();
                // Looks up a resource by a name built from a prefix plus the number; getIdentifier
                // returns 0 when none exists, and such codes stay plain text.
                int id = resources.getIdentifier(StringDecryptor.decrypt(-2438529718896278027L) + emojiId, StringDecryptor.decrypt(-2438529748961049099L), getContext().getPackageName());
                if (id == 0) {
                    continue;
                }

                Drawable image = null;
                try {
                    // Numbers from 200 up load as GIFs and the others as ordinary drawables; e.g.
                    // 215 is a GIF and 42 is not. The GIF is stopped so the field shows a still
                    // frame.
                    if (emojiId >= 200) {
                        GifDrawable gifDrawable = new GifDrawable(getContext().getResources(), id);
                        gifDrawable.stop();
                        image = gifDrawable;
                    } else {
                        image = ContextCompat.getDrawable(getContext(), id);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (image == null) {
                    return;
                }
                // Every image in the field is drawn at 20 dp square on the text baseline, and the
                // span covers the whole code so the image takes the place of its characters on
                // screen.
                image.setBounds(0, 0, HexUtils.dpToPx(getContext(), 20), HexUtils.dpToPx(getContext(), 20));
                ImageSpan imageSpan = new ImageSpan(image, ImageSpan.ALIGN_BASELINE);
                spannableText.setSpan(imageSpan, matchStart, matchEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // When the field is emptied, the spanned copy and the saved old text are both reset.
        if (s.length() == 0) {
            spannableText = new SpannableStringBuilder();
            previousText = StringDecryptor.decrypt(-2438529779025820171L);
        }
        // Notified once for each edit that reaches this watcher; the write-backs below run with
        // the watcher detached and do not notify it.
        if (typingListener != null) {
            typingListener.onTyping();
        }
        // Created lazily on the first edit and kept for the life of the view.
        if (drawableCallback == null) {
            drawableCallback = new TextViewDrawableCallback(this);
        }
        // A shorter text means characters were removed. The loop looks in the old text for a code
        // ending one past the cursor, the code whose last character was just deleted; e.g.
        // deleting the end of a code at 4 to 9 leaves the cursor at 8, and 9 equals 8 plus 1. If
        // none matches, it returns with the watcher still attached and the editable left as typed.
        if (previousText.length() > s.length()) {
            int selectionStart = getSelectionStart();
            Pattern pattern = Pattern.compile(StringDecryptor.decrypt(-2438529783320787467L));
            Matcher matcher = pattern.matcher(previousText);
            while (true) {
                if (!matcher.find()) {
                    return;
                }
                if (matcher.end() == selectionStart + 1) {
                    break;
                }
            }
            // Detached before writing back so the replace calls do not re-enter these callbacks;
            // it is attached again at the end.
            removeTextChangedListener(this);
            // Replaces what remains of that code, from its start to one before its old end; these
            // positions still fit the new text because the deleted character sat at the end. The
            // cursor then moves to where the code began.
            spannableText = spannableText.replace(matcher.start(), matcher.end() - 1, StringDecryptor.decrypt(-2438529813385558539L));
            s.replace(0, s.length(), spannableText);
            setSelection(matcher.start());
        } else {
            removeTextChangedListener(this);
            // For insertions and edits that keep the length, the whole editable is swapped for the
            // spanned copy so the new image spans appear.
            s.replace(0, s.length(), spannableText);
        }
        addTextChangedListener(this);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text,type);
    }

    public void setOnTypingListener(TypingListener listener) {
        typingListener = listener;
    }

    public interface TypingListener {
        void onTyping();
    }

    public String[] getImgTypeString() {
        return imgTypeString;
    }

    public void setImgTypeString(String[] imgTypeString) {
        this.imgTypeString = imgTypeString;
    }

    public void setKeyBoardInputCallbackListener(KeyBoardInputCallbackListener keyBoardInputCallbackListener) {
        this.keyBoardInputCallbackListener = keyBoardInputCallbackListener;
    }
}
