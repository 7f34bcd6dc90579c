/*
 * Translates English status messages into Chinese display text and tests strings for Chinese
 * characters. The translation table is a fixed JSON literal that changeToMap parses once, through
 * GsonUtils, into a shared static map. changeEHToCN loads that map on first use, then looks up the
 * lowercased message. It returns the input unchanged when no entry exists. The two Chinese checks
 * stand alone and match different ranges: one scans each character against a wide range, the other
 * matches a regex over the core CJK block.
 */
package com.cn.talvivia.utils;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class MsgStringUtil {

    /**
     * JSON object mapping English messages to Chinese text. Keys must stay lowercase, because
     * changeEHToCN lowercases the message before lookup, so a key with capitals could never be
     * found.
     */
    private static final String STATUS_TEXT = "{\n" +
            "    \"barometer init succeed\":\"气压计初始化成功\",\n" +
            "    \"barometer init failure\":\"气压计初始化失败\",\n" +
            "    \"gps init succeed\":\"gps初始化成功\",\n" +
            "    \"gps init failure\":\"gps初始化失败\",\n" +
            "    \"arming motors\":\"电机已解锁\",\n" +
            "    \"disarming motors\":\"电机已锁定\",\n" +
            "    \"motor test: fcu not inited\":\"电机测试：飞控未初始化\",\n" +
            "    \"motor test: rc not calibrated\":\"电机测试：遥控器未校准\",\n" +
            "    \"motor test: vehicle not landed\":\"电机测试：无人机未着陆\",\n" +
            "    \"param is reset: reboot fcu\":\"参数已复位，请重启飞控\",\n" +
            "    \"disarm before compass calc\":\"校准磁罗盘前请锁定电机\",\n" +
            "    \"flight plan update failure\":\"航线更新失败\",\n" +
            "    \"flight plan upload complete\":\"航线上传完成\",\n" +
            "    \"log download in progress\":\"日志文件下载中\",\n" +
            "    \"crash: disarming\":\"无人机坠毁\",\n" +
            "    \"low battery\":\"电压低\",\n" +
            "    \"no dosage\":\"药量低\",\n" +
            "    \"auto: missing takeoff cmd\":\"起飞命令丢失\",\n" +
            "    \"check: rtk yaw error too large\":\"自检：rtk航向角误差较大\",\n" +
            "    \"check: mode not armable\":\"自检：当前模式禁止解锁\",\n" +
            "    \"check: check fence\":\"自检：检查电子围栏\",\n" +
            "    \"check: alt estimate not health\":\"自检：高度估计异常\",\n" +
            "    \"check: pos estimate not health\":\"自检：位置估计异常\",\n" +
            "    \"check: lean angle too large\":\"自检：无人机倾斜角太大\",\n" +
            "    \"check: barometer not healthy\":\"自检：气压计异常\",\n" +
            "    \"check: barometer not calibrated\":\"自检：气压计未校准\",\n" +
            "    \"check: airspeed not healthy\":\"自检：空速计异常\",\n" +
            "    \"check: gyro not healthy\":\"自检：陀螺仪异常\",\n" +
            "    \"check: gyro not calibrated\":\"自检：陀螺仪未校准\",\n" +
            "    \"check: accel not healthy\":\"自检：加速度计异常\",\n" +
            "    \"check: accel not calibrated\":\"自检：加速度计未校准\",\n" +
            "    \"check: accel calibrated requires reboot\":\"自检：加速度计校准完成需重启\",\n" +
            "    \"check: compass not health\":\"自检：磁罗盘异常\",\n" +
            "    \"check: compass not calibrated\":\"自检：磁罗盘未校准\",\n" +
            "    \"check: compass calibration running\":\"自检：磁罗盘校准中\",\n" +
            "    \"check: compass calibrated requires reboot\":\"自检：磁罗盘校准完成需重启\",\n" +
            "    \"check: compass offsets too high\":\"自检：磁罗盘偏移较大\",\n" +
            "    \"check: check mag field\":\"自检：磁场异常\",\n" +
            "    \"check: check battery\":\"自检：请检查电池\",\n" +
            "    \"check: param load failure\":\"自检：参数加载失败\",\n" +
            "    \"check: check max angle param\":\"自检：检查最大倾斜角参数\",\n" +
            "    \"check: duplicate aux switch options\":\"自检：遥控器开关功能重复\",\n" +
            "    \"check: rc not healthy\":\"自检：遥控器通讯异常\",\n" +
            "    \"check: rc not calibrated\":\"自检：遥控器未校准\",\n" +
            "    \"check: rc channel range out\":\"自检：遥控器通道范围异常\",\n" +
            "    \"check: rc channel trim out\":\"自检：遥控器通道中位异常\",\n" +
            "    \"check: throttle below failsafe\":\"自检：油门低于失效值\",\n" +
            "    \"check: throttle too high\":\"自检：油门太高\",\n" +
            "    \"check: attitude init not finish\":\"自检：姿态初始化未完成\",\n" +
            "    \"check: attitude aligning\":\"自检：姿态收敛中\",\n" +
            "    \"check: attitude align\":\"自检：姿态收敛中\",\n" +
            "    \"check: attitude not align\":\"自检：姿态未收敛\",\n" +
            "    \"calibration cancelled.\":\"校准已取消\",\n" +
            "    \"calibration successful.\":\"校准成功\",\n" +
            "    \"calibration failed.\":\"校准失败\",\n" +
            "    \"place vehicle level and press any key.\":\"飞行器水平放置，按任意键\",\n" +
            "    \"place vehicle on its left side and press any key.\":\"飞行器左侧朝下，按任意键\",\n" +
            "    \"place vehicle on its right side and press any key.\":\"飞行器右侧朝下，按任意键\",\n" +
            "    \"place vehicle nose down and press any key.\":\"飞行器机头朝下，按任意键\",\n" +
            "    \"place vehicle nose up and press any key.\":\"飞行器机头朝上，按任意键\",\n" +
            "    \"place vehicle on its back and press any key.\":\"飞行器背面朝上，按任意键\",\n" +
            "    \"points is too few\":\"采样点不够\",\n" +
            "    \"throttle not middle\":\"油门不在中位\"\n" +
            "}";

    /**
     * Stays null until changeToMap parses the table. After that, the same map serves every later
     * call.
     */
    private static Map<String, String> mStatusTextChieseMap;

    public static void changeToMap() {
        // Once the map exists, later calls return here, so the JSON is parsed only on the first
        // call.
        if (mStatusTextChieseMap != null) {
            return;
        }
        // The TypeToken tells Gson the target is a HashMap of String to String, which makes the
        // result match the field type.
        mStatusTextChieseMap = GsonUtils.toObject(STATUS_TEXT, new TypeToken<HashMap<String, String>>() {
        }.getType());

    }

    /**
     * 判断字符串中是否含有中文
     */
    public static boolean hasChineseChar(String str) {
        // Input that MTextUtils reports as empty yields false before the loop runs.
        if (MTextUtils.getInstance().isEmpty( str)) return false;
        for (int i = 0; i < str.length(); i++) {
            // Takes one char at a time as a string, so each can be checked against the
            // single-character pattern.
            String temp = str.substring(i, i + 1);
            // The range runs from U+0391 to U+FFE5, which is wider than CJK alone. For example,
            // Greek "α" (U+03B1) falls inside it and returns true, and so do fullwidth punctuation
            // forms.
            if (temp.matches("[\u0391-\uFFE5]")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 将返回的英文消息转成中文消息
     */
    public static String changeEHToCN(String msg) {
        // TextUtils.isEmpty covers both null and "", and either is returned as given.
        if (TextUtils.isEmpty(msg)) {
            return msg;
        }
        // Lazy load, so callers need not call changeToMap before translating.
        if (mStatusTextChieseMap == null) {
            changeToMap();
        }

        // Only the case is normalised. "Low Battery" finds the key "low battery", but extra spaces
        // or text around a known message miss the lookup.
        if (mStatusTextChieseMap.containsKey(msg.toLowerCase())) {
            return mStatusTextChieseMap.get(msg.toLowerCase());
        } else {
            // Unknown messages come back in their original casing, not lowercased.
            return msg;
        }
    }

    /**
     * 判断是否含有中文
     */
    public static boolean checkChinese(String checkStr) {
        // Needs at least one character in U+4E00 to U+9FA5. (?s) lets "." match line breaks, so
        // input spanning several lines matches too.
        String regEx = "(?s)^.*[\\u4e00-\\u9fa5]{1,}.*$";
        // Pattern.matches needs the whole string to match. The leading and trailing ".*" turn this
        // into a contains-check, so "abc中" returns true and "abc" returns false.
        return Pattern.matches(regEx, checkStr);
    }
}
