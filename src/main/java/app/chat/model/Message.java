package app.chat.model;

public class Message {
    public String body, textColor, time;
    public String sender, recipient;

    public int avatarIndex, textSize;

    public int senderLevel, type, role;

    /**
     * Argument order differs from field order: role comes before type, so callers must pass
     * them in that order.
     */
    public Message(String sender, String recipient, String body, String textColor, int avatarIndex, int textSize, String time, int senderLevel, int role, int type){
        this.sender = sender;
        this.recipient = recipient;
        this.body = body;
        this.textColor = textColor;
        this.avatarIndex = avatarIndex;
        this.textSize = textSize;
        this.time = time;
        this.senderLevel = senderLevel;
        this.type = type;
        this.role = role;
    }
}
