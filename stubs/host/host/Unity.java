/*
 * The Unity side's view of the stand-in engine: the messages that the app sent it with
 * UnitySendMessage ("gameObject method message"), in order.
 */
package host;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

public final class Unity {

    private Unity() {
    }

    public static List<String> messages() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }
}
