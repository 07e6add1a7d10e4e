// Stand-in for the MSDK's server environments; the game names the type only.
package com.tencent.msdk.consts;

public class WGCommon {
	public enum Environment {
	}
}
