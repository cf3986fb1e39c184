/*
 * Loads a room's channel accounts for a ChannelCallback. The constructor first puts a fixed seed
 * Account with id 0 in accounts, then sends a GET for the room on its own Volley queue.
 * ProfileResponse is the success listener and calls parseChannels; ChannelRequestFinished passes
 * accounts to the callback when the request ends. parseChannels decodes each row's key field
 * through layers of hex and Base64, then sorts the whole list by id.
 */
package app.chat.api;

import android.content.Context;
import android.util.Base64;

import app.chat.HexUtils;
import app.chat.model.Account;

import com.BrivaNor.chat.Main;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the channel's account list; accounts always starts with a seed account of id 0.
 */
public class ChannelLoader{


    public Context context;
    public ChannelCallback callback;
    public ArrayList<Account> accounts = new ArrayList<>();

    public ChannelLoader(Context context, int roomId, ChannelCallback callback){

        this.context = context;
        this.callback = callback;

        // Added before the request is sent, so the callback always gets at least this account,
        // even when the request fails.
        Account newClientAccount = new Account(0, app.strings.StringDecryptor.decrypt(-2438426957508753931L), app.strings.StringDecryptor.decrypt(-2438426987573525003L), 6, app.strings.StringDecryptor.decrypt(-2438426991868492299L), app.strings.StringDecryptor.decrypt(-2438426996163459595L));
        accounts.add(newClientAccount);

        long currentTime = System.currentTimeMillis();

        final String requestUrl = Main.vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv() + app.strings.StringDecryptor.decrypt(-2438427064882936331L) + roomId + app.strings.StringDecryptor.decrypt(-2438427159372216843L) + currentTime;

        JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.GET, requestUrl, null, new ProfileResponse(this), new ChannelLoadError(this));

        // Add the request to the RequestQueue.
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        requestQueue.add(jsonObjRequest);

        requestQueue.addRequestFinishedListener(new ChannelRequestFinished(this));
    }

    public void parseChannels(JSONObject jsonResponse) throws JSONException {
        JSONArray jsonArray = jsonResponse.getJSONArray(app.strings.StringDecryptor.decrypt(-2438427240976595467L));
        for (int i = 0; i < jsonArray.length(); i++) {

            int id = jsonArray.getJSONObject(i).getInt(app.strings.StringDecryptor.decrypt(-2438427283926268427L));
            String host = jsonArray.getJSONObject(i).getString(app.strings.StringDecryptor.decrypt(-2438427296811170315L));
            String apiKeyEncoded = jsonArray.getJSONObject(i).getString(app.strings.StringDecryptor.decrypt(-2438427309696072203L));

            // The key is reversed, hex-decoded, reversed again, Base64-decoded and then
            // hex-decoded once more; these steps must run in exactly this order to undo how the
            // string was built.
            String apiKeyFlipped = HexUtils.fromHex(new StringBuilder(apiKeyEncoded).reverse().toString());
            String decodedString = new String(Base64.decode(new StringBuilder(apiKeyFlipped).reverse().toString(), Base64.DEFAULT));
            String decodedString2 = HexUtils.fromHex(decodedString);
            // The condition fails once iter reaches 11, so the body runs ten times (iter 1 to 10)
            // despite the bound of 50, and each pass Base64-decodes the previous result.
            for(int iter = 1; iter <= 50 && iter != 11; ++iter) {
                byte[] data = Base64.decode(decodedString2, Base64.DEFAULT);
                decodedString2 = new String(data);
            }
            String apiKey = decodedString2;

            int category = jsonArray.getJSONObject(i).getInt(app.strings.StringDecryptor.decrypt(-2438427322580974091L));
            String flair = jsonArray.getJSONObject(i).getString(app.strings.StringDecryptor.decrypt(-2438427335465875979L));
            String title = jsonArray.getJSONObject(i).getString(app.strings.StringDecryptor.decrypt(-2438427348350777867L));

            Account account = new Account(id, host, apiKey, category, flair, title);

            accounts.add(account);
        }

        // sort the accounts by ascending id
        Collections.sort(accounts, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                // Subtracting ids gives a negative, zero or positive result, so the seed's id 0
                // sorts ahead of positive ids; for example ids 5, 0, 2 end as 0, 2, 5.
                return ((Account) o1).id - ((Account) o2).id;
            }
        });
    }

    public interface ChannelCallback {
        void onAccountsLoaded(ArrayList<Account> accounts);
    }
}
