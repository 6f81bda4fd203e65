package com.belmera.lovebaby.parent;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.belmera.lovebaby.R;
import com.belmera.lovebaby.activities.GetPictureActivity;
import com.belmera.lovebaby.components.UITitle;
import com.belmera.lovebaby.eventbus.PersonalPhotoBus;

import de.greenrobot.event.EventBus;

/**
 * 家长相册: two tabs, the class moments (ParentFragmentMomentSchool) and the baby's personal album
 * (ParentFragmentMomentPerson). It is a GetPictureActivity because the personal album picks and
 * uploads pictures through it; the title's more button, shown on that tab only, sends
 * PersonalPhotoBus to open the album's upload / delete menu.
 */
public class ParentMomentActivity extends GetPictureActivity {

	private UITitle title;
	private TextView tabSchool;
	private TextView tabPerson;
	private Fragment schoolFragment;
	private Fragment personFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_parent_moment);
		title = getUITitle();
		title.setTitleText("相册");
		title.setBackKey(this);

		tabSchool = (TextView) findViewById(R.id.tab_school);
		tabPerson = (TextView) findViewById(R.id.tab_person);
		tabSchool.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectTab(false);
			}
		});
		tabPerson.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectTab(true);
			}
		});
		selectTab(false);
	}

	/**
	 * Shows one tab's fragment and hides the other. Each fragment is added on its first showing and
	 * kept afterwards, so its list stays loaded.
	 */
	private void selectTab(boolean person) {
		tabSchool.setTextColor(person ? 0xff666666 : 0xffff7f50);
		tabPerson.setTextColor(person ? 0xffff7f50 : 0xff666666);

		FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
		if (person) {
			if (personFragment == null) {
				personFragment = new ParentFragmentMomentPerson();
				trans.add(R.id.container, personFragment);
			}
			trans.show(personFragment);
			if (schoolFragment != null) {
				trans.hide(schoolFragment);
			}
			title.setRightImgButton(R.drawable.icon_more, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EventBus.getDefault().post(new PersonalPhotoBus());
				}
			});
		} else {
			if (schoolFragment == null) {
				schoolFragment = new ParentFragmentMomentSchool();
				trans.add(R.id.container, schoolFragment);
			}
			trans.show(schoolFragment);
			if (personFragment != null) {
				trans.hide(personFragment);
			}
			title.setRightImgButton(0, null);
		}
		trans.commit();
	}
}
