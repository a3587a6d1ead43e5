package com.login.authnhelper;

public final class R {
	private R() {
	}

	public static final class string {
		private string() {
		}

		public static final int sso_appKey = 2131165216;
		public static final int sso_appid = 2131165217;
	}

}
