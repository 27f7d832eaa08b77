/*
 * Sends HTTP requests to a web service and returns the response body as a String. An empty string
 * signals failure, and the methods retry by calling themselves with a raised attempt counter,
 * kesempatanKe. kirimKeWebService uses HttpURLConnection with a form-encoded POST body and default
 * or caller-given headers. kirimKeWebServiceJSONRaw writes a raw JSON body instead.
 * postHttpResponseCustomPort uses the Apache HttpClient on a URL that setUriPort rebuilds with
 * another port. postHttpResponse and kirimKeWebServiceDenganUIDAutorization only forward to
 * kirimKeWebService, the latter after adding two headers.
 */
package gbs.rizki.fungsi;

import android.net.Uri;
import android.os.Build;
import android.util.Log;

import gbs.rizki.menuresto.ItemsAndAdapter.ParameterPOSTItems;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class FungsiAksesWebServer {
	/**
	 * Caps retries in kirimKeWebService and postHttpResponseCustomPort: a call starting at
	 * kesempatanKe 1 makes at most 3 attempts, and one starting at 0 makes 4.
	 */
	private final int maxPercobaan = 3;

	public static final String POST = "POST";
	public static final String GET = "GET";
	/**
	 * Sent as the Authorization and Uid header values by kirimKeWebServiceDenganUIDAutorization.
	 */
	private final String authorizationKey = "YOUR_AUTHORIZATION_KEY", UIDKey = "YOUR_UID_KEY";

	public String postHttpResponse(String url, ArrayList<ParameterPOSTItems> nilaiParamDanKey,
								   int kesempatanKe, int portCostum) {
		// portCostum is not used here; null headers make kirimKeWebService apply its default form
		// Content-Type.
		return kirimKeWebService(url, nilaiParamDanKey, null, kesempatanKe, POST);
	}

	/**
	 * Rebuilds the URL with portCostum and posts form fields with 12-second timeouts. Only a 200
	 * body is read. Any other status or exception gives "", which is retried on the same port
	 * while kesempatanKe < 3.
	 */
	public String postHttpResponseCustomPort(String url, ArrayList<ParameterPOSTItems> nilaiParamDanKey,
			int kesempatanKe, int portCostum) {

		URI uri=setUriPort(url, portCostum);

		StringBuilder sb = new StringBuilder();
		HttpClient httpClient = null;
		try {

			Log.e("postHttpResponse","proses");
			HttpPost httpPostCus = new HttpPost();
			httpPostCus.setURI(uri);

			// Tambahkan nilai-nilai untuk dikirim
			List<NameValuePair> nilaiParameter = new ArrayList<NameValuePair>();
			// Copies each ParameterPOSTItems name and value into an Apache pair, which
			// UrlEncodedFormEntity then encodes as the form body.
			for (int x = 0; x < nilaiParamDanKey.size(); x++) {
				nilaiParameter.add(new BasicNameValuePair(nilaiParamDanKey.get(x).getNamaParameter(),
						nilaiParamDanKey.get(x).getIsiParameter()));
			}
			httpPostCus.setEntity(new UrlEncodedFormEntity(nilaiParameter));

			// Atur batas waktu
			HttpParams param = new BasicHttpParams();
			// 12000 ms applies both to opening the connection and to waiting for data on the
			// socket.
			HttpConnectionParams.setConnectionTimeout(param, 12000);
			HttpConnectionParams.setSoTimeout(param, 12000);
			httpClient = new DefaultHttpClient(param);
			
			// Lakukan permintaan Posting HTTP
			HttpResponse response = httpClient.execute(httpPostCus);

			// Any non-200 status leaves sb empty, so it is treated like a failure and retried.
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = response.getEntity();
				InputStream inputStream = entity.getContent();
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
				String stringLine = null;

				// readLine strips line breaks, so a multi-line body comes back joined without
				// separators.
				while ((stringLine = bufferedReader.readLine()) != null) {
					sb.append(stringLine);
				}
				bufferedReader.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs whether or not execute threw, releasing the client's connections each attempt.
			if (httpClient != null)
				httpClient.getConnectionManager().shutdown();
		}
		String responseStr = sb.toString();
		// Example: starting at 1 with every attempt failing, it recurses with 2, then 3, and then
		// returns "". An empty 200 body is retried the same way.
		if (responseStr.equals("")) {
			return kesempatanKe < maxPercobaan ? postHttpResponseCustomPort(url, nilaiParamDanKey, kesempatanKe + 1, portCostum)
					: responseStr;

		}
		return responseStr;
	}

	/*
	 * Mengirim permintaan HTTP ke web service dan mengembalikan isi responsnya;
	 * dicoba ulang bila respons kosong.
	 */
	public String kirimKeWebService(String url, ArrayList<ParameterPOSTItems> nilaiParamDanKey,
			ArrayList<ParameterPOSTItems> nilaiHeaderDanKey, int kesempatanKe, String requestMethod) {
		FungsiUmum.showLog("kirimWebService alamat", url+";"+requestMethod);

		HttpURLConnection urlConnection = null;
		String responseStrC = "";
		StringBuffer result2 = new StringBuffer();
		try {

			URL url2 = new URL(url);

			urlConnection = (HttpURLConnection) url2.openConnection();

			// Batas waktu saat membuka koneksi
			urlConnection.setConnectTimeout(5000);
			// Timeout saat membaca data dari koneksi
			urlConnection.setReadTimeout(8000);

			// Set metode permintaan
			urlConnection.setRequestMethod(requestMethod);

			// Atur apakah koneksi dapat menggunakan data yang di-cache
			urlConnection.setUseCaches(false);

			urlConnection.getUseCaches();

			// Atur header permintaan
			if (nilaiHeaderDanKey == null) {
				urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				urlConnection.setRequestProperty("Content-Language", "en-US");
			} else {
				if (nilaiHeaderDanKey.size() > 0) {
					for (int i = 0; i < nilaiHeaderDanKey.size(); i++) {
						Log.e("hgeader", nilaiHeaderDanKey.get(i).getNamaParameter());
						urlConnection.setRequestProperty(nilaiHeaderDanKey.get(i).getNamaParameter(),
								nilaiHeaderDanKey.get(i).getIsiParameter());
					}
				}
			}

			if (requestMethod.equals(POST)) {
				urlConnection.setUseCaches(false);
				urlConnection.setDoInput(true);
				// Aktifkan pengiriman body permintaan
				urlConnection.setDoOutput(true);

				// Susun parameter sebagai query ter-encode
				Uri.Builder builder = new Uri.Builder();

				// Gives the builder a query to encode even when there are no parameters.
				if (nilaiParamDanKey.size() == 0) {
					// Tambahkan parameter kosong bila tidak ada parameter
					builder.appendQueryParameter("", "");
				}
				// Parameters are percent-encoded and joined with '&', e.g. a=1 and b="x y" give
				// "a=1&b=x%20y".
				for (int x = 0; x < nilaiParamDanKey.size(); x++) {
					builder.appendQueryParameter(nilaiParamDanKey.get(x).getNamaParameter(),
							nilaiParamDanKey.get(x).getIsiParameter());
				}
				// Encode ke query
				String query = builder.build().getEncodedQuery();

				// Menciptakan pembuat output untuk Set aliran dan data
				OutputStream os = urlConnection.getOutputStream();
				BufferedWriter writer = null;
				// The UTF-8 writer is created only on API 19 and above.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					writer = new BufferedWriter(new OutputStreamWriter(os, StandardCharsets.UTF_8));
				}
				writer.write(query);
				writer.flush();
				writer.close();
				os.close();
			}

			// Dapatkan dan simpan teks hasil dalam variabel result2
			InputStream in = urlConnection.getInputStream();
			BufferedReader streamReader = new BufferedReader(new InputStreamReader(in));

			String inputStr;
			while ((inputStr = streamReader.readLine()) != null) {
				result2.append(inputStr);
				// Each line is followed by '\r', so a non-empty response always ends with '\r' and
				// callers comparing text must allow for it.
				result2.append('\r');
			}
			streamReader.close();
			in.close();
		} catch (Exception e) {
			FungsiUmum.showLog("Exception2 kirimWebService ", e.getMessage());
			e.printStackTrace();
		} finally {
			if (urlConnection != null)
				urlConnection.disconnect();
			// Set in finally, so it holds whatever was read before an exception, possibly only
			// part of the body.
			responseStrC = result2.toString();

			FungsiUmum.showLog("kirimWebService responseStrC", responseStrC);
		}
		// Retries only on an empty result while kesempatanKe + 1 is at most 3; at kesempatanKe 3,
		// "" is returned.
		return responseStrC.equals("") && (kesempatanKe + 1 <= maxPercobaan)
				? kirimKeWebService(url, nilaiParamDanKey, nilaiHeaderDanKey, kesempatanKe + 1, requestMethod) : responseStrC;
	}

	/**
	 * Copies every URI component but the port. It returns the unchanged parsed URI if rebuilding
	 * fails, and null if url itself does not parse.
	 */
	URI setUriPort(String url, int portCostum) {
		URI uri = null;
		try {
			uri = new URI(url);
			return new URI(uri.getScheme(), uri.getUserInfo(), uri.getHost(), portCostum, uri.getPath(), uri.getQuery(),
					uri.getFragment());
		} catch (URISyntaxException e1) {
		}
		return uri;
	}

	/**
	 * Mengirim permintaan HTTP dengan body berupa string JSON mentah.
	 */
	public String kirimKeWebServiceJSONRaw(String url, ArrayList<ParameterPOSTItems> nilaiParamDanKey, String postJSONstring,
									   ArrayList<ParameterPOSTItems> nilaiHeaderDanKey, int kesempatanKe, String requestMethod){
		FungsiUmum.showLog("kirimWebService alamat", url+";"+requestMethod);

		HttpURLConnection urlConnection = null;
		String responseStrC = "";
		StringBuffer result2 = new StringBuffer();
		try{

			URL url2 = new URL(url);

			urlConnection = (HttpURLConnection) url2.openConnection();

			// Batas waktu saat membuka koneksi
			urlConnection.setConnectTimeout(5000);
			// Timeout saat membaca data dari koneksi
			urlConnection.setReadTimeout(8000);

			// Set metode permintaan
			urlConnection.setRequestMethod(requestMethod);

			// Atur header permintaan
			if(nilaiHeaderDanKey == null){
				// With null headers, the JSON body is sent under a form Content-Type, so a JSON
				// type has to come in the header list.
				urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				urlConnection.setRequestProperty("Content-Language", "en-US");
			}else {
				if(nilaiHeaderDanKey.size() > 0) {
					for(int i = 0; i < nilaiHeaderDanKey.size(); i++){
						Log.e("hgeader", nilaiHeaderDanKey.get(i).getNamaParameter());
						urlConnection.setRequestProperty(nilaiHeaderDanKey.get(i).getNamaParameter(),
                                nilaiHeaderDanKey.get(i).getIsiParameter());
					}
				}
			}

			if(requestMethod.equals(POST)) {
				urlConnection.setUseCaches(false);
				urlConnection.setDoInput(true);
				// Aktifkan pengiriman body permintaan
				urlConnection.setDoOutput(true);

				Uri.Builder builder = new Uri.Builder();

				if (nilaiParamDanKey.size() == 0) {
					// Tambahkan parameter kosong bila tidak ada parameter
					builder.appendQueryParameter("", "");
				}
				for (int x = 0; x < nilaiParamDanKey.size(); x++) {
					builder.appendQueryParameter(nilaiParamDanKey.get(x).getNamaParameter(),
							nilaiParamDanKey.get(x).getIsiParameter());
				}

				// The body is exactly the UTF-8 bytes of postJSONstring; the builder's parameters
				// are not written.
				DataOutputStream dos = new DataOutputStream(urlConnection.getOutputStream());
				dos.write(postJSONstring.getBytes("UTF-8"));
				dos.flush();
				dos.close();
			}

			// Dapatkan dan simpan teks hasil dalam variabel result2
			InputStream in = urlConnection.getInputStream();
			BufferedReader streamReader = new BufferedReader(new InputStreamReader(in));

			String inputStr;
			while ((inputStr = streamReader.readLine()) != null){
				result2.append(inputStr);
				result2.append('\r');
			}
			streamReader.close();
			in.close();
		}catch (Exception e){
			FungsiUmum.showLog("Exception2 kirimWebService ", e.getMessage());
			e.printStackTrace();
		}finally {
			if(urlConnection != null){
				urlConnection.disconnect();
			}
			responseStrC = result2.toString();
			FungsiUmum.showLog("kirimWebService responseStrC", responseStrC);
		}
		boolean perlu = responseStrC.equals("");
		int perc = kesempatanKe + 1;
		// perc < 2 allows a second attempt only when kesempatanKe is 0; a call starting at 1 makes
		// a single attempt.
		return perlu && perc < 2 ? kirimKeWebServiceJSONRaw(url, nilaiParamDanKey, postJSONstring, nilaiHeaderDanKey, perc, requestMethod) : responseStrC;
	}


	/*
	 * Mengirim dengan http ke web service
	 * Dengan/dengan header Authorization dan UID nya
	 */
	public String kirimKeWebServiceDenganUIDAutorization(String url, ArrayList<ParameterPOSTItems> nilaiParamDanKey,
												 ArrayList<ParameterPOSTItems> nilaiHeaderDanKey, int kesempatanKe, String requestMethod){
		// A null list is replaced with a new one. A passed-in list is modified in place and gains
		// two entries per call, so reusing it repeats the headers.
		if(nilaiHeaderDanKey==null){nilaiHeaderDanKey=new ArrayList<ParameterPOSTItems>();}
		nilaiHeaderDanKey.add(new ParameterPOSTItems("Authorization",authorizationKey));
		nilaiHeaderDanKey.add(new ParameterPOSTItems("Uid",UIDKey));
		// Because the header list is non-null here, kirimKeWebService skips its default
		// Content-Type and Content-Language.
		return kirimKeWebService(url, nilaiParamDanKey, nilaiHeaderDanKey, kesempatanKe, requestMethod);
	}
}
