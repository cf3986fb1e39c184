package app.chat.api;

import android.content.Context;

import app.chat.model.LogEntry;

import app.util.text.format.ChatMessageFormatter;

import com.BrivaNor.chat.Main;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import app.strings.StringDecryptor;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Constructing it sends the request. Results collect in rooms and reach the callback through
 * RoomListNotifier.
 */
public class RoomFetcher {

    public interface ItemsCallback {
        void onItemsLoaded(ArrayList<LogEntry> rooms);
    }

    public Context context;
    public int roomId;
    public int page;
    public int count;
    public ItemsCallback listener;
    public ArrayList<LogEntry> rooms = new ArrayList<>();

    public RoomFetcher(Context context, int roomId, int page, int count, ItemsCallback listener) {
        this.context = context;
        this.listener = listener;

        this.roomId = roomId;
        this.page = page;
        this.count = count;

        // The URL ends with the millisecond timestamp, so repeated calls with the same roomId, page
        // and count still differ.
        long currentTime = System.currentTimeMillis();
        String baseUrl = Main.vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv();
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(baseUrl);
        urlBuilder.append(StringDecryptor.decrypt(-2438428950373579275L));
        ChatMessageFormatter.appendParam(urlBuilder, this.roomId, -2438429044862859787L);
        ChatMessageFormatter.appendParam(urlBuilder, this.page, -2438429066337696267L);
        // count is appended as is, directly after the page parameter.
        String url = urlBuilder.append(this.count)
            .append(StringDecryptor.decrypt(-2438429087812532747L))
            .append(currentTime)
            .toString();

                JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, url, null, new ResponseDispatcher(this), new UploadErrorLogger(this));

        RequestQueue queue = Volley.newRequestQueue(this.context);
        queue.add(jsonRequest);
        queue.addRequestFinishedListener(new RoomListNotifier(this));
    }


    /**
     * Appends to rooms without clearing it. A missing key or wrong type throws JSONException and
     * stops at that entry, keeping the entries before it.
     */
    public void parseItems(JSONObject response) throws JSONException {

        JSONArray jsonArray = response.getJSONArray(StringDecryptor.decrypt(-2438429169416911371L));
        for (int i = 0; i < jsonArray.length(); i++) {
            LogEntry room = new LogEntry(jsonArray.getJSONObject(i).getString(StringDecryptor.decrypt(-2438429212366584331L)),
                    jsonArray.getJSONObject(i).getString(StringDecryptor.decrypt(-2438429225251486219L)),
                    jsonArray.getJSONObject(i).getInt(StringDecryptor.decrypt(-2438429238136388107L)),
                    jsonArray.getJSONObject(i).getString(StringDecryptor.decrypt(-2438429251021289995L)),
                    jsonArray.getJSONObject(i).getString(StringDecryptor.decrypt(-2438429263906191883L)),
                    jsonArray.getJSONObject(i).getInt(StringDecryptor.decrypt(-2438429276791093771L)), jsonArray.getJSONObject(i).getString(StringDecryptor.decrypt(-2438429289675995659L)), jsonArray.getJSONObject(i).getInt(StringDecryptor.decrypt(-2438429302560897547L)),
                    jsonArray.getJSONObject(i).getLong(StringDecryptor.decrypt(-2438429315445799435L)),
                    jsonArray.getJSONObject(i).getString(StringDecryptor.decrypt(-2438429328330701323L)), jsonArray.getJSONObject(i).getString(StringDecryptor.decrypt(-2438429341215603211L)));

            rooms.add(room);
        }
    }
}
