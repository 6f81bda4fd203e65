// Stand-in for the Huawei RCS SDK's LoginCfg (not its real code): the login options the app sets.
package com.huawei.rcs.login;

public class LoginCfg {
	public boolean isAutoLogin;
	public boolean isRememberPassword;
	public boolean isVerified;
}
