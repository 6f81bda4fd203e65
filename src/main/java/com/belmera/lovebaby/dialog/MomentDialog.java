/*
 * Fullscreen dialog offering upload and delete actions for a picture. The view with id dialog and
 * the cancel view always dismiss it. Upload and delete are wired to the caller's listener only
 * when one was passed, and nothing here dismisses the dialog after those two actions.
 */
package com.belmera.lovebaby.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.belmera.lovebaby.R;

public class MomentDialog extends AlertDialog {

	View editView;
	View uploadView;
	View deleteView;
	View cancelView;
	View.OnClickListener mOnClickListener;

	public MomentDialog(Context context, View.OnClickListener onClickListener) {
		super(context, R.style.Dialog_Fullscreen);
		mOnClickListener = onClickListener;
	}

	/**
	 * Without a listener, the upload and delete views get no click handler.
	 */
	public MomentDialog(Context context) {
		this(context, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_editpicture);
		editView = findViewById(R.id.dialog);
		uploadView = findViewById(R.id.dialog_editpicture_upload);
		deleteView = findViewById(R.id.dialog_editpicture_delete);
		cancelView = findViewById(R.id.dialog_editpicture_cancel);
		editView.setOnClickListener(defaultOnClickListener);
		cancelView.setOnClickListener(defaultOnClickListener);
		// The caller's listener receives the clicked view, so it tells upload from delete by the
		// view's id and must dismiss the dialog itself.
		if (null != mOnClickListener) {
			uploadView.setOnClickListener(mOnClickListener);
			deleteView.setOnClickListener(mOnClickListener);
		}
		
	}

	/**
	 * Field initializers run during construction, so this listener is set before onCreate attaches
	 * it.
	 */
	private View.OnClickListener defaultOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only the cancel view and the view with id dialog close the dialog; any other id does
			// nothing.
			switch (v.getId()) {
			case R.id.dialog_editpicture_cancel:
				MomentDialog.this.dismiss();
				break;
			case R.id.dialog:
				MomentDialog.this.dismiss();
				break;
			default:
				break;
			}
		}
	};
}
