/*
 * Handler that runs a timed sequence of messages against one d instance and its members a.h and
 * a.s, acting only while it is the handler stored in a.l. Message 1 resets a cached JSON array and
 * falls into message 2. While a.p is 2, message 2 re-polls a.h every 600 ms and keeps the first
 * non-null array. Message 5 stops that polling and passes the cached array to a.a and a.s.c() to
 * a.b. Message 10, while a.p is 1 and a.m is clear, compares a.g or the list in a.k with fresh
 * values from a.h, then reschedules, reports through access$5900 or calls a.e().
 */
package cn.jpush.android.a;

import android.os.Handler;
import android.os.Message;

import cn.jpush.android.util.x;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

final class f extends Handler {
    d a;
    /**
     * Array kept by the polling in message 2 for message 5. It is null after a reset until a poll
     * returns a non-null array.
     */
    private JSONArray c;
    /**
     * Score of the cached array; a new array replaces c only when the fixed score in case 2
     * exceeds it.
     */
    private float b;

    @Override
    public final void handleMessage(Message message) {
        boolean unchanged;
        unchanged = true;
        // A handler that has been replaced in a.l drops the messages still queued on it, so only
        // the current instance touches the shared state.
        if (a.l != this) {
            return;
        }
        switch (message.what) {
            case 1: // '\001'
                c = null;
                // Setting b below the fixed value used in case 2 lets the next non-null array be
                // cached.
                b = 1.401298E-45F;
                // falls through to refresh the cached scan
            case 2: // '\002'
                if (a.p == 2) {
                    JSONArray scan = a.h.c();
                    a.h.g();
                    // The candidate score is fixed, so only the first non-null array after a reset
                    // is kept. After message 1, b is tiny and the first array sets b to
                    // 1.0653532E09F; later polls compare equal values and fail. a.h.g() still runs
                    // on every poll.
                    if (scan != null && 1.0653532E09F > b) {
                        c = scan;
                        b = 1.0653532E09F;
                    }
                    // The poll reschedules itself every 600 ms even when no array came back. The
                    // chain ends when a.p is no longer 2 or message 5 removes it.
                    sendEmptyMessageDelayed(2, 600L);
                }
                return;
            case 5: // '\005'
                if (a.p == 2) {
                    // Cancelling messages 2 and 10 first keeps both the poll and the comparison
                    // check from running after this final collection.
                    removeMessages(2);
                    removeMessages(10);
                    d.access$5600(a, 3);
                    if (a.h.f()) {
                        a.h.d();
                    }
                    a.h.a();
                    JSONArray results[] = new JSONArray[2];
                    results[0] = c;
                    // The second slot is filled only when a.s.a() is true; otherwise it stays null
                    // and a.b is skipped.
                    if (a.s.a()) {
                        results[1] = a.s.c();
                    }
                    if (c != null) {
                        (new StringBuilder(z[5])).append(c.toString()).toString();
                        x.d();
                        a.a(c);
                    }
                    if (results[1] != null) {
                        (new StringBuilder(z[4])).append(results[1].toString()).toString();
                        x.d();
                        a.b(results[1]);
                    }
                    // access$5900 receives z[0] whether or not either array was present.
                    d.access$5900(a, z[0]);
                }
                return;
            case 10: // '\n'
                // Outside a.p == 1 with a.m clear, the message is dropped and nothing is
                // rescheduled.
                if (a.p == 1 && !a.m) {
                    if (!a.h.f()) {
                        // a.h.a() is compared with a.g. While they differ, the check repeats after
                        // d.b milliseconds; once they match, a.e() is called.
                        if (a.g != a.h.a()) {
                            unchanged = false;
                        }
                        if (!unchanged)
                            sendEmptyMessageDelayed(10, d.b);
                        else
                            a.e();
                    } else {
                        // With no previous list there is nothing to compare, so the check ends
                        // without rescheduling.
                        if (a.k == null || a.k.length == 0) {
                            return;
                        }
                        int current[] = a.h.d();
                        if (current == null || current.length == 0) {
                            a.e();
                        } else {
                            int previousFirst = a.k[0];
                            int currentFirst = current[0];
                            // The lists are compared only when both arrays start with the same
                            // value. A different first value is reported with z[2], and a.e() is
                            // called.
                            if (previousFirst == currentFirst) {
                                int previousCapacity = a.k.length / 2;
                                int currentCapacity = current.length / 2;
                                List previousIds = new ArrayList(previousCapacity);
                                List currentIds = new ArrayList(currentCapacity);
                                int previousLength = a.k.length;
                                int prevIndex = 0;
                                // Only even indices are read, so the arrays are taken as pairs and
                                // just the first of each pair is compared. The last element of an
                                // odd-length array is still included.
                                while (prevIndex < previousLength) {
                                    previousIds.add(Integer.valueOf(a.k[prevIndex]));
                                    prevIndex += 2;
                                }
                                int currentLength = current.length;
                                int currIndex = 0;
                                while (currIndex < currentLength) {
                                    currentIds.add(Integer.valueOf(current[currIndex]));
                                    currIndex += 2;
                                }
                                int common = 0;
                                java.util.Iterator iterator = previousIds.iterator();
                                // Counts previous entries that also appear in the current list; a
                                // value repeated in the previous list counts once per repeat.
                                do {
                                    if (!iterator.hasNext())
                                        break;
                                    if (currentIds.contains((Integer) iterator.next()))
                                        common++;
                                } while (true);
                                // A report is made when entries lost plus entries gained outnumber
                                // those kept. Example: [7,-60,8,-70,9,-80] gives 7,8,9 and
                                // [7,-61,9,-75,11,-90] gives 7,9,11; common is 2 and 1+1 is not
                                // above 2, so nothing is sent. With current [7,0,11,0,12,0],
                                // common is 1 and 2+2 > 1, so the text is 2, z[3], 2, z[1], 1.
                                if (previousIds.size() - common + (currentIds.size() - common) > common) {
                                    d.access$5900(a, (new StringBuilder(String.valueOf(previousIds.size() - common))).append(z[3]).append(currentIds.size() - common).append(z[1]).append(common).toString());
                                }
                            } else {
                                d.access$5900(a, z[2]);
                                a.e();
                                return;
                            }
                        }
                    }
                    return;
                }
                return;

        }
    }

    /**
     * Written once by the static initializer: message 5 passes index 0 to access$5900, and message
     * 10 uses indices 1 to 3.
     */
    private static final String[] z;

    // Decodes the obfuscated string table
    static {
        String[] values = new String[6];
        int index = 0;
        String encoded = "";
        int step = -1;
        // Same scheme as the table in e, but with its own five keys and six entries. step moves
        // from -1 through 0 to 4, filling indices 0 to 5 before the array is published to z.
        outer: while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int decoded;
            if (length <= 1) {
                decoded = 0;
            } else {
                decoded = 1;
            }
            while (true) {
                if (decoded == 0) {
                    int keyIndex = pos;
                    char[] buffer = chars;
                    while (true) {
                        char ch = buffer[pos];
                        int key;
                        switch (keyIndex % 5) {
                            case 0:
                                key = 72;
                                break;
                            case 1:
                                key = 70;
                                break;
                            case 2:
                                key = 92;
                                break;
                            case 3:
                                key = 120;
                                break;
                            default:
                                key = 25;
                                break;
                        }
                        buffer[pos] = (char) (key ^ ch);
                        pos = keyIndex + 1;
                        if (length != 0) {
                            break;
                        }
                        buffer = chars;
                        keyIndex = pos;
                        pos = length;
                    }
                    decoded = 1;
                    continue;
                }
                if (length <= pos) {
                    String value = new String(chars).intern();
                    switch (step) {
                        case 0:
                            values[index] = value;
                            index = 2;
                            encoded = "";
                            step = 1;
                            continue outer;
                        case 1:
                            values[index] = value;
                            index = 3;
                            encoded = "";
                            step = 2;
                            continue outer;
                        case 2:
                            values[index] = value;
                            index = 4;
                            encoded = "";
                            step = 3;
                            continue outer;
                        case 3:
                            values[index] = value;
                            index = 5;
                            encoded = "";
                            step = 4;
                            continue outer;
                        case 4:
                            values[index] = value;
                            z = values;
                            break outer;
                        default:
                            values[index] = value;
                            index = 1;
                            encoded = "";
                            step = 0;
                            continue outer;
                    }
                }
                decoded = 0;
            }
        }
    }
}
