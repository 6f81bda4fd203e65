/*
 * Lists one baby's daily record entries fetched from the server, reloading whenever the screen
 * returns to the front. Each row decodes the record's JSON into a readable summary of food, drink,
 * sleep, stool, mood, abnormal items and a message. Unsent rows offer send and delete. Send
 * notifies the device given in the intent with a short push preview, and both actions reload the
 * list afterwards. The title button and a row tap open BabyInfoEditActivity, for a new record or
 * for the tapped one.
 */
package com.belmera.lovebaby.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.belmera.lovebaby.R;
import com.belmera.lovebaby.adapter.AbstractArrayAdapter;
import com.belmera.lovebaby.components.UITitle;
import com.belmera.lovebaby.data.BookContent;
import com.belmera.lovebaby.http.HttpUtils;
import com.belmera.lovebaby.http.req.ReqBabyInfoBookTeacher;
import com.belmera.lovebaby.http.req.ReqDelInfo;
import com.belmera.lovebaby.http.req.ReqSendInfo;
import com.belmera.lovebaby.http.rsp.AbsResponseOK;
import com.belmera.lovebaby.http.rsp.ResponseError;
import com.belmera.lovebaby.http.rsp.RspBabyInfoBookTeacher;
import com.belmera.lovebaby.jpush.JPush;
import com.belmera.lovebaby.utils.CollectionUtils;
import com.belmera.lovebaby.utils.UbabyUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class BabyInfoActivity extends UBabyBaseActivity {
    /**
     * Taken from the "Id" extra with default 0. It identifies the baby for the list request and is
     * passed to the edit screen.
     */
    int babyId;
    String babyName;
    /**
     * Push target for the send preview; when empty, sending still goes to the server but no push
     * is made.
     */
    String deviceId;
    ListView mListView;
    BabyInfoAdapter mAdapter;
    UITitle uiTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_babyinfo);
        Intent intent = getIntent();
        babyId = intent.getIntExtra("Id", 0);
        babyName = intent.getStringExtra("Name");
        deviceId=intent.getStringExtra("deviceId");
        mListView = (ListView) findViewById(R.id.listview);
        // Rows are inflated with the adapter's context, which here is the application context.
        mAdapter = new BabyInfoAdapter(getApplicationContext());
        mListView.setAdapter(mAdapter);

        // 设置title
        uiTitle = getUITitle();
        if (uiTitle != null) {
            uiTitle.setTitleText(babyName);
            // Opens the edit screen for a new record. The int babyId goes under "extra_long1" and
            // 0 under "extra_long2", where a row tap would put the record id.
            uiTitle.setRightImgButton(R.drawable.btn_create_msg,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setClass(getApplicationContext(),
                                    BabyInfoEditActivity.class);
                            intent.putExtra("extra_long1",
                                    babyId);
                            intent.putExtra("extra_long2", 0);
                            startActivity(intent);
                        }
                    });

            uiTitle.setLeftButton(R.drawable.leftback,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BabyInfoActivity.this.finish();
                        }
                    });
        }
    }

    /**
     * Reloading here rather than in onActivityResult refreshes the list after any return,
     * including from the create button, which does not start the edit screen for a result.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 刷新列表
        getBabyInfo();
    }

    /**
     * Sends ReqBabyInfoBookTeacher with the baby id and an empty string. On success the adapter's
     * data is replaced wholesale. Errors are ignored, so the list keeps its previous rows.
     */
    private void getBabyInfo() {
        SimpleDateFormat st = new SimpleDateFormat("yyyy-MM-dd");

        st.format(new Date());
        HttpUtils.getInst().excuteTask(this,
                new ReqBabyInfoBookTeacher(babyId, ""),
                new HttpUtils.AsynHttpCallback() {

                    @Override
                    public void onSuccess(AbsResponseOK data) {
                        RspBabyInfoBookTeacher rsp = (RspBabyInfoBookTeacher) data;
                        mAdapter.setDatas(rsp.data);
                    }

                    @Override
                    public void onError(ResponseError error) {
                    }
                });
    }

    private class BabyInfoAdapter extends
            AbstractArrayAdapter<RspBabyInfoBookTeacher.Data> {

        public BabyInfoAdapter(Context ctx) {
            super(ctx);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(getContext(),
                        R.layout.item_babyinfo_edit, null);
            }
            // The row's tag holds its record so the row click listener can read it back.
            RspBabyInfoBookTeacher.Data data = getItem(position);
            convertView.setTag(data);

            TextView time = (TextView) convertView.findViewById(R.id.time);
            TextView content = (TextView) convertView
                    .findViewById(R.id.content);
            TextView sendBtn = (TextView) convertView.findViewById(R.id.send);
            TextView delBtn = (TextView) convertView.findViewById(R.id.delete);

            // editDate is turned into text with the given pattern by UbabyUtils.getReadableTime.
            time.setText(UbabyUtils.getReadableTime(data.editDate,
                    "%y-%m-%d %H:%M:%S"));
            // A recycled row keeps no summary when this record gives none.
            content.setText("");

            // bookContent arrives either as a wrapper object whose "bookContent" key holds the
            // inner JSON text, or as the BookContent JSON itself. Both branches build the same
            // summary. Each field is an index into a label array on BookContent, so food = 2 shows
            // yinshi[2]. Any parse error or out-of-range index jumps to the catch; because setText
            // is the last step, the row then keeps the empty text set above.
            String json = data.bookContent;
            try {
                if (!TextUtils.isEmpty(json)) {
                    JSONObject jo = new JSONObject(json);
                    if (jo.opt("bookContent") != null) {
                        String bcStr = jo.opt("bookContent").toString();
                        if (!TextUtils.isEmpty(bcStr)) {

                            BookContent bc = JSON.parseObject(bcStr,
                                    BookContent.class);
                            StringBuilder sb = new StringBuilder("饮食：");
                            sb.append(bc.yinshi[bc.food]).append(";");
                            sb.append("饮水：").append(bc.yinshui[bc.drink])
                                    .append(";");
                            sb.append("睡觉：").append(bc.shuimian[bc.sleep])
                                    .append(";");
                            sb.append("大便：").append(bc.stools[bc.stool])
                                    .append(";");
                            sb.append("情绪：").append(bc.emotions[bc.emotion])
                                    .append(";");
                            // Abnormal holds indexes into abnormals; for example [0, 3] appends
                            // abnormals[0] and abnormals[3], each followed by a semicolon.
                            if (bc != null
                                    && CollectionUtils.isNotEmpty(bc.Abnormal)) {
                                sb.append("异常：");
                                for (int i = 0; i < bc.Abnormal.size(); i++) {
                                    sb.append(
                                            bc.abnormals[bc.Abnormal.get(i)])
                                            .append(";");
                                }

                            }

                            if (!TextUtils.isEmpty(bc.info)) {
                                sb.append("留言：").append(bc.info).append(";");
                            }

                            content.setText(sb.toString());
                            // Stores the unwrapped inner JSON back on the record. The send preview
                            // and the row tap then receive plain BookContent JSON, and a later
                            // rerender of this record takes the else branch.
                            data.bookContent = bcStr;
                        }

                    } else {
                        BookContent bc = JSON.parseObject(json,
                                BookContent.class);
                        StringBuilder sb = new StringBuilder("饮食：");
                        sb.append(bc.yinshi[bc.food]).append(";");
                        sb.append("饮水：").append(bc.yinshui[bc.drink])
                                .append(";");
                        sb.append("睡觉：").append(bc.shuimian[bc.sleep])
                                .append(";");
                        sb.append("大便：").append(bc.stools[bc.stool])
                                .append(";");
                        sb.append("情绪：").append(bc.emotions[bc.emotion])
                                .append(";");
                        if (bc != null
                                && CollectionUtils.isNotEmpty(bc.Abnormal)) {
                            sb.append("异常：");
                            for (int i = 0; i < bc.Abnormal.size(); i++) {
                                sb.append(bc.abnormals[bc.Abnormal.get(i)])
                                        .append(";");
                            }

                        }

                        if (!TextUtils.isEmpty(bc.info)) {
                            sb.append("留言：").append(bc.info).append(";");
                        }

                        content.setText(sb.toString());
                        content.setText(sb.toString());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only records whose isSend is "0" show send and delete. Every other value hides both;
            // INVISIBLE keeps the row layout fixed.
            if (data.isSend.equals("0")) {
                sendBtn.setVisibility(View.VISIBLE);
                delBtn.setVisibility(View.VISIBLE);
            } else {
                sendBtn.setVisibility(View.INVISIBLE);
                delBtn.setVisibility(View.INVISIBLE);
            }
            // The delete dialog reads the record from the button's tag rather than from the
            // captured variable.
            sendBtn.setTag(data);
            delBtn.setTag(data);

            // A new listener is attached on each getView, so a recycled row always acts on the
            // record it currently shows. It sends ReqSendInfo with the record id.
            sendBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    long id = data.id;
                    HttpUtils.getInst().excuteTask(BabyInfoActivity.this,
                            new ReqSendInfo(id), new HttpUtils.AsynHttpCallback() {

                                @Override
                                public void onSuccess(AbsResponseOK result) {
                                    Toast.makeText(BabyInfoActivity.this,
                                            result.stateMsg, Toast.LENGTH_SHORT)
                                            .show();
                                    // Builds a preview from food, drink and sleep only, ending in
                                    // "...". It is pushed with type 3 when a deviceId exists.
                                    // Failures here are caught, so the reload below still runs.
                                    try {                                       
                                        if (!TextUtils.isEmpty(data.bookContent)) {
                                            BookContent lastBook = JSON
                                                    .parseObject(
                                                            data.bookContent,
                                                            BookContent.class);
                                            StringBuilder sb = new StringBuilder(
                                                    "饮食：");
                                            sb.append(
                                                    lastBook.yinshi[lastBook.food])
                                                    .append(";");
                                            sb.append("饮水：")
                                                    .append(lastBook.yinshui[lastBook.drink])
                                                    .append(";");
                                            sb.append("睡觉：")
                                                    .append(lastBook.shuimian[lastBook.sleep])
                                                    .append(";");
                                            sb.append("...");
                                            if (!TextUtils.isEmpty(deviceId))
                                                JPush.jPushMessage(deviceId,
                                                        sb.toString(),
                                                        3);
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Reloading picks up the record's new isSend value, which
                                    // hides its send and delete buttons.
                                    getBabyInfo();
                                }

                                @Override
                                public void onError(ResponseError error) {
                                    Toast.makeText(BabyInfoActivity.this,
                                            error.stateMsg, Toast.LENGTH_SHORT)
                                            .show();
                                }
                            });
                }

            });

            delBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Nothing is sent until the user confirms; the negative button only dismisses
                    // the dialog.
                    new AlertDialog.Builder(BabyInfoActivity.this)
                            .setMessage("确定删除?")
                            .setPositiveButton("删除",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            // v is the delete button, whose tag was set to this
                                            // row's record in getView.
                                            RspBabyInfoBookTeacher.Data data = (RspBabyInfoBookTeacher.Data) v
                                                    .getTag();
                                            long id = data.id;
                                            HttpUtils
                                                    .getInst()
                                                    .excuteTask(
                                                            BabyInfoActivity.this,
                                                            new ReqDelInfo(id),
                                                            new HttpUtils.AsynHttpCallback() {

                                                                @Override
                                                                public void onSuccess(
                                                                        AbsResponseOK data) {
                                                                    Toast.makeText(
                                                                            BabyInfoActivity.this,
                                                                            data.stateMsg,
                                                                            Toast.LENGTH_SHORT)
                                                                            .show();
                                                                    // Refetches so the deleted record disappears from
                                                                    // the list.
                                                                    getBabyInfo();
                                                                }

                                                                @Override
                                                                public void onError(
                                                                        ResponseError error) {
                                                                    Toast.makeText(
                                                                            BabyInfoActivity.this,
                                                                            error.stateMsg,
                                                                            Toast.LENGTH_SHORT)
                                                                            .show();
                                                                }
                                                            });

                                        }
                                    }).setNegativeButton("取消", null)
                            .create().show();
                }
            });
            
            // Opens the edit screen for this record. It passes babyId, the record id cast to int
            // under "extra_long2", and bookContent, which the rendering above may already have
            // unwrapped. Request code 0 is used, but the refresh comes from onResume.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RspBabyInfoBookTeacher.Data d = (RspBabyInfoBookTeacher.Data) v.getTag();
                    Intent i = new Intent(BabyInfoActivity.this, BabyInfoEditActivity.class);
                    i.putExtra("extra_long1", babyId);
                    i.putExtra("extra_long2", (int) d.id);
                    i.putExtra("extra_string", d.bookContent);
                    startActivityForResult(i, 0);
                }
            });
            return convertView;

        }

    }

}
