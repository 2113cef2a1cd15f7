/*
 * Serves both as one branch-office record (region code, city, branch number and name, address,
 * phone, coordinates) and as a holder for two lists: records, and unique region-to-city pairs.
 * loadConfig parses an XML file opened through FileConfig. writeDepartmentsToFile stores raw bytes
 * in an app-private file, and loadDepartmentsFromFile reads them back and parses them as JSON.
 * Each parser builds both lists and passes them to setDepartments and setCitys, which copy them
 * into the fields. getDepartments and getCitys return those internal lists, or null when nothing
 * was loaded.
 */
package com.evtanix.android.component.qs.guojin;

import android.content.Context;
import android.util.Xml;

import com.evtanix.util.JSONTools;
import com.evtanix.util.config.FileConfig;
import com.evtanix.util.FileIOUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GuoJinDepartmentModel {
	/**
	 * XML file read only by loadConfig.
	 */
	private static final String FILE_DEPARTMENTS = "guojin_departments.xml";
	/**
	 * App-private file holding JSON text, written by writeDepartmentsToFile and read by
	 * loadDepartmentsFromFile.
	 */
	private static final String FILE_DEPARTMENTS_JSON = "guojin_departments.txt";
	
	// 地区代码
	private int region;
	// 城市
	private String city;
	// 营业部码
	private String branchno;
	// 营业部
	private String branchname;
	// 营业部地址
	private String address;
	// 营业部电话
	private String servicephone;
	// 纬度
	private double latitude;
	// 经度
	private double longitude;
	
	/**
	 * Each map holds one region-to-city pair, and the list keeps pairs in first-seen order without
	 * duplicates.
	 */
	private List<HashMap<Integer, String>> mCitysList = null;
	private List<GuoJinDepartmentModel> mDepartmentsList = null;
	
	
	public void loadConfig(Context context) {
		InputStream in = FileConfig.openFileInputStream(context, FILE_DEPARTMENTS);
		// A missing file returns without touching the lists, while a parse failure sets them to
		// null.
		if (in == null) {
			return;
		}
		
		parseXml(in);
	}
	
	public void writeDepartmentsToFile(Context context, byte[] byteArray) {
		OutputStream out = null;
		try {
			// MODE_PRIVATE replaces any earlier contents of the file.
			out = context.openFileOutput(FILE_DEPARTMENTS_JSON, Context.MODE_PRIVATE);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// If the file can't be opened, nothing is written and the caller gets no error.
		if (out == null) {
			return;
		}
		
		try {
			// Write errors are swallowed, so the file may be left partly written.
			out.write(byteArray);
			out.flush();
		} catch (IOException e) {
			// ignore
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
	}
	
	public void loadDepartmentsFromFile(Context context) {
		InputStream in = null;
		try {
			in = context.openFileInput(FILE_DEPARTMENTS_JSON);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A missing file leaves both lists unchanged.
		if (in == null) {
			return;
		}
		
		String jsonStr = null;
		try {
			// The buffer is sized from available() and filled by a single read.
			int length = in.available();
			byte[] buffer = new byte[length];
			in.read(buffer);

			// Decodes with the platform's default charset.
			jsonStr = new String(buffer);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			FileIOUtil.closeQuietly(in);
		}
		
		// An empty or unreadable file is not parsed and leaves both lists as they were.
		if (jsonStr != null && !"".equals(jsonStr)) {
			parseJson(jsonStr);
		}
	}
	
	public void setDepartments(List<GuoJinDepartmentModel> list) {
		// A null or empty list sets the field to null, not to an empty list, so getDepartments
		// returns null when there are no records.
		if (list == null) {
			mDepartmentsList = null;
			return;
		}
		
		int size = list.size();
		if (size <= 0) {
			mDepartmentsList = null;
			return;
		}
		
		// The existing list is reused and its contents replaced; the caller's list object is not
		// kept, but the records in it are shared.
		if (mDepartmentsList == null) {
			mDepartmentsList = new ArrayList<GuoJinDepartmentModel>(size);
		} else {
			mDepartmentsList.clear();
		}
		
		mDepartmentsList.addAll(list);
	}
	
	public List<GuoJinDepartmentModel> getDepartments() {
		return mDepartmentsList;
	}
	
	/**
	 * Same rules as setDepartments: null or empty input gives null, otherwise the entries are
	 * copied in.
	 */
	public void setCitys(List<HashMap<Integer, String>> list) {
		if (list == null) {
			mCitysList = null;
			return;
		}
		
		int size = list.size();
		if (size <= 0) {
			mCitysList = null;
			return;
		}
		
		if (mCitysList == null) {
			mCitysList = new ArrayList<HashMap<Integer, String>>(size);
		} else {
			mCitysList.clear();
		}
		
		mCitysList.addAll(list);
	}
	
	public List<HashMap<Integer, String>> getCitys() {
		return mCitysList;
	}
	
	public int getRegion() {
		return region;
	}
	
	public void setRegion(int region) {
		this.region = region;
	}
	
	public String getCity() {
		return city;
	}
	
	public void setCity(String city) {
		this.city = city;
	}
	
	public String getBranchNo() {
		return branchno;
	}
	
	public void setBranchNo(String branchno) {
		this.branchno = branchno;
	}
	
	public String getBranchName() {
		return branchname;
	}
	
	public void setBranchName(String branchname) {
		this.branchname = branchname;
	}
	
	public String getAddress() {
		return address;
	}
	
	public void setAddress(String address) {
		this.address = address;
	}
	
	public String getServicePhone() {
		return servicephone;
	}
	
	public void setServicePhone(String servicephone) {
		this.servicephone = servicephone;
	}
	
	public double getLatitude() {
		return latitude;
	}
	
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	
	public double getLongitude() {
		return longitude;
	}
	
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	
	private void parseXml(InputStream in) {
		if (in == null) {
			setDepartments(null);
			setCitys(null);
			return;
		}
		
		try {
			List<GuoJinDepartmentModel> list = new ArrayList<GuoJinDepartmentModel>();
			List<HashMap<Integer, String>> citys = new ArrayList<HashMap<Integer, String>>();
			
			XmlPullParser pullParser = Xml.newPullParser();	
			pullParser.setInput(in, "UTF-8");
			
			int eventEvpe = pullParser.getEventType();
			// Walks the pull events, and only a "department" start tag produces a record; every
			// other tag is skipped.
			while(eventEvpe != XmlPullParser.END_DOCUMENT) {
				String name = pullParser.getName();
				
				switch (eventEvpe) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						if ("department".equals(name)) {
							// 地区代码
							int region = 0;
							// A missing or empty region gives 0; text that isn't a number throws
							// NumberFormatException, which the general Exception clause catches,
							// nulling both lists.
							String regionStr = pullParser.getAttributeValue(null, "region");
							if (regionStr != null && !"".equals(regionStr)) {
								region = Integer.parseInt(regionStr);
							}
							
							// 城市
							String city = pullParser.getAttributeValue(null, "city");
							// 营业部码
							String branchno = pullParser.getAttributeValue(null, "branchno");
							// 营业部
							String branchname = pullParser.getAttributeValue(null, "branchname");
							// 营业部地址
							String address = pullParser.getAttributeValue(null, "address");
							// 营业部电话
							String servicephone = pullParser.getAttributeValue(null, "servicephone");
							// 纬度
							double latitude = 0;
							String latitudeStr = pullParser.getAttributeValue(null, "latitude");
							if (latitudeStr != null && !"".equals(latitudeStr)) {
								latitude = Double.parseDouble(latitudeStr);
							}
							// 经度
							double longitude = 0;
							String longitudeStr = pullParser.getAttributeValue(null, "longitude");
							if (longitudeStr != null && !"".equals(longitudeStr)) {
								longitude = Double.parseDouble(longitudeStr);
							}
							
							GuoJinDepartmentModel department = new GuoJinDepartmentModel();
							department.setRegion(region);
							department.setCity(city);
							department.setBranchNo(branchno);
							department.setBranchName(branchname);
							department.setAddress(address);
							department.setServicePhone(servicephone);
							department.setLatitude(latitude);
							department.setLongitude(longitude);
							list.add(department);
							
							// Only positive regions enter the city list, and HashMap equality
							// compares contents: two records with region 3 and city "A" add one
							// entry, while region 3 with cities "A" and "B" add two.
							if (region > 0) {
								HashMap<Integer, String> city_city = new HashMap<Integer, String>();
								city_city.put(region, city);
								if (!citys.contains(city_city)) {
									citys.add(city_city);
								}
							}
						}
						break;
					case XmlPullParser.END_TAG:
						break;
					case XmlPullParser.END_DOCUMENT:
						break;
					default:
						break;
				}
				
				eventEvpe = pullParser.next();
			}
			
			// The lists are replaced only after the whole document has parsed.
			setDepartments(list);
			setCitys(citys);
		} catch (XmlPullParserException e) {
			setDepartments(null);
			setCitys(null);
			e.printStackTrace();
		} catch (IOException e) {
			setDepartments(null);
			setCitys(null);
			e.printStackTrace();
		} catch (Exception e) {
			// Any other failure, such as a bad number, also clears both lists.
			setDepartments(null);
			setCitys(null);
			e.printStackTrace();
		} finally {
			// The stream is closed on every path, including after errors.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	private void parseJson(String str) {
		// Clearing first means every early return below leaves both lists null.
		setDepartments(null);
		setCitys(null);
		
		if (str == null || "".equals(str)) {
			return;
		}
		
		try {
			Map<String, String> jsonObj = JSONTools.parseJSONObj(str);
			if (jsonObj == null || jsonObj.size() <= 0) {
				return;
			}
			
			// The records are parsed from the string stored under "result", which must hold a JSON
			// array.
			String resultStr = jsonObj.get("result");
			if (resultStr == null || "".equals(resultStr)) {
				return;
			}
			
			List<Map<String, String>> list = JSONTools.parseJSONArray(resultStr);
			if (list == null || list.size() <= 0) {
				return;
			}
			
			List<GuoJinDepartmentModel> departments = new ArrayList<GuoJinDepartmentModel>();
			List<HashMap<Integer, String>> citys = new ArrayList<HashMap<Integer, String>>();
			for (int i = 0; i < list.size(); i++) {
				Map<String, String> mapDepartment = list.get(i);
				// Null or empty entries are skipped without adding a record.
				if (mapDepartment == null || mapDepartment.size() <= 0) {
					continue;
				}
				
				// 地区代码
				int region = 0;
				String regionStr = mapDepartment.get("region");
				if (regionStr != null && !"".equals(regionStr)) {
					// Only JSONException is caught here, so a NumberFormatException reaches the
					// caller with both lists already null.
					region = Integer.parseInt(regionStr);
				}
				
				// 城市
				String city = mapDepartment.get("city");
				// 营业部码
				String branchno = mapDepartment.get("branchno");
				// 营业部
				String branchname = mapDepartment.get("branchname");
				// 营业部地址
				String address = mapDepartment.get("address");
				// 营业部电话
				String servicephone = mapDepartment.get("servicephone");
				// 纬度
				double latitude = 0;
				// The JSON uses the keys "lat" and "lnt" where the XML uses "latitude" and
				// "longitude".
				String latitudeStr = mapDepartment.get("lat");
				if (latitudeStr != null && !"".equals(latitudeStr)) {
					latitude = Double.parseDouble(latitudeStr);
				}
				// 经度
				double longitude = 0;
				String longitudeStr = mapDepartment.get("lnt");
				if (longitudeStr != null && !"".equals(longitudeStr)) {
					longitude = Double.parseDouble(longitudeStr);
				}
				
				GuoJinDepartmentModel department = new GuoJinDepartmentModel();
				department.setRegion(region);
				department.setCity(city);
				department.setBranchNo(branchno);
				department.setBranchName(branchname);
				department.setAddress(address);
				department.setServicePhone(servicephone);
				department.setLatitude(latitude);
				department.setLongitude(longitude);
				departments.add(department);
				
				if (region > 0) {
					HashMap<Integer, String> city_city = new HashMap<Integer, String>();
					city_city.put(region, city);
					if (!citys.contains(city_city)) {
						citys.add(city_city);
					}
				}
			}
			
			setDepartments(departments);
			setCitys(citys);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
