package app.chat;

import android.view.View;

import com.BrivaNor.chat.MainActivity;

/**
 * Retry handler: shows the loading overlay, hides the retry layout and asks roomLoader to load
 * again.
 */
public final class AlertClickListener implements View.OnClickListener {
    public final HomeFragment fragment;

    public AlertClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // getActivity() can be null, and a non-null value is cast to MainActivity, so the host must
        // be that activity.
        if (fragment.getActivity() != null) {
            ((MainActivity) fragment.getActivity()).loadingLayout.setVisibility(View.VISIBLE);
        }
        fragment.retryLayout.setVisibility(View.GONE);
        fragment.roomLoader.fetchRooms();
    }
}
