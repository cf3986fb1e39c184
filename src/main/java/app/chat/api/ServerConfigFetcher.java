package app.chat.api;

import android.content.Context;

import com.BrivaNor.chat.Main;

import app.strings.StringDecryptor;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class ServerConfigFetcher {

    public interface ConfigCallback {
        void onResult(String host);
    }

    public Context context;
    public ConfigCallback listener;
    public String url;
    /**
     * Fallback host, reported when no accepted response replaces it.
     */
    public String host = StringDecryptor.decrypt(-2438428868769200651L);

    public ServerConfigFetcher(Context context, ConfigCallback listener) {

        this.context = context;
        this.listener = listener;

        url = Main.vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv() + StringDecryptor.decrypt(-2438428873064167947L);

        // UsernameListener may replace host. ConfigResultNotifier passes whatever host holds to
        // the callback.
        StringRequest request = new StringRequest(Request.Method.GET, url, new UsernameListener(this), new LogErrorListener(this));
        RequestQueue queue = Volley.newRequestQueue(context);
        queue.add(request);

        queue.addRequestFinishedListener(new ConfigResultNotifier(this));
    }
}
