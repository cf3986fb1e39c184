/*
 * Checks three kinds of list order and filtering. City taps fill AppGlobals.cityRooms or
 * filteredRooms with that city's rooms, sorted by user count, highest first. sortUsers orders
 * members by weight and puts guests after them. The search screen's adapter filters
 * AppGlobals.rooms by typed text. All three work on static AppGlobals lists, which reset clears
 * before and after each test, together with any hosted activity.
 */
package app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.BrivaNor.chat.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.chat.adapter.CityListAdapter;
import app.chat.adapter.FilterableRoomAdapter;
import app.chat.model.Badge;
import app.chat.model.Server;
import app.chat.model.Stats;

/** Room lists sorted by count, the users list order, and the search screen's room filter. */
@RunWith(RobolectricTestRunner.class)
public class SortingAndFilterTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<FragmentActivity> host;

    // Badge(id, label, description, userCount, offset, number, cityId): cityId is the city, number the room number.
    private static Badge room(String label, int count, int offset, int limit, int step) {
        // limit fills both the id and the room number, so a search by number matches this value
        // (3120 contains "12").
        return new Badge(limit, label, "", count, offset, limit, step);
    }

    private static List<String> labels(List<Badge> rooms) {
        List<String> out = new ArrayList<>();
        for (Badge b : rooms) out.add(b.label);
        return out;
    }

    @Before
    @After
    public void reset() {
        AppGlobals.rooms = new ArrayList<>();
        AppGlobals.cityRooms = new ArrayList<>();
        AppGlobals.filteredRooms = new ArrayList<>();
        if (host != null) host.pause().stop().destroy();
        host = null;
    }

    @Test
    public void cityTapsListTheCitysRoomsMostPeopleFirst() {
        // Tap on city id 1 (position 0): rooms with cityId 1 are A(3) and D(7), and rooms with
        // offset 150 or more are B(200, count 9) and E(150, count 1). Sorted by count, highest
        // first, that gives B, D, A, E.
        AppGlobals.rooms.addAll(Arrays.asList(room("A", 3, 0, 1, 1), room("B", 9, 200, 2, 7),
                room("C", 5, 10, 3, 2), room("D", 7, 0, 4, 1), room("E", 1, 150, 5, 3),
                room("F", 8, 0, 6, 2), room("G", 2, 0, 7, 2)));
        ArrayList<Stats> cities = new ArrayList<>(Arrays.asList(new Stats(1, "one", "", 0, 0, 0, 0),
                new Stats(2, "two", "", 0, 0, 0, 0), new Stats(4, "four", "", 0, 0, 0, 0)));

        // HomeFragment: city 1 also takes every room with offset 150 or more.
        HomeFragment home = new HomeFragment();
        home.roomAdapter = new CityListAdapter(context, cities);
        // The handler is given the fragment only, so it reads the city at position 0 through
        // home.roomAdapter.
        new CityClickHandler(home).onCityClick(0);
        assertEquals(Arrays.asList("B", "D", "A", "E"), labels(AppGlobals.cityRooms));

        // MoreFragment swaps the city list for the sorted rooms, or an alert when there are none.
        MoreFragment more = new MoreFragment();
        more.adapter = new CityListAdapter(context, cities);
        more.citiesList = new RecyclerView(context);
        more.roomsList = new RecyclerView(context);
        more.alertMessage = new TextView(context);
        ItemSelectListener select = new ItemSelectListener(more);
        // Position 1 is city id 2. Its rooms are C(5), F(8) and G(2), giving F, C, G. B and E are
        // not included even though their offsets are 150 or more.
        select.onCityClick(1);
        assertEquals(Arrays.asList("F", "C", "G"), labels(AppGlobals.filteredRooms));
        assertEquals(View.GONE, more.citiesList.getVisibility());
        assertEquals(View.VISIBLE, more.roomsList.getVisibility());
        assertEquals(View.GONE, more.alertMessage.getVisibility());
        assertEquals(3, more.roomsList.getAdapter().getItemCount());
        // Position 2 is city id 4, and no room has cityId 4, so the alert shows instead of the
        // rooms.
        select.onCityClick(2);
        assertEquals(View.VISIBLE, more.alertMessage.getVisibility());
    }

    @Test
    public void sortUsersPutsMembersByWeightThenGuestsInArrivalOrder() {
        ArrayList<Server> users = new ArrayList<>();
        // Weight 0 marks a guest. Members with weights 3, 1, 9, 2 sort ascending to a, b, c, d,
        // and the two guests follow in their original order.
        int[] weights = {0, 3, 1, 0, 9, 2};
        String[] names = {"guest1", "c", "a", "guest2", "d", "b"};
        for (int i = 0; i < names.length; i++) users.add(AppGlobalsTest.user(names[i], weights[i], 0));
        UsersFragment.sortUsers(users);
        List<String> order = new ArrayList<>();
        for (Server s : users) order.add(s.name);
        assertEquals(Arrays.asList("a", "b", "c", "d", "guest1", "guest2"), order);
    }

    @Test
    public void searchShowsRoomsMatchingTheTypedTextByNameOrNumber() {
        AppGlobals.rooms.addAll(Arrays.asList(room("Cairo Nights", 4, 0, 3120, 1),
                room("Music", 6, 0, 77, 2), room("CAFE", 2, 0, 500, 3)));
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        SearchFragment search = new SearchFragment();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, search).commitNow();
        FilterableRoomAdapter adapter = search.searchAdapter;
        List<Badge> shown = adapter.items;
        EditText input = search.getView().findViewById(R.id.search);
        assertSame(adapter, search.resultsList.getAdapter());
        // Nothing is shown until text is typed.
        assertEquals(0, adapter.getItemCount());

        // The text is trimmed and matched without regard to case, so " ca " finds both "Cairo
        // Nights" and "CAFE".
        type(input, adapter, " ca ");
        assertEquals(Arrays.asList("Cairo Nights", "CAFE"), labels(adapter.items));
        // Matches by room number: 3120 contains "12"; neither 77 nor 500 does.
        type(input, adapter, "12");
        assertEquals(Arrays.asList("Cairo Nights"), labels(adapter.items));
        type(input, adapter, "zz");
        assertEquals(0, adapter.getItemCount());
        type(input, adapter, "MUS");
        assertEquals(Arrays.asList("Music"), labels(adapter.items));
        // Empty text clears the results rather than showing every room.
        type(input, adapter, "");
        assertEquals(0, adapter.getItemCount());
        // Results refill the same list, and the full set is kept for the next search.
        assertSame(shown, adapter.items);
        assertEquals(3, adapter.allItems.size());
    }

    /** Sets the field's text and waits (bounded) until the filter publishes into the adapter. */
    private static void type(EditText input, FilterableRoomAdapter adapter, String text) {
        // Counts onChanged calls, the sign that filter results have been published.
        AtomicInteger changes = new AtomicInteger();
        RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes.incrementAndGet();
            }
        };
        adapter.registerAdapterDataObserver(observer);
        // Setting the text starts the filter, whose results are published later, so the loop below
        // waits for them.
        input.setText(text);
        long end = System.currentTimeMillis() + 5000;
        // Waits at most 5 seconds, idling the main looper so that the posted publish can run.
        while (changes.get() == 0 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Removed so that observers do not pile up across calls.
        adapter.unregisterAdapterDataObserver(observer);
        assertTrue("filter results published for '" + text + "'", changes.get() > 0);
    }
}
