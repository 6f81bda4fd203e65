/*
 * Edits one baby information-book entry through a form of single-choice rows for food, stool,
 * drink, sleep and emotion, seven toggleable abnormality tags and a free-text note. onCreate reads
 * the baby id, the entry id and an optional previous entry (as JSON) from the intent. It binds the
 * views and replays the previous entry's choices and tags by simulated clicks. It then attaches
 * listeners that keep each split drink, sleep and emotion row to one checked button. The Save
 * action serializes the form with getStateValue and sends it with ReqSaveInfoBook; on success the
 * activity returns RESULT_OK and closes.
 */
package com.belmera.lovebaby.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.belmera.lovebaby.R;
import com.belmera.lovebaby.components.UITitle;
import com.belmera.lovebaby.data.BookContent;
import com.belmera.lovebaby.http.HttpUtils;
import com.belmera.lovebaby.http.req.ReqSaveInfoBook;
import com.belmera.lovebaby.http.rsp.AbsResponseOK;
import com.belmera.lovebaby.http.rsp.ResponseError;
import com.belmera.lovebaby.utils.CollectionUtils;

import java.util.ArrayList;

public class BabyInfoEditActivity extends UBabyBaseActivity {
	private long babyId;
	/**
	 * Previous entry parsed from the intent; null when absent or unparsable, in which case the
	 * form starts with nothing restored.
	 */
	private BookContent lastBook;
	/**
	 * id信息库的id，新增是0
	 */
	private long infoId;
	private EditText content;
	RadioGroup foodGroup;
	/**
	 * Button i is found from foodIds[i], and i is the value written to BookContent.food, so the
	 * order of the id array sets the saved codes; the same pairing holds for every other button
	 * and id array pair.
	 */
	RadioButton[] foodButtons = new RadioButton[3];
	int[] foodIds = new int[] { R.id.food1, R.id.food2, R.id.food3 };
	RadioGroup dabianGroup;
	RadioButton[] dabianButtons = new RadioButton[3];
	int[] dabianIds = new int[] { R.id.dabian1, R.id.dabian2, R.id.dabian3 };
	/**
	 * Each of these rows is split over two RadioGroups, which do not exclude each other by
	 * themselves; the listeners attached at the end of onCreate keep the two groups from both
	 * holding a choice.
	 */
	RadioGroup drinkGroup1, drinkGroup2;
	RadioButton[] drinkButtons = new RadioButton[4];
	int[] drinkIds = new int[] { R.id.drink1, R.id.drink2, R.id.drink3, R.id.drink4 };
	// 点击第二组的选项时置位，避免清空第一组时又清空第二组
	boolean drinkChecked = false;
	RadioGroup sleepGroup1, sleepGroup2;
	RadioButton[] sleepButtons = new RadioButton[4];
	int[] sleepIds = new int[] { R.id.sleep1, R.id.sleep2, R.id.sleep3, R.id.sleep4 };
	boolean sleepChecked = false;
	RadioGroup thinkGroup1, thinkGroup2;
	RadioButton[] thinkButtons = new RadioButton[4];
	int[] thinkIds = new int[] { R.id.think1, R.id.think2, R.id.think3, R.id.think4 };
	boolean thinkChecked = false;
	TextView[] exceptions = new TextView[7];
	int[] exceptionIds = new int[] { R.id.exception1, R.id.exception2, R.id.exception3, R.id.exception4, R.id.exception5, R.id.exception6,
			R.id.exception7 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baby_info_edit);
		babyId = getIntent().getIntExtra("extra_long1", 0);
		infoId = getIntent().getIntExtra("extra_long2", 0);
		String lastBookContent = getIntent().getStringExtra("extra_string");
		// Malformed JSON is only logged; lastBook stays null and no earlier values are restored.
		try {
			if (!TextUtils.isEmpty(lastBookContent))
				lastBook = JSON.parseObject(lastBookContent, BookContent.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		UITitle title = getUITitle();
		title.setTitleText("编辑信息手册");
		title.setLeftButton(R.drawable.leftback, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title.setRightText("保存", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On error the toast shows the server message and the screen stays open, so the
				// user can press Save again with the same form.
				String uploadText = getStateValue();
				HttpUtils.getInst().excuteTask(BabyInfoEditActivity.this, new ReqSaveInfoBook(infoId, "", uploadText, babyId),
						new HttpUtils.AsynHttpCallback() {

							@Override
							public void onSuccess(AbsResponseOK data) {
								Toast.makeText(BabyInfoEditActivity.this, data.stateMsg, Toast.LENGTH_SHORT).show();
								setResult(RESULT_OK);
								finish();

							}

							@Override
							public void onError(ResponseError error) {
								Toast.makeText(BabyInfoEditActivity.this, error.stateMsg, Toast.LENGTH_SHORT).show();
							}
						});

			}
		});

		content = (EditText) findViewById(R.id.input);
		// food,dabian start
		foodGroup = (RadioGroup) findViewById(R.id.foodgroup);
		dabianGroup = (RadioGroup) findViewById(R.id.dabiangroup);
		for (int i = 0; i < 3; i++) {
			foodButtons[i] = (RadioButton) findViewById(foodIds[i]);
			dabianButtons[i] = (RadioButton) findViewById(dabianIds[i]);
		}
		// food,dabian end
		// drink start
		drinkGroup1 = (RadioGroup) findViewById(R.id.drinkgroup1);
		drinkGroup2 = (RadioGroup) findViewById(R.id.drinkgroup2);
		for (int i = 0; i < 4; i++) {
			drinkButtons[i] = (RadioButton) findViewById(drinkIds[i]);
			sleepButtons[i] = (RadioButton) findViewById(sleepIds[i]);
			thinkButtons[i] = (RadioButton) findViewById(thinkIds[i]);
		}
		for (int i = 0; i < 7; i++) {
			exceptions[i] = (TextView) findViewById(exceptionIds[i]);
			// Tags use the selected state rather than a checked state, and getStateValue reads
			// isSelected, so each tap flips a tag in or out of the saved list.
			exceptions[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (v.isSelected())
						v.setSelected(false);
					else
						v.setSelected(true);

				}
			});
		}
		// Restoration runs after the tag listeners exist, which initState relies on, but before
		// the cross-group listeners below are attached, so replayed clicks do not run that
		// clearing logic.
		initChoices();
		initState();
		if (lastBook != null) {
			if (!TextUtils.isEmpty(lastBook.info))
				content.setText(lastBook.info);
		}
		// Raises drinkChecked before clearing drinkGroup1; the drinkGroup1 callback resets the
		// flag, and while it is set a new check in drinkGroup1 would not clear drinkGroup2.
		drinkButtons[3].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				drinkChecked = true;
				drinkGroup1.clearCheck();
			}
		});
		// drink end
		// sleep start
		sleepGroup1 = (RadioGroup) findViewById(R.id.sleepgroup1);
		sleepGroup2 = (RadioGroup) findViewById(R.id.sleepgroup2);
		sleepButtons[3].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sleepChecked = true;
				sleepGroup1.clearCheck();
			}
		});
		// sleep end
		// think start
		thinkGroup1 = (RadioGroup) findViewById(R.id.thinkgroup1);
		thinkGroup2 = (RadioGroup) findViewById(R.id.thinkgroup2);
		thinkButtons[3].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				thinkChecked = true;
				thinkGroup1.clearCheck();
			}
		});
		// think end
		drinkGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				System.out.println("checkedId==" + checkedId);
				if (checkedId != -1) {
					if (!drinkChecked)
						drinkGroup2.clearCheck();
				}
				drinkChecked = false;
			}
		});
		// Same exclusion as the drink groups, applied to the two sleep groups.
		sleepGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				System.out.println("checkedId==" + checkedId);
				if (checkedId != -1) {
					if (!sleepChecked)
						sleepGroup2.clearCheck();
				}
				sleepChecked = false;
			}
		});
		// Same exclusion as the drink groups, applied to the two emotion groups.
		thinkGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				System.out.println("checkedId==" + checkedId);
				if (checkedId != -1) {
					if (!thinkChecked)
						thinkGroup2.clearCheck();
				}
				thinkChecked = false;
			}
		});
	}

	/**
	 * Builds the saved JSON from the live views: each row stores the index of its checked button,
	 * and a row with none checked keeps BookContent's default. If two buttons of one row are
	 * checked, the higher index wins because the loop overwrites. Tags become an ascending list,
	 * e.g. tags 1 and 4 selected give Abnormal [1, 4].
	 */
	private String getStateValue() {
		BookContent content = new BookContent();
		for (int i = 0; i < 3; i++) {
			if (foodButtons[i].isChecked())
				content.food = i;
			if (dabianButtons[i].isChecked())
				content.stool = i;

		}
		for (int i = 0; i < 4; i++) {
			if (drinkButtons[i].isChecked())
				content.drink = i;
			if (sleepButtons[i].isChecked())
				content.sleep = i;
			if (thinkButtons[i].isChecked())
				content.emotion = i;
		}
		content.Abnormal = new ArrayList<Integer>();
		for (int i = 0; i < 7; i++) {
			if (exceptions[i].isSelected())
				content.Abnormal.add(i);
		}
		content.info = this.content.getText().toString();

		return JSON.toJSONString(content);
	}

	/**
	 * Replays stored tags by clicking them through the toggle listener; each index must be 0 to 6
	 * or the array access throws, and an index listed twice is toggled back off, e.g. [2, 2]
	 * leaves tag 2 unselected.
	 */
	private void initState() {
		if (lastBook != null && CollectionUtils.isNotEmpty(lastBook.Abnormal)) {

			for (int i = 0; i < lastBook.Abnormal.size(); i++) {
				exceptions[lastBook.Abnormal.get(i)].performClick();
			}
		}

	}

	/**
	 * Positions 0 to 4 map to food, drink, sleep, stool and emotion in setExistedChoices.
	 */
	private void initChoices() {
		for (int i = 0; i < 5; i++)
			setExistedChoices(i);

	}

	/**
	 * Clicks the stored button so its RadioGroup checks it, and does nothing without lastBook.
	 * Stored values index the arrays directly, so food and stool must be 0 to 2 and drink, sleep
	 * and emotion 0 to 3, or the array access throws inside onCreate.
	 */
	private void setExistedChoices(int position) {
		if (lastBook != null)
			switch (position) {
			case 0:
				foodButtons[lastBook.food].performClick();;
				break;
			case 1:
				drinkButtons[lastBook.drink].performClick();;
				break;
			case 2:
				sleepButtons[lastBook.sleep].performClick();;
				break;
			case 3:
				dabianButtons[lastBook.stool].performClick();;
				break;
			case 4:
				thinkButtons[lastBook.emotion].performClick();;
				break;

			default:
				break;
			}
	}
}
