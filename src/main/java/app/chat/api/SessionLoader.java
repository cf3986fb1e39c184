package app.chat.api;

import android.content.Context;

import app.strings.StringDecryptor;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

/**
 * Creating an instance sends its request at once. The constructor does all the work.
 */
public class SessionLoader {

    public interface ConfigListener {

    }

    public Context context;
    public ConfigListener listener;
    public String url;
    public String status = StringDecryptor.decrypt(-2438427889516657163L);

    public SessionLoader(Context context, ConfigListener listener) {
        this.context = context;
        this.listener = listener;
        // url must be set before the request below, which is built with it.
        url = StringDecryptor.decrypt(-2438427893811624459L);

        StringRequest request = new StringRequest(Request.Method.GET, url, new TitleResponse(this), new TitleLoadError(this));
        RequestQueue queue = Volley.newRequestQueue(context);
        queue.add(request);

        queue.addRequestFinishedListener(new TickerAnimator(this));
    }
}
