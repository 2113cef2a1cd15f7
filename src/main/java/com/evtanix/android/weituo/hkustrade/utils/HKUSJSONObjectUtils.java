/*
 * Parses JSON configuration strings into lists of BigPicInfo, NoticeInfo, TextInfo and CardInfo
 * models. Each public parse method reads one top-level array and maps each element through a
 * private trans method. It returns null, not an empty list, when that array is missing or empty or
 * the string is not valid JSON. The trans methods share two helpers. parseSpecificTime, with
 * handleSpecificTime, flattens the effectTimegap object into a flat list of EffectTimeGap entries,
 * and parseEffectBrokers copies the effectBrokers array into strings. URL fields pass through
 * filterNewLineSymbol. The class keeps no state, so its static methods need no call order.
 */
package com.evtanix.android.weituo.hkustrade.utils;

import com.evtanix.android.weituo.model.BigPicInfo;
import com.evtanix.android.weituo.model.CardInfo;
import com.evtanix.android.weituo.model.EffectTimeGap;
import com.evtanix.android.weituo.model.NoticeInfo;
import com.evtanix.android.weituo.model.TextInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//解析json
public class HKUSJSONObjectUtils {

    /**
     * Keys read from each element of a top-level array, through optString, optJSONObject or
     * optJSONArray. A missing string key therefore yields an empty string, not an exception.
     */
    private static final String FLAG_FIRST_JSON_TITLE = "title";
    private static final String FLAG_FIRST_JSON_VICETITLE = "viceTitle";
    private static final String FLAG_FIRST_JSON_MAINTITLE = "mainTitle";
    private static final String FLAG_FIRST_JSON_ICONURL = "iconUrl";
    private static final String FLAG_FIRST_JSON_IFCLOSE = "ifClose";
    private static final String FLAG_FIRST_JSON_ID = "id";
    private static final String FLAG_FIRST_JSON_TEXTOPTYPE = "textOpType";
    private static final String FLAG_FIRST_JSON_NOTICETYPE = "noticeType";
    private static final String FLAG_FIRST_JSON_JUMPURL = "jumpUrl";
    private static final String FLAG_FIRST_JSON_IMGURL = "imgUrl";
    private static final String FLAG_FIRST_JSON_SET_TIMETYPE = "setTimeType";
    private static final String FLAG_FIRST_JSON_EFFECTTIMES = "effectTimes";
    private static final String FLAG_FIRST_JSON_RECORD_EFFECTCOUNT = "recordEffectCount";
    private static final String FLAG_FIRST_JSON_LAST_EFFECTTIME = "lastEffectTime";
    private static final String FLAG_FIRST_JSON_FLOATCONTENT = "floatContent";
    private static final String FLAG_FIRST_JSON_CONFIGID = "configId";
    private static final String FLAG_FIRST_JSON_EFFECTTIMEGAP = "effectTimegap";
    private static final String FLAG_FIRST_JSON_EFFECTBROKERS = "effectBrokers";
    private static final String FLAG_FIRST_JSON_CARD_IMGURL = "cardImgUrl";
    private static final String FLAG_FIRST_JSON_POPUP_IMGURL = "popupImgUrl";

    /**
     * Names of the top-level arrays, one per public parse method.
     */
    private static final String FLAG_FIRST_SET_IMAGES = "setImages";
    private static final String FLAG_FIRST_SET_NOTICES = "setNotices";
    private static final String FLAG_FIRST_SET_SETTEXTS = "setTexts";
    private static final String FLAG_FIRST_SET_CARDS = "setCards";

    /**
     * Keys inside the effectTimegap object. The deadDate key, held under a SET_TIMETYPE name, is
     * copied into every gap built from that object.
     */
    private static final String FLAG_SECOND_JSON_WEEKS = "weeks";
    private static final String FLAG_SECOND_JSON_SPECIFICDAYS = "specificDays";
    private static final String FLAG_SECOND_JSON_SET_TIMETYPE = "deadDate";

    /**
     * Keys of a weekly entry. Its hour objects use the startPoint and endPoint keys below, the
     * same as date entries.
     */
    private static final String FLAG_THIRD_JSON_WEEKDAY = "weekDay";
    private static final String FLAG_THIRD_JSON_HOURS = "weekHours";

    private static final String FLAG_FOURTH_JSON_THEDATE = "theDate";
    private static final String FLAG_FOURTH_JSON_DATEHOURS = "dateHours";
    private static final String FLAG_FOURTH_JSON_STARTPOINT = "startPoint";
    private static final String FLAG_FOURTH_JSON_ENDPOINT = "endPoint";

    /**
     * Reads the setImages array. Calling code must handle a null result, because the list is only
     * created when the array exists and has at least one element. For example,
     * {"setImages":[{...},{...}]} gives a list of two, and {"setImages":[]} gives null.
     */
    public static ArrayList<BigPicInfo> parseJson2BigPic(String json) {
        ArrayList<BigPicInfo> bigPicInfos = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.optJSONArray(FLAG_FIRST_SET_IMAGES);
            if (jsonArray != null && jsonArray.length() > 0) {
                bigPicInfos = new ArrayList<BigPicInfo>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // optJSONObject returns null for an element that is not an object, and
                    // transJsonToBigPic then returns a BigPicInfo with nothing set. The list
                    // length therefore always equals the array length.
                    BigPicInfo bigPicInfo = transJsonToBigPic(jsonArray.optJSONObject(i));
                    bigPicInfos.add(bigPicInfo);
                }
            }
        } catch (JSONException e) {
            // Only the JSONObject constructor can throw here, because the opt calls do not. A
            // failure therefore always leaves the method returning null.
            e.printStackTrace();
        }
        return bigPicInfos;
    }

    /**
     * Copies the "id" key into buryId and "configId" into id. Keys that are absent become empty
     * strings. A null object yields a fresh BigPicInfo with no setter called.
     */
    private static BigPicInfo transJsonToBigPic(JSONObject object) {
        BigPicInfo info = new BigPicInfo();

        if (object != null) {
            info.setBuryId(object.optString(FLAG_FIRST_JSON_ID));
            info.setId(object.optString(FLAG_FIRST_JSON_CONFIGID));
            info.setImgUrl(filterNewLineSymbol(object
                    .optString(FLAG_FIRST_JSON_IMGURL)));
            info.setEffectTime(object.optString(FLAG_FIRST_JSON_SET_TIMETYPE));
            info.setJumpUrl(filterNewLineSymbol(object
                    .optString(FLAG_FIRST_JSON_JUMPURL)));

            JSONObject gapTime = object.optJSONObject(FLAG_FIRST_JSON_EFFECTTIMEGAP);
            if (gapTime != null) {
                List<EffectTimeGap> effectTimeGaps = parseSpecificTime(gapTime);
                // effectTimeGaps is only set when at least one gap was built, so an effectTimegap
                // object with no usable hours leaves the model's default in place.
                if (effectTimeGaps.size() > 0) {
                    info.setEffectTimeGaps(effectTimeGaps);
                }
            }
        }

        return info;
    }

    /**
     * Puts all weekly gaps first and all specific-date gaps after them, both in array order, into
     * one list that is never null. For example, weeks holding one day with two hour ranges plus
     * specificDays holding one date with one range gives three gaps: type 1, type 1, type 2.
     */
    private static List<EffectTimeGap> parseSpecificTime(JSONObject gapObject) {
        List<EffectTimeGap> effectTimeGaps = new ArrayList<EffectTimeGap>();
        JSONArray weeks = gapObject.optJSONArray(FLAG_SECOND_JSON_WEEKS);
        JSONArray specificDays = gapObject.optJSONArray(FLAG_SECOND_JSON_SPECIFICDAYS);
        // Read once and shared by every gap of both kinds; it is an empty string when absent.
        String deadDate = gapObject.optString(FLAG_SECOND_JSON_SET_TIMETYPE);
        if (weeks != null && weeks.length() > 0) {
            handleSpecificTime(effectTimeGaps, weeks, deadDate, true);
        }

        if (specificDays != null && specificDays.length() > 0) {
            handleSpecificTime(effectTimeGaps, specificDays, deadDate, false);
        }

        return effectTimeGaps;
    }

    /**
     * Builds one EffectTimeGap per hour range, not per day. For date entries, the weeks parameter
     * holds the specificDays array, weekHours holds dateHours, and weekDay holds theDate.
     */
    private static void handleSpecificTime(List<EffectTimeGap> effectTimeGaps, JSONArray weeks, String deadDate, boolean isWeek) {
        for (int i = 0; i < weeks.length(); i++) {
            JSONObject juObject = weeks.optJSONObject(i);
            if (juObject != null) {
                JSONArray weekHours = null;
                String weekDay = null;
                if (isWeek) {
                    weekHours = juObject.optJSONArray(FLAG_THIRD_JSON_HOURS);
                    weekDay = juObject.optString(FLAG_THIRD_JSON_WEEKDAY);
                } else {
                    weekHours = juObject.optJSONArray(FLAG_FOURTH_JSON_DATEHOURS);
                    weekDay = juObject.optString(FLAG_FOURTH_JSON_THEDATE);
                }
                // A day whose hours array is missing or empty contributes no gap at all, even
                // though it appears in the input.
                if (weekHours != null && weekHours.length() > 0) {
                    for (int k = 0; k < weekHours.length(); k++) {
                        EffectTimeGap gap = new EffectTimeGap();

                        if (isWeek) {
                            // Type 1 marks a gap keyed by weekDay and type 2 one keyed by
                            // specialDay. Only the matching field is set on each gap.
                            gap.setType(1);
                            gap.setWeekDay(weekDay);
                        } else {
                            gap.setType(2);
                            gap.setSpecialDay(weekDay);
                        }

                        JSONObject weekHour = weekHours.optJSONObject(k);
                        // A gap is created before this check, but it is only added when the hour
                        // element is a JSON object. Non-object entries are silently skipped.
                        if (weekHour != null) {
                            gap.setStartTime(weekHour.optString(FLAG_FOURTH_JSON_STARTPOINT));
                            gap.setEndTime(weekHour.optString(FLAG_FOURTH_JSON_ENDPOINT));
                            gap.setDeadDate(deadDate);

                            effectTimeGaps.add(gap);
                        }
                    }
                }
            }
        }
    }

    /**
     * 从json里解析公告
     */
    public static ArrayList<NoticeInfo> parseJson2NoticeInfo(String json) {
        // Same flow as parseJson2BigPic, reading setNotices. It returns null when nothing is found
        // or parsing fails.
        ArrayList<NoticeInfo> noticeInfos = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.optJSONArray(FLAG_FIRST_SET_NOTICES);
            if (jsonArray != null && jsonArray.length() > 0) {
                noticeInfos = new ArrayList<NoticeInfo>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    NoticeInfo noticeInfo = transJsonToNoticeInfo(jsonArray.optJSONObject(i));
                    noticeInfos.add(noticeInfo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return noticeInfos;
    }

    /**
     * Unlike the image parser, this reads "iconUrl" into imgUrl and also reads title, close flag,
     * effect counts, float content and last effect time. Every value stays a string.
     */
    private static NoticeInfo transJsonToNoticeInfo(JSONObject object) {
        NoticeInfo nInfo = new NoticeInfo();
        if (object != null) {
            nInfo.setBuryId(object.optString(FLAG_FIRST_JSON_ID));
            nInfo.setId(object.optString(FLAG_FIRST_JSON_CONFIGID));
            nInfo.setImgUrl(filterNewLineSymbol(object
                    .optString(FLAG_FIRST_JSON_ICONURL)));
            nInfo.setNoticeType(object.optString(FLAG_FIRST_JSON_NOTICETYPE));
            nInfo.setTitle(object.optString(FLAG_FIRST_JSON_TITLE));
            nInfo.setIsClose(object.optString(FLAG_FIRST_JSON_IFCLOSE));
            nInfo.setEffectCount(object.optString(FLAG_FIRST_JSON_EFFECTTIMES));
            nInfo.setFloatContent(object.optString(FLAG_FIRST_JSON_FLOATCONTENT));
            nInfo.setEffectTime(object.optString(FLAG_FIRST_JSON_SET_TIMETYPE));
            nInfo.setJumpUrl(filterNewLineSymbol(object
                    .optString(FLAG_FIRST_JSON_JUMPURL)));
            nInfo.setRecordEffectCount(object.optString(FLAG_FIRST_JSON_RECORD_EFFECTCOUNT));
            nInfo.setLastEffectTime(object.optString(FLAG_FIRST_JSON_LAST_EFFECTTIME));

            // 处理时间点配置
            JSONObject gapTime = object.optJSONObject(FLAG_FIRST_JSON_EFFECTTIMEGAP);
            if (gapTime != null) {
                List<EffectTimeGap> effectTimeGaps = parseSpecificTime(gapTime);
                if (effectTimeGaps != null && effectTimeGaps.size() > 0) {
                    nInfo.setEffectTimeGaps(effectTimeGaps);
                }
            }

            // 处理券商版本配置
            JSONArray effectBrokers = object.optJSONArray(FLAG_FIRST_JSON_EFFECTBROKERS);
            // The broker list is only attached when the array exists and has at least one element.
            // An empty array leaves the model's default untouched.
            if (effectBrokers != null) {
                String[] brokers = parseEffectBrokers(effectBrokers);
                if (brokers != null && brokers.length > 0) {
                    nInfo.setEffectBrokers(brokers);
                }
            }
        }

        return nInfo;
    }


    /**
     * 从json里解析文字广告
     */
    public static ArrayList<TextInfo> parseJson2TextInfo(String json) {
        // Same flow as the other parsers, reading setTexts.
        ArrayList<TextInfo> textInfos = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.optJSONArray(FLAG_FIRST_SET_SETTEXTS);
            if (jsonArray != null && jsonArray.length() > 0) {
                textInfos = new ArrayList<TextInfo>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    TextInfo textInfo = transJsonToTextInfo(jsonArray.optJSONObject(i));
                    textInfos.add(textInfo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return textInfos;
    }

    /**
     * Maps textOpType into textType and viceTitle into subTitle. Otherwise it follows the notice
     * mapping, including time gaps and brokers.
     */
    private static TextInfo transJsonToTextInfo(JSONObject object) {
        TextInfo nInfo = new TextInfo();
        if (object != null) {
            nInfo.setBuryId(object.optString(FLAG_FIRST_JSON_ID));
            nInfo.setId(object.optString(FLAG_FIRST_JSON_CONFIGID));
            nInfo.setTextType(object.optString(FLAG_FIRST_JSON_TEXTOPTYPE));
            nInfo.setImgUrl(filterNewLineSymbol(object
                    .optString(FLAG_FIRST_JSON_IMGURL)));
            nInfo.setMainTitle(object.optString(FLAG_FIRST_JSON_MAINTITLE));
            nInfo.setSubTitle(object.optString(FLAG_FIRST_JSON_VICETITLE));
            nInfo.setIsClose(object.optString(FLAG_FIRST_JSON_IFCLOSE));
            nInfo.setEffectCount(object.optString(FLAG_FIRST_JSON_EFFECTTIMES));
            nInfo.setEffectTime(object.optString(FLAG_FIRST_JSON_SET_TIMETYPE));
            nInfo.setJumpUrl(filterNewLineSymbol(object
                    .optString(FLAG_FIRST_JSON_JUMPURL)));
            nInfo.setRecordEffectCount(object.optString(FLAG_FIRST_JSON_RECORD_EFFECTCOUNT));
            nInfo.setLastEffectTime(object.optString(FLAG_FIRST_JSON_LAST_EFFECTTIME));

            // 处理时间点配置
            JSONObject gapTime = object.optJSONObject(FLAG_FIRST_JSON_EFFECTTIMEGAP);
            if (gapTime != null) {
                List<EffectTimeGap> effectTimeGaps = parseSpecificTime(gapTime);
                if (effectTimeGaps != null && effectTimeGaps.size() > 0) {
                    nInfo.setEffectTimeGaps(effectTimeGaps);
                }
            }

            // 处理券商版本配置
            JSONArray effectBrokers = object.optJSONArray(FLAG_FIRST_JSON_EFFECTBROKERS);
            if (effectBrokers != null) {
                String[] brokers = parseEffectBrokers(effectBrokers);
                if (brokers != null && brokers.length > 0) {
                    nInfo.setEffectBrokers(brokers);
                }
            }
        }

        return nInfo;
    }

    /**
     * Returns an array exactly as long as the JSON array, with each element converted through
     * optString. An empty JSON array gives a zero-length array, which callers then ignore.
     */
    private static String[] parseEffectBrokers(JSONArray effectBrokers) {
        String[] brokers = new String[effectBrokers.length()];
        for (int i = 0; i < effectBrokers.length(); i++) {
            brokers[i] = effectBrokers.optString(i);
        }
        return brokers;
    }

    /**
     * 从json里解析卡券广告
     */
    public static ArrayList<CardInfo> parseCardJson(String json) {
        // Same flow as the other parsers, reading setCards.
        ArrayList<CardInfo> cardInfos = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.optJSONArray(FLAG_FIRST_SET_CARDS);
            if (jsonArray != null && jsonArray.length() > 0) {
                cardInfos = new ArrayList<CardInfo>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    CardInfo cInfo = transJsonToCardInfo(jsonArray.optJSONObject(i));
                    cardInfos.add(cInfo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cardInfos;
    }

    /**
     * Cards have no title or close flag; instead they carry two image URLs, cardImgUrl and
     * popupImgUrl, both stripped of line breaks.
     */
    private static CardInfo transJsonToCardInfo(JSONObject object) {
        CardInfo cInfo = new CardInfo();
        if (object != null) {
            cInfo.setBuryId(object.optString(FLAG_FIRST_JSON_ID));
            cInfo.setId(object.optString(FLAG_FIRST_JSON_CONFIGID));
            cInfo.setCardImgUrl(filterNewLineSymbol(object.optString(FLAG_FIRST_JSON_CARD_IMGURL)));
            cInfo.setPopupImgUrl(filterNewLineSymbol(object.optString(FLAG_FIRST_JSON_POPUP_IMGURL)));
            cInfo.setEffectCount(object.optString(FLAG_FIRST_JSON_EFFECTTIMES));
            cInfo.setEffectTime(object.optString(FLAG_FIRST_JSON_SET_TIMETYPE));
            cInfo.setJumpUrl(filterNewLineSymbol(object
                    .optString(FLAG_FIRST_JSON_JUMPURL)));
            cInfo.setRecordEffectCount(object.optString(FLAG_FIRST_JSON_RECORD_EFFECTCOUNT));
            cInfo.setLastEffectTime(object.optString(FLAG_FIRST_JSON_LAST_EFFECTTIME));

            // 处理时间点配置
            JSONObject gapTime = object.optJSONObject(FLAG_FIRST_JSON_EFFECTTIMEGAP);
            if (gapTime != null) {
                List<EffectTimeGap> effectTimeGaps = parseSpecificTime(gapTime);
                if (effectTimeGaps != null && effectTimeGaps.size() > 0) {
                    cInfo.setEffectTimeGaps(effectTimeGaps);
                }
            }

            // 处理券商版本配置
            JSONArray effectBrokers = object.optJSONArray(FLAG_FIRST_JSON_EFFECTBROKERS);
            if (effectBrokers != null) {
                String[] brokers = parseEffectBrokers(effectBrokers);
                if (brokers != null && brokers.length > 0) {
                    cInfo.setEffectBrokers(brokers);
                }
            }
        }
        return cInfo;
    }


    /**
     * 替换掉换行符
     */
    public static String filterNewLineSymbol(String json) {
        String result = "";
        // Every carriage return and line feed is removed, however they are paired, and then trim
        // drops outer whitespace. For example, " a\r\nb\n " becomes "ab".
        Pattern p = Pattern.compile("(\r\n|\r|\n|\n\r)");
        Matcher m = p.matcher(json);
        result = m.replaceAll("").trim();
        return result;
    }

}
