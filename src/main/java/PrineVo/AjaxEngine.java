/*
 * Runs a small HTTP server on top of NanoHTTPD. Requests whose Host header names an address of a
 * local network interface are handled here: serve() passes them to a plugin registered for the
 * path, or to AjaxFiles, which serves files from wwwroot and prefers a lowercase ".d" variant of
 * each path. A file that is not on disk is fetched through downfilelink; the serving thread blocks
 * on the Request until FileDownloadCallback stores the file, records its CRC in CrcMap.dat and
 * notifies it. Requests for any other host are forwarded with Apache HttpClient. The instance
 * shares pSaveMap, the plugin map and the links across requests, while the skin type and
 * ConnectivityManager are static and shared by every instance.
 */
package PrineVo;

import TelneTia.CallBackInterface;
import TelneTia.HS2013;
import TelneTia.Link;
import TelneTia.Request;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.util.Log;

import com.tztEncrypt;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CrcUpdateCallback;
import unnamed.DirectoryFilter;
import unnamed.FileOnlyFilter;
import unnamed.LengthLimitedInputStream;

/**
 * Web server that answers local requests with plugins and files, and forwards requests for other
 * hosts to the network.
 */
public class AjaxEngine extends NanoHTTPD
{
	/**
	 * Root directory for served, saved and downloaded files; every local file path is resolved
	 * against it.
	 */
	private final File wwwroot;
	
	/**
	 * Prefix placed before the file name sent in download requests.
	 */
	private static final String DOWNLOAD_DIR = "/download";
	/**
	 * Suffix of the stored form of served files; the last 4 bytes of such a file hold its CRC.
	 */
	private static final String AJAXFILE_EXT = ".d";
	/**
	 * Text file under wwwroot with one "name.d=crc" line per stored file, sent whole by
	 * checkUpdate.
	 */
	private static final String CRCMAP_FILENAME = "/CrcMap.dat";
	
	private Link reqxmllink;
	private Link downfilelink;
	/**
	 * max-age value used in Cache-Control by createRangesResponse: "1800" when bound to loopback,
	 * otherwise "0".
	 */
	private String nMaxage;
	/**
	 * Static so that it is looked up once, by the first constructor, and then shared by every
	 * instance's CheckProxy.
	 */
	private static ConnectivityManager conManager;
	
	/**
	 * Plugins keyed by request path; serve() lowercases the path before lookup, so only lowercase
	 * keys can match.
	 */
	private Map<String, IAjaxPlugin> AjaxPlugins = new HashMap<String, IAjaxPlugin>();
	
	/// 插件定义 开始
	/// 转发reqxml请求
	class ReqXmlPlugin implements IAjaxPlugin
	{
		@Override
		public Response GetResponse(IHTTPSession session, Parms parms, Parms header, String uri)
		{
			// A missing action becomes -1; every parameter, action included, is also copied into
			// the request below.
			int nAction = parms.getInt("action", -1);
			// The callback keeps the session so that it can send the JSON answer later, from
			// whichever thread delivers the reply.
			Request curReq = new Request(reqxmllink, nAction, new ReqXmlCallback(session));
			for (String key :parms.keySet())
			{
				String value = parms.get(key);
				// getName returns the key's original spelling, so the remote side sees parameter
				// names as the client sent them.
				if (value.length() >= 0) curReq.SetString(parms.getName(key), value);
			}
			// Runs after the client parameters are copied, so the three fixed fields are written
			// last.
			BeginReqxml(curReq);
			curReq.SendReq();
			// Nothing is returned here because ReqXmlCallback sends the response later through
			// session.SendResponse.
			return null;
		}
	}
		
	/// 保存通用Map数据
	class SaveMapPlugin implements IAjaxPlugin
	{

		@Override
		public Response GetResponse(IHTTPSession session, Parms parms, Parms header, String uri)
		{
			Response rs = null;
			// Stores every parameter in pSaveMap and gets back JSON whose ERRORNO is the number of
			// parameters saved.
			String sJson = saveMapValue(parms);
			rs = new NanoHTTPD.Response(Response.Status.OK, "application/json; charset=utf-8", sJson);
			rs.addHeader("Cache-Control", "no-cache");
			return rs;
		}
	}
	
	/// 读取通用Map数据
	class ReadMapPlugin implements IAjaxPlugin
	{

		@Override
		public Response GetResponse(IHTTPSession session, Parms parms, Parms header, String uri)
		{
			Response rs = null;
			// Only the parameter names matter here; each one is looked up in pSaveMap.
			String sJson = readMapJson(parms);
			rs = new NanoHTTPD.Response(Response.Status.OK, "application/json; charset=utf-8", sJson);
			rs.addHeader("Cache-Control", "no-cache");
			return rs;
		}
		
	}
	
	class SaveFilePlugin implements IAjaxPlugin
	{

		@Override
		public Response GetResponse(IHTTPSession session, Parms parms, Parms header, String uri)
		{
			Response rs = null;
			
			// The request body becomes the file content; the filename parameter selects the file.
			String sJson = saveFileJson(parms, session.getContentString());
			rs = new NanoHTTPD.Response(Response.Status.OK, "application/json; charset=utf-8", sJson);
			rs.addHeader("Cache-Control", "no-cache");
			return rs;
		}
	
	}
	
	class ReadFilePlugin implements IAjaxPlugin
	{

		@Override
		public Response GetResponse(IHTTPSession session, Parms parms, Parms header, String uri)
		{
			Response rs = null;
			
			String fileData = readFileJson(parms);
			String dataType = "application/octet-stream; charset=utf-8";
			// readFileJson returns "" for a missing, empty, unreadable or out-of-root file, and
			// that case is labelled HTML instead of binary.
			if (fileData.length() == 0)
				dataType = "text/html; charset=utf-8"; 
			
			rs = new NanoHTTPD.Response(Response.Status.OK, dataType, fileData);
			rs.addHeader("Cache-Control", "no-cache");
			return rs;
		}
	}
	
	class PathOrUrlPlugin implements IAjaxPlugin
	{

		@Override
		public Response GetResponse(IHTTPSession session, Parms parms, Parms header, String uri)
		{
			Response rs = null;
			
			String path = parms.get("path");
			// A local path takes priority; the url parameter is used only when path is empty.
			if (path.length() > 0) rs = AjaxFiles(session, parms, header, path);
			else 
			{
				String url = parms.get("url");
				// Forwarded as a plain GET with no query string and no body, whatever the original
				// method was.
				if (url.length() > 0) rs = HttpForward(url, Method.GET, header, parms, null, null);
				else rs = createNotFound("路径或互联网地址为空,不可访问!", url);
			}
			
			// The header is added on every branch: file, forwarded response or 404.
			rs.addHeader("Cache-Control", "no-cache");
			return rs;
		}
		
	}
	
	public final void AddAjaxPlugin(String Url, IAjaxPlugin plugin)
	{
		// A second plugin registered for the same path replaces the first.
		AjaxPlugins.put(Url, plugin);
	}
	/// 插件定义 结束
	
	/**
	 * Constructs an HTTP server on given port.
	 */
	public AjaxEngine(Context context, Link xmllink, Link filelink, int port, File wwwroot, boolean localOnly)
	{
		super(context, localOnly?"127.0.0.1":null, port);
		this.wwwroot = wwwroot;
		reqxmllink = xmllink;
		downfilelink = filelink;
		// Loopback-only servers let clients cache files for 1800 seconds; otherwise max-age is 0.
		nMaxage = localOnly?Integer.toString(1800):"0";
		if (!wwwroot.exists())
		{
			// mkdir creates only the last path element, so the parent of wwwroot must already
			// exist.
			wwwroot.mkdir();
		}
		// Only the first instance sets the shared manager; later contexts are not used for it.
		if (conManager == null) conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		// 添加插件
		AddAjaxPlugin("/reqxml", new ReqXmlPlugin());
		AddAjaxPlugin("/reqsavemap", new SaveMapPlugin());
		AddAjaxPlugin("/reqreadmap", new ReadMapPlugin());
		AddAjaxPlugin("/reqsavefile", new SaveFilePlugin());
		AddAjaxPlugin("/reqreadfile", new ReadFilePlugin());
		AddAjaxPlugin("/reqloadfile", new PathOrUrlPlugin());
	}	
		
	// 保存通用Map
	protected Map<String, String> pSaveMap = new HashMap<String, String>();
	/**
	 * Builds one JSON field per requested name, named in uppercase and valued from pSaveMap, or ""
	 * if nothing was saved; e.g. ?user=1 with user="a" stored gives {"USER":"a"}. Stored keys are
	 * matched case-sensitively.
	 */
	public String readMapJson(Parms parms)
	{
		JSONObject jo = new JSONObject();
		for (String key: parms.keySet())
		{
			String value = pSaveMap.get(key);
			if (value == null) value = "";
			try
			{
				jo.put(key.toUpperCase(Locale.CHINA), value);
			} catch (Exception e) {}
		}
		return jo.toString();
	}
	/**
	 * Copies every parameter into pSaveMap, replacing earlier values; e.g. three parameters give
	 * {"ERRORNO":3}.
	 */
	public String saveMapValue(Parms parms)
	{
		JSONObject jo = new JSONObject();
		for (String key: parms.keySet())
		{
			String value = parms.get(key);
			if (pSaveMap.containsKey(key)) pSaveMap.remove(key);
			pSaveMap.put(key, value);
		}
		try
		{
			jo.put("ERRORNO", parms.size());
		} catch (Exception ex) {}
		return jo.toString();
	}
	
	// 保存通用文件
    private String saveFileJson(Parms parms, String value)
    {
    	// ERRORNO is 0 when the file was written and -1 otherwise, with ERRORMESSAGE set on
    	// failure; any exception counts as failure.
    	JSONObject jo = new JSONObject();
    	boolean bok = false;
    	try
    	{
    		String filename = parms.get("filename");
    		Log.e("filename", filename);
        	if (filename != null && filename.length() > 0)
        	{
        		try
        		{
        			// ".file" is appended, so a client cannot pick the suffix of the stored file.
        			File new_file = new File(getRootDir(), filename + ".file");
        			// The canonical path check keeps names such as "../x" from writing outside
        			// wwwroot; such names silently count as failure.
        			if (isInsideRootDir(new_file))
        			{
        				OutputStream os = new FileOutputStream(new_file);
        				try
        				{
        					// The body is encoded with the platform default charset and passed
        					// through tztEncrypt.c before writing; readFileJson passes the stored
        					// bytes through the same call.
        					os.write(tztEncrypt.c(value.getBytes()));
        				} finally { os.close(); }
        				bok = true;
        			}
        		} catch (Exception ex) {}
        	}
        	// Both puts sit inside the outer try, so the JSON is still returned if they throw.
        	jo.put("ERRORNO", bok?0:-1);
        	if (!bok)
        		jo.put("ERRORMESSAGE", "保存文件失败!");
    	} catch (Exception ex){}
    	
    	return jo.toString();
    }
    
    private String readFileJson(Parms parms)
    {
    	// Stays "" for an empty or missing name, a path outside wwwroot, a zero-length file or any
    	// exception.
    	String sFile = "";
    	String filename = parms.get("filename");
    	if (filename != null && filename.length() > 0)
    	{
    		try
    		{
    			File org_file = new File(getRootDir(), filename + ".file");
    			// A file outside wwwroot is given length 0, which skips the read below.
    			int nFlen = isInsideRootDir(org_file) ? (int)org_file.length() : 0;
    			if (nFlen > 0)
    			{
    				FileInputStream fis = new FileInputStream(org_file);
    				try
    				{
    				// The buffer is sized to the whole file and filled with a single read call.
    				byte[] data = new byte[nFlen];
    				fis.read(data);
    				data = tztEncrypt.c(data);    				
    				// Decoded with the platform default charset, as saveFileJson encoded it.
    				sFile = new String(data);
    				} finally { fis.close(); }
    			}
    		} catch (Exception ex) { sFile = ""; }
    	} else sFile = "";
    	return sFile;
    }
	
	public File getRootDir()
	{
		return wwwroot;
	}
	
	/**
	 * Compares canonical paths, so "..", "." and symbolic links are resolved first; e.g. root
	 * /data/www and file /data/www/../x resolve to /data/x and give false.
	 */
	private boolean isInsideRootDir(File file) throws IOException
	{
		String root = getRootDir().getCanonicalPath();
		if (!root.endsWith(File.separator)) root = root + File.separator;
		return file.getCanonicalPath().startsWith(root);
	}
	
	public final String getRootDirPath()
	{
		return wwwroot.getAbsolutePath();
	}
	
	/**
	 * Tokenizes with "/" and " " returned as tokens, so slashes stay literal, spaces become %20
	 * instead of URLEncoder's "+", and other segments are URL-encoded; e.g. "/my dir/a+b" becomes
	 * "/my%20dir/a%2Bb".
	 */
	private String encodeUri(String uri)
	{
		String newUri = "";
		StringTokenizer st = new StringTokenizer(uri, "/ ", true);
		while (st.hasMoreTokens())
		{
			String tok = st.nextToken();
			if (tok.equals("/"))
				newUri += "/";
			else if (tok.equals(" "))
				newUri += "%20";
			else
			{
				try
				{
					newUri += URLEncoder.encode(tok, "UTF-8");
				}
				catch (UnsupportedEncodingException ignored)
				{
				}
			}
		}
		return newUri;
	}

	private String getServerAddrPort(String IPAddress)
	{
		return "http://" + IPAddress + ":" + myPort;
	}
	
	/**
	 * True when the address string equals the host address of any address on any network
	 * interface; a SocketException while listing interfaces gives false.
	 */
	private static boolean IsLocalIpAddress(String IPAddress)
	{
		try
		{
			 for (Enumeration<NetworkInterface> ifaceList = NetworkInterface.getNetworkInterfaces(); ifaceList.hasMoreElements();)
			 {
				 NetworkInterface iface = ifaceList.nextElement();
		         for (Enumeration<InetAddress> addrList = iface.getInetAddresses(); addrList.hasMoreElements();)
		         {
		        	 if (IPAddress.equals(addrList.nextElement().getHostAddress().toString())) return true;
		         }
			 }
		} catch (SocketException ex) { }
		return false;
	}

	@Override
	public Response serve(IHTTPSession session, String sUri, Method method, Parms header, Parms parms, Map<String, String> files)
	{
		String IPAddress = header.get("host");
		int nIdx = IPAddress.indexOf(':');
		if (nIdx >= 0) IPAddress = IPAddress.substring(0, nIdx);
		// Only hosts that resolve to this device are handled locally; any other host is treated as
		// a proxy target below.
		if (IPAddress != null && IsLocalIpAddress(IPAddress))
		{
			if (sUri.startsWith(getServerAddrPort(IPAddress))) sUri = sUri.substring(getServerAddrPort(IPAddress).length(), sUri.length());
			// Placeholder values are replaced before any plugin or file handler sees the
			// parameters.
			resetLocalParms(parms);
			// The constructor registers no "/reqbinary" plugin, so unless one is added with
			// AddAjaxPlugin this request ends up in AjaxFiles.
			if (sUri.equals("/reqxml") && parms.getInt("action", -1) == 20106) sUri = "/reqbinary";  // action 20106 按二进制请求处理
			IAjaxPlugin plugin = AjaxPlugins.get(sUri.toLowerCase(Locale.CHINA));
			if (plugin != null) return plugin.GetResponse(session, parms, header, sUri);
			else return AjaxFiles(session, parms, header, sUri);
		}
		
		// Other hosts receive the original method, query string and body.
		return HttpForward(sUri, method, header, parms, session.getQueryString(), session.getContentString());
	}
	
	private Response HttpForward(String url, Method method, Parms header, Parms parms, String qString, String jsonData)
	{
		Response rs;
		// A relative URI is made absolute using the client's Host header.
		if (!url.startsWith("http://") && !url.startsWith("https://")) url = "http://" + header.get("host") + url;
		HttpClient httpClient = new DefaultHttpClient();
		HttpParams httpParams = httpClient.getParams();
		// Redirects are not followed, so a 3xx answer reaches the client unchanged.
		httpClient.getParams().setParameter(ClientPNames.ALLOW_CIRCULAR_REDIRECTS, false);
		httpClient.getParams().setParameter(ClientPNames.HANDLE_REDIRECTS, false);
		// On a WAP mobile connection the request goes through the carrier proxy on port 80.
		String proxy = CheckProxy();
        if (proxy!=null && proxy.length()>0) 
        {
        	HttpHost proxyHost = new HttpHost(proxy, 80);
        	httpParams.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxyHost);
        }
		if (qString != null && qString.length() > 0) url = url + "?" + qString;
		try
		{
			HttpUriRequest httpRequest;
			// Any method other than GET is sent as POST, with the body only when it is non-empty.
			if (method == Method.GET)
			{
				httpRequest = new HttpGet(url);
			} else
			{
				httpRequest = new HttpPost(url);
				if (jsonData != null && jsonData.length() > 0)
				{
					((HttpPost) httpRequest).setEntity(new StringEntity(jsonData, "UTF-8"));
				}
			}
			for (String key: header.keySet())
			{
				// These headers are skipped because HttpClient derives length, connection and host
				// from the new request and URL.
				if (!key.equalsIgnoreCase("Content-Length") && 
					!key.equalsIgnoreCase("Proxy-Connection") &&		
					!key.equalsIgnoreCase("Host"))
						httpRequest.setHeader(header.getName(key), header.get(key));
			}
			
			httpRequest.setHeader("Connection", "close");
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			// A status code that NanoHTTPD's Status enum does not know is reported as 200.
			Response.Status status = Response.Status.lookup(httpResponse.getStatusLine().getStatusCode());
			if (status == null) status = Response.Status.OK;
			
			if (httpResponse.getEntity() != null)
			{
				InputStream is = httpResponse.getEntity().getContent();
				int nFlen = (int)httpResponse.getEntity().getContentLength();
				// Bodies of at most 32768 bytes, including those of unknown length (-1), are read
				// fully into memory; larger ones are streamed with chunked transfer.
				if (nFlen <= 32768)
				{
					int nBuf = nFlen;
					// Read buffer size: e.g. length 1000 gives 1000, 20000 gives 4096, and -1
					// gives 4096.
					if (nBuf <= 0 || nBuf >= 4096) nBuf = 4096;
					byte[] buf = new byte[nBuf];
					ByteArrayOutputStream ms = new ByteArrayOutputStream();
					int nRead;
					while((nRead=is.read(buf)) != -1) ms.write(buf, 0, nRead);
					is.close();
					InputStream isData = new ByteArrayInputStream(ms.toByteArray());
					rs = new NanoHTTPD.Response(status, null, isData);
				}
				else 
				{
					rs = new NanoHTTPD.Response(status, null, is);
					rs.setChunkedTransfer(true);
				}
			} else rs = new NanoHTTPD.Response(status, null, "");
			// Framing headers are dropped because the local Response sets its own length or
			// chunking and connection handling.
			for (Header head : httpResponse.getAllHeaders()) 
				if (!head.getName().equalsIgnoreCase("Transfer-Encoding") && 
					!head.getName().equalsIgnoreCase("Content-Length") &&
					!head.getName().equalsIgnoreCase("Connection")) 
					rs.addHeader(head.getName(), head.getValue());
			return rs;
		} catch (Exception ex)
		{
			// Any failure, including connection errors, becomes a 500 whose body is the exception
			// message.
			return new NanoHTTPD.Response(NanoHTTPD.Response.Status.INTERNAL_ERROR, "text/plain; charset=utf-8", ex.getMessage());
		}
	}

	private Response AjaxFiles(IHTTPSession session, Parms parms, Parms header, String sUri)
	{
		Response rs = null;
		// When true the file may be cached for nMaxage seconds; skin-rewritten paths are served
		// with no-cache.
		boolean bSkin = true;
		String uri = sUri.trim().replace(File.separatorChar, '/');
		Log.e("AjaxFiles", uri);
		// With skin type 3, "/skin/a.css" becomes "/skin03/a.css" (two-digit, zero-padded).
		if (uri.indexOf("/skin/") >= 0 && tztskintype > 0)
		{
			uri = uri.replace("/skin/", "/skin"+String.format("%02d", tztskintype)+"/");
			bSkin = false;
		}
		// Rejects paths that are not absolute or that contain "../" before any file is touched.
		if (!uri.startsWith("/") || uri.contains("../"))
		{
			return new NanoHTTPD.Response(NanoHTTPD.Response.Status.FORBIDDEN, "text/plain; charset=utf-8",
					"FORBIDDEN: Won't serve this for security reasons.");
		}

		File rootDir = getRootDir();
		// The lowercase ".d" form is tried first; e.g. "/Index.html" looks for "/index.html.d"
		// under wwwroot.
		File f = new File(rootDir, uri.toLowerCase(Locale.CHINA) + AJAXFILE_EXT);
		if (!f.exists())
		{
			f = new File(rootDir, uri);
			// A directory requested without a trailing slash is redirected so that relative links
			// inside it resolve.
			if (f.isDirectory() && !uri.endsWith("/"))
			{
				uri = uri + "/";
				rs = new NanoHTTPD.Response(Response.Status.REDIRECT, "text/html; charset=utf-8", "<html><body>Redirected: <a href=\"" + uri + "\">" + uri + "</a></body></html>");
				rs.addHeader("Location", uri);
				rs.addHeader("Cache-Control", "no-cache");
				return rs;
			}
	
			if (f.isDirectory())
			{
				// First look for index files (index.html, index.htm, etc) and if
				// none found, list the directory if readable.
				String indexFile = findIndexFileInDirectory(f);
				if (indexFile == null)
				{
					if (f.canRead())
					{
						return new NanoHTTPD.Response(Response.Status.OK, "text/html; charset=utf-8", listDirectory(uri, f));
					}
					else
					{
						return new NanoHTTPD.Response(Response.Status.FORBIDDEN, "text/plain; charset=utf-8", "FORBIDDEN: No directory listing.");
					}
				}
				else
				{
					// Index names already end in ".d", so the recursive call looks up
					// "index.html.d.d" first, then the plain "index.html.d", and strips ".d" at
					// the suffix check below.
					return AjaxFiles(session, parms, header, uri + indexFile);
				}
			}
	
			// Drops the suffix so that the MIME type and the download name come from the base
			// name.
			if (uri.endsWith(AJAXFILE_EXT)) uri = uri.substring(0, uri.length() - AJAXFILE_EXT.length());
			// Neither form exists on disk, so the file is fetched remotely.
			if (!f.exists()) return DownloadFile(uri, header, bSkin);			
		} 
		// uri keeps the requested spelling, and only its extension is used, for the MIME type.
		rs = serveFileRange(uri, header, f, null, bSkin);
		return rs;
	}
	
	private Response DownloadFile(String uri, Parms header, boolean bSkin)
	{
		Response rs;
		// Lowercased to match the ".d" name that AjaxFiles looks for first.
		String downfilename = uri.toLowerCase(Locale.CHINA);
		FileDownloadCallback cback = new FileDownloadCallback(downfilename);
		Request dreq = new Request(downfilelink, 255, cback);
		dreq.SetString("filename", DOWNLOAD_DIR+downfilename+AJAXFILE_EXT);
		dreq.IsRetry = true;
		// The callback sets "ok" and notifies on the object it is given; the IsExist check covers
		// an answer that arrived before wait was called.
		synchronized (dreq)
		{
			dreq.SendReq();
			try
			{
				// Waits at most 30 seconds; on timeout "ok" is not 1 and a 404 is returned.
				if (!dreq.IsExist("ok")) dreq.wait(30 * 1000);
			} catch (Exception ex) { }
		} 
		if (dreq.GetInt("ok") == 1)
		{
			String newfilename = downfilename + AJAXFILE_EXT;
			File f = new File(getRootDir(), newfilename);
			// For htm, html, js and css files the downloaded bytes are passed through tztEncrypt.c
			// once more before serving.
			if (isAjaxGzipFile(f)) cback.fileData = tztEncrypt.c(cback.fileData);
			// The last 4 bytes are excluded because they hold the CRC and are not part of the
			// content.
			rs = serveFileRange(downfilename, header, f, new ByteArrayInputStream(cback.fileData, 0, cback.fileData.length-4), bSkin);
		}
		else rs = createNotFound(cback.errorMsg, downfilename);
		return rs;
	}

	private Response serveFileRange(String sFilename, Parms header,
			File file, InputStream inputData, boolean bSkin)
	{
		Response r;
		try
		{
			// Calculate etag
			String etag = Integer.toHexString((file.getAbsolutePath() + file.lastModified() + "" + file.length()).hashCode());

			String mime = getMimeTypeForFile(sFilename);

			// A matching If-None-Match gives 304 with no body.
			if (etag.equals(header.get("if-none-match")))
			{
				r = createRangesResponse(Response.Status.NOT_MODIFIED, mime, "", bSkin);
				r.addHeader("ETag", etag);
			} else
			{
				Boolean isAjaxGzip = isAjaxGzipFile(file);
				// Only when no in-memory data was passed in is the file opened here;
				// htm/html/js/css ".d" files are read through Function.getAjaxFileData.
				if (inputData == null) inputData = (isAjaxGzip?Function.getAjaxFileData(file):new FileInputStream(file));

				// Support (simple) skipping:
				long startFrom = 0;
				long endAt = -1;
				String range = header.get("range");
				// Only the "bytes=start-end" form is read; e.g. "bytes=100-" sets start 100, then
				// parsing "" fails and end stays -1, while "bytes=-500" has the dash at index 0
				// and keeps start 0.
				if (range.length() > 0 && range.startsWith("bytes="))
				{
					range = range.substring("bytes=".length());
					int minus = range.indexOf('-');
					try
					{
						if (minus > 0)
						{
							startFrom = Long.parseLong(range.substring(0, minus));
							endAt = Long.parseLong(range.substring(minus + 1));
						}
					}
					catch (NumberFormatException ignored)
					{
					}
				}

				// Change return code and add Content-Range header when skipping is
				// requested
				if (range.length() <= 0 || startFrom < 0)
				{
					r = createRangesResponse(Response.Status.OK, mime, inputData, bSkin);
					r.addHeader("ETag", etag);
					if (isAjaxGzip) r.addHeader("Content-Encoding", "gzip");					
				} else
				{
					// The total length comes from available() on the data stream.
					long fileLen = inputData.available();
					if (startFrom >= fileLen)
					{
						// A start at or past the end gives 416 with "bytes 0-0/len".
						r = createRangesResponse(Response.Status.RANGE_NOT_SATISFIABLE, "text/plain; charset=utf-8", "", bSkin);
						r.addHeader("Content-Range", "bytes 0-0/" + fileLen);
						r.addHeader("ETag", etag);
					} else
					{
						if (endAt < 0)
						{
							endAt = fileLen - 1;
						}
						// e.g. "bytes=0-499" of 1000 bytes gives newLen 500 and Content-Range
						// "bytes 0-499/1000"; an end before the start is clamped to 0 bytes.
						long newLen = endAt - startFrom + 1;
						if (newLen < 0) newLen = 0;

						DataInputStream data = new LengthLimitedInputStream(this, inputData, newLen);
						data.skip(startFrom);
						r = createRangesResponse(Response.Status.PARTIAL_CONTENT, mime, data, bSkin);
						r.addHeader("Content-Range", "bytes " + startFrom + "-" + endAt + "/" + fileLen);
						r.addHeader("ETag", etag);
						if (isAjaxGzipFile(file)) r.addHeader("Content-Encoding", "gzip");		
					}
				}
			}
		}
		catch (IOException ioe)
		{
			// Any IOException, including a missing file, becomes a 500 with the status description
			// as its body.
			r = new NanoHTTPD.Response(Response.Status.INTERNAL_ERROR, "text/plain; charset=utf-8", Response.Status.INTERNAL_ERROR.getDescription());
		}
		return r;
	}
	
	private boolean isAjaxGzipFile(File file)
	{
		String nam = file.getName().toLowerCase(Locale.CHINA);
		// e.g. "app.js.d" and "index.html.d" match, while "logo.png.d" and "app.js" do not.
		return nam.endsWith("htm"+AJAXFILE_EXT) || nam.endsWith("html"+AJAXFILE_EXT) || nam.endsWith("js"+AJAXFILE_EXT) || nam.endsWith("css"+AJAXFILE_EXT);
	}
	
	private String Url2Filename(String Path, String Url)
	{
		// Creates each missing parent directory of Url under Path and returns the full file path,
		// or null if Url is empty or a mkdir fails; e.g. "/r" and "/a/b/c.js.d" create /r/a and
		// /r/a/b and return "/r/a/b/c.js.d".
		if (Url == null || Url.length() <= 0) return null;
		String nowUrl = Path + "/";
		String[] UrlDir = Url.split("/");
		// Starts at index 1 because the leading "/" leaves UrlDir[0] empty; the last element is
		// the file name and is not created.
		int i = 1;
		while (i < UrlDir.length - 1)
		{
			nowUrl += UrlDir[i] + "/";
			File file = new File(nowUrl);
			if (!file.exists())
				if (!file.mkdir())
					return null;
			i++;
		}
		return nowUrl + UrlDir[UrlDir.length - 1];
	}

	/**
	 * Every file response advertises byte ranges and gets either the configured max-age or
	 * no-cache, depending on bSkin.
	 */
	private Response createRangesResponse(Response.Status status, String mimeType, InputStream message, boolean bSkin)
	{
		Response res = new Response(status, mimeType, message);
		res.addHeader("Accept-Ranges", "bytes");
		if (bSkin)
			res.addHeader("Cache-Control", "max-age=" + nMaxage);
		else
			res.addHeader("Cache-Control", "no-cache");
		return res;
	}
	
	/**
	 * Same headers as the stream overload, for responses with a text body or an empty one.
	 */
	private Response createRangesResponse(Response.Status status, String mimeType, String message, boolean bSkin)
	{
		Response res = new Response(status, mimeType, message);
		res.addHeader("Accept-Ranges", "bytes");
		if (bSkin)
			res.addHeader("Cache-Control", "max-age=" + nMaxage);
		else 
			res.addHeader("Cache-Control", "no-cache");
		return res;
	}
	
	private Response createNotFound(String msg, String url)
	{
		Response res = null;
		boolean bNotFoundHTM = false;
		
		if (url != null)
		{
			url = url.toLowerCase();
			// e.g. "/A.HTML.d" lowercases and strips to "/a.html", which forces the built-in page.
			if (url.endsWith(AJAXFILE_EXT))
			{
				url = url.substring(0, url.length() - AJAXFILE_EXT.length());
				if (url.endsWith(".htm") || url.endsWith(".html")) bNotFoundHTM = true;
			}						
		}
					
		String sType = "text/html; charset=utf-8"; 
		String sFile = "";
		String s404 = s404Message;
		// The built-in page is used when no custom message is set, or when an HTML page was
		// requested, even if a custom message exists.
		if (s404 == null || s404.length() <= 0 || bNotFoundHTM) 
			s404 = "<html><head>"
				+ "<title>404页面</title><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /><style>.wrap{width:100%; text-align:center;margin-top:30px;}#btn{height:40px; line-height:40px;color:#fff;border-radius:3px;-webkit-border-radius:3px;-moz-border-radius:3px;width:60%;margin:0px auto;background:#d64113;font-size:20px;}</style>"
				+ "<script type=\"text/javascript\">window.onload = function (){var oBtn = document.getElementById('btn');oBtn.onclick = function (){window.location.reload(true);};};</script>"
				+ "</head><body style=\"background-color:#ededed;\">"
				+ "<div class=\"wrap\"><h2>Opps！</h2><p>没有找到您要的页面"+msg+"</p><p id=\"btn\">重新加载</p></div>"
				+ "</body></html>";
		sFile = s404;
			
		res = new NanoHTTPD.Response(Response.Status.NOT_FOUND, sType, sFile);
		res.addHeader("Cache-Control", "no-cache");
		return res;
	}

	private String getMimeTypeForFile(String uri)
	{
		String mime = null;
		int dot = uri.lastIndexOf('.');
		// Uses the text after the last dot, lowercased; e.g. "/x/App.JS" gives "js" and
		// text/javascript, while no dot or an unknown extension gives application/octet-stream.
		if (dot >= 0) mime = MIME_TYPES.get(uri.substring(dot + 1).toLowerCase(Locale.CHINA));
		if (mime == null) mime = "application/octet-stream; charset=utf-8";
		return mime;
	}

	// List of all the index files with our ajax files extend
	private static final List<String> INDEX_FILE_NAMES = new ArrayList<String>(Arrays.asList("index.html"+AJAXFILE_EXT, "index.htm"+AJAXFILE_EXT));

	/**
	 * Returns the first listed name for which either the name or the name with a second ".d"
	 * exists in the directory; index.html.d is tried before index.htm.d.
	 */
	private String findIndexFileInDirectory(File directory)
	{
		for (String fileName : INDEX_FILE_NAMES)
		{
			File indexFile = new File(directory, fileName);
			if (indexFile.exists())
				return fileName;
			indexFile = new File(directory, fileName + AJAXFILE_EXT);
			if (indexFile.exists())
				return fileName;
		}
		return null;
	}

	private String listDirectory(String uri, File f)
	{
		String heading = "目录 " + uri;
		StringBuilder msg = new StringBuilder("<html><head><title>" + heading + "</title><style>\n" + "<!--\n"
				+ "span.dirname { font-size: 120%; font-weight: bold; }\n" + "span.filename { font-size: 120%; }\n"
				+ "span.filesize { font-size: 100%; }\n" + "// -->\n" + "</style>" + "</head>\n<body><h1>" + heading + "</h1>");

		String up = null;
		// e.g. "/a/b/" gives the parent link "/a/"; "/" has length 1 and gets no parent link.
		if (uri.length() > 1)
		{
			String u = uri.substring(0, uri.length() - 1);
			int slash = u.lastIndexOf('/');
			if (slash >= 0 && slash < u.length())
				up = uri.substring(0, slash + 1);
		}

		// Files and directories are listed separately and each is sorted by name.
		List<String> files = Arrays.asList(f.list(new FileOnlyFilter(this)));
		Collections.sort(files);
		List<String> dirs = Arrays.asList(f.list(new DirectoryFilter(this)));
		Collections.sort(dirs);
		if (up != null || dirs.size() + files.size() > 0)
		{
			msg.append("<ul>");
			if (up != null || dirs.size() > 0)
			{
				msg.append("<section class=\"directories\">\n");
				if (up != null)
				{
					msg.append("<li><a rel=\"directory\" href=\"").append(up).append("\"><span class=\"dirname\">..</span></a></b></li>\n");
				}
				for (String directory : dirs)
				{
					String dir = directory + "/";
					msg.append("<li><a rel=\"directory\" href=\"").append(encodeUri(uri + dir)).append("\"><span class=\"dirname\">").append(dir)
							.append("</span></a></b></li>\n");
				}
				msg.append("</section>");
			}
			if (files.size() > 0)
			{
				msg.append("<section class=\"files\">\n");
				for (String file : files)
				{
					msg.append("<li><a href=\"").append(encodeUri(uri + file)).append("\"><span class=\"filename\">").append(file).append("</span></a>");
					File curFile = new File(f, file);
					long len = curFile.length();
					msg.append("&nbsp;<span class=\"filesize\">(");

					// Sizes under 1024 are shown in bytes; e.g. 1536 gives "1.51 KB", since
					// 1536/1024 is 1 and 512/10%100 is 51.
					if (len < 1024)
						msg.append(len).append(" bytes");
					else if (len < 1024 * 1024)
						msg.append(len / 1024).append(".").append(len % 1024 / 10 % 100).append(" KB");
					else
						msg.append(len / (1024 * 1024)).append(".").append(len % (1024 * 1024) / 10 % 100).append(" MB");

					msg.append(")</span></li>\n");
				}
				msg.append("</section>");
			}
			msg.append("</ul>");
		}
		msg.append("</body></html>");
		return msg.toString();
	}

    // 移动网络wap接入时返回运营商代理地址
    private String CheckProxy()
    {
        String proxy = null;
        // A proxy is returned only for an active mobile connection whose extra info ends in "wap";
        // otherwise the result is null and requests go direct.
        NetworkInfo info = conManager.getActiveNetworkInfo();
        if (info!=null && info.getType()==ConnectivityManager.TYPE_MOBILE) 
        {
        	String typestr = info.getExtraInfo();
        	if (typestr != null) typestr = typestr.toLowerCase(Locale.CHINA);
            if (typestr!=null && typestr.endsWith("wap")) 
                    proxy = (typestr.equals("ctwap")?"10.0.0.200":"10.0.0.172"); 
        }
        return proxy;
    }

	/**
	 * Converts an answer into JSON with uppercase keys; keys starting with "grid" become arrays
	 * split on CRLF, and plain "grid" is renamed; e.g. grid="a\r\nb" gives "GRID0":["a","b"]. A
	 * JSONException stops the loop and returns the fields added so far.
	 */
	public final static JSONObject GetMapValue(HS2013 curHS2013)
	{
		JSONObject jo = new JSONObject();
		Iterator<String> it = curHS2013.mHS2013.keySet().iterator();
		try
		{
			while (it.hasNext())
			{
				String key = it.next().toString();
				String value = curHS2013.GetString(key);
				if (key.startsWith("grid"))
				{
					String[] gridrow = value.split("\r\n");
					JSONArray ja = new JSONArray();
					for(int i=0; i<gridrow.length;i++) ja.put(gridrow[i]);
					if (key.equals("grid")) key = "grid0";
					jo.put(key.toUpperCase(Locale.CHINA), ja);
				} else jo.put(key.toUpperCase(Locale.CHINA), value);			
			}
		} catch (JSONException e){}
		return jo;
	}

	public void resetLocalParms(Parms parms)
	{
		// Replaces placeholder values, matched case-insensitively, with fixed values before
		// dispatch; other values are left unchanged.
		for (String key: parms.keySet())
		{
			String Value = parms.get(key);
			if (Value != null)
			{
			    if (Value.equalsIgnoreCase("($MobileCode)")) parms.put(key, "13000000001");
			    if (Value.equalsIgnoreCase("($StockCode)")) parms.put(key, "600600");
			} 
		}
	}
	
	/**
	 * Hook called by ReqXmlPlugin before each request is sent; it is public and not final, so a
	 * subclass can change the fixed fields.
	 */
	public void BeginReqxml(Request curReq)
	{
        curReq.SetString("Cfrom", "Android.AjaxEngine.Demo");
        curReq.SetString("Tfrom", "Android.AjaxEngine.Demo");
        curReq.SetString("MobileCode", "13000000002");
	}
	
	/**
	 * Hook called after each reqxml answer or error is sent; on error the answer argument is null.
	 */
	public void EndReqxml(Request curReq, HS2013 curHS2013) { }
	
	public void OnCheckUpdateFinish(Request curReq, HS2013 curHS2013, JSONObject jo) {}
		
	/**
	 * Later requests use the new links; DownloadFile and checkUpdate read downfilelink each time
	 * they run.
	 */
	public void resetLink(Link xmllink, Link filelink)
	{
		reqxmllink = xmllink;
		downfilelink = filelink;
	}
	
	/**
	 * Static, so one skin choice applies to every instance; 0 disables the "/skin/" rewrite.
	 */
	private static int tztskintype = 0;
	public static void setSkinType(int inputType)
	{
		tztskintype = inputType;
	}
	/**
	 * A non-numeric value sets 0, which turns the skin rewrite off.
	 */
	public static void setSkinType(String inputType)
	{
		int nType = 0;
		try
		{
			nType = Integer.parseInt(inputType);
		} catch (NumberFormatException ex) { }
		tztskintype = nType;
	}
	public static int getSkinType()
	{
		return tztskintype;
	}
	
	/**
	 * e.g. "bg" with skin type 2 gives "bg_2"; with type 0 the name is unchanged.
	 */
	public static String getResourcesNameBySkinType(String rName)
	{
		return (tztskintype>0?rName+"_"+tztskintype:rName);
	}
	
	/**
	 * Delivers the asynchronous reqxml answer to the waiting HTTP session.
	 */
	class ReqXmlCallback implements CallBackInterface
	{
		NanoHTTPD.IHTTPSession session;
	    public ReqXmlCallback(IHTTPSession session) { this.session = session; }
		@Override
		public void OnAns(Object obj, HS2013 curHS2013, HS2013 reqHS2013)
		{
			// The answer is rendered with GetMapValue, so field names reach the client in
			// uppercase.
			JSONObject jo = GetMapValue(reqHS2013);
            String sJson = jo.toString();
	        NanoHTTPD.Response rs = new NanoHTTPD.Response(NanoHTTPD.Response.Status.OK, "application/json; charset=utf-8", sJson);
	        rs.addHeader("Cache-Control", "no-cache");
	        if (session != null) session.SendResponse(rs);
	        EndReqxml((Request)obj, reqHS2013); 
		}
		@Override
		public void OnError(Object obj, HS2013 curHS2013, String ErrMsg)
		{
			// Errors are still sent as HTTP 200, with ERRORNO -100 and the error text in the JSON.
			JSONObject jo = new JSONObject();
			try {
				jo.put("ERRORNO", -100);
				jo.put("ERRORMESSAGE", ErrMsg);
			} catch (Exception ex){}
            String sJson = jo.toString();
	        NanoHTTPD.Response rs = new NanoHTTPD.Response(NanoHTTPD.Response.Status.OK, "application/json; charset=utf-8", sJson);
	        rs.addHeader("Cache-Control", "no-cache");
	        if (session != null) session.SendResponse(rs);
	        EndReqxml((Request)obj, null);	
		}
		
	}
	
	/**
	 * Stores a downloaded file and wakes the thread waiting in DownloadFile; fileData and errorMsg
	 * are read by that thread once it wakes.
	 */
	class FileDownloadCallback implements CallBackInterface
	{
		private String baseName;
		byte[] fileData;
		String errorMsg;
		public FileDownloadCallback(String fname) { baseName = fname; }
		@Override
		public void OnAns(Object obj, HS2013 curHS2013, HS2013 reqHS2013)
		{
			// "ok" starts at 0 and becomes 1 only when both the CRC line and the file have been
			// written.
			curHS2013.SetInt("ok", 0);
			int nErr = reqHS2013.GetInt("ErrorNo");
			if (nErr >= 0)
			{
				fileData = reqHS2013.GetBytes("BinData");
				if (fileData.length > 0)
				{
					// The payload arrives Base64-encoded; the decoded bytes end with a 4-byte CRC.
					fileData = Base64.decode(fileData, 0, fileData.length, Base64.DEFAULT);		    				    
					String newfilename = baseName + AJAXFILE_EXT;			    				    
					boolean br = false;
					try 
					{
						// The trailing 4 bytes are masked to an unsigned value in 0..4294967295
						// for the CRC map.
						long lCrc = Link.getInt(fileData, fileData.length-4, 4)&0xFFFFFFFFL;
						// The CRC line is appended before the file is written; if the append fails
						// the file is not saved.
						br = Function.AppendFileData(getRootDirPath()+CRCMAP_FILENAME, (newfilename+"="+ lCrc + "\r\n").getBytes());				    		    
					} catch (Exception ex) { br = false; }
					if (!br) errorMsg = "文件保存失败:"+getRootDirPath()+CRCMAP_FILENAME;
					else
					{
						String sFullname = Url2Filename(getRootDirPath(), newfilename);				    					
						br = Function.SetFileData(sFullname, fileData);
						if (!br) errorMsg = "文件保存失败:"+sFullname;
						else {
							curHS2013.SetInt("ok", 1);
						}
					}
				} else errorMsg = "文件内容为空.";
			} else errorMsg = nErr+": "+reqHS2013.GetString("ErrorMessage");
			// Every outcome of OnAns, success or error, notifies the waiting thread.
			synchronized(obj)
			{
				obj.notify();
			}
		}
		@Override
		public void OnError(Object obj, HS2013 curHS2013, String ErrMsg)
		{
			// Clears "ok" so that DownloadFile returns a 404 carrying this message.
			curHS2013.SetInt("ok", 0);
			errorMsg = ErrMsg;
			synchronized(obj)
			{
				obj.notify();
			}			
		}
		
	}
	
	public final void checkUpdate() { checkUpdate(true); }
	/**
	 * If CrcMap.dat cannot be read it is rebuilt by scanning wwwroot and saved; the whole map is
	 * then sent to downfilelink as GRID with action 3010, and CrcUpdateCallback handles the
	 * answer. An empty map sends nothing.
	 */
	public final void checkUpdate(boolean bReloadCrc2)
	{
		byte[] crcData = Function.GetFileData(getRootDirPath()+CRCMAP_FILENAME);		
		if (crcData == null)
		{
			StringBuffer strCrc = new StringBuffer();
			rebuiltCrcFile(getRootDir(), AJAXFILE_EXT, strCrc);
			crcData = strCrc.toString().getBytes();
			Function.SetFileData(getRootDirPath()+CRCMAP_FILENAME, crcData);
		}
		if (crcData != null && crcData.length > 0)
		{		
			Request crcReq = new Request(downfilelink, 3010, new CrcUpdateCallback(this, bReloadCrc2));
			crcReq.SetBytes("GRID", crcData);
			crcReq.IsRetry = true;
			crcReq.SendReq();
		}
	}
	
	/**
	 * Walks the tree recursively, skipping names that start with "." and adding one "path=crc\r\n"
	 * line per file with the suffix; a file that fails to read is skipped.
	 */
	private void rebuiltCrcFile(File file, String ajaxext, StringBuffer strCrc)
	{
		File[] subfile = file.listFiles();
		if (subfile == null) return;
		for (File curfile:subfile)
		{
			if (curfile.getName().startsWith(".")) continue;
			if (curfile.isDirectory())
			{
				this.rebuiltCrcFile(curfile, ajaxext, strCrc);
			}
			else if (curfile.getName().endsWith(ajaxext))
			{
				try
				{
					// 文件末尾4字节为CRC
					RandomAccessFile ram = new RandomAccessFile(curfile, "r");
					byte[] crcByte = new byte[4];
					// Skips to the last 4 bytes, which hold the CRC.
					ram.skipBytes((int) ram.length()-4);
					ram.read(crcByte);
					long lCrc = Link.getInt(crcByte, 0, 4)&0xFFFFFFFFL;
					String sFilename = curfile.getAbsolutePath();
					String sRoot = this.getRootDirPath();
					// Makes the path relative to wwwroot; e.g. /data/www/js/a.js.d gives
					// "/js/a.js.d".
					int n = sFilename.indexOf(sRoot)+sRoot.length();
					if (n > 0) sFilename = sFilename.substring(n, sFilename.length());
					strCrc.append(sFilename + "=" + lCrc + "\r\n");
					ram.close();
				} catch (Exception ex) { }
			}				
		}			
	}
	
	/**
	 * Sets the body used for 404s on non-HTML files; HTML misses always get the built-in page.
	 */
	public void set404Message(String sMsg)
	{
		s404Message = sMsg;
	}
	private String s404Message;
	
	/**
	 * MIME types by file extension.
	 */
	private static final Map<String, String> MIME_TYPES = new HashMap<String, String>() {
		// Keys are lowercase extensions, matching the lowercased lookup in getMimeTypeForFile.
		private static final long serialVersionUID = -4177956569777240960L;

		{
			put("css", "text/css");
			put("flv", "video/x-flv");
			put("htm", "text/html");
			put("html", "text/html");
			put("job", "text/html");
			put("js", "text/javascript");
			put("xml", "text/xml");
			put("txt", "text/plain");
			put("asc", "text/plain");

			put("gif", "image/gif");
			put("jpg", "image/jpeg");
			put("jpeg", "image/jpeg");
			put("png", "image/png");

			put("mp3", "audio/mpeg");
			put("m3u", "audio/mpeg-url");

			put("mp4", "video/mp4");
			put("ogv", "video/ogg");
			put("flv", "video/x-flv");
			put("mov", "video/quicktime");
			put("swf", "application/x-shockwave-flash");

			put("pdf", "application/pdf");
			put("doc", "application/msword");
			put("ogg", "application/x-ogg");
			put("zip", "application/octet-stream");
			put("exe", "application/octet-stream");
			put("class", "application/octet-stream");
		}
	};

}
