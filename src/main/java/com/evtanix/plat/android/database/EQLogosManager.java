/*
 * Keeps the app's logo images current and serves the one valid today. An XML file list, read from
 * the app's files directory or else from assets, names candidate logos. Entries newer than the
 * highest stored version and not yet expired are downloaded, and each finished file is decoded and
 * saved as a PNG blob through EQLogoDBHelper. startUpgradeOnService drives the steps parse, filter
 * and download. The singleton's shared state links them: logoStructList holds parsed and then
 * filtered entries, and downLoadFiles maps each local file name to its entry until the listener
 * stores it.
 */
package com.evtanix.plat.android.database;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Xml;

import com.evtanix.android.service.update.EQDownloadManager;
import com.evtanix.android.service.update.EQSiteInfoBean;
import com.evtanix.android.service.update.OnNotifyDownloadListener;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.app.model.LogoStructModel;
import com.evtanix.middleware.MiddlewareProxy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * app的logos的数据管理类
 */
public class EQLogosManager {
	/**下载的文件列表*/
	protected ArrayList<DownloadLogoFileStruct> logoStructList = null;
	
	/**
	 * Pending downloads keyed by the local file name chosen in downloadFiles; the listener removes
	 * each key once handled, and null or empty means nothing is outstanding.
	 */
	protected ConcurrentHashMap<String, DownloadLogoFileStruct> downLoadFiles = null;
	
	private static EQLogosManager logosManager;
	
	private EQLogosManager(){
		
	}
	
	/**
	 * Created on the first call and reused afterwards, so the list and map state persist across
	 * calls.
	 */
	public static EQLogosManager getInstance(){
		if( logosManager == null ){
			logosManager = new EQLogosManager();
		}
		return logosManager;
	}
	/**
	 * 保存bitmap
	 * @param ctx
	 * @param logoStude
	 */
	@SuppressWarnings("deprecation")
	private void storeBitmap( ContextWrapper ctx, LogoStructModel logoStude){
		// Each call opens its own helper and writable database and closes it in the finally block.
		EQLogoDBHelper dbHelper = new EQLogoDBHelper(ctx);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        
        try{
        	ContentValues values = new ContentValues();
            values.put(EQLogoDBHelper.LOGONAME, logoStude.getName());
            values.put(EQLogoDBHelper.LOGOVERSION, logoStude.getVersion());
            values.put(EQLogoDBHelper.BEGINDATA, logoStude.getBegin());
            values.put(EQLogoDBHelper.ENDDATA, logoStude.getEnd());
            
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            Bitmap bitmap = logoStude.getBitmap();
            // A null bitmap throws here, the catch below prints it, and no row is written.
            bitmap.compress( Bitmap.CompressFormat.PNG, 100, bos);
            byte[] contex = bos.toByteArray();
            values.put(EQLogoDBHelper.LOGOCONTEXT, contex);
        	
        	db.beginTransaction();
        	// insert returns -1 on failure, so only a real new row triggers a change notification,
        	// sent on the provider's base URI with the row id appended.
        	long rowId = db.insert(EQLogoDBHelper.CONTACTS_TABLE, null, values);
        	db.setTransactionSuccessful();
        	if (rowId > 0) {
                Uri contactUri = ContentUris.withAppendedId(EQLogosProvider.CONTENT_URI, rowId);
                ctx.getContentResolver().notifyChange(contactUri, null);
            }
        }catch( Exception e ){
        	e.printStackTrace();
        }finally{
        	try{
        		// endTransaction runs only if beginTransaction was reached; without
        		// setTransactionSuccessful the insert is rolled back.
        		if( db.inTransaction() ){
        			db.endTransaction();
        		}
            	db.close();
        	}catch( Exception e ){
        		e.printStackTrace();
        	}
        }
	}
	
	
	/**   
     * @param  ctx
     * @return
     */
    public byte[] readBitmap(ContextWrapper ctx ){
    	String[] projection = new String[]{
    		EQLogoDBHelper.LOGONAME,
    		EQLogoDBHelper.LOGOVERSION,
    		EQLogoDBHelper.BEGINDATA,
    		EQLogoDBHelper.ENDDATA,
    		EQLogoDBHelper.LOGOCONTEXT,
    	};
    	
    	// java.sql.Date.toString gives today's local date as yyyy-MM-dd, a form SQLite's date()
    	// reads.
    	String date = new java.sql.Date(System.currentTimeMillis()).toString();
    	String begin = date;
    	String end = date;
    	
        // Matches rows whose range contains today, with both ends inclusive, so a logo is valid on
        // its first and last day.
        String where = "date('" + begin + "')" + " between date(begindate) AND date(enddate)"; 
             
        byte[] byteContext = null;
        EQLogoDBHelper dbHelper = new EQLogoDBHelper(ctx);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The limit rides in the order-by string, so at most one row returns: the highest
        // logoversion among rows valid today.
        Cursor cursor = db.query(EQLogoDBHelper.CONTACTS_TABLE, projection, where, null, null, null, "logoversion desc limit 1");
        if( cursor != null ){
        	// With no valid logo today, the cursor and database are closed and null is returned.
        	if( cursor.getCount() <= 0 ){
        		cursor.close();
        		if( db != null ){
        			db.close();
        		}
        		return null;
        	}
        	
        	int index = 0;
        	if( cursor.moveToFirst() ){
        		index = cursor.getColumnIndex( EQLogoDBHelper.LOGOCONTEXT );
        		byteContext = cursor.getBlob( index );
        		// The blob is copied into a fresh array; the finally block closes the cursor,
        		// stream and database even after the return inside try.
        		ByteArrayOutputStream bos = new ByteArrayOutputStream();
        		try {
        			bos.write( byteContext );
                    byte[] rets = bos.toByteArray();
                    return rets;
                } catch (IOException e) {
                	return null;
                }finally{
                	cursor.close();
                	try {
                		bos.close();
                	}catch (IOException e) {
                		e.printStackTrace();
                	}
                	if( db != null ){
                		db.close();
                	}
                }
        	}
        }
        // Reached when the query yields no cursor or moveToFirst fails.
        return null;
    }
    
    /**
     * 从数据库中读最大的LOGO版本
     * @param ctx
     * @return
     */
    @SuppressWarnings("deprecation")
	private String readLogoMaxVersion( ContextWrapper ctx ){
    	// The aggregate is aliased maxversion so the column can be found by name below.
    	String[] projection = new String[]{
    			"max("+EQLogoDBHelper.LOGOVERSION+") as maxversion"
    		};
    	
    	// Goes through the content resolver at EQLogosProvider.CONTENT_URI rather than opening the
    	// helper directly.
    	Cursor cursor = ctx.getContentResolver().query(EQLogosProvider.CONTENT_URI, projection, null, null, null);
    	
    	if( cursor == null ){
    		return "1";
    	}
    	
    	// On an empty table an aggregate still returns one row with max() null; that null becomes
    	// "1" below, so with no stored logos only list entries numbered 2 or higher pass
    	// checkUpgrade.
    	int count = cursor.getCount();
    	if( count <= 0 ){
    		cursor.close();
    		return "1";
    	}
    	String versions = "1";
    	
    	cursor.moveToFirst();
    	try{
    		versions = cursor.getString( cursor.getColumnIndex( "maxversion" ) );
    	}catch(Exception e){
    		e.printStackTrace();
    	}finally{
    		cursor.close();
    	}
    	
    	if( versions == null ){
    		versions = "1";
    	}
    	
    	return versions;
    }
    
    /**
     * 从数据库中读最大的LOGO版本
     * @return
     */
    @SuppressWarnings("deprecation")
	public String readLogoMaxVersion(){
    	// Same steps as the private overload, but the context is the UI manager's current
    	// activity, and "1" is returned when there is no UI manager.
    	AbstractUIManager manager = MiddlewareProxy.getUiManager();
    	if(manager == null){
    		return "1";
    	}
    	ContextWrapper ctx = manager.getActivity();
    	
    	String[] projection = new String[]{
    			"max("+EQLogoDBHelper.LOGOVERSION+") as maxversion"
    		};
    	
    	Cursor cursor = ctx.getContentResolver().query(EQLogosProvider.CONTENT_URI, projection, null, null, null);
    	
    	if( cursor == null ){
    		return "1";
    	}
    	
    	int count = cursor.getCount();
    	if( count <= 0 ){
    		cursor.close();
    		return "1";
    	}
    	String versions = "1";

    	cursor.moveToFirst();
    	try{
    		versions = cursor.getString( cursor.getColumnIndex( "maxversion" ) );
    	}catch(Exception e){
    		e.printStackTrace();
    	}finally{
    		cursor.close();
    	}

    	if( versions == null ){
    		versions = "1";
    	}

    	return versions;
    }
    
    /**
     * 启动升级动作  
     * ,升级都在此中进行
     * @param ctx
     */
    public void startUpgradeOnService( ContextWrapper ctx ){
    	// This check looks only in the files directory, though loading could fall back to assets;
    	// without the file, any pending-download map is dropped.
    	if( !updateFileIsExist( ctx ) ){
    		if( downLoadFiles != null ){
	         	downLoadFiles.clear();
	         	downLoadFiles = null;
	         }
    		return;
    	}
    	// Parsing fills logoStructList; checkUpgrade then replaces it with only the entries to
    	// fetch, or null.
    	loadFilelistFromFile( ctx, "filelist.xml");
    	
    	if( checkUpgrade( ctx ) ){
    		// Each completed download reaches a listener bound to this context, which stores the
    		// file.
    		downloadFiles( ctx, logoStructList, new MyOnNotifyDownloadListener( ctx) );
    	}else{
    		// With nothing to fetch, the list and map are cleared so fileDowloadFinish reports
    		// true.
    		if( logoStructList != null ){
    			logoStructList = null;
    		}
    		if( downLoadFiles != null ){
	     		downLoadFiles.clear();
	     		downLoadFiles = null;
	       }
    	}
    }
    
    /**
     * A null or empty map counts as finished and is set to null. The listener ignores download
     * errors, so a failed file keeps its key and this stays false.
     */
    public boolean fileDowloadFinish(){
    	if( downLoadFiles == null || downLoadFiles.size() == 0 ){
    		downLoadFiles = null;
    		return true;
    	}
    	return false;
    }
    
    private boolean updateFileIsExist( ContextWrapper ctx ){
    	String path = ctx.getFilesDir().getAbsolutePath();
        File file = new File( path + File.separator + "filelist.xml" );
    	if( file.exists() ){
    		return true;
    	}
    	return false;
    }
    
    /**
     * 下载文件
     * 下载完文件之后，应该保存到数据库，读logo文件也由数据库去读
     */
    protected void downloadFiles(ContextWrapper ctx, ArrayList<DownloadLogoFileStruct> list, OnNotifyDownloadListener listener ){
    	// The list must be non-null; startUpgradeOnService calls this only after checkUpgrade
    	// returned true, which leaves a non-empty list.
    	int size = list.size();
    	for( int i=0;i<size; i++ ){
    		DownloadLogoFileStruct struct = list.get( i );
    		EQSiteInfoBean siteBean = new EQSiteInfoBean();
    		siteBean.setFilePath( ctx.getFilesDir().getAbsolutePath() );
    		String url = struct.getUrl();
    		siteBean.setSiteURL( url );
    		String fileName = struct.getFilename();
    		// The last URL segment, minus its extension, prefixes the listed name: segment
    		// "banner.png" or "banner" with filename "logo.png" gives "banner-logo.png", while a
    		// segment equal to the filename is kept as is.
    		String nextName = analysisURL( url );
    		if( nextName != null && !nextName.equals( fileName ) ){
    			int lastDot = nextName.lastIndexOf(".");
        		if(lastDot != -1){
        			fileName = nextName.substring( 0, lastDot ) + "-" + fileName;
        		}else{
        			fileName = nextName + "-" + fileName;
        		}
    		}
    		
    		if( downLoadFiles == null ){
           	   downLoadFiles = new ConcurrentHashMap<String, DownloadLogoFileStruct>(); 
           	}
    		// The key must equal the name given to siteBean, since the listener looks entries up
    		// by the finished bean's file name; two entries yielding one name share a key, and the
    		// later replaces the earlier.
    		downLoadFiles.put(fileName, struct);
    		
    		siteBean.setFileName( fileName );
    		EQDownloadManager.getInstance().downloadFile( siteBean, listener );
    	}
    }
    
    private String analysisURL( String url ){
    	String nextName = null;
    	// Returns the text after the last '/': "a/b/logo.png" gives "logo.png", a trailing '/'
    	// gives an empty string, and no '/' gives null.
    	int lastDot = url.lastIndexOf("/");
		if(lastDot != -1){
			nextName = url.substring( ++lastDot );
		}
		return nextName;
    }
    
    /**
     * The stream may be null when the file is in neither location; parsing then does nothing.
     */
    public void loadFilelistFromFile( ContextWrapper ctx, String filelistPathName ){
        InputStream is = openFileInputStream( ctx, filelistPathName );
        parserFileListFromXml( is );
    }
    
    //先从私有文件目录中寻找文件列表配置文件，找不到再从assets中读取
    private InputStream openFileInputStream(ContextWrapper ctx, String pathname) {
        // openFileInput rejects names containing a path separator with IllegalArgumentException,
        // so a leading slash is stripped; a name with an inner separator falls through to assets.
        if (pathname.startsWith("/")) {
            pathname = pathname.substring(1);
        }
        InputStream is = null;

        // Tries the app's private files first, then assets; returns null if ctx is null or both
        // attempts fail.
        if (ctx != null) {
            try {
                is = ctx.openFileInput(pathname);
            } catch (FileNotFoundException e) {
                try {
                    is = ctx.getAssets().open(pathname);
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            } catch (java.lang.IllegalArgumentException e) {
                try {
                    is = ctx.getAssets().open(pathname);
                } catch (IOException e1) {
                    e1.printStackTrace();
                }

            } catch (Exception e) {
            	e.printStackTrace();
			}
        }

        return is;
    }
    
    /**
     * Expects filelist > logoupdate elements whose children type, version, option, filename, url,
     * startDate and endDate are stored as raw text; children outside a logoupdate are ignored
     * because tmpStruct is null there.
     */
    protected void parserFileListFromXml(InputStream is) {

        if (is == null) {
            return;
        }

        // A failure partway through is only printed; entries completed before it stay in
        // logoStructList.
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(is, "UTF-8");// 为Pull解释器设置要解析的XML数据

            int eventCode = parser.getEventType();
            DownloadLogoFileStruct tmpStruct = null;

            while (eventCode != XmlPullParser.END_DOCUMENT) {
                String parserName = parser.getName();
                switch (eventCode) {
                case XmlPullParser.START_TAG:
                    if ("filelist".equals(parserName)) {
                        // 开始解析了
                    } else if ("logoupdate".equals(parserName)) {
                        // The list is created only when null, so parsing while an earlier list is
                        // still held appends to it.
                        if( logoStructList  == null){
                        	int size = 5;
                        	logoStructList = new ArrayList<DownloadLogoFileStruct>(size);
                        }
                        tmpStruct = new DownloadLogoFileStruct();
                        
                    } else if ("type".equals(parserName)) {
                        // type
                        if (tmpStruct != null) {
                        	tmpStruct.setType( parser.nextText() );
                        }
                    } else if ("version".equals(parserName)) {
                        // version
                        if (tmpStruct != null) {
                        	tmpStruct.setVersion( parser.nextText() );
                        }
                    } else if ("option".equals(parserName)) {
                        // option
                        if (tmpStruct != null) {
                        	tmpStruct.setOption( parser.nextText() );
                        }
                    } else if ("filename".equals(parserName)) {
                        // 文件名称
                        if (tmpStruct != null) {
                        	tmpStruct.setFilename( parser.nextText() );
                        }
                    } else if ("url".equals(parserName)) {
                        // 文件路径
                        if (tmpStruct != null) {
                        	tmpStruct.setUrl( parser.nextText() );
                        }
                    } else if ("startDate".equals(parserName)) {
                        // 开始日期
                        if (tmpStruct != null) {
                        	tmpStruct.setStartDate( parser.nextText() );
                        }
                    } else if ("endDate".equals(parserName)) {
                        // 结束日期
                        if (tmpStruct != null) {
                        	tmpStruct.setEndDate( parser.nextText() );
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // A closing logoupdate commits the entry; the list exists because the matching
                    // start tag created it.
                    if ("logoupdate".equals(parserName)) {
                        // 有一个完成了
                        logoStructList.add( tmpStruct);
                        tmpStruct = null;
                    }
                    break;
                default:
                    break;
                }
                eventCode = parser.next();// 进入下一个元素并触发相应事件
            }

        } catch (XmlPullParserException e) {
        	e.printStackTrace();
        } catch (IOException e) {
        	e.printStackTrace();
        } catch (Exception e) {
        	e.printStackTrace();
		} finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                	e.printStackTrace();
                }
            }
        }
    }
    
	/**
	 * 版本匹配，筛选出需要下载的logo
	 * @param ctx
	 */
	private boolean checkUpgrade( ContextWrapper ctx ){
		// Replaces logoStructList with the subset to download, or null when none qualifies, and
		// reports which case happened.
		if( logoStructList == null || logoStructList.isEmpty() ){
			return false;
		}
		
		// A non-numeric stored version leaves localVersion at 0, so any listed version above 0
		// qualifies.
		String strVersion = readLogoMaxVersion( ctx );
		int localVersion = 0;
		if( strVersion != null ){
			try{
				localVersion = Integer.parseInt( strVersion );
			}catch(NumberFormatException exp){
				exp.printStackTrace();
			}
		}
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        
		int size = logoStructList.size();
		ArrayList<DownloadLogoFileStruct> list = null;
        for( int i=0;i<size; i++){
      	  DownloadLogoFileStruct struct = logoStructList.get(i);
      	  String option = struct.getOption();
      	  // Entries whose option is "0" are skipped without any version or date check.
      	  if( "0".equals(option) ){
      		  continue;
      	  }
      	  
      	  String nativeVersion =  struct.getVersion();
      	  if( nativeVersion != null ){
      		  try{
      			  // The text is trimmed before parsing, and only a strictly newer version passes:
      			  // with local 3, " 4 " passes but "3" does not. Unparsable versions are skipped.
      			  int n_version = Integer.parseInt( nativeVersion.trim() );
      			  if( n_version > localVersion ){
      				  try{
      					  //	判断日期  
      					java.util.Date endDate = sdf.parse( struct.getEndDate() );
      					// Formatting and reparsing today drops the time of day, so an entry ending
      					// today still passes the <= 0 test; the start date is not checked here.
      					String curStrDate = sdf.format( new java.util.Date() );
      					java.util.Date curDate = sdf.parse(curStrDate);
      					if( curDate.compareTo(endDate) <= 0 ){
      						if( list == null ){
      							list = new ArrayList<DownloadLogoFileStruct>();
      						}
      						list.add(struct);
      					}
      				  }catch( ParseException e){
      					  // An end date that cannot be parsed as yyyy-MM-dd excludes the entry.
      					  e.printStackTrace();
      				  }
      			  }
      		  }catch(NumberFormatException e){
      			  e.printStackTrace();
      		  }
      	  }
        
        }
        
        if( list == null || list.isEmpty() ){
        	logoStructList = null;
        	return false;
        }
		logoStructList = list;
        
        return true;
	}
	
	 /**
	  * Acts only on completion events, working on the manager's shared downLoadFiles map.
	  */
	 private class MyOnNotifyDownloadListener implements OnNotifyDownloadListener{
		 private ContextWrapper contextWrapper;
		 
		 public MyOnNotifyDownloadListener(ContextWrapper contextWrapper){
			 this.contextWrapper = contextWrapper;
		 }

		
		@Override
		public void onNotifyProgress(String fileName, boolean isDeterminate,
				long progress, long max) {
			//do nothing
		}

	
		@Override
		public void onNotifyDownLoadError(int errorCode, EQSiteInfoBean bean) {
			//do nothing
		}

		@Override
		public void onNotifyfinish(EQSiteInfoBean bean) {
			String fileName = bean.getFileName();
			
			// With no context nothing can be stored, so all pending entries are dropped and the
			// lookup below finds none.
			if( contextWrapper == null && downLoadFiles!= null){
				if(downLoadFiles!=null) {
					downLoadFiles.clear();
				}
			}
			
			// Read once into a local so the null check and the lookup use the same map.
			ConcurrentHashMap<String, DownloadLogoFileStruct> files = downLoadFiles;
			DownloadLogoFileStruct struct = files != null ? files.get(fileName) : null;
           
			// Files not started by downloadFiles, or already handled, are ignored.
			if( struct == null ){
				return;
			}
			
           if( contextWrapper != null ){
        	  //读出数据存到数据库
        	   FileInputStream fis = null;
        	   try {
					fis = contextWrapper.openFileInput(fileName);
		        	   
		        	Bitmap bitmap = BitmapFactory.decodeStream(fis);
		        	// The stored record keeps the listed filename, not the prefixed local name.
		        	// decodeStream returns null for an undecodable file, and storeBitmap then
		        	// fails inside its own catch and writes no row.
		        	LogoStructModel logoStude = new LogoStructModel(bitmap, struct.getFilename(), struct.getVersion(), struct.getStartDate(), struct.getEndDate());
		        	storeBitmap( contextWrapper, logoStude );
	        	
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}finally{
					// The key is removed whether or not storing worked, so fileDowloadFinish can
					// reach true.
					if(downLoadFiles != null ){
		        		downLoadFiles.remove( fileName );
		        	}
					if( fis != null ){
						try {
							fis.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
           }
		}

		@Override
		public void onNotifyStoped(boolean isfinished) {
			//do nothing
		}
		 
	 }
	
	
	
	public void deleteExpiredBitmap( ContextWrapper ctx ){
	}
	
	/**
	 * Raw string fields of one logoupdate entry; version and endDate are parsed only in
	 * checkUpgrade.
	 */
	class DownloadLogoFileStruct{
		   private String type;
		   private String version;
		   private String option;
		   private String filename;
		   private String url;
		   private String startDate;
		   private String endDate;
		   
		   public String getType() {
			return type;
		   }
		   
		   public void setType(String type) {
			   this.type = type;
		   }
		   
		   public String getVersion() {
			   return version;
		   }
		
		   public void setVersion(String version) {
			   this.version = version;
		   }
		
		   public String getOption() {
			   return option;
		   }
		
		   public void setOption(String option) {
			   this.option = option;
		   }
		
		   public String getFilename() {
			   return filename;
		   }
		
		   public void setFilename(String filename) {
			   this.filename = filename;
		   }
			
		   public String getUrl() {
			   return url;
		   }
			
		   public void setUrl(String url) {
			   this.url = url;
		   }
			
		   public String getStartDate() {
			   return startDate;
		   }
			
		   public void setStartDate(String startDate) {
			   this.startDate = startDate;
		   }
			
		   public String getEndDate() {
			   return endDate;
		   }
			
		   public void setEndDate(String endDate) {
			   this.endDate = endDate;
		   }
	}
}
