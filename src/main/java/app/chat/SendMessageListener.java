/*
 * Sends the text in the chat box when the send button is tapped. The text is split into words and
 * joined again through ChatMessageFormatter, optionally wrapped for bold and italic, and then
 * given one regex replacement. The result goes into a packet with the current user's name, text
 * color, status, level, extra info and room id, plus the partner's name when a private chat is
 * open. After the packet is sent through SocketService.SocketClientThread, the box is refocused,
 * the soft keyboard is requested and the box text is replaced.
 */
package app.chat;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.BrivaNor.chat.ChatActivity;
import com.BrivaNor.chat.socket.SocketService;

import app.util.text.format.ChatMessageFormatter;
import app.strings.StringDecryptor;

public final class SendMessageListener implements View.OnClickListener {
    public final ChatActivity activity;

    @Override
    public final void onClick(View v) {
        ChatActivity chatActivity = activity;
        // Nothing is sent when the text contains a marker string from StringDecryptor, or when it
        // is empty or only whitespace. The trim check already covers the empty case.
        if (!chatActivity.messageBox.getText().toString().contains(StringDecryptor.decrypt(-2438448505359677963L))
                && chatActivity.messageBox.getText().toString().trim().length() != 0
                && chatActivity.messageBox.getText().toString().length() != 0) {

            String[] words = chatActivity.messageBox.getText().toString().split(StringDecryptor.decrypt(-2438444021413820939L));
            String text = StringDecryptor.decrypt(-2438444047183624715L);
            int i = 0;
            StringBuilder builder;
            // Rejoin the words; the first five get a different suffix than the rest
            while (true) {
                // Each pass appends one word and wraps it, for words 0 up to last - 1. For
                // example, with three words, words 0 and 1 are wrapped inside the loop and word 2
                // is appended after it. A single word skips the loop body entirely.
                int last = words.length - 1;
                // The builder is rebuilt from text at the top of every pass, including the last
                // one, so the final word is appended after everything wrapped so far.
                builder = ChatMessageFormatter.newBuilder(text);
                if (i >= last) {
                    break;
                }
                text = ChatMessageFormatter.wrapWord(i < 5 ? -2438444051478592011L : -2438444060068526603L,
                        ChatMessageFormatter.newBuilder(builder.append(words[i]).toString()));
                i++;
            }

            String message = builder.append(words[words.length - 1]).toString();
            // Bold is applied first, so when both bold and italic are on, italic is the outer
            // wrap.
            if (AppGlobals.chatSettings.bold) {
                message = StringDecryptor.decrypt(-2438448544014383627L) + message + StringDecryptor.decrypt(-2438448561194252811L);
            }

            // replaceAll runs after the style wraps, so its pattern also matches inside the wrap
            // strings. Its first argument is read as a regular expression.
            String formatted = (AppGlobals.chatSettings.italic
                    ? StringDecryptor.decrypt(-2438448582669089291L) + message + StringDecryptor.decrypt(-2438448599848958475L)
                    : message)
                    .replaceAll(StringDecryptor.decrypt(-2438448621323794955L), StringDecryptor.decrypt(-2438448629913729547L));

            StringBuilder packet;
            long suffix;
            // Both packet shapes carry the same fields in the same order. The private one adds the
            // chat partner's name before the room id and uses its own separators and closing
            // suffix.
            if (chatActivity.privateChatOpen) {
                packet = new StringBuilder();
                packet.append(StringDecryptor.decrypt(-2438448651388566027L));
                ChatMessageFormatter.appendText(packet, AppGlobals.currentUser.name, -2438448814597323275L);
                packet.append(AppGlobals.chatSettings.textColor);
                packet.append(StringDecryptor.decrypt(-2438448853252028939L));
                packet.append(formatted);
                packet.append(StringDecryptor.decrypt(-2438448891906734603L));
                ChatMessageFormatter.appendNumber(packet, AppGlobals.currentUser.status, -2438448930561440267L);
                ChatMessageFormatter.appendNumber(packet, AppGlobals.currentUser.level, -2438448969216145931L);
                ChatMessageFormatter.appendText(packet, AppGlobals.currentUser.extraInfo, -2438449007870851595L);
                ChatMessageFormatter.appendText(packet, chatActivity.currentPrivateUser.name, -2438449046525557259L);
                packet.append(AppGlobals.currentRoom.id);
                suffix = -2438449119540001291L;
            } else {
                packet = new StringBuilder();
                packet.append(StringDecryptor.decrypt(-2438449158194706955L));
                ChatMessageFormatter.appendText(packet, AppGlobals.currentUser.name, -2438449321403464203L);
                packet.append(AppGlobals.chatSettings.textColor);
                packet.append(StringDecryptor.decrypt(-2438449360058169867L));
                packet.append(formatted);
                packet.append(StringDecryptor.decrypt(-2438449398712875531L));
                ChatMessageFormatter.appendNumber(packet, AppGlobals.currentUser.status, -2438449437367581195L);
                ChatMessageFormatter.appendNumber(packet, AppGlobals.currentUser.level, -2438449476022286859L);
                ChatMessageFormatter.appendText(packet, AppGlobals.currentUser.extraInfo, -2438449514676992523L);
                packet.append(AppGlobals.currentRoom.id);
                suffix = -2438449587691436555L;
            }

            // The closing string chosen by the branch above is appended just before sending.
            SocketService.SocketClientThread.sendMessage(packet.append(StringDecryptor.decrypt(suffix)).toString());
            chatActivity.messageBox.requestFocus();
            // The result of getSystemService is cast to InputMethodManager, so the service name
            // from StringDecryptor must name that service or the cast fails at run time.
            InputMethodManager inputMethodManager = (InputMethodManager) chatActivity.getSystemService(StringDecryptor.decrypt(-2438449626346142219L));
            inputMethodManager.showSoftInput(chatActivity.messageBox, InputMethodManager.SHOW_IMPLICIT);
            chatActivity.messageBox.setText(StringDecryptor.decrypt(-2438449682180717067L));
        }
    }

    public SendMessageListener(ChatActivity chatActivity) {
        activity = chatActivity;
    }
}
