package com.weibo.sdk.android;

/**
 * Stand-in for the Weibo SDK's OAuth 2 access token: a token and the time it expires.
 */
public class Oauth2AccessToken
{
	private String	token;
	private long	expiresTime;

	/**
	 * @param expiresIn lifetime in seconds from now; empty or not a number means no expiry known
	 */
	public Oauth2AccessToken(String token, String expiresIn) {
		this.token = token;
		try {
			this.expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
		}
		catch (NumberFormatException e) {
			this.expiresTime = 0;
		}
	}

	public String getToken() {
		return token;
	}

	public long getExpiresTime() {
		return expiresTime;
	}

	/** True when there is a token and it has not expired. */
	public boolean isSessionValid() {
		return token != null && token.length() > 0 && (expiresTime == 0 || System.currentTimeMillis() < expiresTime);
	}
}
