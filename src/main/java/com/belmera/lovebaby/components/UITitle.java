/*
 * A title bar view that inflates its own layout into itself and offers setters for the left button
 * or text, the centre title, and the right text, image and head buttons. A drawable id of 0, a
 * null text or an empty URL hides the matching view. The right text and the right image button
 * exclude each other: showing one hides the other. The background color comes from the
 * titleBackColor attribute and is painted onto the inner background view in init. setBackKey and
 * setQuitKey both reuse the left button to close or quit the given activity.
 */
package com.belmera.lovebaby.components;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belmera.lovebaby.R;
import com.belmera.lovebaby.UBabyApplication;
import com.belmera.lovebaby.activities.UBabyBaseActivity;

public class UITitle extends RelativeLayout {

	private ImageView leftBtn;
	private ImageView rightImgBtn;
	private TextView leftText;
	private TextView rightText;
	private TextView titleText;
	private ImageView rightImgBtn1;
	private int backColor;

	public UITitle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray attibutes = context.obtainStyledAttributes(attrs, R.styleable.uiTitle);
		// Defaults to 0 (transparent) when the attribute is absent.
		this.backColor = attibutes.getColor(R.styleable.uiTitle_titleBackColor, 0);
		int indexCount = attibutes.getIndexCount();
		for (int i = 0; i < indexCount; i++) {
			int attr = attibutes.getIndex(i);
			switch (attr) {
			case R.styleable.uiTitle_titleBackColor:
				this.backColor = attibutes.getColor(attr, 0);
				break;
			}
		}
		// The typed array goes back to a shared pool here and must not be read after this line.
		attibutes.recycle();
		// init must run after backColor is read, because it paints the inner background with that
		// value.
		init();
	}

	public UITitle(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public UITitle(Context context) {
		this(context, null);
	}

	public void setBackGround(int resId) {
	}

	/**
	 * Redirects background changes to the inflated inner background view, so this view's own
	 * background is left untouched. It depends on init having already run.
	 */
	@Override
	public void setBackgroundResource(int resId) {
		findViewById(R.id.title_background).setBackgroundResource(resId);
	}

	public void setBackGroundColor(int color) {
		findViewById(R.id.title_background).setBackgroundColor(color);
	}

	/**
	 * 初始化
	 */
	private void init() {
		// With this view as root, inflate attaches the layout's views here and returns this view.
		// So layout.findViewById searches the same tree as the findViewById calls below.
		View layout = LayoutInflater.from(getContext()).inflate(R.layout.ui_title_layout, this);
		// Forces the id to ui_title, replacing any id given in XML, so AbsFragment.getUITitle can
		// find the bar by that id.
		setId(R.id.ui_title);
		leftBtn = (ImageView) findViewById(R.id.ui_title_lbtn);
		leftText = (TextView) findViewById(R.id.ui_title_left_text);
		rightImgBtn = (ImageView) findViewById(R.id.ui_title_rbtn_img);
		rightImgBtn1 = (ImageView) findViewById(R.id.ui_title_rbtn_img1);
		titleText = (TextView) findViewById(R.id.ui_title_text);
		rightText = (TextView) findViewById(R.id.ui_title_rbtn_text);
		layout.findViewById(R.id.title_background).setBackgroundColor(this.backColor);
	}

	/**
	 * 设置title 文字
	 */
	public void setTitleText(String title) {
		titleText.setText(title);
	}

	/**
	 * 通过字符资源ID设置title 文字
	 */
	public void setTitleText(int stringResource) {
		titleText.setText(stringResource);
	}

	/**
	 * 获取title TextView
	 */
	public TextView getTitleTextView() {
		return titleText;
	}

	/**
	 * 设置左侧按钮
	 */
	public void setLeftButton(int drawable, OnClickListener listener) {
		if (drawable == 0) {
			leftBtn.setVisibility(View.GONE);
		} else {
			leftBtn.setVisibility(View.VISIBLE);
			leftBtn.setImageResource(drawable);
			leftBtn.setOnClickListener(listener);
		}
	}

	/**
	 * 设置左侧文本
	 */
	public void setLeftText(String text,int backgroudResouceId, OnClickListener listener){
		// Visibility is keyed on the background resource, not the text: a 0 id hides the left text
		// even when text is given.
		if(backgroudResouceId == 0){
			leftText.setVisibility(View.GONE);
		}else{
			leftText.setVisibility(View.VISIBLE);
			leftText.setText(text);
			leftText.setBackgroundResource(backgroudResouceId);
			leftText.setOnClickListener(listener);
		}
	}
	/**
	 * 设置左侧按钮
	 */
	public void setLeftButton(int drawable) {
		if (drawable == 0) {
			leftBtn.setVisibility(View.GONE);
		} else {
			leftBtn.setVisibility(View.VISIBLE);
			leftBtn.setImageResource(drawable);
		}
	}

	/**
	 * 设置右侧文本
	 */
	public void setRightText(String text, OnClickListener listener) {
		// Only null hides the right text; an empty string still shows an empty, clickable label.
		if (text == null) {
			rightText.setVisibility(View.GONE);
		} else {
			rightText.setVisibility(View.VISIBLE);
			rightImgBtn.setVisibility(View.GONE);
			rightText.setText(text);
			rightText.setOnClickListener(listener);
		}
	}

	/**
	 * 设置右侧按钮
	 */
	public void setRightImgButton(int drawable, OnClickListener listener) {
		if (drawable == 0) {
			rightImgBtn.setVisibility(View.GONE);
		} else {
			rightImgBtn.setVisibility(View.VISIBLE);
			rightText.setVisibility(View.GONE);
			rightImgBtn.setImageResource(drawable);
			rightImgBtn.setOnClickListener(listener);
		}
	}

	/**
	 * 设置右侧按钮
	 */
	public void setRightImgButtonImage(int drawable) {
		// Unlike setRightImgButton, this leaves the listener and the right text as they are, so
		// both right views can be visible at once.
		if (drawable == 0) {
			rightImgBtn.setVisibility(View.GONE);
		} else {
			rightImgBtn.setVisibility(View.VISIBLE);
			rightImgBtn.setImageResource(drawable);
		}
	}

	/**
	 * 设置右侧头像按钮
	 */
	public void setRightHeadButton(String imageUrl, OnClickListener listener) {
		// The head button and the sub button share one image view, so whichever of the two setters
		// is called last decides its image and listener.
		if (TextUtils.isEmpty(imageUrl)) {
			rightImgBtn1.setVisibility(View.GONE);
		} else {
			rightImgBtn1.setVisibility(View.VISIBLE);
			rightImgBtn1.setOnClickListener(listener);
			UBabyApplication.getInstance().loadUserImage(imageUrl, rightImgBtn1);
		}
	}

	/**
	 * 设置右侧子按钮
	 */
	public void setRightSubButton(int drawable, OnClickListener listener) {
		if (drawable == 0) {
			rightImgBtn1.setVisibility(View.GONE);
		} else {
			rightImgBtn1.setVisibility(View.VISIBLE);
			rightImgBtn1.setImageResource(drawable);
			rightImgBtn1.setOnClickListener(listener);
		}
	}

	/**
	 * 设置当前menu的返回功能
	 */
	public void setBackKey(final Activity act) {
		setLeftButton(R.drawable.btn_back, new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				act.finish();
			}
		});
	}

	/**
	 * 设置当前menu的退出功能
	 */
	public void setQuitKey(final Activity act) {
		setLeftButton(R.drawable.btn_exit, new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// act must be a UBabyBaseActivity; any other activity makes this cast throw
				// ClassCastException when the button is tapped.
				UBabyBaseActivity uAct = (UBabyBaseActivity) act;
				uAct.quit();
			}
		});
	}

	public TextView getRightText() {
		return rightText;
	}
}
