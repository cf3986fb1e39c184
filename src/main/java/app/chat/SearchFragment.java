/*
 * Builds a room search screen. Every text change runs a new RoomFilter over an adapter built from
 * AppGlobals.rooms, and the delete button resets the field. A KeyboardHeightPopup reports the
 * keyboard height, which sets the container's bottom padding. The popup is made and shown in
 * onCreateView and dismissed in onDestroy, and onPause hides the soft keyboard.
 */
package app.chat;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.adapter.FilterableRoomAdapter;
import app.chat.adapter.RoomFilter;
import app.strings.StringDecryptor;

import com.BrivaNor.chat.MainActivity;
import com.BrivaNor.chat.R;

/**
 * Searches AppGlobals.rooms as the user types and lifts the results above the soft keyboard.
 */
public class SearchFragment extends Fragment {
    public RecyclerView resultsList;
    /**
     * onResume dismisses it whenever it is set.
     */
    public LoginDialog dialog;
    public FilterableRoomAdapter searchAdapter;
    public KeyboardHeightPopup keyboardHelper;
    public RelativeLayout container;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, viewGroup, false);
        final EditText searchInput = view.findViewById(R.id.search);
        ImageView deleteButton = view.findViewById(R.id.delete);
        this.resultsList = view.findViewById(R.id.rooms_list);
        this.container = view.findViewById(R.id.container);
        this.resultsList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        this.searchAdapter = new FilterableRoomAdapter(getContext(), AppGlobals.rooms);
        this.resultsList.setLayoutManager(layoutManager);
        this.resultsList.setAdapter(this.searchAdapter);
        this.searchAdapter.listener = new OnSearchRoomListener(this);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                FilterableRoomAdapter filterableRoomAdapter = SearchFragment.this.searchAdapter;
                // A new RoomFilter is made on every change and filters on the full current text,
                // so results always match the whole query.
                new RoomFilter(filterableRoomAdapter).filter(charSequence.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting the text fires onTextChanged above, so clearing also re-runs the filter.
                searchInput.setText(StringDecryptor.decrypt(-2438496613288360459L));
            }
        });
        // The popup is shown here and dismissed in onDestroy().
        this.keyboardHelper = new KeyboardHeightPopup(getActivity());
        this.keyboardHelper.show();
        this.keyboardHelper.listener = new KeyboardHeightPopup.KeyboardListener() {
            // Lifts the list above the keyboard, less the header and bottom bar heights.
            @Override
            public void onKeyboardHeightChanged(int height) {
                // Example: a keyboard height of 800 with a header of 100 and a bottom bar of 150
                // gives 800 - (100 + 150) = 550 pixels of bottom padding.
                int bottomPadding = 0;
                if (height != 0) {
                    if (SearchFragment.this.getActivity() != null) {
                        LinearLayout headerLayout = SearchFragment.this.getActivity().findViewById(R.id.info);
                        // measure(0, 0) passes an unspecified size spec for both width and height,
                        // so each view reports the height it wants rather than its laid-out one.
                        headerLayout.measure(0, 0);
                        MainActivity.bottomNav.measure(0, 0);
                        bottomPadding = height - (headerLayout.getMeasuredHeight() + MainActivity.bottomNav.getMeasuredHeight());
                        SearchFragment.this.container.setPadding(0, 0, 0, bottomPadding);
                    }
                    // Without an activity the padding is left as it was; the reset below runs only
                    // when the height is 0.
                    return;
                }
                SearchFragment.this.container.setPadding(0, 0, 0, 0);
            }
        };
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // keyboardHelper is set only in onCreateView, so it is null if this fragment is destroyed
        // before its view is made.
        if (this.keyboardHelper != null) {
            this.keyboardHelper.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getActivity() != null) {
            View focusedView = getActivity().getCurrentFocus();
            if (focusedView != null) {
                // The service name comes from a decrypted string and the result is cast to
                // InputMethodManager, so that name must select the input method service.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(StringDecryptor.decrypt(-2438496617583327755L));
                // Flag 0 requests no special hide behaviour; the token is taken from whichever
                // view holds focus.
                imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    /**
     * Given to the adapter as its click listener; it holds only a reference to the fragment that
     * made it.
     */
    public static class OnSearchRoomListener implements FilterableRoomAdapter.OnFilterRoomClickListener {
        public final SearchFragment fragment;

        public OnSearchRoomListener(SearchFragment fragment) {
            this.fragment = fragment;
        }
    }
}
