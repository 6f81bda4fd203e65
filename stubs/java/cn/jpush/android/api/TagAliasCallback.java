// Stand-in for the JPush client SDK's TagAliasCallback (not its real code). The app passes null wherever it
// is asked for, and implements none, so the stand-in declares no method.
package cn.jpush.android.api;

public interface TagAliasCallback {
}
