/*
 * Stand-in for the app's REST backend: the server that the server list's URLs name (login, outlets,
 * assets, device types, associations, uploads, version check, server list, localization, MultiFix),
 * the file host for firmware and localization files, and the RE device cloud that REApiModule
 * reaches. One program on the JDK's HTTP server; state in memory, loaded at start from a JSON data
 * file; files served from the "files" folder beside that data file. Nothing is canned: every answer
 * is computed from the state and the request.
 *
 * Start: java stubs/server/BackendStandIn.java [port, default 18080] [data file, default
 * stubs/server/data.json]
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.Executors;

public class BackendStandIn {

    static Map<String, Object> data;
    static Path filesDir;
    static final Object LOCK = new Object();
    /** bdToken -> session {userName, gwMac, since, appInfo} */
    static final Map<String, Map<String, Object>> sessions = new LinkedHashMap<>();
    /** Every upload received, in order; bytes of each kept in uploadBytes under the same id. */
    static final List<Map<String, Object>> uploads = new ArrayList<>();
    static final Map<Long, byte[]> uploadBytes = new LinkedHashMap<>();

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        Path dataFile = Path.of(args.length > 1 ? args[1] : "stubs/server/data.json").toAbsolutePath();
        data = map(Json.parse(Files.readString(dataFile)));
        filesDir = dataFile.getParent().resolve("files");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", BackendStandIn::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("Backend stand-in on http://127.0.0.1:" + port + "/ with " + dataFile);
    }

    // ---------------------------------------------------------------- request / response

    static class Req {
        String method, path, lower, host;
        Map<String, String> query = new LinkedHashMap<>(), form = new LinkedHashMap<>(), headers = new LinkedHashMap<>();
        Map<String, byte[]> files = new LinkedHashMap<>();
        Map<String, String> fileNames = new LinkedHashMap<>();
        byte[] body = new byte[0];
        Object json;

        /** A value from the form body, multipart text parts or the query string, in that order. */
        String p(String key) {
            if (form.containsKey(key)) return form.get(key);
            return query.getOrDefault(key, "");
        }

        String h(String key) {
            for (Map.Entry<String, String> e : headers.entrySet())
                if (e.getKey().equalsIgnoreCase(key)) return e.getValue();
            return "";
        }
    }

    static class Res {
        int status;
        String type;
        byte[] body;

        Res(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    static Res json(int status, Object o) {
        return new Res(status, "application/json; charset=utf-8", Json.write(o).getBytes(StandardCharsets.UTF_8));
    }

    static Res ok(Object o) {
        return json(200, o);
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static void handle(HttpExchange ex) throws IOException {
        Res res;
        Req r = new Req();
        try {
            r.method = ex.getRequestMethod();
            String rawPath = ex.getRequestURI().getRawPath();
            r.path = URLDecoder.decode(rawPath.replaceAll("^/+", ""), StandardCharsets.UTF_8);
            r.lower = r.path.toLowerCase(Locale.ROOT);
            r.host = ex.getRequestHeaders().getFirst("Host");
            ex.getRequestHeaders().forEach((k, v) -> r.headers.put(k, v.isEmpty() ? "" : v.get(0)));
            parseUrlEncoded(ex.getRequestURI().getRawQuery(), r.query);
            r.body = readAll(ex.getRequestBody());
            String type = r.h("Content-Type").toLowerCase(Locale.ROOT);
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parseUrlEncoded(new String(r.body, StandardCharsets.UTF_8), r.form);
            } else if (type.startsWith("multipart/form-data")) {
                parseMultipart(r);
            } else if (type.startsWith("application/json") && r.body.length > 0) {
                r.json = Json.parse(new String(r.body, StandardCharsets.UTF_8));
            }
            synchronized (LOCK) {
                res = route(r);
            }
        } catch (Exception e) {
            e.printStackTrace();
            res = json(500, obj("success", false, "message", "Stand-in error: " + e));
        }
        System.out.println(r.method + " /" + r.path + " -> " + res.status);
        ex.getResponseHeaders().set("Content-Type", res.type);
        ex.sendResponseHeaders(res.status, res.body.length == 0 ? -1 : res.body.length);
        if (res.body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(res.body);
            }
        }
        ex.close();
    }

    static Res route(Req r) throws Exception {
        String p = r.lower;
        if (p.startsWith("firmware/") || p.startsWith("localization/") || p.startsWith("files/")) return file(r);
        switch (p) {
            case "":
                return ok(obj("success", true, "message", "Backend stand-in"));
            case "controllers/mobilev2/bd/login2":
                return login(r);
            case "controllers/mobilev2/bd/logout":
                return logout(r);
            case "irhandler/versioncheck":
                return versionCheck(r);
            case "controllers/logincontroller.ashx":
                return forgotPassword(r);
            case "controllers/mobilev2/info/server":
                return ok(obj("success", true, "serverInfoModel", list(data.get("servers"))));
            case "controllers/mobilev2/get/localization":
                return localization(r);
            case "controllers/mobilev2/infov3/bd":
                return infoBd(r);
            case "controllers/mobilev2/outlet/assetsv2":
                return assets(r);
            case "controllers/mobilev2/add/outlet":
                return createOutlet(r);
            case "controllers/mobilev2/add/asset":
                return createAsset(r);
            case "controllers/mobilev2/association/add":
            case "controllers/mobilev2/association/addv5":
                return associationAdd(r);
            case "controllers/mobilev2/association/addv2":
                return associationList(r, false);
            case "controllers/mobilev2/association/replaceupdate":
                return associationList(r, true);
            case "controllers/mobilev2/association/deletev2":
            case "controllers/mobilev2/association/deletev3":
                return associationDelete(r);
            case "controllers/mobilev2/info/unassigneddevice2":
                return unassigned(r);
            case "controllers/mobilev2/info/whitelistdevice":
            case "controllers/mobilev2/info/sollatekffmb_whitelistdevice":
                return whitelist(r);
            case "controllers/smartdevicetype.ashx":
                return smartDeviceTypes(r);
            case "controllers/datauploader.ashx":
                return dataUploader(r);
            case "controllers/datauploadwellington.ashx":
                return thirdPartyUpload(r);
            case "controllers/devicerawdata.ashx":
                return factorySetup(r);
            case "controllers/rawlogs.ashx":
                return rawLogs(r);
            case "controllers/resinglecamaon/re/associationlog":
                return reAssociationLog(r);
            case "controllers/mobilev2/device/updatefirmware":
                return updateFirmware(r);
            case "controllers/mobilev2/get/coolerdetailsv5":
            case "controllers/mobilev2/get/coolerdetailsv7":
            case "controllers/mobilev2/get/coolerdetailsv8":
                return coolerDetails(r);
            case "controllers/mobilev2/upload/defaultconfiguration":
            case "controllers/mobilev2/upload/defaultconfigurationv2":
                return defaultConfiguration(r);
            case "controllers/mobilev2/upload/multifixlog":
                return multiFixLog(r);
            case "device-sdk/query-imei":
            case "device-sdk/query-data":
            case "device-sdk/submit-data":
            case "device-sdk/adjusting-battery":
            case "device-sdk/post-log":
                return reCloud(r);
            case "standin/uploads":
                return uploadSummary();
            default:
                return json(404, obj("success", false, "message", "Not found: " + r.path));
        }
    }

    // ---------------------------------------------------------------- sessions

    static String token(Req r) {
        for (String v : new String[]{r.p("bdToken"), r.p("authToken"), r.h("bdToken"), r.h("apiKey")})
            if (!v.isEmpty()) return v;
        return "";
    }

    static Map<String, Object> user(Req r) {
        Map<String, Object> s = sessions.get(token(r));
        return s == null ? null : findUser(str(s, "userName"));
    }

    static Map<String, Object> findUser(String name) {
        for (Object o : list(data.get("users")))
            if (str(map(o), "userName").equalsIgnoreCase(name)) return map(o);
        return null;
    }

    static Res unauthorized() {
        return json(401, obj("success", false, "message", "Invalid or expired token, please log in again"));
    }

    static Res login(Req r) {
        Map<String, Object> u = findUser(r.p("bdId"));
        if (u == null || !str(u, "password").equals(r.p("password")))
            return json(401, obj("success", false, "message", "Username and password does not exist"));
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, obj("userName", str(u, "userName"), "gwMac", mac(r.p("gwMAC")),
                "since", System.currentTimeMillis(), "appInfo", r.p("AppInfo")));
        List<Object> configs = new ArrayList<>();
        for (Object o : list(data.get("smartDeviceTypes"))) {
            Map<String, Object> t = map(o);
            if (t.get("Config") == null) continue;
            configs.add(obj("SmartDeviceTypeId", t.get("SmartDeviceTypeId"), "SmartDeviceType", t.get("Name"),
                    "ClientId", u.get("clientId"), "Client", u.get("clientName"), "Reference", t.get("Reference"),
                    "SerialNumberPrefix", t.get("SerialNumberPrefix"), "HwMajor", t.get("HwMajor"),
                    "HwMinor", t.get("HwMinor"), "LatestFirmware", String.valueOf(t.get("LatestFirmware")),
                    "SmartDeviceTypeConfig", t.get("Config")));
        }
        return ok(obj("success", true, "message", "Login successful", "bdToken", token, "userId", u.get("userId"),
                "roleName", u.get("roleName"), "HasConfigurationModule", bool(u, "hasConfigurationModule"),
                "ClientCode", u.get("clientCode"), "isLimitLocation", bool(u, "isLimitLocation"),
                "smartDeviceTypeConfig", configs));
    }

    static Res logout(Req r) {
        if (sessions.remove(token(r)) == null) return unauthorized();
        return ok(obj("success", true, "message", "Logged out"));
    }

    static Res forgotPassword(Req r) {
        if (!"recoverpassword".equalsIgnoreCase(r.p("action")))
            return ok(obj("success", false, "info", "Unknown action"));
        Map<String, Object> found = null;
        for (Object o : list(data.get("users"))) {
            Map<String, Object> u = map(o);
            if ((!r.p("Username").isEmpty() && str(u, "userName").equalsIgnoreCase(r.p("Username")))
                    || (!r.p("Email").isEmpty() && str(u, "email").equalsIgnoreCase(r.p("Email")))) found = u;
        }
        if (found == null) return ok(obj("success", false, "info", "No user matches the given details"));
        return ok(obj("success", true, "info", "Password recovery instructions were sent to " + str(found, "email")));
    }

    static Res versionCheck(Req r) {
        if (user(r) == null) return unauthorized();
        Map<String, Object> app = map(data.get("app"));
        if (!str(app, "appIdentifier").equals(r.p("appIdentifier")))
            return ok(obj("success", false, "message", "Unknown application " + r.p("appIdentifier")));
        String sent = r.p("applicationVersion");
        int action = compareVersions(sent, str(app, "minimumVersion")) < 0 ? 2
                : compareVersions(sent, str(app, "latestVersion")) < 0 ? 1 : 0;
        String text = action == 0 ? "The application is up to date"
                : "Version " + str(app, "latestVersion") + " is available" + (action == 2 ? " and required" : "");
        return ok(obj("success", true, "apiVersionResponse", action, "downloadLink", str(app, "downloadLink"), "text", text));
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? toInt(x[i], 0) : 0, i < y.length ? toInt(y[i], 0) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    static Res localization(Req r) {
        if (user(r) == null) return unauthorized();
        for (Object o : list(data.get("localization"))) {
            Map<String, Object> l = map(o);
            if (str(l, "appId").equals(r.p("appId")))
                return ok(obj("success", true, "version", l.get("version"),
                        "fileUrl", "http://" + r.host + "/Localization/" + str(l, "file")));
        }
        return ok(obj("success", false, "message", "No localization file for " + r.p("appId")));
    }

    static Res file(Req r) throws IOException {
        Path f = filesDir;
        String rel = r.lower.startsWith("files/") ? r.path.substring(6) : r.path;
        for (String part : rel.split("/")) {
            if (part.isEmpty() || part.equals("..")) return json(404, obj("success", false, "message", "Not found"));
            Path next = null;
            if (Files.isDirectory(f)) {
                try (var s = Files.list(f)) {
                    next = s.filter(c -> c.getFileName().toString().equalsIgnoreCase(part)).findFirst().orElse(null);
                }
            }
            if (next == null) return json(404, obj("success", false, "message", "Not found: " + r.path));
            f = next;
        }
        if (!Files.isRegularFile(f)) return json(404, obj("success", false, "message", "Not found: " + r.path));
        String name = f.getFileName().toString().toLowerCase(Locale.ROOT);
        String type = name.endsWith(".json") ? "application/json; charset=utf-8" : name.endsWith(".png") ? "image/png"
                : name.endsWith(".zip") ? "application/zip" : "application/octet-stream";
        return new Res(200, type, Files.readAllBytes(f));
    }

    // ---------------------------------------------------------------- outlets and assets

    static List<Map<String, Object>> outlets(Map<String, Object> u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : list(data.get("outlets")))
            if (str(map(o), "clientCode").equals(str(u, "clientCode"))) out.add(map(o));
        out.sort(Comparator.comparingLong(o -> num(o, "storeId")));
        return out;
    }

    static Map<String, Object> outlet(long storeId) {
        for (Object o : list(data.get("outlets"))) if (num(map(o), "storeId") == storeId) return map(o);
        return null;
    }

    static List<Map<String, Object>> coolers() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : list(data.get("coolers"))) out.add(map(o));
        return out;
    }

    static Map<String, Object> cooler(String coolerId, Map<String, Object> u) {
        for (Map<String, Object> c : coolers()) {
            Map<String, Object> o = outlet(num(c, "storeId"));
            if (str(c, "coolerId").equalsIgnoreCase(coolerId) && o != null && str(o, "clientCode").equals(str(u, "clientCode")))
                return c;
        }
        return null;
    }

    static int pageSize() {
        return (int) Math.max(1, num(data, "pageSize"));
    }

    static <T> List<T> page(List<T> all, int page) {
        int from = (Math.max(page, 1) - 1) * pageSize();
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + pageSize()));
    }

    static int pageCount(int n) {
        return (n + pageSize() - 1) / pageSize();
    }

    static Res infoBd(Req r) {
        Map<String, Object> u = user(r);
        if (u == null) return unauthorized();
        List<Map<String, Object>> all = outlets(u);
        List<Object> stores = new ArrayList<>();
        for (Map<String, Object> o : page(all, toInt(r.p("pageNumber"), 1))) {
            Map<String, Object> s = new LinkedHashMap<>(o);
            s.remove("clientCode");
            s.put("storeId", String.valueOf(num(o, "storeId")));
            stores.add(s);
        }
        return ok(obj("success", true, "recordCount", all.size(), "pageCount", pageCount(all.size()),
                "pageNumber", toInt(r.p("pageNumber"), 1), "stores", stores));
    }

    static Res assets(Req r) {
        Map<String, Object> u = user(r);
        if (u == null) return unauthorized();
        Set<Long> ids = new HashSet<>();
        for (String s : (r.p("storeId") + "," + r.p("temporaryStoreId")).split(","))
            if (!s.trim().isEmpty()) ids.add((long) toInt(s.trim(), -1));
        Set<Long> visible = new HashSet<>();
        for (Map<String, Object> o : outlets(u)) visible.add(num(o, "storeId"));
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> c : coolers())
            if (ids.contains(num(c, "storeId")) && visible.contains(num(c, "storeId"))) all.add(c);
        all.sort(Comparator.comparingLong(c -> num(c, "assetId")));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : page(all, toInt(r.p("pageNumber"), 1))) out.add(coolerJson(c));
        return ok(obj("success", true, "recordCount", all.size(), "pageCount", pageCount(all.size()), "coolers", out));
    }

    static Map<String, Object> coolerJson(Map<String, Object> c) {
        Map<String, Object> tag = device(str(c, "smartDeviceSerial")), gw = device(str(c, "gatewaySerial"));
        return obj("assetId", num(c, "assetId"), "storeId", num(c, "storeId"), "coolerId", str(c, "coolerId"),
                "coolerType", str(c, "coolerType"), "controllerId", gw == null ? "" : str(gw, "serialNumber"),
                "controllerType", gw == null ? "" : typeName(gw), "tagId", tag == null ? "" : str(tag, "serialNumber"),
                "tagType", tag == null ? "" : typeName(tag), "technicalId", str(c, "technicalId"),
                "macAddress", tag == null ? "" : str(tag, "macAddress"), "serialNumber", tag == null ? "" : str(tag, "serialNumber"),
                "status", tag == null && gw == null ? "Unassigned" : "Assigned", "equipmentNumber", str(c, "equipmentNumber"),
                "typeofCooler", num(c, "typeofCooler"), "doorNo", num(c, "doorNo"), "parentAssetId", num(c, "parentAssetId"));
    }

    static long nextId(String list, String key) {
        long max = 0;
        for (Object o : list(data.get(list))) max = Math.max(max, num(map(o), key));
        return max + 1;
    }

    static Res createOutlet(Req r) {
        Map<String, Object> u = user(r);
        if (u == null) return unauthorized();
        String name = r.p("OutletName").trim(), code = r.p("OutletCode").trim();
        if (name.isEmpty() || code.isEmpty())
            return ok(obj("success", false, "code", 400, "message", "OutletName and OutletCode are required"));
        for (Object o : list(data.get("outlets")))
            if (str(map(o), "storeOutletCode").equalsIgnoreCase(code))
                return ok(obj("success", false, "code", 409, "message", "Outlet code " + code + " already exists"));
        String now = usDate(System.currentTimeMillis());
        Map<String, Object> o = obj("storeId", nextId("outlets", "storeId"), "storeName", name,
                "latitude", toDouble(r.p("Latitude")), "longitude", toDouble(r.p("Longitude")), "address", r.p("city").trim(),
                "country", str(u, "country"), "email", "", "phone", "", "mobile", "", "storeOutletCode", code,
                "isApproved", false, "createdAt", now, "updatedAt", now, "clientCode", str(u, "clientCode"));
        list(data.get("outlets")).add(o);
        return ok(obj("success", true, "code", 200, "message", "Outlet " + name + " created",
                "data", obj("country", o.get("country"), "createdAt", now, "storeOutletCode", code,
                        "storeId", o.get("storeId"), "isApproved", false, "updatedAt", now, "storeName", name)));
    }

    static Res createAsset(Req r) {
        Map<String, Object> u = user(r);
        if (u == null) return unauthorized();
        String serial = r.p("serialNumber").trim(), equipment = r.p("equipmentNumber").trim();
        Map<String, Object> o = outlet(toInt(r.p("storeId"), -1));
        if (serial.isEmpty() && equipment.isEmpty())
            return ok(obj("success", false, "code", 400, "message", "serialNumber or equipmentNumber is required"));
        if (o == null || !str(o, "clientCode").equals(str(u, "clientCode")))
            return ok(obj("success", false, "code", 404, "message", "Outlet " + r.p("storeId") + " not found"));
        for (Map<String, Object> c : coolers())
            if (!serial.isEmpty() && str(c, "technicalId").equalsIgnoreCase(serial))
                return ok(obj("success", false, "code", 409, "message", "Asset " + serial + " already exists"));
        if (!bool(o, "isApproved") && bool(data, "approveOutletOnFirstAsset")) {
            long oldId = num(o, "storeId"), newId = nextId("outlets", "storeId");
            for (Map<String, Object> c : coolers()) if (num(c, "storeId") == oldId) c.put("storeId", newId);
            o.put("storeId", newId);
            o.put("isApproved", true);
            o.put("updatedAt", usDate(System.currentTimeMillis()));
        }
        Map<String, Object> c = obj("assetId", nextId("coolers", "assetId"), "storeId", num(o, "storeId"),
                "coolerId", serial + "---" + equipment, "technicalId", serial, "equipmentNumber", equipment,
                "coolerType", "", "typeofCooler", 1, "doorNo", 1, "parentAssetId", 0, "smartDeviceSerial", "", "gatewaySerial", "");
        list(data.get("coolers")).add(c);
        return ok(obj("success", true, "code", 200, "message", "Asset created",
                "data", obj("assetId", c.get("assetId"), "storeId", c.get("storeId"), "isApproved", bool(o, "isApproved"))));
    }

    // ---------------------------------------------------------------- devices and associations

    static List<Map<String, Object>> devices() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : list(data.get("devices"))) out.add(map(o));
        out.sort(Comparator.comparingLong(d -> num(d, "smartDeviceId")));
        return out;
    }

    static Map<String, Object> device(String serial) {
        if (serial.isEmpty()) return null;
        for (Map<String, Object> d : devices()) if (str(d, "serialNumber").equalsIgnoreCase(serial)) return d;
        // An RE gateway also by the six characters it advertises after "LM-GW-", the serial the app reads from it.
        for (Map<String, Object> d : devices()) if (serial.length() == 6 && "RE".equals(str(type(d), "Reference"))
                && str(d, "serialNumber").equalsIgnoreCase(str(type(d), "SerialNumberPrefix") + serial)) return d;
        return null;
    }

    static Map<String, Object> deviceByMac(String m) {
        if (mac(m).isEmpty()) return null;
        for (Map<String, Object> d : devices()) if (mac(str(d, "macAddress")).equals(mac(m))) return d;
        return null;
    }

    static Map<String, Object> type(Map<String, Object> d) {
        for (Object o : list(data.get("smartDeviceTypes")))
            if (num(map(o), "SmartDeviceTypeId") == num(d, "smartDeviceTypeId")) return map(o);
        return new LinkedHashMap<>();
    }

    static String typeName(Map<String, Object> d) {
        return str(type(d), "Name");
    }

    static boolean isGateway(Map<String, Object> d) {
        return bool(type(d), "IsGateway");
    }

    /** The cooler a device is associated to, or null. */
    static Map<String, Object> coolerOf(Map<String, Object> d) {
        for (Map<String, Object> c : coolers())
            if (str(c, isGateway(d) ? "gatewaySerial" : "smartDeviceSerial").equalsIgnoreCase(str(d, "serialNumber"))) return c;
        return null;
    }

    static void attach(Map<String, Object> c, Map<String, Object> d, String plugin) {
        String slot = isGateway(d) ? "gatewaySerial" : "smartDeviceSerial";
        Map<String, Object> old = device(str(c, slot));
        long now = System.currentTimeMillis();
        if (old != null) old.put("modifiedAt", now);
        c.put(slot, str(d, "serialNumber"));
        c.put("associatedOn", Instant.ofEpochMilli(now).toString());
        if (!plugin.isEmpty()) c.put("pluginConnected", plugin);
        d.put("modifiedAt", now);
    }

    static final String[] CODE_TEXT = {"CoolerId is missing parameter", "tagId or MacAddress or Serial number is missing parameter",
            "Cooler %s not found", "tagId or MacAddress or Serial number is invalid",
            "Smart Device %s already installed in another Cooler %s on %s", "Cooler %s associated",
            "Smart Device already installed in cooler %s", "Smart Hub %s already installed in cooler %s", "Cooler %s association deleted"};

    /** The association reply the app's AssociationModel / RemoveAssociationModel / DeleteV3 read. */
    static Map<String, Object> assocReply(int code, String asset, Map<String, Object> d, String gateway, String on) {
        String serial = d == null ? "" : str(d, "serialNumber");
        String text;
        switch (code) {
            case 1002: case 1005: case 1006: case 1008: text = String.format(CODE_TEXT[code - 1000], asset); break;
            case 1004: text = String.format(CODE_TEXT[4], serial, asset, on); break;
            case 1007: text = String.format(CODE_TEXT[7], gateway, asset); break;
            default: text = CODE_TEXT[code - 1000];
        }
        boolean success = code == 1005 || code == 1008;
        return obj("success", success, "code", code, "message", text, "info", text,
                "isGateway", d != null && isGateway(d), "assetSerial", asset, "smartDeviceSerial", serial,
                "gatewaySerialNumber", gateway, "assetAssociatedOnUtc", on);
    }

    /** Checks one device for one cooler; returns the failure reply or null when it may be attached. */
    static Map<String, Object> assocCheck(Map<String, Object> c, String coolerId, Map<String, Object> d) {
        if (c == null) return assocReply(1002, coolerId, d, "", "");
        if (d == null) return assocReply(1003, coolerId, null, "", "");
        Map<String, Object> other = coolerOf(d);
        if (other == c) return assocReply(1006, coolerId, d, isGateway(d) ? str(d, "serialNumber") : "", str(c, "associatedOn"));
        if (other != null) return assocReply(1004, str(other, "coolerId"), d, "", str(other, "associatedOn"));
        if (isGateway(d) && !str(c, "gatewaySerial").isEmpty())
            return assocReply(1007, coolerId, d, str(c, "gatewaySerial"), str(c, "associatedOn"));
        return null;
    }

    static Res associationAdd(Req r) {
        Map<String, Object> u = user(r);
        if (u == null) return unauthorized();
        String coolerId = r.p("CoolerId");
        if (coolerId.isEmpty()) return ok(assocReply(1000, "", null, "", ""));
        if (r.p("MacAddress").isEmpty()) return ok(assocReply(1001, coolerId, null, "", ""));
        Map<String, Object> c = cooler(coolerId, u), d = deviceByMac(r.p("MacAddress"));
        Map<String, Object> fail = assocCheck(c, coolerId, d);
        if (fail != null) return ok(fail);
        attach(c, d, r.p("pluginconnected"));
        return ok(assocReply(1005, str(c, "coolerId"), d, isGateway(d) ? str(d, "serialNumber") : "", str(c, "associatedOn")));
    }

    /** The user's cooler with this serial: its id up to "---", as the door screens send it. */
    static Map<String, Object> coolerBySerial(String serial, Map<String, Object> u) {
        for (Map<String, Object> c : coolers())
            if (str(c, "coolerId").split("---")[0].equalsIgnoreCase(serial)) return cooler(str(c, "coolerId"), u);
        return null;
    }

    /** addv2 / replaceUpdate: a JSON list of {CoolerId (the cooler's serial), Serial, MacAddress, DoorNo}, one per door. */
    static Res associationList(Req r, boolean replace) {
        Map<String, Object> u = user(r);
        if (u == null) return unauthorized();
        if (!(r.json instanceof List) || list(r.json).isEmpty())
            return ok(obj("success", false, "code", 1001, "message", "A list of doors is required"));
        List<Map<String, Object>> entries = new ArrayList<>();
        for (Object o : list(r.json)) entries.add(map(o));
        entries.sort(Comparator.comparingLong(e -> num(e, "DoorNo")));
        Map<String, Object> parent = null;
        List<Map<String, Object>> targets = new ArrayList<>();
        Set<Object> used = new HashSet<>();
        // Every door is checked before any is stored, so a refused request changes nothing.
        for (Map<String, Object> e : entries) {
            String coolerId = str(e, "CoolerId");
            Map<String, Object> d = device(str(e, "Serial"));
            if (d == null) d = deviceByMac(str(e, "MacAddress"));
            if (d == null || !used.add(str(d, "serialNumber"))) return ok(assocReply(1003, coolerId, d, "", ""));
            Map<String, Object> c = coolerId.isEmpty() ? null : coolerBySerial(coolerId, u);
            if (c == null && !replace && num(e, "DoorNo") > 1 && parent != null) c = new LinkedHashMap<>(); // a door to add
            if (c == null) return ok(assocReply(1002, coolerId, d, "", ""));
            if (num(e, "DoorNo") <= 1) parent = c;
            Map<String, Object> other = coolerOf(d);
            if (other == c) return ok(assocReply(1006, coolerId, d, "", str(c, "associatedOn")));
            if (other != null) return ok(assocReply(1004, str(other, "coolerId"), d, "", str(other, "associatedOn")));
            if (!replace && isGateway(d) && !str(c, "gatewaySerial").isEmpty())
                return ok(assocReply(1007, coolerId, d, str(c, "gatewaySerial"), str(c, "associatedOn")));
            targets.add(c);
        }
        List<Object> assetIds = new ArrayList<>();
        int doors = toInt(r.h("typeofCooler"), 0);
        for (int i = 0; i < entries.size(); i++) {
            Map<String, Object> e = entries.get(i), c = targets.get(i);
            Map<String, Object> d = device(str(e, "Serial"));
            if (d == null) d = deviceByMac(str(e, "MacAddress"));
            if (c.isEmpty()) {
                String equipment = str(parent, "equipmentNumber") + "_" + num(e, "DoorNo");
                c.putAll(obj("assetId", nextId("coolers", "assetId"), "storeId", num(parent, "storeId"), "coolerId", str(e, "CoolerId") + "---" + equipment,
                        "technicalId", str(parent, "technicalId"), "equipmentNumber", equipment,
                        "coolerType", str(parent, "coolerType"), "typeofCooler", num(parent, "typeofCooler"),
                        "doorNo", num(e, "DoorNo"), "parentAssetId", num(parent, "assetId"), "smartDeviceSerial", "", "gatewaySerial", ""));
                list(data.get("coolers")).add(c);
            }
            attach(c, d, "");
            if (doors > 0) c.put("typeofCooler", doors);
            assetIds.add(num(c, "assetId"));
        }
        Map<String, Object> reply = assocReply(1005, str(targets.get(0), "coolerId"), null, "", str(targets.get(0), "associatedOn"));
        reply.put("assetIdList", assetIds);
        return ok(reply);
    }

    static Res associationDelete(Req r) {
        Map<String, Object> u = user(r);
        if (u == null) return unauthorized();
        String coolerId = r.p("CoolerId");
        if (coolerId.isEmpty()) return ok(assocReply(1000, "", null, "", ""));
        boolean gateway = !r.p("SerialNumber").isEmpty();
        if (!gateway && r.p("MacAddress").isEmpty()) return ok(assocReply(1001, coolerId, null, "", ""));
        Map<String, Object> c = cooler(coolerId, u);
        if (c == null) return ok(assocReply(1002, coolerId, null, "", ""));
        Map<String, Object> d = gateway ? device(r.p("SerialNumber")) : deviceByMac(r.p("MacAddress"));
        if (d == null || coolerOf(d) != c) return ok(assocReply(1003, coolerId, d, "", ""));
        c.put(isGateway(d) ? "gatewaySerial" : "smartDeviceSerial", "");
        d.put("modifiedAt", System.currentTimeMillis());
        return ok(assocReply(1008, str(c, "coolerId"), d, isGateway(d) ? str(d, "serialNumber") : "", str(c, "associatedOn")));
    }

    /** Data-file keys of a device in the order of the whitelist / unassigned rows (indexes 0..17). */
    static final List<String> DEVICE_KEYS = List.of("smartDeviceId", "smartDeviceTypeId", "serialNumber", "macAddress",
            "iBeaconUuid", "iBeaconMajor", "iBeaconMinor", "eddystoneUid", "eddystoneNameSpace", "eddystoneURL",
            "primarySASToken", "secondarySASToken", "defaultPassword", "passwordGroup1", "passwordGroup2",
            "passwordGroup3", "passwordGroup4", "passwordGroup5");

    static List<Object> deviceRow(Map<String, Object> d) {
        List<Object> row = new ArrayList<>();
        for (String key : DEVICE_KEYS)
            row.add(d.get(key) != null ? d.get(key) : key.endsWith("Id") || key.startsWith("iBeaconM") ? (Object) 0L : "");
        return row;
    }

    static Res unassigned(Req r) {
        Map<String, Object> u = user(r);
        if (u == null) return unauthorized();
        long since = -1;
        try {
            if (!r.p("lastSentOn").isEmpty()) since = Instant.parse(r.p("lastSentOn")).toEpochMilli();
        } catch (Exception ignored) {
            since = -1;
        }
        List<Map<String, Object>> free = new ArrayList<>();
        List<Object> linked = new ArrayList<>();
        for (Map<String, Object> d : devices()) {
            if (since >= 0 && num(d, "modifiedAt") <= since) continue;
            if (coolerOf(d) == null) free.add(d);
            else linked.add(String.valueOf(num(d, "smartDeviceId")));
        }
        List<Object> rows = new ArrayList<>();
        List<Object> header = new ArrayList<>(DEVICE_KEYS);
        header.addAll(List.of("shippingId", "accessToken"));
        rows.add(header);
        for (Map<String, Object> d : page(free, toInt(r.p("pageNumber"), 1))) {
            List<Object> row = deviceRow(d);
            row.add(str(d, "shippingId"));
            row.add(str(d, "accessToken"));
            rows.add(row);
        }
        return ok(obj("success", true, "recordCount", free.size(), "pageCount", pageCount(free.size()),
                "sentOn", Instant.now().toString(), "linkedDevices", linked, "devices", rows));
    }

    static Res whitelist(Req r) {
        Map<String, Object> u = user(r);
        if (u == null) return unauthorized();
        List<Map<String, Object>> listed = new ArrayList<>();
        for (Map<String, Object> d : devices())
            if (coolerOf(d) != null && cooler(str(coolerOf(d), "coolerId"), u) == coolerOf(d)) listed.add(d);
        List<Object> rows = new ArrayList<>();
        List<Object> header = new ArrayList<>(DEVICE_KEYS);
        header.addAll(List.of("coolerId", "lastRecordEventTime", "accessToken"));
        rows.add(header);
        for (Map<String, Object> d : page(listed, toInt(r.p("PageNumber"), 1))) {
            List<Object> row = deviceRow(d);
            row.add(str(coolerOf(d), "coolerId"));
            row.add(str(d, "lastRecordEventTime"));
            row.add(str(d, "accessToken"));
            rows.add(row);
        }
        return ok(obj("success", true, "recordCount", listed.size(), "pageCount", pageCount(listed.size()), "whitelist", rows));
    }

    static Res smartDeviceTypes(Req r) {
        if (!token(r).isEmpty() && user(r) == null) return unauthorized();
        if (!"list".equalsIgnoreCase(r.p("action"))) return ok(obj("success", false, "message", "Unknown action " + r.p("action")));
        boolean withFirmware = "true".equalsIgnoreCase(r.p("isFirmwareAvailable"));
        List<Object> records = new ArrayList<>();
        for (Object o : list(data.get("smartDeviceTypes"))) {
            Map<String, Object> t = new LinkedHashMap<>(map(o));
            if (withFirmware && str(t, "ZIPFileName").isEmpty() && str(t, "STMFileName").isEmpty()) continue;
            t.remove("Config");
            t.remove("IsGateway");
            records.add(t);
        }
        int start = Math.max(0, toInt(r.p("start"), 0)), limit = Math.max(0, toInt(r.p("limit"), records.size()));
        List<Object> slice = start >= records.size() ? new ArrayList<>() : records.subList(start, Math.min(records.size(), start + limit));
        return ok(obj("success", true, "recordCount", records.size(), "records", slice));
    }

    static Res updateFirmware(Req r) {
        Map<String, Object> u = user(r);
        if (u == null) return unauthorized();
        Map<String, Object> d = device(r.p("Serial"));
        if (d == null) d = deviceByMac(r.p("MACAddress"));
        if (d == null) return ok(obj("success", false, "message", "Device " + r.p("Serial") + " not found"));
        d.put("firmwareVersion", r.p("Firmware"));
        keep("FirmwareVersion", mac(r.p("MACAddress")), u, obj("serial", str(d, "serialNumber"), "firmware", r.p("Firmware")), new byte[0]);
        return ok(obj("success", true, "message", "Firmware version " + r.p("Firmware") + " saved for " + str(d, "serialNumber")));
    }

    // ---------------------------------------------------------------- uploads

    static Map<String, Object> keep(String kind, String gatewayMac, Map<String, Object> u, Map<String, Object> fields, byte[] bytes) {
        long id = uploads.size() + 1;
        Map<String, Object> up = obj("id", id, "kind", kind, "gatewayMac", gatewayMac, "time", System.currentTimeMillis(),
                "size", bytes.length, "userName", u == null ? "" : str(u, "userName"), "fields", fields);
        uploads.add(up);
        uploadBytes.put(id, bytes);
        return up;
    }

    static final Map<Integer, String> RECORD_KINDS = Map.of(1, "DeviceData", 2, "Image", 3, "RemoteCommandResult",
            7, "AssetLink", 11, "RemoteCommandRequest", 12, "GatewayInfo", 30, "Ping");

    /**
     * Binary body: 6-byte gateway MAC, then records each led by a one-byte code. Code 11 asks for
     * remote commands newer than the uint32 (little-endian) that follows; the reply is a command block:
     * 0x02, uint16 LE count, then per command int32 BE id, 6-byte MAC, 1-byte length, command bytes.
     */
    static Res dataUploader(Req r) {
        Map<String, Object> u = user(r);
        if (u == null) return unauthorized();
        byte[] b = r.body;
        if (b.length < 6) return json(400, obj("success", false, "message", "The body must start with the 6-byte gateway MAC"));
        String gw = hex(Arrays.copyOf(b, 6));
        int code = b.length > 6 ? b[6] & 0xff : 0;
        String kind = b.length == 6 ? "GatewayOnly" : RECORD_KINDS.getOrDefault(code, "Record" + code);
        keep(kind, gw, u, code == 3 ? obj("firstRecord", code, "results", commandResults(b)) : obj("firstRecord", code), b);
        if (code != 11 || b.length < 11) return new Res(200, "application/octet-stream", new byte[0]);
        long last = (b[7] & 0xffL) | (b[8] & 0xffL) << 8 | (b[9] & 0xffL) << 16 | (b[10] & 0xffL) << 24;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        List<Map<String, Object>> pending = new ArrayList<>();
        for (Object o : list(data.get("remoteCommands"))) if (num(map(o), "id") > last) pending.add(map(o));
        if (!pending.isEmpty()) {
            out.write(2);
            out.write(pending.size() & 0xff);
            out.write(pending.size() >> 8 & 0xff);
            for (Map<String, Object> c : pending) {
                long id = num(c, "id");
                for (int s = 24; s >= 0; s -= 8) out.write((int) (id >> s) & 0xff);
                out.writeBytes(unhex(mac(str(c, "macAddress"))));
                byte[] cmd = unhex(str(c, "commandHex"));
                out.write(cmd.length);
                out.writeBytes(cmd);
            }
        }
        return new Res(200, "application/octet-stream", out.toByteArray());
    }

    /**
     * The remote command results of a code-3 upload, "id MAC success result" each: uint16 LE count,
     * then per command the MAC, uint32 LE command id and type command id, success byte, uint32 LE
     * time, two uint16-LE-length strings (value, result) and the uint32 user id.
     */
    static List<Object> commandResults(byte[] b) {
        List<Object> out = new ArrayList<>();
        java.nio.ByteBuffer in = java.nio.ByteBuffer.wrap(b, 7, b.length - 7).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        for (int n = in.getShort() & 0xffff; n > 0 && in.remaining() >= 25; n--) {
            byte[] mac = new byte[6];
            in.get(mac);
            long id = in.getInt() & 0xffffffffL;
            in.getInt();
            int success = in.get();
            in.getInt();
            int value = in.getShort() & 0xffff;
            in.position(in.position() + value);
            byte[] result = new byte[in.getShort() & 0xffff];
            in.get(result);
            in.getInt();
            out.add(id + " " + hex(mac) + " " + success + " " + new String(result, StandardCharsets.UTF_8));
        }
        return out;
    }

    /** DataUploadWellington.ashx: multipart (fields + "Data" file) or a JSON array body. */
    static Res thirdPartyUpload(Req r) {
        boolean encrypted = "1".equals(r.p("isEncrypted"));
        String gw = mac(r.p("gwMAC").isEmpty() ? r.h("gwMAC") : r.p("gwMAC"));
        Map<String, Object> u = null;
        if (encrypted) {
            // An RSA-encrypted token can't be read here: the upload is accepted only from a gateway
            // MAC that has a live session (login2 records the gwMAC it was sent).
            for (Map<String, Object> s : sessions.values())
                if (!gw.isEmpty() && gw.equals(str(s, "gwMac"))) u = findUser(str(s, "userName"));
        } else {
            u = user(r);
        }
        if (u == null) return unauthorized();
        Map<String, Object> fields = new LinkedHashMap<>(r.form);
        fields.remove("bdToken");
        fields.remove("userName");
        byte[] bytes = r.files.getOrDefault("Data", new byte[0]);
        if (r.json instanceof List) {
            fields.put("records", list(r.json).size());
            fields.put("isElstatDataAON", r.h("isElstatDataAON"));
            bytes = r.body;
        } else {
            fields.put("fileName", r.fileNames.getOrDefault("Data", ""));
        }
        Map<String, Object> up = keep("ThirdPartyData", gw, u, fields, bytes);
        return ok(obj("success", true, "message", "Data received", "uploadId", up.get("id")));
    }

    static Res factorySetup(Req r) {
        Map<String, Object> u = user(r);
        if (u == null) return unauthorized();
        Object rows;
        try {
            rows = Json.parse(r.p("FactorySetupData"));
        } catch (Exception e) {
            rows = null;
        }
        if (!(rows instanceof List)) return ok(obj("success", false, "message", "FactorySetupData must be a JSON array"));
        keep("FactorySetup", mac(r.p("MacAddress")), u, obj("records", list(rows).size(), "version", r.p("version")),
                r.p("FactorySetupData").getBytes(StandardCharsets.UTF_8));
        return ok(obj("success", true, "message", list(rows).size() + " factory setup records saved"));
    }

    static Res reAssociationLog(Req r) {
        Map<String, Object> u = user(r);
        if (u == null) return unauthorized();
        if (r.p("DeviceSerial").isEmpty()) return ok(obj("success", false, "message", "DeviceSerial is required"));
        Map<String, Object> fields = new LinkedHashMap<>(r.form);
        fields.put("imageName", r.fileNames.getOrDefault("CoolerInstallationImage", ""));
        Map<String, Object> up = keep("REAssociationLog", mac(r.p("GWMAC")), u, fields,
                r.files.getOrDefault("CoolerInstallationImage", new byte[0]));
        return ok(obj("success", true, "message", "Association log saved", "logId", up.get("id")));
    }

    static Res defaultConfiguration(Req r) {
        Map<String, Object> u = user(r);
        if (u == null) return unauthorized();
        if (r.p("serialNo").isEmpty() && r.p("mac").isEmpty())
            return ok(obj("Success", false, "Message", "serialNo or mac is required"));
        Map<String, Object> fields = new LinkedHashMap<>(r.form);
        fields.remove("bdToken");
        Map<String, Object> d = device(r.p("serialNo"));
        if (d == null) d = deviceByMac(r.p("mac"));
        if (d != null && !r.p("afterDFUFW").isEmpty()) d.put("firmwareVersion", r.p("afterDFUFW"));
        keep(r.lower.endsWith("v2") ? "DefaultConfigurationV2" : "DefaultConfiguration", mac(r.p("gwmac")), u, fields, new byte[0]);
        return ok(obj("Success", true, "Message", "Configuration log saved for " + (r.p("serialNo").isEmpty() ? r.p("mac") : r.p("serialNo"))));
    }

    static Res multiFixLog(Req r) {
        Map<String, Object> u = user(r);
        if (u == null) return unauthorized();
        String ticket = r.p("ticketId");
        if (ticket.isEmpty())
            return ok(obj("Success", false, "Code", 400, "ErrorCode", "TICKET_ID_MISSING", "Message", "ticketId is required"));
        for (Map<String, Object> up : uploads)
            if (up.get("kind").equals("MultiFixLog") && ticket.equals(str(map(up.get("fields")), "ticketId")))
                return ok(obj("Success", true, "Code", 200, "Message", "Log already received", "TicketId", ticket,
                        "MultiFixLogId", up.get("id"), "LogFileName", str(map(up.get("fields")), "logFileName")));
        Map<String, Object> fields = new LinkedHashMap<>(r.form);
        fields.remove("bdToken");
        fields.put("logFileName", r.fileNames.getOrDefault("logFile", ""));
        Map<String, Object> up = keep("MultiFixLog", "", u, fields, r.files.getOrDefault("logFile", new byte[0]));
        return ok(obj("Success", true, "Code", 200, "Message", "Log uploaded", "TicketId", ticket,
                "MultiFixLogId", up.get("id"), "LogFileName", fields.get("logFileName")));
    }

    /** What was uploaded from one gateway, newest first; GatewaySerial is a device serial or a MAC. */
    static Res rawLogs(Req r) {
        Map<String, Object> u = user(r);
        if (u == null) return unauthorized();
        String key = r.p("GatewaySerial").trim();
        Map<String, Object> d = device(key);
        String gw = d != null ? mac(str(d, "macAddress")) : mac(key);
        int limit = toInt(r.p("limit"), 50);
        boolean today = "today".equalsIgnoreCase(r.p("period"));
        List<Object> records = new ArrayList<>();
        for (int i = uploads.size() - 1; i >= 0 && records.size() < limit; i--) {
            Map<String, Object> up = uploads.get(i);
            long t = num(up, "time");
            if (gw.isEmpty() || !gw.equals(str(up, "gatewayMac"))) continue;
            if (today && !Instant.ofEpochMilli(t).atZone(ZoneOffset.UTC).toLocalDate().equals(LocalDate.now(ZoneOffset.UTC))) continue;
            records.add(obj("Time", rawLogTime(t), "Category", up.get("kind"), "Size", up.get("size"), "UploadId", up.get("id")));
        }
        return ok(obj("success", true, "recordCount", records.size(), "records", records));
    }

    static Res uploadSummary() {
        Map<String, Object> counts = new LinkedHashMap<>();
        for (Map<String, Object> up : uploads) counts.merge(str(up, "kind"), 1L, (a, b) -> (long) a + (long) b);
        return ok(obj("success", true, "total", uploads.size(), "counts", counts, "uploads", uploads,
                "sessions", sessions.size()));
    }

    // ---------------------------------------------------------------- MultiFix cooler lookup

    static Res coolerDetails(Req r) {
        Map<String, Object> u = user(r);
        if (u == null) return unauthorized();
        String byId = r.p("CoolerId"), byTech = r.p("TechnicalId");
        if (!byId.isEmpty() && !byTech.isEmpty()) return ok(obj("success", false, "code", 109, "message", "Submit only one of CoolerId and TechnicalId"));
        if (r.p("ClientCode").isEmpty()) return ok(obj("success", false, "code", 113, "message", "Client Code is Missing"));
        if (!r.p("ClientCode").equals(str(u, "clientCode"))) return ok(obj("success", false, "code", 114, "message", "Client Code is invalid"));
        String wanted = byId.isEmpty() ? byTech : byId;
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> c : coolers()) {
            String v = byId.isEmpty() ? str(c, "technicalId") : str(c, "coolerId");
            if (!wanted.isEmpty() && (v.equalsIgnoreCase(wanted) || (!byId.isEmpty() && v.split("---")[0].equalsIgnoreCase(wanted)))) found.add(c);
        }
        if (found.isEmpty()) return ok(obj("success", false, "code", 112, "message", wanted + " is not available on the portal"));
        if (found.size() > 1) return ok(obj("success", false, "code", byId.isEmpty() ? 111 : 110, "message", "Duplicate " + wanted));
        Map<String, Object> c = found.get(0), o = outlet(num(c, "storeId"));
        String client = o == null ? "" : str(o, "clientCode");
        if (!client.equals(str(u, "clientCode")))
            return ok(obj("success", false, "code", 115, "message", wanted + " is available on the portal but does not match user client " + str(u, "clientCode") + ":" + client));
        List<Object> list = new ArrayList<>();
        for (String slot : new String[]{"smartDeviceSerial", "gatewaySerial"}) {
            Map<String, Object> d = device(str(c, slot));
            if (d == null) continue;
            Map<String, Object> t = type(d);
            list.add(obj("ClientName", str(u, "clientName"), "CoolerSerialNumber", str(c, "coolerId"),
                    "defaultPassword", str(d, "defaultPassword"), "eddystoneNameSpace", str(d, "eddystoneNameSpace"),
                    "eddystoneURL", str(d, "eddystoneURL"), "eddystoneUid", str(d, "eddystoneUid"),
                    "EquipmentNumber", str(c, "equipmentNumber"), "iBeaconMajor", num(d, "iBeaconMajor"),
                    "iBeaconMinor", num(d, "iBeaconMinor"), "iBeaconUuid", str(d, "iBeaconUuid"),
                    "LastCommunicationDate", str(d, "lastCommunicationDate"), "LatestFWversion", String.valueOf(t.getOrDefault("LatestFirmware", "")),
                    "passwordGroup1", str(d, "passwordGroup1"), "passwordGroup2", str(d, "passwordGroup2"),
                    "passwordGroup3", str(d, "passwordGroup3"), "passwordGroup4", str(d, "passwordGroup4"),
                    "passwordGroup5", str(d, "passwordGroup5"), "SmartDeviceMacAddress", str(d, "macAddress"),
                    "SmartDeviceSerialNumber", str(d, "serialNumber"), "SmartDeviceType", str(t, "Name"),
                    "smartDeviceTypeId", num(d, "smartDeviceTypeId"), "StaticMac", str(d, "staticMac"),
                    "TechnicalIdentificationNumber", str(c, "technicalId"), "gatewayURL", str(d, "gatewayURL"),
                    "gatewayAPN", str(d, "gatewayAPN")));
        }
        if (list.isEmpty()) return ok(obj("success", false, "code", 100, "message", wanted + " is not associated with any smart device or gateway"));
        return ok(obj("success", true, "code", 0, "message", "", "devices", list));
    }

    // ---------------------------------------------------------------- RE device cloud (REApiModule base)

    static Res reCloud(Req r) {
        Map<String, Object> body = r.json instanceof Map ? map(r.json) : new LinkedHashMap<>();
        String code = str(body, "device_code");
        if (code.isEmpty()) code = str(body, "serial_number");
        if (code.isEmpty()) code = r.p("device_code");
        // The full code ("SBV-RE000101", from a QR code) or the six characters the device
        // advertises after "LM-GW-" (the serial the app reads from a scanned RE device).
        Map<String, Object> dev = null;
        for (Object o : list(data.get("reDevices"))) {
            String dc = str(map(o), "deviceCode").toUpperCase(Locale.ROOT);
            if (dc.equalsIgnoreCase(code) || (code.length() >= 6 && dc.endsWith(code.toUpperCase(Locale.ROOT)))) dev = map(o);
        }
        String op = r.lower.substring("device-sdk/".length());
        if (op.equals("query-imei")) return ok(obj("code", 1, "message", "success", "data", obj("is_exists", dev != null)));
        if (dev == null) return ok(obj("code", 0, "message", "Device " + code + " not found"));
        switch (op) {
            case "query-data": {
                List<Object> values = new ArrayList<>();
                for (Object o : list(dev.get("data"))) {
                    Map<String, Object> e = new LinkedHashMap<>(map(o));
                    if (str(e, "value").startsWith("files/")) e.put("value", "http://" + r.host + "/" + str(e, "value"));
                    values.add(e);
                }
                return ok(obj("code", 1, "message", "success", "data", obj("is_activated", bool(dev, "isActivated"),
                        "device_timezone", num(dev, "timezone"), "serial_number", str(dev, "deviceCode"),
                        "activate_type", num(dev, "activateType"), "device_report_activate_log_id", str(dev, "activateLogId"),
                        "data", values)));
            }
            case "submit-data": {
                Object result = null;
                for (Object o : list(body.get("data"))) if ("image".equals(str(map(o), "key"))) result = map(o).get("result");
                if (result == null) return ok(obj("code", 0, "message", "No image result in the submitted data"));
                dev.put("imageResult", result);
                keep("RESubmit", "", null, obj("deviceCode", code, "result", result), r.body);
                return ok(obj("code", 1, "message", "success"));
            }
            case "adjusting-battery":
                dev.put("batteryAdjustedAt", str(body, "ts"));
                keep("REBatteryAdjust", "", null, obj("deviceCode", code, "ts", str(body, "ts")), r.body);
                return ok(obj("code", 1, "message", "success"));
            default: { // post-log: a multipart zip upload
                byte[] zip = r.files.isEmpty() ? r.body : r.files.values().iterator().next();
                keep("RELog", "", null, obj("deviceCode", code, "files", new ArrayList<Object>(r.fileNames.values())), zip);
                return ok(obj("code", 1, "message", "success"));
            }
        }
    }

    // ---------------------------------------------------------------- small helpers

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>();
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(Object o) {
        return o instanceof List ? (List<Object>) o : new ArrayList<>();
    }

    static String str(Map<String, Object> m, String k) {
        Object v = m == null ? null : m.get(k);
        return v == null ? "" : v instanceof Double && (Double) v == Math.rint((Double) v) ? String.valueOf(((Double) v).longValue()) : v.toString();
    }

    static long num(Map<String, Object> m, String k) {
        Object v = m == null ? null : m.get(k);
        if (v instanceof Number) return ((Number) v).longValue();
        return v == null ? 0 : toInt(v.toString(), 0);
    }

    static boolean bool(Map<String, Object> m, String k) {
        Object v = m.get(k);
        return v instanceof Boolean ? (Boolean) v : "true".equalsIgnoreCase(String.valueOf(v));
    }

    static int toInt(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return dflt;
        }
    }

    static double toDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    static String mac(String s) {
        return s == null ? "" : s.replaceAll("[^0-9A-Fa-f]", "").toUpperCase(Locale.ROOT);
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02X", x));
        return sb.toString();
    }

    static byte[] unhex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    static String usDate(long t) {
        SimpleDateFormat f = new SimpleDateFormat("M/d/yyyy h:mm:ss a", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(t));
    }

    /** yyyy-MM-ddTHH:mm:ss.fffffffZ, a seven-digit fraction of the second. */
    static String rawLogTime(long t) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(t)) + String.format(".%03d0000Z", t % 1000);
    }

    static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    static void parseUrlEncoded(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** Text parts go to form, file parts (with a filename) to files. */
    static void parseMultipart(Req r) {
        String type = r.h("Content-Type");
        String boundary = type.substring(type.toLowerCase(Locale.ROOT).indexOf("boundary=") + 9);
        if (boundary.contains(";")) boundary = boundary.substring(0, boundary.indexOf(';'));
        boundary = boundary.trim().replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] b = r.body;
        int pos = indexOf(b, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-') break;
            start += 2; // CRLF
            int headerEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(b, delim, start);
            if (headerEnd < 0 || next < 0) break;
            String headers = new String(b, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(b, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
            String name = headers.replaceAll("(?si).*\\bname=\"([^\"]*)\".*", "$1");
            if (headers.toLowerCase(Locale.ROOT).contains("filename=")) {
                r.files.put(name, content);
                r.fileNames.put(name, headers.replaceAll("(?si).*filename=\"([^\"]*)\".*", "$1"));
            } else {
                r.form.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    static int indexOf(byte[] b, byte[] sub, int from) {
        outer:
        for (int i = Math.max(0, from); i <= b.length - sub.length; i++) {
            for (int j = 0; j < sub.length; j++) if (b[i + j] != sub[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- a small JSON reader/writer

    static final class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        static Object parse(String s) {
            Json j = new Json(s);
            Object v = j.value();
            j.ws();
            if (j.i != s.length()) throw new IllegalArgumentException("Trailing text at " + j.i);
            return v;
        }

        /**
         * Skips every character that Java's Character.isWhitespace accepts. That is a wider set
         * than the four whitespace characters JSON allows (space, tab, line feed, carriage
         * return), so a form feed or vertical tab between tokens parses here, where a strict JSON
         * reader rejects it.
         */
        private void ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        private Object value() {
            ws();
            if (i >= s.length()) throw new IllegalArgumentException("Unexpected end of JSON");
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                ws();
                if (s.charAt(i) == '}') { i++; return m; }
                while (true) {
                    ws();
                    String k = string();
                    ws();
                    expect(':');
                    m.put(k, value());
                    ws();
                    if (s.charAt(i) == ',') { i++; continue; }
                    expect('}');
                    return m;
                }
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                ws();
                if (s.charAt(i) == ']') { i++; return l; }
                while (true) {
                    l.add(value());
                    ws();
                    if (s.charAt(i) == ',') { i++; continue; }
                    expect(']');
                    return l;
                }
            }
            if (c == '"') return string();
            if (s.startsWith("true", i)) { i += 4; return Boolean.TRUE; }
            if (s.startsWith("false", i)) { i += 5; return Boolean.FALSE; }
            if (s.startsWith("null", i)) { i += 4; return null; }
            // A number is any run of sign, digit, point and exponent characters, so some forms
            // that JSON forbids still parse: "+5" gives the Double 5.0, "05" gives the Long 5 and
            // "1." gives the Double 1.0.
            int st = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String n = s.substring(st, i);
            if (n.isEmpty()) throw new IllegalArgumentException("Bad JSON at " + st);
            return n.matches("-?\\d+") ? (Object) Long.parseLong(n) : (Object) Double.parseDouble(n);
        }

        private void expect(char c) {
            if (i >= s.length() || s.charAt(i) != c) throw new IllegalArgumentException("Expected " + c + " at " + i);
            i++;
        }

        private String string() {
            expect('"');
            StringBuilder sb = new StringBuilder();
            while (s.charAt(i) != '"') {
                char c = s.charAt(i++);
                // An escape that JSON doesn't define, such as \q, yields the character after the
                // backslash instead of failing. A raw control character between the quotes is kept
                // as it is, though JSON requires it to be escaped.
                if (c == '\\') {
                    char e = s.charAt(i++);
                    switch (e) {
                        case 'n': sb.append('\n'); break;
                        case 't': sb.append('\t'); break;
                        case 'r': sb.append('\r'); break;
                        case 'b': sb.append('\b'); break;
                        case 'f': sb.append('\f'); break;
                        case 'u': sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                        default: sb.append(e);
                    }
                } else {
                    sb.append(c);
                }
            }
            i++;
            return sb.toString();
        }

        static String write(Object o) {
            StringBuilder sb = new StringBuilder();
            write(o, sb);
            return sb.toString();
        }

        private static void write(Object o, StringBuilder sb) {
            if (o == null) {
                sb.append("null");
            } else if (o instanceof Map) {
                sb.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                    if (!first) sb.append(',');
                    first = false;
                    write(String.valueOf(e.getKey()), sb);
                    sb.append(':');
                    write(e.getValue(), sb);
                }
                sb.append('}');
            } else if (o instanceof List) {
                sb.append('[');
                boolean first = true;
                for (Object v : (List<?>) o) {
                    if (!first) sb.append(',');
                    first = false;
                    write(v, sb);
                }
                sb.append(']');
            } else if (o instanceof Number || o instanceof Boolean) {
                sb.append(o);
            } else {
                sb.append('"');
                for (char c : o.toString().toCharArray()) {
                    if (c == '"' || c == '\\') sb.append('\\').append(c);
                    else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
                }
                sb.append('"');
            }
        }
    }
}
