/*
 * Sends a login request with the number, password and the locally stored ad and app version
 * numbers, then turns the XML reply into a UserAuthResult. parseData walks the pull-parser events
 * once. Start tags for account and config values are read with nextText into scalar fields of the
 * result. Ad fields come from text events and go into the current AdItem, which is added to
 * result.adList at its closing item tag. An enclosing app element marks the items inside it as app
 * ads. A parse or number error is printed and leaves the result holding whatever was read before
 * it.
 */
package com.lanrerix.platform.request.user;

import android.util.Xml;

import com.lanrerix.client.common.Types;
import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.net.request.IResponseItem;
import com.lanrerix.platform.request.BaseRequest;
import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.ad.data.AdItem;
import com.lanrerix.platform.request.user.data.UserAuthResult;
import com.lanrerix.platform.utils.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class UserLogin extends BaseRequest<UserAuthResult> {
	/**
	 * Sent as the "msisdn" parameter, so it must be set before buildParams runs.
	 */
	public String msisdn;
	public String password;

	public UserLogin(IReturnCallback<UserAuthResult> callBack) {
		super(callBack);

	}

	@Override
	protected UserAuthResult getResultObj() {

		return new UserAuthResult();
	}

	@Override
	protected void buildParams() {
		request.addParam("msisdn", msisdn);
		request.addParam("password", password);
		// Both version numbers default to 0 when PlatformConfig has no stored value; the reply
		// carries adsver and appver back in the result.
		request.addParam("adsver", PlatformConfig.getInt("user_ads_ver", 0));
		request.addParam("appver", PlatformConfig.getInt("user_App_ver", 0));

	}

	@Override
	protected String getTypeURL() {
		return "newicallapi/api2/login.do";
	}

	@Override
	protected void parseData(UserAuthResult result, IResponseItem response) {
		// Only a String payload is parsed; any other payload type leaves the result exactly as
		// getResultObj created it.
		Object item = response.getResultData();

		if (item instanceof String) {
			// The reply string is turned back into bytes so the parser can decode them with the
			// request's encoding.
			InputStream is = new ByteArrayInputStream(((String) item).getBytes());
			XmlPullParser parser = Xml.newPullParser();
			AdItem adItem = null;
			boolean isApplist = false;
			// Replaced before parsing starts, so a reply with no item elements still yields an
			// empty, non-null list.
			result.adList = new ArrayList<AdItem>();
			// Holds the name of the open element, cleared at its end tag. The TEXT branch uses it
			// to decide which ad field the text belongs to.
			String tag = null;
			try {
				parser.setInput(is, request.getEncode());
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_TAG:
						tag = parser.getName();

						// Kept apart from the field chain below, so an item or app start tag only
						// opens a new ad or sets the flag and matches no scalar field.
						if ("item".equalsIgnoreCase(tag)) {
							adItem = new AdItem();
						} else if ("app".equalsIgnoreCase(tag)) {
							isApplist = true;
						}

						// nextText leaves the parser on the element's end tag, so the following
						// next() skips it. The END_TAG case is never reached for these elements,
						// and tag keeps their name until the next start tag.
						if ("code".equalsIgnoreCase(tag)) {
							// Non-numeric text such as an empty code element throws
							// NumberFormatException. That is caught outside the loop, so every
							// field after it stays unset.
							result.code = Integer.valueOf(parser.nextText());
						} else if ("msisdn".equalsIgnoreCase(tag)) {
							result.number = parser.nextText();
						} else if ("account".equalsIgnoreCase(tag)) {
							result.account = parser.nextText();
						} else if ("host".equalsIgnoreCase(tag)) {
							result.host = parser.nextText();
						} else if ("updateUrl".equalsIgnoreCase(tag)) {
							result.updateUrl = parser.nextText();
						} else if ("updateType".equalsIgnoreCase(tag)) {
							result.updateType = Integer.valueOf(parser.nextText());
						} else if ("msg".equalsIgnoreCase(tag)) {
							result.msg = parser.nextText();
						} else if ("licensestatus".equalsIgnoreCase(tag)) {
							result.licensestatus = Integer.valueOf(parser.nextText());
						} else if ("alipaypartner".equalsIgnoreCase(tag)) {
							result.alipaypartner = parser.nextText();
						} else if ("alipayseller".equalsIgnoreCase(tag)) {
							result.alipayseller = parser.nextText();
						} else if ("alipayrsaprivate".equalsIgnoreCase(tag)) {
							result.alipayrsaprivate = parser.nextText();
						} else if ("alipayrsapublic".equalsIgnoreCase(tag)) {
							result.alipayrsapublic = parser.nextText();
						} else if ("weixinkey".equalsIgnoreCase(tag)) {
							result.weixinkey = parser.nextText();
						} else if ("weibokey".equalsIgnoreCase(tag)) {
							result.weibokey = parser.nextText();
						} else if ("hotline".equalsIgnoreCase(tag)) {
							result.hotline = parser.nextText();
						} else if ("storefront".equalsIgnoreCase(tag)) {
							result.storefront = parser.nextText();
						} else if ("qqshare".equalsIgnoreCase(tag)) {
							result.qqshare = parser.nextText();
						} else if ("qqtitle".equalsIgnoreCase(tag)) {
							result.qqtitle = parser.nextText();
						} else if ("qqurl".equalsIgnoreCase(tag)) {
							result.qqurl = parser.nextText();
						} else if ("qqimgurl".equalsIgnoreCase(tag)) {
							result.qqimgurl = parser.nextText();
						} else if ("qzoneshare".equalsIgnoreCase(tag)) {
							result.qzoneshare = parser.nextText();
						} else if ("qzonetitle".equalsIgnoreCase(tag)) {
							result.qzonetitle = parser.nextText();
						} else if ("qzoneurl".equalsIgnoreCase(tag)) {
							result.qzoneurl = parser.nextText();
						} else if ("qzoneimgurl".equalsIgnoreCase(tag)) {
							result.qzoneimgurl = parser.nextText();
						}

						else if ("adsver".equalsIgnoreCase(tag)) {
							result.adsver = parser.nextText();
						} else if ("appver".equalsIgnoreCase(tag)) {
							result.appver = parser.nextText();
						} else if ("wwwsite".equalsIgnoreCase(tag)) {
							result.wwwsite = parser.nextText();
						} else if ("tel".equalsIgnoreCase(tag)) {
							result.tel = parser.nextText();
						} else if ("hidecallprex".equalsIgnoreCase(tag)) {
							result.hidecallprex = parser.nextText();
						} else if ("showcallprex".equalsIgnoreCase(tag)) {
							result.showcallprex = parser.nextText();
						} else if ("sipacct".equalsIgnoreCase(tag)) {
							result.sipacct = parser.nextText();
						} else if ("sippwd".equalsIgnoreCase(tag)) {
							result.sippwd = parser.nextText();
						} else if ("sipip".equalsIgnoreCase(tag)) {
							result.sipip = parser.nextText();
						} else if ("sipport".equalsIgnoreCase(tag)) {
							result.sipport = parser.nextText();
						} else if ("smsshare".equalsIgnoreCase(tag)) {
							result.smsshare = parser.nextText();
						} else if ("weixinshare".equalsIgnoreCase(tag)) {
							result.weixinshare = parser.nextText();
						} 
						else if ("weiboshare".equalsIgnoreCase(tag)) {
							result.weiboshare = parser.nextText();
						}else if ("rollmsg".equalsIgnoreCase(tag)) {
							result.rollmsg = parser.nextText();
						}
						
						
						else if ("brandurl".equalsIgnoreCase(tag)) {
							result.brandurl = parser.nextText();
						}else if ("merchantsurl".equalsIgnoreCase(tag)) {
							result.merchantsurl = parser.nextText();
						}else if ("hiringurl".equalsIgnoreCase(tag)) {
							result.hiringurl = parser.nextText();
						}if ("moreappurl".equalsIgnoreCase(tag)) {
							result.moreappurl = parser.nextText();
						}
						
						
						else if ("scplmcpid".equalsIgnoreCase(tag)) {
							result.scplmcpid = parser.nextText();
						} else if ("scplmkey".equalsIgnoreCase(tag)) {
							result.scplmkey = parser.nextText();
						}

						break;
					case XmlPullParser.END_TAG:
						// Only item and app end tags change state; for any other end tag, only tag
						// is cleared.
						if ("item".equalsIgnoreCase(parser.getName())) {
							// Items inside an app element get type APP at their end tag, which
							// overrides any value read from their own type tag.
							if (isApplist) {
								adItem.type = Types.AdType.APP;
							}
							result.adList.add(adItem);
						} else if ("app".equalsIgnoreCase(parser.getName())) {
							isApplist = false;
						}
						// Clearing tag stops the whitespace text between elements from being
						// written into the ad field that was last open.
						tag = null;
						break;
					// Ad fields are read from raw text events rather than with nextText(), keyed
					// on the open element.
					case XmlPullParser.TEXT:
						// Text arrives here only for elements not consumed by nextText in the
						// start-tag case. The fields go into the AdItem created by the last item
						// start tag.
						if ("id".equalsIgnoreCase(tag)) {
							adItem.id = parser.getText();
						} else if ("mcid".equalsIgnoreCase(tag)) {
							adItem.mcid = parser.getText();
						} else if ("title".equalsIgnoreCase(tag)) {
							adItem.title = parser.getText();
						} else if ("detail".equalsIgnoreCase(tag)) {
							adItem.detail = parser.getText();
						} else if ("detailurl".equalsIgnoreCase(tag)) {
							adItem.detailurl = parser.getText();
						} else if ("icon".equalsIgnoreCase(tag)) {
							adItem.icon = parser.getText();
						} else if ("opentype".equalsIgnoreCase(tag)) {
							// Same rule as the numeric result fields: text like "2" parses, but
							// empty or non-numeric text ends the whole parse through the outer
							// catch.
							adItem.opentype = Integer.valueOf(parser.getText());
						} else if ("url".equalsIgnoreCase(tag)) {
							adItem.url = parser.getText();
						} else if ("imgurl".equalsIgnoreCase(tag)) {
							adItem.imgurl = parser.getText();
						} else if ("stype".equalsIgnoreCase(tag)) {
							adItem.stype = Integer.valueOf(parser.getText());
						} else if ("atype".equalsIgnoreCase(tag)) {
							adItem.atype = Integer.valueOf(parser.getText());
						} else if ("score".equalsIgnoreCase(tag)) {
							// score and unit accept decimal text, for example "4.5".
							adItem.score = Double.valueOf(parser.getText());
						} else if ("unit".equalsIgnoreCase(tag)) {
							adItem.unit = Double.valueOf(parser.getText());
						} else if ("type".equalsIgnoreCase(tag)) {
							adItem.type = Integer.valueOf(parser.getText());
						} else if ("audio".equalsIgnoreCase(tag)) {
							// The audio value goes into the result rather than the ad item. Empty
							// text is skipped, so a later empty audio element cannot clear a value
							// already read.
							String audio = parser.getText();
							if (!StringUtil.isNullOrEmpty(audio)) {
								result.audio = audio;
							}
						}

						break;
					default:
						break;
					}
					eventType = parser.next();
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}
}
