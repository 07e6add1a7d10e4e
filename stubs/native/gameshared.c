/* Stand-in for the game's native C++ library (libgameshared.so): each native method that the Java
 * code calls prints one line with its arguments to stdout. */
#include <jni.h>
#include <stdio.h>

static void str(JNIEnv *env, jstring s, const char *sep)
{
	const char *c = (*env)->GetStringUTFChars(env, s, NULL);
	printf("\"%s\"%s", c, sep);
	(*env)->ReleaseStringUTFChars(env, s, c);
}

static void ints(const char *name, jint a, jint b, jint c, jint d, jint e)
{
	printf("%s(%d, %d, %d, %d, %d)\n", name, a, b, c, d, e);
	fflush(stdout);
}

JNIEXPORT void JNICALL Java_com_evdetix_sdkbridge_SharedManager_TestCpp(JNIEnv *env, jclass cls)
{
	printf("TestCpp()\n");
	fflush(stdout);
}

JNIEXPORT void JNICALL Java_com_evdetix_sdkbridge_SharedManager_CloseWebViewAnnouncement(JNIEnv *env, jclass cls)
{
	printf("CloseWebViewAnnouncement()\n");
	fflush(stdout);
}

JNIEXPORT void JNICALL Java_com_tencent_tmgp_t3_TencentSDKHelper_tencentLoginSuccess(JNIEnv *env, jclass cls,
		jstring openId, jstring wxAccessToken, jstring wxPayToken, jstring pf, jstring pfKey, jint loginPlatform)
{
	printf("tencentLoginSuccess(");
	str(env, openId, ", ");
	str(env, wxAccessToken, ", ");
	str(env, wxPayToken, ", ");
	str(env, pf, ", ");
	str(env, pfKey, ", ");
	printf("%d)\n", loginPlatform);
	fflush(stdout);
}

JNIEXPORT void JNICALL Java_com_tencent_tmgp_t3_TencentSDKHelper_tencentLoginFailure(JNIEnv *env, jclass cls, jstring desc)
{
	printf("tencentLoginFailure(");
	str(env, desc, ")\n");
	fflush(stdout);
}

JNIEXPORT void JNICALL Java_com_tencent_tmgp_t3_TencentSDKHelper_tencentSharedComplete(JNIEnv *env, jclass cls, jint type)
{
	printf("tencentSharedComplete(%d)\n", type);
	fflush(stdout);
}

JNIEXPORT void JNICALL Java_com_tencent_tmgp_t3_TencentSDKHelper_tencentSharedError(JNIEnv *env, jclass cls)
{
	printf("tencentSharedError()\n");
	fflush(stdout);
}

JNIEXPORT void JNICALL Java_com_tencent_tmgp_t3_TencentSDKHelper_tencentRechargeComplete(JNIEnv *env, jclass cls,
		jint resultCode, jint payChannel, jint payState, jint provideState, jint saveNum)
{
	ints("tencentRechargeComplete", resultCode, payChannel, payState, provideState, saveNum);
}

JNIEXPORT void JNICALL Java_com_tencent_tmgp_t3_TencentSDKHelper_tencentOpenQQVipComplete(JNIEnv *env, jclass cls,
		jint resultCode, jint payChannel, jint payState, jint provideState, jint saveNum)
{
	ints("tencentOpenQQVipComplete", resultCode, payChannel, payState, provideState, saveNum);
}
