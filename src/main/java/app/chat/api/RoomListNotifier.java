package app.chat.api;

import app.chat.model.LogEntry;

import java.util.ArrayList;

public class RoomListNotifier implements c.b.b.p.a_2<Object> {

    public final RoomFetcher fetcher;

    public RoomListNotifier(RoomFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public void a(c.b.b.o<Object> response) {
        // Hands over fetcher.rooms itself, so later parses into that list change the list the
        // callback holds.
        RoomFetcher.ItemsCallback listener = fetcher.listener;
        if (listener != null) {
            ArrayList<LogEntry> rooms = fetcher.rooms;
            listener.onItemsLoaded(rooms);
        }
    }
}
