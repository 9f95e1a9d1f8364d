/*
 * When the voucher's icon is tapped, calls back into the owning VoucherAdapter to show the QR code
 * dialog for the voucher captured at bind time.
 */
package cn.zaldalio.lhoba.adapter;

import android.view.View;

import cn.zaldalio.lhoba.model.SettingsBean;

class VoucherIconClickListener implements View.OnClickListener {
    final VoucherAdapter owner;
    private final SettingsBean voucher;

    VoucherIconClickListener(VoucherAdapter adapter, SettingsBean info) {
        this.owner = adapter;
        this.voucher = info;
    }

    @Override
    public void onClick(View view) {
        owner.showQrCode(voucher);
    }
}
