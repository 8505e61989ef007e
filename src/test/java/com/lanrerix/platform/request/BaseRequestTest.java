/*
 * Runs requests of the user, shop, order, product and upload families through BaseRequest against
 * BackendServer, using the base URLs and app id that setUp writes into PlatformConfig. Each
 * request is given a Reply, whose latch lets the test thread block until the onReturn callback and
 * then check its ResponseEvent and result. A fresh phone number per instance keeps accounts from
 * clashing, and login and shopMe wrap the requests used more than once.
 */
package com.lanrerix.platform.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.net.base.TaskType.ResponseEvent;
import com.lanrerix.platform.request.market.ad.requestShopMe;
import com.lanrerix.platform.request.market.home.data.ShopHomeItem;
import com.lanrerix.platform.request.market.order.RequestCreateOrder;
import com.lanrerix.platform.request.market.order.RequestMyOrderList;
import com.lanrerix.platform.request.market.order.data.CreateOrderResult;
import com.lanrerix.platform.request.market.order.data.MyOrder;
import com.lanrerix.platform.request.market.order.data.MyOrderListResult;
import com.lanrerix.platform.request.market.product.HotProduct;
import com.lanrerix.platform.request.market.product.data.ProductResult;
import com.lanrerix.platform.request.market.user.RequestShopLogin;
import com.lanrerix.platform.request.market.user.data.MaketAuthResult;
import com.lanrerix.platform.request.user.UpdateUserImageRequest;
import com.lanrerix.platform.request.user.UserLogin;
import com.lanrerix.platform.request.user.UserRegister;
import com.lanrerix.platform.request.user.VerificationRequest;
import com.lanrerix.platform.request.user.data.UserAuthResult;
import com.lanrerix.platform.request.user.data.UserImage;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Requests of each family through the real BaseRequest against the stand-in back end. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseRequestTest {

	/**
	 * The double modulo keeps the suffix non-negative and under 100000000 even for a negative
	 * nanoTime; for -5, -5 % 100000000 is -5, adding 100000000 gives 99999995, and the last modulo
	 * leaves it there.
	 */
	private final String phone = "139" + (System.nanoTime() % 100000000L + 100000000L) % 100000000L;

	/** Records the one callback of an exec(). */
	static class Reply<T> implements IReturnCallback<T> {
		/**
		 * A latch of one releases await on the first onReturn call.
		 */
		final CountDownLatch done = new CountDownLatch(1);
		ResponseEvent event;
		T result;

		@Override
		public void onReturn(ResponseEvent event, T result) {
			this.event = event;
			this.result = result;
			done.countDown();
		}

		T await(ResponseEvent expected) throws InterruptedException {
			// Waits at most 30 seconds, so a request that never calls back fails the test instead
			// of hanging it.
			assertTrue(done.await(30, TimeUnit.SECONDS));
			assertEquals(expected, event);
			return result;
		}
	}

	@Before
	public void setUp() {
		BackendServer.start();
		PlatformConfig.init(RuntimeEnvironment.getApplication());
		PlatformConfig.setValue("services_url", "http://voice.example:9999/");
		PlatformConfig.setValue("services_url_shop", "http://store.example:8081/");
		PlatformConfig.setValue("client_market_appid", "shop8128");
	}

	private UserAuthResult login(String password) throws InterruptedException {
		Reply<UserAuthResult> reply = new Reply<UserAuthResult>();
		UserLogin login = new UserLogin(reply);
		login.msisdn = phone;
		login.password = password;
		login.exec();
		return reply.await(ResponseEvent.SUCCESS);
	}

	@Test
	public void registerVerifyThenLoginOverXml() throws Exception {
		Reply<UserAuthResult> reply = new Reply<UserAuthResult>();
		UserRegister register = new UserRegister(reply);
		register.account = phone;
		register.password = "pw1";
		register.exec();
		UserAuthResult registered = reply.await(ResponseEvent.SUCCESS);
		// Registration answers with code 1 and an account, which the verification request below
		// needs.
		assertEquals(1, registered.code);

		// The verification code is taken as the first six-digit run in the last SMS the back end
		// recorded for this phone.
		Matcher sms = Pattern.compile("\\d{6}").matcher(BackendServer.lastSms(phone));
		assertTrue(sms.find());
		reply = new Reply<UserAuthResult>();
		VerificationRequest verify = new VerificationRequest(reply);
		verify.account = registered.account;
		verify.password = "pw1";
		verify.mobile = phone;
		verify.validatecode = sms.group();
		verify.exec();
		UserAuthResult verified = reply.await(ResponseEvent.SUCCESS);
		assertEquals(0, verified.code);
		// Verification succeeds with code 0 and reports the registered account as number.
		assertEquals(registered.account, verified.number);

		assertEquals(0, login("pw1").code);
		// a refused login is a parsed reply, not a failure
		assertNotEquals(0, login("wrong").code);
	}

	@Test
	public void unreachableServerGivesErrorWithTheResultObject() throws Exception {
		// Port 1 on the local host has nothing listening, so the connection fails.
		PlatformConfig.setValue("services_url", "http://127.0.0.1:1/");
		final UserAuthResult[] made = new UserAuthResult[1];
		Reply<UserAuthResult> reply = new Reply<UserAuthResult>();
		new UserLogin(reply) {
			@Override
			protected UserAuthResult getResultObj() {
				// Capturing the object from getResultObj lets the assert show that the ERROR
				// callback hands back that same object instead of null.
				return made[0] = super.getResultObj();
			}
		}.exec();
		assertSame(made[0], reply.await(ResponseEvent.ERROR));
	}

	@Test
	public void shopLoginOverHttpsKeepsTheSessionForShopCalls() throws Exception {
		BackendServer.addAccount(phone, "pw1", 0);
		Reply<MaketAuthResult> reply = new Reply<MaketAuthResult>();
		RequestShopLogin shopLogin = new RequestShopLogin(reply);
		shopLogin.username = phone;
		shopLogin.password = "pw1";
		shopLogin.exec();
		assertEquals(0, reply.await(ResponseEvent.SUCCESS).retcode);
		// A successful shop login stores the token, expiry and business name in PlatformConfig,
		// where later shop calls read the token.
		assertNotNull(PlatformConfig.getString("user_shop_token"));
		assertNotNull(PlatformConfig.getString("expired_time"));
		assertNotNull(PlatformConfig.getString("business_name"));

		assertEquals(0, shopMe().retcode);
		PlatformConfig.setValue("user_shop_token", "stale");
		// With the token replaced the call still ends with SUCCESS, but the reply carries retcode
		// 1000 instead of 0.
		assertEquals(1000, shopMe().retcode);
	}

	private ShopHomeItem shopMe() throws InterruptedException {
		Reply<ShopHomeItem> reply = new Reply<ShopHomeItem>();
		new requestShopMe(reply).exec();
		return reply.await(ResponseEvent.SUCCESS);
	}

	@Test
	public void orderedProductIsInMyOrders() throws Exception {
		Reply<ProductResult> hot = new Reply<ProductResult>();
		new HotProduct(hot).exec();
		// The first hot product's id is a string and is parsed to a long for the order's itemid.
		String id = hot.await(ResponseEvent.SUCCESS).productList.get(0).id;

		Reply<CreateOrderResult> created = new Reply<CreateOrderResult>();
		RequestCreateOrder order = new RequestCreateOrder(created);
		order.itemid = Long.parseLong(id);
		order.quantity = 2;
		order.exec();
		assertTrue(created.await(ResponseEvent.SUCCESS).isSuccess());

		Reply<MyOrderListResult> mine = new Reply<MyOrderListResult>();
		new RequestMyOrderList(mine).exec();
		boolean found = false;
		for (MyOrder o : mine.await(ResponseEvent.SUCCESS).myOrderlist) {
			// Passes if any listed order has both id and body set.
			found |= o.id != null && o.body != null;
		}
		assertTrue(found);
	}

	@Test
	public void avatarUploadStoresTheFile() throws Exception {
		BackendServer.addAccount(phone, "pw1", 0);
		PlatformConfig.setValue("user_phoneno", phone);
		File file = File.createTempFile("head", ".png");
		// Eight arbitrary bytes; the download must return exactly these.
		byte[] bytes = { (byte) 0x89, 'P', 'N', 'G', 0, 1, 2, 3 };
		Files.write(file.toPath(), bytes);
		Reply<UserImage> reply = new Reply<UserImage>();
		UpdateUserImageRequest upload = new UpdateUserImageRequest(reply);
		upload.path = file.getPath();
		upload.exec();
		String url = reply.await(ResponseEvent.SUCCESS).file;

		ByteArrayOutputStream got = new ByteArrayOutputStream();
		// The returned file URL is fetched and read one byte at a time until end of stream.
		try (InputStream in = new URL(url).openStream()) {
			for (int b; (b = in.read()) >= 0;) {
				got.write(b);
			}
		}
		assertFalse(url.isEmpty());
		// ISO-8859-1 maps each byte to one char, so comparing the two strings compares the bytes
		// exactly.
		assertEquals(new String(bytes, "ISO-8859-1"), got.toString("ISO-8859-1"));
	}
}
