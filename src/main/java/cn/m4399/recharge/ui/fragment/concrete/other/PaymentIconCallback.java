package cn.m4399.recharge.ui.fragment.concrete.other;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import cn.m4399.recharge.model.PaymentItem;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Puts a loaded payment icon into its grid cell, with the subscript when the payment stands for
 * several channels.
 */
class PaymentIconCallback extends SimpleImageLoadingListener {
    final MainFragment.PaymentAdapter adapter;
    final PaymentItem item;
    final ImageView icon;

    PaymentIconCallback(MainFragment.PaymentAdapter adapter, PaymentItem item, ImageView icon) {
        this.adapter = adapter;
        this.item = item;
        this.icon = icon;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        icon.setImageDrawable(adapter.fragment.createPaymentIcon(item.channelIds.size() > 1, loadedImage));
    }
}
