/*
 * Fills chat rows of a RecyclerView from Message objects. Each row inflates one message_view
 * holding six alternative sub-layouts, and bind hides them all with resetViews before one is shown
 * and filled. Text rows and image rows share the bubble layout: both set the avatar, time and
 * sender, a background resource picked by sender level and an icon picked by role. Image rows also
 * fetch msg.body with Picasso into the image view. Row taps go to MessageClickListener with the
 * adapter position and the row view.
 */
package app.chat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.AppGlobals;
import app.chat.HexUtils;
import app.chat.model.Message;
import app.strings.StringDecryptor;
import app.util.text.format.ChatMessageFormatter;

import com.BrivaNor.chat.R;
import com.BrivaNor.chat.view.EmoticonTextView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Binds chat Message rows from a list shared with the caller, not copied; msg.type picks which
 * of the row's layouts is shown.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder> {

    public Context context;
    /**
     * getItemCount reads its size, so it must be non-null once the adapter is attached.
     */
    public ArrayList<Message> messages;
    /**
     * Captured by each holder when it is created, as in LogAdapter, so it must be set before rows
     * exist.
     */
    public MessageClickListener listener = null;

    /**
     * Swaps the list reference and redraws every row through notifyDataSetChanged.
     */
    public void setMessages(ArrayList<Message> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    public MessageAdapter(Context context, ArrayList<Message> messages) {
        super();

        this.context = context;
        this.messages = messages;
    }

    /**
     * Hides only the six top-level layouts. messageText, imageMessage and padding are left alone,
     * so the text and image cases set those themselves.
     */
    public final void resetViews(MessageViewHolder holder) {
        holder.messageView.setVisibility(View.GONE);
        holder.userJoinView.setVisibility(View.GONE);
        holder.userLeftView.setVisibility(View.GONE);
        holder.actionView.setVisibility(View.GONE);
        holder.welcomeMessageView.setVisibility(View.GONE);
        holder.generalMessageView.setVisibility(View.GONE);

    }

    @NonNull
    @Override
    public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = ChatMessageFormatter.inflate(
                parent, R.layout.message_view, parent, false
        );

        return new MessageViewHolder(v, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull MessageViewHolder holder, int position) {
        // With an empty list nothing is bound and the holder keeps whatever it showed before.
        if (messages.size() != 0) {

            Message msg = messages.get(position);

            resetViews(holder);

            // These four decorative icons are decoded and set on every bind, whatever the message
            // type.
            holder.joinImage.setImageBitmap(HexUtils.decodeAssetBitmap(context, StringDecryptor.decrypt(-2438421468540549643L)));
            holder.leftImage.setImageBitmap(HexUtils.decodeAssetBitmap(context, StringDecryptor.decrypt(-2438421507195255307L)));
            holder.actionImage.setImageBitmap(HexUtils.decodeAssetBitmap(context, StringDecryptor.decrypt(-2438421550144928267L)));
            holder.bubbleImage.setImageBitmap(HexUtils.decodeAssetBitmap(context, StringDecryptor.decrypt(-2438421588799633931L)));

            // Cases: 0 welcome, 1 text, 2 join, 3 leave, 4 action, 5 image, 6 to 8 general
            // messages with different borders. Any other type leaves all six layouts hidden, so
            // the row is blank.
            switch (msg.type) {
                case 0:
                    resetViews(holder);
                    holder.welcomeMessageView.setVisibility(View.VISIBLE);
                    holder.welcomeMessageText.setText(msg.body);
                    break;
                case 1: {
                    resetViews(holder);
                    holder.imageMessage.setVisibility(View.VISIBLE);
                    HexUtils.logInfo(msg.body);

                    holder.messageView.setVisibility(View.GONE);

                    holder.messageText.setVisibility(View.VISIBLE);

                    // The rendered text's length counts only visible characters, which the padding
                    // check below relies on.
                    Spanned spannedText = HexUtils.fromHtml(msg.body);

                    holder.messageText.setText(spannedText);

                    holder.imageMessage.setVisibility(View.GONE);

                    // The pattern is compiled from a fixed string on every bind of a text row.
                    Pattern logo
                            = Pattern.compile(StringDecryptor.decrypt(-2438421618864405003L));

                    Matcher logoMatch = logo.matcher(msg.body);

                    // Sums the lengths of all matches in the raw body. Example: two matches of 6
                    // characters each give 12, and a rendered length of 12 takes the padded branch
                    // below.
                    int replacedLogos = 0;
                    while (logoMatch.find()) {
                        replacedLogos += (logoMatch.end() - logoMatch.start());
                    }

                    // a message made only of pattern matches gets extra top padding
                    if (replacedLogos == spannedText.length()) {
                        // setPadding takes pixels, so this is 20 px of top padding; the other
                        // three sides keep their current values.
                        int padding1 = 20;

                        holder.messageText.setPadding(holder.messageText.getPaddingLeft(), padding1, holder.messageText.getPaddingRight(), holder.messageText.getPaddingBottom());
                    } else {
                        int padding1 = 0;

                        holder.messageText.setPadding(holder.messageText.getPaddingLeft(), padding1, holder.messageText.getPaddingRight(), holder.messageText.getPaddingBottom());
                    }

                    // Each text row gets a new pressed-state drawable from
                    // AppGlobals.pressedDrawable.
                    holder.messageContainer.setBackground(AppGlobals.pressedDrawable());

                    holder.messageView.setVisibility(View.VISIBLE);

                    holder.usernameText.setText(msg.sender);
                    holder.messageText.setTextSize(msg.textSize);
                    // Any failure to parse msg.textColor as a colour, including null or an unknown
                    // name, falls back to the fixed colour.
                    try {
                        holder.messageText.setTextColor(Color.parseColor(msg.textColor));
                    } catch (Exception ex) {
                        holder.messageText.setTextColor(Color.parseColor(StringDecryptor.decrypt(-2438421644634208779L)));
                    }

                    // The icon asset path is a fixed prefix, then msg.avatarIndex, then a fixed suffix.
                    holder.userIconImage.setImageBitmap(HexUtils.decodeAssetBitmap(context, StringDecryptor.decrypt(-2438421678993947147L) + msg.avatarIndex + StringDecryptor.decrypt(-2438421704763750923L)));

                    holder.messageTimeText.setText(msg.time);

                    // The drawable name is a fixed prefix followed by msg.senderLevel. If no such
                    // resource exists, getIdentifier returns 0 and setBackgroundResource(0)
                    // removes the background.
                    int identifierBg = context.getResources().getIdentifier(StringDecryptor.decrypt(-2438421726238587403L) + msg.senderLevel, StringDecryptor.decrypt(-2438421794958064139L), StringDecryptor.decrypt(-2438421833612769803L));
                    holder.messageView.setBackgroundResource(identifierBg);

                    // Roles 1, 3 and 6 to 18 get one icon; roles 2, 4, 5 and 19 to 22 get the
                    // other. Any other role, such as 0 or 23, clears the icon, so a recycled
                    // holder does not keep an old one.
                    switch (msg.role) {
                        case 1:
                        case 3:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                        case 13:
                        case 14:
                        case 15:
                        case 16:
                        case 17:
                        case 18:
                            holder.typeImage.setImageBitmap(HexUtils.decodeAssetBitmap(context, StringDecryptor.decrypt(-2438421906627213835L)));
                            break;

                        case 2:
                        case 4:
                        case 19:
                        case 20:
                        case 21:
                        case 22:
                        case 5:
                            holder.typeImage.setImageBitmap(HexUtils.decodeAssetBitmap(context, StringDecryptor.decrypt(-2438421971051723275L)));
                            break;

                        default:
                            holder.typeImage.setImageResource(0);
                    }
                    break;
                }
                case 2:
                    resetViews(holder);
                    holder.userJoinView.setVisibility(View.VISIBLE);
                    holder.comingUserText.setText(msg.body);
                    // AppGlobals.language must be non-null. Direction is set both ways because holders are
                    // recycled.
                    if (AppGlobals.language.equals(StringDecryptor.decrypt(-2438422035476232715L))) {
                        holder.comingUserText.setTextDirection(View.TEXT_DIRECTION_RTL);
                    } else {
                        holder.comingUserText.setTextDirection(View.TEXT_DIRECTION_LTR);
                    }
                    break;
                case 3:
                    resetViews(holder);
                    holder.userLeftView.setVisibility(View.VISIBLE);
                    holder.leftUserText.setText(msg.body);
                    // The leave row follows the same language rule for direction as the join row.
                    if (AppGlobals.language.equals(StringDecryptor.decrypt(-2438422048361134603L))) {
                        holder.leftUserText.setTextDirection(View.TEXT_DIRECTION_RTL);
                    } else {
                        holder.leftUserText.setTextDirection(View.TEXT_DIRECTION_LTR);
                    }
                    break;
                case 4:
                    resetViews(holder);
                    holder.actionView.setVisibility(View.VISIBLE);
                    // Action rows show the body as plain text, with no HTML rendering.
                    holder.actionMessageText.setText(msg.body);
                    break;
                case 5:
                    resetViews(holder);

                    holder.userIconImage.setImageBitmap(HexUtils.decodeAssetBitmap(context, StringDecryptor.decrypt(-2438422061246036491L) + msg.avatarIndex + StringDecryptor.decrypt(-2438422087015840267L)));

                    holder.messageView.setVisibility(View.VISIBLE);
                    holder.messageTimeText.setText(msg.time);

                    holder.usernameText.setText(msg.sender);

                    holder.userIconImage.setImageBitmap(HexUtils.decodeAssetBitmap(context, StringDecryptor.decrypt(-2438422108490676747L) + msg.avatarIndex + StringDecryptor.decrypt(-2438422134260480523L)));

                    holder.messageText.setVisibility(View.VISIBLE);
                    // Both views stay visible: the text carries the loading string while the
                    // picture loads underneath.
                    holder.imageMessage.setVisibility(View.VISIBLE);
                    // A holder recycled from a text row may carry that row's extra top padding.
                    holder.messageText.setPadding(holder.messageText.getPaddingLeft(), 0, holder.messageText.getPaddingRight(), holder.messageText.getPaddingBottom());

                    // A fixed colour and a fixed size of 15 replace any colour or size left by a
                    // recycled text row.
                    holder.messageText.setTextColor(Color.parseColor(StringDecryptor.decrypt(-2438422155735317003L)));
                    holder.messageText.setTextSize(15.0F);
                    holder.messageText.setText(context.getResources().getString(R.string.loading_image));

                    String realLink = msg.body;
                    // msg.body is the image address that Picasso loads.
                    RequestCreator requestCreator = Picasso.get().load(realLink);
                    int greaterDim = HexUtils.dpToPx(context, 260.0F);

                    // A height of 0 lets Picasso scale the picture to 260 dp wide while keeping
                    // its aspect ratio.
                    requestCreator.resize(greaterDim, 0);
                    // Loading into an ImageView makes Picasso cancel any earlier request for that
                    // same view, so a recycled holder does not receive the old row's picture.
                    requestCreator.into(holder.imageMessage, new ImageLoadCallback(this, holder));

                    int identifierBg = context.getResources().getIdentifier(StringDecryptor.decrypt(-2438422190095055371L) + msg.senderLevel, StringDecryptor.decrypt(-2438422258814532107L), StringDecryptor.decrypt(-2438422297469237771L));
                    holder.messageView.setBackgroundResource(identifierBg);

                    switch (msg.role) {
                        case 1:
                        case 3:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                        case 13:
                        case 14:
                        case 15:
                        case 16:
                        case 17:
                        case 18:
                            holder.typeImage.setImageBitmap(HexUtils.decodeAssetBitmap(context, StringDecryptor.decrypt(-2438422370483681803L)));
                            break;

                        case 2:
                        case 4:
                        case 19:
                        case 20:
                        case 21:
                        case 22:
                        case 5:
                            holder.typeImage.setImageBitmap(HexUtils.decodeAssetBitmap(context, StringDecryptor.decrypt(-2438422434908191243L)));
                            break;

                        default:
                            holder.typeImage.setImageResource(0);
                    }
                    break;
                case 6:
                    resetViews(holder);

                    holder.generalMessageView.setVisibility(View.VISIBLE);
                    // The three general-message cases differ only in border drawable and
                    // rendering: this one renders the body as HTML, while 7 and 8 set the raw
                    // body, so any tags show as text.
                    holder.gmBackground.setBackgroundResource(R.drawable.gm_left_border);
                    holder.senderText.setText(msg.sender);
                    holder.msgText.setText(HexUtils.fromHtml(msg.body));
                    break;
                case 7:
                    resetViews(holder);

                    holder.generalMessageView.setVisibility(View.VISIBLE);
                    holder.gmBackground.setBackgroundResource(R.drawable.gm_left_border_admin);
                    holder.senderText.setText(msg.sender);
                    holder.msgText.setText(msg.body);
                    break;
                case 8:
                    resetViews(holder);

                    holder.generalMessageView.setVisibility(View.VISIBLE);
                    holder.gmBackground.setBackgroundResource(R.drawable.gm_left_border_support);
                    holder.senderText.setText(msg.sender);
                    holder.msgText.setText(msg.body);
                    break;
            }
        }

    }

    @Override
    public int getItemCount() {
        // A null list throws NullPointerException here.
        return messages.size();
    }

    public static class MessageViewHolder extends RecyclerView.ViewHolder {
        public TextView usernameText;
        public EmoticonTextView messageText;
        public TextView comingUserText;
        public TextView leftUserText;
        public RelativeLayout messageView;
        public RelativeLayout userJoinView;
        public RelativeLayout userLeftView;
        public RelativeLayout actionView;
        public ImageView userIconImage;
        public TextView messageTimeText;
        public RelativeLayout messageContainer;
        public ImageView typeImage;

        public LinearLayout welcomeMessageView;
        public EmoticonTextView welcomeMessageText;

        public TextView actionMessageText;

        public ImageView imageMessage;

        public LinearLayout generalMessageView;
        public TextView senderText;
        public TextView msgText;
        public RelativeLayout gmBackground;

        public ImageView joinImage;
        public ImageView leftImage;
        public ImageView actionImage;
        public ImageView bubbleImage;

        public MessageViewHolder(@NonNull View itemView, MessageClickListener listener) {
            super(itemView);

            this.usernameText = itemView.findViewById(R.id.username);
            this.messageText = itemView.findViewById(R.id.message);
            this.comingUserText = itemView.findViewById(R.id.coming_user);
            this.leftUserText = itemView.findViewById(R.id.left_user);
            this.messageView = itemView.findViewById(R.id.message_view);
            this.userJoinView = itemView.findViewById(R.id.user_join);
            this.userLeftView = itemView.findViewById(R.id.user_left);
            this.actionView = itemView.findViewById(R.id.action);
            this.userIconImage = itemView.findViewById(R.id.user_icon);
            this.messageTimeText = itemView.findViewById(R.id.message_time);
            this.messageContainer = itemView.findViewById(R.id.mcontainer);
            this.typeImage = itemView.findViewById(R.id.type);

            this.welcomeMessageView = itemView.findViewById(R.id.welcome_message);
            this.welcomeMessageText = itemView.findViewById(R.id.welcome_message_text);

            this.actionMessageText = itemView.findViewById(R.id.action_message);

            this.imageMessage = itemView.findViewById(R.id.image_message);

            this.generalMessageView = itemView.findViewById(R.id.general_message);
            this.senderText = itemView.findViewById(R.id.sender);
            this.msgText = itemView.findViewById(R.id.msg);

            this.gmBackground = itemView.findViewById(R.id.gm_background);
            this.joinImage = itemView.findViewById(R.id.joinImage);
            this.leftImage = itemView.findViewById(R.id.leftImage);
            this.actionImage = itemView.findViewById(R.id.actionImage);
            this.bubbleImage = itemView.findViewById(R.id.bb);

            // Measures the new row with no size limit as soon as it is created.
            itemView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        int pos = getAdapterPosition();

                        if (pos != RecyclerView.NO_POSITION) {
                            // The adapter position is looked up at tap time, so it reflects any
                            // moves since the row was bound.
                            listener.onItemClick(pos, itemView);
                        }

                    }
                }
            });

        }
    }

    /**
     * Implementers get the adapter position and the tapped row view.
     */
    public interface MessageClickListener {
        void onItemClick(int position, View view);
    }
}
