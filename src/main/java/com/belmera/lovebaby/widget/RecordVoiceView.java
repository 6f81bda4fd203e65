/*
 * A text view acting as a hold-to-record button. Pressing shows a recording dialog, dragging above
 * the view switches the dialog to a cancel prompt, and lifting reports the outcome. The view
 * records no audio itself; it only sends message codes to the Handler given through setHandler,
 * which must be set before the first touch. The inner dialog holds the icon and hint text, and the
 * touch handling drives its states.
 */
package com.belmera.lovebaby.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belmera.lovebaby.R;

public class RecordVoiceView extends TextView {
    /**
     * Message codes sent as what to the handler; stopRecord also carries the held seconds as a
     * String in obj.
     */
    public static final int startRecord = 1;
    public static final int stopRecord = 2;
    public static final int cancelRecord = 3;
    public static final int timeError = 4;
    /**
     * Press and release times in milliseconds; their difference decides between too short, cancel
     * and stop.
     */
    long downTime;
    long upTime;
    /**
     * Touch y is measured from the view's top, so the finger must be more than 10 pixels above it
     * to count as cancel.
     */
    private final int OUTWIDGET_Y = -10;
    /**
     * Written by move events and read on release to choose between cancel and stop.
     */
    boolean cancelSendRecord = false;
    RecordDialog recordDialog = null;
    Handler mHandler = null;

    public RecordVoiceView(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);
        // The field is still null here, so each constructor creates the dialog with the view's
        // context.
        if (recordDialog == null) {
            recordDialog = new RecordDialog(context);
        }

    }

    public RecordVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (recordDialog == null) {
            recordDialog = new RecordDialog(context);
        }
    }

    public RecordVoiceView(Context context) {
        super(context);
        if (recordDialog == null) {
            recordDialog = new RecordDialog(context);
        }
    }

    public void setHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            int x = (int) event.getX();
            int y = (int) event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downTime = System.currentTimeMillis();
                    // show must come before startRecord: the dialog's onCreate, which finds the
                    // icon and text views, runs on the first show.
                    if (!recordDialog.isShowing()) {
                        recordDialog.show();
                        recordDialog.startRecord();
                    }
                    mHandler.sendEmptyMessage(startRecord);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 手指滑出控件上方时取消发送
                    if (y < OUTWIDGET_Y) {
                        recordDialog.cancelRecord();
                        cancelSendRecord = true;
                    } else {
                        recordDialog.startRecord();
                        cancelSendRecord = false;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    upTime = System.currentTimeMillis();
                    recordDialog.cancel();
                    // Presses under one second report timeError; otherwise obj holds truncated
                    // whole seconds, so 2.7 s sends "2" and 1.5 s sends "1".
                    if (upTime - downTime < 1000) {
                        mHandler.sendEmptyMessage(timeError);
                    } else {
                        if (cancelSendRecord) {
                            Toast.makeText(getContext(),"已取消发送该录音",Toast.LENGTH_SHORT).show();
                           mHandler.sendEmptyMessage(cancelRecord);
                        } else {
                            Message msg = Message.obtain();
                            msg.obj = String.valueOf((upTime - downTime) / 1000);
                            msg.what = stopRecord;
                            mHandler.sendMessage(msg);
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // The system or a parent took the gesture: the recording is dropped.
                    recordDialog.cancel();
                    mHandler.sendEmptyMessage(cancelRecord);
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Always consumes the event so this view keeps receiving the whole gesture through
        // ACTION_UP or ACTION_CANCEL.
        return true;
    }


    /**
     * Dialog in the Dialog_Chat style; img and text stay null until onCreate has run.
     */
    class RecordDialog extends AlertDialog {
        ImageView img = null;
        TextView text = null;

        protected RecordDialog(Context context) {
            super(context, R.style.Dialog_Chat);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.setContentView(R.layout.dialog_recordaudio);
            this.img = (ImageView) this
                    .findViewById(R.id.dialog_recordaudio_img);
            this.text = (TextView) this.findViewById(R.id.dialog_recordaudio_text);
        }


        /**
         * Puts back the animated icon and starts it if it is not running; called on press and on
         * every move that stays below the cancel threshold.
         */
        public void startRecord() {
            this.img.setImageResource(R.drawable.voice_in_dlg);
            AnimationDrawable anim = (AnimationDrawable) this.img.getDrawable();
            if (null != anim && !anim.isRunning()) {
                anim.start();
            }
            this.text.setText("手指上滑，取消发送");
        }

        /**
         * Swaps in the cancel icon and release hint; a later move back down calls startRecord to
         * restore the recording state.
         */
        public void cancelRecord() {
            this.img.setImageResource(R.drawable.dialog_record_cancel);
            this.text.setText("松开手指，取消发送");
        }
    }
}
