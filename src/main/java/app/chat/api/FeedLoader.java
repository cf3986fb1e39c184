/*
 * Fetches one page of notices for a channel when constructed and passes them to a FeedCallback.
 * The constructor assembles the GET URL with a StringBuilder and sends it on its own Volley queue.
 * FeedResponse hands the JSON reply to parseFeed, which appends Notice objects to feeds, and
 * FeedRequestFinished then passes feeds to the callback.
 */
package app.chat.api;

import android.content.Context;

import app.chat.model.Notice;
import app.util.text.format.ChatMessageFormatter;

import com.BrivaNor.chat.Main;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedLoader {

    public int channelId;
    public int page;
    public int count;
    public Context context;
    public FeedCallback callback;
    /**
     * Starts empty and is handed over as is, so a failed or unparsable reply gives the callback an
     * empty or partial list.
     */
    public ArrayList<Notice> feeds = new ArrayList<>();

    public FeedLoader(Context context, int channelId, int page, int count, FeedCallback callback){

        this.context = context;
        this.callback = callback;
        this.channelId = channelId;
        this.page = page;
        this.count = count;

        long currentTime = System.currentTimeMillis();

        StringBuilder requestUrlBuilder = new StringBuilder();
        requestUrlBuilder.append(Main.vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv());
        requestUrlBuilder.append(app.strings.StringDecryptor.decrypt(-2438430204504029707L));
        // channelId and page go through ChatMessageFormatter.appendParam with their own key
        // constants. count is then appended directly, followed by a separator and the current
        // time.
        ChatMessageFormatter.appendParam(requestUrlBuilder, this.channelId, -2438430298993310219L);
        ChatMessageFormatter.appendParam(requestUrlBuilder, this.page, -2438430320468146699L);
        final String requestUrl = requestUrlBuilder.append(this.count).append(app.strings.StringDecryptor.decrypt(-2438430341942983179L)).append(currentTime)
                .toString();

        JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.GET, requestUrl, null, new FeedResponse(this), new FeedLoadError(this));

        // Add the request to the RequestQueue.
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        requestQueue.add(jsonObjRequest);

        requestQueue.addRequestFinishedListener(new FeedRequestFinished(this));
    }

    /**
     * Builds one Notice per array element, in order, and reads timeLong as a long. A bad element
     * throws JSONException, leaving only the earlier notices in feeds.
     */
    public void parseFeed(JSONObject jsonResponse) throws JSONException {
        JSONArray jsonArray = jsonResponse.getJSONArray(app.strings.StringDecryptor.decrypt(-2438430423547361803L));
        for (int i = 0; i < jsonArray.length(); i++) {

            String subject = jsonArray.getJSONObject(i).getString(app.strings.StringDecryptor.decrypt(-2438430466497034763L));
            int category = jsonArray.getJSONObject(i).getInt(app.strings.StringDecryptor.decrypt(-2438430479381936651L));
            String color = jsonArray.getJSONObject(i).getString(app.strings.StringDecryptor.decrypt(-2438430492266838539L));
            String date = jsonArray.getJSONObject(i).getString(app.strings.StringDecryptor.decrypt(-2438430505151740427L));
            long timeLong = jsonArray.getJSONObject(i).getLong(app.strings.StringDecryptor.decrypt(-2438430518036642315L));

            Notice notice = new Notice(subject, category, color, date, timeLong);
            feeds.add(notice);
        }
    }

    public interface FeedCallback {
        void onFeedLoaded(ArrayList<Notice> feeds);
    }
}
