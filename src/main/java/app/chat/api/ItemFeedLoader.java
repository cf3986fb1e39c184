package app.chat.api;

import android.content.Context;

import app.chat.model.Server;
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
 * Loads the user list of one room; the users reach ItemsCallback once the request has finished.
 *
 * The first commit has no such class; it is written from its callers (LoginDialog through
 * ListLoadHandler, ConnectCallback, AdminMenuListener, ChatActivity). Its hidden strings (URL
 * parts, JSON keys) had ids that were lost with its source: the 920xxx ids below stand in for them,
 * so the request and the parse stop there, as elsewhere. The avatar lookup repeats the one of
 * ChatCommandHandler's join line and uses its ids; the URL encoding's charset uses ProfileLoader's.
 */
public class ItemFeedLoader {

    public Context context;
    public ItemsCallback callback;
    public ArrayList<Server> users = new ArrayList<>();

    public ItemFeedLoader(Context context, ItemsCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Starts the request for the users of room as seen by username. The callback runs for every
     * finished request on the queue, failures included, so the list may be empty.
     */
    public void fetchItems(int room, String username) {
        // If encoding throws, the raw name is used unencoded.
        String encodedName = username;
        try {
            encodedName = URLEncoder.encode(username, StringDecryptor.decrypt(-2438429659043183115L));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The trailing timestamp keeps each request URL unique.
        long currentTime = System.currentTimeMillis();

        StringBuilder requestUrlBuilder = new StringBuilder();
        requestUrlBuilder.append(Main.vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv());
        requestUrlBuilder.append(StringDecryptor.decrypt(920002L));
        ChatMessageFormatter.appendParam(requestUrlBuilder, room, 920003L);
        ChatMessageFormatter.appendParam(requestUrlBuilder, encodedName, 920004L);
        final String requestUrl = requestUrlBuilder.append(currentTime).toString();

        JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.GET, requestUrl, null, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                try {
                    parseItems((JSONObject) response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println(StringDecryptor.decrypt(920005L) + error);
            }
        });

        // Add the request to the RequestQueue.
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        requestQueue.add(jsonObjRequest);

        requestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                if (callback != null) {
                    callback.onItemsLoaded(users);
                }
            }
        });
    }

    /**
     * Appends one Server per element in the order of the Server constructor. A throw on any element
     * keeps the earlier entries.
     */
    public void parseItems(JSONObject jsonResponse) throws JSONException {
        JSONArray jsonArray = jsonResponse.getJSONArray(StringDecryptor.decrypt(920010L));
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.getJSONObject(i);
            int code = object.getInt(StringDecryptor.decrypt(920011L));
            // Avatar indexes of 45 and above fall back to the first avatar, as on the join line.
            int avatarIndex = 0;
            if (code < 45)
                avatarIndex = code;
            int identifier = context.getResources().getIdentifier(
                    StringDecryptor.decrypt(-2438517473944517131L) + avatarIndex,
                    StringDecryptor.decrypt(-2438517499714320907L), StringDecryptor.decrypt(-2438517538369026571L));
            Server server = new Server(object.getString(StringDecryptor.decrypt(920012L))
                    , object.getString(StringDecryptor.decrypt(920013L))
                    , object.getString(StringDecryptor.decrypt(920014L))
                    , object.getString(StringDecryptor.decrypt(920015L))
                    , object.getString(StringDecryptor.decrypt(920016L))
                    , object.getString(StringDecryptor.decrypt(920017L))
                    , identifier
                    , object.getString(StringDecryptor.decrypt(920018L))
                    , object.getString(StringDecryptor.decrypt(920019L))
                    , object.getInt(StringDecryptor.decrypt(920020L))
                    , object.getString(StringDecryptor.decrypt(920021L))
                    , object.getString(StringDecryptor.decrypt(920022L))
                    , object.getString(StringDecryptor.decrypt(920023L))
                    , object.getString(StringDecryptor.decrypt(920024L))
                    , object.getString(StringDecryptor.decrypt(920025L))
                    , object.getString(StringDecryptor.decrypt(920026L))
                    , object.getString(StringDecryptor.decrypt(920027L))
                    , object.getString(StringDecryptor.decrypt(920028L))
                    , object.getString(StringDecryptor.decrypt(920029L))
                    , object.getString(StringDecryptor.decrypt(920030L))
                    , object.getString(StringDecryptor.decrypt(920031L))
                    , object.getString(StringDecryptor.decrypt(920032L))
                    , object.getString(StringDecryptor.decrypt(920033L))
                    , object.getString(StringDecryptor.decrypt(920034L))
                    , object.getString(StringDecryptor.decrypt(920035L))
                    , object.getInt(StringDecryptor.decrypt(920036L))
                    , System.currentTimeMillis()
                    , avatarIndex);
            server.avatarName = StringDecryptor.decrypt(-2438517611383470603L) + avatarIndex
                    + StringDecryptor.decrypt(-2438517637153274379L);
            users.add(server);
        }
    }

    public interface ItemsCallback {
        void onItemsLoaded(ArrayList<Server> users);
    }
}
