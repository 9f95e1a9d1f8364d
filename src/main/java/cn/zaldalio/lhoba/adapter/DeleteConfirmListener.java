/*
 * Sends the delete request once the user confirms. onClick builds form pairs from the session's
 * user id and registered city plus the row's shop id, city, carte id, addition and owner flag. It
 * then starts an sDelectMyCarte request whose reply goes to DeleteResultCallback.
 */
package cn.zaldalio.lhoba.adapter;

import android.content.DialogInterface;

import cn.zaldalio.lhoba.app.App;
import cn.zaldalio.lhoba.model.RecordInfo;
import cn.zaldalio.lhoba.net.RequestHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

class DeleteConfirmListener implements DialogInterface.OnClickListener
{
	final DeleteClickListener owner;
	private final RecordInfo item;

	DeleteConfirmListener(DeleteClickListener owner, RecordInfo item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void onClick(DialogInterface dialog, int which){
		// 调用接口
		List  nameValuePairs = new ArrayList ();
		nameValuePairs.add(new BasicNameValuePair("userid", App.session.getUserId()));
		nameValuePairs.add(new BasicNameValuePair("shopid", item.getShopId()));
		nameValuePairs.add(new BasicNameValuePair("city", item.getCity()));
		nameValuePairs.add(new BasicNameValuePair("regcity", App.session.getRegCity()));
		nameValuePairs.add(new BasicNameValuePair("carteid", item.getCarteId()));
		nameValuePairs.add(new BasicNameValuePair("addition", item.getAddition()));
		// The isowner flag is taken from getIsOwner() as it stands.
		nameValuePairs.add(new BasicNameValuePair("isowner", item.getIsOwner()));

		RequestHandler req = new RequestHandler(owner.adapter.activity,
				App.SMethod.sDelectMyCarte, nameValuePairs);
		req.setListener(new DeleteResultCallback(this, dialog));

		// execute comes before dismiss, so the request is already under way when the dialog
		// closes. DeleteResultCallback later calls dismiss on the same dialog again.
		req.execute();
		dialog.dismiss();
	}
}
