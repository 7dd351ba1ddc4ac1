/*
 * Wraps a remote sticker-pack service in static methods that each start an asynchronous GET on a
 * new AsyncHttpClient and report back through a callback instead of a return value. JSON endpoints
 * go through getRequest, which prefixes the build-configured base URL. Their handlers turn arrays
 * or objects into DTO classes and call responseHandler.result with either a value and null, or
 * null and an error string. The tray and sticker downloads skip getRequest, fetch absolute URLs
 * and hand back raw bytes. Calls share no state beyond the two constant URLs.
 */
package com.pelsavik.topstickers.model;

import android.content.Context;
import android.net.Uri;

import com.pelsavik.topstickers.model.apiDTO.PackContentOutput;
import com.pelsavik.topstickers.model.apiDTO.PackList;
import com.pelsavik.topstickers.model.apiDTO.SummarizedWebPackOutput;
import com.pelsavik.topstickers.model.apiDTO.TopStickerApiDownloadStickerResponseHandler;
import com.pelsavik.topstickers.model.apiDTO.TopStickersApiResponseHandler;
import com.pelsavik.topstickers.model.apiDTO.WebPackOutput;
import com.pelsavik.topstickers.model.apiDTO.WebStickerOutput;
import com.pelsavik.topstickers.model.apiDTO.WebTopListOutput;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.DataAsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopStickerApi {

	/**
	 * getRequest joins this directly to each endpoint path with no separator, so the value must
	 * end where a path like "pacotes/..." can follow it.
	 */
	private static final String serverUrl = com.pelsavik.topstickers.BuildConfig.LEGACY_API_BASE_URL;
	public static final String s3Url = "https://media-bucket.example/";


	/**
	 * Nothing is reported back to the caller here; success and failure are only printed to
	 * standard output.
	 */
	public static void registerADownload(Context context, int packId, String countryCode) {
		// countryCode is put into the query as given, without the URL encoding that search applies
		// to its text.
		getRequest(context, "pacotes/" + packId + "/download?codigoPais=" + countryCode, null, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
				System.out.println("OK");
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
				System.out.println("Error: " + res);
			}
		});
	}

    /**
     * Delivers one page of packs that match free text; the caller gets a list of WebPackOutput or
     * a null list with a message.
     */
    public static void search(Context context, String string, int page, final TopStickersApiResponseHandler<ArrayList<WebPackOutput>> responseHandler) {


        // Uri.encode keeps reserved characters in the text from splitting the query, e.g. "cat &
        // dog" becomes "cat%20%26%20dog" instead of ending the texto parameter at the ampersand.
        getRequest(context, "pacotes/busca?pagina=" + page + "&texto=" + Uri.encode(string), null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                // The library calls onSuccess for any 2xx status, so an answer such as 204 falls
                // through to the unknown-status message here.
                if (statusCode == 200) {
                    ArrayList<WebPackOutput> list = new ArrayList<WebPackOutput>();

                    // One bad element aborts the whole page and the partial list is dropped; an
                    // empty array still yields an empty, non-null list.
                    try {
                        for (int i = 0; i < response.length(); i++) {

                            WebPackOutput output = new WebPackOutput(response.getJSONObject(i));
                            list.add(output);

                        }
                        responseHandler.result(list, null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        responseHandler.result(null, "JSON Parser Error");
                    }
                } else {
                    responseHandler.result(null, "Status Code Desconhecido");
                }

            }

            // Only the String-body failure overload is overridden, and its raw response text
            // becomes the error message passed to the caller.
            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                System.out.println("Error: " + res);
                responseHandler.result(null, res);
            }
        });
    }


    /**
     * Same parsing and error contract as search, but the encoded text is sent as a tag filter to a
     * different endpoint.
     */
    public static void searchByTag(Context context, String string, int page, final TopStickersApiResponseHandler<ArrayList<WebPackOutput>> responseHandler) {


        getRequest(context, "pacotes/buscatag?pagina=" + page + "&tag=" + Uri.encode(string), null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                if (statusCode == 200) {
                    ArrayList<WebPackOutput> list = new ArrayList<WebPackOutput>();

                    try {
                        for (int i = 0; i < response.length(); i++) {

                            WebPackOutput output = new WebPackOutput(response.getJSONObject(i));
                            list.add(output);

                        }
                        responseHandler.result(list, null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        responseHandler.result(null, "JSON Parser Error");
                    }
                } else {
                    responseHandler.result(null, "Status Code Desconhecido");
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                System.out.println("Error: " + res);
                responseHandler.result(null, res);
            }
        });
    }

	/**
	 * packList.getQueryUrl() supplies the path segment, e.g. a value "x" with country "BR" and
	 * page 2 gives "pacotes/x?codigoPais=BR&pagina=2".
	 */
	public static void getPackOfList(Context context, PackList packList, final int page, String countryCode, final TopStickersApiResponseHandler<ArrayList<WebPackOutput>> responseHandler) {
		getRequest(context, "pacotes/"+packList.getQueryUrl()+"?codigoPais=" + countryCode +"&pagina="+page, null, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
				if (statusCode == 200) {
					ArrayList<WebPackOutput> list = new ArrayList<WebPackOutput>();

					try {
						for (int i = 0; i < response.length(); i++) {

							WebPackOutput output = new WebPackOutput(response.getJSONObject(i));
							list.add(output);

						}
						responseHandler.result(list, null);
					} catch (JSONException e) {
						e.printStackTrace();
						responseHandler.result(null, "JSON Parser Error");
					}
				} else {
					responseHandler.result(null, "Status Code Desconhecido");
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
				System.out.println("Error: " + res);
				responseHandler.result(null, res);
			}
		});
	}

	/**
	 * Builds the home screen's grouped lists: each array element is a named list with a category
	 * id and its own nested array of packs.
	 */
	public static void homeList(Context context, String countryCode, final TopStickersApiResponseHandler<ArrayList<WebTopListOutput>> responseHandler) {
		getRequest(context, "pacotes/homelistV2?codigoPais=" + countryCode, null, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
				if (statusCode == 200) {
					try {
						ArrayList<WebTopListOutput> webTopLists = new ArrayList<>();
						for (int i = 0; i < response.length(); i++) {
							WebTopListOutput webTopListOutput;

							// getString, getInt and getJSONArray throw JSONException when a key is
							// missing or has the wrong type, which aborts every list, not just
							// this one.
							JSONObject json = response.getJSONObject(i);

							String name = json.getString("nomeDaLista");
							int categoryId = json.getInt("categoriaId");
							JSONArray webPacksJsonList = json.getJSONArray("pacotes");
							ArrayList<WebPackOutput> webPackOutputList = new ArrayList<>();

							// The inner loop parses this group's packs with the same WebPackOutput
							// constructor the flat list endpoints use.
							for (int j = 0; j < webPacksJsonList.length(); j++) {
								WebPackOutput webPackOutput = new WebPackOutput(webPacksJsonList.getJSONObject(j));
								webPackOutputList.add(webPackOutput);

							}

							webTopListOutput = new WebTopListOutput(categoryId, name, webPackOutputList);
							webTopLists.add(webTopListOutput);

						}
						responseHandler.result(webTopLists, null);
					} catch (JSONException e) {
						e.printStackTrace();
						responseHandler.result(null, "JSON Parser Error");
					}
				} else {
					responseHandler.result(null, "Status Code Desconhecido");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
				// Unlike the other methods, this also logs the status code, which helps tell a
				// network failure from a server error.
				System.out.println("Error: " + statusCode);
				System.out.println("Error: " + res);
				responseHandler.result(null, res);
			}
		});
	}

	/**
	 * Looks up one pack by its hash; the response is a single JSON object, so the JSONObject
	 * overload of onSuccess is the one overridden.
	 */
	public static void getPackByHash(Context context, String hash, String countryCode, final TopStickersApiResponseHandler<SummarizedWebPackOutput> responseHandler) {
		getRequest(context, "pacotes/hash/" + hash +"?codigoPais=" + countryCode, null, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				if (statusCode == 200) {
					try {
						SummarizedWebPackOutput packOutput = new SummarizedWebPackOutput(response);
						responseHandler.result(packOutput, null);
					} catch (JSONException e) {
						// The parse exception is not printed here, so only the message string
						// tells the caller what failed.
						responseHandler.result(null, "JSON Parser Error");
					}
				} else if (statusCode == 404){
					responseHandler.result(null, "NOT FOUND");
				} else {
					responseHandler.result(null, "Status Code Desconhecidos");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
				System.out.println("Error: " + res);
				responseHandler.result(null, res);
			}
		});
	}

	/**
	 * No country code is sent; the hash is appended as a path segment without encoding.
	 */
	public static void getStickersByPackHash(Context context, String hash, final TopStickersApiResponseHandler<PackContentOutput> responseHandler) {
		getRequest(context, "pacotes/conteudopacote/" + hash, null, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				if (statusCode == 200) {
					try {
						PackContentOutput packContentOutput;

						packContentOutput = new PackContentOutput(response);
						responseHandler.result(packContentOutput, null);
					} catch (JSONException e) {
						responseHandler.result(null, "JSON Parser Error");
					}
				} else {
					responseHandler.result(null, "Status Code Desconhecidos");
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
				System.out.println("Error: " + res);
				responseHandler.result(null, res);
			}
		});
	}

	/**
	 * Each call creates its own client, so requests share no connection or header state; every
	 * caller passes null params and builds its query string into enpointURL.
	 */
	public static void getRequest(Context context, String enpointURL, RequestParams params, JsonHttpResponseHandler responseHandler) {
		String url = serverUrl + enpointURL;
		AsyncHttpClient client = new AsyncHttpClient();
		// The JSON content type is set as a request header even though a GET carries no body.
		client.addHeader("Content-Type", "application/json");
		client.get(context, url, params, responseHandler);
	}

	/**
	 * url is used as given, not joined to serverUrl, and the caller's handler receives the raw
	 * bytes and status itself.
	 */
	public static void downloadTray(Context context, String url, DataAsyncHttpResponseHandler handler) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(context, url, handler);
	}

	/**
	 * The sticker is passed back with every result so a caller that starts many downloads at once
	 * can match each byte array to its sticker.
	 */
	public static void downloadSticker(Context context, final WebStickerOutput sticker, final TopStickerApiDownloadStickerResponseHandler handler) {
		AsyncHttpClient client = new AsyncHttpClient();

		client.get(context, sticker.getUrl(), new DataAsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Any status the library treats as success is accepted; responseBody is forwarded
				// without checking its length or content.
				handler.result(responseBody, sticker, null);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// The error text comes from the Throwable's localized message; the partial
				// responseBody the library may supply is discarded.
				handler.result(null, sticker, error.getLocalizedMessage());
			}
		});
	}
}
