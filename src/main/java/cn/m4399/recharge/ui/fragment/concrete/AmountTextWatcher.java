/*
 * Checks each edit of NormalSupFragment's amount input and keeps the pay button and order in step
 * with it. Only afterTextChanged does work: it strips a leading zero, caps the entry at five
 * characters, highlights a matching grid button through updateSelection, and checks the number
 * against the pay processor's minimum and maximum. An amount in range goes to the order through
 * setOrderParam and enables paying. Anything else disables the button and shows a toast with the
 * allowed range.
 */
package cn.m4399.recharge.ui.fragment.concrete;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import cn.m4399.recharge.util.common.ResourceHelper;
import cn.m4399.recharge.util.common.StringUtils;

class AmountTextWatcher implements TextWatcher {

    final NormalSupFragment fragment;

    AmountTextWatcher(NormalSupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    private int getMaxAmount() {
        return fragment.payProcessor.getMaxAmount();
    }

    private int getMinAmount() {
        return fragment.payProcessor.getMinAmount();
    }

    private void showAmountError() {
        fragment.payButton.setEnabled(false);
        Toast.makeText(fragment.getActivity(), fragment.getActivity().getApplicationContext().getString(ResourceHelper.getStringId("m4399_rec_amount_error_formatter"), getMinAmount(), getMaxAmount()), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void afterTextChanged(Editable s) {

        String text = fragment.amountInput.getText().toString();
        if (0 == text.length()) {
            fragment.payButton.setEnabled(false);
        } else {
            // Deleting the zero edits s, which runs this watcher again on the shorter text; a lone
            // "0" becomes empty, which disables pay, and then also shows the range error.
            if (text.startsWith("0")) {
                s.delete(0, 1);
                if ("0".equals(text)) {
                    showAmountError();
                }
            } else {
                // A sixth character is dropped, e.g. 123456 becomes 12345, and the re-run then
                // checks the shortened text.
                if (s.length() > 5) {
                    s.delete(s.length() - 1, s.length());
                    Toast.makeText(fragment.getActivity(), fragment.getActivity().getApplicationContext().getString(ResourceHelper.getStringId("m4399_rec_amount_error_formatter"), getMinAmount(), getMaxAmount()), Toast.LENGTH_SHORT).show();
                } else {
                    // 用户自定义金额
                    fragment.updateSelection(text);
                    // Unparsable text gives -1, which fails any non-negative minimum.
                    int value = StringUtils.parseInt(text, -1);
                    if (value < getMinAmount() || value > getMaxAmount()) {
                        showAmountError();
                    } else {
                        if (!text.equals(fragment.order.getAmount())) {
                            fragment.setOrderParam(text);
                        }
                        fragment.payButton.setEnabled(true);
                    }
                }
            }
        }
    }
}
