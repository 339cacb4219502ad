/*
 * Sends one GET or POST request, maps the response or failure onto a ServiceResult carrying the
 * caller's requestCode, and closes the HTTP client before returning. A 200 or 201 body is handed
 * to a WaterPointLoader. The loader's status 1000 or 9001 is copied onto the result, and on 1000
 * the loader itself is attached as handler. Each listed HTTP error, 400, 401, 403, 404 and 500,
 * gives statusCode 9001 with that code as secondaryStatus. Any other code gives secondaryStatus
 * 199, and a ClientProtocolException gives secondaryStatus 9002.
 */
package com.renvovia.quench.waterpoint;

import android.content.Context;
import android.net.http.AndroidHttpClient;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public final class ApiClient {
	/**
	 * Builds a failure result whose statusCode is always 9001; the secondary status comes first in
	 * the arguments and the request code last.
	 */
	private static ServiceResult createErrorResult(int secondaryStatus,
			String message, int requestCode) {
		ServiceResult result = new ServiceResult();
		result.requestCode = requestCode;
		result.secondaryStatus = secondaryStatus;
		result.statusCode = 9001;
		result.message = message;

		return result;
	}

	public static ServiceResult sendGet(String url, int requestCode,
			Context mContext) {
		ServiceResult serviceResult = new ServiceResult();
		serviceResult.requestCode = requestCode;
		// Starts as null so that, if creating the client throws, the close at the end is skipped.
		AndroidHttpClient httpclient = null;
		try {
			httpclient = AndroidHttpClient.newInstance(null);
			HttpParams httpparam = httpclient.getParams();
			// Both timeouts are in milliseconds: 30 seconds to connect and 30 seconds per socket
			// read.
			HttpConnectionParams.setConnectionTimeout(httpparam, 30 * 1000);
			HttpConnectionParams.setSoTimeout(httpparam, 30 * 1000);
			HttpConnectionParams.setTcpNoDelay(httpparam, true);
			HttpGet get = new HttpGet();

			Log.e("request", encodeSpaces(url));
			// Only spaces are escaped; a URL that URI still rejects throws URISyntaxException,
			// caught below as a 9001 result with the exception text.
			get.setURI(new URI(encodeSpaces(url)));
			get.setHeader("Content-type", "application/json");

			// Response
			HttpResponse resp = httpclient.execute(get);
			if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK
					|| resp.getStatusLine().getStatusCode() == HttpStatus.SC_CREATED) {
				serviceResult.secondaryStatus = HttpStatus.SC_OK;

				String respBody = EntityUtils.toString(resp.getEntity());
				Log.d("Response", respBody);

				WaterPointLoader loader = new WaterPointLoader(respBody,
						requestCode, mContext);
				loader.execute();
				// The loader's result is read right after execute returns, so execute must have
				// filled it by then. A loader status other than 1000 or 9001 leaves statusCode as
				// constructed, with secondaryStatus already set to 200.
				if (loader.result.statusCode == 1000) {
					serviceResult.statusCode = 1000;
					serviceResult.handler = loader;
				} else if (loader.result.statusCode == 9001) {
					serviceResult.statusCode = 9001;
					serviceResult.message = loader.result.message;
				}
			} else if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_BAD_REQUEST) {
				Log.e("Error", "Bad Request(400)");
				serviceResult = createErrorResult(HttpStatus.SC_BAD_REQUEST,
						"Bad Request(400)", requestCode);
			} else if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
				Log.e("Error", "Authentication Error(401)");
				serviceResult = createErrorResult(
						HttpStatus.SC_UNAUTHORIZED,
						"Authentication Error(401)", requestCode);
			} else if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_FORBIDDEN) {
				Log.e("Error", "Forbidden(403)");
				serviceResult = createErrorResult(HttpStatus.SC_FORBIDDEN,
						"Forbidden(403)", requestCode);
			} else if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_NOT_FOUND) {
				Log.e("Error", "Not Found(404)");
				serviceResult = createErrorResult(HttpStatus.SC_NOT_FOUND,
						"Not Found(404)", requestCode);
			} else if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
				Log.e("Error", "Internal Server Error(500)");
				serviceResult = createErrorResult(
						HttpStatus.SC_INTERNAL_SERVER_ERROR,
						"Internal Server Error(500)", requestCode);
			} else {
				Log.e("Error", "No Response");
				Log.e("Error", "No Response Error Code:"
						+ resp.getStatusLine().getStatusCode());
				// Example: a 503 response gives secondaryStatus 199 and the message "No Response.
				// Error Code: 503".
				serviceResult = createErrorResult(199,
						"No Response. Error Code: "
								+ resp.getStatusLine().getStatusCode(),
						requestCode);
			}
		} catch (ClientProtocolException e) {
			Log.e("Error", e.toString());
			// Built fresh, so secondaryStatus becomes 9002 while statusCode is the usual 9001.
			serviceResult = createErrorResult(9002, e.toString(), requestCode);
		} catch (Exception e) {
			// Keeps the result built so far, requestCode included, and only overwrites the
			// status code and message.
			serviceResult.statusCode = 9001;
			serviceResult.message = e.toString();
			Log.e("Error", e.toString());
		}
		if (httpclient != null) {
			httpclient.close();
		}
		return serviceResult;
	}

	public static ServiceResult sendPost(String url, String body,
			int requestCode, int postType, List nvps, Context mContext) {
		ServiceResult serviceResult = new ServiceResult();
		serviceResult.requestCode = requestCode;
		AndroidHttpClient httpclient = null;
		// Unlike sendGet, client creation and entity building sit outside the try, so exceptions
		// from them, such as a null url or body, reach the caller instead of becoming a
		// ServiceResult.
		httpclient = AndroidHttpClient.newInstance(null);
		HttpParams httpparam = httpclient.getParams();
		HttpConnectionParams.setConnectionTimeout(httpparam, 30 * 1000);
		HttpConnectionParams.setSoTimeout(httpparam, 30 * 1000);
		HttpConnectionParams.setTcpNoDelay(httpparam, true);
		HttpPost httpost = new HttpPost(encodeSpaces(url));
		// postType 1 sends nvps as a form-encoded body, 2 sends body as JSON, and any other value
		// posts with no entity. If the form entity cannot be encoded, the error is only printed
		// and the request still goes out without a body.
		if (postType == 1) {

			try {
				httpost.setEntity(new UrlEncodedFormEntity(nvps));

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else if (postType == 2) {
			Log.v("Post Address", encodeSpaces(url));
			// An empty body still sends a JSON content type with a zero-length entity; a null body
			// throws NullPointerException here.
			if ((body.compareTo("")) == 0) {
				Log.v("Request", "null");
				StringEntity stringEntity = null;
				try {
					stringEntity = new StringEntity("");

					stringEntity.setContentType("application/json");
					httpost.setEntity(stringEntity);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else {
				Log.v("Request", body);
				StringEntity stringEntity = null;
				try {
					stringEntity = new StringEntity(body, "UTF-8");

					stringEntity.setContentType("application/json");
					httpost.setEntity(stringEntity);
				} catch (java.nio.charset.UnsupportedCharsetException e) {
					e.printStackTrace();
				}
			}

		}

		try {
			HttpResponse resp = httpclient.execute(httpost);
			// Unlike sendGet, success here leaves secondaryStatus at the value ServiceResult was
			// constructed with.
			if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK
					|| resp.getStatusLine().getStatusCode() == HttpStatus.SC_CREATED) {
				String respBody = EntityUtils.toString(resp.getEntity());
				Log.d("Response", respBody);
				WaterPointLoader loader = new WaterPointLoader(respBody,
						requestCode, mContext);
				loader.execute();
				if (loader.result.statusCode == 1000) {
					serviceResult.statusCode = 1000;
					serviceResult.handler = loader;
				} else if (loader.result.statusCode == 9001) {
					serviceResult.statusCode = 9001;
					serviceResult.message = loader.result.message;
				}
			} else if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_BAD_REQUEST) {
				Log.e("Error", "Bad Request(400)");
				serviceResult = createErrorResult(HttpStatus.SC_BAD_REQUEST,
						"Bad Request(400)", requestCode);
			} else if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
				Log.e("Error", "Authentication Error(401)");
				serviceResult = createErrorResult(
						HttpStatus.SC_UNAUTHORIZED,
						"Authentication Error(401)", requestCode);
			} else if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_FORBIDDEN) {
				Log.e("Error", "Forbidden(403)");
				serviceResult = createErrorResult(HttpStatus.SC_FORBIDDEN,
						"Forbidden(403)", requestCode);
			} else if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_NOT_FOUND) {
				Log.e("Error", "Not Found(404)");
				serviceResult = createErrorResult(HttpStatus.SC_NOT_FOUND,
						"Not Found(404)", requestCode);
			} else if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
				Log.e("Error", "Internal Server Error(500)");
				// The 500 case here carries the generic "No Response. Error Code: 500" message,
				// not the text logged above.
				serviceResult = createErrorResult(
						HttpStatus.SC_INTERNAL_SERVER_ERROR,
						"No Response. Error Code: "
								+ resp.getStatusLine().getStatusCode(),
						requestCode);
			} else {
				Log.e("Error", "No Response");
				Log.e("Error", "No Response Error Code:"
						+ resp.getStatusLine().getStatusCode());
				serviceResult = createErrorResult(199,
						"No Response. Error Code: "
								+ resp.getStatusLine().getStatusCode(),
						requestCode);
			}
		} catch (ClientProtocolException e) {
			Log.e("Error", e.toString());
			serviceResult = createErrorResult(9002, e.toString(), requestCode);
		} catch (Exception e) {
			Log.e("Error", e.toString());
			serviceResult.statusCode = 9001;
			serviceResult.message = e.toString();
		}
		if (httpclient != null) {
			httpclient.close();
		}
		return serviceResult;
	}

	/**
	 * Replaces each space with %20 and copies every other character unchanged, so "a b" becomes
	 * "a%20b"; a null URL throws NullPointerException.
	 */
	private static String encodeSpaces(String strUrl) {
		int nLenRegister = strUrl.length();
		StringBuffer sb = new StringBuffer();
		char bytes;
		for (int i = 0; i < nLenRegister; i++) {
			bytes = strUrl.charAt(i);

			if (bytes == ' ') {
				sb.append("%20");
			} else {
				sb.append(bytes);
			}
		}

		return sb.toString();
	}

}
