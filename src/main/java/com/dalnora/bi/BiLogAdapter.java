/*
 * Binds tracking log records to list rows, reading each log's content map and its attached track
 * definition to fill labels for type, ids, page name, explanation, operation count and time. Rows
 * are reused through a ViewHolder kept in the view's tag. setData decides for each row whether the
 * log is shown as a page event or a click event.
 */
package com.dalnora.bi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalnora.R;
import com.dalnora.log.GSLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BiLogAdapter extends BaseAdapter {

    private List<GSLog> mLogs;

    private Context mContext;

    public BiLogAdapter(Context context, List<GSLog> logs) {
        mLogs = logs;
        mContext = context;
    }

    public int getCount() {
        return mLogs == null ? 0 : mLogs.size();
    }

    public GSLog getItem(int position) {
        // Returns null for positions past the end instead of throwing.
        return position >= getCount() ? null : mLogs.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row is inflated and its views looked up only when no recycled row is offered; a
        // recycled row brings its holder back from the tag.
        if (convertView == null) {
            convertView = View.inflate(mContext,R.layout.gsbi_ui_log,null);
            viewHolder = new ViewHolder();
            viewHolder.keyId = convertView.findViewById(R.id.keyId);
            viewHolder.pageId = convertView.findViewById(R.id.pageId);
            viewHolder.tvTime = convertView.findViewById(R.id.tv_time);
            viewHolder.type = convertView.findViewById(R.id.type);
            viewHolder.pageName = convertView.findViewById(R.id.pageName);
            viewHolder.biExtension = convertView.findViewById(R.id.biExtension);
            viewHolder.count = convertView.findViewById(R.id.count);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        setData(viewHolder, getItem(position));
        return convertView;
    }

    private void setData(ViewHolder viewHolder, GSLog data) {
        if (viewHolder == null) {
            return;
        }
        // The operation count is the per-key total set on the log by the click fragment's setData.
        viewHolder.count.setText("操作次数：" + data.getLogSize());
        String page = "";
        if(data.getDataTrack() == null){
            viewHolder.pageName.setText("页面：无");
        }

        // "pp1" wins over "value" when both are present; with neither, the extension text stays
        // empty.
        if(data.getContent().containsKey("pp1")) {
            page = data.getContent().get("pp1").toString();
        }else if(data.getContent().containsKey("value")){
            page = data.getContent().get("value").toString();
        }
        // A "pad" key marks a page log, and its page id fills both id labels.
        if(data.getContent().containsKey("pad")) {
            viewHolder.keyId.setText("*keyID：" + data.getContent().get("pad").toString());
            viewHolder.pageId.setText("页面ID：" + data.getContent().get("pad").toString());
            viewHolder.type.setText("埋点类型：" + "page");
            viewHolder.biExtension.setText("埋点说明：" + page);
            if(data.getDataTrack() != null){
                viewHolder.pageName.setText("页面：" + data.getDataTrack().getPageName());
            }
        }


        // Runs after the page branch, so a log with "aad" is labelled as a click, and for a log
        // without it the explanation becomes "none" in place of the page text set above.
        if (data.getContent().containsKey("aad")){
            viewHolder.type.setText("埋点类型：" + "click");
            if(data.getDataTrack() != null){
                viewHolder.biExtension.setText("埋点说明：\n\r点击ID：" + data.getContent().get("aad").toString() + "\n\r点击事件：" + data.getDataTrack().getKeyName() + "\n\r扩展参数：" + page);
            }else{
                viewHolder.biExtension.setText("埋点说明：\n\r点击ID：" + data.getContent().get("aad").toString() + "\n\r扩展参数：" + page);
            }
        }else{
            viewHolder.biExtension.setText("埋点说明：无");
        }

        try {
            // A non-numeric "et" becomes 0 through parseLong, which shows the start of the epoch;
            // a missing "et" throws on toString and is caught, so the time label keeps its
            // previous text.
            long time = parseLong(data.getContent().get("et").toString(), 0);
            Date date = new Date(time);
            viewHolder.tvTime.setText("时间：" + format(date, "MM-dd HH:mm:ss"));
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private long parseLong(String text, long defaultValue) {
        try {
            return Long.parseLong(text);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public final String format(Date date, String format) {
        // Builds a new formatter on each call, using the default locale and time zone.
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(date);
    }

    static class ViewHolder {
        TextView keyId;
        TextView pageId;
        TextView tvTime;
        TextView type;
        TextView pageName;
        TextView biExtension;
        TextView count;
    }
}
