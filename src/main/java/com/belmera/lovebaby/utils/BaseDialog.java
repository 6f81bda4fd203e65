/*
 * Builds and shows a full-screen dialog with a transparent window background, from the layout
 * dialog_beautiful. Builder setters only record options in fields. show() then calls create() to
 * inflate the layout and apply those options, and initWindow() to size and center the window.
 * Options left at their defaults (0, null or -1) keep the layout's own values. Each of the three
 * buttons (left, center, right) is hidden when no text was given, and the dividers and button
 * background drawables are chosen from the buttons that remain visible. BaseDialog itself only
 * changes dismiss(), which does nothing while the dialog is not showing.
 */
package com.belmera.lovebaby.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belmera.lovebaby.R;

public class BaseDialog extends Dialog {
	
	/**
	 * Assigned only by the one-argument constructor, which is the constructor create() uses.
	 */
	private Context mContext;

	public BaseDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public BaseDialog(Context context, int theme) {
		super(context, theme);
	}

	public BaseDialog(Context context) {
		super(context);
		mContext = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void show() {
		super.show();
	}
	
	@Override
	public void dismiss() {
		// The isShowing() check makes a second dismiss harmless. For example, a button listener
		// that dismisses the dialog itself is followed by the button handler's own dismiss(), and
		// that second call returns without doing anything.
		if(isShowing()){
			super.dismiss();
		}
	}

	/**
	 * Collects options across chained calls; each setter returns this. create() inflates a new
	 * layout and builds a new dialog on every show(), so one Builder can show the same
	 * configuration more than once.
	 */
	public static class Builder {

		private Context mContext;
		/**
		 * Passed to setCanceledOnTouchOutside, and also decides in create() whether a tap on the
		 * full-screen root layout dismisses the dialog.
		 */
		private boolean mCancel = true;
		/**
		 * Passed to Dialog.setCancelable in create(); false blocks both back-key cancel and,
		 * through the platform, the outside-touch cancel.
		 */
		private boolean mCancelable = true;
		private String mTitle;
		private String mMessage;
		private String mLeftText;
		private String mRightText;
		private String mNeutralButtonText;
		private View mContentView;
		private View mDefineView;
		private EditText mEditText;
		private DialogInterface.OnClickListener mPositiveButtonClickListener;
		private DialogInterface.OnClickListener mNegativeButtonClickListener;
		private DialogInterface.OnClickListener mNeutralButtonClickListener;
		private DialogInterface.OnCancelListener mOnCancelListener;
		/**
		 * For each of these, 0 means "not set": create() applies a color, drawable, icon or height
		 * only when the value is non-zero, so the color value 0 is never applied.
		 */
		private int mTitleTextColor, mPositiveButtonTextColor, mNegativeButtonTextColor, mNeutralButtonTextColor,
				mTitleBackgroundResId,mTitleIconResId ,mTitleHeight;
		/**
		 * 0 means not set; any other value is applied in sp units, so 18f gives 18sp.
		 */
		private float mTitleTextSize;
		private boolean isPositiveButtonTextBold;
		/**
		 * -1 marks "not set" for the margin and each padding side. create() overrides a value only
		 * when it is >= 0, so passing 0 really removes the layout's spacing on that side.
		 */
		private int mMarginLeftAndRight = -1;
		private int mPaddingLeft = -1;
		private int mPaddingTop = -1;
		private int mPaddingRight = -1;
		private int mPaddingBottom = -1;
		/**
		 * -1 marks "not set". Any other value is passed to RelativeLayout.LayoutParams.addRule, so
		 * it is read as a RelativeLayout rule verb such as RelativeLayout.CENTER_IN_PARENT, not as
		 * a Gravity flag.
		 */
		private int mTitleGravity = -1;
		/**
		 * Written by setWindowBeTop and read by initWindow when show() runs.
		 */
		private boolean isTop = false;

		public Builder(Context context) {
			mContext = context;
		}
		
		/**
		 * Values are pixels for top_layout. A negative side keeps the layout's padding on that
		 * side, so setPadding(-1, 20, -1, 20) changes only the top and bottom.
		 */
		public Builder setPadding(int left, int top, int right, int bottom) {
			this.mPaddingLeft = left;
			this.mPaddingTop = top;
			this.mPaddingRight = right;
			this.mPaddingBottom = bottom;
			return this;
		}
		
		/**
		 * Pixels, applied as the left and right margins of base_dialog; create() also sets the top
		 * and bottom margins to 0 whenever this is used.
		 */
		public Builder setMargin(int margin) {
			mMarginLeftAndRight = margin;
			return this;
		}

		public Builder setMessage(String message) {
			mMessage = message;
			return this;
		}

		/**
		 * The resource ID is resolved to text right away through mContext, so the Builder stores
		 * only the string.
		 */
		public Builder setMessage(int message) {
			mMessage = mContext.getString(message);
			return this;
		}

		public Builder setTitle(int title) {
			mTitle = mContext.getString(title);
			return this;
		}

		public Builder setTitle(String title) {
			mTitle = title;
			return this;
		}
		
		/**
		 * The title setters take effect only when a non-empty title is set, because create() skips
		 * the whole title block otherwise.
		 */
		public Builder setTitleTextSize(float textsize) {
			mTitleTextSize = textsize;
			return this;
		}
		
		public Builder setTitleTextColor(int color) {
			mTitleTextColor = color;
			return this;
		}
		
		public Builder setTitleBackground(int resId) {
			mTitleBackgroundResId = resId;
			return this;
		}
		
		public Builder setTitleDrawableLeft(int resId) {
			mTitleIconResId = resId;
			return this;
		}
		
		/**
		 * Pixels; it replaces the title block's layout height.
		 */
		public Builder setTitleHeight(int height) {
			mTitleHeight = height;
			return this;
		}
		
		public Builder setTitleGravity(int gravity){
			mTitleGravity = gravity;
			return this;
		}
		
		/**
		 * This view replaces the whole inflated layout as the dialog content. Title, message,
		 * buttons, the custom view and the tap-to-dismiss root listener are then built on a layout
		 * that is never shown.
		 */
		public Builder setContentView(View v) {
			mContentView = v;
			return this;
		}
		
		/**
		 * The view is appended inside ll_top_layout, below the content the layout already defines
		 * there.
		 */
		public Builder setDefineView(View v) {
			mDefineView = v;
			return this;
		}
		
		public Builder setCancelListener(
				DialogInterface.OnCancelListener onCancelListener) {
			mOnCancelListener = onCancelListener;
			return this;
		}
		
		/**
		 * Bold is drawn through the paint's fake-bold flag, not through a bold typeface.
		 */
		public Builder setPositiveButtonTextBold(boolean isbold) {
			isPositiveButtonTextBold = isbold;
			return this;
		}

		/**
		 * Set the Dialog right button and its listener
		 * 
		 * @param positiveButtonText
		 * @param listener
		 * @return
		 */
		public Builder setPositiveButton(int positiveButtonText,
				DialogInterface.OnClickListener listener) {
			// The positive button is the right_bt view; its text must be non-null for create() to
			// show it.
			mRightText = mContext.getString(positiveButtonText);
			mPositiveButtonClickListener = listener;
			return this;
		}

		/**
		 * Set the Dialog right button and its listener
		 * 
		 * @param positiveButtonText
		 * @param listener
		 * @return
		 */
		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			mRightText = positiveButtonText;
			mPositiveButtonClickListener = listener;
			return this;
		}
		
		public Builder setPositiveButtonTextColor(int color) {
			mPositiveButtonTextColor = color;
			return this;
		}

		/**
		 * Set the Dialog left button and its listener
		 * 
		 * @param negativeButtonText
		 * @param listener
		 * @return
		 */
		public Builder setNegativeButton(int negativeButtonText,
				DialogInterface.OnClickListener listener) {
			mLeftText = mContext.getString(negativeButtonText);
			mNegativeButtonClickListener = listener;
			return this;
		}

		/**
		 * Set the Dialog left button and its listener
		 * 
		 * @param negativeButtonText
		 * @param listener
		 * @return
		 */
		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			mLeftText = negativeButtonText;
			mNegativeButtonClickListener = listener;
			return this;
		}
		
		public Builder setNegativeButtonTextColor(int color) {
			mNegativeButtonTextColor = color;
			return this;
		}

		/**
		 * Set the Dialog center button and its listener
		 * 
		 * @param neutralButtonText
		 * @param listener
		 * @return
		 */
		public Builder setNeutralButton(int neutralButtonText,
				DialogInterface.OnClickListener listener) {
			mNeutralButtonText = mContext.getString(neutralButtonText);
			mNeutralButtonClickListener = listener;
			return this;
		}

		/**
		 * Set the Dialog center button and its listener
		 * 
		 * @param neutralButtonText
		 * @param listener
		 * @return
		 */
		public Builder setNeutralButton(String neutralButtonText,
				DialogInterface.OnClickListener listener) {
			mNeutralButtonText = neutralButtonText;
			mNeutralButtonClickListener = listener;
			return this;
		}
		
		public Builder setNeutralButtonTextColor(int color) {
			mNeutralButtonTextColor = color;
			return this;
		}

		/**
		 * Set whether the Dialog is cancelable
		 * 
		 * @param cancelabled
		 * @return
		 */
		public Builder setCancelable(boolean cancelabled) {
			// Stored in mCancelable, which create() passes to Dialog.setCancelable.
			mCancelable = cancelabled;
			return this;
		}

		/**
		 * Set the Dialog is hide by touch outside
		 * 
		 * @param cancel
		 * @return
		 */
		public Builder setCanceledOnTouchOutside(boolean cancel) {
			// Also decides whether create() adds the root-layout tap listener that dismisses the
			// dialog.
			mCancel = cancel;
			return this;
		}

		/**
		 * show EditText
		 */
		public void showEditText() {
			// mEditText is assigned only inside create(). This method and the two below therefore
			// act on the layout of the dialog most recently built, and need show() to have built
			// one first.
			mEditText.setVisibility(View.VISIBLE);
		}

		/**
		 * get EditText
		 */
		public EditText getEditText() {
			return mEditText;
		}

		public void setEditTextString(String text) {
			mEditText.setText(text);
		}
		
		/**
		 * A dialog is built only when the context is an Activity that is not finishing. Otherwise
		 * nothing is created and null is returned, so callers must check the result. initWindow
		 * runs after create() because it needs the dialog's window, and before dialog.show() so
		 * the window is already full-screen and centered when it first appears.
		 */
		public BaseDialog show() {
			BaseDialog dialog = null;
			if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
				dialog = create();
				initWindow(dialog);
				dialog.show();
			}
			return dialog;
		}

		/**
		 * Inflates a fresh layout, applies every stored option to it, wires each button to the new
		 * dialog, and returns the dialog without showing it.
		 */
		private BaseDialog create() {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Get the custom dialog view
			View layout = inflater.inflate(R.layout.dialog_beautiful, null);
			// This overwrites the Builder's EditText reference on every build, so it always points
			// at the newest dialog's field.
			mEditText = (EditText) layout.findViewById(R.id.et_text);
			final BaseDialog dialog = new BaseDialog(mContext);
			dialog.setCanceledOnTouchOutside(mCancel);
			dialog.setCancelable(mCancelable);
			// requestFeature has to run before content is added, which is why it comes here and
			// setContentView comes last; the platform throws if a feature is requested after
			// content is set.
			dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			// Only the horizontal margins are set; with margin 16, the dialog body sits 16 pixels
			// in from each side of the full-width window.
			if (mMarginLeftAndRight >=0) {
				LinearLayout mainLayout = (LinearLayout)layout.findViewById(R.id.base_dialog);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mainLayout.getLayoutParams();
				params.setMargins(mMarginLeftAndRight, 0, mMarginLeftAndRight, 0); //左,上,右,下  
				mainLayout.setLayoutParams(params);				
			}
			
			RelativeLayout topLayout = (RelativeLayout) layout.findViewById(R.id.top_layout);
			
			// Start from the layout's own paddings, so any side the caller left at -1 keeps its
			// value.
			int paddingleft = topLayout.getPaddingLeft();
			int paddingTop = topLayout.getPaddingTop();
			int paddingRight = topLayout.getPaddingRight();
			int paddingBottom = topLayout.getPaddingBottom();
			if (mPaddingLeft >=0) paddingleft = mPaddingLeft;
			if (mPaddingTop >=0) paddingTop = mPaddingTop;
			if (mPaddingRight >=0) paddingRight = mPaddingRight;
			if (mPaddingBottom >=0) paddingBottom = mPaddingBottom;
			
			topLayout.setPadding(paddingleft, paddingTop, paddingRight, paddingBottom);
			
			LinearLayout ll_top_layout = (LinearLayout)layout.findViewById(R.id.ll_top_layout);
			// The rule is added on top of those the layout already sets for ll_top_layout, so a
			// rule that conflicts with an existing one may be overridden by it.
			if (mTitleGravity >=0) {
				RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) ll_top_layout.getLayoutParams();
				relativeParams.addRule(mTitleGravity);
				ll_top_layout.setLayoutParams(relativeParams);
			}
			
			
			LinearLayout titleLayout = ((LinearLayout) layout
					.findViewById(R.id.dialog_title_layout));

			// Set title
			if (!TextUtils.isEmpty(mTitle)) {
				titleLayout.setVisibility(View.VISIBLE);
				TextView title = ((TextView) layout
						.findViewById(R.id.dialog_title));
				title.setText(mTitle);
				// 0 keeps the size defined in the layout.
				if (0 != mTitleTextSize) {
					title.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTitleTextSize);
				}
				if (mTitleTextColor != 0) {
					title.setTextColor(mTitleTextColor);
				}
				
				// The icon view is made visible only when a resource is given, so the layout must
				// start with it hidden for the default case.
				if (mTitleIconResId != 0) {
					ImageView iconView = (ImageView) layout.findViewById(R.id.title_icon);
					iconView.setVisibility(View.VISIBLE);
					
					iconView.setImageResource(mTitleIconResId);
				}
				if (mTitleHeight != 0) {
					android.widget.LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) titleLayout.getLayoutParams();
					linearLayoutParams.height = mTitleHeight;
					titleLayout.setLayoutParams(linearLayoutParams);
				}
				if(mTitleBackgroundResId != 0) {
					titleLayout.setBackgroundResource(mTitleBackgroundResId);
				}
			} else {
				titleLayout.setVisibility(View.GONE);
			}

			// Set defind View to topLayout
			if (null != mDefineView) {
				// The custom view goes after whatever ll_top_layout already holds, at full width
				// and wrapped height. A second show() takes it out of the previous dialog first.
				if (mDefineView.getParent() != null) {
					((ViewGroup) mDefineView.getParent()).removeView(mDefineView);
				}
				ll_top_layout.addView(mDefineView, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			}

			// Set Message
			TextView message = ((TextView) layout
					.findViewById(R.id.dialog_message));
			// The message line collapses with GONE when empty, so it takes no space.
			if (!TextUtils.isEmpty(mMessage)) {
				message.setText(mMessage);
				message.setVisibility(View.VISIBLE);
			} else {
				message.setVisibility(View.GONE);
			}

			// Set Positive button
			TextView mRightBT = (TextView) layout.findViewById(R.id.right_bt);
			// A button shows whenever its text is non-null, even an empty string. A button with
			// text but no listener is visible, but tapping it neither calls anything nor dismisses
			// the dialog.
			if (mRightText != null) {
				mRightBT.setText(mRightText);
				if (mPositiveButtonTextColor != 0) {
					mRightBT.setTextColor(mPositiveButtonTextColor);
				}
				
				if (isPositiveButtonTextBold) {
					mRightBT.setPaintFlags( Paint.FAKE_BOLD_TEXT_FLAG);
				}
				if (mPositiveButtonClickListener != null) {
					mRightBT.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The caller's listener runs first, with this dialog and
							// BUTTON_POSITIVE, and only then is the dialog dismissed. The listener
							// can still read views such as the EditText before the dialog closes.
							mPositiveButtonClickListener.onClick(dialog,
									Dialog.BUTTON_POSITIVE);
							dialog.dismiss();
						}
					});
				}
			} else {
				mRightBT.setVisibility(View.GONE);
			}

			// Set Negative button
			TextView mLeftBT = (TextView) layout.findViewById(R.id.left_bt);
			if (mLeftText != null) {
				mLeftBT.setText(mLeftText);
				if (mNegativeButtonTextColor != 0) {
					mLeftBT.setTextColor(mNegativeButtonTextColor);
				}
				
				if (mNegativeButtonClickListener != null) {
					mLeftBT.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mNegativeButtonClickListener.onClick(dialog,
									Dialog.BUTTON_NEGATIVE);
							dialog.dismiss();
						}
					});
				}
			} else {
				mLeftBT.setVisibility(View.GONE);
			}

			// Set center button
			TextView mCenterBT = (TextView) layout.findViewById(R.id.center_bt);
			if (mNeutralButtonText != null) {
				mCenterBT.setText(mNeutralButtonText);
				if (mNeutralButtonTextColor != 0 ) {
					mCenterBT.setTextColor(mNeutralButtonTextColor);
				}
				if (mNeutralButtonClickListener != null) {
					mCenterBT.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mNeutralButtonClickListener.onClick(dialog,
									Dialog.BUTTON_NEUTRAL);
							dialog.dismiss();
						}
					});
				}
			} else {
				mCenterBT.setVisibility(View.GONE);
			}

			// Set part line
			View partline1 = layout.findViewById(R.id.partline1);
			View partline2 = layout.findViewById(R.id.partline2);
			// All three visible shows both dividers. Otherwise partline1 shows when left is
			// visible with any other button, and partline2 shows only when right is visible with
			// another button and partline1 is hidden. Examples: left+right gives partline1 only,
			// center+right gives partline2 only, and a single button gives no divider.
			if ((mLeftBT.getVisibility() == View.VISIBLE)
					&& (mCenterBT.getVisibility() == View.VISIBLE)
					&& (mRightBT.getVisibility() == View.VISIBLE)) {
				partline1.setVisibility(View.VISIBLE);
				partline2.setVisibility(View.VISIBLE);
			} else {
				if ((mLeftBT.getVisibility() == View.VISIBLE)
						&& ((mCenterBT.getVisibility() == View.VISIBLE) || (mRightBT
								.getVisibility() == View.VISIBLE))) {
					partline1.setVisibility(View.VISIBLE);
				} else {
					partline1.setVisibility(View.GONE);
				}

				if ((mRightBT.getVisibility() == View.VISIBLE)
						&& ((mLeftBT.getVisibility() == View.VISIBLE) || (mCenterBT
								.getVisibility() == View.VISIBLE))) {
					if (partline1.getVisibility() != View.VISIBLE)
						partline2.setVisibility(View.VISIBLE);
					else {
						partline2.setVisibility(View.GONE);
					}
				} else {
					partline2.setVisibility(View.GONE);
				}

			}
			// Set bottom layout
			if ((mCenterBT.getVisibility() == View.VISIBLE)
					&& (mLeftBT.getVisibility() == View.VISIBLE)
					&& (mRightBT.getVisibility() == View.VISIBLE)) {
				// Backgrounds follow the visible buttons. With all three, each gets its own left,
				// center or right shape. With exactly one, every button gets the center-radius
				// shape. Two buttons get the left shape on the first and the right shape on the
				// second. With none visible, no branch matches and the layout's backgrounds stay.
				mLeftBT.setBackgroundResource(R.drawable.base_dialog_left_bt_selector);
				mCenterBT.setBackgroundResource(R.drawable.base_dialog_center_bt_selector);
				mRightBT.setBackgroundResource(R.drawable.base_dialog_right_bt_selector);
			} else if (((mCenterBT.getVisibility() == View.VISIBLE) && (mLeftBT.getVisibility() == View.GONE) && (mRightBT
					.getVisibility() == View.GONE))
					|| ((mCenterBT.getVisibility() == View.GONE)
							&& (mLeftBT.getVisibility() == View.VISIBLE) && (mRightBT
								.getVisibility() == View.GONE))
					|| ((mCenterBT.getVisibility() == View.GONE)
							&& (mLeftBT.getVisibility() == View.GONE) && (mRightBT
								.getVisibility() == View.VISIBLE))) {
				mCenterBT.setBackgroundResource(R.drawable.base_dialog_center_radius_bt_selector);
				mLeftBT.setBackgroundResource(R.drawable.base_dialog_center_radius_bt_selector);
				mRightBT.setBackgroundResource(R.drawable.base_dialog_center_radius_bt_selector);
			} else if ((mCenterBT.getVisibility() == View.VISIBLE)
					&& (mLeftBT.getVisibility() == View.VISIBLE)
					&& (mRightBT.getVisibility() == View.GONE)) {
				mLeftBT.setBackgroundResource(R.drawable.base_dialog_left_bt_selector);
				mCenterBT.setBackgroundResource(R.drawable.base_dialog_right_bt_selector);
			} else if ((mCenterBT.getVisibility() == View.VISIBLE)
					&& (mLeftBT.getVisibility() == View.GONE)
					&& (mRightBT.getVisibility() == View.VISIBLE)) {
				mCenterBT.setBackgroundResource(R.drawable.base_dialog_left_bt_selector);
				mRightBT.setBackgroundResource(R.drawable.base_dialog_right_bt_selector);
			} else if ((mCenterBT.getVisibility() == View.GONE)
					&& (mLeftBT.getVisibility() == View.VISIBLE)
					&& (mRightBT.getVisibility() == View.VISIBLE)) {
				// Above API 10 the left button gets the left shape; on API 10 and below the two
				// drawables are swapped.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
					mLeftBT.setBackgroundResource(R.drawable.base_dialog_left_bt_selector);
					mRightBT.setBackgroundResource(R.drawable.base_dialog_right_bt_selector);
				} else {
					mLeftBT.setBackgroundResource(R.drawable.base_dialog_right_bt_selector);
					mRightBT.setBackgroundResource(R.drawable.base_dialog_left_bt_selector);
				}
			}

			// Called when the dialog is cancelled through back or an outside touch, not when a
			// button listener dismisses it.
			if (mOnCancelListener != null) {
				dialog.setOnCancelListener(mOnCancelListener);
			}

			if (mContentView != null) {
				// A view that still has a parent cannot be set as content; the platform throws in
				// that case. Detaching it first lets the same Builder show it again.
				if (mContentView.getParent() != null) {
					((ViewGroup) mContentView.getParent()).removeView(mContentView);
				}
				dialog.setContentView(mContentView);
			} else {
				// Set up the dialog content view
				if (mCancel) {
					// initWindow makes the window fill the screen, so taps around the dialog land
					// on this root layout and dismiss the dialog here.
					layout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					// The empty listener consumes taps on the dialog body, so they do not fall
					// through to the root layout and dismiss the dialog.
					topLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

						}
					});
				}
				dialog.setContentView(layout);
			}
			return dialog;
		}

		// set dialog style initialization
		private void initWindow(Dialog dialog) {
			
			Window dialogWindow = dialog.getWindow();
			// The default window background is replaced, so only what the inflated layout draws is
			// visible around the dialog body.
			dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			// The window type is changed only when setWindowBeTop(true) was called before show().
			// From Android 8.0 apps may only use the overlay type for such windows.
			if (isTop) 
				lp.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
			// The window fills the screen at offset 0,0, and the inflated layout positions the
			// dialog body inside it.
			lp.gravity = Gravity.CENTER;
			lp.x = 0; // 新位置X坐标
			lp.y = 0; // 新位置Y坐标
			lp.height = WindowManager.LayoutParams.MATCH_PARENT; // 高度
			lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
			dialogWindow.setAttributes(lp);
			return;
		}
		
		/**
		 * Only read by initWindow, so it must be set before show().
		 */
		public void setWindowBeTop(boolean isTop) {
			this.isTop = isTop;
		}
	}

}
