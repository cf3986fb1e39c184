/*
 * Sorts Badge rooms by userCount, largest first: a 12-user room comes before a 5-user room,
 * because compare returns 12 - 5 = 7.
 */
package app.chat;

import java.util.Comparator;

import app.chat.model.Badge;

public final class MessageOrderComparator implements Comparator {

    public static final MessageOrderComparator INSTANCE = new MessageOrderComparator();

    @Override
    public final int compare(Object first, Object second) {
        Badge firstRoom = (Badge) first;
        Badge secondRoom = (Badge) second;
        return secondRoom.userCount - firstRoom.userCount;
    }
}
