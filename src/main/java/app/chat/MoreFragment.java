/*
 * Shows a second city list, taken from AppGlobals.moreCities, reusing the home screen's layout
 * with its rooms list and alert message hidden. A city tap goes to an ItemSelectListener that
 * holds this fragment. Each lifecycle step writes a decrypted log line through HexUtils.logInfo,
 * and onResume also closes any login dialog still held.
 */
package app.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.adapter.CityListAdapter;
import app.strings.StringDecryptor;

import com.BrivaNor.chat.R;

public class MoreFragment extends Fragment {
    public static final int DEFAULT_POSITION = 0;
    public RecyclerView citiesList;
    public RecyclerView roomsList;
    public CityListAdapter adapter;
    public LoginDialog dialog;
    public TextView alertMessage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates fragment_home, so every id looked up below must exist in that layout.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        HexUtils.logInfo(StringDecryptor.decrypt(-2438482723364125195L));
        citiesList = view.findViewById(R.id.cities);
        alertMessage = view.findViewById(R.id.alert_message);
        roomsList = view.findViewById(R.id.rooms);
        // Both are hidden here and nothing in this class shows them again, so only the city list
        // is visible.
        roomsList.setVisibility(View.GONE);
        alertMessage.setVisibility(View.GONE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Cities come from AppGlobals.moreCities as it stands when the view is made.
        adapter = new CityListAdapter(getContext(), AppGlobals.moreCities);
        citiesList.setLayoutManager(layoutManager);
        citiesList.setAdapter(adapter);
        // Taps are reported through the adapter's listener field, which gets this fragment so the
        // handler can reach its state.
        adapter.listener = new ItemSelectListener(this);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        HexUtils.logInfo(StringDecryptor.decrypt(-2438482796378569227L));
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        HexUtils.logInfo(StringDecryptor.decrypt(-2438482873687980555L));
    }

    @Override
    public void onResume() {
        super.onResume();
        HexUtils.logInfo(StringDecryptor.decrypt(-2438482757723863563L));
        // dialog is null until something assigns it, so dismiss is only called when one exists.
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        HexUtils.logInfo(StringDecryptor.decrypt(-2438482839328242187L));
    }
}
