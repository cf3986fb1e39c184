/*
 * Fetches one user's profile when constructed and hands it to a ProfileCallback. The constructor
 * URL-encodes the user id, picks one of two paths by the local flag, stores the URL in requestUrl
 * and sends a GET. JsonResponseHandler is the success listener and ProfileLoadError logs failures.
 * ProfileRequestFinished passes profile to the callback when the request ends.
 */
package app.chat.api;

import android.content.Context;

import app.chat.model.ProfileData;

import com.BrivaNor.chat.Main;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileLoader{

    public String requestUrl;
    public Context context;
    public ProfileCallback callback;
    public String userId;
    /**
     * Null until parseProfile succeeds, so the callback gets null when the request or the parse
     * fails.
     */
    public ProfileData profile;

    public ProfileLoader(Context context, String userId, boolean local, ProfileCallback callback){
        this.context = context;
        this.callback = callback;
        this.userId = userId;
        // Falls back to the raw id when the charset named by the decoded constant is not
        // supported, since encode then throws and skips the assignment below.
        String encodedID = userId;
        try {
            encodedID = URLEncoder.encode(userId, app.strings.StringDecryptor.decrypt(-2438429659043183115L));

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        StringBuilder requestUrlBuilder = new StringBuilder();
        // The local flag selects between two different path constants. Both append the encoded id
        // last, and neither adds the timestamp that the other loaders use.
        if(local)
            requestUrlBuilder.append(Main.vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv()).append(app.strings.StringDecryptor.decrypt(-2438429684812986891L)).append(encodedID);
        else
            requestUrlBuilder.append(Main.vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv()).append(app.strings.StringDecryptor.decrypt(-2438429775007300107L)).append(encodedID);

        requestUrl = requestUrlBuilder.toString();

        JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.GET, requestUrl, null, new JsonResponseHandler(this), new ProfileLoadError(this));

        // Add the request to the RequestQueue.
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        requestQueue.add(jsonObjRequest);

        // The queue is this loader's own, made above, so it fires once: when this request
        // finishes.
        requestQueue.addRequestFinishedListener(new ProfileRequestFinished(this));
    }

    /**
     * Builds the profile from element 0 of the reply's array only. The second argument is the
     * userId given to the constructor, not a JSON value. An empty array or a missing key throws
     * JSONException before profile is assigned.
     */
    public void parseProfile(JSONObject jsonResponse) throws JSONException {
        JSONArray jsonArray = jsonResponse.getJSONArray(app.strings.StringDecryptor.decrypt(-2438429873791547915L));
        JSONObject object = jsonArray.getJSONObject(0);
        profile = new ProfileData(object.getString(app.strings.StringDecryptor.decrypt(-2438429916741220875L))
                ,userId
                ,object.getString(app.strings.StringDecryptor.decrypt(-2438429933921090059L))
                ,object.getString(app.strings.StringDecryptor.decrypt(-2438429951100959243L))
                ,object.getString(app.strings.StringDecryptor.decrypt(-2438429968280828427L))
                ,object.getString(app.strings.StringDecryptor.decrypt(-2438429985460697611L))
                ,object.getString(app.strings.StringDecryptor.decrypt(-2438430002640566795L))
                ,object.getString(app.strings.StringDecryptor.decrypt(-2438430019820435979L))
                ,object.getString(app.strings.StringDecryptor.decrypt(-2438430037000305163L))
                ,object.getInt(app.strings.StringDecryptor.decrypt(-2438430054180174347L))
                ,object.getString(app.strings.StringDecryptor.decrypt(-2438430071360043531L))
                ,object.getInt(app.strings.StringDecryptor.decrypt(-2438430088539912715L))
                ,object.getInt(app.strings.StringDecryptor.decrypt(-2438430105719781899L))
                ,object.getString(app.strings.StringDecryptor.decrypt(-2438430122899651083L))
                ,object.getString(app.strings.StringDecryptor.decrypt(-2438430140079520267L)));
    }

    public interface ProfileCallback {
        void onProfileLoaded(ProfileData profile);
    }
}
