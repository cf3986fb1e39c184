package app.strings;

/**
 * Stand-in for the app's missing string decoder. The real one turned each id into one of the app's
 * hidden strings; this one decodes nothing and holds no plain text. It returns a token made from the
 * id alone (its decimal digits), the same for each call, so equal ids stay equal and distinct ids distinct.
 * Where the code needs the real value (SQL, URLs, protocol tags, asset names) the job stops there.
 */
public class StringDecryptor {

    public static String decrypt(long id) {
        return Long.toString(id);
    }
}
