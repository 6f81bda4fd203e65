// Stand-in for the Huawei RCS SDK's NatStgHelper (not its real code): handed to SysApi.loadStg; no NAT traversal is used.
package com.huawei.rcs.stg;

public class NatStgHelper {
}
