/*
 * Requests the banned-user rows of one room as soon as it is constructed and collects them for a
 * callback. The constructor builds a GET URL from Main's base address, the room id and the current
 * time, and sends it on a Volley queue of its own with CategoryResponse, CategoryLoadError and
 * CategoryRequestFinished attached. On success CategoryResponse calls parseBannedUsers, which
 * appends to bannedUsers. Once the request has finished, CategoryRequestFinished hands that same
 * list to the callback, whether or not parsing succeeded.
 */
package app.chat.api;

import android.content.Context;

import app.chat.model.BannedUser;

import com.BrivaNor.chat.Main;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills a list of BannedUser rows for one roomId on construction.
 */
public class CategoryLoader {

    public int roomId;
    public Context context;
    public CategoryCallback callback;
    /**
     * Filled only by parseBannedUsers and passed by reference to the callback; it starts empty, so
     * a failed request yields an empty list rather than null.
     */
    public ArrayList<BannedUser> bannedUsers = new ArrayList<>();

    public CategoryLoader(Context context, int roomId, CategoryCallback callback){

        this.context = context;
        this.callback = callback;
        this.roomId = roomId;

        long currentTime = System.currentTimeMillis();

        // roomId precedes the timestamp, and the timestamp keeps the URL unique per call.
        final String requestUrl = Main.vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv() + app.strings.StringDecryptor.decrypt(-2438427408480320011L) + roomId + app.strings.StringDecryptor.decrypt(-2438427502969600523L) + currentTime;

        JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.GET, requestUrl, null, new CategoryResponse(this), new CategoryLoadError(this));

        // Add the request to the RequestQueue.
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        requestQueue.add(jsonObjRequest);

        requestQueue.addRequestFinishedListener(new CategoryRequestFinished(this));
    }

    /**
     * Appends one BannedUser per element of the reply's array, in array order, without clearing
     * earlier rows. A missing key or wrong type in element i throws JSONException at that element,
     * so rows 0 to i-1 stay in the list; an empty array adds nothing.
     */
    public void parseBannedUsers(JSONObject jsonResponse) throws JSONException {
        JSONArray jsonArray = jsonResponse.getJSONArray(app.strings.StringDecryptor.decrypt(-2438427584573979147L));
        for (int i = 0; i < jsonArray.length(); i++) {

            int id = jsonArray.getJSONObject(i).getInt(app.strings.StringDecryptor.decrypt(-2438427627523652107L));
            String name = jsonArray.getJSONObject(i).getString(app.strings.StringDecryptor.decrypt(-2438427640408553995L));
            String type = jsonArray.getJSONObject(i).getString(app.strings.StringDecryptor.decrypt(-2438427653293455883L));
            int userId = jsonArray.getJSONObject(i).getInt(app.strings.StringDecryptor.decrypt(-2438427666178357771L));
            String userName = jsonArray.getJSONObject(i).getString(app.strings.StringDecryptor.decrypt(-2438427679063259659L));
            String reason = jsonArray.getJSONObject(i).getString(app.strings.StringDecryptor.decrypt(-2438427691948161547L));
            String countryName = jsonArray.getJSONObject(i).getString(app.strings.StringDecryptor.decrypt(-2438427704833063435L));
            String countryCode = jsonArray.getJSONObject(i).getString(app.strings.StringDecryptor.decrypt(-2438427717717965323L));
            int regionId = jsonArray.getJSONObject(i).getInt(app.strings.StringDecryptor.decrypt(-2438427730602867211L));
            String regionName = jsonArray.getJSONObject(i).getString(app.strings.StringDecryptor.decrypt(-2438427743487769099L));
            String ipAddress = jsonArray.getJSONObject(i).getString(app.strings.StringDecryptor.decrypt(-2438427756372670987L));
            String host = jsonArray.getJSONObject(i).getString(app.strings.StringDecryptor.decrypt(-2438427769257572875L));

            BannedUser bannedUser = new BannedUser(id, name, type, userId, userName, reason, countryName, countryCode, regionId, regionName, ipAddress, host);
            bannedUsers.add(bannedUser);
        }
    }

    public interface CategoryCallback {
        void onLoaded(ArrayList<BannedUser> bannedUsers);
    }
}
