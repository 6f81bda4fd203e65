// Stand-in for the Huawei RCS SDK's DefaultTlsHelper (not its real code): handed to SysApi.loadTls; no TLS is used.
package com.huawei.rcs.tls;

public class DefaultTlsHelper {
}
