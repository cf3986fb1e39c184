/*
 * Casts a Volley reply to JSONObject and passes it to RoomDataParser.parseList. Any exception from
 * the cast or the parse is only printed, not rethrown.
 */
package app.chat.api;

import com.android.volley.Response;

import org.json.JSONObject;

public class ListResponse implements Response.Listener {

    private final RoomDataParser listLoader;

    public ListResponse(RoomDataParser listLoader){
        this.listLoader = listLoader;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        try {
            listLoader.parseList(jsonObject);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
}
