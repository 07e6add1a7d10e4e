// Stand-in for the MSDK's QQ share targets.
package com.tencent.msdk.api;

public enum eQQScene {
	QQScene_Session
}
