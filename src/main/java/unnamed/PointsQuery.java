/*
 * Builds web-service queries for account points and turns their SOAP replies into list items. Each
 * query method reads the user id from the shared WebServiceClient and packs it, with any date
 * range, into name-value params. It then sends a query under a fixed object name with its own
 * request type (0, 1 or 2), passing the given DataHandler along. The parse methods map a reply's
 * metadata columns to indexes by name and build one Item per well-formed row. They show a Toast
 * and return null for failed, empty or already fully loaded replies.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import org.ksoap2.serialization.SoapObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.JfRecordAdapter.Item;

public class PointsQuery {
	/**
	 * 查询账户积分
	 * 
	 * @param hander
	 * @param context
	 */
	public static void queryAccountPoints(DataHandler hander, Context context) {
		// Only the user id is sent, as SJ. getUserId may return "" and show the login dialog, in
		// which case SJ goes out empty. Batch number and size are 0, and request type 0 carries no
		// extra args.
		ArrayList<NameValueParam> params = new ArrayList<NameValueParam>();
		NameValueParam infoParam = new NameValueParam();
		infoParam.setName("SJ");
		infoParam.setValue(WebServiceClient.getInstance(context).getUserId());
		params.add(infoParam);
		QueryOption queryOption = new QueryOption();
		queryOption.setBatchNo(0);
		queryOption.setBatchSize(0);
		queryOption.setOrderBy("");
		queryOption.setQueryCount(false);
		queryOption.setQueryId("");

		WebServiceClient.getInstance(context).query(hander,
				0, null,
				"WSCX_KHJF_JFCX", params, "", queryOption);

	}

	/**
	 * 查询账户积分兑换详情
	 * 
	 * @param hander
	 * @param context
	 * @param pageNum
	 * @param pageSize
	 * @param kssj
	 * @param jssj
	 */
	public static void queryExchangeDetails(DataHandler hander,
			Context context, int pageNum, int pageSize, String kssj, String jssj) {
		// Sends SJ, the KSRQ/JSRQ range exactly as given and an empty BZ; paging goes only in the
		// QueryOption, unlike queryPointsDetails, which also sends it as params.
		ArrayList<NameValueParam> params = new ArrayList<NameValueParam>();
		NameValueParam infoParam1 = new NameValueParam();
		infoParam1.setName("SJ");
		infoParam1.setValue(WebServiceClient.getInstance(context).getUserId());
		params.add(infoParam1);
		NameValueParam infoParam2 = new NameValueParam();
		infoParam2.setName("KSRQ");
		infoParam2.setValue(kssj);
		params.add(infoParam2);
		NameValueParam infoParam3 = new NameValueParam();
		infoParam3.setName("JSRQ");
		infoParam3.setValue(jssj);
		params.add(infoParam3);
		NameValueParam infoParam4 = new NameValueParam();
		infoParam4.setName("BZ");
		infoParam4.setValue("");
		params.add(infoParam4);

		QueryOption queryOption = new QueryOption();
		queryOption.setBatchNo(pageNum);
		queryOption.setBatchSize(pageSize);
		queryOption.setOrderBy("");
		queryOption.setQueryCount(false);
		queryOption.setQueryId("");

		// Request type 1; pageNum is boxed and passed as requestArgs, so it travels with the task.
		WebServiceClient.getInstance(context).query(hander,
				1, pageNum,
				"WSCX_JFDH_DHMXCX", params, "", queryOption);

	}

	/**
	 * 解析兑换明细返回的数据
	 * 
	 * @param data
	 * @return
	 */
	public static List<Item> parseExchangeList(Context context,
			SoapObject data) {
		// A dataCount of -1 means nothing is loaded yet, so any positive count is parsed.
		return parseExchangeList(context, data, -1);
	}

	/**
	 * 解析兑换明细返回的数据，带有数据总数的判断
	 * 
	 * @param data
	 * @param dataCount
	 *            已加载的数据数
	 * @return
	 */
	public static List<Item> parseExchangeList(Context context,
			SoapObject data, int dataCount) {
		// retList stays null on every path that shows a Toast, and also when the reply succeeds
		// with a negative count, so callers must handle null.
		List<Item> retList = null;
		if (data != null) {
			// A reply counts as successful only when result is the string "1" and count is
			// present; otherwise the server's message, or a default, is shown as a long Toast.
			if (data.hasProperty("result")
					&& "1".equals(data.getProperty("result").toString())
					&& data.hasProperty("count")) {
				int count = Integer.parseInt(data.getProperty("count").toString());
				// Any negative dataCount becomes -1, so the test below reduces to count > 0. With
				// count 40 and dataCount 40 nothing is parsed and the all-loaded Toast shows; with
				// dataCount 20 the rows are parsed.
				if (dataCount < 0) {
					dataCount = -1;
				}
				if (count > 0 && count > dataCount) {
					// 获取字段
					SoapObject metaData = (SoapObject) data.getProperty("metaData");
					// 字段数
					int columnLength = metaData.getPropertyCount() - 1;
					// metaData holds one property beyond the columns, so only its first
					// getPropertyCount()-1 entries are read. Each entry's first property gives a
					// column name, mapped to its index; for example, 6 properties give 5 columns
					// indexed 0 to 4.
					String[] columns = new String[columnLength];
					HashMap<String, Integer> indexs = new HashMap<String, Integer>();
					for (int i = 0; i < columnLength; i++) {
						SoapObject row = (SoapObject) metaData.getProperty(i);
						columns[i] = row.getProperty(0).toString();
						indexs.put(columns[i], i);
					}
					// 获取数据
					int realCount = data.getPropertyCount() - 6;
					if (realCount > 0) {
						retList = new ArrayList<Item>();
						for (int i = 0; i < realCount; i++) {
							int pos = i + 6;
							SoapObject info = (SoapObject) data.getProperty(pos);
							// Each row has one leading property before its fields, so a row is
							// used only when it has columnLength+1 properties, and column index k
							// is read at position k+1; any other row is skipped without a message.
							Item item = null;
							// 数据项列表总长度 比 元数据的字段长度 多出一项
							if (info.getPropertyCount() - 1 == columnLength) {
								item = new Item();
								StringBuilder sb = new StringBuilder();
								// 兑换积分, 兑换标志, 兑换产品, 兑换手机 and 兑换时间 must all be named in metaData,
								// since each looked-up index is unboxed directly.
								Object jfds = info.getProperty(
										indexs.get("兑换积分")
												.intValue() + 1);
								// A value of 500 gives the title "-500积分"; every exchange item
								// gets status 2.
								sb.append("-").append(jfds).append("积分");
								item.title = sb.toString();
								item.status = 2;

								// One builder is reused for every field, so it is cleared before
								// each one.
								sb.setLength(0);
								String status = info.getProperty(indexs.get("兑换标志")
										.intValue() + 1).toString();
								// 申请兑换、充值中 处理为 已冻结
								if (status.equals("申请兑换")
										|| status.equals("充值中"))
									status = "已冻结";
								// For example, 充值中 becomes the subtitle "(已冻结)"; any other status
								// is wrapped in brackets unchanged.
								sb.append("(").append(status).append(")");
								item.subtitle = sb.toString();

								sb.setLength(0);
								Object chan = info.getProperty(
										indexs.get("兑换产品")
												.intValue() + 1);
								item.amount = sb.append("兑换 ").append(chan)
										.toString();

								sb.setLength(0);

								Object sj = info.getProperty(
										indexs.get("兑换手机")
												.intValue() + 1);
								item.time = sb.append("兑换手机号：").append(sj)
										.toString();

								String jzsj = info.getProperty(indexs.get("兑换时间")
										.intValue() + 1).toString();
								// Spaces around the time value are dropped before it becomes the
								// remark.
								item.remark = jzsj.trim();
							}
							if (item != null)
								retList.add(item);
						}
					} else {
						Toast.makeText(context, "请求数据异常", Toast.LENGTH_SHORT)
								.show();
					}
				} else if (count == 0) {
					Toast.makeText(context, "没查询到该记录", Toast.LENGTH_SHORT).show();
				} else if (count <= dataCount) {
					Toast.makeText(context, "已加载完所有数据", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(context, data.hasProperty("message") ? data.getProperty("message").toString() : "请求数据异常",
						Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(context, "请求数据异常", Toast.LENGTH_SHORT).show();
		}

		return retList;
	}

	/**
	 * 查询账户积分详情
	 * 
	 * @param hander
	 * @param context
	 * @param pageNum
	 * @param pageSize
	 * @param kssj
	 * @param jssj
	 */
	public static void queryPointsDetails(DataHandler hander, Context context,
			int pageNum, int pageSize, String kssj, String jssj) {
		// Sends SJ and the date range, and sends paging twice: as pageNo/pageSize string params
		// and in the QueryOption. Request type 2 carries pageNum as requestArgs.
		ArrayList<NameValueParam> params = new ArrayList<NameValueParam>();
		NameValueParam infoParam1 = new NameValueParam();
		infoParam1.setName("SJ");
		infoParam1.setValue(WebServiceClient.getInstance(context).getUserId());
		params.add(infoParam1);
		NameValueParam infoParam2 = new NameValueParam();
		infoParam2.setName("KSRQ");
		infoParam2.setValue(kssj);
		params.add(infoParam2);
		NameValueParam infoParam3 = new NameValueParam();
		infoParam3.setName("JSRQ");
		infoParam3.setValue(jssj);
		params.add(infoParam3);
		NameValueParam infoParam4 = new NameValueParam();
		infoParam4.setName("pageNo");
		infoParam4.setValue(Integer.toString(pageNum));
		params.add(infoParam4);
		NameValueParam infoParam5 = new NameValueParam();
		infoParam5.setName("pageSize");
		infoParam5.setValue(Integer.toString(pageSize));
		params.add(infoParam5);

		QueryOption queryOption = new QueryOption();
		queryOption.setBatchNo(pageNum);
		queryOption.setBatchSize(pageSize);
		queryOption.setOrderBy("");
		queryOption.setQueryCount(false);
		queryOption.setQueryId("");

		WebServiceClient.getInstance(context).query(hander,
				2, pageNum,
				"WSCX_KHJF_JFMXCX", params, "", queryOption);

	}

	/**
	 * 解析账户积分详情
	 * 
	 * @param data
	 * @return
	 */
	public static List<Item> parsePointsDetails(Context context,
			SoapObject data) {
		// Passes -1, so any positive count is parsed with no already-loaded limit.
		return parsePointsDetails(context, data, -1);
	}

	/**
	 * 解析账户积分详情，带有数据累计数的判断
	 * 
	 * @param data
	 * @param dataCount
	 *            已加载的数据数
	 * @return
	 */
	public static List<Item> parsePointsDetails(Context context,
			SoapObject data, int dataCount) {
		// Uses the same success, count and dataCount checks and the same null returns as
		// parseExchangeList.
		List<Item> retList = null;
		if (data != null) {
			if (data.hasProperty("result")
					&& "1".equals(data.getProperty("result").toString())
					&& data.hasProperty("count")) {
				int count = Integer.parseInt(data.getProperty("count").toString());
				if (dataCount < 0) {
					dataCount = -1;
				}
				if (count > 0 && count > dataCount) {
					// 获取字段
					SoapObject metaData = (SoapObject) data.getProperty("metaData");
					// 字段数
					int columnLength = metaData.getPropertyCount() - 1;
					String[] columns = null;
					HashMap<String, Integer> indexs = null;
					if (columns == null) {
						columns = new String[columnLength];
						indexs = new HashMap<String, Integer>();
						for (int i = 0; i < columnLength; i++) {
							SoapObject row = (SoapObject) metaData.getProperty(i);
							columns[i] = row.getProperty(0).toString();
							indexs.put(columns[i], i);
						}
					}
					// 获取数据
					int realCount = data.getPropertyCount() - 6;
					if (realCount > 0) {
						retList = new ArrayList<Item>();
						for (int i = 0; i < realCount; i++) {
							int pos = i + 6;
							SoapObject info = (SoapObject) data.getProperty(pos);
							Item item = null;
							// 数据项列表总长度 比 元数据的字段长度 多出一项
							if (info.getPropertyCount() - 1 == columnLength) {
								// 收支类型, 变动积分, 产品名称 and 日期 must all be named in metaData for the
								// lookups below.
								item = new Item();

								String col1 = info.getProperty(
										indexs.get("收支类型")
												.intValue() + 1).toString();
								StringBuilder sb = new StringBuilder();
								// Only 收入, ignoring surrounding spaces, gives status 1 and a "+"
								// prefix; any other value leaves status -1 and no prefix. For
								// example, 收入 with 30 gives the title "+30积分".
								int status = -1;
								if (col1 != null) {
									if (col1.trim().equals("收入")) {
										status = 1;
										sb.append("+");
									}
								}

								Object jfds = info.getProperty(
										indexs.get("变动积分")
												.intValue() + 1);
								sb.append(jfds).append("积分");
								item.title = sb.toString();
								item.status = status;
								sb.setLength(0);

								String srly = info.getProperty(indexs.get("产品名称")
										.intValue() + 1).toString();
								if (srly != null) {
									// Example: "A，B(C)" gives amount "A", time "B" and subtitle
									// "(C)". Without the full-width comma nothing is set; with the
									// comma but no "(" after it, only amount is set.
									int targetIndex = srly.indexOf("，");
									if (targetIndex != -1) {
										String amount = srly.substring(0,
												targetIndex);
										item.amount = amount;
										int startIndex = srly.indexOf("(", targetIndex + 1);
										if (startIndex != -1) {
											String time = srly.substring(
													targetIndex + 1, startIndex);
											item.time = time;
											String subtitle = srly
													.substring(startIndex);
											item.subtitle = subtitle;
										}
									}
								}

								// 日期 is trimmed into remark whether or not the product name was
								// split.
								String jzsj = info.getProperty(indexs.get("日期")
										.intValue() + 1).toString();
								item.remark = jzsj.trim();
							}
							if (item != null)
								retList.add(item);
						}
					} else {
						Toast.makeText(context, "请求数据异常", Toast.LENGTH_SHORT)
								.show();
					}
				} else if (count == 0) {
					Toast.makeText(context, "没查询到该记录", Toast.LENGTH_SHORT).show();
				} else if (count <= dataCount) {
					Toast.makeText(context, "已加载完所有数据", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(context, data.hasProperty("message") ? data.getProperty("message").toString() : "请求数据异常",
						Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(context, "请求数据异常", Toast.LENGTH_SHORT).show();
		}
		return retList;
	}
}
