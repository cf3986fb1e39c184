/*
 * Builds chat command strings and labels by appending a value and then the text StringDecryptor
 * returns for a numeric key. Almost every helper forwards to appendText(StringBuilder, Object,
 * long), so they give the same output and differ only in name and parameter types. The starters
 * create a new builder, and appendAndBuild finishes one into a String. Each appending helper
 * returns the builder it was given, so callers can chain calls in the order the fields must
 * appear.
 */
package app.util.text.format;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import app.strings.StringDecryptor;

/**
 * String-building helpers shared by the chat's commands and labels: each appends a value, then the
 * hidden part behind {@code key}, read through {@link StringDecryptor}.
 */
public class ChatMessageFormatter {

    /**
     * StringBuilder.append(Object) writes String.valueOf(value), so a null value becomes the text
     * "null". For example, 42 with key k gives "42" followed by decrypt(k).
     */
    public static StringBuilder appendText(StringBuilder sb, Object value, long key) {
        return sb.append(value).append(StringDecryptor.decrypt(key));
    }

    /** Appends the field's text, then the hidden part. */
    public static StringBuilder appendText(EditText field, StringBuilder sb, long key) {
        // The field's text is read at call time, so editing the field later does not change what
        // was appended.
        return appendText(sb, field.getText().toString(), key);
    }

    /**
     * Gives the same result as appendText(field, sb, key). The builder is changed in place and
     * then returned.
     */
    public static StringBuilder appendFieldWithSuffix(EditText field, StringBuilder sb, long key) {
        return appendText(field, sb, key);
    }

    public static StringBuilder appendString(StringBuilder sb, Object value, long key) {
        return appendText(sb, value, key);
    }

    /**
     * The int is boxed and goes through the Object overload, so it is written in decimal: 7 gives
     * "7", then the key's text.
     */
    public static StringBuilder appendInt(StringBuilder sb, int value, long key) {
        return appendText(sb, value, key);
    }

    public static StringBuilder appendNumber(StringBuilder sb, Object value, long key) {
        return appendText(sb, value, key);
    }

    public static StringBuilder appendValue(StringBuilder sb, Object value, long key) {
        return appendText(sb, value, key);
    }

    public static StringBuilder appendParam(StringBuilder sb, Object value, long key) {
        return appendText(sb, value, key);
    }

    public static StringBuilder appendWithSuffix(StringBuilder sb, Object value, long key) {
        return appendText(sb, value, key);
    }

    public static StringBuilder appendValueWithSuffix(StringBuilder sb, Object value, long key) {
        return appendText(sb, value, key);
    }

    public static StringBuilder appendEntry(StringBuilder sb, Object value, long key) {
        return appendText(sb, value, key);
    }

    public static StringBuilder append(StringBuilder sb, Object value, long key) {
        return appendText(sb, value, key);
    }

    public static StringBuilder appendStringAndDecoded(StringBuilder sb, Object value, long key) {
        return appendText(sb, value, key);
    }

    public static StringBuilder appendValueAndDecoded(StringBuilder sb, Object value, long key) {
        return appendText(sb, value, key);
    }

    /** Appends the number and the hidden suffix, then shows the whole text on the check box. */
    public static void setTextWithInt(StringBuilder sb, int value, long key, CheckBox checkBox) {
        // The caller's builder is extended in place before it is shown, so a caller that reuses sb
        // sees the added number and suffix.
        checkBox.setText(appendText(sb, value, key));
    }

    public static void appendIntAndSetText(StringBuilder sb, int value, long key, CheckBox checkBox) {
        setTextWithInt(sb, value, key, checkBox);
    }

    public static StringBuilder newBuilder(String value) {
        // Starts a fresh builder holding value; a null value starts it with "null".
        return new StringBuilder().append(value);
    }

    public static StringBuilder startBuilder(String value) {
        return newBuilder(value);
    }

    public static StringBuilder startWithText(String value) {
        return newBuilder(value);
    }

    public static StringBuilder format(int value) {
        // Starts a builder with the decimal form of value; for example, -5 gives "-5".
        return new StringBuilder().append(value);
    }

    public static StringBuilder startWithNumber(int value) {
        return format(value);
    }

    /** Appends the hidden part and returns the finished text. */
    public static String appendAndBuild(long key, StringBuilder sb) {
        // The key's text is always appended last, so this must be called after every value is in.
        // The builder keeps the text and can still be appended to.
        return sb.append(StringDecryptor.decrypt(key)).toString();
    }

    public static String appendSuffixAndBuild(long key, StringBuilder sb) {
        return appendAndBuild(key, sb);
    }

    public static String wrapWord(long key, StringBuilder sb) {
        return appendAndBuild(key, sb);
    }

    public static View inflate(ViewGroup parent, int layout, ViewGroup root, boolean attach) {
        // Inflates with the parent's context. As in LayoutInflater.inflate, attach decides whether
        // the new view is added to root.
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attach);
    }
}
