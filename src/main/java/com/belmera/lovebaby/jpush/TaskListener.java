/*
 * Callback pair with no arguments for signaling whether a push task succeeded or failed; JPush
 * passes empty implementations of both.
 */
package com.belmera.lovebaby.jpush;

public interface TaskListener {

    void onSuccess();

    void onFail();
}
