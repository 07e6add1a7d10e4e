// Stand-in for an MSDK share result; flag 0 is a share that went through.
package com.tencent.msdk.api;

public class ShareRet {
	public int flag;
	public String desc = "";
	public int platform;
}
