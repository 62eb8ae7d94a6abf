/*
 * Implements X509TrustManager. It first runs the platform's default server trust check and then
 * pins the leaf certificate's RSA public key. The key's encoded bytes become a hex string, which
 * is compared, ignoring case, with three hex keys kept in preferences. If none match, a JSON list
 * of current keys is downloaded. A key found there is saved into its matching preference slot so
 * later handshakes pass without a download; otherwise a CertificateException rejects the chain.
 */
package com.ralvotor.whitelabel.other.networkmanager;

import android.content.Context;
import android.text.TextUtils;

import com.newrelic.agent.android.instrumentation.URLConnectionInstrumentation;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.ralvotor.whitelabel.other.log.Logger;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONException;
import org.json.JSONObject;

public final class PublicKeyPinningTrustManager implements X509TrustManager {
	
	private Context context;

	public PublicKeyPinningTrustManager(Context context)
	{
		this.context = context;
	}
	
	private String getStoredPublicKey()
	{
		// The preference file is named after this class. A missing value becomes "", and an empty
		// slot can never match, because the hex string built in checkServerTrusted always has at
		// least one digit.
		String pubKeyString = Helper.getPrefString(context, PublicKeyPinningTrustManager.class.getName(), "RALVOTOR_PUBLIC_KEY_PREF");
		if (pubKeyString == null || pubKeyString.isEmpty())
			pubKeyString = "";
		return pubKeyString;
	}

    /**
     * Reads the whole response body through the instrumented connection. It returns null on any
     * failure, so callers must treat null as "download failed".
     */
    public static String downloadString(String urlString) {
        InputStream is = null;
        StringBuffer buffer = new StringBuffer();
        try {
            URL url = new URL(urlString);
            HttpURLConnection conn = (HttpURLConnection) URLConnectionInstrumentation.openConnection(url.openConnection());
            conn.connect();

            // Get the response
            is = new BufferedInputStream(conn.getInputStream());
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));

            String line;
            while ((line = rd.readLine()) != null) {
                // readLine strips line endings, so lines are joined with no separator; this is
                // harmless for JSON.
                buffer.append(line);
            }
            return buffer.toString();
        } catch (Exception e) {
            Logger.debug(" ", "Error reading InputStream");
            return null;
        } finally {

            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Logger.debug(" ", "Error closing InputStream");
                }
            }
        }
    }
	
	private String getApiPublicKey()
	{
		String pubKeyString = Helper.getPrefString(context, PublicKeyPinningTrustManager.class.getName(), "RALVOTOR_API_PUBLIC_KEY_PREF");
		if (pubKeyString == null || pubKeyString.isEmpty())
			pubKeyString = "";
		return pubKeyString;
	}
	
	private String getMobiPublicKey()
	{
		String pubKeyString = Helper.getPrefString(context, PublicKeyPinningTrustManager.class.getName(), "RALVOTOR_MOBI_PUBLIC_KEY_PREF");
		if (pubKeyString == null || pubKeyString.isEmpty())
			pubKeyString = "";
		return pubKeyString;
	}
	
	/**
	 * Returns true if the key matches any of the three stored slots. Any exception during lookup
	 * counts as untrusted.
	 */
	private boolean isTrustedKey(String publicKey) {
		try {
			String apiKey = getApiPublicKey();
			String mobiKey = getMobiPublicKey();
			String storedPublicKey = getStoredPublicKey();
			if (publicKey.equalsIgnoreCase(mobiKey)
	                || publicKey.equalsIgnoreCase(apiKey)
	                || publicKey.equalsIgnoreCase(storedPublicKey))
				return true;
		} catch (Exception e) {
			
		}

        return false;
    }
	
	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) {

	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		if (chain == null)
		{
			throw new IllegalArgumentException("checkServerTrusted: X509Certificate array is null");
		}
		 
		// An empty chain is rejected before any default or pin check runs.
		if (!(chain.length > 0))
		{
			throw new IllegalArgumentException("checkServerTrusted: X509Certificate is empty");
		}
		 
		try 
		{
			TrustManagerFactory tmf = TrustManagerFactory.getInstance("X509");
			// A null KeyStore makes the factory use the system's default trusted CAs. Every
			// returned manager must accept the chain, and any failure is rethrown as
			// CertificateException, so pinning is reached only for chains the system already
			// trusts.
			tmf.init((KeyStore)null);
			 
			for (TrustManager trustManager : tmf.getTrustManagers())
				((X509TrustManager)trustManager).checkServerTrusted(chain, authType);
			 
		} catch (Exception e)
		{
			throw new CertificateException(e.toString());
		}
		
		// Pin verification
		 
		RSAPublicKey pubkey = (RSAPublicKey) chain[0].getPublicKey();
		Logger.debug("orig cert key >>",pubkey.toString());
		byte[] encoded = pubkey.getEncoded();
		// Signum 1 keeps the value positive. Hex output drops leading zeros and uses lowercase,
		// which is why every comparison ignores case; for example, bytes 0x0A 0xFF give "aff".
		String keyHex = new BigInteger(1, encoded).toString(16);
		Logger.debug("orig cert key encoded>>",keyHex);
		if (!isTrustedKey(keyHex))
			
		{
			// The download runs synchronously inside the handshake, and only when the local pin
			// check fails.
			String jsonStr = downloadString("https://cache.pressfeed.example/apps/lifecycle/rwpk.json");
			if (jsonStr == null) {
				Logger.debug("public_key pininig >> ", " setting showUpdatePopUp to true >>");
				// A null result means the download failed, so the chain is rejected.
				throw new CertificateException("Not trusted");
			}
			try {
				if (TextUtils.isEmpty(jsonStr)) {
					Logger.debug("public_key pininig >> ", " setting showUpdatePopUp to true >>");
					throw new CertificateException("Not trusted");
				}
				JSONObject jsonObj = JSONObjectInstrumentation.init(jsonStr);
				// getString throws JSONException when any of the four names is missing. The chain
				// is then rejected even if the key would have matched another entry.
				String ralvotorMobiKey = jsonObj.getString("ralvotor_mobi_key");
				String ralvotorApiKey = jsonObj.getString("readhwere_api_key");
				String ralvotorPublicKey = jsonObj.getString("readhwere_key");
				// must be present; its value is not used
				jsonObj.getString("ralvotor_cache_epapr_key");
				// Only the first matching slot is written, checked in the order mobi, api,
				// general. The pinned value comes from the downloaded JSON, and the key is also
				// accepted for this handshake.
				if (keyHex.equalsIgnoreCase(ralvotorMobiKey)) {
					Helper.putStringPref(context, PublicKeyPinningTrustManager.class.getName(), "RALVOTOR_MOBI_PUBLIC_KEY_PREF", ralvotorMobiKey);
				}
				else if (keyHex.equalsIgnoreCase(ralvotorApiKey)) {
					Helper.putStringPref(context, PublicKeyPinningTrustManager.class.getName(), "RALVOTOR_API_PUBLIC_KEY_PREF", ralvotorApiKey);
				}
				else if (keyHex.equalsIgnoreCase(ralvotorPublicKey)) {
					Helper.putStringPref(context, PublicKeyPinningTrustManager.class.getName(), "RALVOTOR_PUBLIC_KEY_PREF", ralvotorPublicKey);
				}
				else {
					Logger.debug("public_key pininig >> ", " setting showUpdatePopUp to true >>");
					throw new CertificateException("Not trusted");
				}
			} catch (JSONException e) {
				Logger.debug("public_key pininig >> ", " setting showUpdatePopUp to true >>");
				throw new CertificateException("Not trusted");
			}

		}
		
	}
	
	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return null;
	}

}
