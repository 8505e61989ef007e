// Stand-in for the WeChat SDK: base class of responses.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	public int errCode;
	public String transaction;

	public interface ErrCode {
		int ERR_OK = 0;
	}
}
