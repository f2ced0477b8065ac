/*
 * Keeps a 10-character account id stored twice under the same file name, in a directory on
 * external storage when it is mounted and in the app's private files directory. readAccount
 * reconciles the two copies, preferring the private one and rewriting both to match; when neither
 * holds a usable id it writes a new random one and returns an empty string. getUid then reads
 * again and pads or truncates the result to 10 characters. The value "0000000000" is treated as no
 * id at every step.
 */
package com.mitanix.tools.base;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.mitanix.tools.data.XIOUtils;

import java.io.File;
import java.util.UUID;

public class XUidUtils {
	private static XUidUtils instance;
	private Context mContext;
	/** SD卡路径 */
	private String STORAGE_PATH = null;
	/** 私有路径 */
	private String FILESDIR_PATH = null;
	
	String filename = "fps_account";
	String dirname = "com.mitanix.hxct.mgdd.account";

	public XUidUtils(Context mContext) {
		this.mContext = mContext;
		InitDataDir();
	}

	/**
	 * 获取账号
	 * @return
	 */
	public String getUid() {
		// A first read can come back empty right after a new id was generated and written; the
		// second read then picks that id up from disk.
		String id = readAccount(filename);
		if ("".equals(id) || "0000000000".equals(id)) {
			id = readAccount(filename);
		}

		id = handleUid(id, 10);
		System.out.println(id);
		return id;
	}

	/**
	 * 获取对象
	 * @param ctx
	 * @return
	 */
	public static XUidUtils getInstance(Context ctx) {
		// Only the first context passed in is kept; later calls return the same instance whatever
		// context they pass.
		if (null == instance) {
			instance = new XUidUtils(ctx);
		}
		return instance;
	}

	/**
	 * 账户id长度效验
	 * @param id
	 * @param length
	 * @return
	 */
	private String handleUid(String id, int length) {
		// Forces exactly length characters: with length 10, "abc" becomes "abc0000000" and a
		// 12-character id keeps its first 10.
		if (id.length() > length) {
			id = id.substring(0, length);
		} else {
			if (id.length() < length) {
				for (int i = id.length(); i < length; i++) {
					id += "0";
				}
				return id;
			}
		}
		return id;
	}

	/**
	 * SD卡是否存在
	 * @return
	 */
	private boolean isSdCardExist() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 创建位置
	 */
	private void InitDataDir() {
		// When external storage is not mounted, STORAGE_PATH stays null and createDir skips it, so
		// only the private directory is created.
		if (isSdCardExist()) {
			STORAGE_PATH = Environment.getExternalStorageDirectory().getPath()
					+ "/" + dirname;
		}
		FILESDIR_PATH = mContext.getFilesDir().getPath() + "/" + dirname;
		createDir(STORAGE_PATH);
		createDir(FILESDIR_PATH);
	}

	/**
	 * 创建账号
	 * @param length
	 * @return
	 */
	private String createAccountID(int length) {
		String[] constant = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9",
				"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l",
				"m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x",
				"y", "z" }; // String 数组
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < length; i++) { // 循环 length 次
			// Each of the length characters is picked independently from the 36 digits and
			// lowercase letters.
			int ran = Math.abs(UUID.randomUUID().hashCode()) % 36; // 产生0~35随机数
			sb.append(constant[ran]); // 追加
		}
		return sb.toString();
	}

	/**
	 * 创建文件夹
	 * @param path
	 */
	private void createDir(String path) {
		if (TextUtils.isEmpty(path)) {
			return;
		}
		File file = new File(path);
		file.mkdirs();
	}

	private String readAccount(String key) {
		String normalUid = XIOUtils.readBuffDataToDisk(STORAGE_PATH, filename);
		String secretUid = XIOUtils.readBuffDataToDisk(FILESDIR_PATH, filename);

		// Both copies agree and hold a real id, so no rewrite is needed.
		if (!TextUtils.isEmpty(secretUid) && secretUid.equals(normalUid) && !"0000000000".equals(secretUid)) {
			return secretUid;
		}
		// 以secretUid为准
		if (!TextUtils.isEmpty(secretUid) && !secretUid.equals(normalUid) && !"0000000000".equals(secretUid)) {
			writeAccount(key, secretUid);
			return secretUid;
		}
		// Reached only when the private copy is empty or "0000000000", so a valid external id is
		// copied back into both locations.
		if (!TextUtils.isEmpty(normalUid) && !normalUid.equals(secretUid) && !"0000000000".equals(normalUid)) {
			writeAccount(key, normalUid);
			return normalUid;
		}
		// 生成新id并写入，返回空串由调用方重新读取
		writeAccount(key, createAccountID(10));
		return "";
	}

	private void writeAccount(String key, String accountid) {
		// The same id goes to both locations, external first, so both copies match on the next
		// read.
		XIOUtils.writeBuffDataToDisk(STORAGE_PATH, filename, accountid);
		XIOUtils.writeBuffDataToDisk(FILESDIR_PATH, filename, accountid);
	}

}
