package com.bravitra.agplove53.y2014.gyeongsanbus.api;

import com.bravitra.agplove53.y2014.gyeongsanbus.error.ErrorException;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The HTTP fetch that every source in GyeongsanBusApi goes through.
 */
public class HttpApiBase {

	private static final MediaType FORM = MediaType.get("application/x-www-form-urlencoded");

	/** Every call's client is built from this one, so all of them share its connections and threads. */
	private static final OkHttpClient BASE_CLIENT = new OkHttpClient();

	/**
	 * Fetches url with the given connect and read timeouts in seconds and returns the body text.
	 * A null data makes a GET; otherwise data, already form-encoded, is POSTed. A response that is
	 * not successful throws ErrorException with the HTTP status code as its message. The last
	 * three arguments are null at every call and are not used.
	 */
	public static String getOkHttpClient(int connectTimeout, int readTimeout, String url, String data, String unused1, String unused2,
			String unused3) throws Exception {
		OkHttpClient client = BASE_CLIENT.newBuilder()
				.connectTimeout(connectTimeout, TimeUnit.SECONDS)
				.readTimeout(readTimeout, TimeUnit.SECONDS)
				.build();

		Request.Builder request = new Request.Builder().url(url);
		if (data != null) {
			request.post(RequestBody.create(FORM, data));
		}

		try (Response response = client.newCall(request.build()).execute()) {
			if (!response.isSuccessful()) {
				throw new ErrorException("" + response.code());
			}
			return response.body().string();
		}
	}
}
