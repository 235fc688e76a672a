package com.weibo.sdk.android.sso;

/**
 * Stand-in for the Weibo SDK's single sign-on handler; the app only names the type.
 */
public class SsoHandler
{
}
