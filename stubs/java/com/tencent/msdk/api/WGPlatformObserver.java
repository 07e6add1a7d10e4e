// Stand-in for the MSDK observer: the login and share results that the game listens to.
package com.tencent.msdk.api;

public interface WGPlatformObserver {
	void OnLoginNotify(LoginRet ret);

	void OnShareNotify(ShareRet ret);
}
