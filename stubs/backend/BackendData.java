// Stand-in for the app's backend: the app and train-host endpoints of BackendServer, over its seed data (backend-data.json).
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer.ApiError;
import backend.BackendServer.Req;

/** The app endpoints. Every method runs under the server's lock; seed objects are changed in place. */
final class BackendData {
    static final ZoneId ZONE = ZoneId.systemDefault();
    static final long DAY_MS = 24L * 3600 * 1000;
    /** The mail check of the app's callers (blankj RegexUtils.isEmail). */
    static final String EMAIL = "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$";
    /** The password rule LoginActivity applies: at least 8 characters, not all digits, not all letters. */
    static final String STRONG_PASSWORD = "^(?![0-9]+$)(?![a-zA-Z]+$).{8,}$";
    /** Seed times are written relative to today: "D-2 10:00" is two days ago at 10:00, "D+1" tomorrow at 00:00. */
    private static final Pattern RELATIVE_DAY = Pattern.compile("^D([+-]\\d+)(?: (\\d{1,2}):(\\d{2}))?$");

    private final BackendServer server;
    private final JSONObject db;
    private final Random random = new Random();

    BackendData(BackendServer server, JSONObject db) { this.server = server; this.db = db; }

    void register() {
        String g = "/godfather/app/";
        String h = "/godfather/headmaster/";
        server.open(g + "yyxsl/getImgInfo", r -> { JSONObject o = new JSONObject(true); o.put("qby", db.get("splash")); o.put("banner", db.get("banners")); return o; });
        server.open(g + "reCorrect/getRenewalReminderInfo", this::renewalReminder);
        server.open("/fatestone/version/app/checkVersion.do", this::checkVersion);
        server.app(g + "reCorrect/getUserInfo", r -> userInfo(r.user));
        server.app(g + "reCorrect/initIndexInfo", r -> initIndexInfo(r.user));
        server.app(g + "reCorrect/updatePassword", this::updatePassword);
        server.app(g + "reCorrect/getTeacherAccountInfo", r -> obj(r.user, "teacherAccount"));
        server.app(g + "reCorrect/getSjkDataView", r -> obj(obj(db, "sjk"), "dataView"));
        server.app(g + "reCorrect/getSjkLiveData", r -> obj(db, "health"));
        server.app(g + "reCorrect/getSjkIndexViewData", this::sjkIndexView);
        server.app(g + "indexApp/getAppIndexData", r -> appIndexData(r.user));
        server.app(g + "yyxsl/findTopActivityPage", this::topActivityPage);
        server.app(g + "yyxsl/findHistoryList", r -> page(rows(filter(activities(), a -> isTopLevel(a) && end(a) < now()),
                Comparator.comparingLong(a -> -end(a)), r.user), r, 10));
        server.app(g + "yyxsl/findCalendarActivityList", this::calendarActivities);
        server.app(g + "yyxsl/refactoretActivityInfo", r -> activityInfo(activity(r), r.user, true));
        server.app(g + "yyxsl/storeActivityInfo", this::storeActivity);
        server.app(g + "yyxsl/subscribeActivity", r -> {
            JSONObject a = activity(r);
            mark(r.user, "subscribed", a.get("activityId"), true);
            mark(r.user, "collected", a.get("activityId"), true);
            return 1;
        });
        // eventType 1: a task's files (activityId holds the taskId)
        server.app(g + "yyxsl/sendEmail", r -> { if ("1".equals(r.str("eventType"))) task(r.need("activityId")); else activity(r); return mail(r, "emailAddress", "material"); });
        server.app(g + "refactorTask/findTaskList", r -> taskList(r.user));
        server.app(g + "indexApp/findSchoolTaskList", r -> taskList(r.user));
        server.app(g + "refactorTask/getTaskInfo", r -> taskInfo(task(r.need("taskId")), r.user));
        server.app(g + "refactorTask/completeTask", this::completeTask);
        server.app(h + "app/usermessage/ios/list", r -> page(messageRows(r.user), r, 10));
        server.app(h + "app/usermessage/ios/read", this::readMessages);
        server.app(h + "app/usermessage/unread", r -> { JSONObject o = new JSONObject(true); o.put("msgNum", unread(r.user)); return o; });
        server.app(h + "app/userdevice/report", this::reportDevice);
        server.app(h + "app/userdevice/remove", r -> {
            records("device").removeIf(d -> r.user.getString("userId").equals(((JSONObject) d).getString("userId")));
            return "解绑成功";
        });
        server.app(h + "dt/class/calendarList", this::calendarCourses);
        server.app(g + "onceDayListen/list", r -> page(songRows(r.user, !"1".equals(r.str("orderType"))), r, 10));
        server.app(g + "onceDayListen/detail", r -> songRow(song(r), r.user));
        server.app(g + "onceDayListen/like", this::likeSong);
        server.app(g + "operateLog/getGiftList", r -> giftList(r.user));
        server.app(g + "operateLog/saveGiftInfo", this::openGift);
        server.app(g + "operateLog/sendGiftMail", r -> {
            JSONObject gift = gift(r.user, "dayNum", r.need("operateDaysNum"));
            mail(r, "email", "gift:" + gift.getString("dataName"));
            return "发送成功";
        });
        server.app(g + "feedBack/findHelpFeedbackList", r -> {
            JSONObject help = obj(db, "help");
            JSONObject o = new JSONObject(true);
            o.put("SJLX", help.get("SJLX"));
            o.put("BXLX", help.get("BXLX"));
            o.put("sjlx", help.get("SJLX")); // the bean declares SJLX/BXLX, its readers use sjlx/bxlx
            o.put("bxlx", help.get("BXLX"));
            return o;
        });
        server.app(g + "feedBack/getFeedBackContent", r -> array(db, "feedbackTypes"));
        server.app(g + "feedBack/saveHelpFeedbackContent", this::saveFeedback);
        server.app(g + "feedBack/findYygwInfoList", r -> array(institution(r.user), "consultants"));
        server.app(g + "reStatistics/randomDisplayLogo", r -> displayLogo(r.user));
        server.app(g + "reStatistics/saveOrUpdateUserLogo", r -> {
            String name = r.need("logoName");
            if (name.length() > 20) throw new ApiError("1001", "机构名称不能超过20个字");
            JSONObject logo = new JSONObject(true);
            logo.put("logoUrl", server.resolveUpload(r.need("logoUrl")));
            logo.put("logoName", name);
            r.user.put("logo", logo);
            return logo;
        });
        server.app(g + "onlineProfile/exportInsTeacherStatisticsData", r -> mail(r, "email", "teacherStatistics"));
        server.app(g + "onlineProfile/exportInsClassStatisticsData", r -> mail(r, "email", "classStatistics"));
        server.app(g + "ctsStatistics/ctsDataExport", r -> mail(r, "emailAddr", "ctsData"));
        String t = "/thewolverine/";
        server.app(t + "trainCalendar/getCourseListForApp", this::trainCourseList);
        server.app(t + "trainCalendar/getMonthListForApp", r -> trainMonths());
        server.app(t + "courseUser/getCourseReminderList", this::trainReminders);
        server.open("/mockserver/uploadFile", this::uploadLogFile);
        server.open("/fatestone/log/logGather.do", this::gatherLog);
    }

    // ---------------------------------------------------------------- users, institution, index

    JSONObject userById(String id) { return first(array(db, "users"), u -> u.getString("userId").equals(id)); }

    JSONObject userByPhone(String phone) { return first(array(db, "users"), u -> u.getString("telephone").equals(phone)); }

    private JSONObject institution(JSONObject u) {
        return first(array(db, "institutions"), i -> i.getIntValue("insId") == u.getIntValue("institutionId"));
    }

    long contractEnd(JSONObject u) { return institution(u).getLongValue("contractEnd"); }

    /** Consecutive login days: a login on the day after the last one counts up, a gap starts again at 1. */
    void countLoginDay(JSONObject u) {
        LocalDate last = day(u.getLongValue("lastLoginDate"));
        LocalDate today = LocalDate.now(ZONE);
        if (!last.equals(today)) u.put("loginDays", last.plusDays(1).equals(today) ? u.getIntValue("loginDays") + 1 : 1);
        u.put("maxLoginDays", Math.max(u.getIntValue("maxLoginDays"), u.getIntValue("loginDays")));
        u.put("lastLoginDate", now());
    }

    JSONArray records(String kind) { return array(obj(db, "records"), kind); }

    private Object renewalReminder(Req r) throws ApiError {
        JSONObject u = userByPhone(r.need("telephone"));
        if (u == null) throw new ApiError("1002", "账号不存在");
        JSONObject ins = institution(u);
        JSONObject reminder = obj(ins, "reminder");
        JSONObject o = new JSONObject(true);
        o.put("title", reminder.getString("title"));
        o.put("content", reminder.getString("content").replace("{date}", fmt(ins.getLongValue("contractEnd"), "yyyy年MM月dd日")));
        o.put("serviceTelephone", reminder.getString("serviceTelephone"));
        JSONArray consultants = array(ins, "consultants");
        o.put("insOperationUserPO", consultants.isEmpty() ? null : pick(consultants.getJSONObject(0), "name", "telephone", "avatarUrl", "contactCodeUrl"));
        return o;
    }

    /** The stored app version (its package served like the H5 and RN ones) goes out only to a client whose version is older. */
    private Object checkVersion(Req r) {
        JSONObject latest = obj(db, "appVersion");
        JSONObject o = new JSONObject(true);
        if (compareVersions(latest.getString("version"), r.str("version")) > 0) o.put("app", resourcePackage("appVersion"));
        o.put("h5", resourcePackage("h5Package"));
        o.put("rn", resourcePackage("rnPackage"));
        return o;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\D+"), y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0, q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != q) return Long.compare(p, q);
        }
        return 0;
    }

    private JSONObject userInfo(JSONObject u) {
        JSONObject o = pick(u, "userId", "name", "nickname", "telephone", "teacherId", "portraitPath", "institutionId");
        o.put("insId", u.getIntValue("institutionId"));
        o.put("insName", institution(u).getString("insName"));
        return o;
    }

    private JSONObject initIndexInfo(JSONObject u) {
        JSONObject o = new JSONObject(true);
        o.putAll(obj(institution(u), "settings"));
        o.put("msgNum", unread(u));
        o.put("nowTime", now());
        JSONArray tips = new JSONArray();
        JSONObject tip = renewalTip(u);
        if (tip != null) tips.add(tip);
        o.put("renewalTipsList", tips);
        return o;
    }

    /** A renewal tip while the contract ends within 30 days, else null. */
    private JSONObject renewalTip(JSONObject u) {
        long days = Math.floorDiv(contractEnd(u) - now(), DAY_MS);
        if (days > 30) return null;
        JSONObject o = new JSONObject(true);
        o.put("days", days);
        o.put("isExpire", days < 0 ? 0 : 1);   // the app reads 0 as ended, anything else as running
        o.put("isDt", 0);
        o.put("content", days < 0 ? "您的机构服务已到期，续约请联系运营顾问" : "您的机构服务将于" + days + "天后到期，续约请联系运营顾问");
        o.put("colourFont", "运营顾问");
        return o;
    }

    private Object updatePassword(Req r) throws ApiError {
        String pwd = "";
        for (String k : new String[]{"password", "newPassword", "passWord", "pwd", "newPwd"}) if (pwd.isEmpty()) pwd = r.str(k);
        if (pwd.isEmpty()) throw new ApiError("1001", "缺少参数password");
        if (!pwd.matches(STRONG_PASSWORD)) throw new ApiError("1006", "密码至少8位，且须同时包含数字和字母");
        if (!r.str("telephone").isEmpty() && !r.str("telephone").equals(r.user.getString("telephone")))
            throw new ApiError("1003", "手机号与登录账号不一致");
        if (!r.str("oldPassword").isEmpty() && !r.str("oldPassword").equals(r.user.getString("password")))
            throw new ApiError("1003", "原密码错误");
        r.user.put("password", pwd);
        return "修改成功";
    }

    private JSONObject appIndexData(JSONObject u) {
        JSONObject o = new JSONObject(true);
        o.putAll(obj(db, "indexData"));
        LocalDate monday = LocalDate.now(ZONE).minusDays(LocalDate.now(ZONE).getDayOfWeek().getValue() - 1);
        o.put("weekBeginTime", millis(monday));
        o.put("weekEndTime", millis(monday.plusDays(7)) - 1);
        o.put("healthData", obj(db, "health"));
        o.put("sjkData", obj(obj(db, "sjk"), "dataView"));
        List<JSONObject> tasks = filter(array(db, "tasks"), x -> true);
        o.put("refactorTaskNotCompleteNum", tasks.isEmpty() ? -1 : tasks.stream().filter(x -> !isMarked(u, "doneTasks", x.get("taskId"))).count());
        JSONObject tip = renewalTip(u);
        o.put("renewalTips", tip == null ? null : pick(tip, "content", "colourFont"));
        return o;
    }

    /** Three-stage classes in the picked period against the period of the same length before it. */
    private Object sjkIndexView(Req r) throws ApiError {
        long begin = r.str("beginTime").isEmpty() ? 0 : parseTime(r.str("beginTime"), false);
        long end = r.str("endTime").isEmpty() ? now() : parseTime(r.str("endTime"), true);
        List<JSONObject> classes = filter(array(obj(db, "sjk"), "classes"), x -> true);
        JSONObject o = new JSONObject(true);
        long[] cur = passCount(classes, begin, end), last = passCount(classes, begin - (end - begin + 1), begin - 1);
        o.put("classNumber", String.valueOf(cur[1] - cur[0]));
        o.put("classRate", cur[1] == 0 ? "0.0" : String.format("%.1f", cur[0] * 100.0 / cur[1]));
        o.put("lastClassNumber", String.valueOf(last[1] - last[0]));
        o.put("lastRate", last[1] == 0 ? "0.0" : String.format("%.1f", last[0] * 100.0 / last[1]));
        return o;
    }

    private static long[] passCount(List<JSONObject> classes, long begin, long end) {
        long pass = 0, all = 0;
        for (JSONObject c : classes) {
            long d = c.getLongValue("date");
            if (d < begin || d > end) continue;
            all++;
            if (c.getBooleanValue("pass")) pass++;
        }
        return new long[]{pass, all};
    }

    // ---------------------------------------------------------------- activities

    private JSONArray activities() { return array(db, "activities"); }

    private static boolean isTopLevel(JSONObject a) { return a.getIntValue("parentId") == 0; }

    private static long begin(JSONObject a) { return a.getLongValue("activityBeginTime"); }

    private static long end(JSONObject a) { return a.getLongValue("activityEndTime"); }

    private JSONObject activity(Req r) throws ApiError {
        int id = r.integer("activityId", -1);
        JSONObject a = first(activities(), x -> x.getIntValue("activityId") == id);
        if (a == null) throw new ApiError("1002", "活动不存在");
        return a;
    }

    private static int liveStatus(JSONObject a) {
        if (a.getIntValue("contentType") == 3) return 2;
        if (a.getIntValue("contentType") != 2 || now() < begin(a)) return 0;
        return now() <= end(a) ? 1 : 2;
    }

    private List<JSONObject> rows(List<JSONObject> list, Comparator<JSONObject> order, JSONObject u) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : BackendServer.sorted(list, order)) out.add(activityRow(a, u));
        return out;
    }

    /** A list row (ActivityPageBean.YyxslActivityPageBean.ListBean). */
    private JSONObject activityRow(JSONObject a, JSONObject u) {
        JSONObject o = pick(a, "activityId", "parentId", "activityTitle", "activityTypeStr", "contentType", "activityClassType",
                "activityBeginTime", "activityEndTime", "isDt", "isTop", "activityImg", "videoImg");
        int id = a.getIntValue("activityId");
        o.put("isCollection", isMarked(u, "collected", id) ? 1 : 0);
        o.put("haveAction", filter(activities(), x -> x.getIntValue("parentId") == id).isEmpty() ? 0 : 1);
        o.put("isTimeEqual", day(begin(a)).equals(day(end(a))) ? 1 : 0);
        o.put("yearMonth", fmt(end(a), "yyyyMM"));
        o.put("liveStatus", liveStatus(a));
        o.put("type", 0);
        return o;
    }

    /** The detail (ActivityInfoBean), with its actions split into ended and not ended. */
    private JSONObject activityInfo(JSONObject a, JSONObject u, boolean withActions) {
        JSONObject o = activityRow(a, u);
        int id = a.getIntValue("activityId");
        o.put("type", 1);
        o.put("activityDesc", a.getString("activityDesc") == null ? "" : a.getString("activityDesc"));
        o.put("className", "");
        JSONArray folders = array(a, "folderList");
        o.put("folderList", folders);
        o.put("fileList", new JSONArray());
        o.put("fileNum", folders.stream().mapToInt(f -> array((JSONObject) f, "fileList").size()).sum());
        o.put("videoUrl", array(a, "videoUrl"));
        boolean needSubscribe = a.getBooleanValue("needSubscribe") && !isMarked(u, "subscribed", id);
        o.put("subscribeStatus", needSubscribe ? "2" : "1");
        o.put("subscribeContent", a.getString("subscribeContent") == null ? "" : a.getString("subscribeContent"));
        o.put("isShare", !a.getBooleanValue("shareable") ? 0 : needSubscribe ? 2 : 1);
        if (withActions) {
            JSONObject actions = new JSONObject(true);
            JSONArray ended = new JSONArray(), open = new JSONArray();
            for (JSONObject c : BackendServer.sorted(filter(activities(), x -> x.getIntValue("parentId") == id), Comparator.comparingLong(BackendData::begin)))
                (end(c) < now() ? ended : open).add(activityInfo(c, u, false));
            actions.put("isEnd", ended);
            actions.put("isNotEnd", open);
            o.put("actionList", actions);
        }
        return o;
    }

    private Object topActivityPage(Req r) {
        long dayStart = millis(LocalDate.now(ZONE)), dayEnd = dayStart + DAY_MS;
        List<JSONObject> current = filter(activities(), a -> isTopLevel(a) && end(a) >= now());
        Comparator<JSONObject> newestFirst = Comparator.comparingLong(a -> -begin(a));
        JSONObject o = new JSONObject(true);
        o.put("liveNum", current.stream().filter(a -> a.getIntValue("contentType") == 2 && begin(a) < dayEnd && end(a) >= dayStart).count());
        o.put("activityNum", current.stream().filter(a -> a.getIntValue("contentType") != 2 && begin(a) < dayEnd && end(a) >= dayStart).count());
        int history = filter(activities(), a -> isTopLevel(a) && end(a) < now()).isEmpty() ? 0 : 1;
        o.put("haveHistoryActivity", history);
        o.put("haveNewHistoryActivity", history);
        o.put("topActivityList", rows(filter(current, a -> a.getIntValue("isTop") == 1), newestFirst, r.user));
        o.put("yyxslActivityPage", page(rows(filter(current, a -> a.getIntValue("isTop") != 1), newestFirst, r.user), r, 10));
        return o;
    }

    /** Activities and their actions overlapping the asked week; type 1 keeps the collected ones. */
    private Object calendarActivities(Req r) throws ApiError {
        long from = parseTime(r.need("beginTime"), false), to = parseTime(r.need("endTime"), true);
        boolean collectedOnly = "1".equals(r.str("type"));
        JSONArray list = new JSONArray();
        LocalDate today = LocalDate.now(ZONE);
        for (JSONObject a : BackendServer.sorted(filter(activities(), x -> begin(x) <= to && end(x) >= from), Comparator.comparingLong(BackendData::begin))) {
            JSONObject parent = isTopLevel(a) ? null : first(activities(), x -> x.getIntValue("activityId") == a.getIntValue("parentId"));
            if (collectedOnly && !isMarked(r.user, "collected", a.get("activityId")) && (parent == null || !isMarked(r.user, "collected", parent.get("activityId"))))
                continue;
            JSONObject o = pick(a, "activityId", "activityBeginTime", "activityEndTime", "contentType", "activityTypeStr", "activityClassType", "parentId");
            o.put("title", a.getString("activityTitle"));
            o.put("parentTitle", parent == null ? "" : parent.getString("activityTitle"));
            o.put("parentContentType", parent == null ? 0 : parent.getIntValue("contentType"));
            o.put("liveBeginTime", begin(a));
            o.put("liveEndTime", end(a));
            o.put("isLiveIng", liveStatus(a) == 1 ? 1 : 0);
            o.put("isTimeEqual", day(begin(a)).equals(day(end(a))) ? 1 : 0);
            o.put("isActivityEnd", end(a) < now() ? 2 : day(end(a)).equals(today) ? 1 : 3);
            o.put("activityToEndDays", Math.max(0, today.until(day(end(a))).getDays()));
            list.add(o);
        }
        JSONObject o = new JSONObject(true);
        o.put("activityList", list);
        return o;
    }

    /** type 1 collects, any other type uncollects. */
    private Object storeActivity(Req r) throws ApiError {
        JSONObject a = activity(r);
        boolean collect = r.integer("type", 1) == 1;
        mark(r.user, "collected", a.get("activityId"), collect);
        JSONObject o = new JSONObject(true);
        o.put("activityId", a.getIntValue("activityId"));
        o.put("isCollection", collect ? 1 : 0);
        return o;
    }

    /** Records a mail request after checking the address the way the app's callers do. */
    private Object mail(Req r, String addressKey, String kind) throws ApiError {
        String address = r.need(addressKey);
        if (!address.matches(EMAIL)) throw new ApiError("1001", "邮箱格式不正确");
        JSONObject rec = new JSONObject(true);
        rec.put("kind", kind);
        rec.put("email", address);
        rec.put("userId", r.user.getString("userId"));
        rec.put("params", new TreeMap<>(r.params));
        rec.put("time", now());
        records("mail").add(rec);
        return "发送成功";
    }

    // ---------------------------------------------------------------- tasks

    private JSONObject task(String id) throws ApiError {
        JSONObject t = first(array(db, "tasks"), x -> x.getString("taskId").equals(id));
        if (t == null) throw new ApiError("1002", "任务不存在");
        return t;
    }

    private Object taskList(JSONObject u) {
        JSONObject o = new JSONObject(true);
        o.put("tip", db.getString("taskTip"));
        for (String group : new String[]{"tsm", "cts"}) {
            JSONArray list = new JSONArray();
            int done = 0;
            for (JSONObject t : BackendServer.sorted(filter(array(db, "tasks"), x -> group.equals(x.getString("group"))), Comparator.comparingInt(x -> x.getIntValue("orderIndex")))) {
                JSONObject row = pick(t, "taskId", "taskName", "taskDesc", "orderIndex", "iconType", "logoType");
                row.put("taskComplete", isMarked(u, "doneTasks", t.get("taskId")));
                if (row.getBooleanValue("taskComplete")) done++;
                list.add(row);
            }
            o.put(group + "List", list);
            o.put(group, new JSONObject());
            // 1 all done, 3 in progress, 4 no tasks in this group
            o.put(group + "AllComplete", list.isEmpty() ? 4 : done == list.size() ? 1 : 3);
        }
        return o;
    }

    private JSONObject taskInfo(JSONObject t, JSONObject u) {
        JSONObject o = pick(t, "taskId", "taskName", "taskDesc", "taskCompletionCriteria", "taskStageId", "taskInfo", "isUploadImg",
                "relatedVideoInfo", "relatedFileInfoList");
        o.put("taskOrder", t.getIntValue("orderIndex"));
        o.put("isTaskComplete", isMarked(u, "doneTasks", t.get("taskId")));
        o.put("taskSystemCriteriaList", new JSONArray());
        o.put("uploadImgList", new JSONArray());
        return o;
    }

    /** The app sends the task's video (criteriaType, resource = ysPath); a taskId is taken too. */
    private Object completeTask(Req r) throws ApiError {
        JSONObject t;
        if (!r.str("taskId").isEmpty()) t = task(r.str("taskId"));
        else {
            String resource = r.need("resource");
            t = first(array(db, "tasks"), x -> resource.equals(obj(x, "relatedVideoInfo").getString("ysPath")));
            if (t == null) throw new ApiError("1002", "任务不存在");
        }
        mark(r.user, "doneTasks", t.get("taskId"), true);
        return taskInfo(t, r.user);
    }

    // ---------------------------------------------------------------- messages, devices

    private List<JSONObject> userMessages(JSONObject u) {
        return BackendServer.sorted(filter(array(db, "messages"), m -> m.getString("userId").equals(u.getString("userId"))),
                Comparator.comparingLong(m -> -m.getLongValue("sendTime")));
    }

    private int unread(JSONObject u) { return (int) userMessages(u).stream().filter(m -> m.getIntValue("readState") == 0).count(); }

    private List<JSONObject> messageRows(JSONObject u) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : userMessages(u)) {
            JSONObject o = pick(m, "messageId", "title", "descri", "typeName", "readState", "hasContent", "actionName", "actionUrl", "pictureUrl");
            o.put("sendTime", fmt(m.getLongValue("sendTime"), "yyyy-MM-dd HH:mm"));
            out.add(o);
        }
        return out;
    }

    /** messageIds "-1" marks every message read, otherwise a comma list of ids. */
    private Object readMessages(Req r) throws ApiError {
        String ids = r.need("messageIds");
        List<String> wanted = "-1".equals(ids) ? null : Arrays.asList(ids.split("\\s*,\\s*"));
        List<JSONObject> hits = filter(userMessages(r.user), m -> wanted == null || wanted.contains(m.getString("messageId")));
        if (wanted != null && hits.size() < wanted.size()) throw new ApiError("1002", "消息不存在");
        int count = 0;
        for (JSONObject m : hits) {
            if (m.getIntValue("readState") == 0) count++;
            m.put("readState", 1);
        }
        JSONObject o = new JSONObject(true);
        o.put("readCount", count);
        o.put("msgNum", unread(r.user));
        return o;
    }

    private Object reportDevice(Req r) {
        JSONArray devices = records("device");
        String user = r.user.getString("userId");
        devices.removeIf(d -> user.equals(((JSONObject) d).getString("userId")) && r.str("clientid").equals(((JSONObject) d).getString("clientid")));
        JSONObject d = new JSONObject(true);
        d.put("userId", user);
        d.put("clientid", r.str("clientid"));
        d.put("platform", r.str("platform"));
        d.put("institutionId", r.str("institutionId"));
        d.put("time", now());
        devices.add(d);
        return d;
    }

    // ---------------------------------------------------------------- course calendar, training centre

    /** Filter types of CourseCalendarActivity: 1 public, 2 bought public, 3 bought long, 4 unbought public, 5 all. */
    private Object calendarCourses(Req r) throws ApiError {
        long from = parseTime(r.need("beginTime"), false), to = parseTime(r.need("endTime"), true);
        int type = r.integer("type", 5);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject c : BackendServer.sorted(filter(array(db, "courses"), x -> x.getLongValue("begin") <= to && x.getLongValue("end") >= from),
                Comparator.comparingLong(x -> x.getLongValue("begin")))) {
            int tag = c.getIntValue("tag"), bought = c.getIntValue("buyStatus");
            if (type == 1 && tag != 1 || type == 2 && (tag != 1 || bought != 1) || type == 3 && (tag != 0 || bought != 1) || type == 4 && (tag != 1 || bought == 1))
                continue;
            JSONObject o = pick(c, "classId", "className", "tag", "buyStatus");
            o.put("date", fmt(c.getLongValue("begin"), "yyyy-MM-dd"));
            o.put("beginTime", fmt(c.getLongValue("begin"), "HH:mm"));
            o.put("endTime", fmt(c.getLongValue("end"), "HH:mm"));
            o.put("status", now() > c.getLongValue("end") ? 0 : now() >= c.getLongValue("begin") ? 1 : 2);
            rows.add(o);
        }
        return page(rows, r, 5000);
    }

    private JSONObject trainRow(JSONObject c) {
        JSONObject o = pick(c, "courseId", "courseName", "courseType", "imgUrl", "subjectName", "userListStr", "startTime", "endTime");
        o.put("courseStatus", now() < c.getLongValue("startTime") ? 1 : now() <= c.getLongValue("endTime") ? 2 : 3);
        o.put("serverCurrentTime", now());
        return o;
    }

    private Object trainCourseList(Req r) throws ApiError {
        YearMonth month;
        try {
            month = r.str("yearMonth").isEmpty() ? YearMonth.now(ZONE) : YearMonth.parse(r.str("yearMonth"));
        } catch (RuntimeException e) {
            throw new ApiError("1001", "月份格式不正确");
        }
        List<String> roles = r.str("trainRoleId").isEmpty() ? null : Arrays.asList(r.str("trainRoleId").split(","));
        Map<String, JSONArray> days = new TreeMap<>();
        for (JSONObject c : BackendServer.sorted(filter(array(db, "trainCourses"), x -> true), Comparator.comparingLong(x -> x.getLongValue("startTime")))) {
            if (!YearMonth.from(day(c.getLongValue("startTime"))).equals(month)) continue;
            if (roles != null && Arrays.stream(c.getString("trainRoleIds").split(",")).noneMatch(roles::contains)) continue;
            days.computeIfAbsent(fmt(c.getLongValue("startTime"), "yyyy-MM-dd"), k -> new JSONArray()).add(trainRow(c));
        }
        JSONArray out = new JSONArray();
        days.forEach((d, list) -> { JSONObject o = new JSONObject(true); o.put("time", d); o.put("courseList", list); out.add(o); });
        return out;
    }

    /** Every month from the first to the last training course (and this month), with hasCourse 1 or 0. */
    private Object trainMonths() {
        TreeMap<YearMonth, Integer> months = new TreeMap<>();
        months.put(YearMonth.now(ZONE), 0);
        for (Object o : array(db, "trainCourses")) months.put(YearMonth.from(day(((JSONObject) o).getLongValue("startTime"))), 1);
        JSONArray out = new JSONArray();
        for (YearMonth m = months.firstKey(); !m.isAfter(months.lastKey()); m = m.plusMonths(1)) {
            JSONObject o = new JSONObject(true);
            o.put("yearMonth", m.toString());
            o.put("month", m.getMonthValue());
            o.put("hasCourse", months.getOrDefault(m, 0));
            out.add(o);
        }
        return out;
    }

    /** type 1 today, 2 tomorrow; dataType 1 answers the count, otherwise the courses. */
    private Object trainReminders(Req r) {
        LocalDate d = LocalDate.now(ZONE).plusDays("2".equals(r.str("type")) ? 1 : 0);
        JSONArray list = new JSONArray();
        for (JSONObject c : BackendServer.sorted(filter(array(db, "trainCourses"), x -> day(x.getLongValue("startTime")).equals(d)),
                Comparator.comparingLong(x -> x.getLongValue("startTime"))))
            list.add(trainRow(c));
        return "1".equals(r.str("dataType")) ? (Object) list.size() : list;
    }

    // ---------------------------------------------------------------- songs, gifts, feedback, logo

    private JSONObject song(Req r) throws ApiError {
        int id = r.integer("audioId", -1);
        JSONObject s = first(array(db, "songs"), x -> x.getIntValue("audioId") == id && x.getLongValue("onlineTime") <= now());
        if (s == null) throw new ApiError("1002", "音频不存在");
        return s;
    }

    private JSONObject songRow(JSONObject s, JSONObject u) {
        JSONObject o = new JSONObject(true);
        o.putAll(s);
        o.put("onlineStatus", 1);
        o.put("curUserLike", isMarked(u, "likedSongs", s.get("audioId")) ? 1 : 2);
        return o;
    }

    private List<JSONObject> songRows(JSONObject u, boolean newestFirst) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject s : BackendServer.sorted(filter(array(db, "songs"), x -> x.getLongValue("onlineTime") <= now()),
                Comparator.comparingLong(x -> (newestFirst ? -1 : 1) * x.getLongValue("onlineTime"))))
            out.add(songRow(s, u));
        return out;
    }

    /** Like (1) or unlike (2) as asked by type/likeType/curUserLike, or toggle when none is sent. */
    private Object likeSong(Req r) throws ApiError {
        JSONObject s = song(r);
        boolean liked = isMarked(r.user, "likedSongs", s.get("audioId"));
        String asked = !r.str("type").isEmpty() ? r.str("type") : !r.str("likeType").isEmpty() ? r.str("likeType") : r.str("curUserLike");
        boolean like = asked.isEmpty() ? !liked : "1".equals(asked);
        if (like != liked) {
            mark(r.user, "likedSongs", s.get("audioId"), like);
            s.put("likeCount", Math.max(0, s.getIntValue("likeCount") + (like ? 1 : -1)));
        }
        return songRow(s, r.user);
    }

    private Object giftList(JSONObject u) {
        JSONObject o = new JSONObject(true);
        o.put("lastLoginDays", u.getIntValue("loginDays"));
        o.put("maxLoginDays", Math.max(u.getIntValue("maxLoginDays"), u.getIntValue("loginDays")));
        o.put("endDate", fmt(obj(db, "giftActivity").getLongValue("endDate"), "yyyy年MM月dd"));
        JSONArray list = new JSONArray();
        for (JSONObject g : BackendServer.sorted(filter(array(db, "gifts"), x -> true), Comparator.comparingInt(x -> x.getIntValue("dayNum")))) {
            JSONObject row = pick(g, "giftId", "dayNum", "dataName", "principalNum");
            row.put("giftColourStatus", u.getIntValue("loginDays") >= g.getIntValue("dayNum") ? 1 : 0);
            list.add(row);
        }
        o.put("giftPOList", list);
        return o;
    }

    /** A gift the user has reached by consecutive login days. */
    private JSONObject gift(JSONObject u, String key, String value) throws ApiError {
        JSONObject g = first(array(db, "gifts"), x -> x.getString(key).equals(value));
        if (g == null) throw new ApiError("1002", "礼包不存在");
        if (u.getIntValue("loginDays") < g.getIntValue("dayNum")) throw new ApiError("1007", "连续登录天数不足，礼包尚未开启");
        return g;
    }

    private Object openGift(Req r) throws ApiError {
        JSONObject g = gift(r.user, "giftId", r.need("giftId"));
        if (!isMarked(r.user, "openedGifts", g.get("giftId"))) {
            mark(r.user, "openedGifts", g.get("giftId"), true);
            g.put("principalNum", g.getIntValue("principalNum") + 1);
        }
        JSONObject o = pick(g, "giftId", "dayNum", "dataName", "principalNum");
        o.put("opened", true);
        return o;
    }

    private Object saveFeedback(Req r) throws ApiError {
        String type = r.need("questionType");
        if (first(array(db, "feedbackTypes"), x -> x.getString("type").equals(type)) == null) throw new ApiError("1001", "请选择问题类型");
        String content = r.need("feedbackContent");
        if (content.length() > 500) throw new ApiError("1001", "问题描述不能超过500字");
        JSONArray resources = new JSONArray();
        if (!r.str("helpResourceVoListStr").isEmpty()) {
            try {
                for (Object o : JSON.parseArray(r.str("helpResourceVoListStr"))) {
                    JSONObject res = (JSONObject) o;
                    res.put("resourceUrl", server.resolveUpload(res.getString("resourceUrl")));
                    resources.add(res);
                }
            } catch (RuntimeException e) {
                throw new ApiError("1001", "图片信息格式不正确");
            }
        }
        JSONObject rec = pick(new JSONObject(new java.util.HashMap<>(r.params)), "contactInformation", "equipment", "version", "networkEnvironment");
        rec.put("userId", r.user.getString("userId"));
        rec.put("questionType", Integer.parseInt(type));
        rec.put("feedbackContent", content);
        rec.put("resources", resources);
        rec.put("time", now());
        records("feedback").add(rec);
        return "提交成功";
    }

    /** A random poster of the stored ones, with the user's own logo (or the institution's). */
    private Object displayLogo(JSONObject u) {
        JSONArray posters = array(db, "posters");
        JSONObject o = posters.isEmpty() ? new JSONObject(true) : pick(posters.getJSONObject(random.nextInt(posters.size())), "imgUrl", "imgUrlTwo", "desc", "author");
        JSONObject logo = obj(u, "logo");
        o.put("logoUrl", logo.getString("logoUrl") != null ? logo.getString("logoUrl") : institution(u).getString("logoUrl"));
        o.put("logoName", logo.getString("logoName") != null ? logo.getString("logoName") : institution(u).getString("insName"));
        return o;
    }

    // ---------------------------------------------------------------- helpers

    /** Wall time read through java.time: Robolectric rewrites System.currentTimeMillis() in instrumented classes to its paused clock. */
    static long now() { return Instant.now().toEpochMilli(); }

    static LocalDate day(long millis) { return Instant.ofEpochMilli(millis).atZone(ZONE).toLocalDate(); }

    static long millis(LocalDate d) { return d.atStartOfDay(ZONE).toInstant().toEpochMilli(); }

    static String fmt(long millis, String pattern) { return DateTimeFormatter.ofPattern(pattern).format(Instant.ofEpochMilli(millis).atZone(ZONE)); }

    /** "yyyy-MM-dd" (start or end of that day), "yyyy-MM-dd HH:mm[:ss]"; dots and slashes may stand for dashes. */
    static long parseTime(String s, boolean endOfDay) throws ApiError {
        String t = s.trim().replace('.', '-').replace('/', '-');
        try {
            if (t.length() <= 10) {
                LocalDate d = LocalDate.parse(t);
                return endOfDay ? millis(d.plusDays(1)) - 1 : millis(d);
            }
            if (t.length() == 16) t += ":00";
            return LocalDateTime.parse(t.substring(0, 19).replace(' ', 'T')).atZone(ZONE).toInstant().toEpochMilli();
        } catch (RuntimeException e) {
            throw new ApiError("1001", "时间格式不正确：" + s);
        }
    }

    /** Replaces the relative seed times ("D-2 10:00") with epoch millis. */
    static JSONObject resolveTimes(JSONObject seed) { resolve(seed); return seed; }

    private static void resolve(Object node) {
        if (node instanceof JSONObject) {
            for (Map.Entry<String, Object> e : ((JSONObject) node).entrySet()) {
                Long t = relative(e.getValue());
                if (t != null) e.setValue(t); else resolve(e.getValue());
            }
        } else if (node instanceof JSONArray) {
            JSONArray a = (JSONArray) node;
            for (int i = 0; i < a.size(); i++) {
                Long t = relative(a.get(i));
                if (t != null) a.set(i, t); else resolve(a.get(i));
            }
        }
    }

    private static Long relative(Object value) {
        if (!(value instanceof String)) return null;
        Matcher m = RELATIVE_DAY.matcher((String) value);
        if (!m.matches()) return null;
        LocalDate d = LocalDate.now(ZONE).plusDays(Long.parseLong(m.group(1)));
        int hour = m.group(2) == null ? 0 : Integer.parseInt(m.group(2)), minute = m.group(3) == null ? 0 : Integer.parseInt(m.group(3));
        return d.atTime(hour, minute).atZone(ZONE).toInstant().toEpochMilli();
    }

    /** One page of a list in the shape the app's page beans read. */
    static JSONObject page(List<JSONObject> all, Req r, int defaultSize) {
        int size = Math.max(1, r.integer("pageSize", defaultSize)), num = Math.max(1, r.integer("pageNum", 1));
        int from = Math.min(all.size(), (num - 1) * size), to = Math.min(all.size(), from + size);
        JSONObject o = new JSONObject(true);
        o.put("itemTotal", all.size());
        o.put("pageNum", num);
        o.put("pageSize", size);
        o.put("pageTotal", (all.size() + size - 1) / size);
        o.put("startNum", (num - 1) * size);
        o.put("list", new JSONArray(new ArrayList<>(all.subList(from, to))));
        return o;
    }

    static JSONObject pick(JSONObject src, String... keys) {
        JSONObject o = new JSONObject(true);
        for (String k : keys) if (src.containsKey(k)) o.put(k, src.get(k));
        return o;
    }

    static JSONObject obj(JSONObject o, String key) {
        JSONObject v = o.getJSONObject(key);
        if (v == null) { v = new JSONObject(true); o.put(key, v); }
        return v;
    }

    static JSONArray array(JSONObject o, String key) {
        JSONArray v = o.getJSONArray(key);
        if (v == null) { v = new JSONArray(); o.put(key, v); }
        return v;
    }

    private static JSONObject first(JSONArray array, java.util.function.Predicate<JSONObject> test) {
        List<JSONObject> hits = filter(array, test);
        return hits.isEmpty() ? null : hits.get(0);
    }

    private static List<JSONObject> filter(JSONArray array, java.util.function.Predicate<JSONObject> test) { return BackendServer.filter(array, test); }

    private static List<JSONObject> filter(List<JSONObject> list, java.util.function.Predicate<JSONObject> test) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : list) if (test.test(o)) out.add(o);
        return out;
    }

    /** Per-user sets of ids (collected, subscribed, doneTasks, likedSongs, openedGifts), kept as strings. */
    private static boolean isMarked(JSONObject u, String set, Object id) { return array(u, set).contains(String.valueOf(id)); }

    private static void mark(JSONObject u, String set, Object id, boolean on) {
        JSONArray ids = array(u, set);
        ids.remove(String.valueOf(id));
        if (on) ids.add(String.valueOf(id));
    }

    // ---------------------------------------------------------------- resource packages, log files

    /** The newest H5 or RN package of the seed: its files zipped and stored for download, with its version. */
    private JSONObject resourcePackage(String kind) {
        JSONObject p = db.getJSONObject(kind);
        if (p == null) return null;
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
            for (Map.Entry<String, Object> f : obj(p, "files").entrySet()) {
                zip.putNextEntry(new java.util.zip.ZipEntry(f.getKey()));
                zip.write(String.valueOf(f.getValue()).getBytes(java.nio.charset.StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        JSONObject o = pick(p, "version", "isForceUpdate", "describe", "time", "platformType");
        o.put("url", server.storeFile("packages/" + kind + "-" + p.getString("version") + ".zip", bytes.toByteArray()));
        return o;
    }

    /** A log file uploaded by the app (multipart field file1); the answer is its address. */
    private Object uploadLogFile(Req r) throws ApiError {
        byte[] file = r.files.get("file1");
        if (file == null) throw new ApiError("1001", "缺少文件");
        String url = server.storeFile("logs/" + r.str("username") + "-" + records("logFile").size() + ".log", file);
        JSONObject f = new JSONObject(true);
        f.put("url", url);
        f.put("size", file.length);
        records("logFile").add(f);
        return url;
    }

    /** The report of an uploaded log file: kept only when it names a file uploaded here. */
    private Object gatherLog(Req r) throws ApiError {
        String name = r.need("logFileName");
        if (filter(records("logFile"), f -> name.equals(f.getString("url"))).isEmpty()) throw new ApiError("1002", "日志文件不存在");
        JSONObject log = new JSONObject(true);
        log.putAll(r.json == null ? new JSONObject() : r.json);
        records("log").add(log);
        return log;
    }
}
