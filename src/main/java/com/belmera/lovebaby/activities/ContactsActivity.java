/*
 * Shows a contact list whose contents and title both depend on the "titleType" extra, which is
 * passed to UserList.init.
 */
package com.belmera.lovebaby.activities;

import android.os.Bundle;

import com.belmera.lovebaby.R;
import com.belmera.lovebaby.components.UITitle;
import com.belmera.lovebaby.components.UserList;

public class ContactsActivity extends UBabyBaseActivity {

	private UserList list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts);

		// A missing extra yields -1. Since only 0 selects the class title, -1 and any other value
		// show the teacher title.
		titleType = getIntent().getIntExtra("titleType", -1);
		list = (UserList) this.findViewById(R.id.list);
		list.init(titleType);
		
		UITitle title = this.getUITitle();
		title.setTitleText(titleType == 0 ? "班级通讯录" : "教师通讯录");
		title.setBackKey(this);
	}
	
	int titleType = 0;
}
