/*
 * Shows reservation history rows built from AppointmentInfo. getView inflates or reuses a row, and
 * bindView fills shop, order number, seat, phone, date, time, meal period and headcount. getView
 * then attaches one ReservationHistoryItemClickListener to the name, phone, evaluation and
 * order-detail views. It sets the status icon and the evaluation area from the numeric status
 * code. That listener calls back into openOrderFoodList and reads the package-visible context,
 * which must be an Activity for the dial and order-detail paths and a ReservationHistoryActivity
 * for evaluation.
 */
package cn.zaldalio.lhoba.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.activity.OrderFoodListActivity;
import cn.zaldalio.lhoba.model.AppointmentInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReservationHistoryAdapter extends BaseAdapter {
    /**
     * Package-visible so the click listeners can start activities and dialogs from it.
     */
    Context context;
    private List items;
    private Map extras = new HashMap();

    public ReservationHistoryAdapter(Context context, List list) {
        this.context = context;
        // A null list becomes an empty one, so getCount, clearItems and addItems work without
        // checks.
        if (list == null) {
            items = new ArrayList();
        } else {
            items = list;
        }
    }

    /**
     * Sets only text and visibility; listeners, the status icon and the evaluation button are
     * handled in getView.
     */
    private void bindView(View convertView, AppointmentInfo info) {
        TextView lblName = (TextView) convertView.findViewById(R.id.lblName);
        lblName.setText(info.getShopName());
        TextView lblPhone = (TextView) convertView.findViewById(R.id.lblPhone);
        TextView lblOrderId = (TextView) convertView
                .findViewById(R.id.lblOrderId);
        TextView lblSeat = (TextView) convertView.findViewById(R.id.lblRoom);
        TextView lblStatus = (TextView) convertView
                .findViewById(R.id.captionText);
        Button btnOrderDetail = (Button) convertView
                .findViewById(R.id.btnOrderDetail);

        lblOrderId.setText("预约单号：" + info.getOrderId());
        lblSeat.setText("坐席：" + info.getRoom());

        // Carte status "13" shows the order-detail button and a gray completed caption; the value
        // must not be null, since equals is called on it.
        if (info.getCarteStatus().equals("13")) {
            btnOrderDetail.setVisibility(View.VISIBLE);
            lblStatus.setVisibility(View.VISIBLE);
            lblStatus.setText("消费已完成");
            lblStatus.setTextColor(context.getResources().getColor(
                    R.color.gray));
        } else {
            // Any other carte status hides both, which also clears them on a row recycled from a
            // "13" item.
            btnOrderDetail.setVisibility(View.GONE);
            lblStatus.setVisibility(View.GONE);
        }

        // An empty phone hides the label; a non-empty one may hold several numbers joined by
        // commas, which the click listener splits into a choice dialog.
        if (!info.getPhone().equals("")) {
            lblPhone.setVisibility(View.VISIBLE);
            lblPhone.setText(info.getPhone());
        } else {
            lblPhone.setVisibility(View.GONE);
        }

        TextView lblDate = (TextView) convertView.findViewById(R.id.lblDate);
        lblDate.setText("预约日期：" + info.getDate());
        TextView lblTime = (TextView) convertView.findViewById(R.id.lblTime);
        lblTime.setText("到店时间：" + info.getTime());
        TextView lblStarTime = (TextView) convertView
                .findViewById(R.id.lblTimeRange);

        // 选择时段的标签1:早餐,2:午餐,3:晚餐,4:夜宵
        String timeRange = "";
        // Any period code other than "1" to "4" leaves the label showing the caption with nothing
        // after it.
        if (info.getMealPeriod().equals("1"))
            timeRange = "早餐";
        else if (info.getMealPeriod().equals("2"))
            timeRange = "午餐";
        else if (info.getMealPeriod().equals("3"))
            timeRange = "晚餐";
        else if (info.getMealPeriod().equals("4"))
            timeRange = "夜宵";
        lblStarTime.setText("订餐时段：" + timeRange);
        TextView lblCount = (TextView) convertView.findViewById(R.id.lblPerson);
        // Headcount shown here comes from getPeople, while openOrderFoodList passes getSeatCount
        // under the "people" key.
        lblCount.setText("用餐人数：" + info.getPeople() + "人");
    }

    /**
     * Passes the order's fields to OrderFoodListActivity under fixed keys and starts it for a
     * result with request code 7, so context must be an Activity.
     */
    void openOrderFoodList(AppointmentInfo info) {
        Intent orderFoodList = new Intent(context, OrderFoodListActivity.class);
        orderFoodList.putExtra("shopid", info.getShopId());
        orderFoodList.putExtra("city", info.getCity());
        orderFoodList.putExtra("carteid", info.getCarteId());
        orderFoodList.putExtra("addition", info.getAddition());
        orderFoodList.putExtra("orderid", info.getOrderId());
        orderFoodList.putExtra("shopname", info.getShopName());
        orderFoodList.putExtra("status", info.getAllCarteStatus());
        orderFoodList.putExtra("seat", info.getRoom());
        orderFoodList.putExtra("people", info.getSeatCount());

        ((Activity) context).startActivityForResult(orderFoodList, 7);
    }

    /**
     * Empties the backing list in place; when a list was passed to the constructor, that is the
     * caller's list as well.
     */
    public void clearItems() {
        items.clear();
    }

    /**
     * Appends to the backing list; the caller is left to call notifyDataSetChanged.
     */
    public void addItems(List orders) {
        items.addAll(orders);
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        AppointmentInfo info = (AppointmentInfo) items.get(position);
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_reservation_history, null);
        }

        bindView(convertView, info);
        // One listener serves four views in the row and tells them apart by view id, so all of
        // them act on this bind's AppointmentInfo.
        ReservationHistoryItemClickListener clickListener = new ReservationHistoryItemClickListener(this, info);
        TextView lblPhone = (TextView) convertView.findViewById(R.id.lblPhone);
        lblPhone.setOnClickListener(clickListener);
        Button btnEva = (Button) convertView.findViewById(R.id.btnEvaluation);
        btnEva.setOnClickListener(clickListener);
        TextView lblName = (TextView) convertView.findViewById(R.id.lblName);
        lblName.setOnClickListener(clickListener);
        Button btnOrderDetail = (Button) convertView.findViewById(R.id.btnOrderDetail);
        btnOrderDetail.setOnClickListener(clickListener);

        ImageView imgStatus = (ImageView) convertView.findViewById(R.id.imgStatus);

        // getStatusCode must be a numeric string, or parseInt throws NumberFormatException.
        int iStatus = Integer.parseInt(info.getStatusCode());
        // Only codes 0 to 5 and 9 set an icon; any other code leaves the ImageView with whatever
        // it showed before.
        switch (iStatus) {
            case 0:
                imgStatus.setImageResource(R.drawable.state_yygq);
                break;
            case 1:
                imgStatus.setImageResource(R.drawable.state_yycg);
                break;
            case 2:
                imgStatus.setImageResource(R.drawable.state_yysb);
                break;
            case 3:
                imgStatus.setImageResource(R.drawable.state_yyqx);
                break;
            case 4:
                imgStatus.setImageResource(R.drawable.state_sjqx);
                break;
            case 5:
                imgStatus.setImageResource(R.drawable.state_khqx);
                break;
            case 9:
                imgStatus.setImageResource(R.drawable.state_xfwc);
                break;
        }

        // Status 9 shows the line and button layouts; every other status hides them, which resets
        // a recycled row.
        if (iStatus == 9) {
            LinearLayout layline = (LinearLayout) convertView.findViewById(R.id.layLine);
            layline.setVisibility(View.VISIBLE);
            LinearLayout laybutton = (LinearLayout) convertView.findViewById(R.id.layButton);
            laybutton.setVisibility(View.VISIBLE);

            // IsComment "1" marks the order as already evaluated, so the button is disabled with
            // blue text; any other value enables it with white text, setting both states on every
            // bind.
            if (info.getIsComment().equals("1")) {
                btnEva.setTextColor(context.getResources().getColor(R.color.bluelight));
                btnEva.setText("已评价");
                btnEva.setEnabled(false);
            } else {
                btnEva.setTextColor(context.getResources().getColor(R.color.White));
                btnEva.setText("评价");
                btnEva.setEnabled(true);
            }
        } else {
            LinearLayout layline = (LinearLayout) convertView.findViewById(R.id.layLine);
            layline.setVisibility(View.GONE);
            LinearLayout laybutton = (LinearLayout) convertView.findViewById(R.id.layButton);
            laybutton.setVisibility(View.GONE);
        }

        return convertView;
    }
}
