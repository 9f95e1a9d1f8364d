/*
 * Opens BusinessInfoActivity for the voucher's shop when its name is tapped. It passes shop id and
 * city under the same "shopid" and "city" keys that the reservation history listener uses for the
 * same screen.
 */
package cn.zaldalio.lhoba.adapter;

import android.content.Intent;
import android.view.View;

import cn.zaldalio.lhoba.activity.BusinessInfoActivity;
import cn.zaldalio.lhoba.model.SettingsBean;

class VoucherShopClickListener implements View.OnClickListener {
    final VoucherAdapter owner;
    private final SettingsBean voucher;

    VoucherShopClickListener(VoucherAdapter adapter, SettingsBean info) {
        this.owner = adapter;
        this.voucher = info;
    }

    @Override
    public void onClick(View view) {
        // context must be able to start activities; it is the adapter's context, read directly
        // from the package-visible field.
        Intent intent = new Intent(owner.context, BusinessInfoActivity.class);
        intent.putExtra("shopid", voucher.getShopId());
        intent.putExtra("city", voucher.getCity());
        owner.context.startActivity(intent);
    }
}
