/*
 * Groups static helpers. decodeAssetBitmap reads an asset, XORs it with the bytes of Main.appKey
 * and decodes the result as an image. The hex helpers pair up: toHex writes each byte as two
 * digits from HEX_DIGITS, fromHex reads digit pairs back through hexDigitValue, and toHexText
 * formats a string's bytes. unscramble, encodeLayered and encodeShallow chain reversal, toHexText
 * and Base64, and the last two end in hashHex's digest. The rest converts dp to pixels, prints
 * prefixed log lines, parses HTML by API level and formats a 12-hour time.
 */
package app.chat;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;

import com.BrivaNor.chat.Main;
import com.BrivaNor.chat.MainActivity;
import com.BrivaNor.chat.R;

import app.strings.StringDecryptor;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;

public class HexUtils {
    /**
     * toHex indexes this with values 0 to 15, so the decoded text needs at least 16 characters.
     */
    public static final char[] HEX_DIGITS = StringDecryptor.decrypt(-2438529508442880523L).toCharArray();

    public static Drawable loadAssetDrawable(Context context, String assetName) {
        // A failed decode gives a null bitmap, which is passed to BitmapDrawable as it is.
        Bitmap bitmap = decodeAssetBitmap(context, assetName);
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    public static Bitmap decodeAssetBitmap(Context context, String assetName) {
        try {
            AssetManager assetManager = context.getAssets();
            InputStream inputStream = assetManager.open(assetName);
            // The buffer is sized from available() and filled by one read call.
            int size = inputStream.available();
            byte[] encodedData = new byte[size];
            inputStream.read(encodedData);
            inputStream.close();

            // Decode data using key
            byte[] keyBytes = Main.appKey.getBytes();
            byte[] decodedData = new byte[size];

            for (int i = 0; i < size; i++) {
                // The key repeats over the data: with a 4-byte key, byte 5 uses key byte 1.
                // Applying XOR with the same key twice gives back the input.
                decodedData[i] = (byte) (encodedData[i] ^ keyBytes[i % keyBytes.length]);
            }

            return BitmapFactory.decodeByteArray(decodedData, 0, size);
        } catch (Exception e) {
            return null;
        }
    }

    public static String unscramble(String input) {
        // First layer: reverse and hex-encode twice
        String reversed = new StringBuilder(input).reverse().toString();
        String decoded = toHexText(toHexText(reversed));

        // Second layer: character replacement
        // The first argument of each call is a regular expression, not a literal. Each call sees
        // the previous call's output, so reordering the calls changes the result.
        decoded = decoded
                .replaceAll(Main.vvvvvvv1(), Main.vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv1())
                .replaceAll(Main.vvvvvvvvvvvvvvvvvvvvvvvvvv(), Main.vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv1())
                .replaceAll(Main.vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv(), Main.vvvvvvvvvvvvvvvvvvvvvvvvv())
                .replaceAll(Main.vvvvvvvvvvvvvvvvvvvvvvvvvvvv(), Main.vvvvvvvvvvvvvvvvvvvvvvvvvvvvv1())
                .replaceAll(Main.vvvvvvvvvvvvvvvvvvvvvvvvvvvvvv(), Main.vvvvvvvvvvvvvvvvvvvvvvvvvvv1())
                .replaceAll(Main.vvvvvvvvvvvvvvvvvvvvvvvvvvv(),
                Main.vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv1())
                .replaceAll(Main.vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv(),
                Main.vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv1())
                .replaceAll(Main.vvvvvv1(), Main.vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv1())
                .replaceAll(Main.vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv(),
                Main.vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv1())
                .replaceAll(Main.vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv(), Main.vvvvv1());

        return decoded;
    }

    /**
     * Each pair of digits becomes one char: "4A" gives 4 << 4 | 10 = 74, the char J. An odd length
     * throws StringIndexOutOfBoundsException on the last pair. A non-hex digit throws
     * IllegalArgumentException.
     */
    public static String fromHex(String input) {
        int length = input.length();
        StringBuilder output = new StringBuilder(length / 2);

        for (int i = 0; i < length; i += 2) {
            char high = input.charAt(i);
            char low = input.charAt(i + 1);
            int value = hexDigitValue(high) << 4 | hexDigitValue(low);
            output.append((char) value);
        }

        return output.toString();
    }

    public static String toHex(byte[] bytes) {
        char[] output = new char[bytes.length * 2];

        for (int i = 0; i < bytes.length; i++) {
            // The mask turns signed bytes into 0..255: -1 becomes 255, which writes HEX_DIGITS[15]
            // twice.
            int value = bytes[i] & 0xFF;
            output[i * 2] = HEX_DIGITS[value >>> 4];
            output[i * 2 + 1] = HEX_DIGITS[value & 0x0F];
        }

        return new String(output);
    }

    /**
     * Accepts both letter cases. Any other char throws, with the char as the message.
     */
    public static int hexDigitValue(char c) {
        if (('a' <= c) && (c <= 'f')) {
            return c - 'a' + 10;
        }
        if (('A' <= c) && (c <= 'F')) {
            return c - 'A' + 10;
        }
        if (('0' <= c) && (c <= '9')) {
            return c - '0';
        }
        throw new IllegalArgumentException(String.valueOf(c));
    }

    public static String toHexText(String input) {
        // getBytes uses the platform default charset, so the bytes produced for non-ASCII text
        // depend on it.
        byte[] bytes = input.getBytes();
        StringBuilder output = new StringBuilder();

        for (byte b : bytes) {
            output.append(String.format(StringDecryptor.decrypt(-2438528774003472907L), b));
        }

        // trim and toUpperCase act on the whole joined string, not on each formatted byte.
        return output.toString().trim().toUpperCase();
    }

    /**
     * The digest algorithm and the text charset are decoded names. If either is unsupported, the
     * checked exception is rethrown wrapped in a RuntimeException.
     */
    public static String hashHex(String input) {
        byte[] digest;
        try {
            MessageDigest md = MessageDigest.getInstance(StringDecryptor.decrypt(-2438528786888374795L));
            digest = md.digest(input.getBytes(StringDecryptor.decrypt(-2438528804068243979L)));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(StringDecryptor.decrypt(-2438528829838047755L), e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(StringDecryptor.decrypt(-2438528958687066635L), e);
        }

        StringBuilder hexString = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            int byteValue = b & 0xFF;
            // Integer.toHexString gives a single digit for values below 16, so a decoded prefix is
            // added first for those bytes.
            if (byteValue < 16) hexString.append(StringDecryptor.decrypt(-2438529096126020107L));
            hexString.append(Integer.toHexString(byteValue));
        }
        return hexString.toString();
    }

    /**
     * One round reverses the text, applies toHexText, reverses that, Base64-encodes it and applies
     * toHexText again. The round runs twice, the second time on the first round's output. The
     * result is then hashed and upper-cased.
     */
    public static String encodeLayered(String input) {
        String reversed = toHexText(new StringBuilder(input).reverse().toString());
        String reversedAgain = new StringBuilder(reversed).reverse().toString();
        // Base64.DEFAULT breaks lines every 76 characters and ends with a newline. trim strips
        // only the outer whitespace, so inner line breaks stay in the encoded text.
        String base64 = new String(android.util.Base64.encode(reversedAgain.getBytes(), android.util.Base64.DEFAULT)).trim();
        String hexEncoded = toHexText(base64);
        String reversed2 = toHexText(new StringBuilder(hexEncoded).reverse().toString());
        String reversedAgain2 = new StringBuilder(reversed2).reverse().toString();
        String base64Again = new String(android.util.Base64.encode(reversedAgain2.getBytes(), android.util.Base64.DEFAULT)).trim();
        String hex = toHexText(base64Again);
        String hash = hashHex(hex);
        return hash.toUpperCase();
    }

    /**
     * Runs a single round of encodeLayered's steps and hashes it, keeping hashHex's case instead
     * of upper-casing.
     */
    public static String encodeShallow(String input) {
        String reversed = toHexText(new StringBuilder(input).reverse().toString());
        String reversedAgain = new StringBuilder(reversed).reverse().toString();
        String base64 = new String(android.util.Base64.encode(reversedAgain.getBytes(), android.util.Base64.DEFAULT)).trim();
        String hex = toHexText(base64);
        String hash = hashHex(hex);
        return hash;
    }

    public static int dpToPx(Context context, float dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 3 dp at density
        // 1.5 is 4.5 + 0.5 = 5.
        int pixels = (int) ((dp * displayMetrics.density) + 0.5F);
        return pixels;
    }

    /**
     * The three log helpers print to standard output behind decoded prefixes and separators.
     */
    public static void logInfo(String line) {
        System.out.println(StringDecryptor.decrypt(-2438528400341318155L) + line);
    }

    public static void logWithValue(String label, int extra) {
        System.out.println(StringDecryptor.decrypt(-2438528537780271627L) + label + StringDecryptor.decrypt(-2438528597909813771L) + extra);
    }

    public static void logPair(String label, String extra) {
        System.out.println(StringDecryptor.decrypt(-2438528460470860299L) + label + StringDecryptor.decrypt(-2438528520600402443L) + extra);
    }

    public static Spanned fromHtml(String htmlText) {
        // FROM_HTML_MODE_COMPACT exists only from API 24; older devices take the one-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(htmlText, Html.FROM_HTML_MODE_COMPACT);
        } else {
            return Html.fromHtml(htmlText);
        }
    }

    /**
     * Uses a 12-hour clock. Calendar.HOUR runs 0..11, and its 0 (noon and midnight) shows as 12.
     */
    public static String timestamp() {
        Calendar calendar = Calendar.getInstance();
        String hourString = StringDecryptor.decrypt(-2438529104715954699L) + (calendar.get(Calendar.HOUR) == 0 ? 12 : calendar.get(Calendar.HOUR));
        String minuteString = StringDecryptor.decrypt(-2438529109010921995L) + calendar.get(Calendar.MINUTE);
        String secondString = StringDecryptor.decrypt(-2438529113305889291L) + calendar.get(Calendar.SECOND);
        if (hourString.length() == 1) {
            hourString = StringDecryptor.decrypt(-2438529117600856587L) + hourString;
        }
        if (minuteString.length() == 1) {
            minuteString = StringDecryptor.decrypt(-2438529126190791179L) + minuteString;
        }
        if (secondString.length() == 1) {
            secondString = StringDecryptor.decrypt(-2438529134780725771L) + secondString;
        }
        // AM_PM selects the localized am or pm text from MainActivity.appResources, which must be
        // set before this runs.
        return hourString + StringDecryptor.decrypt(-2438529143370660363L) + minuteString + StringDecryptor.decrypt(-2438529151960594955L) + secondString + (calendar.get(Calendar.AM_PM) == Calendar.AM ? StringDecryptor.decrypt(-2438529160550529547L) + MainActivity.appResources.getString(R.string.am) : StringDecryptor.decrypt(-2438529169140464139L) + MainActivity.appResources.getString(R.string.pm));
    }
}
