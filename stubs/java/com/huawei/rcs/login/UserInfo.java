// Stand-in for the Huawei RCS SDK's UserInfo (not its real code): the fields the app fills before LoginApi.login.
package com.huawei.rcs.login;

public class UserInfo {
	public String username;
	public String password;
	public String countryCode;
}
