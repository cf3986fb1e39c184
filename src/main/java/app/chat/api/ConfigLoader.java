/*
 * Fetches a room's configuration record as soon as it is constructed. The constructor sends a GET
 * on its own Volley queue. ConfigResponse passes the JSON reply to parseConfig, which builds one
 * Config from the first array element. ConfigRequestFinished then reads the config field and
 * publishes it. Because parseConfig assigns config only after every value has been read, any parse
 * failure leaves config null.
 */
package app.chat.api;

import android.content.Context;

import app.chat.model.Config;

import com.BrivaNor.chat.Main;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches one config record on construction; ConfigRequestFinished publishes it to AppGlobals.
 */
public class ConfigLoader{


    public int roomId;
    /**
     * Null until parseConfig succeeds; read by ConfigRequestFinished after the request finishes.
     */
    public Config config;
    public Context context;
    /**
     * Must be a TickerMainCallback when non-null, because ConfigRequestFinished casts it to that
     * type; ConfigCallback itself declares no methods.
     */
    public ConfigCallback callback;

    public interface ConfigCallback {
    }

    public ConfigLoader(Context context, int roomId, ConfigCallback callback){

        this.context = context;
        this.callback = callback;
        this.roomId = roomId;

        long currentTime = System.currentTimeMillis();

        // Unlike the other loaders, this URL puts the timestamp before roomId.
        final String requestUrl = Main.vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv() + app.strings.StringDecryptor.decrypt(-2438430578166184459L) + currentTime + app.strings.StringDecryptor.decrypt(-2438430664065530379L) + roomId;

        JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.GET, requestUrl, null, new ConfigResponse(this), new ConfigLoadError(this));

        // Add the request to the RequestQueue.
        RequestQueue requestQueue = Volley.newRequestQueue(context);

        // The queue is new and belongs to this loader alone, so the finished listener added below
        // runs for this single request.
        requestQueue.add(jsonObjRequest);

        requestQueue.addRequestFinishedListener(new ConfigRequestFinished(this));
    }

    /**
     * Turns one text field into an int. A value equal to the decoded sentinel string gives 0, and
     * anything else goes to Integer.parseInt, so "42" gives 42 while a non-numeric value throws
     * NumberFormatException. A null argument throws NullPointerException at equals.
     */
    public int parseIntValue(String stringValue){
        int intValue = 0;
        if(!stringValue.equals(app.strings.StringDecryptor.decrypt(-2438431583188531723L))){
            intValue = Integer.parseInt(stringValue);
        }
        return intValue;
    }

    /**
     * Reads only element 0 of the reply's array, so an empty array throws JSONException. Config
     * takes 28 positional values, so the order of reads here must match its constructor. Five text
     * fields go through parseIntValue, and an exception from any read aborts before config is
     * assigned.
     */
    public void parseConfig(JSONObject jsonResponse) throws JSONException {
        JSONArray jsonArray = jsonResponse.getJSONArray(app.strings.StringDecryptor.decrypt(-2438430694130301451L));
        JSONObject object = jsonArray.getJSONObject(0);
        config = new Config(object.getString(app.strings.StringDecryptor.decrypt(-2438430745669909003L))
                ,object.getString(app.strings.StringDecryptor.decrypt(-2438430775734680075L))
                ,object.getString(app.strings.StringDecryptor.decrypt(-2438430805799451147L))
                ,object.getString(app.strings.StringDecryptor.decrypt(-2438430835864222219L))
                ,object.getInt(app.strings.StringDecryptor.decrypt(-2438430865928993291L))
                ,object.getInt(app.strings.StringDecryptor.decrypt(-2438430895993764363L))
                ,object.getString(app.strings.StringDecryptor.decrypt(-2438430926058535435L))
                ,object.getString(app.strings.StringDecryptor.decrypt(-2438430956123306507L))
                ,object.getInt(app.strings.StringDecryptor.decrypt(-2438430986188077579L))
                ,object.getInt(app.strings.StringDecryptor.decrypt(-2438431016252848651L))
                ,object.getInt(app.strings.StringDecryptor.decrypt(-2438431046317619723L))
                ,object.getInt(app.strings.StringDecryptor.decrypt(-2438431076382390795L))
                ,object.getString(app.strings.StringDecryptor.decrypt(-2438431106447161867L))
                ,object.getInt(app.strings.StringDecryptor.decrypt(-2438431136511932939L))
                ,object.getString(app.strings.StringDecryptor.decrypt(-2438431166576704011L))
                ,parseIntValue(object.getString(app.strings.StringDecryptor.decrypt(-2438431196641475083L)))
                ,parseIntValue(object.getString(app.strings.StringDecryptor.decrypt(-2438431222411278859L)))
                ,parseIntValue(object.getString(app.strings.StringDecryptor.decrypt(-2438431248181082635L)))
                ,parseIntValue(object.getString(app.strings.StringDecryptor.decrypt(-2438431273950886411L)))
                ,parseIntValue(object.getString(app.strings.StringDecryptor.decrypt(-2438431299720690187L)))
                ,object.getInt(app.strings.StringDecryptor.decrypt(-2438431325490493963L))
                ,object.getInt(app.strings.StringDecryptor.decrypt(-2438431351260297739L))
                ,object.getInt(app.strings.StringDecryptor.decrypt(-2438431381325068811L))
                ,object.getString(app.strings.StringDecryptor.decrypt(-2438431419979774475L))
                ,object.getString(app.strings.StringDecryptor.decrypt(-2438431458634480139L))
                ,object.getInt(app.strings.StringDecryptor.decrypt(-2438431492994218507L))
                ,object.getInt(app.strings.StringDecryptor.decrypt(-2438431523058989579L))
                ,object.getInt(app.strings.StringDecryptor.decrypt(-2438431553123760651L)));

    }
}
