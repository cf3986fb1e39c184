package app.chat.api;

import android.content.Context;

import app.strings.StringDecryptor;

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

        // 0 is a GET request
        c.b.b.x.j_2 jsObjRequest = new c.b.b.x.j_2(0, url, new TitleResponse(this), new TitleLoadError(this));
        c.b.b.p queue = b.s.a_2.s(context);
        queue.a(jsObjRequest);

        queue.b(new TickerAnimator(this));
    }
}
