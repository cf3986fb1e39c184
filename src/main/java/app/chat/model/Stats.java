package app.chat.model;

/**
 * Plain holder filled once by its constructor; every field stays public and mutable.
 */
public class Stats {
    public String label, text;

    public int country;

    public int id, count, min, max;

    public Stats(int id, String label, String text, int count, int min, int max, int progress){
        this.id = id;
        this.label = label;
        this.text = text;
        this.count = count;
        this.min = min;
        this.max = max;
        this.country = progress;
    }
}
