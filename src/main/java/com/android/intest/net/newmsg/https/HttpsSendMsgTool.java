/*
 * Builds the JSON request bodies, and one URL query string, for the app's vehicle-management HTTP
 * requests. These cover login, registration, car lists and statistics, lock control, faults,
 * alarms, tracks, maintenance and insurance records, and token renewal. Each builder puts the
 * caller's arguments under fixed keys plus an "Action" name, serializes the object and returns the
 * string, or returns null if anything throws; none of them sends anything. Many builders also
 * write an endpoint file name into the static HttpsTool.MobeileApi, so that shared field holds
 * whatever the most recent such call set, and builders that skip it leave the earlier value in
 * place. A few read app-wide static state (Content.carId, Content.TerminalCode, charttype) instead
 * of parameters, and the instance is a singleton reached through getTool.
 */
package com.android.intest.net.newmsg.https;

import com.android.intest.hualing.Content;
import com.android.intest.hualing.util.Utils;
import com.android.intest.net.newmsg.tool.SignTool;

import org.json.JSONObject;

public class HttpsSendMsgTool {

    /**
     * Action-name string constants, one per request or screen event; this class declares them but
     * never reads them, so their meaning is fixed by the code that compares or dispatches on them.
     */
    public static final String UserLogin_Action = "com.android.intest.https.userLogin";// 用户登录
    public static final String UserReg_Action = "com.android.intest.https.userReg";// 用户注册

    public static final String CarInfo_Action = "com.android.intest.https.carinfo";// 车辆详情
    public static final String LixianTime_Action = "com.android.intest.https.LixianTime_Action";// 车辆离线时间设置

    public static final String Change_chat_Action = "com.android.intest.https..Change_chat_Action";
    public static final String SetPaa_Action = "com.android.intest.https.to.SetPaa_Action";// 设置密码

    public static final String PowerInfo_Action = "com.android.intest.https.powerInfo_action ";// 授权信息
    public static final String To_fache_Action = "com.android.intest.https.To_fache_Action";// 发车验证
    public static final String To_qurenfache_Action = "com.android.intest.https.To_qurenfache_Action";// 确认提交

    public static final String yanzhen_chenggong_Action = "com.android.intest.https.yanzhen_chenggong_Action";// 验证成功
    public static final String fanhuifahce_Action = "com.android.intest.https.fanhuifahce_Action";// 返回发车验证
    public static final String Youhao_Action = "com.android.intest.https.Youhao_Action";// 油耗
    public static final String Chaozhuansu_Action = "com.android.intest.https.Chaozhuansu_Action";// 超转速
    public static final String GetLockHistory_Action = "com.android.intest.https.GetLockHistory_Action";// 锁车记录历史记录查询
    public static final String Edetweibao_Action = "com.android.intest.https.Edetweibao_Action";// 车辆维保增加
    public static final String Edetbaoxian_Action = "com.android.intest.https.Edetbaoxian_Action";// 车辆保险增加

    public static final String fanhuishouche_Action = "com.android.intest.https.fanhuishouche_Action";// 返回收车

    public static final String Qidong_Action = "com.android.intest.https.Qidong_Action";// 启动
    public static final String Qidongss_Action = "com.android.intest.https.Qidongss_Action";// 启动
    public static final String erweima_Action = "com.android.intest.https.erweima_Action";// 二维码

    public static final String To_shoudongYanzheng_Action = "com.android.intest.https.To_shoudongYanzheng_Action";// 手动验证

    public static final String chonseZhonduan_Action = "com.android.intest.https.chonseZhonduan_Action";// 终端更换
    public static final String To_Yanzheng_Action = "com.android.intest.https.To_Yanzheng_Action";// 发车验证
    public static final String Yanzhneg_shipai_Action = "com.android.intest.https.Yanzhneg_shipai_Action";// 验证失败
    public static final String Sex_Action = "com.android.intest.https.Sex_Action";// 整车锁车
    public static final String TO_Chaxun_Action = "com.android.intest.https.TO_Chaxun_Action";// 查询锁车状态
    public static final String To_BaobiaoXiang_Action = "com.android.intest.https.To_BaobiaoXiang_Action";
    public static final String YesterdayRun_Action = "com.android.intest.https.YesterdayRun_Action";// 昨日运行
    public static final String CarInsurance_Action = "com.android.intest.https.CarInsurance_Action";// 车辆保险
    public static final String GetCarMainten_Action = "com.android.intest.https.GetCarMainten_Action";// 车辆维保
    public static final String CarStatistics_Action = "com.android.intest.https.CarStatistics_Action";// 首页统计
    public static final String CarStatisticsShijian_Action = "com.android.intest.https.CarStatisticsShijian_Action";// 首页统计时间查询
    public static final String CarStatisticsnew_Action = "com.android.intest.https.CarStatisticsnew_Action";// 首页统计
    public static final String SetSuoche_Action = "com.android.intest.https.SetSuoche_Action";// 锁车
    public static final String CancelLockCar_Action = "com.android.intest.https.CancelLockCar_Action";// 取消锁车
    public static final String pasSuoche_Action = "com.android.intest.https.pasSuoche_Action";
    public static final String ChangeYuyue_Action = "com.android.intest.https.ChangeYuyue_Action";



    /**
     * Several constants share a comment label (for example three with the vehicle-position label),
     * but each holds a different string, so code matching on them must use the exact constant, not
     * the label.
     */
    public static final String News_Action = "com.android.intest.https.news";// 消息中心
    public static final String Second_Action = "com.android.intest.https.second.car";// 车辆定位
    public static final String To_Baobiao_Action = "com.android.intest.https.To_Baobiao_Action";// 报表中心
    public static final String To_Chart_Action = "com.android.intest.https.to.chart";// 趋势图查询
    public static final String To_Chart_Action1 = "com.android.intest.https.to.chart1";// 平均油耗
    public static final String ChartText_Action = "com.android.intest.https.to.ChartText_Action";// 趋势图
    public static final String ChartText_Action1 = "com.android.intest.https.to.ChartText_Action1";// 平均油耗趋势图
    public static final String Tongji_Action = "com.android.intest.https.Tongji_Action";// 当日统计
    public static final String Third_Action = "com.android.intest.https.third.car";// 车辆申明管理
    public static final String Fourth_Action = "com.android.intest.https.fourth.car";// 状态统计
    public static final String Mile_Action = "com.android.intest.https.mile";// 里程分布
    public static final String Travel_Action = "com.android.intest.https.travel";// 行程分析
    public static final String Fifth_Action = "com.android.intest.https.fifth.car";// 历史轨迹
    public static final String To_Action = "com.android.intest.https.to.to_action";// 切换车辆
    public static final String SuoC_Action = "com.android.intest.https.suoche";// 锁车记录
    public static final String BaoJ_Action = "com.android.intest.https.baojing";// 超速报警
    public static final String Guz_Action = "com.android.intest.https.guzhang";// 车辆故障
    public static final String Chose_Car_Action = "com.android.intest.https.chose.car";// 选择车辆
    public static final String Chart_Action = "com.android.intest.https.chart";// 趋势图
    public static final String Date_Action = "com.android.intest.https.to.date";// 趋势图日期
    public static final String Chart1_Action = "com.android.intest.https.Chart1_Action";// 当日统计

    public static final String Car_Lsgj_Action = "com.android.intest.https.car.lsgj";// 车辆定位
    public static final String LatL_Action = "com.android.intest.https.net.latl";// 车辆定位
    public static final String LatLEd_Action = "com.android.intest.https.net.latled";// 车辆定位
    public static final String Car_LsgjBaoBiao_Action = "com.android.intest.https.Car_LsgjBaoBiao_Action";// 历史轨迹查询


    public static final String Change_Action = "com.android.intest.https.change.car";// 车辆切换
    public static final String MainCar_Action = "com.android.intest.https.maincar";// 车辆信息查询
    public static final String Car_Position_Action = "com.android.intest.https.car.position";// 车辆位置
    public static final String Car_Arround_Action = "com.android.intest.https.car.arround";// 车辆分布
    public static final String GuoLiuGuz_Action = "com.android.intest.https.guoliuguzhang";// 车辆域值过流
    public static final String Guzpcode_Action = "com.android.intest.https.guzpcode_action";// 车辆故障查询
    public static final String Guanggao_Action = "com.android.intest.https.guanggao_action";// 广告
    public static final String Fif_Action = "com.android.intest.https.fif_action";// 超转速锁车
    public static final String Fou_Action = "com.android.intest.https.fou_action";
    public static final String ToLogin_Action = "com.android.intest.https.ToLogin";// 跳转到登陆界面
    public static final String To_qurenShouche_Action = "com.android.intest.https.To_qurenShouche_Action";// 确认收车
    public static final String AgainLogin_Action = "com.android.intest.https.againLogin";// 重新登陆
    public static final String NewToken_Action = "com.android.intest.https.new.token";// 新的令牌

    //消息推送
    public static final String Balk_Action = "com.android.intest.https.Balk_Action";//被迫改变


    /**
     * Chart type that getChart reads at build time; it is a mutable static shared by every caller,
     * starting at 1, so the last value assigned anywhere goes into the next chart request.
     */
    public static int charttype = 1;

    // 创建本类对象
    private static HttpsSendMsgTool tool = new HttpsSendMsgTool();

    // 单例模式
    public static HttpsSendMsgTool getTool() {
        // The single instance is created when the class loads, so every call returns the same
        // object; the builders keep no instance state, so sharing only matters through the static
        // fields they write.
        return tool;
    }

    /**
     * Private so the only instance is the one held in the static field.
     */
    private HttpsSendMsgTool() {
    }

    /**
     * Login body with user name, password and Action "UserLogin"; returns null instead of throwing
     * if building fails, so callers must check before sending.
     */
    public String getUserLog(String userName, String password) {// 用户登录工具类
        // Written before the try, so the endpoint changes even when building the body then fails
        // and null is returned.
        HttpsTool.MobeileApi = "UserLogin.ashx";
        try {
            JSONObject js = new JSONObject();// 创建一个json对象
            js.put("UserName", userName);// 放入用户名
            js.put("Password", password);// 放入密码
            js.put("Action", "UserLogin");// 放入请求动作
            String jsData = js.toString();// 转换为json string

            return jsData;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Password-change body; all four values, including the numeric-looking user id, are sent as
     * JSON strings exactly as passed.
     */
    public String setPass(String UserId, String UserName, String OldPassword, String NewPassword) {// 修改密码
        HttpsTool.MobeileApi = "UpdateUserPaw.ashx";
        try {
            JSONObject js = new JSONObject();// 创建一个json对象
            js.put("Action", "UpdateUserPaw.ashx");// 放入请求动作
            js.put("UserId", UserId);// 放入用户Id
            js.put("UserName", UserName);// 放入用户名
            js.put("OldPassword", OldPassword);// 放入旧密码
            js.put("NewPassword", NewPassword);// 放入新密码
            String jsData = js.toString();// 转换为json string

            return jsData;
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * userId is an int, so it serializes as a JSON number, e.g. 42 gives "UserId":42, whereas
     * builders taking a String id emit "UserId":"42".
     */
    public String getPowerInfo(int userId) {// 获取授权信息
        HttpsTool.MobeileApi = "GetPowerInfo.ashx";
        try {
            JSONObject js = new JSONObject();// 创建一个json对象
            js.put("UserId", userId);// 放入用户Id
            js.put("Action", "GetPowerInfo");// 放入请求动作
            String jsData = js.toString();// 转换为json string

            return jsData;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Does not touch HttpsTool.MobeileApi, so the endpoint in effect is whatever an earlier
     * builder call left there; the four-argument overload of the same name builds the start-car
     * submit instead.
     */
    public String setFaChe(String QRCode, String ChassisNumber) {// 发车数据校验
        try {
            JSONObject js = new JSONObject();// 创建一个json对象
            js.put("QRCode", QRCode);// 放入二维码
            js.put("ChassisNumber", ChassisNumber);// 放入底盘号
            js.put("Action", "DataCheck");// 放入请求动作
            String jsData = js.toString();// 转换为json string

            return jsData;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same keys and Action as the four-argument setFaChe, but without stripping backslashes; only
     * values whose serialized form contains a backslash come out differently.
     */
    public String setTijiao(String QRCode, String ChassisNumber, String UserId, String DTime) {// 发车提交
        try {
            JSONObject js = new JSONObject();// 创建一个json对象
            js.put("QRCode", QRCode);// 放入二维码
            js.put("ChassisNumber", ChassisNumber);// 放入底盘号
            js.put("UserId", UserId);// 放入用户Id
            js.put("DTime", DTime);// 放入时间
            js.put("Action", "StartCar");// 放入请求动作
            String jsData = js.toString();// 转换为json string

            return jsData;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Collect-car body with QR code, user id and time; no endpoint is set here either.
     */
    public String setShouche(String QRCode, String UserId, String DTime) {// 收车
        try {
            JSONObject js = new JSONObject();// 创建一个json对象
            js.put("QRCode", QRCode);// 放入二维码
            js.put("UserId", UserId);// 放入用户Id
            js.put("DTime", DTime);// 放入时间
            js.put("Action", "CollectCar");// 放入请求动作
            String jsData = js.toString();// 转换为json string

            return jsData;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Body holds only the Action, so its output never depends on caller input.
     */
    public String getGuanggao() {// 获取广告
        HttpsTool.MobeileApi = "GetAdvertisingPush.ashx";
        try {
            JSONObject js = new JSONObject();// 创建一个json对象
            js.put("Action", "GetAdvertisingPush");// 放入请求动作
            String jsData = js.toString();// 转换为json string

            return jsData;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Eleven caller strings go in under fixed keys whose case differs from some parameters
     * (company becomes "Company", goodstype becomes "GoodsType"), while FDJXH keeps its own name.
     */
    public String getUserReg(String UserName, String Password, String RealName, String Tel, String PersonId, String ChassisNumber, String FDJXH, String company, String province, String city, String goodstype) {// 用户注册
        HttpsTool.MobeileApi = "UserRegiste.ashx";
        try {
            JSONObject js = new JSONObject();// 创建一个json对象
            js.put("UserName", UserName);// 放入用户名
            js.put("Password", Password);// 放入密码
            js.put("RealName", RealName);// 放入真实姓名
            js.put("Tel", Tel);// 放入电话
            js.put("PersonId", PersonId);// 放入身份证号
            js.put("ChassisNumber", ChassisNumber);// 放入底盘号
            js.put("FDJXH", FDJXH);
            js.put("Company", company);// 放入公司
            js.put("Province", province);// 放入省份
            js.put("City", city);// 放入城市
            js.put("GoodsType", goodstype);// 放入货物类型
            js.put("Action", "UserRegiste");// 放入请求动作
            String jsData = js.toString();// 转换为json string

            return jsData;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Page size is fixed at the string "10" and PageIndex keeps the caller's string, so both
     * serialize as JSON strings, e.g. "PageIndex":"2","PageSize":"10".
     */
    public String getCarInfo(int userId, String SearchCriteria, String PageIndex) {// 获取车辆信息列表
        HttpsTool.MobeileApi = "GetUserCarInfo.ashx";
        try {
            JSONObject js = new JSONObject();// 创建一个json对象
            js.put("UserId", userId);// 放入用户Id
            js.put("SearchCriteria", SearchCriteria);// 放入查询条件
            js.put("PageIndex", PageIndex);// 放入第几页
            js.put("PageSize", "10");// 放入每页条数
            js.put("Action", "GetUserCarInfo");// 放入请求动作
            String jsData = js.toString();// 转换为json string
            return jsData;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Paging arguments are ints and serialize as numbers, e.g. PageIndex 1 and PageSize 20 give
     * "PageIndex":1,"PageSize":20; the plate search text goes under "SEARCH".
     */
    public String getCarStatistics(int userId, String SEARCH, int PageIndex, int PageSize) {// 首页统计
        HttpsTool.MobeileApi = "CarStatistics.ashx";
        try {
            JSONObject js = new JSONObject();// 创建一个json对象
            js.put("UserId", userId);// 放入用户Id
            js.put("SEARCH", SEARCH);// 放入车牌号
            js.put("PageIndex", PageIndex);// 放入第几页
            js.put("PageSize", PageSize);// 放入每页条数
            js.put("Action", "CarStatistics");// 放入请求动作
            String jsData = js.toString();// 转换为json string

            return jsData;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Targets the same endpoint and Action as getCarInfo, but takes a numeric, caller-chosen page
     * size and puts the search text under "SearchCriteria"; getCarStatisticsnew(7, "", 1, 20)
     * therefore asks for 20 rows, where getCarInfo always asks for "10".
     */
    public String getCarStatisticsnew(int userId, String SEARCH, int PageIndex, int PageSize) {// 首页统计
        HttpsTool.MobeileApi = "GetUserCarInfo.ashx";
        try {
            JSONObject js = new JSONObject();// 创建一个json对象
            js.put("UserId", userId);// 放入用户Id
            js.put("SearchCriteria", SEARCH);// 放入车牌号
            js.put("PageIndex", PageIndex);// 放入第几页
            js.put("PageSize", PageSize);// 放入每页条数
            js.put("Action", "GetUserCarInfo");// 放入请求动作
            String jsData = js.toString();// 转换为json string

            return jsData;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same paging layout as getCarStatistics, aimed at the lock-history handler.
     */
    public String GetLockHistory(int userId, String SEARCH, int PageIndex, int PageSize) {// 锁车记录历史记录查询
        HttpsTool.MobeileApi = "GetLockHistory.ashx";
        try {
            JSONObject js = new JSONObject();// 创建一个json对象
            js.put("UserId", userId);// 放入用户Id
            js.put("SEARCH", SEARCH);// 放入车牌号
            js.put("PageIndex", PageIndex);// 放入第几页
            js.put("PageSize", PageSize);// 放入每页条数
            js.put("Action", "GetLockHistory");// 放入请求动作
            String jsData = js.toString();// 转换为json string
            return jsData;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The lock id stays a string, so "15" is sent as "LockID":"15".
     */
    public String CancelLockCar(String LockID) {// 取消锁车
        HttpsTool.MobeileApi = "CancelLockCar.ashx";
        try {
            JSONObject js = new JSONObject();// 创建一个json对象
            js.put("LockID", LockID);// 放入锁车Id
            js.put("Action", "CancelLockCar");// 放入请求动作
            String jsData = js.toString();// 转换为json string
            return jsData;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * All four values are ints and go out as JSON numbers, e.g. an OffLineDay of 3 gives
     * "OffLineDay":3.
     */
    public String setLixianTime(int userId, int CarId, int TerminalCode, int OffLineDay) {// 设置离线时间
        HttpsTool.MobeileApi = "SetLockTime.ashx";
        try {
            JSONObject js = new JSONObject();// 创建一个json对象
            js.put("UserId", userId);// 放入用户Id
            js.put("CarId", CarId);// 放入车辆Id
            js.put("TerminalCode", TerminalCode);// 放入终端编号
            js.put("OffLineDay", OffLineDay);// 放入离线天数
            js.put("Action", "SetLockTime");// 放入请求动作
            String jsData = js.toString();// 转换为json string
            return jsData;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Lock-car body; LOANSTATUS is optional and is added only when Utils.isNoEmpty accepts it, and
     * then as a JSON number, so "2" becomes "LOANSTATUS":2.
     */
    public String setSuoche(int userId, int CarId, int TerminalCode, String StartTime, String EndTime, int LockCarMode, String LOANSTATUS) {// 锁车
        HttpsTool.MobeileApi = "MakeLockCar.ashx";
        try {
            JSONObject js = new JSONObject();// 创建一个json对象
            js.put("UserId", userId);// 放入用户Id
            js.put("CarId", CarId);// 放入车辆Id
            js.put("TerminalCode", TerminalCode);// 放入终端编号
            js.put("StartTime", StartTime);// 放入开始时间
            js.put("EndTime", EndTime);// 放入结束时间
            js.put("LockCarMode", LockCarMode);// 放入锁车模式
            // A value that passes this check but is not a decimal integer, such as "2a", makes
            // Integer.parseInt throw NumberFormatException; the catch then returns null for the
            // whole body rather than leaving the field out.
            if (Utils.isNoEmpty(LOANSTATUS))
                js.put("LOANSTATUS", Integer.parseInt(LOANSTATUS));// 放入贷款状态
            js.put("Action", "MakeLockCar");// 放入请求动作
            String jsData = js.toString();// 转换为json string
            return jsData;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Old and new terminal codes are strings here, unlike the int TerminalCode in setLixianTime
     * and setSuoche, so leading zeros survive, e.g. "0012" stays "0012".
     */
    public String chonseZhonduan(int userId, int CarId, String TerminalCodeOld, String TerminalCodeNew) {// 终端更换
        HttpsTool.MobeileApi = "TerminalChangeTies.ashx";
        try {
            JSONObject js = new JSONObject();// 创建一个json对象
            js.put("UserId", userId);// 放入用户Id
            js.put("CarId", CarId);// 放入车辆Id
            js.put("TerminalCodeOld", TerminalCodeOld);// 放入旧终端编号
            js.put("TerminalCodeNew", TerminalCodeNew);// 放入新终端编号
            js.put("Action", "TerminalChangeTies");// 放入请求动作
            String jsData = js.toString();// 转换为json string
            return jsData;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The body carries only the car id string and Action "CarStatistics"; that Action is not
     * derived from the endpoint name set just above.
     */
    public String getYesterdayRun(String CarId) {// 昨日运行
        HttpsTool.MobeileApi = "YesterdayRun.ashx";
        try {
            JSONObject js = new JSONObject();// 创建一个json对象
            js.put("CarId", CarId);// 放入车辆Id
            js.put("Action", "CarStatistics");// 放入请求动作
            String jsData = js.toString();// 转换为json string
            return jsData;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Insurance list request with the same four-field paging layout as getCarStatistics.
     */
    public String getCarInsurance(int userId, String SEARCH, int PageIndex, int PageSize) {// 车辆保险
        HttpsTool.MobeileApi = "GetCarInsurance.ashx";
        try {
            JSONObject js = new JSONObject();// 创建一个json对象
            js.put("UserId", userId);// 放入用户Id
            js.put("SEARCH", SEARCH);// 放入车牌号
            js.put("PageIndex", PageIndex);// 放入第几页
            js.put("PageSize", PageSize);// 放入每页条数
            js.put("Action", "GetCarInsurance");// 放入请求动作
            String jsData = js.toString();// 转换为json string
            return jsData;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Maintenance list request; only the endpoint and Action differ from getCarInsurance.
     */
    public String getCarMainten(int userId, String SEARCH, int PageIndex, int PageSize) {// 车辆维保页面
        HttpsTool.MobeileApi = "GetCarMainten.ashx";
        try {
            JSONObject js = new JSONObject();// 创建一个json对象
            js.put("UserId", userId);// 放入用户Id
            js.put("SEARCH", SEARCH);// 放入车牌号
            js.put("PageIndex", PageIndex);// 放入第几页
            js.put("PageSize", PageSize);// 放入每页条数
            js.put("Action", "GetCarMainten");// 放入请求动作
            String jsData = js.toString();// 转换为json string
            return jsData;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Single-car lookup keyed only by the car id string.
     */
    public String getMainCar(String CarId) {// 车辆信息查询
        HttpsTool.MobeileApi = "GetCarMainInfo.ashx";
        try {
            JSONObject js = new JSONObject();// 创建一个json对象
            js.put("CarId", CarId);// 放入车辆Id
            js.put("Action", "GetCarMainInfo");// 放入请求动作
            String jsData = js.toString();// 转换为json string
            return jsData;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same body shape as getMainCar; only the endpoint and Action differ.
     */
    public String getCarPosition(String CarId) {// 车辆位置查询
        HttpsTool.MobeileApi = "GetCarPosition.ashx";
        try {
            JSONObject js = new JSONObject();// 创建一个json对象
            js.put("CarId", CarId);// 放入车辆Id
            js.put("Action", "GetCarPosition");// 放入请求动作
            String jsData = js.toString();// 转换为json string
            return jsData;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Coordinates arrive and stay as strings, so their text, including precision and sign, is sent
     * exactly as given.
     */
    public String getCarArrou(String CityName, String Longitude, String Latitude) {// 车辆分布查询
        HttpsTool.MobeileApi = "GetDistributionInfo.ashx";
        try {
            JSONObject js = new JSONObject();// 创建一个json对象
            js.put("CityName", CityName);// 放入城市名
            js.put("Longitude", Longitude);// 放入经度
            js.put("Latitude", Latitude);// 放入纬度
            js.put("Action", "GetDistributionInfo");// 放入请求动作
            String jsData = js.toString();// 转换为json string
            return jsData;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Uses the other envelope: a numeric OperType of 31 plus a "Data" field holding the inner
     * object already serialized. Car id comes from Content.carId and chart type from the static
     * charttype, not from arguments, and no endpoint is set.
     */
    public String getChart() {// 趋势图
        try {
            JSONObject js = new JSONObject();// 创建一个json对象
            js.put("OperType", 31);// 放入操作类型
            JSONObject jsChild = new JSONObject();// 创建一个json对象
            jsChild.put("Carid", Content.carId);// 放入车辆Id
            jsChild.put("charttype", charttype);// 放入图表类型
            // Because Data holds a string, the outer toString escapes each inner quote, so the
            // field reads like "{\"Carid\":...,\"charttype\":1}" when charttype is 1; no backslash
            // stripping is applied here.
            js.put("Data", jsChild.toString());// 放入数据
            String jsData = js.toString();// 转换为json string
            return jsData;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * From here many builders pass the result through replace("\\", ""), which deletes every
     * backslash in the serialized text whatever it escaped; a value serialized as a\/b, for
     * example, comes out as a/b. This one sets no endpoint.
     */
    public String getYanzheng(String QRCode) {// 收车验证
        try {
            JSONObject js = new JSONObject();// 创建一个json对象
            js.put("QRCode", QRCode);// 放入二维码
            js.put("Action", "CollectCheck");// 放入请求动作
            String jsData = js.toString().replace("\\", "");// 转换为json string
            return jsData;
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Average-fuel request keyed by a car id passed in, unlike getChart, which reads
     * Content.carId; no endpoint is set.
     */
    public String getChart1(String Carid) {// 平均油耗
        try {
            JSONObject js = new JSONObject();// 创建一个json对象
            js.put("Carid", Carid);// 放入车辆id
            js.put("Action", "AvgGas");// 放入查询动作
            String jsData = js.toString().replace("\\", "");// 转换为json string
            return jsData;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * isDate is an int sent as a JSON number, while the user id is a string here.
     */
    public String getTongJi(String UserId, int isDate) {// 总的统计
        try {
            JSONObject js = new JSONObject();// 创建一个json对象
            js.put("UserId", UserId);// 放入用户id
            js.put("isDate", isDate);// 放入isDate
            js.put("Action", "CarStaticDay");// 放入查询动作
            String jsData = js.toString().replace("\\", "");// 转换为json string
            return jsData;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Report-center request with paging as strings and CType as an int; no endpoint is set, so the
     * one in effect is whatever an earlier call left.
     */
    public String getBaoBiao(String UserId, String SEARCH, String PageIndex, String PageSize, int CType) {// 报表中心
        try {
            JSONObject js = new JSONObject();// 创建一个json对象
            js.put("UserId", UserId);// 放入用户Id
            js.put("SEARCH", SEARCH);// 放入输入的车牌号
            js.put("PageIndex", PageIndex);// 放入第几页
            js.put("PageSize", PageSize);// 放入每页条数
            js.put("CType", CType);// 放入种类
            js.put("Action", "GetStorageInfo");// 放入查询动作
            String jsData = js.toString().replace("\\", "");// 转换为json string
            return jsData;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Overloads setFaChe by argument count: two arguments build the data check, four build this
     * start-car submit, which matches setTijiao except that backslashes are stripped.
     */
    public String setFaChe(String QRCode, String ChassisNumber, String UserId, String DTime) {// 发车提交网络请求
        try {
            JSONObject js = new JSONObject();// 创建一个json对象
            js.put("QRCode", QRCode);// 放入二维码
            js.put("ChassisNumber", ChassisNumber);// 放入底盘号
            js.put("UserId", UserId);// 放入用户Id
            js.put("DTime", DTime);// 放入时间
            js.put("Action", "StartCar");// 放入查询动作
            String jsData = js.toString().replace("\\", "");// 转换为json string
            return jsData;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Detail lookup that takes only the record id, with backslashes stripped and no endpoint set.
     */
    public String getXiangq(String StoID) {// 查看详细
        try {
            JSONObject js = new JSONObject();// 创建一个json对象
            js.put("StoID", StoID);// 放入记录Id
            js.put("Action", "GetStorageDetail");// 放入查询动作
            String jsData = js.toString().replace("\\", "");// 转换为json string
            return jsData;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Message list in the OperType envelope (33), with the page and a fixed page size "10" inside
     * the string-valued Data; the escaped quotes inside Data are kept because nothing strips them.
     */
    public String getNews(String page) {// 获取消息列表
        try {
            JSONObject js = new JSONObject();// 创建一个json对象
            js.put("OperType", 33);// 放入操作类型
            JSONObject jsChild = new JSONObject();// 创建一个json对象
            jsChild.put("page", page);// 放入第几页
            jsChild.put("pageSize", "10");// 放入每页条数
            js.put("Data", jsChild.toString());// 放入数据
            String jsData = js.toString();// 转换为json string
            return jsData;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Fault-record page: car id, time range, page and user id, with page size fixed at "10".
     */
    public String getGuZ(String CarId, String pageIndex, String startTime, String endTime, String userid) {// 故障记录
        // 获取故障代码
        HttpsTool.MobeileApi = "GetTermianalFault.ashx";
        try {
            JSONObject js = new JSONObject();// 创建一个json对象
            js.put("CarId", CarId);// 放入车辆Id
            js.put("StartTime", startTime);// 放入开始时间
            js.put("EndTime", endTime);// 放入结束时间
            js.put("PageIndex", pageIndex);// 放入第几页
            js.put("PageSize", "10");// 放入每页条数
            js.put("UserId", userid);// 放入用户Id
            js.put("Action", "GetTermianalFault");// 放入请求动作
            String jsData = js.toString().replace("\\", "");// 转换为json string
            return jsData;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Looks up one fault by its code for the GeCarState handler.
     */
    public String GeCarState(String PCode) {// 查看具体的故障
        HttpsTool.MobeileApi = "GeCarState.ashx";
        try {
            JSONObject js = new JSONObject();// 创建一个json对象
            js.put("PCode", PCode);// 放入故障代码
            js.put("Action", "GeCarState");// 放入请求动作
            String jsData = js.toString().replace("\\", "");// 转换为json string
            return jsData;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same fields as getGuZ; only the endpoint and Action differ, so the two bodies are identical
     * apart from those two values.
     */
    public String getGuZGuoLiu(String CarId, String pageIndex, String startTime, String endTime, String userid) {// 故障记录
        // 获取故障代码
        HttpsTool.MobeileApi = "GetTermianalFaultSix.ashx";
        try {
            JSONObject js = new JSONObject();// 创建一个json对象
            js.put("CarId", CarId);// 放入车辆Id
            js.put("StartTime", startTime);// 放入开始时间
            js.put("EndTime", endTime);// 放入结束时间
            js.put("PageIndex", pageIndex);// 放入第几页
            js.put("PageSize", "10");// 放入每页条数
            js.put("UserId", userid);// 放入用户Id
            js.put("Action", "GetTermianalFaultSix");// 放入请求动作
            String jsData = js.toString().replace("\\", "");// 转换为json string
            return jsData;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Counterpart of GeCarState for the GetCarStateGV handler, again keyed only by the fault code.
     */
    public String GeCarStateGuoLiu(String PCode) {// 查看具体的故障
        HttpsTool.MobeileApi = "GetCarStateGV.ashx";
        try {
            JSONObject js = new JSONObject();// 创建一个json对象
            js.put("PCode", PCode);// 放入故障代码
            js.put("Action", "GetCarStateGV");// 放入请求动作
            String jsData = js.toString().replace("\\", "");// 转换为json string
            return jsData;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Overspeed alarm page; its time range goes under AlarmStartTime and AlarmEndTime rather than
     * StartTime and EndTime.
     */
    public String getBaoJ(String CarId, String pageIndex, String AlarmStartTime, String AlarmEndTime) {// 超速报警记录
        HttpsTool.MobeileApi = "GetOverspeedAlarm.ashx";
        try {
            JSONObject js = new JSONObject();// 创建一个json对象
            js.put("CarId", CarId);// 放入车辆Id
            js.put("AlarmStartTime", AlarmStartTime);// 放入开始时间
            js.put("AlarmEndTime", AlarmEndTime);// 放入结束时间
            js.put("PageIndex", pageIndex);// 放入第几页
            js.put("PageSize", "10");// 放入每页条数
            js.put("Action", "GetOverspeedAlarm");// 放入请求动作
            String jsData = js.toString().replace("\\", "");// 转换为json string
            return jsData;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Lock-record page using the StartTime and EndTime keys and a page size of "10".
     */
    public String getSuoC(String CarId, String pageIndex, String StartTime, String EndTime) {// 获取锁车记录
        HttpsTool.MobeileApi = "GetLockCarRecord.ashx";
        try {
            JSONObject js = new JSONObject();// 创建一个json对象
            js.put("CarId", CarId);// 放入车辆Id
            js.put("StartTime", StartTime);// 放入开始时间
            js.put("EndTime", EndTime);// 放入结束时间
            js.put("PageIndex", pageIndex);// 放入第几页
            js.put("PageSize", "10");// 放入每页条数
            js.put("Action", "GetLockCarRecord");// 放入请求动作
            String jsData = js.toString().replace("\\", "");// 转换为json string
            return jsData;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Fuel ranking by user id; the output keeps any backslashes, unlike the fault and alarm
     * builders.
     */
    public String getYouhao(String UserId) {// 油耗
        HttpsTool.MobeileApi = "OilRankStatis.ashx";
        try {
            JSONObject js = new JSONObject();// 创建一个json对象
            js.put("UserId", UserId);// 放入用户Id
            js.put("Action", "OilRankStatis");// 放入请求动作
            String jsData = js.toString();// 转换为json string
            return jsData;
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * Same single-field body as getYouhao, sent to the over-rev total handler.
     */
    public String getChaozhunsu(String UserId) {// 超转速
        HttpsTool.MobeileApi = "OverAlarmTotal.ashx";
        try {
            JSONObject js = new JSONObject();// 创建一个json对象
            js.put("UserId", UserId);// 放入用户Id
            js.put("Action", "OverAlarmTotal");// 放入请求动作
            String jsData = js.toString();// 转换为json string
            return jsData;
        } catch (Exception e) {
            return null;
        }

    }


    /**
     * All fourteen values pass through as strings, including numeric-looking ones such as hours,
     * mileage and cost, so "12.5" is sent as "12.5", not as a number.
     */
    public String getEdetweibao(String UserId, String Carnumbersid, String VIN, String MAINTAINTYPE, String MAINTAINPEOPLE, String MAINTAINDATE,
                                String MAINTAINPROJECT, String MAINTAINUNIT, String MAINTAINADDRESS, String MAINTAINHOURS, String MAINTAINMILEAGE, String DAMAGEREASON, String MAINTAINMONEY, String REMARK) {//  编辑 维保
        HttpsTool.MobeileApi = "CarMaintenAdd.ashx";
        try {
            JSONObject js = new JSONObject();// 创建一个json对象
            js.put("UserId", UserId);// 放入用户Id
            js.put("Carnumbersid", Carnumbersid);// 放入车辆信息
            js.put("VIN", VIN);// 放入车辆vin
            js.put("MAINTAINTYPE", MAINTAINTYPE);// 放入维保类型
            js.put("MAINTAINPEOPLE", MAINTAINPEOPLE);// 放入记录人
            js.put("MAINTAINDATE", MAINTAINDATE);// 放入记录时间
            js.put("MAINTAINPROJECT", MAINTAINPROJECT);// 放入维保项目
            js.put("MAINTAINUNIT", MAINTAINUNIT);// 放入维保单位
            js.put("MAINTAINADDRESS", MAINTAINADDRESS);// 放入维保地址
            js.put("MAINTAINHOURS", MAINTAINHOURS);// 放入维保工时
            js.put("MAINTAINMILEAGE", MAINTAINMILEAGE);// 放入维保里程
            js.put("DAMAGEREASON", DAMAGEREASON);// 放入损坏原因
            js.put("MAINTAINMONEY", MAINTAINMONEY);// 放入维保费用
            js.put("REMARK", REMARK);// 放入备注
            js.put("Action", "CarMaintenAdd");// 放入请求动作
            String jsData = js.toString();// 转换为json string
            return jsData;
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * Insurance record; dates and amount stay strings exactly as the caller formatted them.
     */
    public String getEdetbaoxian(String UserId, String Carnumbersid, String VIN, String COVERUNIT, String COVERTYPE, String COVERSTARTDATE,
                                String COVERENDDATE, String CARINSUREAMOUNT) {//  编辑 保险
        HttpsTool.MobeileApi = "CarInsuranceAdd.ashx";
        try {
            JSONObject js = new JSONObject();// 创建一个json对象
            js.put("UserId", UserId);// 放入用户Id
            js.put("Carnumbersid", Carnumbersid);// 放入车辆信息
            js.put("VIN", VIN);// 放入车辆vin
            js.put("COVERUNIT", COVERUNIT);// 放入保险单位
            js.put("COVERTYPE", COVERTYPE);// 放入保险类型
            js.put("COVERSTARTDATE", COVERSTARTDATE);// 放入开始日期
            js.put("COVERENDDATE", COVERENDDATE);// 放入结束日期
            js.put("CARINSUREAMOUNT", CARINSUREAMOUNT);// 放入保险金额
            js.put("Action", "CarInsuranceAdd");// 放入请求动作
            String jsData = js.toString();// 转换为json string
            return jsData;
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * Sends OperType 32 with an empty inner object, so Data is the string "{}" and the result is
     * {"OperType":32,"Data":"{}"}; no endpoint is set.
     */
    public String getMile() {// 里程
        try {
            JSONObject js = new JSONObject();// 创建一个json对象
            js.put("OperType", 32);// 放入操作类型
            JSONObject js1 = new JSONObject();// 创建一个json对象
            js.put("Data", js1.toString());// 放入数据
            String jsData = js.toString();// 转换为json string
            return jsData;
        } catch (Exception e) {
            return null;

        }
    }

    /**
     * The endpoint is set inside the try, but nothing before it can throw, so the effect matches
     * the other builders; no page size is sent.
     */
    public String getTravel(String CarId, String BeginTime, String EndTime, String PageIndex) {// 行程分析
        try {
            HttpsTool.MobeileApi = "GetDrivingBehavior.ashx";
            JSONObject js = new JSONObject();// 创建一个json对象
            js.put("CarId", CarId);// 放入车辆Id
            js.put("BeginTime", BeginTime);// 放入开始时间
            js.put("EndTime", EndTime);// 放入结束时间
            js.put("PageIndex", PageIndex);// 放入第几页
            js.put("Action", "GetDrivingBehavior");// 放入请求动作
            String jsData = js.toString().replace("\\", "");// 转换为json string
            return jsData;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds a URL query string, not JSON: "location=", then longitude, a comma and latitude, then
     * a fixed key parameter. For example, ("116.4", "39.9") gives location=116.4,39.9&key=…. The
     * inputs are not URL-encoded, and a null argument is appended as the text "null".
     */
    public String getLatL(String longitude, String latitude) {// 获取具体的位置
        StringBuilder str = new StringBuilder()
                .append("location=")
                .append(longitude).append(",").append(latitude)
                .append("&key=YOUR_API_KEY").append("");
        return str.toString();
    }

    /**
     * History track for the terminal held in Content.TerminalCode, with Frequency "200"; the end
     * time goes under "EndlessTime".
     */
    public String getLsgj(String BeginTime, String EndlessTime) {// 历史轨迹
        try {
            HttpsTool.MobeileApi = "GetHistoryTrack.ashx";
            JSONObject js = new JSONObject();// 创建一个json对象
            js.put("BeginTime", BeginTime);// 放入开始时间
            js.put("EndlessTime", EndlessTime);// 放入结束时间
            js.put("TerminalCode", Content.TerminalCode);// 放入终端编号
            js.put("Frequency", "200");// 放入频率
            js.put("Action", "GetHistoryTrack");// 放入请求动作
            String jsData = js.toString().replace("\\", "");// 转换为json string
            return jsData;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same as getLsgj except that the terminal code comes from the argument instead of
     * Content.TerminalCode.
     */
    public String getLsgjBaobiao(String BeginTime, String EndlessTime, String TerminalCode) {// 历史轨迹
        try {
            HttpsTool.MobeileApi = "GetHistoryTrack.ashx";
            JSONObject js = new JSONObject();// 创建一个json对象
            js.put("BeginTime", BeginTime);// 放入开始时间
            js.put("EndlessTime", EndlessTime);// 放入结束时间
            js.put("TerminalCode", TerminalCode);// 放入终端编号
            js.put("Frequency", "200");// 放入频率
            js.put("Action", "GetHistoryTrack");// 放入请求动作
            String jsData = js.toString().replace("\\", "");// 转换为json string
            return jsData;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Appends ":00" to both times, so "08:30" becomes "08:30:00", and asks for Frequency "1"
     * instead of "200"; callers must pass times without seconds, or "08:30:15" turns into
     * "08:30:15:00".
     */
    public String getLsgj1(String BeginTime, String EndlessTime) {// 历史轨迹
        try {
            HttpsTool.MobeileApi = "GetHistoryTrack.ashx";
            JSONObject js = new JSONObject();// 创建一个json对象
            js.put("BeginTime", BeginTime + ":00");// 放入开始时间
            js.put("EndlessTime", EndlessTime + ":00");// 放入结束时间
            js.put("TerminalCode", Content.TerminalCode);// 放入终端编号
            js.put("Frequency", "1");// 放入频率
            js.put("Action", "GetHistoryTrack");// 放入请求动作
            String jsData = js.toString().replace("\\", "");// 转换为json string
            return jsData;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The signature is SignTool.encryptSHA512 applied to the user id alone, so for a given id it
     * depends on nothing else; any exception from signing is caught and yields null, and no
     * endpoint is set.
     */
    public String getNewTokenMsg(String userid) {// 获取新的令牌
        try {
            JSONObject js = new JSONObject();// 创建一个json对象
            js.put("Action", "newToken");// 放入请求动作
            js.put("UserId", userid);// 放入用户Id
            String str = SignTool.encryptSHA512(userid);
            js.put("Signature", str);// 放入签名
            String jsData = js.toString();// 转换为json string
            return jsData;
        } catch (Exception e) {
            return null;
        }
    }


}
