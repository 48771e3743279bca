// Stand-in for Umeng push: enabling registers nowhere, so the callback is never told.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
	private static final PushAgent INSTANCE = new PushAgent();

	public static PushAgent getInstance(Context context) {
		return INSTANCE;
	}

	public void enable(IUmengRegisterCallback callback) {
	}
}
