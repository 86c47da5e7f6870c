/*
 * Sends form posts and multipart file uploads to the app's server over HttpURLConnection and
 * returns the response body as a string, or null or an error message instead of throwing. getHttp
 * goes through getHttp2, which adds the appkey, timestamp, digest, token and device fields to the
 * caller's map, posts them URL-encoded, and on a JSON reply with ResultCode 1009 logs in again
 * through loginBackground and retries once. getHttpUpload goes through UploadAttachment into
 * HttpPostUpload, which sends one multipart file part. For hosts that HttpHelper flags, both paths
 * install a process-wide SSL socket factory built from the trusted_certificate raw resource.
 * loginBackground stores the new token in Contents.TOKEN, and later getHttp2 calls read it from
 * there.
 */
package com.welretra.hjqs.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.welretra.hjqs.R;
import com.welretra.hjqs.http.HttpHelper;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONObject;

public class HttpUtil {

	private static final String TAG = "HttpUtil";
	private static HashMap<String, Object> cookicsHashMap = new HashMap<String, Object>();
	private static String cookieStr = null;

	// 客户端证书密码
	private static String CLIENT_KET_PASSWORD = "YOUR_KEYSTORE_PASSWORD";

	/**
	 * Returns the response lines joined together on HTTP 200, a failure text with the status code
	 * on any other status, or the exception message (which may be null) on any error.
	 */
	private static String HttpPostUpload(String http,
			Map<String, Object> params, String fileName, byte[] fileBytes) {
		String result = "";
		URL url = null;

		HttpURLConnection con = null;
		HttpsURLConnection httpsCon = null;

		try {
			// 定义数据分隔线
			String BOUNDARY = "******";

			String urlStr = http;
			Boolean is_first = true;
			// A null map leaves the URL as given.
			if (params != null) {
				Iterator it = params.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry map = (Map.Entry) it.next();
					String key = (String) map.getKey();
					// A null value throws here, and the catch below turns the whole upload into
					// that exception's message.
					String str = map.getValue().toString();

					if (is_first) {
						urlStr += "?" + key + "=" + str;
						is_first = false;
					} else {
						urlStr += "&" + key + "=" + str;
					}

				}
			}

			// setDefaultSSLSocketFactory affects every HttpsURLConnection the process opens from
			// now on, not just this one. It runs before openConnection because a connection takes
			// the default factory when it is created.
			if (HttpHelper.isNonDomain2(http)) {
				HttpsURLConnection.setDefaultSSLSocketFactory(
						trustManagerForCertificates(trustedCertificatesInputStream())
								.getSocketFactory());

				// If the URL is plain http, this cast throws and the result becomes the exception
				// message.
				httpsCon = (HttpsURLConnection) new URL(urlStr)
						.openConnection();
				// Binds the verifier to the host of this exact URL.
				httpsCon.setHostnameVerifier(
						hostnameVerifierFor(httpsCon.getURL().getHost()));

				// 设置请求方式为post 注意此处一定要大写
				httpsCon.setRequestMethod("POST");
				// 设置请求头为表单提交
				httpsCon.setRequestProperty("Content-Type",
						"multipart/form-data; boundary="
								+ BOUNDARY);

				httpsCon.setRequestProperty("Charset", "UTF-8");
				httpsCon.setRequestProperty("Connection",
						"Keep-Alive");
				httpsCon.setReadTimeout(15000);
				httpsCon.setConnectTimeout(15000);

				httpsCon.setDoOutput(true);
				httpsCon.setDoInput(true);

				// The multipart body below is written after connect; getResponseCode is what
				// completes the exchange.
				httpsCon.connect();

				// 开始写数据
				DataOutputStream dos = new DataOutputStream(
						httpsCon.getOutputStream());

				// Part layout: the boundary line, the Content-Disposition and Content-Type
				// headers, a blank line, the raw bytes, then CRLF and the boundary again.
				dos.writeBytes("--" + BOUNDARY + "\r\n");
				// 多一个属性filedata
				dos.writeBytes("Content-Disposition: form-data; name=\"filedata\"; filename=\""
						+ fileName + "\"\r\n");
				dos.writeBytes("Content-Type: "
						+ "application/octet-stream" + "\r\n");
				dos.writeBytes("\r\n");

				// A null fileBytes throws here and is reported through the catch.
				dos.write(fileBytes);

				dos.writeBytes("\r\n");

				dos.writeBytes("--" + BOUNDARY + "\r\n");
				dos.writeBytes("\r\n");

				dos.flush();
				dos.close();

				// 获取服务器返回码 真实的返回码要在本语句执行完后才会发送到服务器
				int code = httpsCon.getResponseCode();
				if (code == 200) {
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(httpsCon
									.getInputStream()));
					result = "";
					String data;
					// readLine drops line breaks, so a multi-line body comes back as a single line
					// with no separators.
					while ((data = reader.readLine()) != null) {
						result += data;
					}
					reader.close();
				} else {
					// A non-200 reply gives a readable string, not null, so callers cannot detect
					// it with a null check.
					result = "访问失败，返回码：" + code;
				}
			} else {
				// Other hosts skip the custom TLS setup. An https URL on this path still uses
				// whatever default socket factory an earlier call installed.
				url = new URL(urlStr);
				// 生成http连接
				con = (HttpURLConnection) url.openConnection();

				// 设置请求方式为post 注意此处一定要大写
				con.setRequestMethod("POST");
				// 设置请求头为表单提交
				con.setRequestProperty("Content-Type",
						"multipart/form-data; boundary=" + BOUNDARY);

				con.setRequestProperty("Charset", "UTF-8");
				con.setRequestProperty("Connection", "Keep-Alive");
				con.setReadTimeout(15000);
				con.setConnectTimeout(15000);

				con.setDoOutput(true);
				con.setDoInput(true);

				con.connect();
				// 开始写数据
				DataOutputStream dos = new DataOutputStream(
						con.getOutputStream());

				dos.writeBytes("--" + BOUNDARY + "\r\n");
				// 多一个属性filedata
				dos.writeBytes("Content-Disposition: form-data; name=\"filedata\"; filename=\""
						+ fileName + "\"\r\n");
				dos.writeBytes("Content-Type: "
						+ "application/octet-stream" + "\r\n");
				dos.writeBytes("\r\n");

				dos.write(fileBytes);

				dos.writeBytes("\r\n");

				dos.writeBytes("--" + BOUNDARY + "\r\n");
				dos.writeBytes("\r\n");

				dos.flush();
				dos.close();
				// 获取服务器返回码 真实的返回码要在本语句执行完后才会发送到服务器
				int code = con.getResponseCode();
				if (code == 200) {
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(con.getInputStream()));
					result = "";
					String data;
					while ((data = reader.readLine()) != null) {
						result += data;
					}
					reader.close();
				} else {
					result = "访问失败，返回码：" + code;

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = e.getMessage();
		} finally {
			// At most one of the two connections is non-null, and each is released whether or not
			// the request succeeded.
			if (httpsCon != null) {
				try {
					httpsCon.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (con != null) {
				try {
					con.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Log here is this package's Log class, so the call prints nothing.
		Log.i("zzzz", "result:" + result);
		return result;

	}

	/**
	 * Writes action, from and appid into the caller's map, so the map is changed after the call.
	 * The relative httpUrl is appended to LoginLogoutAction.PIC_URL_HTTP. Returns null if anything
	 * throws before the upload starts, for example when params is null.
	 */
	private static String UploadAttachment(String httpUrl,
			Map<String, Object> params, String fileName, byte[] fileBytes) {
		String result = null;

		try {

			{
				// 此处可开启线程，防止影响UI线程。

				params.put("action", URLEncoder.encode("UpLoadImage", "utf-8"));
				params.put("from", URLEncoder.encode("1", "utf-8"));
				params.put("appid", URLEncoder.encode("YOUR_APP_KEY", "utf-8"));

				// The one-argument encode uses the platform default charset, unlike the explicit
				// utf-8 calls above.
				fileName = URLEncoder.encode(fileName);

				result = HttpPostUpload(LoginLogoutAction.PIC_URL_HTTP + httpUrl, params,
						fileName, fileBytes);
			}
		} catch (Exception e) {
			e.toString();
		}
		return result;
	}

	/**
	 * Posts to Contents.URL_HTTP plus actionName with only appkey, timestamp and digest added,
	 * with 15 s timeouts and no token or retry. Returns the body on 200. Returns null on any other
	 * status or on any exception, because the catch absorbs everything despite the throws clause.
	 */
	public static String getAreaHttp(String actionName,
			HashMap<String, Object> params) throws Exception {

		try

		{

			HttpURLConnection con;

			Log.i(TAG, "actionName=" + actionName);

			URL url = new URL(Contents.URL_HTTP + actionName);

			con = (HttpURLConnection) url.openConnection();

			con.setRequestMethod("POST");

			con.setDoOutput(true);

			con.setUseCaches(false);

			con.setRequestProperty("Content-type",
					"application/x-www-form-urlencoded;charset=UTF-8");

			con.setConnectTimeout(15000);

			con.setReadTimeout(15000);


			String parametersBody = "";

			// These puts overwrite the same keys in the caller's map on every call.
			params.put("appkey", "YOUR_APP_KEY");
			params.put("timestamp", MUtil.getTimeStamp());
			params.put("digest", toDigest());

			// Keys go in raw and values URL-encoded; {appkey=k, timestamp=t} gives
			// "appkey=k&timestamp=t&", and the trailing & is trimmed just below. A null value
			// throws, so the call returns null.
			for (Object key : params.keySet()) {
				String keyStr = key.toString();
				parametersBody += keyStr
						+ "="
						+ URLEncoder.encode(params.get(keyStr)
								.toString(), "UTF8") + "&";
			}

			if (parametersBody.length() > 0) {
				parametersBody = parametersBody.substring(0, parametersBody
						.length() - 1);
			}

			Log.i(TAG, "params=" + parametersBody);

			// getOutputStream already opens the connection, so the connect() call after the body
			// is written does nothing.
			PrintWriter printWriter = new PrintWriter(con.getOutputStream());

			printWriter.print(parametersBody);

			printWriter.flush();

			printWriter.close();

			con.connect();
			// 获取返回数据

			if (con.getResponseCode() == 200) {
				InputStream in = (InputStream) con.getInputStream();

				ByteArrayOutputStream bytes = new ByteArrayOutputStream();

				int c;

				// Reads one byte at a time into memory until end of stream.
				while ((c = in.read()) != -1) {

					bytes.write(c);
				}

				in.close();

				con.disconnect();

				// new String decodes with the platform default charset.
				byte[] httpData = bytes.toByteArray();

				Log.i(TAG, "result=" + new String(httpData));

				return new String(httpData);
			} else {
				Log.i(TAG, "result code=" + con.getResponseCode());
			}

			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String getCookie() {
		return cookieStr;
	}

	/**
	 * The public entry for normal API calls. It passes isTwice=true so one re-login and retry can
	 * happen, and it returns the body or null.
	 */
	public static String getHttp(String actionName,
			Map<String, Object> params) throws Exception {
		String result = null;
		try

		{
			result = getHttp2(actionName, params, true);


		} catch (Exception e) {
			e.toString();
		}
		return result;
	}

	/**
	 * isTwice decides whether a 1009 reply may trigger a background login and a second attempt.
	 * The retry and loginBackground's own call both pass false, so recursion stops after one extra
	 * level.
	 */
	private static String getHttp2(String actionName,
			Map<String, Object> params, boolean isTwice) throws Exception {

		try

		{

			HttpURLConnection con;

			Log.i(TAG, "actionName=" + actionName);

			String httpStr = Contents.URL_HTTP + actionName;

			boolean nonDomain = HttpHelper.isNonDomain(httpStr);
			if (nonDomain) {
				HttpsURLConnection.setDefaultSSLSocketFactory(
						trustManagerForCertificates(trustedCertificatesInputStream())
								.getSocketFactory());
			}

			URL url = new URL(httpStr);

			con = (HttpURLConnection) url.openConnection();

			// The instanceof guard keeps an http URL that isNonDomain flags on the default
			// verifier instead of failing the cast.
			if (nonDomain && con instanceof HttpsURLConnection) {
				((HttpsURLConnection) con).setHostnameVerifier(
						hostnameVerifierFor(url.getHost()));
			}

			con.setRequestMethod("POST");

			con.setDoOutput(true);

			con.setUseCaches(false);

			con.setRequestProperty("Content-type",
					"application/x-www-form-urlencoded;charset=UTF-8");

			// 30 s here, against 15 s in the other request methods.
			con.setConnectTimeout(30000);

			con.setReadTimeout(30000);


			String parametersBody = "";

			// The caller's map is changed. On a retry the same map comes back in, and these puts
			// overwrite timestamp, digest and token, picking up the token loginBackground just
			// set.
			params.put("appkey", "YOUR_APP_KEY");
			params.put("timestamp", MUtil.getTimeStamp());
			params.put("digest", toDigest());

			params.put("token", Contents.TOKEN);
			String tempToken = MyApplication.getInstance().getUUID();
			Log.i(TAG, "===================tempToken：" + tempToken);
			params.put("temptoken", tempToken);
			params.put("v", Contents.VERSION_CODE);
			params.put("origin", "1");

			// Null values are sent as an empty "key="; {a=null, b="x y"} gives "a=&b=x+y", because
			// URLEncoder turns a space into +.
			for (String key : params.keySet()){ //遍历map的key
				String value;
				if(params.get(key) != null){
					value = params.get(key).toString(); //得到每个key多对用的value
				}else {
					value = null;
				}

				if (value != null){
					parametersBody += key + "="
							+ URLEncoder.encode(value, "UTF8") + "&";
				}else {
					parametersBody += key + "="
							+ URLEncoder.encode("", "UTF8") + "&";
				}
			}

			if (parametersBody.length() > 0) {
				parametersBody = parametersBody.substring(0, parametersBody
						.length() - 1);
			}

			// Only the key names are logged, not the values.
			Log.i(TAG, "params=" + params.keySet());

			PrintWriter printWriter = new PrintWriter(con.getOutputStream());

			printWriter.print(parametersBody);

			printWriter.flush();

			printWriter.close();

			con.connect();
			// 获取返回数据

			if (con.getResponseCode() == 200) {
				InputStream in = (InputStream) con.getInputStream();

				ByteArrayOutputStream bytes = new ByteArrayOutputStream();

				int c;

				while ((c = in.read()) != -1) {

					bytes.write(c);
				}

				in.close();

				con.disconnect();

				byte[] httpData = bytes.toByteArray();
				Log.i(TAG, "result=" + new String(httpData));

				// A 200 body that is not a JSON object, or that has no ResultCode, makes this
				// parse or getString throw, and the catch returns null.
				JSONObject json = new JSONObject(new String(httpData));
				// ResultCode 1009 starts a re-login for every action except CommitOrder.
				if(json.getString("ResultCode").equals("1009") && !actionName.equals("/OrderServer/Order/CommitOrder")){
					// The retry happens only on the first pass and only if the login succeeds.
					// Otherwise the original 1009 body is returned to the caller.
					if(isTwice && loginBackground()){
						Log.i(TAG, "second actionName=" + actionName);
						if(actionName.contentEquals("/OrderServer/Order/CommitOrder")){
							return null;
						}else {

							return getHttp2(actionName, params, false);
						}

					}

				}

				return new String(httpData);
			} else {

				// Any non-200 status is logged and the method returns null.
				Log.i(TAG, "connect.getResponseCode() = " + con.getResponseCode());

			}

			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Never sends a request. It returns an empty string when some network is connected and throws
	 * GSException when none is. The catch rewraps every exception, including that one, as a new
	 * GSException.
	 */
	public static String getHttpObject(String actionCode,
			Map<String, Object> params, Context context) throws Exception {
		try

		{
			Log.i(TAG, "getHttpObject actionName=" + actionCode);
			// //1先判断当前网路。
			Log.i(TAG, "getHttpObject network=" + isWiFiActive(context));
			// isWiFiActive is true for any connected active network, not only Wi-Fi.
			if (isWiFiActive(context)) {
				if ("".contains(context.getString(R.string.HttpUtil_illegal_request))
						&& !actionCode.equals("VerifyAccount")) {
					cookicsHashMap.clear();
					return "";
				}

			} else {
				throw new GSException(
						context.getString(R.string.HttpUtil_no_networkt));
			}

		} catch (Exception e) {
			// For GetCustomerList, every failure, including no network, is reported with the
			// customer-list string instead of the original message.
			if (actionCode.equals("GetCustomerList")) {
				throw new GSException(
						context.getString(R.string.layout_activitycustomer_list));
			} else {
				throw new GSException(e.getMessage());
			}

		}
		return "";

	}

	/**
	 * actionCode is the relative path appended to LoginLogoutAction.PIC_URL_HTTP in
	 * UploadAttachment. The result is the upload's string or null.
	 */
	public static String getHttpUpload(String actionCode,
			Map<String, Object> params, String fileName, byte[] fileByte)
			throws Exception {
		String result = null;
		try {
			result = UploadAttachment(actionCode, params, fileName, fileByte);

		} catch (Exception e) {
			e.toString();
		}
		return result;

	}

	/**
	 * A null context or an unavailable service makes the lookup throw, and the method then returns
	 * false.
	 */
	public static boolean isWiFiActive(Context context) {
		boolean isActive = false;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = connectivityManager
					.getActiveNetworkInfo();
			if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {

				isActive = true;
			}

		} catch (Exception e) {
			e.toString();
		}

		return isActive;

	}

	/**
	 * Reads the saved credentials from SharedPreferencesHelper, encodes them with Base64Util, and
	 * posts them to VerifyAccount with isTwice=false so a 1009 reply here cannot recurse. Any
	 * failure gives false, including a null reply from getHttp2, which makes the JSON parse throw.
	 */
	private static boolean loginBackground() throws Exception {
		boolean isLogin = false;
		try {
            SharedPreferencesHelper helper = SharedPreferencesHelper.getInstance(GSApplication.getInstance());
            String userName = helper.getStringValue(" username");
            String userPswd = helper.getStringValue(" password");
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("username", Base64Util.encodeStr(userName));
            params.put("password", Base64Util.encodeStr(userPswd));

            String result = getHttp2("/StoreServer/Store/VerifyAccount", params, false);
            JSONObject json = new JSONObject(result);
            // Only ResultCode 1000 counts as success. Contents.TOKEN is set before returning true
            // because getHttp2's retry reads the token from there.
            if (json.getString("ResultCode").equals("1000")) {
                JSONObject jsonObject = json.getJSONObject("Data");
                Contents.TOKEN = jsonObject.getString("token");
                helper.putStringValue("token", jsonObject.getString("token"));
                isLogin = true;

            }

		} catch (Exception e) {
			e.printStackTrace();
		}
		return isLogin;
	}

	private static KeyStore newEmptyKeyStore(char[] password)
			throws GeneralSecurityException {
		try {
			KeyStore keyStore = KeyStore.getInstance(KeyStore
					.getDefaultType());
			InputStream in = null; // By convention, 'null' creates
									// an empty key store.
			keyStore.load(in, password);
			return keyStore;
		} catch (IOException e) {
			// load on a fresh store with no stream does no I/O, so an IOException is treated as
			// impossible and rethrown unchecked.
			throw new AssertionError(e);
		}
	}


	/**
	 * Returns the ZteUtil.stringToMD5 hash of the literal "appkey", the app key, the literal
	 * "timestamp", a freshly fetched timestamp, and the app secret, concatenated in that order.
	 */
	private static String toDigest() {

		String key = "appkey" + "YOUR_APP_KEY" + "timestamp" + MUtil.getTimeStamp() + "YOUR_APP_SECRET";

		String digestStr = ZteUtil.stringToMD5(key);

		return digestStr;

	}

	/**
	 * Parses every X.509 certificate in the stream into an empty key store, builds a trust manager
	 * from that store alone, and returns an "SSL" context that trusts only those certificates.
	 */
	private static SSLContext trustManagerForCertificates(InputStream in)
			throws GeneralSecurityException, IOException {
		CertificateFactory certificateFactory = CertificateFactory
				.getInstance("X.509");
		Collection<? extends Certificate> certificates = certificateFactory
				.generateCertificates(in);
		// An empty resource throws here; the callers catch it and return null or the error
		// message.
		if (certificates.isEmpty()) {
			throw new IllegalArgumentException(
					"expected non-empty set of trusted certificates");

		}

		// Put the certificates a key store.
		char[] password = CLIENT_KET_PASSWORD.toCharArray(); // Any password
																// will work.
		KeyStore keyStore = newEmptyKeyStore(password);
		int index = 0;
		for (Certificate certificate : certificates) {
			// Aliases are "0", "1", "2" and so on, in the order the certificates appear in the
			// resource.
			String certificateAlias = Integer.toString(index++);
			keyStore.setCertificateEntry(certificateAlias, certificate);
		}

		// Use it to build an X509 trust manager.
		KeyManagerFactory keyManagerFactory = KeyManagerFactory
				.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagerFactory.init(keyStore, password);
		TrustManagerFactory trustManagerFactory = TrustManagerFactory
				.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trustManagerFactory.init(keyStore);
		TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
		// The code that follows relies on getting exactly one X509TrustManager from the factory.
		if (trustManagers.length != 1
				|| !(trustManagers[0] instanceof X509TrustManager)) {
			throw new IllegalStateException("Unexpected default trust managers:"
					+ Arrays.toString(trustManagers));
		}

		SSLContext ssl = SSLContext.getInstance("SSL");
		// Passing null for the SecureRandom makes the context use the default source.
		ssl.init(keyManagerFactory.getKeyManagers(), trustManagers, null);
		return ssl;
	}

	/**
	 * The returned verifier accepts a hostname equal to the captured host, ignoring case. For any
	 * other name it uses the platform default verifier that was current when this method ran.
	 */
	private static HostnameVerifier hostnameVerifierFor(final String host) {
		final HostnameVerifier defaultVerifier = HttpsURLConnection
				.getDefaultHostnameVerifier();
		return new HostnameVerifier() {
			@SuppressLint("BadHostnameVerifier")
			@Override
			public boolean verify(final String hostname,
					final SSLSession session) {
				return (host != null && host.equalsIgnoreCase(hostname))
						|| defaultVerifier.verify(hostname, session);
			}
		};
	}

	private static InputStream trustedCertificatesInputStream() {
		// Opens a new stream on the resource on every call.
		return MyApplication.getInstance().getResources().openRawResource(R.raw.trusted_certificate);
	}

}
