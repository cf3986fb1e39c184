package app.chat.api;

import android.content.Context;

import app.chat.AppGlobals;
import app.chat.model.Badge;
import app.chat.model.Stats;

import app.strings.StringDecryptor;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomDataParser {

    public interface RoomDataListener {
        void onLoaded(ArrayList<Stats> serverList);
    }

    public Context context;
    public RoomDataListener listener;

    public RoomDataParser(Context context, RoomDataListener listener) {
        StringDecryptor.decrypt(-2438431630433171979L);
        this.context = context;
        this.listener = listener;
    }

    /**
     * getJSONArray runs before the clear, so a response without the array leaves AppGlobals.rooms
     * untouched.
     */
    public void parseList(JSONObject response) throws JSONException {
        JSONArray jsonArray = response.getJSONArray(StringDecryptor.decrypt(-2438431789346961931L));
        AppGlobals.rooms.clear();
        // A bad entry throws mid-loop and leaves AppGlobals.rooms holding only the entries before
        // it.
        for (int i = 0; i < jsonArray.length(); i++) {
            Badge room = new Badge(jsonArray.getJSONObject(i).getInt(StringDecryptor.decrypt(-2438431836591602187L)),
                    jsonArray.getJSONObject(i).getString(StringDecryptor.decrypt(-2438431858066438667L)),
                    jsonArray.getJSONObject(i).getString(StringDecryptor.decrypt(-2438431888131209739L)),
                    jsonArray.getJSONObject(i).getInt(StringDecryptor.decrypt(-2438431918195980811L)),
                    jsonArray.getJSONObject(i).getInt(StringDecryptor.decrypt(-2438431943965784587L)),
                    jsonArray.getJSONObject(i).getInt(StringDecryptor.decrypt(-2438431974030555659L)),
                    jsonArray.getJSONObject(i).getInt(StringDecryptor.decrypt(-2438431995505392139L)));
            AppGlobals.rooms.add(room);
        }
    }
}
