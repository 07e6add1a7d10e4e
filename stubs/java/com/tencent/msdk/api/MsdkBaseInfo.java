// Stand-in for the MSDK app settings handed to WGPlatform.Initialized; the stand-in needs none.
package com.tencent.msdk.api;

public class MsdkBaseInfo {
}
