/*
 * Holds one entry of Config's fixed table: an id, which Config.findOption matches on, and three
 * strings.
 */
package app.chat.model;

public class Option {
    public int id;

    public String primaryColor, toolbarColor, backgroundColor;

    public Option(int id, String primaryColor, String toolbarColor, String backgroundColor){
        this.id = id;
        this.primaryColor = primaryColor;
        this.toolbarColor = toolbarColor;
        this.backgroundColor = backgroundColor;
    }
}
