/*
 * Sends the new shop password as credentials, together with the shop token stored in config, to
 * the shop's changepwd action. It then reads the reply's header and body into a UserAuthResult.
 * RequestShopLogin writes user_shop_token only on a successful login, so that login has to succeed
 * before this request carries a current token.
 */
package com.lanrerix.platform.request.market.user;

import com.lanrerix.platform.base.data.BaseItem;
import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.net.base.DataType;
import com.lanrerix.platform.net.request.IResponseItem;
import com.lanrerix.platform.request.BaseRequest;
import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.user.data.UserAuthResult;

/** Sets a new shop password (credentials) for the logged-in shop user. */
public class RequestChangePsw extends BaseRequest<UserAuthResult> {
	public String credentials;

	public RequestChangePsw(IReturnCallback<UserAuthResult> callBack) {
		super(callBack);
	}

	@Override
	protected UserAuthResult getResultObj() {
		return new UserAuthResult();
	}

	@Override
	protected void buildParams() {
		request.setUrl("https://shop.example/" + getTypeURL());
		request.setDataType(DataType.JSON);
		request.setBodyType(DataType.JSON);
		request.setMethod(DataType.HttpMethod.GET);
		// If no shop login has succeeded, this key holds whatever config had before, which the
		// server receives as the token.
		request.addParam("app_token", PlatformConfig.getString("user_shop_token"));
		request.addParam("credentials", credentials);
	}

	@Override
	protected void parseData(UserAuthResult result, IResponseItem response) {
		if (response.getResultData() instanceof BaseItem) {
			BaseItem item = (BaseItem) response.getResultData();
			// Reads header|version, header|resultcode and body|msg. Unlike the eeshop requests,
			// the outcome comes back in retcode rather than in a status string.
			result.version = item.getInt("header|version");
			result.retcode = item.getInt("header|resultcode");
			result.msg = item.getString("body|msg");
		}
	}

	@Override
	protected String getTypeURL() {
		return "appapi.php?act=changepwd&";
	}
}
