package app.chat.model;

public class Message {
    public String body, time, content;
    public String sender, recipient;

    public int kind, state;

    public int priority, serial, retries;

    /**
     * Argument order differs from field order: retries comes before serial, so callers must pass
     * them in that order.
     */
    public Message(String sender, String recipient, String body, String time, int kind, int state, String content, int priority, int retries, int serial){
        this.sender = sender;
        this.recipient = recipient;
        this.body = body;
        this.time = time;
        this.kind = kind;
        this.state = state;
        this.content = content;
        this.priority = priority;
        this.serial = serial;
        this.retries = retries;
    }
}
