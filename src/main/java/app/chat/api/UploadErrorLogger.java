package app.chat.api;

import app.strings.StringDecryptor;

public class UploadErrorLogger implements c.b.b.q.a_2 {

    public UploadErrorLogger(RoomFetcher fetcher) { }

    @Override
    public void a(c.b.b.v error) {
        // The error's toString is concatenated and printed with a trailing line break.
        System.out.println(StringDecryptor.decrypt(-2438428903128939019L) + error);

    }
}
