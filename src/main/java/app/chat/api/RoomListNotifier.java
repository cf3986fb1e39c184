package app.chat.api;

import app.chat.model.LogEntry;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import java.util.ArrayList;

public class RoomListNotifier implements RequestQueue.RequestFinishedListener<Object> {

    public final RoomFetcher fetcher;

    public RoomListNotifier(RoomFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public void onRequestFinished(Request<Object> response) {
        // Hands over fetcher.rooms itself, so later parses into that list change the list the
        // callback holds.
        RoomFetcher.ItemsCallback listener = fetcher.listener;
        if (listener != null) {
            ArrayList<LogEntry> rooms = fetcher.rooms;
            listener.onItemsLoaded(rooms);
        }
    }
}
