/*
 * Shows one baby's contact card: name, photo, class and the parent's name, phone, address and
 * notes, all passed in as intent extras. The parent fields start read-only. An edit icon in the
 * title enables them and swaps to a check icon, which turns them back to read-only. The dial
 * button beside the phone places a call using the number currently shown in the phone field.
 */
package com.belmera.lovebaby.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belmera.lovebaby.R;
import com.belmera.lovebaby.components.UITitle;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BabyContactDetailActivity extends UBabyBaseActivity {
    // data
    private int id;
    /**
     * These keep the extras as they arrived; typing into the edit fields does not change them.
     */
    private String babyName;
    private String babyHead;
    private String parent;
    private String phone;
    private String addr;
    private String desc;
    private String className;

    // UI
    private ImageView ivHead;
    private TextView tvBabyName;
    private TextView tvClassName;
    private EditText etParentName, etParentPhone, etParentDesc, etParentAddr;
    private TextView dialBtn;

    /**
     * Tracks whether the parent fields are editable. Only the title button listeners flip it, and
     * each flip is applied through changeUIByMode.
     */
    private boolean editMode;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_baby_contact);

        UITitle uiTitle = getUITitle();
        uiTitle.setTitleText("宝宝");
        uiTitle.setBackKey(this);
        
        Intent intent = getIntent();
        // Each value comes from a fixed extra key. Missing string extras stay null, and the views
        // then show nothing.
        id = intent.getIntExtra("extra_int", 0);
        babyName = intent.getStringExtra("extra_string");
        babyHead = intent.getStringExtra("extra_string2");
        parent = intent.getStringExtra("extra_string3");
        phone = intent.getStringExtra("extra_string4");
        addr = intent.getStringExtra("extra_string5");
        desc = intent.getStringExtra("extra_string6");
        className = intent.getStringExtra("extra_string7");
        
        // Must run before changeUIByMode, which uses the EditTexts and dialBtn that initUI looks
        // up.
        initUI();
        
        editMode = false;
        changeUIByMode(editMode);
    }

    /**
     * Each parent row is a LinearLayout with its EditText at child index 1. The phone row also has
     * the dial button at index 2, so reordering a row's children in the layout breaks these casts.
     */
    private void initUI() {
        LinearLayout viewParent = (LinearLayout) findViewById(R.id.parent_name);
        etParentName = (EditText)viewParent.getChildAt(1);
        etParentName.setText(parent);
        
        viewParent = (LinearLayout) findViewById(R.id.parent_phone);
        etParentPhone = (EditText)viewParent.getChildAt(1);
        etParentPhone.setText(phone);
        
        dialBtn = (TextView) viewParent.getChildAt(2);
        dialBtn.setOnClickListener(callPhone);

        viewParent = (LinearLayout) findViewById(R.id.parent_addr);
        etParentAddr = (EditText)viewParent.getChildAt(1);
        etParentAddr.setText(addr);
        
        viewParent = (LinearLayout) findViewById(R.id.parent_desc);
        etParentDesc = (EditText)viewParent.getChildAt(1);
        etParentDesc.setText(desc);

        ivHead = (ImageView) findViewById(R.id.img_head);
        tvBabyName = (TextView) findViewById(R.id.baby_name);
        tvBabyName.setText(babyName);

        tvClassName = (TextView) findViewById(R.id.class_name);
        
        // Loads the image at the babyHead address into ivHead; the other text fields are set
        // directly.
        ImageLoader.getInstance().displayImage(babyHead, ivHead);
        tvClassName.setText(className);
    }

    /**
     * Reads the number from child 1 of the button's parent, which is the phone EditText, so it
     * dials the displayed text rather than the stored phone field. An empty field does nothing.
     * ACTION_CALL places the call directly and needs the CALL_PHONE permission.
     */
    private View.OnClickListener callPhone = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewGroup parent = (ViewGroup)v.getParent();
            TextView tvPhone = (TextView)parent.getChildAt(1);
            if(!TextUtils.isEmpty(tvPhone.getText())) {
                String phonNo = tvPhone.getText().toString();
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phonNo));
                startActivity(intent);
            }
        }
    };
    
    /**
     * Enabling a field and showing its cursor go together for all four fields. The dial button is
     * hidden while editing; INVISIBLE keeps its space so the row does not shift.
     */
    private void changeUIByMode(boolean isEditMode) {
        etParentName.setEnabled(isEditMode);
        etParentName.setCursorVisible(isEditMode);
        
        etParentPhone.setEnabled(isEditMode);
        etParentPhone.setCursorVisible(isEditMode);
        
        etParentDesc.setEnabled(isEditMode);
        etParentDesc.setCursorVisible(isEditMode);
        
        etParentAddr.setEnabled(isEditMode);
        etParentAddr.setCursorVisible(isEditMode);
        
        dialBtn.setVisibility(isEditMode ? View.INVISIBLE : View.VISIBLE);
        
        changeTopRightBtn(isEditMode);
    }
    
    /**
     * Replaces the title's right button on every toggle. Each listener sets editMode and calls
     * changeUIByMode, which calls back here to install the opposite button, so the two icons
     * alternate.
     */
    private void changeTopRightBtn(boolean isEditMode) {
        UITitle uiTitle = getUITitle();
        if(isEditMode) {
            uiTitle.setRightImgButton(R.drawable.white_correct, new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    editMode = false;
                    changeUIByMode(editMode);
                }
            });
        }
        else {
            uiTitle.setRightImgButton(R.drawable.baby_edit, new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    editMode = true;
                    changeUIByMode(editMode);
                }
            });
        }
    }
}
