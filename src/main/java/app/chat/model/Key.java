/*
 * Pairs an integer id with a name; toString returns the name, and two Keys are equal only when
 * both the id and the name match.
 */
package app.chat.model;

public class Key {
    public int id;

    public String name;

    public Key(int id, String name){
        this.id = id;
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public boolean equals(Object obj){
        boolean result = false;
        if (obj instanceof Key){
            Key key = (Key) obj;
            result = key.name.equals(this.name) && key.id == this.id;
        }
        return result;
    }
}
