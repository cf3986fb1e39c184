package app.chat.model;

/**
 * port is kept as text; nothing here checks that it is numeric.
 */
public class Endpoint {
    public String host, port, path, scheme;

    public Endpoint (String host, String port, String path, String scheme){
        this.host = host;
        this.port = port;
        this.path = path;
        this.scheme = scheme;
    }
}
