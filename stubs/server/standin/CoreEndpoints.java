// Stand-in for the app's web server: account, home/car, map, chart and statistics endpoints, computed from the seed.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;
import static standin.StandInServer.str;
import static standin.StandInServer.time;

class CoreEndpoints {
    static final String[] RIGHTS = {"故障信息", "报警信息", "锁车信息"};
    static final double[] SPEED_BANDS = {0, 20, 40, 60, 80, 100};
    static final double[] RPM_BANDS = {0, 800, 1200, 1600, 2000};

    static void register(final StandInServer s) {
        s.add("UserLogin.ashx", (req, p) -> {
            JsonObject u = byName(s, str(req, "UserName").trim());
            if (u == null) return fail("帐号不存在");
            if (!str(u, "Password").equals(str(req, "Password"))) return fail("账号或密码错误");
            JsonObject r = ok("登录成功");
            for (String k : new String[]{"UserId", "UserName", "RealName", "Role", "Tel"}) r.addProperty(k, str(u, k));
            List<JsonObject> cars = s.carsOf(str(u, "UserId"));
            r.addProperty("CarId", cars.isEmpty() ? "" : str(cars.get(0), "CarId"));
            return r;
        });
        s.add("UserRegiste.ashx", (req, p) -> {
            String name = str(req, "UserName").trim();
            if (name.isEmpty() || str(req, "Password").isEmpty()) return fail("用户名或密码为空");
            if (byName(s, name) != null) return fail("用户名已存在");
            JsonObject car = null;
            for (JsonElement e : s.list("cars")) {
                JsonObject c = e.getAsJsonObject();
                if (str(c, "ChassisNumber").equalsIgnoreCase(str(req, "ChassisNumber").trim())) car = c;
            }
            if (car == null) return fail("底盘号不存在");
            if (!str(car, "FDJXH").equalsIgnoreCase(str(req, "FDJXH").trim())) return fail("发动机号与底盘号不匹配");
            int id = 0;
            for (JsonElement e : s.list("users")) id = Math.max(id, Integer.parseInt(str(e.getAsJsonObject(), "UserId")));
            JsonObject u = new JsonObject();
            u.addProperty("UserId", String.valueOf(id + 1));
            u.addProperty("UserName", name);
            u.addProperty("Role", "6");
            for (String k : new String[]{"Password", "RealName", "Tel", "PersonId", "Company", "Province", "City", "GoodsType"}) u.addProperty(k, str(req, k));
            JsonArray ids = new JsonArray();
            ids.add(str(car, "CarId"));
            u.add("CarIds", ids);
            u.add("Rights", new JsonArray());
            s.list("users").add(u);
            return ok("注册成功");
        });
        s.add("UpdateUserPaw.ashx", (req, p) -> {
            JsonObject u = s.user(str(req, "UserId"));
            if (u == null || !str(req, "UserName").isEmpty() && !str(u, "UserName").equals(str(req, "UserName"))) return fail("帐号不存在");
            if (!str(u, "Password").equals(str(req, "OldPassword"))) return fail("原密码错误");
            if (str(req, "NewPassword").isEmpty()) return fail("密码为空");
            u.addProperty("Password", str(req, "NewPassword"));
            return ok("密码修改成功");
        });
        s.add("GetPowerInfo.ashx", (req, p) -> {
            JsonObject u = s.user(str(req, "UserId"));
            if (u == null) return fail("帐号不存在");
            JsonArray a = new JsonArray();
            for (String name : RIGHTS) {
                boolean has = false;
                for (JsonElement e : u.getAsJsonArray("Rights")) has |= e.getAsString().equals(name);
                JsonObject o = new JsonObject();
                o.addProperty("Name", name);
                o.addProperty("State", has ? "1" : "0");
                a.add(o);
            }
            JsonObject r = ok("");
            r.add("GetPowerInfo", a);
            return r;
        });
        s.add("GetAdvertisingPush.ashx", (req, p) -> {
            JsonArray a = new JsonArray();
            for (JsonElement e : s.list("ads")) {
                JsonObject o = new JsonObject();
                o.addProperty("PICTURE", url(s, str(e.getAsJsonObject(), "PICTURE")));
                o.addProperty("HYPERLINK", url(s, str(e.getAsJsonObject(), "HYPERLINK")));
                o.addProperty("PNUMBER", str(e.getAsJsonObject(), "PNUMBER"));
                a.add(o);
            }
            JsonObject r = ok("");
            r.add("AdvertisingPush", a);
            return r;
        });
        s.add("GetAppVersion.ashx", (req, p) -> {
            JsonObject v = s.data.getAsJsonObject("appVersion");
            JsonObject r = ok("");
            r.addProperty("VersionCode", str(v, "VersionCode"));
            r.addProperty("VersionName", str(v, "VersionName"));
            r.addProperty("Url", url(s, str(v, "ApkName")));
            r.addProperty("Detail", str(v, "Detail"));
            r.addProperty("ApkName", str(v, "ApkName"));
            return r;
        });

        s.add("GetUserCarInfo.ashx", (req, p) -> {
            String q = str(req, "SearchCriteria").trim().toUpperCase();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : s.carsOf(str(req, "UserId"))) {
                if (!q.isEmpty() && !(str(c, "LicensePlate") + "|" + str(c, "ChassisNumber") + "|" + str(c, "CarNumbersId")).toUpperCase().contains(q)) continue;
                JsonObject o = new JsonObject();
                o.addProperty("CarId", str(c, "CarId"));
                o.addProperty("Plate", str(c, "LicensePlate"));
                o.addProperty("ChassisNumber", str(c, "ChassisNumber"));
                o.addProperty("IsOnline", online(s, c) ? "1" : "0");
                o.addProperty("CarType", str(c, "CarType"));
                o.addProperty("TerminalCode", str(c, "TerminalCode"));
                o.addProperty("BarCode", str(c, "BarCode"));
                rows.add(o);
            }
            return StandInServer.page(ok(""), "CarInfos", rows, req);
        });
        s.add("GetCarMainInfo.ashx", (req, p) -> {
            JsonObject c = s.car(str(req, "CarId"));
            if (c == null) return fail("CarID不存在");
            JsonObject t = latest(s, c);
            JsonObject r = ok("");
            r.addProperty("LicensePlate", str(c, "LicensePlate"));
            r.addProperty("ChassisNumber", str(c, "ChassisNumber"));
            r.addProperty("TerminalCode", str(c, "TerminalCode"));
            r.addProperty("BARCODE", str(c, "BarCode"));
            r.addProperty("SIMCODE", str(c, "SIMCODE"));
            r.addProperty("ENGINENUMBER", str(c, "ENGINENUMBER"));
            r.addProperty("REARAXLERATIO", str(c, "REARAXLERATIO"));
            r.addProperty("GEARBOX_NAME", str(c, "GEARBOX_NAME"));
            r.addProperty("MODEL_NAME", str(c, "MODEL_NAME"));
            r.addProperty("CarType", str(c, "CarType"));
            r.addProperty("isOnline", online(s, c) ? "true" : "false");
            r.addProperty("TravelTime", str(t, "TravelTime"));
            double mile = num(str(t, "TotalMileage")), oil = num(str(t, "TotalOilWear"));
            r.addProperty("CarSpeed", f2(num(str(t, "CarSpeed"))));
            r.addProperty("EngineRotateSpeed", f2(num(str(t, "EngineRotateSpeed"))));
            r.addProperty("TotalMileage", f2(mile));
            r.addProperty("TotalOilWear", f2(oil));
            r.addProperty("OilWearPerHundredKM", mile > 0 ? f2(oil * 100 / mile) : "");
            r.addProperty("GeaHundredKM", mile > 0 ? f2(oil * 100 / mile) : "");
            r.addProperty("KilometresKm", mile > 0 ? f2(oil * 1000 / mile) : "");
            r.addProperty("EngineTemperature", str(c, "EngineTemperature"));
            r.addProperty("UreaLeft", str(c, "UreaLeft"));
            r.addProperty("Longitude", str(t, "Longitude"));
            r.addProperty("Latitude", str(t, "Latitude"));
            return r;
        });

        s.add("GetCarPosition.ashx", (req, p) -> {
            JsonObject c = s.car(str(req, "CarId"));
            JsonObject r = c == null ? fail("CarID不存在") : ok("");
            JsonObject t = c == null ? new JsonObject() : latest(s, c);
            r.addProperty("Longitude", t.has("Longitude") ? str(t, "Longitude") : "0");
            r.addProperty("Latitude", t.has("Latitude") ? str(t, "Latitude") : "0");
            return r;
        });
        s.add("GetDistributionInfo.ashx", (req, p) -> {
            String city = str(req, "CityName").replace("市", "").trim();
            double lng = num(str(req, "Longitude")), lat = num(str(req, "Latitude"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : s.list("dealers")) {
                JsonObject d = e.getAsJsonObject();
                if (city.isEmpty() || !str(d, "City").replace("市", "").equals(city)) continue;
                JsonObject o = d.deepCopy();
                o.remove("City");
                o.addProperty("Distance", f2(km(lng, lat, num(str(d, "Longitude")), num(str(d, "Latitude")))));
                rows.add(o);
            }
            rows.sort(Comparator.comparingDouble(o -> num(str(o, "Distance"))));
            JsonObject r = ok(rows.isEmpty() ? "未搜索到附近经销商！" : "");
            r.add("Distributions", array(rows));
            return r;
        });
        s.add("GetHistoryTrack.ashx", (req, p) -> {
            Date from = time(str(req, "BeginTime")), to = time(str(req, "EndlessTime"));
            if (to == null) to = new Date();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonArray pt : points(s, str(req, "TerminalCode"), from, to)) {
                JsonObject o = new JsonObject();
                o.addProperty("Location", pt.get(1).getAsString() + "," + pt.get(2).getAsString());
                o.addProperty("TRAVELTIME", pt.get(0).getAsString());
                o.addProperty("HisMile", f2(pt.get(3).getAsDouble()));
                o.addProperty("HisOil", f2(pt.get(4).getAsDouble()));
                o.addProperty("HisSpeed", f2(pt.get(5).getAsDouble()));
                rows.add(o);
            }
            JsonObject r = ok(rows.isEmpty() ? "该时间段内没有轨迹" : "");
            r.add("Locations", array(rows));
            return r;
        });

        s.add("car:31", (req, p) -> {
            JsonObject d = JsonParser.parseString(str(req, "Data")).getAsJsonObject();
            JsonObject c = s.car(str(d, "Carid"));
            JsonObject r = new JsonObject();
            if (c == null) {
                r.addProperty("Result", "");
                return r;
            }
            r.add("Result", chart(s, c, Integer.parseInt(str(d, "charttype"))));
            return r;
        });
        s.add("AvgGas.ashx", (req, p) -> {
            JsonObject c = s.car(str(req, "Carid"));
            if (c == null) {
                JsonObject r = fail("CarID不存在");
                r.addProperty("Starttime", "");
                r.addProperty("Endtime", "");
                r.add("ChartData", new JsonArray());
                return r;
            }
            JsonObject r = chart(s, c, 6);
            for (java.util.Map.Entry<String, JsonElement> e : ok("").entrySet()) r.add(e.getKey(), e.getValue());
            return r;
        });
        s.add("YesterdayRun.ashx", (req, p) -> {
            JsonObject c = s.car(str(req, "CarId"));
            if (c == null) return fail("CarID不存在");
            JsonObject r = ok("");
            for (java.util.Map.Entry<String, JsonElement> e : totals(s, str(c, "CarId"), 1).entrySet()) r.add(e.getKey(), e.getValue());
            r.addProperty("BglQiHao", "0".equals(str(c, "CarType")) ? str(r, "BglOil") : "0.00");
            return r;
        });
        s.add("CarStaticDay.ashx", (req, p) -> {
            int isDate = (int) num(str(req, "isDate"));
            int days = isDate == 3 ? 30 : isDate == 2 ? 7 : 1;
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : s.carsOf(str(req, "UserId"))) {
                JsonObject o = new JsonObject();
                o.addProperty("CarNumbersId", str(c, "CarNumbersId"));
                o.addProperty("ChassisNumber", str(c, "ChassisNumber"));
                o.addProperty("Plate", str(c, "LicensePlate"));
                for (java.util.Map.Entry<String, JsonElement> e : totals(s, str(c, "CarId"), days).entrySet()) o.add(e.getKey(), e.getValue());
                rows.add(o);
            }
            JsonObject r = ok(rows.isEmpty() ? "该用户没有车辆！" : "");
            r.add("CarTravel", array(rows));
            return r;
        });
        s.add("car:32", (req, p) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : s.carsOf(p)) {
                JsonObject o = new JsonObject();
                o.addProperty("carnumbersid", str(c, "CarNumbersId"));
                o.addProperty("yesterdayMileage", str(totals(s, str(c, "CarId"), 1), "Mileage"));
                o.addProperty("CreateDate", day(-1, "yyyy-MM-dd"));
                o.addProperty("chassisnumber", str(c, "ChassisNumber"));
                o.addProperty("fdjxh", str(c, "FDJXH"));
                o.addProperty("carbrand", str(c, "LicensePlate"));
                rows.add(o);
            }
            rows.sort((a, b) -> Double.compare(num(str(b, "yesterdayMileage")), num(str(a, "yesterdayMileage"))));
            if (rows.size() > 10) rows = rows.subList(0, 10);
            for (int i = 0; i < rows.size(); i++) rows.get(i).addProperty("ranking", String.valueOf(i + 1));
            JsonObject result = new JsonObject();
            result.add("ToptenData", array(rows));
            JsonObject r = ok("");
            r.add("Result", result);
            return r;
        });
        s.add("OilRankStatis.ashx", (req, p) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : s.carsOf(str(req, "UserId"))) {
                JsonObject o = new JsonObject();
                o.addProperty("CarNumbersId", str(c, "CarNumbersId"));
                o.addProperty("OilTotal", str(totals(s, str(c, "CarId"), 30), "OilVal"));
                o.addProperty("ChassisNumber", str(c, "ChassisNumber"));
                o.addProperty("CarBrand", str(c, "LicensePlate"));
                rows.add(o);
            }
            rows.sort((a, b) -> Double.compare(num(str(b, "OilTotal")), num(str(a, "OilTotal"))));
            JsonObject r = ok("");
            r.add("OilData", array(rows));
            return r;
        });
        s.add("OverAlarmTotal.ashx", (req, p) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : s.carsOf(str(req, "UserId"))) {
                int n = 0;
                for (JsonElement e : s.list(ALARMS)) n += str(c, "CarId").equals(str(e.getAsJsonObject(), "CarId")) ? 1 : 0;
                if (n == 0) continue;
                JsonObject o = new JsonObject();
                o.addProperty("CarNumbersId", str(c, "CarNumbersId"));
                o.addProperty("OverTotal", String.valueOf(n));
                o.addProperty("ChassisNumber", str(c, "ChassisNumber"));
                o.addProperty("CarBrand", str(c, "LicensePlate"));
                rows.add(o);
            }
            rows.sort((a, b) -> Integer.parseInt(str(b, "OverTotal")) - Integer.parseInt(str(a, "OverTotal")));
            JsonObject r = ok("");
            r.add("OverData", array(rows));
            return r;
        });
        s.add("GetDrivingBehavior.ashx", (req, p) -> {
            JsonObject c = s.car(str(req, "CarId"));
            Date end = time(str(req, "EndTime"));
            if (end == null && time(str(req, "BeginTime")) != null) end = new Date(time(str(req, "BeginTime")).getTime() + 86400000L);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : s.list("trips")) {
                JsonObject t = e.getAsJsonObject();
                JsonArray pts = t.getAsJsonArray("Points");
                JsonArray a = pts.get(0).getAsJsonArray(), b = pts.get(pts.size() - 1).getAsJsonArray();
                Date start = time(a.get(0).getAsString());
                if (c == null || end == null || !str(t, "TerminalCode").equals(str(c, "TerminalCode"))
                        || start.before(end) || start.getTime() >= end.getTime() + 86400000L) continue;
                JsonObject o = new JsonObject();
                o.addProperty("STARTADDRESS", str(t, "From"));
                o.addProperty("STOPADDRESS", str(t, "To"));
                o.addProperty("BeginLng", a.get(1).getAsString());
                o.addProperty("BeginLat", a.get(2).getAsString());
                o.addProperty("EndLng", b.get(1).getAsString());
                o.addProperty("EndLat", b.get(2).getAsString());
                o.addProperty("BeginDriverTime", a.get(0).getAsString());
                o.addProperty("StopDriverTime", b.get(0).getAsString());
                o.addProperty("GPSMILEAGE", f2(b.get(3).getAsDouble() - a.get(3).getAsDouble()));
                rows.add(o);
            }
            return StandInServer.page(ok(""), "DriveingBehaviors", rows, req);
        });
    }

    /** Key of helper 2's over-rev alarm list in the seed (rows carry CarId). */
    static final String ALARMS = "overspeedAlarms";

    static JsonObject byName(StandInServer s, String name) {
        for (JsonElement e : s.list("users")) if (str(e.getAsJsonObject(), "UserName").equals(name)) return e.getAsJsonObject();
        return null;
    }

    static String url(StandInServer s, String v) {
        return v.isEmpty() || v.startsWith("http") ? v : s.base() + "/files/" + v;
    }

    static double num(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    static String f2(double v) { return String.format(Locale.US, "%.2f", v); }

    static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject o : rows) a.add(o);
        return a;
    }

    /** Date text of today + offset days. */
    static String day(int offset, String pattern) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return new SimpleDateFormat(pattern).format(c.getTime());
    }

    static double km(double lng1, double lat1, double lng2, double lat2) {
        double a = Math.toRadians(lat1), b = Math.toRadians(lat2);
        double h = Math.pow(Math.sin((b - a) / 2), 2) + Math.cos(a) * Math.cos(b) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 12742 * Math.asin(Math.sqrt(h));
    }

    /** Track points [time, lng, lat, km, fuel, speed, rpm, gear] of a terminal between the bounds (null = open), in time order. */
    static List<JsonArray> points(StandInServer s, String terminal, Date from, Date to) {
        List<JsonArray> out = new ArrayList<>();
        for (JsonElement e : s.list("trips")) {
            if (!str(e.getAsJsonObject(), "TerminalCode").equals(terminal)) continue;
            for (JsonElement pt : e.getAsJsonObject().getAsJsonArray("Points")) {
                Date t = time(pt.getAsJsonArray().get(0).getAsString());
                if ((from == null || !t.before(from)) && (to == null || !t.after(to))) out.add(pt.getAsJsonArray());
            }
        }
        out.sort(Comparator.comparing(a -> time(a.get(0).getAsString())));
        return out;
    }

    /** The car's latest telemetry: its seed snapshot, overridden by a newer track point up to now. */
    static JsonObject latest(StandInServer s, JsonObject car) {
        JsonObject t = car.deepCopy();
        List<JsonArray> pts = points(s, str(car, "TerminalCode"), null, new Date());
        if (pts.isEmpty()) return t;
        JsonArray p = pts.get(pts.size() - 1);
        Date snap = time(str(car, "TravelTime"));
        if (snap != null && time(p.get(0).getAsString()).before(snap)) return t;
        t.addProperty("TravelTime", p.get(0).getAsString());
        t.addProperty("Longitude", p.get(1).getAsString());
        t.addProperty("Latitude", p.get(2).getAsString());
        t.addProperty("TotalMileage", p.get(3).getAsString());
        t.addProperty("TotalOilWear", p.get(4).getAsString());
        t.addProperty("CarSpeed", p.get(5).getAsString());
        t.addProperty("EngineRotateSpeed", p.get(6).getAsString());
        return t;
    }

    /** Online = telemetry within the last 30 minutes. */
    static boolean online(StandInServer s, JsonObject car) {
        Date t = time(str(latest(s, car), "TravelTime"));
        return t != null && System.currentTimeMillis() - t.getTime() <= 30 * 60000L;
    }

    /** The car's per-day figures ("daily" row: arrays, index 0 = yesterday), or null. */
    static JsonObject daily(StandInServer s, String carId) {
        for (JsonElement e : s.list("daily")) if (str(e.getAsJsonObject(), "CarId").equals(carId)) return e.getAsJsonObject();
        return null;
    }

    static double dayValue(JsonObject d, String key, int i) {
        return d == null || !d.has(key) || i >= d.getAsJsonArray(key).size() ? 0 : d.getAsJsonArray(key).get(i).getAsDouble();
    }

    /** Totals of the last n days up to yesterday: Mileage, OilVal, RunTime, BglOil (per 100 km), HourOil (per hour). */
    static JsonObject totals(StandInServer s, String carId, int days) {
        JsonObject d = daily(s, carId);
        double m = 0, o = 0, h = 0;
        for (int i = 0; i < days; i++) {
            m += dayValue(d, "Mileage", i);
            o += dayValue(d, "OilVal", i);
            h += dayValue(d, "RunTime", i);
        }
        JsonObject r = new JsonObject();
        r.addProperty("Mileage", f2(m));
        r.addProperty("OilVal", f2(o));
        r.addProperty("RunTime", f2(h));
        r.addProperty("BglOil", f2(m > 0 ? o * 100 / m : 0));
        r.addProperty("HourOil", f2(h > 0 ? o / h : 0));
        return r;
    }

    /** Chart series of a car: 1-3 shares from the last 7 days' track points, 4-8 one row per day of the last 7 days. */
    static JsonObject chart(StandInServer s, JsonObject car, int type) {
        JsonObject r = new JsonObject();
        r.addProperty("Starttime", day(-7, "yyyy-MM-dd"));
        r.addProperty("Endtime", day(type <= 3 ? 0 : -1, "yyyy-MM-dd"));
        List<JsonObject> rows = new ArrayList<>();
        if (type >= 1 && type <= 3) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DATE, -7);
            List<JsonArray> pts = points(s, str(car, "TerminalCode"), c.getTime(), new Date());
            String[] names;
            double[] sum;
            if (type == 3) {
                names = new String[12];
                for (int i = 0; i < 12; i++) names[i] = String.valueOf(i + 1);
            } else {
                double[] b = type == 1 ? SPEED_BANDS : RPM_BANDS;
                names = new String[b.length + (type == 2 ? 1 : 0)];
                for (int i = 0; i < b.length; i++) names[i] = i + 1 < b.length ? (int) b[i] + "~" + (int) b[i + 1] : (int) b[i] + "以上";
                if (type == 2) names[b.length] = "-"; // samples whose rpm could not be read (negative value)
            }
            sum = new double[names.length];
            double total = 0;
            for (int i = 0; i < pts.size(); i++) {
                JsonArray pt = pts.get(i);
                if (type == 3) {
                    int gear = pt.get(7).getAsInt();
                    double dk = i > 0 ? pt.get(3).getAsDouble() - pts.get(i - 1).get(3).getAsDouble() : 0;
                    if (gear >= 1 && gear <= 12 && dk > 0) {
                        sum[gear - 1] += dk;
                        total += dk;
                    }
                } else if (pt.get(6).getAsDouble() > 0 || type == 2 && pt.get(6).getAsDouble() < 0) {
                    double v = pt.get(type == 1 ? 5 : 6).getAsDouble();
                    double[] b = type == 1 ? SPEED_BANDS : RPM_BANDS;
                    int k = b.length - 1;
                    while (k > 0 && v < b[k]) k--;
                    sum[v < 0 ? b.length : k]++;
                    total++;
                }
            }
            for (int i = 0; i < names.length; i++) rows.add(xy(names[i], String.format(Locale.US, "%.4f", total > 0 ? sum[i] / total : 0)));
        } else if (type >= 4 && type <= 8) {
            JsonObject d = daily(s, str(car, "CarId"));
            for (int i = 6; i >= 0; i--) {
                double m = dayValue(d, "Mileage", i), o = dayValue(d, "OilVal", i), h = dayValue(d, "RunTime", i);
                double v = type == 4 ? m : type == 5 ? o : type == 6 ? (m > 0 ? o * 100 / m : 0) : type == 7 ? (h > 0 ? o / h : 0) : h;
                rows.add(xy(day(-1 - i, "yyyy/MM/dd"), f2(v)));
            }
        }
        r.add("ChartData", array(rows));
        return r;
    }

    static JsonObject xy(String x, String y) {
        JsonObject o = new JsonObject();
        o.addProperty("xname", x);
        o.addProperty("ydata", y);
        return o;
    }
}
