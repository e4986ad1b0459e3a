/*
 * Runs one HTTP exchange at a time over a single connection and its streams, which are held in
 * fields and shared by every method. The public getResponse flattens a request tree into its leaf
 * requests and builds one response object from the root's type byte. It then sends each leaf in
 * turn: open the connection, copy the headers, write any body, read the status and hand the stream
 * to the response. A failed leaf can switch the root to another server URL and restart the whole
 * pass. The connection is closed after every leaf, and onTimeout closes it from outside to abort a
 * pending call.
 */
package com.elveza.android.network.http;

import android.content.Context;
import android.os.Build;

import com.elveza.android.network.net.EmNetHelper;
import com.elveza.android.network.net.EmNetManager;
import com.elveza.android.util.log.Logger;
import com.elveza.android.util.log.LoggerFile;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

public class HttpClient {
	/**
	 * The logger name includes this object's hash code, so each client writes under its own name.
	 */
	private LoggerFile.Log4jWrapper log4j = LoggerFile
	.getLog4j("HttpClient"+this.hashCode());
	private static final String TAG = "HttpClient";
	/**
	 * Connection and streams of the current send; cleanup closes and nulls them, so two
	 * overlapping sends on one instance would overwrite each other's state.
	 */
	private HttpConnection conn = null;
	private InputStream inputStream = null;
	private OutputStream outputStream = null;
	/**
	 * Passed to Connector.open as its timeout; 100000 unless the two-argument int constructor sets
	 * it.
	 */
	private int mTimeOut = 100 * 1000;
	private Context mContext = null;

	public HttpClient() {

	}

	public HttpClient(int _msgId) {
	}

	public HttpClient(int _msgId, int timeout) {
		mTimeOut = timeout;
	}

	public HttpClient(Context context) {
		mContext = context;
	}

	/**
	 * Status code of the most recent send on the retrying path; getResponseOld leaves it
	 * unchanged.
	 */
	private int resCode;

	public int getResCode() {
		return resCode;
	}

	/**
	 * Returns true once the response has taken the data. Returns false for a NullPointerException,
	 * or for an IOException other than connect or unknown-host, and the caller treats false as
	 * retryable; all other exceptions are rethrown. For example, if onTimeout nulls conn during a
	 * send, the next conn call throws NullPointerException and this returns false.
	 */
	private boolean getResponse(RequestInterface subRequest,
			ResponseInterface response) throws Exception {
		try {
			LogNetWorkStep(subRequest.hashCode()+"", "start get resp in HttpClient"+",url is==>>"+subRequest.getUrl()+",type is ==>>>"+subRequest.getClass().getSimpleName());
			LogNetWorkStep(subRequest.hashCode()+"","user-agent:"+EmNetHelper.USER_AGENT);
			LogNetWorkStep(subRequest.hashCode()+"","make Connection start");
			makeConnection(subRequest.getUrl());
			LogNetWorkStep(subRequest.hashCode()+"","make Connection end");
			LogNetWorkStep(subRequest.hashCode()+"","make setProperty start");
			// Headers are copied before the body, so a Content-Type supplied by the request wins
			// over the default set in setContent.
			setProperty(subRequest);
			LogNetWorkStep(subRequest.hashCode()+"","make setProperty end");
			LogNetWorkStep(subRequest.hashCode()+"","make setContent start");
			setContent(subRequest);
			LogNetWorkStep(subRequest.hashCode()+"","make setContent end");
			LogNetWorkStep(subRequest.hashCode()+"","make getResponseCode start");
			int responseCode = conn.getResponseCode();
			LogNetWorkStep(subRequest.hashCode()+"","make getResponseCode start");
			LogNetWorkStep(subRequest.hashCode()+"","make makeInputStream start");
			// Status 200 reads the normal stream and any other status reads the error stream, so
			// an error reply still reaches the response.
			makeInputStream(responseCode);
			LogNetWorkStep(subRequest.hashCode()+"","make makeInputStream start");
			final String netType = EmNetHelper.sNetType;
			
			// True when the network type is cmwap or uniwap, ignoring case; a null type leaves it
			// false.
			boolean cmwap = false;
			if (netType != null) {
				if (netType.equalsIgnoreCase("cmwap")
						|| netType.equalsIgnoreCase("uniwap"))
					cmwap = true;
				else
					cmwap = false;
			}
			LogNetWorkStep(subRequest.hashCode()+"","make setHttpData start");
			// setData must read what it needs before returning, because the finally block closes
			// the stream and connection right after.
			response.setData(conn.getHttpURLConnection(), inputStream,
					subRequest, cmwap);
			LogNetWorkStep(subRequest.hashCode()+"","make setHttpData start");
			return true;
		} catch (NullPointerException e) {
			Logger.e("httpClient_request", "getResponse():retry null");
			e.printStackTrace();
			LogNetWorkStep(subRequest.hashCode()+"",e);
			return false;
		} catch (IOException e) {
			// Connect and unknown-host failures escape to the caller instead of causing a retry.
			if (e instanceof ConnectException
					|| e instanceof UnknownHostException) {
				Logger.e("httpClient_request",
						"getResponse():go exception2 " + e.getMessage());
				throw e;
			}
			Logger.e("httpClient_request", "getResponse():retry IOException");
			e.printStackTrace();
			LogNetWorkStep(subRequest.hashCode()+"",e);
			return false;			
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e("httpClient_request", "getResponse():go exception "
					+ e.getMessage());
			LogNetWorkStep(subRequest.hashCode()+"",e);
			throw e;
		}finally {
			cleanup("Func SocketClient.getResponse(bottom) call clean up");
		}

	}

	/**
	 * Leaf list of the latest public getResponse call, rebuilt on every call.
	 */
	List<RequestInterface> requestList;

	public ResponseInterface getResponse(RequestInterface request)
			throws Exception {
		// A null request, or a type byte that createResponse does not map, yields null before any
		// network work.
		if (request == null)
			return null;
		requestList = new LinkedList<RequestInterface>();
		findRequests(requestList, request);
		ResponseInterface response = createResponse(request);
		if (response == null)
			return null;
		int len = requestList.size();
		int retryCount = 0;
		int i = 0;
		// On a failed leaf with retries left, i goes back to 0, so every leaf runs again on a fresh
		// response. retryCount is shared by all leaves and is never reset. For example, with
		// retryTimes 2 and constant failure, one leaf runs three times and the loop then moves on.
		while (i < len) {
			int retryTimes = requestList.get(i).getRetryTimes();

			LogNetWorkStep(requestList.get(i).hashCode()+"","retryCount="+">>"+i+"," +
					" retryTimes="+">>"+retryTimes);

			if (!getResponse(requestList.get(i), response)
					&& retryCount < retryTimes) {

				// 请求异常重置服务器
				retryCount++;

				// A fresh response discards data from leaves that had already succeeded, since the
				// pass starts over from the first leaf.
				response = createResponse(request);

				// The root request's URL is changed, with the failing leaf's URL as the starting
				// point for the server lookup.
				changeRequestUrl(request, requestList.get(i).getUrl());
				i = 0;
				continue;
			}
			// A failure with no retries left also reaches this line, so that leaf is skipped and
			// the partly filled response is still returned.
			i++;
		}

		return response;
	}

	/**
	 * Stricter variant: closes any leftover connection first, returns false for any status other
	 * than 200, and rethrows every exception without retrying.
	 */
	private boolean getResponseOld(RequestInterface subRequest,
			ResponseInterface response) throws Exception {
		try {
			try {
				cleanup("Func SocketClient.getResponseOld(head) call clean up");
			} catch (Exception e) {
				e.printStackTrace();
			}
			makeConnection(subRequest.getUrl());
			setProperty(subRequest);
			setContent(subRequest);
			int responseCode = conn.getResponseCode();
			Logger.v(TAG, "the responseCode is:" + responseCode);
			if (responseCode != 200) {
				return false;
			} else {
				makeInputStreamOld();
			}

			final String netType = EmNetHelper.sNetType;
			boolean cmwap = false;
			if (netType != null) {
				if (netType.equalsIgnoreCase("cmwap")
						|| netType.equalsIgnoreCase("uniwap"))
					cmwap = true;
				else
					cmwap = false;
			}
			response.setData(conn.getHttpURLConnection(), inputStream,
					subRequest, cmwap);

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			LogNetWorkStep(subRequest.hashCode()+"",e);
			throw e;
		}finally {
			cleanup("Func SocketClient.getResponseOld(bottom) call clean up");
		}
	}

	/**
	 * Leaves run in order; the first failing leaf makes the whole result null.
	 */
	public ResponseInterface getResponseOld(RequestInterface request)
			throws Exception {
		Logger.v(TAG, "getResponseOld start !!!!!!!!!!!!!!!!!!!");
		if (request == null)
			return null;

		ResponseInterface response = createResponse(request);
		if (response == null)
			return null;

		List<RequestInterface> requestList = new LinkedList<RequestInterface>();

		findRequests(requestList, request);

		int len = requestList.size();
		for (int i = 0; i < len; i++) {
			if (!getResponseOld(requestList.get(i), response))
				return null;
		}

		return response;
	}

	/**
	 * Sets the URL directly on the four request types that expose setUrl; other types are left
	 * unchanged.
	 */
	private void RestRequestUrl(RequestInterface request, String url) {
		if (request instanceof CommonHistoryRequest) {
			CommonHistoryRequest c = (CommonHistoryRequest) request;
			c.setUrl(url);
		} else if (request instanceof CommonNewRequest) {
			CommonNewRequest c = (CommonNewRequest) request;
			c.setUrl(url);
		} else if (request instanceof CommonOldRequest) {
			CommonOldRequest c = (CommonOldRequest) request;
			c.setUrl(url);
		} else if (request instanceof SpecialRequest) {
			SpecialRequest c = (SpecialRequest) request;
			c.setUrl(url);
		} else if (request instanceof CommonRequest) {

		}
	}

	/**
	 * Asks EmNetManager for the server after currentUrl, passing 4, 1 or 2 by request class; a
	 * null answer keeps the old URL. A SpecialRequest simply gets currentUrl back, and any other
	 * type is untouched.
	 */
	private void changeRequestUrl(RequestInterface request, String currentUrl) {
		String url = null;
		if (request instanceof CommonHistoryRequest) {

			url = EmNetManager.getInstance().getNextServer2(currentUrl, 4);
			if (url == null) {
			} else {
				CommonHistoryRequest c = (CommonHistoryRequest) request;
				c.setUrl(url);
			}

		} else if (request instanceof CommonNewRequest) {
			url = EmNetManager.getInstance().getNextServer2(currentUrl, 1);
			if (url == null) {
			} else {
				CommonNewRequest c = (CommonNewRequest) request;
				c.setUrl(url);
			}
		} else if (request instanceof CommonOldRequest) {

			url = EmNetManager.getInstance().getNextServer2(currentUrl, 2);
			if (url == null) {
			} else {
				CommonOldRequest c = (CommonOldRequest) request;
				c.setUrl(url);
			}
		} else if (request instanceof SpecialRequest) {

			SpecialRequest c = (SpecialRequest) request;
			c.setUrl(currentUrl);

		} else if (request instanceof CommonRequest) {
		}

	}

	/**
	 * Closing the connection makes a blocked send fail; that send then returns false or throws,
	 * depending on the exception raised.
	 */
	public void onTimeout() {
		cleanup("Func HttpClient.onTimeout call clean up");
	}

	/**
	 * Maps the type byte: 3 special, 0 common, 1 new-info, 2 trade, 4 image; any other value gives
	 * null. A common response also gets server type 1, 2 or 3 from the request class.
	 */
	private static ResponseInterface createResponse(RequestInterface request) {
		byte type = request.getType();
		ResponseInterface response = null;
		if (type == 3) {
			response = new SpecialResponse();
		} else if (type == 0) {
			response = new CommonResponse();

			if (request instanceof CommonNewRequest) {
				((CommonResponse) response)
						.setServerType(1);
			} else if (request instanceof CommonOldRequest) {
				((CommonResponse) response)
						.setServerType(2);
			} else if (request instanceof CommonHistoryRequest) {
				((CommonResponse) response)
						.setServerType(3);
			}
		} else if (type == 1) {
			response = new NewInfoResponse();
		} else if (type == 2) {
			response = new TradeResponse();
		} else if (type == 4) {
			response = new ImageResponse();
		}
		return response;
	}

	/**
	 * Depth-first: a request whose getSubRequests is null is a leaf and is added, otherwise its
	 * children are walked in order. A request with an empty sub-request list adds nothing.
	 */
	private static void findRequests(List<RequestInterface> list,
			RequestInterface request) {
		List<RequestInterface> subRequests = request.getSubRequests();

		if (subRequests == null)
			list.add(request);
		else {
			int len = subRequests.size();
			for (int i = 0; i < len; i++)
				findRequests(list, subRequests.get(i));
		}
	}

	private void makeConnection(String url) {
		String tmpUrl = url;
		if (url == null) {
			tmpUrl = EmNetHelper.sDefaultOldUrl;
		}
		if (!tmpUrl.startsWith("http")) {
			tmpUrl = "http://" + tmpUrl;
		}
		Logger.v(TAG, "Request Url:" + url);
		conn = Connector.open(tmpUrl, 3, mTimeOut);
	}

	private void makeInputStream(int httpResponseCode) throws Exception {

		resCode = httpResponseCode;
		if (httpResponseCode == 200) {
			inputStream = conn.openInputStream();
		} else {
			inputStream = conn.openErrorInputStream();
		}

	}

	private void makeInputStreamOld() throws Exception {
		inputStream = conn.openInputStream();
	}

	private void makeOutputStream() throws Exception {
		outputStream = conn.openOutputStream();
	}

	/**
	 * Each key and value must be a String; anything else throws ClassCastException, which the send
	 * rethrows as a non-retryable failure.
	 */
	private void setProperty(RequestInterface request) throws Exception {
		Hashtable<?, ?> property = request.getRequestProperty();
		if (property == null)
			return;

		Enumeration<?> e = property.keys();
		while (e.hasMoreElements()) {
			String key = (String) e.nextElement();
			String value = (String) property.get(key);
			conn.setRequestProperty(key, value);
		}
	}

	/**
	 * With a body, form-urlencoded Content-Type and Content-Length from getContentLength are set
	 * only when no Content-Type exists; then the method switches to POST and writes the bytes.
	 * Without a body, output is turned off on API level 14 and up. Every exception here is
	 * swallowed, so the send goes on to read the status code.
	 */
	public void setContent(RequestInterface request) throws Exception {

		try {
			byte[] content = request.getContent();

			if (content != null) {
				Object object = conn.getRequestProperty("Content-Type");
				if (object == null) {
					int contentLength = request.getContentLength();
					conn.setRequestProperty("Content-Type",
							"application/x-www-form-urlencoded");
					conn.setRequestProperty("Content-Length", Integer
							.toString(contentLength));
				}

				conn.setRequestMethod("POST");

				makeOutputStream();
				outputStream.write(content);
			} else {
				if (Build.VERSION.SDK_INT >= 14) {
					conn.getHttpURLConnection().setDoOutput(false);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Closes the input stream, then the output stream, then the connection, and nulls each one.
	 * A close that throws does not skip the rest, and its exception is ignored.
	 */
	public void cleanup(String curFunc) {

		// The class tag stands in the request-id slot, and curFunc names the caller.
		LogNetWorkStep(TAG, curFunc);

		try {
			if (inputStream != null) {
				inputStream.close();
			}
		} catch (Exception e) {
		}
		inputStream = null;

		try {
			if (outputStream != null) {
				outputStream.close();
			}
		} catch (Exception e) {
		}
		outputStream = null;

		try {
			if (conn != null) {
				conn.close();
			}
			Logger.i("HTTP_CONN", "HttpClient Cleanup");
		} catch (Exception e) {
		}
		conn = null;
	}

	/**
	 * Prefixes each message with the request id so the steps of one request can be grouped in the
	 * log.
	 */
	private void LogNetWorkStep(String reqID,String DESC) {
		String log = "reqID===>>" + reqID + " "
				+ DESC;
		log4j.info(log);
	}

	private void LogNetWorkStep(String reqID, Exception e) {
		String log = "reqID===>>" + reqID
				+ " , has exception";
		log4j.info(log);
		log4j.fatal(e,e);
	}

}
