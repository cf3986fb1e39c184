package com.BrivaNor.chat;

import static org.junit.Assert.*;

import app.chat.CountdownThread;
import app.chat.ChatFragment;
import app.chat.UsersFragment;
import app.chat.command.ChatCommandHandler;
import app.chat.model.Server;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Join, mic and leave lines reach the users list and the speaker through the listeners ChatActivity registers. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityRoomTest {
    private final ChatActivityTest room = new ChatActivityTest();

    /**
     * The join branch's tag pairs in the order it reads them: user, ..., mount (the icon), ..., pwdAlt
     * (the level), ssl, hue, tab (the state icon), ..., startup (the picture), ..., number.
     */
    private static final long[] JOIN = {-2438515459604855307L, -2438515498259560971L, -2438515536914266635L,
            -2438515575568972299L, -2438515614223677963L, -2438515652878383627L, -2438515691533089291L,
            -2438515730187794955L, -2438515768842500619L, -2438515807497206283L, -2438515846151911947L,
            -2438515884806617611L, -2438515923461323275L, -2438515962116028939L, -2438516000770734603L,
            -2438516039425440267L, -2438516078080145931L, -2438516116734851595L, -2438516155389557259L,
            -2438516194044262923L, -2438516232698968587L, -2438516271353674251L, -2438516310008379915L,
            -2438516348663085579L, -2438516387317791243L, -2438516430267464203L, -2438516468922169867L,
            -2438516507576875531L, -2438516546231581195L, -2438516584886286859L, -2438516623540992523L,
            -2438516662195698187L, -2438516700850403851L, -2438516739505109515L, -2438516778159815179L,
            -2438516816814520843L, -2438516855469226507L, -2438516894123932171L, -2438516932778637835L,
            -2438516971433343499L, -2438517010088049163L, -2438517048742754827L, -2438517087397460491L,
            -2438517126052166155L, -2438517164706871819L, -2438517203361577483L, -2438517242016283147L,
            -2438517280670988811L, -2438517319325694475L, -2438517357980400139L, -2438517396635105803L,
            -2438517435289811467L, -2438517675807980043L, -2438517714462685707L};

    @Before
    public void setUp() {
        room.enterRoom();
    }

    @After
    public void tearDown() {
        room.leaveRoom();
    }

    @Test
    public void joinMicAndLeaveLinesUpdateTheUsersAndTheSpeaker() throws Exception {
        ChatActivity activity = ChatActivityTest.open(null);

        new ChatCommandHandler(activity, ChatActivityTest.line(-2438515373705509387L, JOIN, "amy", "0", "0", "0", "amy.png",
                "0", "3", "0", "0", "0", "0", "1", "000000000000000", "0", "2", "0", "0", "0", "0", "0", "0", "0", "0",
                "http://pics/amy.jpg"));
        Server amy = UsersFragment.users.get(0);
        assertEquals("amy", amy.name);
        assertEquals("amy.png", amy.iconPath);
        assertEquals(2, amy.stateIcon);
        assertEquals("http://pics/amy.jpg", amy.imageUrl);
        assertEquals(1, activity.usersFragment.adapter.getItemCount());
        assertEquals(2, ChatFragment.visibleMessages.get(0).type);

        // amy (level 1, a member) gets the mic: her countdown has the members' speaking time (config.memberTime).
        CountdownThread.ready = false; // an earlier countdown still holds the slot, so this one waits
        new ChatCommandHandler(activity, ChatActivityTest.line(-2438505164568246795L,
                new long[]{-2438505246172625419L, -2438505284827331083L}, "amy"));
        ChatActivity.ChatCountdownThread countdown = ChatActivity.speakerCountdown;
        assertEquals("amy", countdown.username);
        assertEquals(30, countdown.remainingSeconds);
        // Her time is updated: it starts again from her speaking time.
        countdown.remainingSeconds = 5;
        new ChatCommandHandler(activity, ChatActivityTest.line(-2438504228265376267L, new long[]{-2438504339934525963L,
                -2438504378589231627L, -2438504417243937291L, -2438504455898642955L, -2438504494553348619L,
                -2438504533208054283L}, "mod", "amy"));
        assertEquals(30, countdown.remainingSeconds);
        countdown.stopCountdown();
        CountdownThread.ready = true;
        countdown.join(10000);

        new ChatCommandHandler(activity, ChatActivityTest.line(-2438515120302438923L, new long[]{-2438515201906817547L,
                -2438515240561523211L, -2438515296396098059L, -2438515335050803723L}, "amy"));
        assertTrue(UsersFragment.users.isEmpty());
        assertEquals(0, activity.usersFragment.adapter.getItemCount());
        assertEquals(3, ChatFragment.visibleMessages.get(ChatFragment.visibleMessages.size() - 1).type);
    }

    @Test
    public void aKickLineTellsTheRoomOrSendsThisUserOut() {
        ChatActivity activity = ChatActivityTest.open(null);
        long[] kick = {-2438509193247570443L, -2438509231902276107L, -2438509270556981771L, -2438509309211687435L};
        // Someone else kicked: the room is told.
        new ChatCommandHandler(activity, ChatActivityTest.line(-2438509085873388043L, kick, "mod", "amy"));
        assertEquals(1, ChatFragment.visibleMessages.size());
        assertFalse(activity.isFinishing());
        // This user kicked: the screen leaves the room and the connection stops; MainActivity no
        // longer counts it as up.
        new ChatCommandHandler(activity, ChatActivityTest.line(-2438509085873388043L, kick, "mod", "me"));
        assertTrue(activity.isFinishing());
        assertFalse(app.chat.AppGlobals.connected);
        assertEquals(com.BrivaNor.chat.socket.SocketService.class.getName(),
                org.robolectric.Shadows.shadowOf(activity).getNextStoppedService().getComponent().getClassName());
    }
}
