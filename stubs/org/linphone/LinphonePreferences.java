// Stand-in for Linphone's settings: accounts are saved in the running SIP core; no push registration.
package org.linphone;

import android.text.TextUtils;

import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreException;

public class LinphonePreferences {
	private static final LinphonePreferences instance = new LinphonePreferences();
	private boolean firstLaunch = true;

	public static LinphonePreferences instance() {
		return instance;
	}

	public int getAccountCount() {
		LinphoneCore lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
		return lc == null ? 0 : lc.accounts.size();
	}

	public void deleteAccount(int n) {
		LinphoneManager.getLcIfManagerNotDestroyedOrNull().accounts.remove(n);
	}

	public String getPushNotificationRegistrationID() {
		return null;
	}

	public boolean isPushNotificationEnabled() {
		return false;
	}

	public void firstLaunchSuccessful() {
		firstLaunch = false;
	}

	public static class AccountBuilder {
		private final LinphoneCore lc;
		private String username, domain, password, proxy, contactParameters;
		private boolean outboundProxy;
		private int avpfInterval;

		public AccountBuilder(LinphoneCore lc) {
			this.lc = lc;
		}

		public AccountBuilder setUsername(String username) {
			this.username = username;
			return this;
		}

		public AccountBuilder setDomain(String domain) {
			this.domain = domain;
			return this;
		}

		public AccountBuilder setPassword(String password) {
			this.password = password;
			return this;
		}

		public AccountBuilder setProxy(String proxy) {
			this.proxy = proxy;
			return this;
		}

		public AccountBuilder setOutboundProxyEnabled(boolean enabled) {
			outboundProxy = enabled;
			return this;
		}

		public AccountBuilder setAvpfRRInterval(int interval) {
			avpfInterval = interval;
			return this;
		}

		public AccountBuilder setContactParameters(String parameters) {
			contactParameters = parameters;
			return this;
		}

		public void saveNewAccount() throws LinphoneCoreException {
			if (TextUtils.isEmpty(username) || TextUtils.isEmpty(domain)) {
				throw new LinphoneCoreException("Username and domain are needed");
			}
			// Password, proxy and the other settings are kept but never used: nothing registers
			// with a SIP server, whereas Linphone builds and registers a proxy configuration from
			// them.
			lc.accounts.add(this);
		}
	}
}
