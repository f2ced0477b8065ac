/*
 * Computes SHA-1 or MD5 digests of strings, byte arrays, Android signature arrays or files and
 * returns them as lowercase hex text. Each public encode method wraps its input into one or more
 * ByteBean slices, and DIGEST feeds all slices in order into a single MessageDigest, so the result
 * equals the hash of their concatenation. toHexString then turns the raw digest into hex. Empty
 * input, an invalid slice or any failure gives null instead of an exception.
 */
package com.mitanix.tools.algorithm;

import android.content.pm.Signature;

import com.mitanix.tools.log.XlcwLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * @describe 集成MD5和SHA1
 */
public class Encryption{
	
	private static final char[] HEX_CHARS = { '0', '1', '2', '3', '4', '5', '6','7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
	private static final String HASH_TYPE_SHA1 = "SHA1";
	private static final String HASH_TYPE_MD5 = "MD5";
	
	/**
	 * An (array, offset, length) view over bytes, so a read buffer or a whole array can be hashed
	 * without copying the range; the one-argument constructor covers the full array.
	 */
	private static class ByteBean{
		private byte[] bytes;
		private int offset;
		private int len;
		public ByteBean(byte[] bytes){
			this.bytes = bytes;
			offset = 0;
			len = bytes.length;
		}
		public ByteBean(byte[] bytes,int offset,int len){
			this.bytes = bytes;
			this.offset = offset;
			this.len = len;
		}
		public byte[] getBytes() {
			return bytes;
		}
		public int getLen() {
			return len;
		}
		public int getOffset() {
			return offset;
		}
	}
	
	private static byte[] DIGEST(byte[] input, int offset, int len, String hashType) {
        return DIGEST(new ByteBean[]{new ByteBean(input,offset,len)}, hashType);
    }

	
	/**
	 * Slices are hashed in array order; if any slice fails checkInputs the method returns null,
	 * even though earlier slices were already fed in. An unknown algorithm name or other exception
	 * is printed and also yields null.
	 */
	private static byte[] DIGEST(ByteBean[] input,String hashType) {
		if (input != null && input.length > 0) {
			try {
				MessageDigest messageDigest = MessageDigest.getInstance(hashType);
				for(ByteBean tmp : input){
					final byte[] tmpBytes = tmp.getBytes();
					final int tmpOffset = tmp.getOffset();
					final int tmpLen = tmp.getLen();
					
					if (!checkInputs(tmpBytes, tmpOffset, tmpLen)) {
						return null;
					}
					messageDigest.update(tmpBytes, tmpOffset, tmpLen);
				}
				return messageDigest.digest();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * Rejects zero-length slices, so an empty range never reaches the digest; example: for a
	 * 10-byte array, offset 8 with len 3 gives endIndex 10 > 9 and is rejected, while len 2 gives
	 * endIndex 9 and passes.
	 */
	private static boolean checkInputs(byte[] input, int offset, int len) {
		if (input == null || offset < 0 || len <= 0) {
			return false;
		}
		int inputLength = input.length;
		if (inputLength <= 0) {
			return false;
		}

		int inputLastIndex = inputLength - 1;
		if (offset > inputLastIndex) {
			return false;
		}
		int endIndex = offset + len - 1;
		if (endIndex > inputLastIndex) {
			return false;
		}
		return true;
	}

	private static String DIGEST_HEX(byte[] input, int offset, int len,String hashType) {
		return toHexString(DIGEST(input, offset, len, hashType));
	}
	
	private static String DIGEST_HEX(ByteBean[] input,String hashType) {
		return toHexString(DIGEST(input, hashType));
	}
	
    private static String DIGEST_HEX_ByteArray(byte[] input, String hashType){
        String result = null;
        if (null != input && input.length > 0){
            try {
				result = DIGEST_HEX(input, 0, input.length, hashType);
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
        return result;
    }
	
	/**
	 * Reads the file in 1024-byte chunks and keeps every chunk in memory before hashing; the final
	 * chunk's ByteBean length limits hashing to the bytes actually read. An empty file produces an
	 * empty list, which DIGEST turns into null, and a read error returns null at once.
	 */
	private static String DIGEST_HEX_File(File input, String hashType) {
		String result = null;
		if (input.exists() && input.isFile()) {
			List<ByteBean> list = new ArrayList<ByteBean>();
			final byte[] buffer = new byte[1024];
			try (FileInputStream fis = new FileInputStream(input)) {
				int len = 0;
                while ((len = fis.read(buffer)) != -1) {
                	XlcwLog.privateE("buffer -> "+new String(buffer));
                	// 缓冲区会被下一次读取覆盖，需保存副本
                    list.add(new ByteBean(buffer.clone(),0,len));
                }
			} catch (Exception e) {
				e.printStackTrace();
				return result;
			}
			XlcwLog.privateE("list.size() -> "+list.size());
			result = DIGEST_HEX(list.toArray(new ByteBean[list.size()]), hashType);
		}
		return result;
	}
	
    /**
     * Each signature's encoded bytes become one slice, so multiple signatures are hashed as one
     * concatenated stream in array order; any exception is swallowed and null is returned.
     */
    private static String DIGEST_HEX_SignatureArray(Signature[] input, String hashType) {
        String result = null;
        if (null != input && input.length > 0) {
            try {
				int len = input.length;
				ByteBean[] byteBeans = new ByteBean[len];
				for(int i=0;i<len;i++){
					byteBeans[i] = new ByteBean(input[i].toByteArray());
				}
				result = DIGEST_HEX(byteBeans, hashType);
			} catch (Exception e) {
			}
        }
        return result;
    }
	
	private static String DIGEST_HEX_String(String input, String hashType) {
		String result = null;
		// Null and empty strings give null; otherwise the UTF-8 bytes of the text are hashed.
		if (null != input && !"".equals(input)) {
			try {
				byte[] bytes = input.getBytes("utf-8");
				result = DIGEST_HEX(bytes, 0, bytes.length, hashType);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * Each encode method only picks the input kind and the algorithm name; both algorithms share
	 * the same path and null rules.
	 */
	public static String encodeSHA1(String input) {
		return DIGEST_HEX_String(input, HASH_TYPE_SHA1);
	}
	
	public static String encodeSHA1(final byte[] input) {
		return DIGEST_HEX_ByteArray(input, HASH_TYPE_SHA1);
	}
	
	public static String encodeSHA1(Signature[] input){
	    return DIGEST_HEX_SignatureArray(input, HASH_TYPE_SHA1);
	}
	
	public static String encodeSHA1(final File input) {
		return DIGEST_HEX_File(input, HASH_TYPE_SHA1);
	}
	
	public static String encodeMD5(String input) {
		return DIGEST_HEX_String(input, HASH_TYPE_MD5);
	}
	
    public static String encodeMD5(final byte[] input) {
        return DIGEST_HEX_ByteArray(input, HASH_TYPE_MD5);
    }
    
    public static String encodeMD5(Signature[] input){
        return DIGEST_HEX_SignatureArray(input, HASH_TYPE_MD5);
    }
	
	public static String encodeMD5(final File input) {
		return DIGEST_HEX_File(input, HASH_TYPE_MD5);
	}
	
	/**
	 * Writes two hex digits per byte, high nibble first; masking works on the int value, so
	 * negative bytes index correctly: byte 0x3A gives "3a", and byte -1 (0xFF) gives (0xF0 >>> 4)
	 * = 15 and 15, i.e. "ff".
	 */
	private static String toHexString(byte[] input){
		if(null == input || input.length == 0){
			return null;
		}
		int len = input.length;
		StringBuilder sb = new StringBuilder(len * 2);
        for (int i = 0; i < len; ++i) {
            byte b = input[i];
            sb.append(HEX_CHARS[(b & 0xF0) >>> 4]);
            sb.append(HEX_CHARS[b & 0x0F]);
        }
        return sb.toString();
	}
	
}
