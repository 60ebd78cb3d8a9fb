// Stand-in for the channel game SDK's signed-in account, with the fields its callers read.
package com.yayawan.domain;

public class YYWUser {
	public String uid;
	public String userName;
	public String token;
}
