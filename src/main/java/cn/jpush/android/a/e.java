/*
 * Broadcast receiver tied to one d instance; it has no state of its own and reads and updates that
 * instance's fields. When a.x_2 and d.a(a.j) both hold and a.p is 2, it either schedules message 5
 * on a.l or, when a.r is set and the int extra is 2, sets a.d and calls access$6000. In any other
 * case, an int extra of 3 starts a scan through a.s.b() and polls for results. It then stores
 * a.s.c() in a.z and unregisters a.n from a.j. The extra key and both action names come from the z
 * table.
 */
package cn.jpush.android.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;

import cn.jpush.android.util.x;

import java.util.List;

final class e extends BroadcastReceiver {
    final d a;

    private e(d scanmanager) {
        super();
        a = scanmanager;
    }

    e(d scanmanager, byte byte0) {
        this(scanmanager);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The first branch needs both a.x_2 and d.a(a.j); if either fails, only the scan path
        // below can run.
        if (a.x_2 && d.a(a.j)) {
            if (a.p == 2) {
                String action = intent.getAction();
                if (z[2].equals(action)) {
                    // Dropping any pending message 5 first keeps at most one queued, so repeated
                    // broadcasts collapse into one trigger.
                    a.l.removeMessages(5);
                    // a.o is a millisecond timestamp. Example: a.o set 6000 ms ago gives a 4000 ms
                    // delay; set 1000 ms ago, message 5 is sent at once.
                    if (System.currentTimeMillis() - a.o > 4000L) {
                        a.l.sendEmptyMessageDelayed(5, 4000L);
                    } else {
                        a.l.sendEmptyMessage(5);
                    }
                } else if (a.r) {
                    String stateAction = intent.getAction();
                    // getIntExtra falls back to 4 when the extra is missing, so such an intent
                    // matches neither 2 here nor 3 below.
                    if (z[1].equals(stateAction) && intent.getIntExtra(z[0], 4) == 2) {
                        a.d = true;
                        d.access$6000(a, false);
                        x.c();
                    }
                }
            }
        } else if (intent.getIntExtra(z[0], 4) == 3) {
            // The result of startScan gates the loop: a refused scan returns on the first pass.
            boolean scanStarted = a.s.b().startScan();
            long startTime = System.currentTimeMillis();
            // Poll for scan results for up to ten seconds
            while (true) {
                found: {
                    try {
                        do {
                            // The extra comes from the same intent on every pass, so it cannot
                            // change mid-loop. The loop busy-polls and blocks the delivering
                            // thread until results appear or 10000 ms pass.
                            if (!scanStarted || intent.getIntExtra(z[0], 4) != 3) {
                                return;
                            }
                            List<ScanResult> results = a.s.b().getScanResults();
                            if (results != null && results.size() != 0) {
                                // Non-empty results jump past the labeled block to the cleanup
                                // there.
                                break found;
                            }
                        } while (System.currentTimeMillis() - startTime <= 10000L);
                        // On timeout the same cleanup runs here: store a.s.c() in a.z, unregister
                        // a.n, and call a.d() only if a.x_2 is still clear.
                        a.z = a.s.c();
                        a.j.unregisterReceiver(a.n);
                        if (!a.x_2) {
                            a.d();
                        }
                        return;
                    } catch (Exception ex) {
                        x.j();
                        return;
                    }
                }
                a.z = a.s.c();
                a.j.unregisterReceiver(a.n);
                if (!a.x_2) {
                    a.d();
                }
                // Clearing scanStarted makes the next pass return at once, so the cleanup runs
                // only once per broadcast.
                scanStarted = false;
            }
        }
    }

    /**
     * Written once by the static initializer: z[0] is the int extra key, and z[1] and z[2] are
     * compared with intent actions.
     */
    private static final String[] z;

    // Decodes the obfuscated string table
    static {
        String[] target = new String[3];
        String encoded = "";
        int step = -1;
        String[] values = target;
        int index = 0;
        // Each entry XORs every character with one of five keys, chosen by its position modulo 5,
        // and the result is interned. step moves from -1 through 0 to 1, filling indices 0, 1 and
        // 2 before the array is published to z.
        outer: while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos;
            int decoded;
            if (length <= 1) {
                pos = 0;
                decoded = 0;
            } else {
                pos = 0;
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
                                key = 29;
                                break;
                            case 1:
                                key = 54;
                                break;
                            case 2:
                                key = 43;
                                break;
                            case 3:
                                key = 63;
                                break;
                            default:
                                key = 85;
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
                            target[index] = value;
                            index = 2;
                            target = values;
                            encoded = "";
                            step = 1;
                            continue outer;
                        case 1:
                            target[index] = value;
                            z = values;
                            break outer;
                        default:
                            target[index] = value;
                            encoded = "";
                            index = 1;
                            target = values;
                            step = 0;
                            continue outer;
                    }
                }
                decoded = 0;
            }
        }
    }
}
