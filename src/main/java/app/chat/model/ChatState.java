/*
 * Holds per-server chat state: the Server it belongs to, two message lists, an unread counter and
 * an active flag, with backgroundColor initialised from StringDecryptor.
 */
package app.chat.model;

import java.util.ArrayList;

import app.strings.StringDecryptor;

public class ChatState {
    public String backgroundColor = StringDecryptor.decrypt(-2438477294525463051L);
    public boolean active = true;

    public Server server;

    public ArrayList<Message> messages = new ArrayList<>();

    public ArrayList<Message> pending = new ArrayList<>();

    public int unreadCount = 0;

    public ChatState(Server server){
        this.server = server;
    }
}
