/*
 * Shows a read-only summary of the current room: its title, owner, size, role counts and a
 * days-left text for its expiry. All of these are read once from AppGlobals.config in
 * onCreateView, along with the number of connected users in UsersFragment.users at that moment.
 * formatDaysLeft builds the expiry text by counting whole calendar days from today to the stored
 * date. On resume only the container's background color is applied again; the texts keep their
 * creation-time values until the view is made again.
 */
package app.chat.logs;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.chat.AppGlobals;
import app.chat.UsersFragment;

import com.BrivaNor.chat.R;

import app.strings.StringDecryptor;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Read-only room summary taken from AppGlobals.config when the view is created.
 */
public class RoomInfoFragment extends Fragment {
    /**
     * Bound and filled once in onCreateView; nothing else in this class writes to these views
     * afterwards.
     */
    public TextView roomNameText, ownerText, sizeText, expireText, connectedText, numMemberText, numAdminText,
            numSuperAdminText, numMasterText;

    /**
     * Kept as a field because onResume repaints its background.
     */
    public LinearLayout infoContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_room_info, container, false);
        roomNameText = view.findViewById(R.id.room_name_arabic);
        ownerText = view.findViewById(R.id.room_owner);
        sizeText = view.findViewById(R.id.room_size);
        expireText = view.findViewById(R.id.expire);
        connectedText = view.findViewById(R.id.connected);
        numMemberText = view.findViewById(R.id.num_member);
        numAdminText = view.findViewById(R.id.num_admin);
        numSuperAdminText = view.findViewById(R.id.num_super_admin);
        numMasterText = view.findViewById(R.id.num_master);
        infoContainer = view.findViewById(R.id.room_info_container);
        // Color.parseColor throws IllegalArgumentException when the theme's primaryColor is not a
        // color string it accepts, and then the view is not created.
        infoContainer.setBackgroundColor(Color.parseColor(AppGlobals.config.theme.primaryColor));

        roomNameText.setText(AppGlobals.config.title);
        ownerText.setText(AppGlobals.config.owner);
        sizeText.setText(String.valueOf(AppGlobals.config.size));
        // A snapshot of the connected-user list size; later joins or leaves are not shown until
        // the view is created again.
        connectedText.setText(String.valueOf(UsersFragment.users.size()));

        expireText.setText(formatDaysLeft(AppGlobals.config.expiryDate));

        numMemberText.setText(String.valueOf(AppGlobals.config.memberCount));
        numAdminText.setText(String.valueOf(AppGlobals.config.adminCount));
        numSuperAdminText.setText(String.valueOf(AppGlobals.config.superAdminCount));
        numMasterText.setText(String.valueOf(AppGlobals.config.masterCount));

        return view;
    }

    /**
     * Returns the decoded prefix, then the whole number of days from today to stringDate, then the
     * decoded suffix; the number is negative once the date has passed. If anything in the try
     * block throws, for example when stringDate is null or does not match the pattern, the stack
     * trace is printed and a fixed fallback string is returned instead.
     */
    private String formatDaysLeft(String stringDate) {
        Calendar currentDate = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat(StringDecryptor.decrypt(-2438490424240486923L), Locale.ENGLISH);
        // Formatting now and parsing it back drops whatever the pattern does not hold, so today is
        // compared at the pattern's precision.
        String currentDateString = formatter.format(currentDate.getTime());

        try {
            Date dateBefore = formatter.parse(currentDateString);
            Date dateAfter = formatter.parse(stringDate);
            Date currentDateDate = formatter.parse(formatter.format(new Date()));

            int startYear, startMonth, startDay;
            // Both dates come from the current time, and the later of the two becomes the start
            // day.
            if (dateBefore.after(currentDateDate)) {
                Calendar startCalendar = Calendar.getInstance();
                startCalendar.setTime(dateBefore);
                startYear = startCalendar.get(Calendar.YEAR);
                startMonth = startCalendar.get(Calendar.MONTH);
                startDay = startCalendar.get(Calendar.DAY_OF_MONTH);
            } else {
                Calendar currentDateCalendar = Calendar.getInstance();
                currentDateCalendar.setTime(currentDateDate);
                startYear = currentDateCalendar.get(Calendar.YEAR);
                startMonth = currentDateCalendar.get(Calendar.MONTH);
                startDay = currentDateCalendar.get(Calendar.DAY_OF_MONTH);
            }


            // Only the year, month and day of the expiry are kept; any time of day in the parsed
            // value is ignored.
            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTime(dateAfter);
            int endYear = endCalendar.get(Calendar.YEAR);
            int endMonth = endCalendar.get(Calendar.MONTH);
            int endDay = endCalendar.get(Calendar.DAY_OF_MONTH);

            Calendar startDate = Calendar.getInstance();
            Calendar endDate = Calendar.getInstance();
            // Both days are counted in UTC, which has no daylight-saving shift, so every day
            // between them is whole.
            startDate.setTimeZone(TimeZone.getTimeZone("UTC"));
            endDate.setTimeZone(TimeZone.getTimeZone("UTC"));
            // clear() zeroes the hour, minute, second and millisecond fields, so both calendars
            // sit at midnight UTC of their dates; without it the current time of day would stay in
            // them and skew the difference.
            startDate.clear();
            startDate.set(startYear, startMonth, startDay);
            endDate.clear();
            endDate.set(endYear, endMonth, endDay);

            long diff = endDate.getTimeInMillis() - startDate.getTimeInMillis();

            // A day is 86,400,000 ms. For example, a start of 1 March and an end of 31 March
            // differ by 2,592,000,000 ms, which divides to 30. Midnight-to-midnight UTC gaps are
            // exact multiples of a day, so the integer division loses nothing.
            int days = (int) (diff / (24 * 60 * 60 * 1000));
            return StringDecryptor.decrypt(-2438490471485127179L) + days + StringDecryptor.decrypt(-2438490475780094475L);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return StringDecryptor.decrypt(-2438490501549898251L);
    }

    @Override
    public void onResume() {
//        refresh screen
        super.onResume();

        // Re-reads AppGlobals.config.theme on every resume, so a primary color changed while the
        // fragment was hidden is applied; the text fields are not refreshed here.
        infoContainer.setBackgroundColor(Color.parseColor(AppGlobals.config.theme.primaryColor));

    }
}
