package com.belmera.lovebaby.parent;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.belmera.lovebaby.R;
import com.belmera.lovebaby.activities.MainTeacherActivity;
import com.belmera.lovebaby.fragments.BabyMainFragment;

/**
 * 家长消息: BabyMainFragment, the parent's page with the class group, the head teacher and the
 * principal and their unread messages. That fragment refreshes only as the page shown in a
 * MainTeacherActivity's pager, so this screen is a home screen whose one page it is.
 */
public class ParentMessageListActivity extends MainTeacherActivity {

	private boolean creating;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// While the home screen is built no role matches, so it adds none of the parent's tabs.
		creating = true;
		super.onCreate(savedInstanceState);
		creating = false;
		getPager().addPager("消息", R.drawable.parent_index_chat, new BabyMainFragment()).setUp(this);
		findViewById(R.id.scroll_tabs_bar).setVisibility(View.GONE);
	}

	@Override
	public boolean isParent() {
		return !creating && super.isParent();
	}

	/**
	 * Back returns to the screen below, as from any other screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return false;
	}
}
