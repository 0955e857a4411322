/* Stand-in for the Umeng social SDK (com.umeng.socialize), a sign-in service that cannot be reached here: every authorisation ends in onError. */
package com.umeng.socialize.bean;

public enum RequestType {
	SOCIAL
}
