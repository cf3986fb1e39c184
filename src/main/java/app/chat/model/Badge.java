package app.chat.model;

public class Badge {
    public String label, description;

    public int id, count, offset, limit, step;

    /**
     * All values are stored as given; nothing checks offset, limit or step against count.
     */
    public Badge(int id, String label, String description, int count, int offset, int limit, int step){
        this.id = id;
        this.label = label;
        this.description = description;
        this.count = count;
        this.offset = offset;
        this.limit = limit;
        this.step = step;
    }
}
