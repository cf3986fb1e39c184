package app.chat.api;

import app.strings.StringDecryptor;

public class LogErrorListener implements c.b.b.q.a_2 {

    public LogErrorListener(ServerConfigFetcher config) { }

    @Override
    public void a(c.b.b.v error) {
        // Uses print, so no line break follows the message.
        System.out.print(StringDecryptor.decrypt(-2438428761395018251L) + error.toString());
    }
}
