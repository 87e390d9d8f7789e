/*
 * Click handler that shows the owner's instruction dialog, filled with the title and content of
 * the channel detail the owner loaded.
 */
package cn.m4399.recharge.ui.fragment.concrete.confirm;

import android.view.View;

import cn.m4399.recharge.model.ProductDetail;

class InstructionClickListener implements View.OnClickListener {
    final SmsCfmFragment owner;

    InstructionClickListener(SmsCfmFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // This reads productInfo when the click happens, so the owner's loadData must already have
        // set it.
        final ProductDetail info = owner.productInfo.detail;
        final String title = info.title;
        final String content = info.content;
        owner.showInstructDialog(title, content);
    }
}
