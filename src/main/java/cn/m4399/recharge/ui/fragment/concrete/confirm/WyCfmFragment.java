/*
 * Confirm screen for online-bank payment. loadData sets the argument money on the parent's order,
 * builds a bank order from it, and parses the bank list from the app config. initViews binds that
 * list to a grid whose adapter tracks one selected bank and writes its code onto the bank order.
 * Paying submits that bank order through the parent's submitOrder. The adapter reads the banks
 * array on every call, so loadBanks must run before the grid is drawn; an unset array gives an
 * empty grid.
 */
package cn.m4399.recharge.ui.fragment.concrete.confirm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import cn.m4399.recharge.data.ConfigManager;
import cn.m4399.recharge.model.order.BankOrder;
import cn.m4399.recharge.ui.fragment.abs.TypeFragment;
import cn.m4399.recharge.util.common.ResourceHelper;

import org.json.JSONObject;

/**
 * 确认订单——网银支付
 */
public class WyCfmFragment extends TypeFragment {
    /**
     * Kept so that a later initViews can clear the previous grid's views before binding a new
     * adapter.
     */
    protected GridView bankGrid;
    /**
     * Stays null until loadBanks finds a bank string; each entry holds one config item's code and
     * display name.
     */
    protected BankItem[] banks;
    /**
     * Created in loadData, then updated by the adapter with the bank code of the highlighted row.
     */
    BankOrder bankOrder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(ResourceHelper.getLayout("m4399_rec_page_confirm_wangyin"), container, false);
        initViews();
        return rootView;
    }

    @Override
    protected void loadData() {
        super.loadData();
        try {
            String readMoney = getArguments().getString("money");
            order.setMoney(readMoney);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Built after the money is applied to the order.
        bankOrder = new BankOrder(order);
        loadBanks();
    }

    @Override
    protected void initViews() {
        super.initViews();
        initBankGrid();
        setBackText();
    }

    /**
     * 提交订单
     */
    @Override
    public void onPayClicked() {
        super.submitOrder(bankOrder);
    }

    private void setBackText() {
        TextView backTv = (TextView) findViewById(ResourceHelper.getId("back_text"));
        if (null != backTv) backTv.setText(ResourceHelper.getString("m4399_rec_previous_step"));
    }

    /**
     * 加载网银
     */
    private void loadBanks() {
        ConfigManager configManager = ConfigManager.getInstance();
        JSONObject config = configManager.getConfig();
        String bank = null;
        if (null != config) {
            // The bank list lives under key "710" of the config; a missing config, key or bank
            // field leaves banks unset.
            JSONObject bankChannel = config.optJSONObject("710");
            if (null != bankChannel) bank = bankChannel.optString("bank", null);
        }
        if (null != bank) {
            // Items are separated by '|', and each item is a code and a name separated by ','. For
            // example, "A,Alpha|B,Beta" gives two banks: code A named Alpha and code B named Beta.
            String[] banksItems = bank.split("\\|");
            banks = new BankItem[banksItems.length];
            for (int i = 0; i < banksItems.length; i++) {
                // Each item must contain a comma, or reading the name index throws and the loop
                // stops.
                String[] bankItem = banksItems[i].split(",");
                // The constructor takes the code first and the name second, matching the order in
                // the config.
                banks[i] = new BankItem(bankItem[0], bankItem[1]);
            }
        }
    }

    /**
     * 加载列表
     */
    private void initBankGrid() {
        if (null != bankGrid) bankGrid.removeAllViewsInLayout();
        bankGrid = (GridView) findViewById(ResourceHelper.getId("rmd_gridview"));
        // The layout must contain this grid; each new adapter starts with the first bank selected.
        bankGrid.setAdapter(new BankAdapter());
    }

    public final class BankItem {
        public String name;
        public String bankCode;

        BankItem(String bankCode, String name) {
            this.bankCode = bankCode;
            this.name = name;
        }
    }

    class BankAdapter extends BaseAdapter {

        // The selected bank.
        int position;

        private BankAdapter() {
        }

        @Override
        public int getCount() {
            // Zero rows when no bank list was loaded, so getItem and getView are then never called
            // with an index.
            return null == banks ? 0 : banks.length;
        }

        @Override
        public Object getItem(int position) {
            return banks[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            if (convertView == null) {
                // Inflated with no parent, so layout params from the item's root are not applied.
                convertView = LayoutInflater.from(getActivity()).inflate(ResourceHelper.getLayout("m4399_rec_item_rmd"), null);
            }
            final Button item = (Button) convertView.findViewById(ResourceHelper.getId("rmd_item"));
            item.setText(banks[position].name);
            // The selected bank, the first until a click, is highlighted and its code is set on
            // the order, so paying without a click uses the first.
            item.setSelected(position == this.position);
            if (position == this.position) {
                bankOrder.setBankCode(banks[position].bankCode);
            }
            // Copied into a final local so the anonymous click handler can read this row's index.
            final int current_position = position;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the children currently shown are cleared; rows scrolled off screen take
                    // their highlight from position when they are drawn again.
                    for (int i = 0; i < parent.getChildCount(); i++) {
                        parent.getChildAt(i).findViewById(ResourceHelper.getId("rmd_item")).setSelected(false);
                    }
                    item.setSelected(true);
                    // Stored so that rows redrawn later show the right highlight and set this same
                    // code again.
                    BankAdapter.this.position = current_position;
                    bankOrder.setBankCode(banks[current_position].bankCode);
                }
            });
            return convertView;
        }
    }
}
