package app.util.text.format;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.BrivaNor.chat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import app.strings.StringDecryptor;

/** What the chat's commands and labels get from the helper: the value first, then the hidden part. */
@RunWith(RobolectricTestRunner.class)
public class ChatMessageFormatterTest {

    private static final long KEY = -2438477646712781323L;

    interface Appender { StringBuilder apply(StringBuilder sb, Object value, long key); }

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void everyAppenderAddsTheValueThenTheHiddenPartToTheSameBuilder() {
        String hidden = StringDecryptor.decrypt(KEY);
        List<Appender> appenders = Arrays.asList(ChatMessageFormatter::appendText,
                ChatMessageFormatter::appendString, ChatMessageFormatter::appendNumber,
                ChatMessageFormatter::appendValue, ChatMessageFormatter::appendParam,
                ChatMessageFormatter::appendWithSuffix, ChatMessageFormatter::appendValueWithSuffix,
                ChatMessageFormatter::appendEntry, ChatMessageFormatter::append,
                ChatMessageFormatter::appendStringAndDecoded, ChatMessageFormatter::appendValueAndDecoded,
                (sb, v, k) -> ChatMessageFormatter.appendInt(sb, (Integer) v, k));
        for (Appender appender : appenders) {
            StringBuilder sb = new StringBuilder("/cmd ");
            assertSame(sb, appender.apply(sb, 42, KEY));
            assertEquals("/cmd 42" + hidden, sb.toString());
        }

        // The field variants take the field's current text as the value.
        EditText field = new EditText(context);
        field.setText("alice");
        StringBuilder sb = new StringBuilder("<");
        assertSame(sb, ChatMessageFormatter.appendText(field, sb, KEY));
        assertEquals("<alice" + hidden, sb.toString());
        field.setText("bob");
        assertEquals("<alice" + hidden + "bob" + hidden,
                ChatMessageFormatter.appendFieldWithSuffix(field, sb, KEY).toString());
    }

    @Test
    public void buildersSeedAndFinishersAppendTheHiddenPartAndReturnTheText() {
        String hidden = StringDecryptor.decrypt(KEY);
        assertEquals("room", ChatMessageFormatter.newBuilder("room").toString());
        assertEquals("room", ChatMessageFormatter.startBuilder("room").toString());
        assertEquals("room", ChatMessageFormatter.startWithText("room").toString());
        assertEquals("-7", ChatMessageFormatter.format(-7).toString());
        assertEquals("15", ChatMessageFormatter.startWithNumber(15).toString());

        StringBuilder sb = new StringBuilder("a");
        assertEquals("a" + hidden, ChatMessageFormatter.appendAndBuild(KEY, sb));
        assertEquals("a" + hidden + hidden, ChatMessageFormatter.appendSuffixAndBuild(KEY, sb));
        assertEquals("a" + hidden + hidden + hidden, ChatMessageFormatter.wrapWord(KEY, sb));
        // The builder keeps what was appended, so it can go on being used.
        assertEquals("a" + hidden + hidden + hidden, sb.toString());
    }

    @Test
    public void checkBoxGetsTheWholeTextAndInflateUsesTheParentsContext() {
        String hidden = StringDecryptor.decrypt(KEY);
        CheckBox box = new CheckBox(context);
        ChatMessageFormatter.setTextWithInt(new StringBuilder("Max "), 30, KEY, box);
        assertEquals("Max 30" + hidden, box.getText().toString());
        ChatMessageFormatter.appendIntAndSetText(new StringBuilder("Min "), 2, KEY, box);
        assertEquals("Min 2" + hidden, box.getText().toString());

        Context themed = new ContextThemeWrapper(context, android.R.style.Theme_Material_Light);
        FrameLayout parent = new FrameLayout(themed);
        View row = ChatMessageFormatter.inflate(parent, R.layout.room_list_view, parent, false);
        assertSame(themed, row.getContext());
        assertNull(row.getParent());
        assertEquals(0, parent.getChildCount());
        // attach true adds the row to root and returns the root.
        assertSame(parent, ChatMessageFormatter.inflate(parent, R.layout.room_list_view, parent, true));
        assertEquals(1, parent.getChildCount());
    }
}
