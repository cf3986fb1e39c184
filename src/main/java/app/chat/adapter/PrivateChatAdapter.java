/*
 * Lists private chats as rows that show the peer's name coloured by level, an icon, an unread
 * badge, the newest pending message as plain text and a per-chat background colour. Row contents
 * come from the adapter's chats list. The row count, removal through RemoveClickListener and the
 * tap handler all use AppGlobals.privateChats at the same positions. A tap turns
 * ChatActivity.privateChatSwitch off and opens the chat through the listener. It then resets the
 * background colour and unread count of every chat whose server name matches.
 */
package app.chat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.SpannedString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.AppGlobals;
import app.chat.HexUtils;
import app.chat.model.ChatState;
import app.strings.StringDecryptor;
import app.util.text.format.ChatMessageFormatter;

import com.BrivaNor.chat.ChatActivity;
import com.BrivaNor.chat.R;

import java.util.ArrayList;

/**
 * The row count comes from AppGlobals.privateChats, but binding reads chats, so chats must hold at least
 * as many entries or bind throws IndexOutOfBoundsException.
 */
public class PrivateChatAdapter extends RecyclerView.Adapter<PrivateChatAdapter.PrivateChatViewHolder> {

    public Context context;
    /**
     * Starts empty; setChats replaces the reference rather than copying entries.
     */
    public ArrayList<ChatState> chats = new ArrayList<>();
    /**
     * When non-null, it must be a ChatActivity.PrivateChatHandler or a tap throws
     * ClassCastException; each holder keeps the value it had at creation.
     */
    public ChatSelectListener listener = null;

    /**
     * Swaps the list and redraws every row through notifyDataSetChanged.
     */
    public void setChats(ArrayList<ChatState> chats) {
        this.chats = chats;
        notifyDataSetChanged();
    }

    public PrivateChatAdapter(Context context) {
        super();

        this.context = context;
    }

    @NonNull
    @Override
    public PrivateChatAdapter.PrivateChatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = ChatMessageFormatter.inflate(
                parent, R.layout.private_message_view, parent, false
        );

        return new PrivateChatViewHolder(v, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull PrivateChatAdapter.PrivateChatViewHolder holder, int position) {
        ChatState chat = chats.get(position);

        // This is the size of pending, so the newest message sits at lastIndex - 1. When pending is
        // empty the row shows no last message; the rest of the row is set all the same.
        int lastIndex = chat.pending.size();

        Spanned spannedText = new SpannedString("");
        if (lastIndex > 0) {

            // API 24 and up use the compact HTML mode; older versions fall back to the
            // one-argument Html.fromHtml.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                spannedText = Html.fromHtml(chat.pending.get(lastIndex - 1).body, Html.FROM_HTML_MODE_COMPACT);
            } else {
                spannedText = Html.fromHtml(chat.pending.get(lastIndex - 1).body);
            }
        }

            // A count of 1 or more is placed between two fixed strings; 0 or less shows a third
            // fixed string instead.
            if (chat.unreadCount >= 1) {
                holder.unreadMsgText.setText(StringDecryptor.decrypt(-2438422533692439051L) + chat.unreadCount + StringDecryptor.decrypt(-2438422542282373643L));
            } else {
                holder.unreadMsgText.setText(StringDecryptor.decrypt(-2438422550872308235L));
            }

            holder.usernameText.setText(chat.server.name);

            // Levels 1 to 7 have their own colour; any other level, including 0 and 8 up, takes
            // the default.
            switch (chat.server.level) {
                default:
                    holder.usernameText.setTextColor(Color.parseColor(StringDecryptor.decrypt(-2438422795685444107L)));
                    break;
                case 1:
                    holder.usernameText.setTextColor(Color.parseColor(StringDecryptor.decrypt(-2438422555167275531L)));
                    break;
                case 2:
                    holder.usernameText.setTextColor(Color.parseColor(StringDecryptor.decrypt(-2438422589527013899L)));
                    break;
                case 3:
                    holder.usernameText.setTextColor(Color.parseColor(StringDecryptor.decrypt(-2438422623886752267L)));
                    break;
                case 4:
                    holder.usernameText.setTextColor(Color.parseColor(StringDecryptor.decrypt(-2438422658246490635L)));
                    break;
                case 5:
                    holder.usernameText.setTextColor(Color.parseColor(StringDecryptor.decrypt(-2438422692606229003L)));
                    break;
                case 6:
                    holder.usernameText.setTextColor(Color.parseColor(StringDecryptor.decrypt(-2438422726965967371L)));
                    break;
                case 7:
                    holder.usernameText.setTextColor(Color.parseColor(StringDecryptor.decrypt(-2438422761325705739L)));
                    break;
            }

            // chat.server.iconPath is used as the asset path of the icon.
            holder.userIconImage.setImageBitmap(HexUtils.decodeAssetBitmap(context, chat.server.iconPath));
            // toString drops all spans, so only the plain text of the last message is shown.
            holder.lastMessageText.setText(spannedText.toString());

            // The listener holds the position from this bind, and each bind replaces the previous
            // listener.
            holder.removeImage.setOnClickListener(new RemoveClickListener(this, position));

            // chat.backgroundColor must be a colour string that Color.parseColor accepts, or bind throws
            // IllegalArgumentException; the click handler below writes a fixed value into it.
            holder.privateChatContainer.setBackgroundColor(Color.parseColor(chat.backgroundColor));

    }

    @Override
    public int getItemCount() {
        return AppGlobals.privateChats.size();
    }

    public static class PrivateChatViewHolder extends RecyclerView.ViewHolder {

        public TextView usernameText;
        public ImageView userIconImage;
        public TextView lastMessageText;
        public ImageView removeImage;
        public TextView unreadMsgText;

        public LinearLayout privateChatContainer;

        public PrivateChatViewHolder(@NonNull View itemView, ChatSelectListener listener) {
            super(itemView);

            this.usernameText = itemView.findViewById(R.id.username);
            this.userIconImage = itemView.findViewById(R.id.user_icon);
            this.lastMessageText = itemView.findViewById(R.id.last_message);
            this.removeImage = itemView.findViewById(R.id.remove);
            this.unreadMsgText = itemView.findViewById(R.id.unread_msg);

            this.privateChatContainer = itemView.findViewById(R.id.private_chat_container);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        int pos = getAdapterPosition();

                        if (pos != RecyclerView.NO_POSITION) {

                            // The cast is what reaches the activity that opens the chat.
                            ChatActivity.PrivateChatHandler handler = (ChatActivity.PrivateChatHandler) listener;
                            // The static switch is turned off before the chat is opened.
                            ChatActivity.privateChatSwitch.setChecked(false);
                            // The chat is looked up in AppGlobals.privateChats, not in the
                            // adapter's chats list.
                            handler.activity.openPrivateChat(AppGlobals.privateChats.get(pos).server);

                            // reset the background of every chat with this user
                            String selectedName = AppGlobals.privateChats.get(pos).server.name;
                            for (int i = 0; i < AppGlobals.privateChats.size(); i++) {
                                if (AppGlobals.privateChats.get(i).server.name.equals(selectedName)) {
                                    ChatState group = AppGlobals.privateChats.get(i);
                                    // The adapter is not notified here, so rows show the new
                                    // colour only on their next bind.
                                    group.backgroundColor = StringDecryptor.decrypt(-2438477363244939787L);
                                }
                            }

                            // mark every chat with this user as read
                            String readName = AppGlobals.privateChats.get(pos).server.name;
                            for (int i = 0; i < AppGlobals.privateChats.size(); i++) {
                                if (AppGlobals.privateChats.get(i).server.name.equals(readName)) {
                                    // As with the colour, the badge text changes only when the row
                                    // is bound again.
                                    AppGlobals.privateChats.get(i).unreadCount = 0;
                                }
                            }

                        }

                    }
                }
            });

        }
    }

    public interface ChatSelectListener {
    }
}
