package app.chat.api;

import android.content.Context;

import app.chat.model.Tag;
import app.strings.StringDecryptor;
import app.util.text.format.ChatMessageFormatter;

import com.BrivaNor.chat.Main;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests one user's profile pictures on construction; the list (Tag: picture id and image URL)
 * reaches ListCallback once the request has finished.
 *
 * The first commit has no such class; it is written from its callers (ProfileActivity,
 * ProfilePicturesActivity). Its hidden strings (URL parts, JSON keys) had ids that were lost with
 * its source: the 930xxx ids below stand in for them, so the request and the parse stop there, as
 * elsewhere. The URL encoding's charset uses ProfileLoader's id; SyncResponseDispatcher hands the
 * reply to parseList.
 */
public class SyncParser {

    public Context context;
    public String username;
    public ListCallback callback;
    public ArrayList<Tag> pictures = new ArrayList<>();

    public SyncParser(Context context, String username, ListCallback callback) {
        this.context = context;
        this.username = username;
        this.callback = callback;

        // If encoding throws, the raw name is used unencoded.
        String encodedName = username;
        try {
            encodedName = URLEncoder.encode(username, StringDecryptor.decrypt(-2438429659043183115L));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The trailing timestamp keeps each request URL unique, so a changed list is not served
        // from the cache.
        long currentTime = System.currentTimeMillis();

        StringBuilder requestUrlBuilder = new StringBuilder();
        requestUrlBuilder.append(Main.vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv());
        requestUrlBuilder.append(StringDecryptor.decrypt(930002L));
        ChatMessageFormatter.appendParam(requestUrlBuilder, encodedName, 930003L);
        final String requestUrl = requestUrlBuilder.append(currentTime).toString();

        JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.GET, requestUrl, null, new SyncResponseDispatcher(this), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println(StringDecryptor.decrypt(930004L) + error);
            }
        });

        // Add the request to the RequestQueue.
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        requestQueue.add(jsonObjRequest);

        // Runs for every finished request on the queue, failures included, so the list may be
        // empty.
        requestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                if (SyncParser.this.callback != null) {
                    SyncParser.this.callback.onListLoaded(pictures);
                }
            }
        });
    }

    /**
     * Appends one Tag per element. A throw on any element keeps the earlier entries.
     */
    public void parseList(JSONObject jsonResponse) throws JSONException {
        JSONArray jsonArray = jsonResponse.getJSONArray(StringDecryptor.decrypt(930010L));
        for (int i = 0; i < jsonArray.length(); i++) {
            int id = jsonArray.getJSONObject(i).getInt(StringDecryptor.decrypt(930011L));
            String url = jsonArray.getJSONObject(i).getString(StringDecryptor.decrypt(930012L));
            pictures.add(new Tag(id, url));
        }
    }

    public interface ListCallback {
        void onListLoaded(ArrayList<Tag> tags);
    }
}
