/*
 * Shows chat messages in a RecyclerView and opens a popup of actions, placed above or below the
 * tapped message. Messages arrive through addMessage, which drops type 1 messages from muted users
 * and appends the rest to the static bufferedMessages list and, unless the static paused flag is
 * set, to visibleMessages, the list the adapter is given. Pause freezes the shown list; resume,
 * and onDestroy while paused, replace visibleMessages with a copy of everything buffered. Other
 * popup actions copy text, save an image after a storage permission check, send commands through
 * SocketService, or open a dialog.
 */
package app.chat;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.BrivaNor.chat.ChatActivity;
import com.BrivaNor.chat.R;
import com.BrivaNor.chat.socket.SocketService;

import java.util.ArrayList;
import java.util.Iterator;

import app.chat.adapter.MessageAdapter;
import app.chat.model.Message;
import app.chat.model.Server;
import app.strings.StringDecryptor;
import app.util.text.format.ChatMessageFormatter;

public class ChatFragment extends Fragment {

    /**
     * Static, so the value is shared across instances. The pause button sets it; resume and onDestroy()
     * clear it.
     */
    public static boolean paused;
    /**
     * Static list handed to the adapter; while paused it stops growing.
     */
    public static ArrayList<Message> visibleMessages = new ArrayList<>();
    /**
     * Receives every message addMessage accepts, paused or not, so nothing arriving during a pause
     * is lost; resume copies it into visibleMessages.
     */
    public static ArrayList<Message> bufferedMessages = new ArrayList<>();

    public RecyclerView messagesList;
    public MessageAdapter adapter;
    public RelativeLayout rootLayout;
    public View anchorView;
    public String pendingUrl;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_chat, container, false);
        messagesList = rootView.findViewById(R.id.messages_container);
        rootLayout = rootView.findViewById(R.id.rl);
        anchorView = rootView.findViewById(R.id.anchor);
        // The adapter is given the static visibleMessages, so messages kept from an earlier view
        // appear at once.
        adapter = new MessageAdapter(getContext(), visibleMessages);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        messagesList.setLayoutManager(layoutManager);
        // With no item animator, inserts and full redraws show without animation.
        messagesList.setItemAnimator(null);
        messagesList.setAdapter(adapter);
        messagesList.scrollToPosition(adapter.getItemCount() - 1);

        // Any layout change of the root, such as a resize, scrolls to the end unless paused, so a
        // paused reader keeps their place.
        rootLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                                       int oldTop, int oldRight, int oldBottom) {
                if (!paused) {
                    messagesList.smoothScrollToPosition(adapter.getItemCount());
                }
            }
        });

        adapter.listener = new MessageAdapter.MessageClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                Message message = adapter.messages.get(position);
                PopupWindow popup = new PopupWindow(getContext());

                View layout = getLayoutInflater().inflate(R.layout.message_popup, null);
                final Button copy = (Button) layout.findViewById(R.id.copy);
                final Button saveImage = (Button) layout.findViewById(R.id.save_image);
                final Button pause = (Button) layout.findViewById(R.id.pause_text);
                final Button resume = (Button) layout.findViewById(R.id.resume_text);
                final Button clear = (Button) layout.findViewById(R.id.clear_text);
                final Button clearAll = (Button) layout.findViewById(R.id.clear_text_everyone);
                final Button name = (Button) layout.findViewById(R.id.username);

                final Button general = (Button) layout.findViewById(R.id.general_message);

                // Every button's visibility is set from the user's permissions, the message and
                // the pause state before the layout is measured, because GONE views add nothing to
                // the measured size used for placement.
                if (AppGlobals.currentUser.permissions.canSendGeneralMessage) {
                    general.setVisibility(View.VISIBLE);
                } else {
                    general.setVisibility(View.GONE);
                }

                // Messages with type 5 get save-image instead of copy; their body is what gets
                // saved.
                if (message.type == 5) {
                    copy.setVisibility(View.GONE);
                    saveImage.setVisibility(View.VISIBLE);
                } else {
                    copy.setVisibility(View.VISIBLE);
                    saveImage.setVisibility(View.GONE);
                }

                if (paused) {
                    pause.setVisibility(View.GONE);
                    resume.setVisibility(View.VISIBLE);
                } else {
                    pause.setVisibility(View.VISIBLE);
                    resume.setVisibility(View.GONE);
                }

                // The name button is hidden for one fixed sender; for any other sender it is
                // labelled with the sender plus a fixed suffix, and that label is what a tap on it
                // types.
                if (message.sender.equals(StringDecryptor.decrypt(-2438450158922086923L))) {
                    name.setVisibility(View.GONE);
                } else {
                    name.setVisibility(View.VISIBLE);
                    name.setText(message.sender + StringDecryptor.decrypt(-2438450163217054219L));
                }
                if (AppGlobals.currentUser.permissions.canClearText) {
                    clearAll.setVisibility(View.VISIBLE);
                } else {
                    clearAll.setVisibility(View.GONE);
                }

                popup.setContentView(layout);
                popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                popup.setOutsideTouchable(true);
                popup.setFocusable(true);

                // Measured before showing, with unspecified bounds, so its natural width and
                // height are known for placement.
                layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                int popupWidth = layout.getMeasuredWidth();
                int popupHeight = layout.getMeasuredHeight();

                int[] location = new int[2];
                int[] rootLocation = new int[2];

                rootLayout.getLocationInWindow(rootLocation);
                view.getLocationInWindow(location);

                // y is the tapped item's top relative to the root layout, and x centres the popup
                // over the item: an item 600 wide and a popup 200 wide give x = 200.
                int y = location[1] - rootLocation[1];
                int x = (view.getMeasuredWidth() - popupWidth) / 2;

                // Items in the upper half get the popup below them, the rest above, both as
                // offsets from anchorView. With a root 1000 high, an item at y = 300 and 80 high
                // gives 380; an item at y = 700 with a popup 150 high gives 550.
                if (y < rootLayout.getMeasuredHeight() / 2) {
                    popup.showAsDropDown(anchorView, x, y + view.getMeasuredHeight());
                } else {
                    popup.showAsDropDown(anchorView, x, y - popupHeight);
                }

                copy.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The copied text is a fixed prefix, the sender with a fixed suffix, then
                        // the body, parsed as HTML so only plain text reaches the clipboard; the
                        // two-argument fromHtml exists only from API 24.
                        String messageText = StringDecryptor.decrypt(-2438449914108951051L);
                        StringBuilder sb = new StringBuilder();
                        sb.append(messageText);
                        ChatMessageFormatter.appendWithSuffix(sb, message.sender, -2438449922698885643L);
                        messageText = sb.append(message.body).toString();
                        Spanned spanned;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            spanned = Html.fromHtml(messageText, Html.FROM_HTML_MODE_COMPACT);
                        } else {
                            spanned = Html.fromHtml(messageText);
                        }
                        ChatActivity.copyToClipboard(getContext(), spanned.toString());
                        popup.dismiss();
                    }
                });

                clear.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Both lists are cleared so the removed messages don't come back on
                        // resume; nothing is sent for this.
                        visibleMessages.clear();
                        bufferedMessages.clear();
                        adapter.notifyDataSetChanged();
                        popup.dismiss();
                    }
                });

                name.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (getActivity() != null) {
                            EditText inputText = ((ChatActivity) getActivity()).messageBox;
                            // Appends the label to whatever is already typed and moves the cursor
                            // to the end.
                            inputText.setText(inputText.getText().toString() + name.getText().toString());
                            inputText.setSelection(inputText.getText().length());
                        }
                        popup.dismiss();
                    }
                });

                clearAll.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        // The command is two fixed pieces, the current user's name with a fixed
                        // suffix, the room id and a fixed tail; the local lists are left as they
                        // are.
                        StringBuilder sb = new StringBuilder();
                        sb.append(StringDecryptor.decrypt(-2438449935583787531L));
                        sb.append(StringDecryptor.decrypt(-2438450042957969931L));
                        ChatMessageFormatter.appendWithSuffix(sb, AppGlobals.currentUser.name, -2438450081612675595L);
                        String clearAllCommand = sb.append(AppGlobals.currentRoom.id).append(StringDecryptor.decrypt(-2438450120267381259L)).toString();
                        SocketService.clientThread.sendMessage(clearAllCommand);

                        popup.dismiss();
                    }
                });

                pause.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Only the flag changes; from now on addMessage buffers without showing,
                        // and the layout listener and onResume stop scrolling to the end.
                        paused = true;
                        popup.dismiss();
                        Toast.makeText(getContext(), R.string.text_has_been_paused, Toast.LENGTH_SHORT).show();
                    }
                });

                resume.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        paused = false;
                        // visibleMessages is replaced rather than refilled, so the adapter has to
                        // be given the new list before the redraw.
                        visibleMessages = new ArrayList<>(bufferedMessages);
                        adapter.setMessages(visibleMessages);
                        adapter.notifyDataSetChanged();
                        popup.dismiss();
                        Toast.makeText(getContext(), R.string.text_has_been_resumed, Toast.LENGTH_SHORT).show();
                    }
                });

                general.setOnClickListener(new View.OnClickListener() {
                               public void onClick(View v) {
                                   SendMessageDialog dialogFragment = new SendMessageDialog(getContext(), AppGlobals.currentUser.name);
                                   dialogFragment.show(getParentFragmentManager(), null);
                                   popup.dismiss();
                               }
                           }
                );

                saveImage.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Kept in a field because the permission result arrives later in onRequestPermissionsResult and
                        // needs this URL.
                        pendingUrl = message.body;

                        // Write access is checked first. If it is missing, request code 8 is
                        // raised and the save resumes in onRequestPermissionsResult once access is granted.
                        int hasWriteStoragePermission = ContextCompat.checkSelfPermission(getContext(), StringDecryptor.decrypt(-2438450176101956107L));
                        boolean hasAllPermissions = true;
                        if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
                            String[] permissions = {StringDecryptor.decrypt(-2438450356490582539L)};
                            requestPermissions(permissions, 8);
                            hasAllPermissions = false;
                        }

                        // The save runs on a new thread, off the UI thread.
                        if (hasAllPermissions) {
                            new Thread(new ImageSaver(ChatFragment.this, pendingUrl)).start();
                        }
                        popup.dismiss();
                    }
                });
            }
        };


        return rootView;
    }

    public void onDestroy() {
        super.onDestroy();
        // What arrived while paused joins the shown list, as on resume.
        if (paused) visibleMessages = new ArrayList<>(bufferedMessages);
        // Reset so the next fragment starts unpaused; its onCreateView builds the adapter from the
        // replaced visibleMessages.
        paused = false;
    }

    public void onResume() {
        super.onResume();
        // The static lists can change while the fragment is not shown, so the whole list is
        // redrawn; a paused reader is not scrolled.
        adapter.notifyDataSetChanged();
        if (!paused) {
            messagesList.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 8, raised by save image, is handled; an empty result, as after a
        // cancelled request, or a denial does nothing.
        if (requestCode == 8) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                HexUtils.logPair(StringDecryptor.decrypt(-2438450536879208971L), pendingUrl);
                // pendingUrl still holds the URL stored by the save-image tap.
                new Thread(new ImageSaver(this, pendingUrl)).start();
            }
        }
    }

    public void addMessage(Message message) {
        // Only type 1 messages from muted users are dropped; their other types still pass.
        if (isUserMuted(message.sender) && message.type == 1) return;
        try {
            // Every accepted message is buffered; visibleMessages grows only when unpaused, with a
            // single insertion at its end notified to the adapter.
            bufferedMessages.add(message);
            if (!paused) {
                visibleMessages.add(message);
                adapter.notifyItemInserted(visibleMessages.size() - 1);
                messagesList.scrollToPosition(adapter.getItemCount() - 1);
            }
        } catch (Exception e) {

        }
    }

    /**
     * True only when the name is listed and flagged ignored; an unknown name counts as not muted.
     * Holds the users list lock during the scan.
     */
    public static boolean isUserMuted(String username) {
        synchronized (UsersFragment.users) {
            Iterator<Server> itr = UsersFragment.users.iterator();
            while (itr.hasNext()) {
                Server user = itr.next();
                // If a name is listed twice, the first entry decides.
                if (user.name.equals(username)) return user.ignored;
            }
        }
        return false;
    }
}
