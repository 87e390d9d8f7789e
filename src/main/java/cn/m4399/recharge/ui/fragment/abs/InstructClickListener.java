/*
 * Click handler for the instruction link that opens the instruction dialog. It reads the title and
 * body from the fragment's current pay channel at click time.
 */
package cn.m4399.recharge.ui.fragment.abs;

import android.view.View;

import cn.m4399.recharge.model.ProductDetail;

class InstructClickListener implements View.OnClickListener {
    final TypeFragment fragment;

    InstructClickListener(TypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Read on each click, not when the handler is built, so it follows any later change of
        // typeInfo.
        final ProductDetail detail = fragment.typeInfo.detail;
        final String dialogMessage = detail.instructContent;
        fragment.showInstructDialog(detail.instructTitle, dialogMessage);
    }
}
