// Stand-in for ShareSDK's Platform (one social network); the share sheet stand-in names none.
package cn.sharesdk.framework;

public abstract class Platform {
	public abstract String getName();

	public static class ShareParams {
		private String title;

		public void setTitle(String title) {
			this.title = title;
		}
	}
}
