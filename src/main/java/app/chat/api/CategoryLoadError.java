package app.chat.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Logs only; bannedUsers stay empty for the finished listener.
 */
public class CategoryLoadError implements Response.ErrorListener{

    public CategoryLoadError(CategoryLoader categoryLoader){

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        System.out.println(app.strings.StringDecryptor.decrypt(-2438427361235679755L) + error);
    }
}
