/*
 * Binds a list of Server records to rows of a RecyclerView, showing each entry's name, avatar or
 * remote image, role badge, role background, status text and moderation and talk icons.
 * onCreateViewHolder inflates the single row layout and builds a UsersViewHolder, which looks up
 * its child views once and attaches a click listener holding the adapter's current listener.
 * onBindViewHolder then restyles the recycled holder from the Server at that position in ordered
 * passes, where later passes on level and role overwrite typeface, colour and stroke set by
 * earlier ones. Role is kept as a string and parsed with Integer.parseInt at each test, so a
 * non-numeric role throws NumberFormatException during binding.
 */
package app.chat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.AppGlobals;
import app.chat.HexUtils;
import app.chat.model.Server;
import app.strings.StringDecryptor;
import app.util.text.format.ChatMessageFormatter;

import com.BrivaNor.chat.R;
import com.BrivaNor.chat.view.StrokedTextView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class UsersListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list read by position in onBindViewHolder, getItemCount and getItem; the constructor
     * keeps the caller's reference, so changes to it made elsewhere show up only after the adapter
     * is notified.
     */
    public ArrayList<Server> users;
    /**
     * Overwritten on every bind with the holder just bound, so it refers to the most recently
     * bound row, not to a selected or clicked one.
     */
    public UsersViewHolder currentHolder;
    /**
     * Handed to each holder when it is created in onCreateViewHolder; the constructor never sets
     * it, so it stays null until assigned and must be set before rows are created for the holders
     * to carry it.
     */
    public ClickHandler listener;

    /**
     * Used to decode asset bitmaps and drawables and to convert dp to pixels during binding.
     */
    public Context context;

    /**
     * Caches the child views of one row so that binding does not repeat the id lookups each time
     * the row is recycled.
     */
    public static class UsersViewHolder extends RecyclerView.ViewHolder {
        public StrokedTextView username;
        public ImageView notInterested, userImage0, userImage1, toggleMute;
        public TextView txtState;

        public ImageView stateIcon, clrType0, clrType1, clrType2;
        public RelativeLayout usersListView, actions;
        public LinearLayout userViewContainer;
        public ImageView publicChat, privateChat, blockCamera, blockTalk, talking, raiseHand;



        /**
         * Resolves every child view once by id; an id missing from the inflated layout leaves its
         * field null, and the first bind that touches it throws NullPointerException.
         */
        public UsersViewHolder(View itemView,final ClickHandler listener) {
            super(itemView);
            username = itemView.findViewById(R.id.username);
            userImage0=itemView.findViewById(R.id.user_image0);
            userImage1=itemView.findViewById(R.id.user_image1);
            toggleMute=itemView.findViewById(R.id.toggle_mute);

            clrType0=itemView.findViewById(R.id.clr_type0);
            clrType1=itemView.findViewById(R.id.clr_type1);
            clrType2=itemView.findViewById(R.id.clr_type2);


            txtState=itemView.findViewById(R.id.txt_state);
            stateIcon=itemView.findViewById(R.id.state_icon);

            usersListView=itemView.findViewById(R.id.users_list_view);
            userViewContainer=itemView.findViewById(R.id.user_view_container);
            publicChat=itemView.findViewById(R.id.public_chat);
            privateChat=itemView.findViewById(R.id.private_chat);
            blockCamera=itemView.findViewById(R.id.block_camera);
            blockTalk=itemView.findViewById(R.id.block_talk);
            talking=itemView.findViewById(R.id.talking);
            raiseHand=itemView.findViewById(R.id.raise_hand);
            actions=itemView.findViewById(R.id.actions);
            notInterested=itemView.findViewById(R.id.not_interested);
            // The whole row is the click target; the listener is built with this holder, the
            // handler captured at creation time and the row view.
            itemView.setOnClickListener(new UserListClickListener(this, listener, itemView));

        }

    }

    /**
     * Declares no methods here; it only gives the listener field and the holder constructor a
     * type.
     */
    public interface ClickHandler {
    }

    /**
     * Stores context and list only; listener is left null and currentHolder is filled by the first
     * bind.
     */
    public UsersListAdapter(Context context, ArrayList<Server> users) {
        this.context = context;
        this.users = users;
    }

    /**
     * Restyles a recycled row in a fixed order: action icons, default resets, blocked-flag icons,
     * level typeface and colour, state icon, avatar or remote image, status text, role badge, role
     * background and stroke, level 8 and 9 overrides, mute, talk state, and the top margin of the
     * actions row. Eight icon bitmaps are decoded from asset names on every bind.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position)
    {
        // The cast holds because onCreateViewHolder builds only UsersViewHolder instances,
        // whatever the viewType.
        currentHolder = (UsersViewHolder) holder;
        ((UsersViewHolder) holder).notInterested.setImageBitmap(HexUtils.decodeAssetBitmap(this.context, StringDecryptor.decrypt(-2438424174369946123L)));
        ((UsersViewHolder) holder).toggleMute.setImageBitmap(HexUtils.decodeAssetBitmap(this.context, StringDecryptor.decrypt(-2438424221614586379L)));
        ((UsersViewHolder) holder).publicChat.setImageBitmap(HexUtils.decodeAssetBitmap(this.context, StringDecryptor.decrypt(-2438424286039095819L)));
        ((UsersViewHolder) holder).privateChat.setImageBitmap(HexUtils.decodeAssetBitmap(this.context, StringDecryptor.decrypt(-2438424346168637963L)));
        ((UsersViewHolder) holder).blockCamera.setImageBitmap(HexUtils.decodeAssetBitmap(this.context, StringDecryptor.decrypt(-2438424402003212811L)));
        ((UsersViewHolder) holder).blockTalk.setImageBitmap(HexUtils.decodeAssetBitmap(this.context, StringDecryptor.decrypt(-2438424457837787659L)));
        ((UsersViewHolder) holder).raiseHand.setImageBitmap(HexUtils.decodeAssetBitmap(this.context, StringDecryptor.decrypt(-2438424500787460619L)));
        ((UsersViewHolder) holder).talking.setImageBitmap(HexUtils.decodeAssetBitmap(this.context, StringDecryptor.decrypt(-2438424565211970059L)));

        // RecyclerView passes positions below getItemCount, so this lookup stays within the list
        // while the list and the adapter's notifications are kept in step.
        Server user = users.get(position);
        ((UsersViewHolder)holder).userViewContainer.setBackground(AppGlobals.pressedDrawable());

        ((UsersViewHolder) holder).notInterested.setVisibility(View.GONE);
        ((UsersViewHolder)holder).username.setText(user.name);
        ((UsersViewHolder)holder).username.clearStroke();
        ((UsersViewHolder)holder).username.setTypeface(null, Typeface.NORMAL);
        ((UsersViewHolder)holder).clrType0.setVisibility(View.INVISIBLE);
        ((UsersViewHolder)holder).clrType1.setVisibility(View.INVISIBLE);
        ((UsersViewHolder)holder).clrType2.setVisibility(View.INVISIBLE);
        ((UsersViewHolder)holder).publicChat.setVisibility(View.INVISIBLE);
        ((UsersViewHolder)holder).privateChat.setVisibility(View.INVISIBLE);
        ((UsersViewHolder)holder).blockCamera.setVisibility(View.INVISIBLE);
        ((UsersViewHolder)holder).blockTalk.setVisibility(View.INVISIBLE);

        ((UsersViewHolder)holder).publicChat.setVisibility(user.publicBlocked==1? View.VISIBLE : View.INVISIBLE);
        ((UsersViewHolder)holder).privateChat.setVisibility(user.privateBlocked ==1? View.VISIBLE : View.INVISIBLE);
        ((UsersViewHolder)holder).blockCamera.setVisibility(user.cameraBlocked==1? View.VISIBLE : View.INVISIBLE);
        ((UsersViewHolder)holder).blockTalk.setVisibility(user.talkBlocked==1? View.VISIBLE : View.INVISIBLE);


        // Levels 0, 1 and 9 get a normal name and all others bold, and the colour comes from
        // getTextColor; for level 3 the name is bold in level 3's colour. The role and level
        // passes below can overwrite both.
        if(user.level ==0||user.level ==1|| user.level ==9)
            ((UsersViewHolder)holder).username.setTypeface(null, Typeface.NORMAL);
        else
            ((UsersViewHolder)holder).username.setTypeface(null, Typeface.BOLD);

        ((UsersViewHolder)holder).username.setTextColor(Color.parseColor(getTextColor(user.level)));
        // State icon 0 hides the icon; any other number is placed between a decrypted prefix and
        // suffix to form the asset name, so stateIcon 3 decodes prefix + "3" + suffix.
        if(user.stateIcon==0)
        {
            ((UsersViewHolder)holder).stateIcon.setVisibility(View.INVISIBLE);


        }
        else
        {
            ((UsersViewHolder) holder).stateIcon.setVisibility(View.VISIBLE);
            ((UsersViewHolder) holder).stateIcon.setImageBitmap(HexUtils.decodeAssetBitmap(this.context,
                    StringDecryptor.decrypt(-2438424616751577611L) + user.stateIcon + StringDecryptor.decrypt(-2438424668291185163L)));
        }
        // An ignored user shows the not-interested icon in place of both images, and neither the
        // avatar nor imageUrl is loaded for that row.
        if(user.ignored) {
            ((UsersViewHolder)holder).notInterested.setVisibility(View.VISIBLE);
            ((UsersViewHolder)holder).userImage0.setVisibility(View.GONE);
            // INVISIBLE keeps the image's space in the layout while GONE removes it; roles 2, 4
            // and 5 keep the space, the same roles that later get a fixed top margin for the
            // actions row.
            if(Integer.parseInt(user.role)==2||Integer.parseInt(user.role)==4||Integer.parseInt(user.role)==5)
                ((UsersViewHolder)holder).userImage1.setVisibility(View.INVISIBLE);
            else
                ((UsersViewHolder)holder).userImage1.setVisibility(View.GONE);

        }
        else {

            ((UsersViewHolder) holder).userImage0.setImageBitmap(HexUtils.decodeAssetBitmap(this.context, user.avatarName));
            ((UsersViewHolder) holder).userImage0.setVisibility(View.VISIBLE);
            ((UsersViewHolder) holder).userImage1.setVisibility(View.GONE);
            ((UsersViewHolder) holder).notInterested.setVisibility(View.GONE);


            // imageUrl must be non-null; when it is non-empty, the remote image replaces the asset
            // avatar, and when it is empty userImage1 stays GONE while still holding whatever it
            // showed for an earlier binding.
            if (!user.imageUrl.isEmpty()) {
                // Picasso loads the image asynchronously, scaled to 150 by 150 pixels, into
                // userImage1 with no completion callback; the visibility switch below takes effect
                // at once, before the image arrives.
                RequestCreator emoticonLoader = Picasso.get().load(user.imageUrl);
                emoticonLoader.resize(150,150);
                emoticonLoader.into(((UsersViewHolder) holder).userImage1, null);
                ((UsersViewHolder) holder).userImage0.setVisibility(View.GONE);
                ((UsersViewHolder) holder).userImage1.setVisibility(View.VISIBLE);

                ((UsersViewHolder) holder).notInterested.setVisibility(View.GONE);
            }
        }


        // status must be non-null; an empty string hides the status line so it takes no space.
        if(user.status.length()==0) {
            ((UsersViewHolder) holder).txtState.setVisibility(View.GONE);
        }
        else {
            ((UsersViewHolder) holder).txtState.setVisibility(View.VISIBLE);
            ((UsersViewHolder) holder).txtState.setText(user.status);


        }
        // At most one of the three badge slots is shown: roles 1, 3 and 6 to 18 use clrType0, role
        // 2 uses clrType1, and roles 4, 5 and 19 to 22 use clrType2, while any other role, such as
        // 0, shows none.
        if (Integer.parseInt(user.role) == 1||Integer.parseInt(user.role) == 3||Integer.parseInt(user.role) == 6||Integer.parseInt(user.role) == 7||Integer.parseInt(user.role) == 8||
                Integer.parseInt(user.role) == 9||Integer.parseInt(user.role) == 10||Integer.parseInt(user.role) == 11||Integer.parseInt(user.role) == 12||
                Integer.parseInt(user.role) == 13||Integer.parseInt(user.role) == 14||Integer.parseInt(user.role) == 15||Integer.parseInt(user.role) == 16||
                Integer.parseInt(user.role) == 17||Integer.parseInt(user.role) == 18) {
            ((UsersViewHolder) holder).clrType0.setVisibility(View.VISIBLE);
            ((UsersViewHolder) holder).clrType1.setVisibility(View.INVISIBLE);
            ((UsersViewHolder) holder).clrType2.setVisibility(View.INVISIBLE);
            ((UsersViewHolder) holder).clrType0.setImageBitmap(HexUtils.decodeAssetBitmap(this.context, StringDecryptor.decrypt(-2438424689766021643L)));
        } else if (Integer.parseInt(user.role) == 2) {
            ((UsersViewHolder) holder).clrType0.setVisibility(View.INVISIBLE);
            ((UsersViewHolder) holder).clrType2.setVisibility(View.INVISIBLE);
            ((UsersViewHolder) holder).clrType1.setVisibility(View.VISIBLE);
            ((UsersViewHolder) holder).clrType1.setImageBitmap(HexUtils.decodeAssetBitmap(this.context, StringDecryptor.decrypt(-2438424754190531083L)));
        }
        else if (Integer.parseInt(user.role) == 4||Integer.parseInt(user.role) == 5||Integer.parseInt(user.role) == 19||Integer.parseInt(user.role) == 20 ||Integer.parseInt(user.role) == 21|| Integer.parseInt(user.role) == 22) {
            ((UsersViewHolder) holder).clrType0.setVisibility(View.INVISIBLE);
            ((UsersViewHolder) holder).clrType1.setVisibility(View.INVISIBLE);
            ((UsersViewHolder) holder).clrType2.setVisibility(View.VISIBLE);
            ((UsersViewHolder) holder).clrType2.setImageBitmap(HexUtils.decodeAssetBitmap(this.context, StringDecryptor.decrypt(-2438424822910007819L)));
        } else{
            ((UsersViewHolder) holder).clrType0.setVisibility(View.INVISIBLE);
            ((UsersViewHolder) holder).clrType1.setVisibility(View.INVISIBLE);
            ((UsersViewHolder) holder).clrType2.setVisibility(View.INVISIBLE);
        }

        // Each role branch sets the row background and the name stroke. Roles 19 to 22 and the
        // final fallback clear the background with resource 0.
        if(Integer.parseInt(user.role)==3) {

            ((UsersViewHolder) holder).username.clearStroke();
            ((UsersViewHolder) holder).usersListView.setBackground(HexUtils.loadAssetDrawable(this.context, StringDecryptor.decrypt(-2438424891629484555L)));
        } else if(Integer.parseInt(user.role)==4) {
            ((UsersViewHolder) holder).usersListView.setBackground(HexUtils.loadAssetDrawable(this.context, StringDecryptor.decrypt(-2438424956053993995L)));
            ((UsersViewHolder) holder).username.clearStroke();
            // For role 4 this choice also overrides the typeface from the level pass: levels 0, 4,
            // 5, 7 and 8 get a white 2-wide stroke and bold, and any other level is plain with no
            // stroke, so role 4 at level 3 ends up normal rather than bold.
            if(user.level ==0||user.level ==4|| user.level ==5 || user.level ==7 || user.level ==8) {
                ((UsersViewHolder) holder).username.setStroke(2,Color.WHITE);
                ((UsersViewHolder)holder).username.setTypeface(null, Typeface.BOLD);
            }
            else {
                ((UsersViewHolder) holder).username.clearStroke();
                ((UsersViewHolder)holder).username.setTypeface(null, Typeface.NORMAL);
            }
        } else if(Integer.parseInt(user.role)==5) {
            ((UsersViewHolder) holder).usersListView.setBackground(HexUtils.loadAssetDrawable(this.context, StringDecryptor.decrypt(-2438425020478503435L)));
            ((UsersViewHolder) holder).username.clearStroke();
            ((UsersViewHolder) holder).username.setStroke(2,Color.YELLOW);
            ((UsersViewHolder)holder).username.setTypeface(null, Typeface.BOLD);
        } else if(Integer.parseInt(user.role)==6) {
            ((UsersViewHolder) holder).usersListView.setBackground(HexUtils.loadAssetDrawable(this.context, StringDecryptor.decrypt(-2438425084903012875L)));
            ((UsersViewHolder) holder).username.setStroke(2, Color.WHITE);
            ((UsersViewHolder)holder).username.setTypeface(null, Typeface.BOLD);

        }
        else if(Integer.parseInt(user.role)==7) {
            ((UsersViewHolder) holder).usersListView.setBackground(HexUtils.loadAssetDrawable(this.context, StringDecryptor.decrypt(-2438425149327522315L)));
            ((UsersViewHolder) holder).username.setStroke(2, Color.WHITE);
            ((UsersViewHolder)holder).username.setTypeface(null, Typeface.BOLD);
        }
        else if(Integer.parseInt(user.role)==8) {
            ((UsersViewHolder) holder).usersListView.setBackground(HexUtils.loadAssetDrawable(this.context, StringDecryptor.decrypt(-2438425213752031755L)));
            ((UsersViewHolder) holder).username.setStroke(2, Color.WHITE);
            ((UsersViewHolder)holder).username.setTypeface(null, Typeface.BOLD);
        }
        else if(Integer.parseInt(user.role)==9) {
            ((UsersViewHolder) holder).usersListView.setBackground(HexUtils.loadAssetDrawable(this.context, StringDecryptor.decrypt(-2438425278176541195L)));
            ((UsersViewHolder) holder).username.setStroke(2, Color.WHITE);
            ((UsersViewHolder)holder).username.setTypeface(null, Typeface.BOLD);
        }
        else if(Integer.parseInt(user.role)==10) {
            ((UsersViewHolder) holder).usersListView.setBackground(HexUtils.loadAssetDrawable(this.context, StringDecryptor.decrypt(-2438425342601050635L)));
            ((UsersViewHolder) holder).username.setStroke(2, Color.WHITE);
            ((UsersViewHolder)holder).username.setTypeface(null, Typeface.BOLD);
        }
        else if(Integer.parseInt(user.role)==11) {
            ((UsersViewHolder) holder).usersListView.setBackground(HexUtils.loadAssetDrawable(this.context, StringDecryptor.decrypt(-2438425411320527371L)));
            ((UsersViewHolder) holder).username.setStroke(2, Color.WHITE);
            ((UsersViewHolder)holder).username.setTypeface(null, Typeface.BOLD);
        }
        else if(Integer.parseInt(user.role)==12) {
            ((UsersViewHolder) holder).usersListView.setBackground(HexUtils.loadAssetDrawable(this.context, StringDecryptor.decrypt(-2438425480040004107L)));
            ((UsersViewHolder) holder).username.setStroke(2, Color.WHITE);
            ((UsersViewHolder)holder).username.setTypeface(null, Typeface.BOLD);
        }
        else if(Integer.parseInt(user.role)==13) {
            ((UsersViewHolder) holder).usersListView.setBackground(HexUtils.loadAssetDrawable(this.context, StringDecryptor.decrypt(-2438425548759480843L)));
            ((UsersViewHolder) holder).username.setStroke(2, Color.WHITE);
            ((UsersViewHolder)holder).username.setTypeface(null, Typeface.BOLD);
        }
        else if(Integer.parseInt(user.role)==14) {
            ((UsersViewHolder) holder).usersListView.setBackground(HexUtils.loadAssetDrawable(this.context, StringDecryptor.decrypt(-2438425617478957579L)));
            ((UsersViewHolder) holder).username.setStroke(2, Color.WHITE);
            ((UsersViewHolder)holder).username.setTypeface(null, Typeface.BOLD);
        }
        else if(Integer.parseInt(user.role)==15) {
            ((UsersViewHolder) holder).usersListView.setBackground(HexUtils.loadAssetDrawable(this.context, StringDecryptor.decrypt(-2438425686198434315L)));
            ((UsersViewHolder) holder).username.setStroke(2, Color.WHITE);
            ((UsersViewHolder)holder).username.setTypeface(null, Typeface.BOLD);
        }
        else if(Integer.parseInt(user.role)==16) {
            ((UsersViewHolder) holder).usersListView.setBackground(HexUtils.loadAssetDrawable(this.context, StringDecryptor.decrypt(-2438425754917911051L)));
            ((UsersViewHolder) holder).username.setStroke(2, Color.WHITE);
            ((UsersViewHolder)holder).username.setTypeface(null, Typeface.BOLD);
        }
        else if(Integer.parseInt(user.role)==17) {
            ((UsersViewHolder) holder).usersListView.setBackground(HexUtils.loadAssetDrawable(this.context, StringDecryptor.decrypt(-2438425823637387787L)));
            ((UsersViewHolder) holder).username.setStroke(2, Color.WHITE);
            ((UsersViewHolder)holder).username.setTypeface(null, Typeface.BOLD);
        }
        else if(Integer.parseInt(user.role)==18) {
            ((UsersViewHolder) holder).usersListView.setBackground(HexUtils.loadAssetDrawable(this.context, StringDecryptor.decrypt(-2438425892356864523L)));
            ((UsersViewHolder) holder).username.setStroke(2, Color.WHITE);
            ((UsersViewHolder)holder).username.setTypeface(null, Typeface.BOLD);
        }
        else if (Integer.parseInt(user.role) == 19) {

            ((UsersViewHolder) holder).username.setTypeface(null, Typeface.BOLD);
            ((UsersViewHolder) holder).username.setTextColor(Color.parseColor(StringDecryptor.decrypt(-2438425961076341259L)));
            ((UsersViewHolder) holder).username.setStroke(2,Color.YELLOW);
            ((UsersViewHolder) holder).usersListView.setBackgroundResource(0);

        }
        else if (Integer.parseInt(user.role) == 20) {

            ((UsersViewHolder) holder).username.setTypeface(null, Typeface.BOLD);
            ((UsersViewHolder) holder).username.setTextColor(Color.parseColor(StringDecryptor.decrypt(-2438425995436079627L)));
            ((UsersViewHolder) holder).username.setStroke(2,Color.YELLOW);
            ((UsersViewHolder) holder).usersListView.setBackgroundResource(0);

        }
        else if (Integer.parseInt(user.role) == 21) {

            ((UsersViewHolder) holder).username.setTypeface(null, Typeface.BOLD);
            ((UsersViewHolder) holder).username.setTextColor(Color.parseColor(StringDecryptor.decrypt(-2438426029795817995L)));
            ((UsersViewHolder) holder).username.setStroke(2,Color.BLACK);
            ((UsersViewHolder) holder).usersListView.setBackgroundResource(0);

        }
        else if (Integer.parseInt(user.role) == 22) {

            ((UsersViewHolder) holder).username.setTypeface(null, Typeface.BOLD);
            ((UsersViewHolder) holder).username.setTextColor(Color.parseColor(StringDecryptor.decrypt(-2438426064155556363L)));
            ((UsersViewHolder) holder).username.setStroke(2,Color.LTGRAY);
            ((UsersViewHolder) holder).usersListView.setBackgroundResource(0);

        }

        else
        {
            if(Integer.parseInt(user.role)==8) {

                if(user.level ==4) {
                    ((UsersViewHolder)holder).username.setStroke(2,Color.WHITE);
                }
                else
                    ((UsersViewHolder)holder).username.clearStroke();
            }
            else if(Integer.parseInt(user.role)==9) {
                if(user.level ==4) {
                    ((UsersViewHolder)holder).username.setStroke(2,Color.WHITE);
                }
                else
                    ((UsersViewHolder)holder).username.clearStroke();
            }
            else{
                ((UsersViewHolder)holder).username.clearStroke();
                ((UsersViewHolder) holder).usersListView.setBackgroundResource(0);
            }
        }
        // Level overrides run after role styling and win over it. Level 9 restyles only roles 0, 1
        // and 2, with bold, a decrypted colour and a black stroke, while level 8 applies to every
        // role, so role 4 at level 8 ends up normal weight with a yellow stroke instead of bold
        // with a white one.
        if(user.level==9) {
            if (Integer.parseInt(user.role) == 0 || Integer.parseInt(user.role) == 1 || Integer.parseInt(user.role) == 2) {

                ((UsersViewHolder) holder).username.setTypeface(null, Typeface.BOLD);
                ((UsersViewHolder) holder).username.setTextColor(Color.parseColor(StringDecryptor.decrypt(-2438426098515294731L)));
                ((UsersViewHolder) holder).username.setStroke(2, Color.BLACK);

            }
        }
        else if(user.level==8) {
            ((UsersViewHolder)holder).username.setTypeface(null, Typeface.NORMAL);
            ((UsersViewHolder)holder).username.setTextColor(Color.parseColor(StringDecryptor.decrypt(-2438426132875033099L)));
            ((UsersViewHolder)holder).username.setStroke(2,Color.YELLOW);
        }

        // muted must be non-null; it is compared by content with a decrypted string, and a match
        // shows the mute icon while any other value hides it without freeing its space.
        if(user.muted.equals(StringDecryptor.decrypt(-2438426167234771467L)))
            ((UsersViewHolder)holder).toggleMute.setVisibility(View.VISIBLE);
        else
            ((UsersViewHolder)holder).toggleMute.setVisibility(View.INVISIBLE);

        // Talk state 0 hides both icons, 1 shows the talking icon, and anything above 1 shows the
        // raised hand; a negative value matches no branch and keeps the visibility from this
        // holder's previous binding.
        if(user.talkState ==0){
            ((UsersViewHolder) holder).talking.setVisibility(View.GONE);
            ((UsersViewHolder) holder).raiseHand.setVisibility(View.GONE);
        }
        else if(user.talkState==1){
            ((UsersViewHolder) holder).talking.setVisibility(View.VISIBLE);
            ((UsersViewHolder) holder).raiseHand.setVisibility(View.GONE);
        }
        else if(user.talkState>1){
            ((UsersViewHolder) holder).talking.setVisibility(View.GONE);
            ((UsersViewHolder) holder).raiseHand.setVisibility(View.VISIBLE);
        }

        // Fresh params are built on each bind with wrap-content size; setLayoutParams replaces the
        // actions view's current params, so only this size and the top margin below apply to it.
        RelativeLayout.LayoutParams layoutParams;
        layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int topMargin=0;
        // Roles 2, 4 and 5 get a fixed 6 dp margin, converted to pixels by HexUtils.dpToPx with
        // the adapter's context.
        if(Integer.parseInt(user.role) ==2 ||Integer.parseInt(user.role) ==4|| Integer.parseInt(user.role) ==5){
            topMargin = HexUtils.dpToPx(context,6.0F);
        }else {
            // centre the actions row vertically within the item
            ((UsersViewHolder) holder).userViewContainer.measure(0,0);
            ((UsersViewHolder) holder).actions.measure(0,0);
            // measure(0, 0) passes an unspecified spec in both directions, so each view reports
            // its natural height. With a 121 px container and a 40 px actions row, (121 - 40) / 2
            // gives 40 px after integer truncation; an actions row taller than the container gives
            // a negative margin.
            topMargin = (((UsersViewHolder) holder).userViewContainer.getMeasuredHeight()-((UsersViewHolder) holder).actions.getMeasuredHeight())/2;
        }
        // Set on every bind, since a recycled holder keeps the margin from whatever role it showed
        // before.
        layoutParams.topMargin = topMargin;
        ((UsersViewHolder) holder).actions.setLayoutParams(layoutParams);

    }

    /**
     * viewType is ignored, so every row uses the same layout and holder type.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // The new holder captures listener as it is at this moment; assigning listener later does
        // not reach holders already created.
        View view = ChatMessageFormatter.inflate(parent, R.layout.users_list, parent, false);
        return new UsersViewHolder(view,listener);
    }

    /**
     * Maps a level to a colour string for Color.parseColor: levels 1, 2, 3, 5 and 7 each have
     * their own string, 4 and 6 share one, and every other level, including 0, 8, 9 and negatives,
     * falls through to the last. A string that Color.parseColor cannot read makes it throw
     * IllegalArgumentException.
     */
    public static String getTextColor(int i) {

        return i == 1 ? StringDecryptor.decrypt(-2438426175824706059L) : i == 2 ? StringDecryptor.decrypt(-2438426210184444427L) : i == 3 ? StringDecryptor.decrypt(-2438426244544182795L) : (i == 4 || i == 6) ? StringDecryptor.decrypt(-2438426278903921163L) : i == 5 ? StringDecryptor.decrypt(-2438426313263659531L) : i == 7 ? StringDecryptor.decrypt(-2438426347623397899L) : StringDecryptor.decrypt(-2438426381983136267L);
    }

    /**
     * The row count is the size of the list as it stands now, so it reflects changes made to the
     * shared list since the last notification.
     */
    @Override
    public int getItemCount() {
        return users.size();
    }
    /**
     * Same lookup as binding; a position outside 0 to size minus 1 throws
     * IndexOutOfBoundsException.
     */
    public Server getItem(int position) {
        return users.get(position);
    }
}
