package app.chat.api;

import android.content.Context;

import app.chat.AppGlobals;
import app.chat.HomeFragment;
import app.chat.HomeFragment.ChatFragmentCallback;
import app.chat.model.Stats;

import com.BrivaNor.chat.Main;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import app.strings.StringDecryptor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomLoader {

    public interface RoomLoaderListener {
        void onLoaded(ArrayList<Stats> serverList);
    }

    public Context context;
    public ArrayList<Stats> rooms = new ArrayList<>();
    public RoomLoaderListener listener;

    public RoomLoader(Context context, RoomLoaderListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Sends one request for the room list. The millisecond timestamp makes each call's URL
     * different.
     */
    public void fetchRooms() {
                String host = Main.vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv();
        long currentTime = System.currentTimeMillis();
        String url = host + StringDecryptor.decrypt(-2438428044135479819L) + currentTime;

        // moreCities is emptied before the request, so entries from an earlier load are not
        // kept. parseRooms refills it.
        AppGlobals.moreCities.clear();
        // rooms starts over as well; the list an earlier load published is left as it is.
        rooms = new ArrayList<>();

                JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                JSONObject responseObj = (JSONObject) response;
                // A malformed response is printed and dropped. rooms keeps whatever was parsed
                // before the exception.
                try {
                    parseRooms(responseObj);
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ChatFragmentCallback fragmentListener = (ChatFragmentCallback) listener;
                Objects.requireNonNull(fragmentListener);
            }
        });

        RequestQueue queue = Volley.newRequestQueue(context);
        queue.add(jsonRequest);

        // Publishes the same rooms list to AppGlobals.homeCities and homeFragment.rooms. Only then
        // does it start the room detail request, so details load after this step.
        queue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> response) {
                ChatFragmentCallback fragmentListener = (ChatFragmentCallback) listener;
                Objects.requireNonNull(fragmentListener);

                AppGlobals.homeCities = rooms;
                HomeFragment homeFragment = fragmentListener.homeFragment;
                homeFragment.rooms = rooms;

                // Once the rooms are in, load the room details
                RoomDataParser cityLoader = homeFragment.cityLoader;
                // homeFragment.cityLoader must be set before fetchRooms runs, or this throws.
                Objects.requireNonNull(cityLoader);
                long requestTime = System.currentTimeMillis();
                String citiesUrl = Main.vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv() + StringDecryptor.decrypt(-2438431690562714123L)
                        + requestTime;
                JsonObjectRequest citiesRequest = new JsonObjectRequest(Request.Method.GET, citiesUrl, null, new ListResponse(cityLoader),
                        new LoadErrorListener(cityLoader));
                RequestQueue citiesQueue = Volley.newRequestQueue(cityLoader.context);
                citiesQueue.add(citiesRequest);
                citiesQueue.addRequestFinishedListener(new RoomViewUpdater(cityLoader));
            }
        });

    }


    /**
     * Splits items by one flag: a value of 1 goes to moreCities and anything else to rooms.
     * Every item adds to loadingCount and pendingCount, which are never reset here.
     */
    public void parseRooms(JSONObject response) throws JSONException {

        JSONArray jsonArray = response.getJSONArray(StringDecryptor.decrypt(-2438428130034825739L));
        for (int i = 0; i < jsonArray.length(); i++) {

            Stats room = new Stats(jsonArray.getJSONObject(i).getInt(StringDecryptor.decrypt(-2438428168689531403L)),
                    jsonArray.getJSONObject(i).getString(StringDecryptor.decrypt(-2438428181574433291L)),
                    jsonArray.getJSONObject(i).getString(StringDecryptor.decrypt(-2438428215934171659L)),
                    jsonArray.getJSONObject(i).getInt(StringDecryptor.decrypt(-2438428250293910027L)),
                    jsonArray.getJSONObject(i).getInt(StringDecryptor.decrypt(-2438428276063713803L)),
                    jsonArray.getJSONObject(i).getInt(StringDecryptor.decrypt(-2438428323308354059L)),
                    jsonArray.getJSONObject(i).getInt(StringDecryptor.decrypt(-2438428370552994315L)));

                        if (jsonArray.getJSONObject(i).getInt(StringDecryptor.decrypt(-2438428392027830795L)) == 1) {
                AppGlobals.moreCities.add(room);
            } else {
                rooms.add(room);
            }
                                AppGlobals.loadingCount += jsonArray.getJSONObject(i).getInt(StringDecryptor.decrypt(-2438428413502667275L));
                AppGlobals.pendingCount += jsonArray.getJSONObject(i).getInt(StringDecryptor.decrypt(-2438428460747307531L));

                        // This runs after each item. If homeCities already holds rooms, the first
                        // room stays in front and the rest are sorted by min, highest first. For
                        // example, mins 5, 2, 9 become 5, 9, 2.
                        if (!AppGlobals.homeCities.isEmpty() && !rooms.isEmpty()){
                ArrayList<Stats> list = new ArrayList<>(rooms.subList(0, 1));
                ArrayList<Stats> targetList = new ArrayList<>(rooms.subList(1, rooms.size()));
                Collections.sort(targetList, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        Stats a = (Stats) o1;
                        Stats b = (Stats) o2;
                        return b.min - a.min;
                    }
                });
                list.addAll(targetList);
                // rooms now points to a new list, so references taken to the old list are not
                // updated.
                rooms = list;
            }
        }

    }
}
