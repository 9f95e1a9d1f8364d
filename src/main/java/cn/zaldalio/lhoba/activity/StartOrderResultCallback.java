/*
 * Fills the two lists of the start-order screen from a MyCarteListHandler once its request ends.
 * onResult ignores its own argument and reads carteList and orderList from the handler given to
 * the constructor. Each non-empty list is copied into its adapter, and its list view gets a fixed
 * height: the sum of its measured rows plus dividers, so it shows every row without scrolling. An
 * empty list hides its container instead.
 */
package cn.zaldalio.lhoba.activity;

import android.view.View;
import android.view.ViewGroup;

import cn.zaldalio.lhoba.net.MyCarteListHandler;
import cn.zaldalio.lhoba.net.ResultListener;

import java.util.List;

class StartOrderResultCallback implements ResultListener {
	final StartOrderActivity activity;
	StartOrderResultCallback(StartOrderActivity activity, final MyCarteListHandler h){
		this.activity=activity;
		this.data=h;
	}
	@Override
	public void onResult(List list) {
		// The handler's lists are read directly, so the handler must have filled them before this
		// runs.
		if(data.carteList.size()>0){

            activity.carteAdapter.clearItems();
            activity.carteAdapter.addItems(data.carteList);
            activity.carteAdapter.notifyDataSetChanged();


            int totalHeight = 0;
            for (int i = 0; i < activity.carteAdapter.getCount(); i++) {
                // Passing null as convertView makes the adapter build a new view for each row.
                View listItem = activity.carteAdapter.getView(i, null, activity.carteList);
                // 计算子项View 的宽高
                if(listItem!=null){
                    // Zero for both measure specs means an unspecified size, so each row reports
                    // its natural height.
                    listItem.measure(0, 0);
                    // 统计所有子项的总高度
                    totalHeight += listItem.getMeasuredHeight();
                }

            }

            ViewGroup.LayoutParams params = activity.carteList.getLayoutParams();

            // Example: three rows of 100 px with 2 px dividers give 300 + 2 * 2 = 304 px.
            params.height = totalHeight
                    + (activity.carteList.getDividerHeight() * (activity.carteAdapter.getCount() - 1));
            ((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
            activity.carteList.setLayoutParams(params);

            //如果有数据，则显示，否则就隐藏容器
            activity.carteLayout.setVisibility(View.VISIBLE);

        }
        else{
            activity.carteLayout.setVisibility(View.GONE);
        }

        // The same steps as for the carte list, applied to the order list and its container.
        if(data.orderList.size()>0){

            activity.orderAdapter.clearItems();
            activity.orderAdapter.addItems(data.orderList);
            activity.orderAdapter.notifyDataSetChanged();

            int totalHeight = 0;
            for (int i = 0; i < activity.orderAdapter.getCount(); i++) {
                View listItem = activity.orderAdapter.getView(i, null, activity.orderList);
                // 计算子项View 的宽高
                if(listItem!=null){
                    listItem.measure(0, 0);
                    // 统计所有子项的总高度
                    totalHeight += listItem.getMeasuredHeight();
                }

            }

            ViewGroup.LayoutParams params = activity.orderList.getLayoutParams();

            params.height = totalHeight
                    + (activity.orderList.getDividerHeight() * (activity.orderAdapter.getCount() - 1));
            ((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
            activity.orderList.setLayoutParams(params);

            activity.orderLayout.setVisibility(View.VISIBLE);
        }
        else{
            activity.orderLayout.setVisibility(View.GONE);
        }
	}
	private final MyCarteListHandler data;
}
