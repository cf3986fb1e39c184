/*
 * Error listener for ProfileLoader that prints a prefixed message and the stack trace; profile
 * stays null, so the callback later receives null.
 */
package app.chat.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ProfileLoadError implements Response.ErrorListener{

    public ProfileLoadError(ProfileLoader profileLoader){

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        System.out.println(app.strings.StringDecryptor.decrypt(-2438429611798542859L) + error);
        error.printStackTrace();
    }
}
