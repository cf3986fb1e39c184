/*
 * Parses text commands that arrive from the chat socket and turns each one into callbacks on
 * statically registered listeners and into Message objects for the chat view. handleMessage tests
 * the message against a long ordered chain of decoded prefixes, pulls named fields out with
 * substringBetween and parseIntBetween, builds a localized announcement, and hands it to
 * messageSink or hostMessageSink before or after notifying the matching listener.
 * handleSocketCommand is a separate static dispatcher for service-level commands: it maps each
 * prefix to a numbered onCommand call on serviceActions and returns 1, 0 or -1. The listener
 * fields are shared global state that other classes assign, and several of them are cast to
 * ChatActivity inner types where they are called. getUserLevel and the join, leave and chat
 * branches read the shared UsersFragment.users list, and getTimeStamp stamps each Message that is
 * built.
 */
package app.chat.command;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import app.chat.AppGlobals;
import app.chat.ChatDatabase;
import app.chat.ChatMessageHandler;
import app.chat.HexUtils;
import app.chat.UsersFragment;
import app.chat.model.Badge;
import app.chat.model.Message;
import app.chat.model.Server;
import app.strings.StringDecryptor;

import com.BrivaNor.chat.ChatActivity;
import com.BrivaNor.chat.MainActivity;
import com.BrivaNor.chat.R;
import com.BrivaNor.chat.UpdateActivity;
import com.BrivaNor.chat.socket.SocketService;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Every listener is a static field, so one assignment replaces the previous receiver for the whole
 * process. Every call handleMessage makes on a listener is guarded by a null check, so an unset
 * listener only drops that event. The other work in the same branch still runs.
 */
public class ChatCommandHandler {
	/**
	 * The interface declares no methods. handleMessage casts this field to ChatActivity.BanHandler
	 * before calling onBanned, so any object assigned here must also be that type, or the ban
	 * branch throws ClassCastException.
	 */
	public static BanListener banListener;
	public interface BanListener {
	}
	/**
	 * handleMessage casts this field to ChatActivity.ClearTextHandler and passes it the whole
	 * built Message rather than sending it to messageSink.
	 */
	public static ClearTextListener clearTextListener;
	public interface ClearTextListener {
	}
	/**
	 * handleMessage casts this field to ChatActivity.TextHandler, so whatever is assigned must
	 * implement that type as well.
	 */
	public static TextListener textListener;
	public interface TextListener {
	}
	/**
	 * Only the update command in handleSocketCommand reads this field, and it does so without a
	 * null check. It must be set before that command can arrive, or getOwner is called on null.
	 */
	public static FragmentListener fragmentListener;
	public interface FragmentListener {
		Fragment getOwner();
	}
	/**
	 * handleMessage casts this field to ChatActivity.KickHandler and calls it only when the kicked
	 * name equals the current user's name.
	 */
	public static KickListener kickListener;
	public interface KickListener {
	}
	/**
	 * Called with no arguments: the preview branch reads nothing from the message beyond its
	 * prefix.
	 */
	public static PreviewListener previewListener;
	public interface PreviewListener {
		void onPreview();
	}
	/**
	 * Called with no arguments: the profile-pictures branch parses nothing beyond its prefix.
	 */
	public static ProfilePicturesListener profilePicturesListener;
	public interface ProfilePicturesListener {
		void onProfilePictures();
	}
	/**
	 * handleMessage casts this field to ChatActivity.RoomSettingsHandler. Five separate branches
	 * call different methods on it: room edited, size, timeout, per-level settings and room
	 * updated.
	 */
	public static RoomSettingsListener roomSettingsListener;
	public interface RoomSettingsListener {
	}
	/**
	 * handleMessage casts this field to ChatActivity.RoomEventHandler. It is the receiver for mic,
	 * time, server-selection and level events, so the assigned object must implement that type.
	 */
	public static RoomEventListener roomEventListener;
	public interface RoomEventListener {
	}
	/**
	 * handleMessage casts this field to ChatActivity.ProfileHandler and passes it two strings
	 * parsed from the message.
	 */
	public static ProfileListener profileListener;
	public interface ProfileListener {
	}
	/**
	 * handleMessage casts this field to ChatActivity.TransitionHandler. Two prefix pairs call it:
	 * one pair leads to onOpen and the other to onClose.
	 */
	public static ChatTransitionListener chatTransitionListener;
	public interface ChatTransitionListener {
	}
	/**
	 * handleMessage casts this field to ChatActivity.DeleteHandler. It receives only the user
	 * field, not the room.
	 */
	public static DeleteListener deleteListener;
	public interface DeleteListener {
	}
	/**
	 * In the edit branch this field and roomManagementListener share the interface and are called
	 * one after the other with the same four values.
	 */
	public static MessageUpdateListener messageUpdateListener;
	public interface MessageUpdateListener {
		public void onMessageUpdate(String room, String user, int code, String data);
	}
	/**
	 * Declared with the MessageUpdateListener type, so it receives the same room, user, code and
	 * data arguments as messageUpdateListener, always after it.
	 */
	public static MessageUpdateListener roomManagementListener;
	/**
	 * Called only from the added branch, with the room, user, parsed code and data fields in that
	 * order.
	 */
	public static MemberListener memberListener;
	public interface MemberListener {
		void onAccountUpdated(String key, String name, int value, String extra);
	}
	/**
	 * handleMessage calls onGeneralMessage with the parsed data as nick, the user field as message
	 * and the myPost flag as isAdminOnly.
	 */
	public interface AdminListener {
		void onGeneralMessage(String nick, String message, boolean isAdminOnly);
	}
	public static AdminListener adminListener;
	/**
	 * handleMessage casts this field to ChatMessageHandler and calls its two-string handleMessage
	 * with the user and data fields.
	 */
	public static ChatStatusListener statusListener;
	public interface ChatStatusListener {
	}
	/**
	 * micListener gets code 0 and all four blocked flags false from the localized mic branch.
	 * micListenerAlt gets the same zeros from the branch before it. muteListener is the only one
	 * of the three that receives parsed code and flag values.
	 */
	public static MicStateListener micListener;
	public interface MicStateListener {
		public void onMicChanged(String room, String user, int code, boolean publicBlocked, boolean privateBlocked, boolean talkBlocked, boolean cameraBlocked);
	}
	public static MicStateListener micListenerAlt;
	public static MicStateListener muteListener;
	/**
	 * Called only from the second support branch, before the same text is sent to messageSink.
	 */
	public static NotifyListener notifyListener;
	/**
	 * handleSocketCommand calls this field without a null check. The login prefix calls
	 * onServiceStart, and other prefixes call onCommand with ids 1 to 9 and 11. Only id 2 carries
	 * data; the rest pass null.
	 */
	public static ChatServiceActions serviceActions;
	public interface NotifyListener {
		void showSupportMessage(String sender, String text);
	}

	/**
	 * roomListener receives join, leave, user-action and member-time events. roomMemberListener
	 * shares the type but receives only join and leave, and it is always called before
	 * roomListener.
	 */
	public static RoomListener roomListener;
	public interface RoomListener {
		void onMemberJoined(Server member);

		void onMemberLeft(String room);

		void onUserAction(String user, String room);

		void onMemberTimeChanged(String room, int member);
	}
	public static RoomListener roomMemberListener;

	/**
	 * Most announcements and chat lines go here. Only the branch that builds a message entirely
	 * from parsed fields uses hostMessageSink instead.
	 */
	public static MessageSink messageSink;
	public interface MessageSink {
		void onMessage(Message message);
	}

	public static MessageSink hostMessageSink;

	/**
	 * The first two prefixes report 1 and 0 respectively. Nothing else is read from the message.
	 */
	public static ModeListener modeListener;
	public interface ModeListener {
		void onPasswordResult(int state);
	}

	/**
	 * Driven only by handleSocketCommand. The int passed to onCommand is the number of the matched
	 * command, not a value read from the message.
	 */
	public interface ChatServiceActions {
		void onServiceStart();

		void onCommand(int notificationId, String data);
	}

	/**
	 * Construction dispatches the message at once. The instance exists so that the branches can
	 * reach the instance methods getTimeStamp and getUserLevel.
	 */
	public ChatCommandHandler(Context context, String message) {
		handleMessage(context, message);
	}

	/**
	 * Holds the lock on the shared list while scanning, so other code synchronizing on it cannot
	 * change the list mid-loop. Returns 0 when no entry's name matches, including for a null name,
	 * because equals(null) is false.
	 */
	public int getUserLevel(String name) {
		synchronized (UsersFragment.users) {
			// The first matching user wins.
			for (Server server : UsersFragment.users)
				if (server.name.equals(name))
					return server.level;
		}
		return 0;
	}

	/**
	 * The branches form one else-if chain tested in order, so a message that starts with several
	 * prefixes takes the earliest one. A new prefix that begins with an existing one must sit
	 * above it. The message must be non-null, and each field is cut out between a start and an end
	 * marker. A missing marker makes substringBetween throw, and that exception ends the dispatch.
	 */
	public final void handleMessage(Context context, String message) {
		if (message.startsWith(StringDecryptor.decrypt(-2438500495938796043L))) {
			if (modeListener != null)
				modeListener.onPasswordResult(1);
		} else if (message.startsWith(StringDecryptor.decrypt(-2438500607607945739L))) {
			if (modeListener != null)
				modeListener.onPasswordResult(0);
		}

		else if (message.startsWith(StringDecryptor.decrypt(-2438500723572062731L))) {
			String data = substringBetween(message, StringDecryptor.decrypt(-2438500813766375947L),
					StringDecryptor.decrypt(-2438500852421081611L));
			String user = substringBetween(message, StringDecryptor.decrypt(-2438500891075787275L),
					StringDecryptor.decrypt(-2438500929730492939L));
			// The integer field is parsed although its value is not kept, so a non-numeric value
			// there still throws NumberFormatException before anything is delivered.
			parseIntBetween(message, StringDecryptor.decrypt(-2438500968385198603L),
					StringDecryptor.decrypt(-2438501007039904267L));
			String room = substringBetween(message, StringDecryptor.decrypt(-2438501045694609931L),
					StringDecryptor.decrypt(-2438501084349315595L));
			String text = new StringBuilder().append(user).append(StringDecryptor.decrypt(-2438501123004021259L))
					.append(MainActivity.getAppResources().getString(R.string.give_mic_to))
					.append(StringDecryptor.decrypt(-2438501131593955851L)).append(data).toString();
			// Only the text and the timestamp vary. The numeric arguments are fixed, with kind 4
			// as the final value, like the other event announcements in this method.
			Message update = new Message(user, StringDecryptor.decrypt(-2438501140183890443L), text,
					StringDecryptor.decrypt(-2438501144478857739L), 0, 0, getTimeStamp(), 0, 0, 4);
			if (messageSink != null)
				messageSink.onMessage(update);
			if (roomEventListener != null)
				((ChatActivity.RoomEventHandler) roomEventListener).onMicGiven(room, data);
		}

		else if (message.startsWith(StringDecryptor.decrypt(-2438501148773825035L)))
		{
			if (profilePicturesListener != null)
				profilePicturesListener.onProfilePictures();
		}

		else
		 if (message.startsWith(StringDecryptor.decrypt(-2438501260442974731L))) {
			if (previewListener != null)
				previewListener.onPreview();
		}

		else
		 if (message.startsWith(StringDecryptor.decrypt(-2438501372112124427L))) {
			String text = substringBetween(message, StringDecryptor.decrypt(-2438501470896372235L),
					StringDecryptor.decrypt(-2438501509551077899L));
			if (textListener != null)
				((ChatActivity.TextHandler) textListener).onText(text);
		}

		else if (message.startsWith(StringDecryptor.decrypt(-2438501548205783563L))) {
			// replace substitutes every occurrence of the first decoded string, not just the
			// leading one, and keeps the rest of the raw message as the text.
			String text = message.replace(StringDecryptor.decrypt(-2438501655579965963L),
					StringDecryptor.decrypt(-2438501762954148363L));
			String user = MainActivity.getAppResources().getString(R.string.technical_support);
			Message update = new Message(user, StringDecryptor.decrypt(-2438501767249115659L), text,
					StringDecryptor.decrypt(-2438501771544082955L), 0, 0, getTimeStamp(), 0, 0, 8);
			if (messageSink != null)
				messageSink.onMessage(update);
		}

		else if (message.startsWith(StringDecryptor.decrypt(-2438501775839050251L))) {
			String text = message.replace(StringDecryptor.decrypt(-2438501883213232651L),
					StringDecryptor.decrypt(-2438501990587415051L));
			String user = MainActivity.getAppResources().getString(R.string.technical_support);
			Message update = new Message(user, StringDecryptor.decrypt(-2438501994882382347L), text,
					StringDecryptor.decrypt(-2438501999177349643L), 0, 0, getTimeStamp(), 0, 0, 8);
			if (notifyListener != null)
				notifyListener.showSupportMessage(user, text);
			if (messageSink != null)
				messageSink.onMessage(update);
		}

		else if (message.startsWith(StringDecryptor.decrypt(-2438502003472316939L))) {
			String data = substringBetween(message, StringDecryptor.decrypt(-2438502110846499339L),
					StringDecryptor.decrypt(-2438502149501205003L));
			String user = substringBetween(message, StringDecryptor.decrypt(-2438502188155910667L),
					StringDecryptor.decrypt(-2438502226810616331L));
			// parseIntBetween maps its special decoded value to 0, so that value, and any number
			// other than 1, all mean false.
			boolean admin = parseIntBetween(message, StringDecryptor.decrypt(-2438502265465321995L),
					StringDecryptor.decrypt(-2438502304120027659L)) == 1;
			boolean myPost = parseIntBetween(message, StringDecryptor.decrypt(-2438502342774733323L),
					StringDecryptor.decrypt(-2438502381429438987L)) == 1;
			if (admin) {
				if (adminListener != null)
					adminListener.onGeneralMessage(data, user, myPost);
			} else if (messageSink != null)
				if (!myPost || AppGlobals.currentRoom.id > 0) {
					Message update;
					if (myPost)
						update = new Message(data, StringDecryptor.decrypt(-2438502420084144651L), user,
								StringDecryptor.decrypt(-2438502424379111947L), 0, 0, getTimeStamp(), 0, 0, 7);
					else
						update = new Message(data, StringDecryptor.decrypt(-2438502428674079243L), user,
								StringDecryptor.decrypt(-2438502432969046539L), 0, 0, getTimeStamp(), 0, 0, 6);
					messageSink.onMessage(update);
				}
		}

		else if (message.startsWith(StringDecryptor.decrypt(-2438502437264013835L))) {
			String user = substringBetween(message, StringDecryptor.decrypt(-2438502544638196235L),
					StringDecryptor.decrypt(-2438502583292901899L));
			String data = substringBetween(message, StringDecryptor.decrypt(-2438502621947607563L),
					StringDecryptor.decrypt(-2438502660602313227L));
			if (statusListener != null)
				((ChatMessageHandler) statusListener).handleMessage(user, data);
		}

		else if (message.startsWith(StringDecryptor.decrypt(-2438502699257018891L))
				|| message.startsWith(StringDecryptor.decrypt(-2438502819516103179L))) {
			if (chatTransitionListener != null)
				((ChatActivity.TransitionHandler) chatTransitionListener).onOpen();
		}

		else if (message.startsWith(StringDecryptor.decrypt(-2438502944070154763L))
				|| message.startsWith(StringDecryptor.decrypt(-2438503060034271755L))) {
			if (chatTransitionListener != null)
				((ChatActivity.TransitionHandler) chatTransitionListener).onClose();
		}

		else if (message.startsWith(StringDecryptor.decrypt(-2438503180293356043L))) {
			String user = substringBetween(message, StringDecryptor.decrypt(-2438503291962505739L), 
												   StringDecryptor.decrypt(-2438503330617211403L));
			String room = substringBetween(message, StringDecryptor.decrypt(-2438503369271917067L), 
												    StringDecryptor.decrypt(-2438503407926622731L));
			parseIntBetween(message, 	StringDecryptor.decrypt(-2438503446581328395L), 
												    StringDecryptor.decrypt(-2438503485236034059L));
			String text = user + StringDecryptor.decrypt(-2438503528185707019L) +
														MainActivity.getAppResources().getString(R.string.update_time_open) +
														StringDecryptor.decrypt(-2438503536775641611L) + room;
			Message update = new Message(user, 			StringDecryptor.decrypt(-2438503523890739723L), text,
														StringDecryptor.decrypt(-2438503545365576203L), 0, 0, getTimeStamp(), 0, 0, 4);
			if (messageSink != null)
				messageSink.onMessage(update);
			if (roomEventListener != null)
				((ChatActivity.RoomEventHandler) roomEventListener).onTimeOpened(room);
		}

		else if (message.startsWith(StringDecryptor.decrypt(-2438503549660543499L))) {
			String text = substringBetween(message, StringDecryptor.decrypt(-2438503725754202635L),
					StringDecryptor.decrypt(-2438503764408908299L));
			String user = substringBetween(message, StringDecryptor.decrypt(-2438503803063613963L),
					StringDecryptor.decrypt(-2438503841718319627L));
			if (roomEventListener != null)
				((ChatActivity.RoomEventHandler) roomEventListener).onMicsPulled(text);
			Message update = new Message(text, StringDecryptor.decrypt(-2438503880373025291L),
					new StringBuilder().append(user).append(StringDecryptor.decrypt(-2438503884667992587L))
							.append(MainActivity.getAppResources().getString(R.string.pull_mic_from_everone_msg))
							.append(StringDecryptor.decrypt(-2438503893257927179L)).append(text).toString(),
					StringDecryptor.decrypt(-2438503901847861771L), 0, 0, getTimeStamp(), 0, 0, 4);
			if (messageSink == null)
				return;
			messageSink.onMessage(update);
		}

		else if (message.startsWith(StringDecryptor.decrypt(-2438503906142829067L))) {
			String text = substringBetween(message, StringDecryptor.decrypt(-2438504056466684427L),
					StringDecryptor.decrypt(-2438504095121390091L));
			String user = substringBetween(message, StringDecryptor.decrypt(-2438504133776095755L),
					StringDecryptor.decrypt(-2438504172430801419L));
			if (roomEventListener != null)
				((ChatActivity.RoomEventHandler) roomEventListener).onMicsReleased();
			Message update = new Message(text, StringDecryptor.decrypt(-2438504211085507083L),
					new StringBuilder().append(user).append(StringDecryptor.decrypt(-2438504215380474379L))
							.append(MainActivity.getAppResources().getString(R.string.pull_out_mic_from_everyone))
							.toString(),
					StringDecryptor.decrypt(-2438504223970408971L), 0, 0, getTimeStamp(), 0, 0, 4);
			if (messageSink == null)
				return;
			messageSink.onMessage(update);
		}

		else if (message.startsWith(StringDecryptor.decrypt(-2438504228265376267L))) {
			String data = substringBetween(message, StringDecryptor.decrypt(-2438504339934525963L),
					StringDecryptor.decrypt(-2438504378589231627L));
			String user = substringBetween(message, StringDecryptor.decrypt(-2438504417243937291L),
					StringDecryptor.decrypt(-2438504455898642955L));
			parseIntBetween(message, StringDecryptor.decrypt(-2438504494553348619L),
					StringDecryptor.decrypt(-2438504533208054283L));
			String text = new StringBuilder().append(data).append(StringDecryptor.decrypt(-2438504576157727243L))
					.append(MainActivity.getAppResources().getString(R.string.updated_time_for))
					.append(StringDecryptor.decrypt(-2438504584747661835L)).append(user).toString();
			Message update = new Message(data, StringDecryptor.decrypt(-2438504571862759947L), text,
					StringDecryptor.decrypt(-2438504593337596427L), 0, 0, getTimeStamp(), 0, 0, 4);
			if (messageSink != null)
				messageSink.onMessage(update);
			if (roomEventListener != null)
				((ChatActivity.RoomEventHandler) roomEventListener).onTimeUpdated(user);
		}

		else if (message.startsWith(StringDecryptor.decrypt(-2438504597632563723L))) {
			String data = substringBetween(message, StringDecryptor.decrypt(-2438504705006746123L),
					StringDecryptor.decrypt(-2438504743661451787L));
			String user = substringBetween(message, StringDecryptor.decrypt(-2438504782316157451L),
					StringDecryptor.decrypt(-2438504820970863115L));
			if (profileListener != null)
				((ChatActivity.ProfileHandler) profileListener).onProfileUpdated(data, user);
		}

		else if (message.startsWith(StringDecryptor.decrypt(-2438504859625568779L))) {
			String data = substringBetween(message, StringDecryptor.decrypt(-2438504984179620363L),
					StringDecryptor.decrypt(-2438505022834326027L));
			String user = substringBetween(message, StringDecryptor.decrypt(-2438505061489031691L),
					StringDecryptor.decrypt(-2438505100143737355L));
			if (roomEventListener != null)
				((ChatActivity.RoomEventHandler) roomEventListener).onMicPulled(user);
			Message update = new Message(data, StringDecryptor.decrypt(-2438505138798443019L),
					new StringBuilder().append(user).append(StringDecryptor.decrypt(-2438505143093410315L))
							.append(MainActivity.getAppResources().getString(R.string.pulled_mic))
							.append(StringDecryptor.decrypt(-2438505151683344907L)).append(data).toString(),
					StringDecryptor.decrypt(-2438505160273279499L), 0, 0, getTimeStamp(), 0, 0, 4);
			if (messageSink == null)
				return;
			messageSink.onMessage(update);
		}

		else if (message.startsWith(StringDecryptor.decrypt(-2438505164568246795L))) {
			String data = substringBetween(message, StringDecryptor.decrypt(-2438505246172625419L),
					StringDecryptor.decrypt(-2438505284827331083L));
			Server server = null;
			ArrayList<Server> usersCopy = new ArrayList<>(UsersFragment.users);
			for (Server s : usersCopy)
				if (s.name.equals(data))
					server = s;
			if (roomEventListener != null)
				((ChatActivity.RoomEventHandler) roomEventListener).onServerSelected(server);
		}

		else if (message.startsWith(StringDecryptor.decrypt(-2438505323482036747L))) {
			String data = substringBetween(message, StringDecryptor.decrypt(-2438505405086415371L),
					StringDecryptor.decrypt(-2438505443741121035L));
			int level = parseIntBetween(message, StringDecryptor.decrypt(-2438505482395826699L),
					StringDecryptor.decrypt(-2438505521050532363L));
			if (roomEventListener != null)
				((ChatActivity.RoomEventHandler) roomEventListener).onUserLevelChanged(data, level);
		}

		else if (message.startsWith(StringDecryptor.decrypt(-2438505559705238027L))) {
			String text = substringBetween(message, StringDecryptor.decrypt(-2438505667079420427L),
					StringDecryptor.decrypt(-2438505705734126091L));
			String user = substringBetween(message, StringDecryptor.decrypt(-2438505744388831755L),
					StringDecryptor.decrypt(-2438505783043537419L));
			int tab = 0;
			int hue = 0;
			for (Server server : UsersFragment.users) {
				if (server.name.equals(text)) {
					// role and the trimmed avatarName must be numeric, or Integer.parseInt throws
					// here before anything is delivered.
					hue = Integer.parseInt(server.role);
					tab = Integer.parseInt(server.avatarName.replace(StringDecryptor.decrypt(-2438505821698243083L),
							StringDecryptor.decrypt(-2438505847468046859L)).replace(StringDecryptor.decrypt(-2438505851763014155L), StringDecryptor.decrypt(-2438505873237850635L)));
				}
			}
			// Unlike the other branches, this one stamps with HexUtils.timestamp, takes the level
			// from AppGlobals.getUserLevel rather than the local getUserLevel, and passes -1 and
			// kind 5.
			Message update = new Message(text, StringDecryptor.decrypt(-2438505877532817931L), user,
					StringDecryptor.decrypt(-2438505881827785227L), tab, -1, HexUtils.timestamp(),
					AppGlobals.getUserLevel(text), hue, 5);
			if (messageSink == null)
				return;
			messageSink.onMessage(update);
		}

		else if (message.startsWith(StringDecryptor.decrypt(-2438505886122752523L))) {
			String user = substringBetween(message, StringDecryptor.decrypt(-2438505997791902219L),
					StringDecryptor.decrypt(-2438506036446607883L));
			String data = substringBetween(message, StringDecryptor.decrypt(-2438506075101313547L),
					StringDecryptor.decrypt(-2438506113756019211L));
			Message update = new Message(StringDecryptor.decrypt(-2438506152410724875L),
					StringDecryptor.decrypt(-2438506156705692171L),
					new StringBuilder().append(user).append(StringDecryptor.decrypt(-2438506161000659467L))
							.append(MainActivity.getAppResources().getString(R.string.view_your_profile)).toString(),
					StringDecryptor.decrypt(-2438506169590594059L), 0, 0, getTimeStamp(), 0, 0, 4);

			// When currentRoom is non-null, currentUser must also be non-null, because its name is
			// read next.
			if (AppGlobals.currentRoom == null || !AppGlobals.currentUser.name.equals(data))
				return;
			if (messageSink != null)
				messageSink.onMessage(update);
		}

		else if (message.startsWith(StringDecryptor.decrypt(-2438506173885561355L))) {
			String user = StringDecryptor.decrypt(-2438506281259743755L);
			Message update = new Message(StringDecryptor.decrypt(-2438506311324514827L),
					StringDecryptor.decrypt(-2438506315619482123L),
					new StringBuilder().append(user).append(StringDecryptor.decrypt(-2438506319914449419L))
							.append(MainActivity.getAppResources().getString(R.string.clear_admin_reports)).toString(),
					StringDecryptor.decrypt(-2438506328504384011L), 0, 0, getTimeStamp(), 0, 0, 4);
			if (messageSink == null)
				return;
			messageSink.onMessage(update);
		}

		else if (message.startsWith(StringDecryptor.decrypt(-2438506332799351307L))) {
			String text = StringDecryptor.decrypt(-2438506435878566411L);
			Message update = new Message(StringDecryptor.decrypt(-2438506465943337483L),
					StringDecryptor.decrypt(-2438506470238304779L),
					new StringBuilder().append(text).append(StringDecryptor.decrypt(-2438506474533272075L))
							.append(MainActivity.getAppResources().getString(R.string.clear_room_exit_log))
							.toString(),
					StringDecryptor.decrypt(-2438506483123206667L), 0, 0, getTimeStamp(), 0, 0, 4);
			if (messageSink == null)
				return;
			messageSink.onMessage(update);
		}

		else if (message.startsWith(StringDecryptor.decrypt(-2438506487418173963L))) {
			String data = substringBetween(message, StringDecryptor.decrypt(-2438506590497389067L),
					StringDecryptor.decrypt(-2438506629152094731L));
			if (micListenerAlt == null)
				return;
			String user = StringDecryptor.decrypt(-2438506667806800395L);
			micListenerAlt.onMicChanged(data, user, 0, false, false, false, false);
		} else if (message.startsWith(StringDecryptor.decrypt(-2438506672101767691L))) {
			String text = substringBetween(message, StringDecryptor.decrypt(-2438506766591048203L),
					StringDecryptor.decrypt(-2438506805245753867L));
			String user = substringBetween(message, StringDecryptor.decrypt(-2438506843900459531L),
					StringDecryptor.decrypt(-2438506882555165195L));
			StringBuilder builder = new StringBuilder();
			builder.append(StringDecryptor.decrypt(-2438506921209870859L));
			builder.append(text);
			builder.append(StringDecryptor.decrypt(-2438506989929347595L));
			builder.append(user);
			if (AppGlobals.language.equals(StringDecryptor.decrypt(-2438507028584053259L))) {
				builder = new StringBuilder().append(text);
				builder.append(StringDecryptor.decrypt(-2438507041468955147L));
				builder.append(user);
			} else if (AppGlobals.language.equals(StringDecryptor.decrypt(-2438507153138104843L))) {
				builder = new StringBuilder();
				builder.append(StringDecryptor.decrypt(-2438507166023006731L));
				builder.append(text);
				builder.append(StringDecryptor.decrypt(-2438507234742483467L));
				builder.append(user);
			}
			Message update = new Message(StringDecryptor.decrypt(-2438507303461960203L),
					StringDecryptor.decrypt(-2438507307756927499L), builder.toString(),
					StringDecryptor.decrypt(-2438507312051894795L), 0, 0, getTimeStamp(), 0, 0, 4);
			if (messageSink != null)
				messageSink.onMessage(update);
			if (micListener != null)
				micListener.onMicChanged(text, user, 0, false, false, false, false);
		}

		else if (message.startsWith(StringDecryptor.decrypt(-2438507316346862091L))) {
			String data = substringBetween(message, StringDecryptor.decrypt(-2438507410836142603L),
					StringDecryptor.decrypt(-2438507449490848267L));
			String user = substringBetween(message, StringDecryptor.decrypt(-2438507488145553931L),
					StringDecryptor.decrypt(-2438507526800259595L));
			int code = Integer.parseInt(substringBetween(message, StringDecryptor.decrypt(-2438507565454965259L),
					StringDecryptor.decrypt(-2438507604109670923L)));
			boolean publicBlocked = parseIntBetween(message,			StringDecryptor.decrypt(-2438507642764376587L),
					StringDecryptor.decrypt(-2438507681419082251L)) == 1;
			boolean privateBlocked = parseIntBetween(message,		StringDecryptor.decrypt(-2438507720073787915L),
					StringDecryptor.decrypt(-2438507758728493579L)) == 1;
			boolean talkBlocked = parseIntBetween(message,		StringDecryptor.decrypt(-2438507797383199243L),
					StringDecryptor.decrypt(-2438507836037904907L)) == 1;
			boolean cameraBlocked = parseIntBetween(message,			StringDecryptor.decrypt(-2438507874692610571L),
					StringDecryptor.decrypt(-2438507913347316235L)) == 1;
			Message update = new Message(StringDecryptor.decrypt(-2438507952002021899L),
					StringDecryptor.decrypt(-2438507956296989195L),
					new StringBuilder().append(user).append(StringDecryptor.decrypt(-2438507960591956491L))
							.append(MainActivity.getAppResources().getString(R.string.muted))
							.append(StringDecryptor.decrypt(-2438507969181891083L)).append(data).toString(),
					StringDecryptor.decrypt(-2438507977771825675L), 0, 0, getTimeStamp(), 0, 0, 4);
			if (messageSink != null)
				messageSink.onMessage(update);
			if (muteListener != null)
				muteListener.onMicChanged(data, user, code, publicBlocked, privateBlocked, talkBlocked, cameraBlocked);
		} else if (message.startsWith(StringDecryptor.decrypt(-2438507982066792971L))
				|| message.contains(StringDecryptor.decrypt(-2438508080851040779L))) {
			String data = substringBetween(message, StringDecryptor.decrypt(-2438508179635288587L),
					StringDecryptor.decrypt(-2438508218289994251L));
			String user = substringBetween(message, StringDecryptor.decrypt(-2438508256944699915L),
					StringDecryptor.decrypt(-2438508295599405579L));
			int code = Integer.parseInt(substringBetween(message, StringDecryptor.decrypt(-2438508334254111243L),
					StringDecryptor.decrypt(-2438508372908816907L)));
			Message update = new Message(data, StringDecryptor.decrypt(-2438508411563522571L),
					new StringBuilder().append(data).append(StringDecryptor.decrypt(-2438508415858489867L))
							.append(MainActivity.getAppResources().getString(R.string.has_banned))
							.append(StringDecryptor.decrypt(-2438508424448424459L)).append(user).toString(),
					StringDecryptor.decrypt(-2438508433038359051L), 0, 0, getTimeStamp(), 0, 0, 4);
			if (AppGlobals.currentRoom == null)
				return;
			if (AppGlobals.currentUser.name.equals(user)) {
				if (banListener != null)
					((ChatActivity.BanHandler) banListener).onBanned(data, user, code);
			} else if (messageSink != null)
				messageSink.onMessage(update);
		}

		else if (message.startsWith(StringDecryptor.decrypt(-2438508437333326347L))) {
			String data = substringBetween(message, StringDecryptor.decrypt(-2438508540412541451L),
					StringDecryptor.decrypt(-2438508579067247115L));
			int micState = Integer.parseInt(substringBetween(message, StringDecryptor.decrypt(-2438508617721952779L),
					StringDecryptor.decrypt(-2438508656376658443L)));
			String room = substringBetween(message, StringDecryptor.decrypt(-2438508695031364107L),
					StringDecryptor.decrypt(-2438508733686069771L));
			String username = substringBetween(message, StringDecryptor.decrypt(-2438508772340775435L),
					StringDecryptor.decrypt(-2438508810995481099L));
			Message update = new Message(data, StringDecryptor.decrypt(-2438508849650186763L),
					new StringBuilder().append(data).append(StringDecryptor.decrypt(-2438508853945154059L))
							.append(MainActivity.getAppResources().getString(R.string.edited_room_settings))
							.toString(),
					StringDecryptor.decrypt(-2438508862535088651L), 0, 0, getTimeStamp(), 0, 0, 4);
			if (messageSink != null)
				messageSink.onMessage(update);
			if (roomSettingsListener != null)
				((ChatActivity.RoomSettingsHandler) roomSettingsListener).onRoomEdited(room, micState, username);
		}

		else if (message.startsWith(StringDecryptor.decrypt(-2438508866830055947L))) {
			String text = substringBetween(message, StringDecryptor.decrypt(-2438508991384107531L),
					StringDecryptor.decrypt(-2438509030038813195L));
			Message update = new Message(text, StringDecryptor.decrypt(-2438509068693518859L),
					new StringBuilder().append(text).append(StringDecryptor.decrypt(-2438509072988486155L))
							.append(MainActivity.getAppResources().getString(R.string.edited_room_settings))
							.toString(),
					StringDecryptor.decrypt(-2438509081578420747L), 0, 0, getTimeStamp(), 0, 0, 4);
			if (messageSink == null)
				return;
			messageSink.onMessage(update);
		}

		else if (message.startsWith(StringDecryptor.decrypt(-2438509085873388043L))) {
			String data = substringBetween(message, StringDecryptor.decrypt(-2438509193247570443L),
					StringDecryptor.decrypt(-2438509231902276107L));
			String user = substringBetween(message, StringDecryptor.decrypt(-2438509270556981771L),
					StringDecryptor.decrypt(-2438509309211687435L));
			Message update = new Message(data, StringDecryptor.decrypt(-2438509347866393099L),
					new StringBuilder().append(user).append(StringDecryptor.decrypt(-2438509352161360395L))
							.append(MainActivity.getAppResources().getString(R.string.kickedout_by))
							.append(StringDecryptor.decrypt(-2438509360751294987L)).append(data).toString(),
					StringDecryptor.decrypt(-2438509369341229579L), 0, 0, getTimeStamp(), 0, 0, 4);
			if (AppGlobals.currentRoom == null)
				return;
			if (AppGlobals.currentUser.name.equals(user)) {
				if (kickListener != null)
					((ChatActivity.KickHandler) kickListener).onKick(data);
			} else if (messageSink != null)
				messageSink.onMessage(update);
		}

		else if (message.startsWith(StringDecryptor.decrypt(-2438509373636196875L))
				|| message.startsWith(StringDecryptor.decrypt(-2438509485305346571L))) {
			String data = substringBetween(message, StringDecryptor.decrypt(-2438509575499659787L),
					StringDecryptor.decrypt(-2438509614154365451L));
			int code = Integer.parseInt(substringBetween(message, StringDecryptor.decrypt(-2438509652809071115L),
					StringDecryptor.decrypt(-2438509691463776779L)));
			Message update = new Message(data, StringDecryptor.decrypt(-2438509730118482443L),
					new StringBuilder().append(data).append(StringDecryptor.decrypt(-2438509734413449739L))
							.append(MainActivity.getAppResources().getString(R.string.edited_room_settings))
							.toString(),
					StringDecryptor.decrypt(-2438509743003384331L), 0, 0, getTimeStamp(), 0, 0, 4);
			if (messageSink != null)
				if (message.startsWith(StringDecryptor.decrypt(-2438509747298351627L)))
					messageSink.onMessage(update);
			// config may be null, and then only the listener learns the new size.
			if (AppGlobals.config != null)
				AppGlobals.config.size = code;
			if (roomSettingsListener != null)
				((ChatActivity.RoomSettingsHandler) roomSettingsListener).onSizeChanged(code);
		}

		else if (message.startsWith(StringDecryptor.decrypt(-2438509837492664843L))
				|| message.startsWith(StringDecryptor.decrypt(-2438509962046716427L))) {
			String data = substringBetween(message, StringDecryptor.decrypt(-2438510069420898827L),
					StringDecryptor.decrypt(-2438510108075604491L));
			int code = parseIntBetween(message, StringDecryptor.decrypt(-2438510146730310155L),
					StringDecryptor.decrypt(-2438510185385015819L));
			Message update = new Message(data, StringDecryptor.decrypt(-2438510224039721483L),
					new StringBuilder().append(data).append(StringDecryptor.decrypt(-2438510228334688779L))
							.append(MainActivity.getAppResources().getString(R.string.edited_room_settings))
							.toString(),
					StringDecryptor.decrypt(-2438510236924623371L), 0, 0, getTimeStamp(), 0, 0, 4);
			if (messageSink != null)
				if (message.startsWith(StringDecryptor.decrypt(-2438510241219590667L)))
					messageSink.onMessage(update);
			if (AppGlobals.config != null)
				AppGlobals.config.speakingMode = code;
			if (roomSettingsListener != null)
				((ChatActivity.RoomSettingsHandler) roomSettingsListener).onTimeoutChanged(code);
		}

		else if (message.startsWith(StringDecryptor.decrypt(-2438510365773642251L))
				|| message.startsWith(StringDecryptor.decrypt(-2438510486032726539L))) {
			String data = substringBetween(message, StringDecryptor.decrypt(-2438510589111941643L),
					StringDecryptor.decrypt(-2438510627766647307L));
			int code = Integer.parseInt(substringBetween(message, StringDecryptor.decrypt(-2438510666421352971L),
					StringDecryptor.decrypt(-2438510705076058635L)));
			int visitorTime = parseIntBetween(message, StringDecryptor.decrypt(-2438510743730764299L),
					StringDecryptor.decrypt(-2438510782385469963L));
			int memberTime = parseIntBetween(message, StringDecryptor.decrypt(-2438510821040175627L),
					StringDecryptor.decrypt(-2438510859694881291L));
			int adminTime = parseIntBetween(message, StringDecryptor.decrypt(-2438510898349586955L),
					StringDecryptor.decrypt(-2438510937004292619L));
			int superAdminTime = parseIntBetween(message, StringDecryptor.decrypt(-2438510975658998283L),
					StringDecryptor.decrypt(-2438511014313703947L));
			int masterTime = parseIntBetween(message, StringDecryptor.decrypt(-2438511052968409611L),
					StringDecryptor.decrypt(-2438511091623115275L));
			Message update = new Message(data, StringDecryptor.decrypt(-2438511130277820939L),
					new StringBuilder().append(data).append(StringDecryptor.decrypt(-2438511134572788235L))
							.append(MainActivity.getAppResources().getString(R.string.edited_room_settings))
							.toString(),
					StringDecryptor.decrypt(-2438511143162722827L), 0, 0, getTimeStamp(), 0, 0, 4);
			if (messageSink != null)
				if (message.startsWith(StringDecryptor.decrypt(-2438511147457690123L)))
					messageSink.onMessage(update);
			if (AppGlobals.config != null)
				AppGlobals.config.speakingMode = code;
			if (roomSettingsListener != null)
				((ChatActivity.RoomSettingsHandler) roomSettingsListener).onSettingsChanged(code, visitorTime, memberTime, adminTime, superAdminTime, masterTime);
		}

		else if (message.startsWith(StringDecryptor.decrypt(-2438511267716774411L))
				|| message.startsWith(StringDecryptor.decrypt(-2438511400860760587L))) {
			String data = substringBetween(message, StringDecryptor.decrypt(-2438511516824877579L),
					StringDecryptor.decrypt(-2438511555479583243L));
			int code = Integer.parseInt(substringBetween(message, StringDecryptor.decrypt(-2438511594134288907L),
					StringDecryptor.decrypt(-2438511632788994571L)));
			String userName = substringBetween(message, StringDecryptor.decrypt(-2438511671443700235L),
												StringDecryptor.decrypt(-2438511710098405899L));
			String roomName = substringBetween(message,		StringDecryptor.decrypt(-2438511748753111563L),
												StringDecryptor.decrypt(-2438511787407817227L));
			int micState = parseIntBetween(message,			StringDecryptor.decrypt(-2438511826062522891L),
												 StringDecryptor.decrypt(-2438511864717228555L));
			int username = parseIntBetween(message,			StringDecryptor.decrypt(-2438511903371934219L),
												 StringDecryptor.decrypt(-2438511942026639883L));
			Message update = new Message(data, 				StringDecryptor.decrypt(-2438511980681345547L),
					new StringBuilder().append(data).append(StringDecryptor.decrypt(-2438511984976312843L))
							.append(MainActivity.getAppResources().getString(R.string.edited_room_settings))
							.toString(),
					StringDecryptor.decrypt(-2438511993566247435L), 0, 0, getTimeStamp(), 0, 0, 4);
			if (messageSink != null)
				if (message.startsWith(StringDecryptor.decrypt(-2438511997861214731L)))
					messageSink.onMessage(update);
			if (AppGlobals.config != null)
				AppGlobals.config.lockMode = code;
			if (roomSettingsListener != null)
				((ChatActivity.RoomSettingsHandler) roomSettingsListener).onRoomUpdated(userName, code, roomName, micState, username);
		}

		else if (message.startsWith(StringDecryptor.decrypt(-2438512131005200907L))) {
			String data = substringBetween(message, StringDecryptor.decrypt(-2438512238379383307L),
					StringDecryptor.decrypt(-2438512277034088971L));
			Message update = new Message(data, StringDecryptor.decrypt(-2438512315688794635L),
					new StringBuilder().append(data).append(StringDecryptor.decrypt(-2438512354343500299L))
							.append(MainActivity.getAppResources().getString(R.string.clear_text_for_everyone))
							.toString(),
					StringDecryptor.decrypt(-2438512362933434891L), 0, 0, getTimeStamp(), 0, 0, 4);
			if (clearTextListener != null)
				((ChatActivity.ClearTextHandler) clearTextListener).onClearText(update);
		}

		else if (message.startsWith(StringDecryptor.decrypt(-2438512367228402187L))) {
			String room = substringBetween(message, StringDecryptor.decrypt(-2438512461717682699L),
					StringDecryptor.decrypt(-2438512500372388363L));
			String user = substringBetween(message, StringDecryptor.decrypt(-2438512539027094027L),
					StringDecryptor.decrypt(-2438512577681799691L));
			int code = parseIntBetween(message, StringDecryptor.decrypt(-2438512616336505355L),
					StringDecryptor.decrypt(-2438512654991211019L));
			String data = substringBetween(message, StringDecryptor.decrypt(-2438512693645916683L),
					StringDecryptor.decrypt(-2438512732300622347L));
			Message update = new Message(room, StringDecryptor.decrypt(-2438512770955328011L),
					new StringBuilder().append(room).append(StringDecryptor.decrypt(-2438512775250295307L))
							.append(MainActivity.getAppResources().getString(R.string.edited)).toString(),
					StringDecryptor.decrypt(-2438512783840229899L), 0, 0, getTimeStamp(), 0, 0, 4);
			if (messageSink != null)
				messageSink.onMessage(update);
			if (messageUpdateListener != null)
				messageUpdateListener.onMessageUpdate(room, user, code, data);
			if (roomManagementListener != null)
				roomManagementListener.onMessageUpdate(room, user, code, data);
		}

		else if (message.startsWith(StringDecryptor.decrypt(-2438512788135197195L))) {
			String room = substringBetween(message, StringDecryptor.decrypt(-2438512882624477707L),
					StringDecryptor.decrypt(-2438512921279183371L));
			String user = substringBetween(message, StringDecryptor.decrypt(-2438512959933889035L),
					StringDecryptor.decrypt(-2438512998588594699L));
			String data = substringBetween(message, StringDecryptor.decrypt(-2438513037243300363L),
					StringDecryptor.decrypt(-2438513075898006027L));
			int code = parseIntBetween(message, StringDecryptor.decrypt(-2438513114552711691L),
					StringDecryptor.decrypt(-2438513153207417355L));
			Message update = new Message(room, StringDecryptor.decrypt(-2438513191862123019L),
					new StringBuilder().append(room).append(StringDecryptor.decrypt(-2438513196157090315L))
							.append(MainActivity.getAppResources().getString(R.string.added)).toString(),
					StringDecryptor.decrypt(-2438513204747024907L), 0, 0, getTimeStamp(), 0, 0, 4);
			if (messageSink != null)
				messageSink.onMessage(update);
			if (memberListener != null)
				memberListener.onAccountUpdated(room, user, code, data);
		}

		else if (message.startsWith(StringDecryptor.decrypt(-2438513209041992203L))) {
			String room = substringBetween(message, StringDecryptor.decrypt(-2438513303531272715L),
					StringDecryptor.decrypt(-2438513342185978379L));
			String user = substringBetween(message, StringDecryptor.decrypt(-2438513380840684043L),
					StringDecryptor.decrypt(-2438513419495389707L));
			Message update = new Message(room, StringDecryptor.decrypt(-2438513458150095371L),
					new StringBuilder().append(room).append(StringDecryptor.decrypt(-2438513462445062667L))
							.append(MainActivity.getAppResources().getString(R.string.deleted)).toString(),
					StringDecryptor.decrypt(-2438513471034997259L), 0, 0, getTimeStamp(), 0, 0, 4);
			if (messageSink != null)
				messageSink.onMessage(update);
			if (deleteListener != null)
				((ChatActivity.DeleteHandler) deleteListener).onDelete(user);
		}

		else if (message.startsWith(StringDecryptor.decrypt(-2438513475329964555L))) {
			int code = parseIntBetween(message, StringDecryptor.decrypt(-2438513569819245067L),
					StringDecryptor.decrypt(-2438513608473950731L));
			Message update = new Message(
					substringBetween(message,						StringDecryptor.decrypt(-2438513647128656395L),
													StringDecryptor.decrypt(-2438513685783362059L)),
					substringBetween(message,						StringDecryptor.decrypt(-2438513724438067723L),
													StringDecryptor.decrypt(-2438513763092773387L)),
					substringBetween(message,						StringDecryptor.decrypt(-2438513801747479051L),
													StringDecryptor.decrypt(-2438513840402184715L)),
					substringBetween(message,						StringDecryptor.decrypt(-2438513879056890379L),
													StringDecryptor.decrypt(-2438513917711596043L)),
														code, ChatDatabase.getTextSize(context), getTimeStamp(),
					Integer.parseInt(substringBetween(message,		StringDecryptor.decrypt(-2438513956366301707L),
													StringDecryptor.decrypt(-2438513995021007371L))),
					Integer.parseInt(substringBetween(message,		StringDecryptor.decrypt(-2438514033675713035L),
													StringDecryptor.decrypt(-2438514072330418699L))), 1);
			if (hostMessageSink == null)
				return;
			hostMessageSink.onMessage(update);
		}

		else if (message.startsWith(StringDecryptor.decrypt(-2438514110985124363L))) {
			String room = substringBetween(message, StringDecryptor.decrypt(-2438514209769372171L),
					StringDecryptor.decrypt(-2438514248424077835L));
			String user = substringBetween(message, StringDecryptor.decrypt(-2438514287078783499L),
					StringDecryptor.decrypt(-2438514325733489163L));
			if (roomListener != null)
				roomListener.onUserAction(user, room);
		}

		else if (message.startsWith(StringDecryptor.decrypt(-2438514364388194827L))) {
			String room = substringBetween(message, StringDecryptor.decrypt(-2438514480352311819L),
					StringDecryptor.decrypt(-2438514519007017483L));
			int code = parseIntBetween(message, StringDecryptor.decrypt(-2438514557661723147L),
					StringDecryptor.decrypt(-2438514596316428811L));
			if (roomListener != null)
				roomListener.onMemberTimeChanged(room, code);
		}

		else if (message.startsWith(StringDecryptor.decrypt(-2438514634971134475L))) {
			int code = parseIntBetween(message, StringDecryptor.decrypt(-2438514729460414987L),
					StringDecryptor.decrypt(-2438514768115120651L));
			String room = substringBetween(message, StringDecryptor.decrypt(-2438514806769826315L),
					StringDecryptor.decrypt(-2438514845424531979L));
			ArrayList<Server> usersCopy = new ArrayList<>(UsersFragment.users);
			int badgeType = 0;
			for (Server server : usersCopy)
				if (server.name.equals(room))
					badgeType = Integer.parseInt(server.role);

			Message update = new Message(room, StringDecryptor.decrypt(-2438514884079237643L),
					substringBetween(message,					StringDecryptor.decrypt(-2438514888374204939L), 
							StringDecryptor.decrypt(-2438514927028910603L)),
					substringBetween(message,					StringDecryptor.decrypt(-2438514965683616267L), 
							StringDecryptor.decrypt(-2438515004338321931L)),
						code, ChatDatabase.getTextSize(context), getTimeStamp(),
					Integer.parseInt(substringBetween(message,	StringDecryptor.decrypt(-2438515042993027595L), 
							StringDecryptor.decrypt(-2438515081647733259L))),
														badgeType, 1);
			if (messageSink == null)
				return;
			messageSink.onMessage(update);
		}

		else if (message.startsWith(StringDecryptor.decrypt(-2438515120302438923L))) {
			String user = substringBetween(message, StringDecryptor.decrypt(-2438515201906817547L),
					StringDecryptor.decrypt(-2438515240561523211L));
			Message update = new Message(user, StringDecryptor.decrypt(-2438515279216228875L),
					new StringBuilder().append(user).append(StringDecryptor.decrypt(-2438515283511196171L))
							.append(MainActivity.getAppResources().getString(R.string.left_room)).toString(),
					StringDecryptor.decrypt(-2438515292101130763L), 0, 0, getTimeStamp(),
					getUserLevel(substringBetween(message, StringDecryptor.decrypt(-2438515296396098059L),
							StringDecryptor.decrypt(-2438515335050803723L))),
					0, 3);
			if (!AppGlobals.hasUser(user))
				return;
			if (roomMemberListener != null)
				roomMemberListener.onMemberLeft(user);
			if (roomListener != null)
				roomListener.onMemberLeft(user);
			if (messageSink != null)
				messageSink.onMessage(update);
		}

		else if (message.startsWith(StringDecryptor.decrypt(-2438515373705509387L))) {
			String user = substringBetween(message, StringDecryptor.decrypt(-2438515459604855307L),
					StringDecryptor.decrypt(-2438515498259560971L));
			String ipAddress = substringBetween(message, StringDecryptor.decrypt(-2438515536914266635L),
					StringDecryptor.decrypt(-2438515575568972299L));
			String userName = substringBetween(message, StringDecryptor.decrypt(-2438515614223677963L),
					StringDecryptor.decrypt(-2438515652878383627L));
			String roomName = substringBetween(message, StringDecryptor.decrypt(-2438515691533089291L),
					StringDecryptor.decrypt(-2438515730187794955L));
			String mount = substringBetween(message, StringDecryptor.decrypt(-2438515768842500619L),
					StringDecryptor.decrypt(-2438515807497206283L));
			String portTcp = substringBetween(message, StringDecryptor.decrypt(-2438515846151911947L),
					StringDecryptor.decrypt(-2438515884806617611L));
			int code = parseIntBetween(message, StringDecryptor.decrypt(-2438515923461323275L),
					StringDecryptor.decrypt(-2438515962116028939L));
			String portAlt = substringBetween(message, StringDecryptor.decrypt(-2438516000770734603L),
					StringDecryptor.decrypt(-2438516039425440267L));
			String passwordAlt = substringBetween(message, StringDecryptor.decrypt(-2438516078080145931L),
					StringDecryptor.decrypt(-2438516116734851595L));
			int username = parseIntBetween(message, StringDecryptor.decrypt(-2438516155389557259L),
					StringDecryptor.decrypt(-2438516194044262923L));
			String badgeType = substringBetween(message, StringDecryptor.decrypt(-2438516232698968587L),
					StringDecryptor.decrypt(-2438516271353674251L));
			String level = substringBetween(message, StringDecryptor.decrypt(-2438516310008379915L),
					StringDecryptor.decrypt(-2438516348663085579L));
			String permissions = substringBetween(message, StringDecryptor.decrypt(-2438516387317791243L),
					StringDecryptor.decrypt(-2438516430267464203L));
			String talkState = substringBetween(message, StringDecryptor.decrypt(-2438516468922169867L),
					StringDecryptor.decrypt(-2438516507576875531L));
			String stateIcon = substringBetween(message, StringDecryptor.decrypt(-2438516546231581195L),
					StringDecryptor.decrypt(-2438516584886286859L));
			String favorite = substringBetween(message, StringDecryptor.decrypt(-2438516623540992523L),
					StringDecryptor.decrypt(-2438516662195698187L));
			String publicBlocked = substringBetween(message, StringDecryptor.decrypt(-2438516700850403851L),
					StringDecryptor.decrypt(-2438516739505109515L));
			String privateBlocked = substringBetween(message, StringDecryptor.decrypt(-2438516778159815179L),
					StringDecryptor.decrypt(-2438516816814520843L));
			String talkBlocked = substringBetween(message, StringDecryptor.decrypt(-2438516855469226507L),
					StringDecryptor.decrypt(-2438516894123932171L));
			String cameraBlocked = substringBetween(message, StringDecryptor.decrypt(-2438516932778637835L),
					StringDecryptor.decrypt(-2438516971433343499L));
			String bitrateLimit = substringBetween(message, StringDecryptor.decrypt(-2438517010088049163L),
					StringDecryptor.decrypt(-2438517048742754827L));
			String theme = substringBetween(message, StringDecryptor.decrypt(-2438517087397460491L),
					StringDecryptor.decrypt(-2438517126052166155L));
			String language = substringBetween(message, StringDecryptor.decrypt(-2438517164706871819L),
					StringDecryptor.decrypt(-2438517203361577483L));
			String imageUrl = substringBetween(message, StringDecryptor.decrypt(-2438517242016283147L),
					StringDecryptor.decrypt(-2438517280670988811L));
			String deviceType = substringBetween(message, StringDecryptor.decrypt(-2438517319325694475L),
					StringDecryptor.decrypt(-2438517357980400139L));
			int sorting = parseIntBetween(message, StringDecryptor.decrypt(-2438517396635105803L),
					StringDecryptor.decrypt(-2438517435289811467L));
			// Avatar indexes of 45 and above fall back to the first avatar.
			int avatarIndex = 0;
			// A negative code is also below 45 and passes through unchanged.
			if (code < 45)
				avatarIndex = code;
			// The resource name is a decoded prefix plus the index, for example the prefix
			// followed by 7. Resources.getIdentifier returns 0 when no resource of that name and
			// type exists.
			int identifier = MainActivity.getAppResources().getIdentifier(
					StringDecryptor.decrypt(-2438517473944517131L) + avatarIndex,
					StringDecryptor.decrypt(-2438517499714320907L), StringDecryptor.decrypt(-2438517538369026571L));
			Server server = new Server(user, ipAddress, userName, roomName, mount, portTcp, identifier, portAlt, passwordAlt,
					username, badgeType, level, permissions, talkState, stateIcon, favorite, publicBlocked, privateBlocked, talkBlocked, cameraBlocked,
					bitrateLimit, theme, language, imageUrl, deviceType, sorting, System.currentTimeMillis(), avatarIndex);
			// avatarName is built from the same clamped index as the resource identifier, so the
			// two always agree.
			server.avatarName = StringDecryptor.decrypt(-2438517611383470603L) + avatarIndex
					+ StringDecryptor.decrypt(-2438517637153274379L);
			// Integer.parseInt(badgeType) runs while this Message is built, before any listener
			// call. A non-numeric badge field therefore cancels the whole join, including
			// onMemberJoined.
			Message update = new Message(user, StringDecryptor.decrypt(-2438517658628110859L),
					new StringBuilder().append(user).append(StringDecryptor.decrypt(-2438517662923078155L))
							.append(MainActivity.getAppResources().getString(R.string.join_room)).toString(),
					StringDecryptor.decrypt(-2438517671513012747L), 0, 0, getTimeStamp(),
					getUserLevel(substringBetween(message, StringDecryptor.decrypt(-2438517675807980043L),
							StringDecryptor.decrypt(-2438517714462685707L))),
					Integer.parseInt(badgeType), 2);
			if (roomMemberListener != null)
				roomMemberListener.onMemberJoined(server);
			if (roomListener != null)
				roomListener.onMemberJoined(server);
			if (messageSink != null)
				messageSink.onMessage(update);
		}
	}

	// Returns the text between the first occurrence of first and the first occurrence of second.
	public static String substringBetween(String data, String first, String second) {
		// Both searches start at index 0. For "a[x]b" with "[" and "]", i is 1 and i0 is 3, giving
		// substring(2, 3) = "x". If the end marker is absent or appears before the start marker,
		// substring throws StringIndexOutOfBoundsException. If the start marker is absent, i is
		// -1, so the cut begins at first.length() - 1.
		int i = data.indexOf(first);
		int i0 = data.indexOf(second);
		return data.substring(i + first.length(), i0);
	}

	/**
	 * Reads the text between the markers as an int. It returns 0 for one special decoded value,
	 * and any other non-numeric text throws NumberFormatException.
	 */
	public static int parseIntBetween(String message, String start, String end) {
		String code = substringBetween(message, start, end);
		if (code.equals(StringDecryptor.decrypt(-2438517753117391371L)))
			return 0;
		return Integer.parseInt(code);
	}

	/**
	 * Returns 1 only for the login prefix, 0 for the other recognized commands and -1 when nothing
	 * matches. The first block never returns, so a message matching it is still tested against
	 * every later prefix. Checks run in order and the first match wins.
	 */
	public static int handleSocketCommand(String message) {
		if (message.startsWith(StringDecryptor.decrypt(-2438499366362397195L))) {
			String commandData = substringBetween(message, StringDecryptor.decrypt(-2438499439376841227L),
					StringDecryptor.decrypt(-2438499478031546891L));
			ArrayList<Boolean> roomStates = new ArrayList<>();
			// These per-character checks and the rooms read below have no effect.
			if (!(commandData.charAt(0) == '0'))
				commandData.charAt(0);
			if (!(commandData.charAt(1) == '0'))
				commandData.charAt(1);
			if (!(commandData.charAt(2) == '0'))
				commandData.charAt(2);
			if (!(commandData.charAt(3) == '0'))
				commandData.charAt(3);
			if (!(commandData.charAt(4) == '0'))
				commandData.charAt(4);
			if (!(commandData.charAt(5) == '0'))
				commandData.charAt(5);
			if (!(commandData.charAt(6) == '0'))
				commandData.charAt(6);
			if (!(commandData.charAt(7) == '0'))
				commandData.charAt(7);
			if (!(commandData.charAt(8) == '0'))
				commandData.charAt(8);
			if (!(commandData.charAt(9) == '0'))
				commandData.charAt(9);
			if (!(commandData.charAt(10) == '0'))
				commandData.charAt(10);
			if (!(commandData.charAt(11) == '0'))
				commandData.charAt(11);
			if (!(commandData.charAt(12) == '0'))
				commandData.charAt(12);
			if (!(commandData.charAt(13) == '0'))
				commandData.charAt(13);
			if (!(commandData.charAt(14) == '0'))
				commandData.charAt(14);
			// Each of the first 15 characters maps to true unless it is '0' or a space, so "1 0"
			// at the start yields true, false, false. commandData needs at least 15 characters, or
			// charAt throws.
			for (int i = 0; i < 15; i++)
				roomStates.add(!(commandData.charAt(i) == '0') && !(commandData.charAt(i) == ' '));
			ArrayList<Badge> rooms = AppGlobals.rooms;
		}
		// loggedIn is set before onServiceStart, so the callback already sees the service as
		// logged in.
		if (message.startsWith(StringDecryptor.decrypt(-2438499516686252555L))) {
			SocketService.loggedIn = true;
			serviceActions.onServiceStart();
			return 1;
		}
		// This test uses contains, so the marker anywhere in the message triggers command 1,
		// provided no earlier prefix matched.
		if (message.contains(StringDecryptor.decrypt(-2438499598290631179L))) {
			serviceActions.onCommand(1, null);
			return 0;
		}
		// Command 2 is the only one that carries data: the text between its two markers.
		if (message.startsWith(StringDecryptor.decrypt(-2438499662715140619L))) {
			String commandData = substringBetween(message, StringDecryptor.decrypt(-2438499727139650059L),
					StringDecryptor.decrypt(-2438499765794355723L));
			serviceActions.onCommand(2, commandData);
			return 0;
		}
		if (message.startsWith(StringDecryptor.decrypt(-2438499804449061387L))) {
			serviceActions.onCommand(3, null);
			return 0;
		}
		if (message.startsWith(StringDecryptor.decrypt(-2438499877463505419L))) {
			serviceActions.onCommand(4, null);
			return 0;
		}
		if (message.startsWith(StringDecryptor.decrypt(-2438499941888014859L))) {
			serviceActions.onCommand(5, null);
			return 0;
		}
		if (message.startsWith(StringDecryptor.decrypt(-2438500006312524299L))) {
			serviceActions.onCommand(6, null);
			return 0;
		}
		if (message.startsWith(StringDecryptor.decrypt(-2438500109391739403L))) {
			serviceActions.onCommand(7, null);
			return 0;
		}
		if (message.startsWith(StringDecryptor.decrypt(-2438500178111216139L))) {
			serviceActions.onCommand(8, null);
			return 0;
		}
		if (message.startsWith(StringDecryptor.decrypt(-2438500242535725579L))) {
			serviceActions.onCommand(9, null);
			return 0;
		}
		// Update command. It opens UpdateActivity from the owner fragment's context, then closes
		// the socket and stops the service if an instance exists. The activity is started before
		// the connection is torn down.
		if (message.startsWith(StringDecryptor.decrypt(-2438500306960235019L))) {
			Fragment fragment = fragmentListener.getOwner();
			fragment.startActivity(new Intent(fragment.getContext(), UpdateActivity.class));
			SocketService.SocketClientThread.closeSocket();
			Service service = SocketService.instance;
			if (service != null)
				service.stopSelf();
			return 0;
		}
		if (message.startsWith(StringDecryptor.decrypt(-2438500418629384715L))) {
			serviceActions.onCommand(11, null);
			return 0;
		}
		return -1;
	}

	/**
	 * Builds a 12-hour clock string. Calendar.HOUR is 0 at midnight and noon, and that is shown as
	 * 12. Each part gets one more decoded prefix when its string is one character long. The
	 * localized am or pm suffix follows the seconds. It reads MainActivity.appResources directly,
	 * so that field must already be set.
	 */
	public String getTimeStamp() {
		Calendar c = Calendar.getInstance();
		String hour = StringDecryptor.decrypt(-2438517757412358667L) + (c.get(Calendar.HOUR) == 0 ? 12 : c.get(Calendar.HOUR));
		String minute = StringDecryptor.decrypt(-2438517761707325963L) + c.get(Calendar.MINUTE);
		String second = StringDecryptor.decrypt(-2438517766002293259L) + c.get(Calendar.SECOND);

		if (hour.length() == 1)
			hour = StringDecryptor.decrypt(-2438517770297260555L) + hour;
		if (minute.length() == 1)
			minute = StringDecryptor.decrypt(-2438517778887195147L) + minute;
		if (second.length() == 1)
			second = StringDecryptor.decrypt(-2438517787477129739L) + second;

		return new StringBuilder().append(hour).append(StringDecryptor.decrypt(-2438517796067064331L)).append(minute)
				.append(StringDecryptor.decrypt(-2438517804656998923L)).append(second)
				.append((c.get(Calendar.AM_PM) == Calendar.AM)
						? new StringBuilder().append(StringDecryptor.decrypt(-2438517813246933515L))
								.append(MainActivity.appResources.getString(R.string.am)).toString()
						: new StringBuilder().append(StringDecryptor.decrypt(-2438517821836868107L))
								.append(MainActivity.appResources.getString(R.string.pm)).toString())
				.toString();
	}
}
