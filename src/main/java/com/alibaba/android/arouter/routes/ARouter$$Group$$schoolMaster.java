/*
 * Fills a caller-supplied route table with the 33 pages of the schoolMaster group. A single
 * loadInto call puts one RouteMeta per page into the map, keyed by a mixed-case path. Each
 * RouteMeta holds the target activity class, a lowercase path, the group name and an optional
 * table of named extras. The caller owns the map and decides when to call, and nothing is kept
 * between calls, so a second call writes fresh entries over the same keys.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.soldador.masterapp.base.WebActivity;
import com.soldador.masterapp.base.WebActivityIncludeF;
import com.soldador.masterapp.ui.MainActivity;
import com.soldador.masterapp.ui.home.DaySignActivity;
import com.soldador.masterapp.ui.home.EditLogoActivity;
import com.soldador.masterapp.ui.home.song.AllSongActivity;
import com.soldador.masterapp.ui.home.song.DaySongDetailActivity;
import com.soldador.masterapp.ui.home.train.TrainActivity;
import com.soldador.masterapp.ui.live.PreviewFileActivity;
import com.soldador.masterapp.ui.live.VideoActivity;
import com.soldador.masterapp.ui.login.GetPawActivity;
import com.soldador.masterapp.ui.login.LoginActivity;
import com.soldador.masterapp.ui.login.SetPawActivity;
import com.soldador.masterapp.ui.mine.CourseCalendarActivity;
import com.soldador.masterapp.ui.mine.HelpReplyActivity;
import com.soldador.masterapp.ui.mine.MessageActivity;
import com.soldador.masterapp.ui.mine.OldTaskActivity;
import com.soldador.masterapp.ui.mine.OperateHelpActivity;
import com.soldador.masterapp.ui.mine.QuestionActivity;
import com.soldador.masterapp.ui.mine.ReplyActivity;
import com.soldador.masterapp.ui.mine.SettingActivity;
import com.soldador.masterapp.ui.school.CollectActivity;
import com.soldador.masterapp.ui.school.GalleryActivity;
import com.soldador.masterapp.ui.school.HistoryActiveActivity;
import com.soldador.masterapp.ui.school.ImageLiveActivity;
import com.soldador.masterapp.ui.school.NewSchoolActivity;
import com.soldador.masterapp.ui.school.SendDateActivity;
import com.soldador.masterapp.ui.school.SendDetailsActivity;
import com.soldador.masterapp.ui.school.SendMaterialActivity;
import com.soldador.masterapp.ui.school.SendRankListActivity;
import com.soldador.masterapp.ui.school.TaskDetailActivity;
import com.soldador.masterapp.utils.rn.GSReactActivity;
import com.soldador.masterapp.utils.rn.GSReactSingleActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$schoolMaster implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Arguments to RouteMeta.build run in this order: route kind, target class, path, group, the
    // parameter table, then the priority and extra values. The parameter table pairs each extra
    // the page takes with a numeric type code; here webUrl and tittle both get 8. Each table is an
    // anonymous HashMap subclass filled by an instance initializer, so every route that has one
    // also carries its own small class.
    atlas.put("/schoolMaster/ActivityWeb", RouteMeta.build(RouteType.ACTIVITY, WebActivity.class, "/schoolmaster/activityweb", "schoolmaster", new HashMap<String, Integer>() {{put("webUrl", 8); put("tittle", 8); }}, -1, Integer.MIN_VALUE));
    // A code belongs to its route, not to the name: activityId is 3 here but 8 under imageLive and
    // sendMaterial. Changing the field type on one page therefore means editing only that page's
    // entry.
    atlas.put("/schoolMaster/PreviewFile", RouteMeta.build(RouteType.ACTIVITY, PreviewFileActivity.class, "/schoolmaster/previewfile", "schoolmaster", new HashMap<String, Integer>() {{put("superName", 8); put("activityId", 3); put("activityTitle", 8); put("fileListBean", 9); put("parentId", 3); }}, -1, Integer.MIN_VALUE));
    // Routes that list no parameters pass null instead of an empty map.
    atlas.put("/schoolMaster/allSong", RouteMeta.build(RouteType.ACTIVITY, AllSongActivity.class, "/schoolmaster/allsong", "schoolmaster", null, -1, Integer.MIN_VALUE));
    // The key keeps the mixed-case form while the stored path and group are lowercase, for example
    // /schoolMaster/beikeDetail against /schoolmaster/beikedetail. A HashMap finds this entry only
    // by the exact key string, so renaming a route means editing the key and both lowercase
    // strings together.
    atlas.put("/schoolMaster/beikeDetail", RouteMeta.build(RouteType.ACTIVITY, SendDetailsActivity.class, "/schoolmaster/beikedetail", "schoolmaster", new HashMap<String, Integer>() {{put("value", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/schoolMaster/calendar", RouteMeta.build(RouteType.ACTIVITY, CourseCalendarActivity.class, "/schoolmaster/calendar", "schoolmaster", null, -1, Integer.MIN_VALUE));
    atlas.put("/schoolMaster/collectActivity", RouteMeta.build(RouteType.ACTIVITY, CollectActivity.class, "/schoolmaster/collectactivity", "schoolmaster", null, -1, Integer.MIN_VALUE));
    atlas.put("/schoolMaster/daySign", RouteMeta.build(RouteType.ACTIVITY, DaySignActivity.class, "/schoolmaster/daysign", "schoolmaster", null, -1, Integer.MIN_VALUE));
    // body is the only extra here, under code 9, the same code that dates uses for galleryActivity
    // and newSchool.
    atlas.put("/schoolMaster/daySong", RouteMeta.build(RouteType.ACTIVITY, DaySongDetailActivity.class, "/schoolmaster/daysong", "schoolmaster", new HashMap<String, Integer>() {{put("body", 9); }}, -1, Integer.MIN_VALUE));
    atlas.put("/schoolMaster/editLogo", RouteMeta.build(RouteType.ACTIVITY, EditLogoActivity.class, "/schoolmaster/editlogo", "schoolmaster", null, -1, Integer.MIN_VALUE));
    atlas.put("/schoolMaster/galleryActivity", RouteMeta.build(RouteType.ACTIVITY, GalleryActivity.class, "/schoolmaster/galleryactivity", "schoolmaster", new HashMap<String, Integer>() {{put("dates", 9); }}, -1, Integer.MIN_VALUE));
    // The path name and the target class can differ, as here getActivityInfo opens VideoActivity,
    // so trace a page by its class rather than guessing it from the path.
    atlas.put("/schoolMaster/getActivityInfo", RouteMeta.build(RouteType.ACTIVITY, VideoActivity.class, "/schoolmaster/getactivityinfo", "schoolmaster", null, -1, Integer.MIN_VALUE));
    atlas.put("/schoolMaster/getPaw", RouteMeta.build(RouteType.ACTIVITY, GetPawActivity.class, "/schoolmaster/getpaw", "schoolmaster", null, -1, Integer.MIN_VALUE));
    atlas.put("/schoolMaster/help", RouteMeta.build(RouteType.ACTIVITY, OperateHelpActivity.class, "/schoolmaster/help", "schoolmaster", null, -1, Integer.MIN_VALUE));
    atlas.put("/schoolMaster/helpReply", RouteMeta.build(RouteType.ACTIVITY, HelpReplyActivity.class, "/schoolmaster/helpreply", "schoolmaster", null, -1, Integer.MIN_VALUE));
    atlas.put("/schoolMaster/historyInfo", RouteMeta.build(RouteType.ACTIVITY, HistoryActiveActivity.class, "/schoolmaster/historyinfo", "schoolmaster", null, -1, Integer.MIN_VALUE));
    atlas.put("/schoolMaster/imageLive", RouteMeta.build(RouteType.ACTIVITY, ImageLiveActivity.class, "/schoolmaster/imagelive", "schoolmaster", new HashMap<String, Integer>() {{put("superName", 8); put("activityId", 8); put("activityTitle", 8); put("parentId", 3); }}, -1, Integer.MIN_VALUE));
    atlas.put("/schoolMaster/login", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/schoolmaster/login", "schoolmaster", null, -1, Integer.MIN_VALUE));
    atlas.put("/schoolMaster/main", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/schoolmaster/main", "schoolmaster", null, -1, Integer.MIN_VALUE));
    atlas.put("/schoolMaster/message", RouteMeta.build(RouteType.ACTIVITY, MessageActivity.class, "/schoolmaster/message", "schoolmaster", null, -1, Integer.MIN_VALUE));
    // newSchool takes four extras: max and nowProgress under code 3, dates under 9 and tittle
    // under 8. A page receives a value only when it is sent under exactly one of these names.
    atlas.put("/schoolMaster/newSchool", RouteMeta.build(RouteType.ACTIVITY, NewSchoolActivity.class, "/schoolmaster/newschool", "schoolmaster", new HashMap<String, Integer>() {{put("max", 3); put("nowProgress", 3); put("dates", 9); put("tittle", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/schoolMaster/oldTask", RouteMeta.build(RouteType.ACTIVITY, OldTaskActivity.class, "/schoolmaster/oldtask", "schoolmaster", null, -1, Integer.MIN_VALUE));
    // All three extras of the question page use code 8, including the pageBuriedPointId key.
    atlas.put("/schoolMaster/question", RouteMeta.build(RouteType.ACTIVITY, QuestionActivity.class, "/schoolmaster/question", "schoolmaster", new HashMap<String, Integer>() {{put("pageBuriedPointId", 8); put("tittle", 8); put("content", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/schoolMaster/rankList", RouteMeta.build(RouteType.ACTIVITY, SendRankListActivity.class, "/schoolmaster/ranklist", "schoolmaster", new HashMap<String, Integer>() {{put("value", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/schoolMaster/reply", RouteMeta.build(RouteType.ACTIVITY, ReplyActivity.class, "/schoolmaster/reply", "schoolmaster", null, -1, Integer.MIN_VALUE));
    // rnPage and rnPageSingle open two different React host activities and list no parameters in
    // this table.
    atlas.put("/schoolMaster/rnPage", RouteMeta.build(RouteType.ACTIVITY, GSReactActivity.class, "/schoolmaster/rnpage", "schoolmaster", null, -1, Integer.MIN_VALUE));
    atlas.put("/schoolMaster/rnPageSingle", RouteMeta.build(RouteType.ACTIVITY, GSReactSingleActivity.class, "/schoolmaster/rnpagesingle", "schoolmaster", null, -1, Integer.MIN_VALUE));
    atlas.put("/schoolMaster/sendDate", RouteMeta.build(RouteType.ACTIVITY, SendDateActivity.class, "/schoolmaster/senddate", "schoolmaster", new HashMap<String, Integer>() {{put("value", 8); }}, -1, Integer.MIN_VALUE));
    // sendMaterial has the largest table, with eleven names. parentId is the only one under code 3
    // and folders the only one under 9; the other nine use 8.
    atlas.put("/schoolMaster/sendMaterial", RouteMeta.build(RouteType.ACTIVITY, SendMaterialActivity.class, "/schoolmaster/sendmaterial", "schoolmaster", new HashMap<String, Integer>() {{put("superName", 8); put("activityId", 8); put("fileName", 8); put("folders", 9); put("activityTitle", 8); put("filePath", 8); put("folderIds", 8); put("type", 8); put("value", 8); put("parentId", 3); put("fileId", 8); }}, -1, Integer.MIN_VALUE));
    // insId, telephone and userId all share code 8.
    atlas.put("/schoolMaster/setPaw", RouteMeta.build(RouteType.ACTIVITY, SetPawActivity.class, "/schoolmaster/setpaw", "schoolmaster", new HashMap<String, Integer>() {{put("insId", 8); put("telephone", 8); put("userId", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/schoolMaster/setting", RouteMeta.build(RouteType.ACTIVITY, SettingActivity.class, "/schoolmaster/setting", "schoolmaster", null, -1, Integer.MIN_VALUE));
    atlas.put("/schoolMaster/taskDetail", RouteMeta.build(RouteType.ACTIVITY, TaskDetailActivity.class, "/schoolmaster/taskdetail", "schoolmaster", new HashMap<String, Integer>() {{put("taskId", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/schoolMaster/train", RouteMeta.build(RouteType.ACTIVITY, TrainActivity.class, "/schoolmaster/train", "schoolmaster", null, -1, Integer.MIN_VALUE));
    // Map.put replaces any value already under the same key, so two entries with one key would
    // leave only the later route. Every key added here must stay unique within the map.
    atlas.put("/schoolMaster/webActivityIncludeF", RouteMeta.build(RouteType.ACTIVITY, WebActivityIncludeF.class, "/schoolmaster/webactivityincludef", "schoolmaster", new HashMap<String, Integer>() {{put("url", 8); }}, -1, Integer.MIN_VALUE));
  }
}
