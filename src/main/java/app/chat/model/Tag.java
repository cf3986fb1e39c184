/*
 * Pairs an integer id with a label, both stored unchanged.
 */
package app.chat.model;

public class Tag {
    public String label;

    public int id;

    public Tag(int id, String label){
        this.id = id;
        this.label = label;
    }
}
