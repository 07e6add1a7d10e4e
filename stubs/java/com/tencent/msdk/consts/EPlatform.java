// Stand-in for the MSDK's login platforms.
package com.tencent.msdk.consts;

public enum EPlatform {
	ePlatform_QQ
}
