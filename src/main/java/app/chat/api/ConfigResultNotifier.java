package app.chat.api;

public class ConfigResultNotifier implements c.b.b.p.a_2<Object> {

    public final ServerConfigFetcher config;

    public ConfigResultNotifier(ServerConfigFetcher config) {
        this.config = config;
    }

    @Override
    public void a(c.b.b.o<Object> response) {
        // Reports host as it stands now: the initial value unless a response replaced it.
        ServerConfigFetcher.ConfigCallback listener = config.listener;
        if (listener != null) {
            listener.onResult(config.host);
        }
    }
}
