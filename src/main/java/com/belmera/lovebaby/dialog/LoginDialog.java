package com.belmera.lovebaby.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Spinner shown while the login request runs.
 */
public class LoginDialog extends ProgressDialog {

	public LoginDialog(Context context) {
		super(context);
		setMessage("正在登录…");
	}
}
