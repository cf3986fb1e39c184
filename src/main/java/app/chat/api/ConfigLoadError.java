/*
 * Error listener for ConfigLoader that only prints a prefixed message with the Volley error;
 * config stays unset, so ConfigRequestFinished later publishes null.
 */
package app.chat.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ConfigLoadError implements Response.ErrorListener{

    public ConfigLoadError(ConfigLoader configLoader){

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        System.out.println(app.strings.StringDecryptor.decrypt(-2438430530921544203L) + error);
    }
}
