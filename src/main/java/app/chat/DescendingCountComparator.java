/*
 * Sorts Badge objects by userCount, largest first. Any other argument type throws
 * ClassCastException on the cast.
 */
package app.chat;

import java.util.Comparator;

import app.chat.model.Badge;

public class DescendingCountComparator implements Comparator<Object> {
    @Override
    public int compare(Object o1, Object o2) {
        Badge first = (Badge) o1;
        Badge second = (Badge) o2;
        return second.userCount - first.userCount;
    }

    public DescendingCountComparator(HomeFragment sorter) {}
}
