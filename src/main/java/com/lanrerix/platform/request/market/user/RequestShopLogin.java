/*
 * Logs into the shop with a username and password, as a GET to the shop's login action. When the
 * reply's result code is 0, it writes the shop token, its expiry and the member fields into
 * PlatformConfig. These config values are state shared with other code: RequestChangePsw sends
 * user_shop_token, so it only has a current token after this login has succeeded.
 */
package com.lanrerix.platform.request.market.user;

import com.lanrerix.platform.base.data.BaseItem;
import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.net.base.DataType;
import com.lanrerix.platform.net.request.IResponseItem;
import com.lanrerix.platform.request.BaseRequest;
import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.market.user.data.MaketAuthResult;

/** Shop login; an accepted reply stores the shop token and the member data the screens read. */
public class RequestShopLogin extends BaseRequest<MaketAuthResult> {
	public String username;
	public String password;

	public RequestShopLogin(IReturnCallback<MaketAuthResult> callBack) {
		super(callBack);
	}

	@Override
	protected MaketAuthResult getResultObj() {
		return new MaketAuthResult();
	}

	@Override
	protected void buildParams() {
		request.setUrl("https://shop.example/" + getTypeURL());
		request.setDataType(DataType.JSON);
		request.setBodyType(DataType.JSON);
		// A GET with no app id parameter, unlike the eeshop login, which posts JSON with an app
		// id.
		request.setMethod(DataType.HttpMethod.GET);
		request.addParam("username", username);
		request.addParam("password", password);
	}

	@Override
	protected void parseData(MaketAuthResult result, IResponseItem response) {
		if (response.getResultData() instanceof BaseItem) {
			BaseItem item = (BaseItem) response.getResultData();
			result.version = item.getInt("header|version");
			result.retcode = item.getInt("header|resultcode");
			result.msg = item.getString("body|msg");
			// Only result code 0 stores anything; on any other code the earlier token and member
			// values stay in config unchanged.
			if (result.retcode == 0) {
				// Every value is stored as a string, expired_time included, so any reader that
				// needs a number must parse it.
				PlatformConfig.setValue("user_shop_token", item.getString("body|app_token"));
				PlatformConfig.setValue("expired_time", item.getString("body|expired_time"));
				PlatformConfig.setValue("id", item.getString("body|id"));
				PlatformConfig.setValue("level", item.getString("body|level"));
				PlatformConfig.setValue("life_url", item.getString("body|life_url"));
				PlatformConfig.setValue("business_name", item.getString("body|business_name"));
			}
		}
	}

	@Override
	protected String getTypeURL() {
		return "appapi.php?act=login&";
	}
}
