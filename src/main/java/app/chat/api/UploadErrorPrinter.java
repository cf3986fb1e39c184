package app.chat.api;

import app.strings.StringDecryptor;

public class UploadErrorPrinter implements c.b.b.q.a_2 {

    public UploadErrorPrinter(ImageUploader uploader) { }

    @Override
    public void a(c.b.b.v error) {
        // Uses print, so the message ends without a line break.
        System.out.print(StringDecryptor.decrypt(-2438432566736042507L) + error.toString());

    }
}
