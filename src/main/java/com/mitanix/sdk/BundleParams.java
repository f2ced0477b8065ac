/*
 * Holds fixed string keys, one public static final constant each, with all seventeen values
 * distinct. Callers should compare against the literal value, not the constant's name, because the
 * two often differ in spelling and case.
 */
package com.mitanix.sdk;

public class BundleParams {
	public final static String PRODUCTS = "products";
	public final static String CODE = "code";
	/**
	 * The value uses snake_case, as do CRASH_LOG's, while most others here are camelCase, so the
	 * exact literal must be kept when matching.
	 */
	public final static String DEVICETOKENS = "device_tokens";
	public final static String DESC = "desc";
	public final static String PAYCODE = "payCode";
	public final static String INIT_HOST_DATA = "initHostData";
	public final static String INIT_DATA = "initData";
	public final static String CRASH_LOG = "crash_log";
	public final static String AGE = "age";
	public final static String NICKNAME = "nickName";
	public final static String PI = "pi";
	public final static String ISBINDING = "isBinding";
	public final static String GAMETOKEN = "gameToken";
	public final static String PAYMESSAGE = "payMessage";
	public final static String SWITCHFLAG = "switchFlag";
	public final static String GAMEUID = "gameUid";
	public final static String EXDATA = "exData";
}
