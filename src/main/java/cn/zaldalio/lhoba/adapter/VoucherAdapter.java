/*
 * Lists SettingsBean vouchers and shows a QR code for one on demand. getView inflates or reuses a
 * row, and bindView fills shop name, notes, expiry and coupon number, then attaches three
 * listeners. The shop name opens the shop page, while the background and the icon both call
 * showQrCode. mode decides whether the status and background images can appear: in mode 1 only
 * status "2" shows them, and any other mode hides them. showQrCode joins shop, city, session user
 * id, token and coupon number with colons, Base64-encodes the result behind a fixed prefix and
 * draws it into a dialog.
 */
package cn.zaldalio.lhoba.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.app.App;
import cn.zaldalio.lhoba.model.SettingsBean;
import cn.zaldalio.lhoba.util.AppUtils;
import cn.zaldalio.lhoba.util.Base64Codec;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoucherAdapter extends BaseAdapter {
    /**
     * Package-visible for VoucherShopClickListener; showQrCode also casts it to Activity.
     */
    Context context;
    private List items;
    /**
     * The field default of 1 is always replaced by the constructor argument.
     */
    private int mode = 1;
    private Map cache = new HashMap();

    public VoucherAdapter(Context context, List list, int mode) {
        this.context = context;
        // A null list becomes an empty one, so getCount, clearItems and addItems work without
        // checks.
        if (list == null) {
            items = new ArrayList();
        } else {
            items = list;
        }
        this.mode = mode;
    }

    private void bindView(View convertView, SettingsBean info) {
        TextView lblName = (TextView) convertView.findViewById(R.id.lblName);
        lblName.setText(info.getShopName());
        // Listeners are created anew on each bind, so they hold this row's voucher rather than the
        // one a recycled view last showed.
        lblName.setOnClickListener(new VoucherShopClickListener(this, info));

        TextView lblContent = (TextView) convertView.findViewById(R.id.lblContent);
        lblContent.setText(info.getNotes());

        TextView lblValid = (TextView) convertView.findViewById(R.id.lblValid);
        TextView lblNum = (TextView) convertView.findViewById(R.id.lblVoucherNum);
        lblValid.setText("有效期至：" + info.getEndDate());
        lblNum.setText("券号：" + info.getCouponNo());

        ImageView imgStatus = (ImageView) convertView.findViewById(R.id.imgStatus);
        ImageView imgBg = (ImageView) convertView.findViewById(R.id.imgBg);
        // Being GONE, imgBg takes clicks only in mode 1 with status "2"; the icon takes them in
        // every case.
        imgBg.setOnClickListener(new VoucherDetailClickListener(this, info));

        ImageView imgIco = (ImageView) convertView.findViewById(R.id.imgIco);
        imgIco.setOnClickListener(new VoucherIconClickListener(this, info));

        if (mode == 1) {
            if (info.getStatus().equals("2")) {
                imgStatus.setVisibility(View.VISIBLE);
                imgBg.setVisibility(View.VISIBLE);
            } else {
                imgStatus.setVisibility(View.GONE);
                // Hiding in the else branches resets a recycled row that last showed a status "2"
                // voucher.
                imgBg.setVisibility(View.GONE);
            }
        } else {
            imgStatus.setVisibility(View.GONE);
            imgBg.setVisibility(View.GONE);
        }
    }

    void showQrCode(SettingsBean info) {
        // The progress dialog is cancelled at the end of this method, after AppUtils.showQrCode
        // returns.
        final Dialog progress = AppUtils.showProgressDialog(context, "提示", "正在生成二维码......");

        final AlertDialog dialog = new AlertDialog.Builder(context,
                R.style.dialogStyle).create();
        // The dialog is shown before its attributes and content are set. Its width becomes 80% of
        // the display width, truncated to int, e.g. 1080 px gives 864 px.
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow()
                .getAttributes();
        final Window window = dialog.getWindow();
        Display display = ((Activity) context).getWindowManager()
                .getDefaultDisplay(); // 为获取屏幕宽、高
        params.width = (int) (display.getWidth() * 0.8);
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // The QR layout is set on the dialog's window, so imgQrCode is looked up there.
        window.setContentView(R.layout.layout_order_oqcode);
        ImageView imgQrCode = (ImageView) window.findViewById(R.id.imgQrCode);

        // Fields are joined in the order shop id, city, user id, token, coupon number, e.g. S, C,
        // U, T, N give "S:C:U:T:N".
        String content = info.getShopId()
                + ":"
                + info.getCity()
                + ":"
                + App.session.getUserId()
                + ":"
                + App.session.getToken()
                + ":"
                + info.getCouponNo();
        try {
            // UTF-8 is a charset every Java platform must support, so the catch is not reached; if
            // it were, content would stay unencoded and unprefixed.
            content = "SLHOBACOUPON:" + Base64Codec.encode(content.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
        }

        AppUtils.showQrCode(content, imgQrCode);
        progress.cancel();
    }

    /**
     * Empties the backing list in place, which is the caller's list when one was passed to the
     * constructor.
     */
    public void clearItems() {
        items.clear();
    }

    /**
     * Appends to the backing list; the caller is left to call notifyDataSetChanged.
     */
    public void addItems(List list) {
        items.addAll(list);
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
        SettingsBean info = (SettingsBean) items.get(position);
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_voucher, null);
        }

        bindView(convertView, info);

        return convertView;
    }
}
