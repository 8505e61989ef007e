/*
 * Base of all server calls, plus the HTTP plumbing they share. Subclasses supply the result
 * object, the URL suffix, the params and the reply parser. The nested Request collects URL,
 * method, params and files, turns them into a query string, form, JSON or multipart body, and
 * returns the reply as text or as a BaseItem tree. Set a subclass's public fields before calling
 * exec, because buildParams reads them at that moment.
 */
package com.lanrerix.platform.request;

import com.lanrerix.platform.base.ExecutorFactory;
import com.lanrerix.platform.base.data.BaseItem;
import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.net.base.DataType;
import com.lanrerix.platform.net.base.TaskType.ResponseEvent;
import com.lanrerix.platform.net.request.IResponseItem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * One server call. exec() sets the default URL (services_url + getTypeURL()), lets buildParams()
 * fill (and maybe re-point) the request, sends it off the main thread, hands the reply to
 * parseData and calls back exactly once, SUCCESS or ERROR, with the same result object.
 */
public abstract class BaseRequest<T> {

	/**
	 * Called exactly once per exec, from the worker thread.
	 */
	private final IReturnCallback<T> callBack;
	protected Request request;

	public BaseRequest(IReturnCallback<T> callBack) {
		this.callBack = callBack;
	}

	protected abstract T getResultObj();

	protected abstract void buildParams();

	protected abstract void parseData(T result, IResponseItem response);

	protected abstract String getTypeURL();

	public void exec() {
		// Made on the calling thread and shared by parseData and the callback, so the callback
		// sees whatever parseData filled in, even if it threw halfway.
		final T result = getResultObj();
		request = new Request();
		request.setUrl(PlatformConfig.getString("services_url") + getTypeURL());
		// Runs after the default URL is set, so a setUrl call here replaces that URL.
		buildParams();
		ExecutorFactory.executeThread(new Runnable() {
			@Override
			public void run() {
				// Stays ERROR unless send and parseData both return normally.
				ResponseEvent event = ResponseEvent.ERROR;
				try {
					final Object data = request.send();
					parseData(result, new IResponseItem() {
						@Override
						public Object getResultData() {
							return data;
						}
					});
					event = ResponseEvent.SUCCESS;
				} catch (Exception e) {
					// no reply, an HTTP error, or a parser's unchecked exception
					e.printStackTrace();
				}
				callBack.onReturn(event, result);
			}
		});
	}

	/** The request being built: URL, method, params, files, and how bodies are written and read. */
	public static class Request {
		private static final String ENCODE = "UTF-8";
		private String url;
		private DataType dataType = DataType.TEXT;
		private DataType bodyType = DataType.TEXT;
		/**
		 * POST with a form body unless buildParams changes the method or bodyType.
		 */
		private DataType.HttpMethod method = DataType.HttpMethod.POST;
		/**
		 * Insertion order is the order of form fields and multipart parts; adding a name twice
		 * replaces its value but keeps its first position.
		 */
		private final Map<String, Object> params = new LinkedHashMap<String, Object>();
		private final Map<String, String> files = new LinkedHashMap<String, String>();

		public void setUrl(String url) {
			this.url = url;
		}

		public void setDataType(DataType dataType) {
			this.dataType = dataType;
		}

		public void setBodyType(DataType bodyType) {
			this.bodyType = bodyType;
		}

		public void setMethod(DataType.HttpMethod method) {
			this.method = method;
		}

		public void addParam(String name, Object value) {
			params.put(name, value);
		}

		/** Sends the local file at path as a multipart part; a null path sends none. */
		public void addFile(String name, String path) {
			if (path != null) {
				files.put(name, path);
			}
		}

		/** The charset of bodies and of the Strings handed to parsers. */
		public String getEncode() {
			return ENCODE;
		}

		private String form() throws Exception {
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, Object> e : params.entrySet()) {
				Object v = e.getValue();
				// Null values are sent as empty, so params a=1, b=null, c="x y" give a=1&b=&c=x+y.
				sb.append(sb.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), ENCODE)).append('=')
						.append(URLEncoder.encode(v == null ? "" : v.toString(), ENCODE));
			}
			return sb.toString();
		}

		Object send() throws Exception {
			String target = url;
			String type = null;
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (method == DataType.HttpMethod.GET) {
				String query = form();
				if (query.length() > 0) {
					target += (url.indexOf('?') < 0 ? "?" : url.endsWith("?") || url.endsWith("&") ? "" : "&") + query;
				}
			} else if (!files.isEmpty()) {
				// Files force multipart whatever bodyType says; the boundary comes from nanoTime,
				// so it changes with every send.
				String b = "----b" + System.nanoTime();
				type = "multipart/form-data; boundary=" + b;
				for (Map.Entry<String, Object> e : params.entrySet()) {
					Object v = e.getValue();
					// Param values go in as raw text, not URL-encoded, each in its own part ahead
					// of the file parts.
					body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n"
							+ (v == null ? "" : v) + "\r\n").getBytes(ENCODE));
				}
				for (Map.Entry<String, String> e : files.entrySet()) {
					File f = new File(e.getValue());
					body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\""
							+ f.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(ENCODE));
					copy(new FileInputStream(f), body);
					body.write("\r\n".getBytes(ENCODE));
				}
				body.write(("--" + b + "--\r\n").getBytes(ENCODE));
			} else if (bodyType == DataType.JSON) {
				type = "application/json; charset=" + ENCODE;
				// JSONObject wraps the map, so boxed numbers stay JSON numbers and Strings become
				// JSON strings.
				body.write(new JSONObject(params).toString().getBytes(ENCODE));
			} else {
				type = "application/x-www-form-urlencoded; charset=" + ENCODE;
				body.write(form().getBytes(ENCODE));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			String charset = ENCODE;
			try {
				conn.setRequestMethod(method.name());
				// type is null only for GET, so a GET never opens an output stream.
				if (type != null) {
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", type);
					OutputStream os = conn.getOutputStream();
					body.writeTo(os);
					os.close();
				}
				// an HTTP error status throws here
				copy(conn.getInputStream(), reply);
				String ct = conn.getContentType();
				if (ct != null && ct.toLowerCase().contains("charset=")) {
					// The charset comes from the reply's Content-Type, so text/xml;
					// charset=ISO-8859-1 gives ISO-8859-1; without one the body is read as UTF-8.
					charset = ct.substring(ct.toLowerCase().indexOf("charset=") + 8).split(";")[0].trim();
				}
			} finally {
				conn.disconnect();
			}
			String text = reply.toString(charset);
			// nextValue accepts any top-level JSON, so an array reply comes back as a List and a
			// bare number or string as itself.
			return dataType == DataType.JSON ? toItem(new JSONTokener(text).nextValue()) : text;
		}

		private static void copy(InputStream in, OutputStream out) throws Exception {
			try {
				byte[] buf = new byte[8192];
				// Reads to the end of the stream; the input is closed even when a write fails,
				// while the output is left to the caller.
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
			} finally {
				in.close();
			}
		}

		/** JSON objects become BaseItems, arrays Lists, null null; other values stay as parsed. */
		private static Object toItem(Object v) throws Exception {
			if (v instanceof JSONObject) {
				JSONObject o = (JSONObject) v;
				BaseItem item = new BaseItem();
				for (Iterator<String> keys = o.keys(); keys.hasNext();) {
					String k = keys.next();
					// Recursion turns nested objects and arrays into nested BaseItems and Lists.
					item.put(k, toItem(o.get(k)));
				}
				return item;
			}
			if (v instanceof JSONArray) {
				JSONArray a = (JSONArray) v;
				List<Object> list = new ArrayList<Object>();
				for (int i = 0; i < a.length(); i++) {
					list.add(toItem(a.get(i)));
				}
				return list;
			}
			// JSONObject.NULL becomes a real null, so parsers can test values with == null.
			return v == JSONObject.NULL ? null : v;
		}
	}
}
