package app.chat.model;

/**
 * One selectable entry; Config.findOption matches it by id alone.
 */
public class Option {
    public int id;

    public String title, summary, value;

    public Option(int id, String title, String summary, String value){
        this.id = id;
        this.title = title;
        this.summary = summary;
        this.value = value;
    }
}
