/*
 * Stand-in for android.net.http.AndroidHttpClient, which Android no longer has: only the members
 * ApiClient calls, handed on to httpclient 4.5's SystemDefaultHttpClient. That client routes through
 * the JVM's proxy settings (http.proxyHost/http.proxyPort), which is how the app reaches the
 * water-point service stand-in (waterpoints.WaterPointServer) on this machine.
 * The app only speaks http, so the client's connections know the http scheme alone: android-all
 * carries Android's own org.apache.http.conn.ssl.SSLSocketFactory, which lacks what httpclient's
 * default https setup calls, and it may come first on the class path.
 */
package android.net.http;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.SystemDefaultHttpClient;
import org.apache.http.impl.conn.BasicClientConnectionManager;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

@SuppressWarnings("deprecation")
public final class AndroidHttpClient {
	private final SystemDefaultHttpClient client = new SystemDefaultHttpClient() {
		@Override
		protected ClientConnectionManager createClientConnectionManager() {
			SchemeRegistry schemes = new SchemeRegistry();
			schemes.register(new Scheme("http", 80, PlainSocketFactory.getSocketFactory()));
			return new BasicClientConnectionManager(schemes);
		}
	};

	private AndroidHttpClient(String userAgent) {
		if (userAgent != null) {
			HttpProtocolParams.setUserAgent(client.getParams(), userAgent);
		}
	}

	public static AndroidHttpClient newInstance(String userAgent) {
		return new AndroidHttpClient(userAgent);
	}

	public HttpParams getParams() {
		return client.getParams();
	}

	public HttpResponse execute(HttpUriRequest request) throws IOException {
		return client.execute(request);
	}

	public void close() {
		client.getConnectionManager().shutdown();
	}
}
