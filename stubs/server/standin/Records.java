// Stand-in for the app's web server: lock, dispatch (QR), dispatch report, car record, fault/alarm and news endpoints.
package standin;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;
import static standin.StandInServer.str;
import static standin.StandInServer.time;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Seed keys (seed-records.json): lockCmds, storage, vehicles, insurance, maintenance, faultDict, faults, faultsSix,
 *  overspeedAlarms, drivingEvents, news. Rows refer to seed.json cars by CarId, to users by UserId. */
class Records {
    static final String ZERO = "0001-01-01 00:00:00";
    static final Map<String, String> MODES = new HashMap<>();
    static final String[] STATUS = {"未执行", "执行中", "成功", "失败"};

    static {
        String[] m = {"77", "启用防拆", "204", "关闭防拆", "231", "限制转速", "215", "限制扭矩", "247", "切断喷油", "195", "解锁", "207", "查询"};
        for (int i = 0; i < m.length; i += 2) MODES.put(m[i], m[i + 1]);
    }

    static void register(final StandInServer s) {
        // 2.5 Lock management
        s.add("GetLockCarRecord.ashx", (req, p) -> {
            JsonObject c = s.car(str(req, "CarId"));
            Date from = time(str(req, "StartTime")), to = end(str(req, "EndTime"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject l : newest(rows(s, "lockCmds"), "SendTime")) {
                if (c == null || !str(l, "CarId").equals(str(c, "CarId")) || !in(str(l, "SendTime"), from, to)) continue;
                JsonObject u = s.user(str(l, "UserId"));
                out.add(row("CARID", str(c, "CarId"), "TYPE", type(l), "EXECUTESTATUS", STATUS[Integer.parseInt(str(l, "ExecuteStatus"))],
                        "LOCKCARMODE", MODES.get(str(l, "LockCarMode")), "CARNUMBERSID", str(c, "CarNumbersId"),
                        "CHASSISNUMBER", str(c, "ChassisNumber"), "FDJXH", str(c, "FDJXH"), "CARBRAND", str(c, "LicensePlate"),
                        "TERMINALCODE", str(c, "TerminalCode"), "BARCODE", str(c, "BarCode"), "USERNAME", str(u, "UserName"),
                        "CREATEDATE", str(l, "SendTime"), "EXETIME", str(l, "ExeTime"), "EXECUTEMESSAGE", str(l, "ExecuteMessage")));
            }
            return StandInServer.page(ok(""), "LockCarRecord", out, req);
        });
        s.add("GetLockHistory.ashx", (req, p) -> {
            Map<String, JsonObject> cars = cars(s, str(req, "UserId"), str(req, "SEARCH"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject l : newest(rows(s, "lockCmds"), "SendTime")) {
                JsonObject c = cars.get(str(l, "CarId"));
                if (c == null) continue;
                String[] state = lockState(s, str(c, "CarId"));
                out.add(row("CarNumbersId", str(c, "CarNumbersId"), "ChassisNumber", str(c, "ChassisNumber"), "Type", type(l),
                        "ExecuteStatus", str(l, "ExecuteStatus"), "ExecuteMessage", str(l, "ExecuteMessage"),
                        "LockCarMode", MODES.get(str(l, "LockCarMode")), "EngineNumber", str(c, "FDJXH"), "DLockCarFunStatus", state[0],
                        "DLockCarStatus", state[1], "SendTime", str(l, "SendTime"), "LockID", str(l, "LockID")));
            }
            for (JsonObject o : out) o.addProperty("Total", String.valueOf(out.size()));
            return StandInServer.page(ok(""), "LockCarData", out, req);
        });
        s.add("MakeLockCar.ashx", (req, p) -> {
            JsonObject u = s.user(str(req, "UserId")), c = cars(s, str(req, "UserId"), "").get(str(req, "CarId"));
            String mode = str(req, "LockCarMode"), st = str(req, "StartTime"), et = str(req, "EndTime");
            if (u == null || c == null) return fail("该车辆不属于当前用户");
            if (!str(req, "TerminalCode").equals(str(c, "TerminalCode"))) return fail("终端编号与车辆不符");
            if (!MODES.containsKey(mode)) return fail("锁车模式错误");
            if ("5".equals(str(u, "Role")) && !"77".equals(mode) && !"195".equals(mode)) return fail("没有权限使用该锁车模式");
            Date a = time(st), b = time(et);
            if (!(st.isEmpty() && et.isEmpty()) && (a == null || b == null || !b.after(a))) return fail("预约时间错误，结束时间须晚于开始时间");
            JsonObject l = row("LockID", nextId(s, "lockCmds", "LockID"), "CarId", str(c, "CarId"), "UserId", str(u, "UserId"),
                    "LockCarMode", mode, "StartTime", a == null ? "" : fmt(a), "EndTime", b == null ? "" : fmt(b), "SendTime", fmt(new Date()),
                    "ExecuteStatus", "0", "ExecuteMessage", a == null ? "指令已提交，等待下发终端" : "预约指令，等待执行时间", "ExeTime", ZERO);
            if ("204".equals(mode)) l.addProperty("LOANSTATUS", str(req, "LOANSTATUS"));
            s.list("lockCmds").add(l);
            return ok("指令提交成功");
        });
        s.add("CancelLockCar.ashx", (req, p) -> {
            JsonObject l = find(s, "lockCmds", "LockID", str(req, "LockID"));
            if (l == null) return fail("指令不存在");
            if (!"0".equals(str(l, "ExecuteStatus"))) return fail("指令已执行，无法取消");
            l.addProperty("ExecuteStatus", "3");
            l.addProperty("ExecuteMessage", "已取消");
            l.addProperty("ExeTime", fmt(new Date()));
            return ok("取消成功");
        });
        s.add("SetLockTime.ashx", (req, p) -> {
            JsonObject c = cars(s, str(req, "UserId"), "").get(str(req, "CarId"));
            if (c == null) return fail("该车辆不属于当前用户");
            if (!str(req, "TerminalCode").equals(str(c, "TerminalCode"))) return fail("终端编号与车辆不符");
            if (CoreEndpoints.num(str(req, "OffLineDay")) < 1) return fail("离线天数须大于0");
            c.addProperty("OffLineDay", str(req, "OffLineDay"));
            return ok("设置成功");
        });
        s.add("TerminalChangeTies.ashx", (req, p) -> {
            JsonObject c = cars(s, str(req, "UserId"), "").get(str(req, "CarId"));
            String old = str(req, "TerminalCodeOld").trim(), now = str(req, "TerminalCodeNew").trim();
            if (c == null) return fail("该车辆不属于当前用户");
            if (!old.equals(str(c, "BarCode"))) return fail("原终端条码与车辆不符");
            if (now.isEmpty() || now.equals(old)) return fail("请输入新的终端条码");
            if (find(s, "cars", "BarCode", now) != null) return fail("该终端已绑定其他车辆");
            c.addProperty("BarCode", now);
            return ok("终端更换成功");
        });

        // 2.6 Dispatch / receive (QR)
        s.add("DataCheck.ashx", (req, p) -> {
            JsonObject v = vehicle(s, str(req, "QRCode"));
            if (v == null) return fail("二维码无效，未找到车辆");
            if (!sameChassis(str(v, "ChassisNumber"), str(req, "ChassisNumber"))) return fail("底盘号与二维码车辆不符");
            JsonObject r = find(s, "storage", "QRCode", str(v, "QRCode")) != null ? fail("该车辆已发车") : ok("验证通过");
            return put(r, "ChassisNumber", str(v, "ChassisNumber"), "Distributor", str(v, "Distributor"));
        });
        s.add("StartCar.ashx", (req, p) -> {
            JsonObject v = vehicle(s, str(req, "QRCode")), u = s.user(str(req, "UserId"));
            if (v == null) return fail("二维码无效，未找到车辆");
            if (u == null) return fail("用户不存在");
            if (!sameChassis(str(v, "ChassisNumber"), str(req, "ChassisNumber"))) return fail("底盘号与二维码车辆不符");
            if (find(s, "storage", "QRCode", str(v, "QRCode")) != null) return fail("该车辆已发车");
            s.list("storage").add(row("StoID", nextId(s, "storage", "StoID"), "QRCode", str(v, "QRCode"), "FTime", fmt(new Date()),
                    "STime", "", "SType", "1", "FUserId", str(u, "UserId"), "SUserId", ""));
            return ok("发车成功");
        });
        s.add("CollectCheck.ashx", (req, p) -> {
            JsonObject v = vehicle(s, str(req, "QRCode"));
            if (v == null) return fail("二维码无效，未找到车辆");
            JsonObject r = find(s, "storage", "QRCode", str(v, "QRCode"));
            if (r == null) return fail("该车辆尚未发车");
            if (!"1".equals(str(r, "SType"))) return fail("该车辆已收车");
            return put(ok("验证通过"), "ChassisNumber", str(v, "ChassisNumber"), "Distributor", str(v, "Distributor"),
                    "CarNumbersId", str(v, "CarNumbersId"), "FTime", str(r, "FTime"));
        });
        s.add("CollectCar.ashx", (req, p) -> {
            JsonObject v = vehicle(s, str(req, "QRCode")), u = s.user(str(req, "UserId"));
            JsonObject r = v == null ? null : find(s, "storage", "QRCode", str(v, "QRCode"));
            Date d = time(str(req, "DTime"));
            if (r == null || !"1".equals(str(r, "SType"))) return fail("该车辆不在发车中");
            if (u == null) return fail("用户不存在");
            if (d == null) return fail("收车时间格式错误");
            if (d.before(time(str(r, "FTime")))) return fail("收车时间早于发车时间");
            if (d.getTime() > System.currentTimeMillis() + 60000) return fail("收车时间大于当前时间");
            put(r, "STime", fmt(d), "SType", "2", "SUserId", str(u, "UserId"));
            return ok("收车成功");
        });

        // 2.3 Dispatch report
        s.add("GetStorageInfo.ashx", (req, p) -> {
            String uid = str(req, "UserId"), q = str(req, "SEARCH").trim(), ct = str(req, "CType");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject r : newest(rows(s, "storage"), "FTime")) {
                JsonObject v = vehicle(s, str(r, "QRCode"));
                String t = str(r, "SType");
                if (!uid.equals(str(r, "FUserId")) && !uid.equals(str(r, "SUserId")) || "1".equals(ct) && !"1".equals(t)
                        || "2".equals(ct) && "1".equals(t) || !hit(q, v, "CarNumbersId", "ChassisNumber", "QRCode")) continue;
                out.add(row("StoID", str(r, "StoID"), "CarNumbersId", str(v, "CarNumbersId"), "ChassisNumber", str(v, "ChassisNumber"),
                        "FTime", str(r, "FTime"), "STime", str(r, "STime"), "SType", t, "Distributor", str(v, "Distributor"),
                        "TerminalCode", str(v, "TerminalCode")));
            }
            JsonObject reply = StandInServer.page(ok(""), "StorageData", out, req);
            if (reply.getAsJsonArray("StorageData").size() == 0) reply.addProperty("msg", "暂无发车记录");
            return reply;
        });
        s.add("GetStorageDetail.ashx", (req, p) -> {
            JsonObject r = find(s, "storage", "StoID", str(req, "StoID"));
            if (r == null) return fail("记录不存在");
            JsonObject v = vehicle(s, str(r, "QRCode"));
            String st = str(r, "STime");
            List<JsonArray> pts = CoreEndpoints.points(s, str(v, "TerminalCode"), time(str(r, "FTime")), st.isEmpty() ? new Date() : time(st));
            double km = 0, oil = 0;
            if (pts.size() > 1) {
                km = pts.get(pts.size() - 1).get(3).getAsDouble() - pts.get(0).get(3).getAsDouble();
                oil = pts.get(pts.size() - 1).get(4).getAsDouble() - pts.get(0).get(4).getAsDouble();
            }
            JsonObject f = s.user(str(r, "FUserId")), g = s.user(str(r, "SUserId"));
            return put(ok(""), "CarNumbersId", str(v, "CarNumbersId"), "ChassisNumber", str(v, "ChassisNumber"),
                    "Distributor", str(v, "Distributor"), "FTime", str(r, "FTime"), "FName", str(f, "RealName"), "STime", st,
                    "SName", "3".equals(str(r, "SType")) ? "平台" : str(g, "RealName"), "Mileage", CoreEndpoints.f2(km),
                    "OilVal", CoreEndpoints.f2(oil), "BglOil", CoreEndpoints.f2(km > 0 ? oil * 100 / km : 0), "SType", str(r, "SType"),
                    "CarType", str(v, "CarType"));
        });

        // 2.7 Car records
        s.add("CarStatistics.ashx", (req, p) -> {
            List<JsonObject> out = new ArrayList<>();
            Date month = new Date(System.currentTimeMillis() - 30 * 86400000L);
            for (JsonObject c : cars(s, str(req, "UserId"), str(req, "SEARCH")).values()) {
                String id = str(c, "CarId");
                JsonObject o = row("CarId", id, "Plate", str(c, "LicensePlate"), "ChassisNumber", str(c, "ChassisNumber"),
                        "CarType", str(c, "CarType"), "IsOnline", CoreEndpoints.online(s, c) ? "1" : "0");
                String[] periods = {"Day", "Week", "Month"};
                int[] days = {1, 7, 30};
                for (int i = 0; i < 3; i++) {
                    JsonObject t = CoreEndpoints.totals(s, id, days[i]);
                    for (String k : new String[]{"Mileage", "OilVal", "RunTime", "BglOil", "HourOil"}) o.addProperty(periods[i] + k, str(t, k));
                }
                for (String k : new String[]{"JIJIASU", "JIJIANSU", "PLJS", "CSJDS"}) {
                    int n = 0;
                    for (JsonObject e : rows(s, "drivingEvents")) n += id.equals(str(e, "CarId")) && k.equals(str(e, "Type")) && in(str(e, "Time"), month, new Date()) ? 1 : 0;
                    o.addProperty(k, String.valueOf(n));
                }
                o.addProperty("GEARBOX_NAME", str(c, "GEARBOX_NAME"));
                out.add(o);
            }
            for (JsonObject o : out) o.addProperty("Total", String.valueOf(out.size()));
            return StandInServer.page(ok(""), "CarInfoData", out, req);
        });
        carRecords(s, "GetCarInsurance.ashx", "CarInsuranceAdd.ashx", "insurance", "CarInsurData", "COVERSTARTDATE",
                "COVERUNIT", "COVERTYPE", "COVERSTARTDATE", "COVERENDDATE", "CARINSUREAMOUNT");
        carRecords(s, "GetCarMainten.ashx", "CarMaintenAdd.ashx", "maintenance", "CarMainData", "MAINTAINDATE",
                "MAINTAINTYPE", "MAINTAINPEOPLE", "MAINTAINDATE", "MAINTAINPROJECT", "MAINTAINUNIT", "MAINTAINADDRESS",
                "MAINTAINHOURS", "MAINTAINMILEAGE", "DAMAGEREASON", "MAINTAINMONEY", "REMARK");

        // 2.8 Faults & alarms
        faults(s, "GetTermianalFault.ashx", "faults", "TermianalFaul");
        faults(s, "GetTermianalFaultSix.ashx", "faultsSix", "TermianalFaultSix");
        for (String name : new String[]{"GeCarState.ashx", "GetCarStateGV.ashx"}) {
            s.add(name, (req, p) -> {
                JsonObject d = find(s, "faultDict", "CODE", str(req, "PCode").trim());
                JsonArray a = new JsonArray();
                if (d != null) a.add(row("NO", str(d, "NO"), "DESCRITIONCHINESE", str(d, "DESCRITIONCHINESE"), "WHEREFORE", str(d, "WHEREFORE"),
                        "CAUSEDPHENOMENON", str(d, "CAUSEDPHENOMENON"), "DIAGNOSISMETHOD", str(d, "DIAGNOSISMETHOD"),
                        "NOURL", str(d, "NOURL").isEmpty() ? "" : s.base() + str(d, "NOURL")));
                JsonObject r = d == null ? fail("未查询到该故障码信息") : ok("");
                r.add("GeCarState", a);
                return r;
            });
        }
        s.add("GetOverspeedAlarm.ashx", (req, p) -> {
            JsonObject c = s.car(str(req, "CarId"));
            Date from = time(str(req, "AlarmStartTime")), to = end(str(req, "AlarmEndTime"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : newest(rows(s, CoreEndpoints.ALARMS), "StartTime")) {
                if (c == null || !str(a, "CarId").equals(str(c, "CarId")) || !overlaps(str(a, "StartTime"), str(a, "EndTime"), from, to)) continue;
                boolean on = str(a, "EndTime").contains("0001-01-01");
                long min = on ? 0 : (time(str(a, "EndTime")).getTime() - time(str(a, "StartTime")).getTime() + 59999) / 60000;
                out.add(row("ID", str(a, "ID"), "CarNumbersID", str(c, "CarNumbersId"), "ChassisNumber", str(c, "ChassisNumber"),
                        "FDJXH", str(c, "FDJXH"), "CarBrand", str(c, "LicensePlate"), "TerminalCode", str(c, "TerminalCode"),
                        "StartTime", str(a, "StartTime"), "EndTime", str(a, "EndTime"),
                        "Description", "发动机转速超过2200转/分" + (on ? "，报警中" : "，持续" + min + "分钟"), "MAXSPEED", str(a, "MAXSPEED")));
            }
            return StandInServer.page(ok(""), "OverspeedAlarmList", out, req);
        });

        // 2.9 News (Car API OperType 33): Data = {"page":"n","pageSize":"10"}
        s.add("car:33", (req, p) -> {
            JsonObject d = JsonParser.parseString(str(req, "Data")).getAsJsonObject();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject n : newest(rows(s, "news"), "CreateDate")) {
                if (s.user(p) == null || !str(n, "UserId").isEmpty() && !str(n, "UserId").equals(p)) continue;
                out.add(row("CreateDate", str(n, "CreateDate"), "MessageContent", str(n, "MessageContent"), "carnumbersid", str(n, "carnumbersid")));
            }
            return StandInServer.page(ok(""), "Result", out, d);
        });
    }

    /** List and add endpoints of per-car records (insurance, maintenance); rows hold CarId plus the given fields. */
    static void carRecords(final StandInServer s, String get, String add, final String key, final String replyKey, final String dateKey,
                           final String... fields) {
        s.add(get, (req, p) -> {
            Map<String, JsonObject> cars = cars(s, str(req, "UserId"), str(req, "SEARCH"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject r : newest(rows(s, key), dateKey)) {
                JsonObject c = cars.get(str(r, "CarId"));
                if (c == null) continue;
                JsonObject o = row("CarNumbersId", str(c, "CarNumbersId"), "VIN", str(c, "ChassisNumber"));
                for (String f : fields) o.addProperty(f, str(r, f));
                out.add(o);
            }
            for (JsonObject o : out) o.addProperty("Total", String.valueOf(out.size()));
            return StandInServer.page(ok(""), replyKey, out, req);
        });
        s.add(add, (req, p) -> {
            JsonObject c = null;
            for (JsonObject k : cars(s, str(req, "UserId"), "").values()) {
                if (str(k, "CarNumbersId").equalsIgnoreCase(str(req, "Carnumbersid").trim()) && sameChassis(str(k, "ChassisNumber"), str(req, "VIN"))) c = k;
            }
            if (c == null) return fail("车辆编号或底盘号有误，或该车辆不属于当前用户");
            JsonObject r = row("CarId", str(c, "CarId"), "UserId", str(req, "UserId"));
            for (String f : fields) r.addProperty(f, str(req, f).trim());
            if (key.equals("insurance")) {
                Date a = time(str(r, "COVERSTARTDATE")), b = time(str(r, "COVERENDDATE"));
                if (a == null || b == null) return fail("请选择合同生效和失效时间");
                if (!b.after(a)) return fail("合同失效时间须晚于生效时间");
                if (!number(str(r, "CARINSUREAMOUNT"))) return fail("总金额须为数字");
            } else {
                Date a = time(str(r, "MAINTAINDATE"));
                if (a == null) return fail("请选择维护时间");
                if (a.getTime() > System.currentTimeMillis()) return fail("维护时间不能晚于今天");
                if (!number(str(r, "MAINTAINMONEY"))) return fail("维保费用须为数字");
                for (String f : new String[]{"MAINTAINHOURS", "MAINTAINMILEAGE"}) {
                    if (!str(r, f).isEmpty() && !number(str(r, f))) return fail("维保工时和里程须为数字");
                }
            }
            s.list(key).add(r);
            return ok("添加成功");
        });
    }

    /** Fault list endpoint over a seed list whose rows hold CarId, CODE (a faultDict CODE), SA, STARTTIME, ENDTIME. */
    static void faults(final StandInServer s, String name, final String key, final String replyKey) {
        s.add(name, (req, p) -> {
            JsonObject c = s.car(str(req, "CarId"));
            Date from = time(str(req, "StartTime")), to = end(str(req, "EndTime"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : newest(rows(s, key), "STARTTIME")) {
                if (c == null || !str(f, "CarId").equals(str(c, "CarId")) || !overlaps(str(f, "STARTTIME"), str(f, "ENDTIME"), from, to)) continue;
                JsonObject d = find(s, "faultDict", "CODE", str(f, "CODE"));
                out.add(row("FAULTTYPE", str(d, "TYPE"), "DESCRIPTION_CHINESE", str(d, "DESCRITIONCHINESE"),
                        "DESCRITION_ENGLISH", str(d, "DESCRITION_ENGLISH"), "CARID", str(c, "CarId"), "CARNUMBERSID", str(c, "CarNumbersId"),
                        "CHASSISNUMBER", str(c, "ChassisNumber"), "DESCRIPTION", str(d, "DESCRITIONCHINESE"), "STARTTIME", str(f, "STARTTIME"),
                        "ENDTIME", str(f, "ENDTIME"), "SA", str(f, "SA"), "FMI", str(d, "FMI"), "SPN", str(d, "SPN"),
                        "FAULTCODE", str(f, "CODE"), "PCODE", str(f, "CODE")));
            }
            return StandInServer.page(ok(""), replyKey, out, req);
        });
    }

    /** Readable command type: the mode's group, "预约" when it has a start time. */
    static String type(JsonObject l) {
        String m = str(l, "LockCarMode");
        String t = "77".equals(m) || "204".equals(m) ? "防拆设置" : "195".equals(m) ? "解锁" : "207".equals(m) ? "状态查询" : "锁车";
        return (str(l, "StartTime").isEmpty() ? "" : "预约") + t;
    }

    /** The car's current anti-tamper and lock state, from its last successful commands. */
    static String[] lockState(StandInServer s, String carId) {
        String[] st = {"防拆未启用", "未锁车"};
        List<JsonObject> done = new ArrayList<>();
        for (JsonObject l : rows(s, "lockCmds")) if (carId.equals(str(l, "CarId")) && "2".equals(str(l, "ExecuteStatus"))) done.add(l);
        done.sort((a, b) -> str(a, "ExeTime").compareTo(str(b, "ExeTime")));
        for (JsonObject l : done) {
            String m = str(l, "LockCarMode");
            if ("77".equals(m) || "204".equals(m)) st[0] = "77".equals(m) ? "防拆已启用" : "防拆已关闭";
            else if ("195".equals(m)) st[1] = "未锁车";
            else if (!"207".equals(m)) st[1] = "已锁车（" + MODES.get(m) + "）";
        }
        return st;
    }

    /** The vehicle with that QR code: a yard vehicle of seed-records.json or a car of seed.json. */
    static JsonObject vehicle(StandInServer s, String qr) {
        JsonObject v = find(s, "vehicles", "QRCode", qr.trim());
        return v != null ? v : find(s, "cars", "QRCode", qr.trim());
    }

    /** The typed chassis number is the whole number or (at least) its last 8 characters. */
    static boolean sameChassis(String chassis, String typed) {
        typed = typed.trim().toUpperCase();
        return typed.length() >= 8 && chassis.toUpperCase().endsWith(typed);
    }

    /** The user's cars matching the search text (plate, vehicle number or chassis number), by CarId, in seed order. */
    static Map<String, JsonObject> cars(StandInServer s, String userId, String q) {
        Map<String, JsonObject> m = new LinkedHashMap<>();
        for (JsonObject c : s.carsOf(userId)) if (hit(q.trim(), c, "LicensePlate", "CarNumbersId", "ChassisNumber")) m.put(str(c, "CarId"), c);
        return m;
    }

    static boolean hit(String q, JsonObject o, String... keys) {
        if (q.isEmpty()) return true;
        for (String k : keys) if (str(o, k).toUpperCase().contains(q.toUpperCase())) return true;
        return false;
    }

    static List<JsonObject> rows(StandInServer s, String key) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : s.list(key)) l.add(e.getAsJsonObject());
        return l;
    }

    /** Rows sorted newest first by a time text field ("yyyy-MM-dd HH:mm:ss" sorts as text). */
    static List<JsonObject> newest(List<JsonObject> l, String key) {
        l.sort((a, b) -> str(b, key).compareTo(str(a, key)));
        return l;
    }

    static JsonObject find(StandInServer s, String key, String field, String value) {
        for (JsonObject o : rows(s, key)) if (str(o, field).equals(value)) return o;
        return null;
    }

    static String nextId(StandInServer s, String key, String field) {
        long max = 0;
        for (JsonObject o : rows(s, key)) max = Math.max(max, (long) CoreEndpoints.num(str(o, field)));
        return String.valueOf(max + 1);
    }

    /** End bound of a range: the whole minute (or day) given; empty or unparsable = now. */
    static Date end(String t) {
        Date d = time(t);
        return d == null ? new Date() : new Date(d.getTime() + (t.trim().length() <= 10 ? 86399999L : t.trim().length() <= 16 ? 59999L : 999L));
    }

    static boolean in(String t, Date from, Date to) {
        Date d = time(t);
        return d != null && (from == null || !d.before(from)) && !d.after(to);
    }

    /** A record from start to end (0001-01-01 = still going) overlaps [from, to]. */
    static boolean overlaps(String start, String end, Date from, Date to) {
        Date a = time(start), b = end.contains("0001-01-01") ? new Date() : time(end);
        return a != null && !a.after(to) && (from == null || b == null || !b.before(from));
    }

    static boolean number(String v) {
        try {
            return Double.parseDouble(v) >= 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    static String fmt(Date d) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d); }

    static JsonObject row(String... kv) { return put(new JsonObject(), kv); }

    static JsonObject put(JsonObject o, String... kv) {
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }
}
