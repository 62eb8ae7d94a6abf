package com.ralvotor.whitelabel.other.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SecurePreferences {

	private static SecurePreferences instance=null;



	private final Cipher encryptCipher;
	private final Cipher decryptCipher;

	private final Cipher keyCipher;
	private final boolean encryptKeys;

	private final SharedPreferences prefs;

	public SecurePreferences(Context context, String preferenceName, String secureKey, boolean encryptKeys)
	{

		try
		{
			encryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			decryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			keyCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");

			/* Initialize a cipher with the secure key */
			initCiphers(secureKey);

			/* Open and reference the backing store file. (creates one if none exists) */
			prefs = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);

			/* If true, also encrypt key names */
			this.encryptKeys = encryptKeys;
		} catch (GeneralSecurityException e) {
			throw new CryptoException(e);
		} catch (UnsupportedEncodingException e)
		{
			throw new CryptoException(e);
		}

	}


    public static SecurePreferences getInstance(Context mContext, String prefName) {
		if (instance==null)
			instance=new SecurePreferences(mContext,prefName,prefName+"Key",true);
		return instance;
	}




    public static class CryptoException extends RuntimeException
	{

        public CryptoException(Throwable t)
        {
			super(t);
		}
	}
	/**
	 * Cipher byte data and return result.
	 *
	 * @param cipher Cipher with mode set
	 * @param bytes Plain byte data
	 * @return the bytes doFinal() method completes & returns.
	 */
	private static byte[] doFinal(Cipher cipher, byte[] bytes)
	{
		try
		{
			return cipher.doFinal(bytes);
		}
		catch (Exception e)
		{
			throw new CryptoException(e);
		}
	}

	/**
	 * Put encrypted string in file
	 *
	 * @param key Key name as stored (already encrypted if key encryption is enabled)
	 * @param value Plaintext value, will be encrypted at rest
	 */
	private void putEncrypted(String key, String value)
	{
		final String encryptedValue = encrypt(value, encryptCipher);
		prefs.edit().putString(key, encryptedValue).commit();
	}


	/**
	 * (Optional) Encrypts all "key names" the same way values are.
	 *
	 * @param key Plain-text key
	 * @return Encrypted key if key name encryption enabled, plain key otherwise
	 */
	private String encryptKey(String key)
	{
		return (encryptKeys) ? encrypt(key, keyCipher) : key;
	}


	protected String encrypt(String value, Cipher cipher)
	{
		String res = null;
		try
		{
			byte[] data = doFinal(cipher, value.getBytes("UTF-8"));
			res = Base64.encodeToString(data, Base64.NO_WRAP);
		}
		catch (UnsupportedEncodingException e)
		{
			throw new CryptoException(e);
		}
		return res;
	}

	protected IvParameterSpec createIv()
	{
		final byte[] iv = new byte[encryptCipher.getBlockSize()];
		System.arraycopy("fldsjfodasjifudslfjdsaofshaufihadsf".getBytes(), 0,
				iv, 0, encryptCipher.getBlockSize());

		return new IvParameterSpec(iv);
	}


	protected void initCiphers(String secureKey)
			throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
			InvalidKeyException, NoSuchAlgorithmException
	{
		IvParameterSpec ivSpec = createIv();
		SecretKeySpec secretKey = deriveKey(secureKey);

		encryptCipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);
		decryptCipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);
		keyCipher.init(Cipher.ENCRYPT_MODE, secretKey);
	}
	/* Public API */
	/**
	 * Store secure value by string key
	 *
	 * @param key Key to store the data under
	 * @param value Plain-text value; null removes the entry
	 */
	public void put(String key, String value)
	{
		/* If the value is null, see if we should remove it first */
		if (value == null)
		{
			prefs.edit().remove(encryptKey(key)).commit();
		}
		else
		{
			putEncrypted(encryptKey(key), value);
		}
	}

	/**
	 * Retrieve secure value by string key
	 *
	 * @param key Key used previously to store data
	 * @param defaultValue Value returned if none exists or it cannot be decrypted
	 * @return Plain-text stored value, or defaultValue
	 */
	public String get(String key,String defaultValue)
	{
		String result = defaultValue;
        try {
            if (prefs.contains(encryptKey(key)))
            {
                String encryptedValue = prefs.getString(encryptKey(key), "");
                result = decrypt(encryptedValue);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }


		return result;
	}
	protected SecretKeySpec deriveKey(String password)
			throws UnsupportedEncodingException, NoSuchAlgorithmException
	{
		byte[] key = hash(password);


		return new SecretKeySpec(key, "AES/CBC/PKCS5Padding");
	}


	/**
	 * Commits any changes made to preferences
	 */
	public void commit2(){
		prefs.edit().commit();

	}
	protected byte[] hash(String password)
			throws UnsupportedEncodingException, NoSuchAlgorithmException
	{
		MessageDigest digest = MessageDigest.getInstance("SHA-256");
		digest.reset();
		return digest.digest(password.getBytes("UTF-8"));
	}


	protected String decrypt(String securedEncodedInBase64)
	{
		byte[] securedEncodedBytes = Base64.decode(securedEncodedInBase64, Base64.NO_WRAP);
		byte[] result = doFinal(decryptCipher, securedEncodedBytes);
		try
		{
			return new String(result, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			throw new CryptoException(e);
		}
	}


}
