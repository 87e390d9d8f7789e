/*
 * Pay page for card payments, where the user first picks a card type from a grid. onCreate chooses
 * the starting card before the base onCreate runs loadData, then builds the list of card types
 * that are usable for the order amount. Tapping a grid item sets mId, tells the host, reloads the
 * data and rebuilds the views and grid. The pay button does not pay here; it opens a confirm page
 * that receives the order money.
 */
package cn.m4399.recharge.ui.fragment.abs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;

import cn.m4399.recharge.config.Constants;
import cn.m4399.recharge.core.OrderRepository;
import cn.m4399.recharge.core.PayConfig;
import cn.m4399.recharge.core.info.goods.GoodsFormatter;
import cn.m4399.recharge.core.info.role.RoleProvider;
import cn.m4399.recharge.core.pay.factory.PayChannelFactory;
import cn.m4399.recharge.model.CardType;
import cn.m4399.recharge.model.PayChannel;
import cn.m4399.recharge.model.order.Order;
import cn.m4399.recharge.model.pay.CardChecker;
import cn.m4399.recharge.ui.fragment.concrete.confirm.MultiCardCfmFragment;
import cn.m4399.recharge.util.common.ResourceHelper;

import java.util.ArrayList;

public class MultiCardFragment extends TypeFragment {
    protected GridView cardGrid;
    protected ArrayList<CardType> cardTypes;
    // Used to find the first available card type, or get available card types.
    protected CardChecker cardChecker;

    /**
     * Switch to the selected card type and refresh the page.
     *
     * @param position Index of the newly selected card list item.
     */
    final void onCardSelected(int position) {
        // mId is set first because loadData resolves the channel and controller from it, and the
        // new grid adapter uses it to mark the selection.
        mId = cardTypes.get(position).typeId;
        listener.onTypeSelected(mId);

        // loadData takes a fresh order from Order.getOrder(), so any money set earlier with
        // setOrderParam is replaced.
        loadData();
        initViews();
    }

    /**
     * Set up the grid of available cards.
     */
    private void setupGrid() {
        if (null != cardGrid) {
            // The old grid's children are cleared before the view is looked up again and given a
            // new adapter, whose constructor finds the selected index again from mId.
            cardGrid.removeAllViewsInLayout();
        }

        cardGrid = (GridView) findViewById(ResourceHelper.getId("card_type_gridview"));
        cardGrid.setAdapter(new CardAdapter());
    }

    private int pickFirstAvailableCard() {
        String money = Order.getOrder().getAmount();

        // Checks card types in CARD_TYPES order and returns the first one that has a channel and
        // is available for the amount.
        for (int typeId : Constants.CARD_TYPES) {
            PayChannel info = OrderRepository.getPayChannel(typeId);
            if (null != info && cardChecker.isAvailable(info, money)) {
                return typeId;
            }
        }

        // No card type is available, fall back to the default one.
        return 68;
    }

    /**
     * Open the confirm fragment with the order money.
     */
    private void openConfirmFragment() {
        Bundle data = new Bundle();
        data.putString("money", order.getAmount());
        BaseFragment fragment = new MultiCardCfmFragment();
        fragment.setArguments(data);

        // mId is passed as the second argument so the host knows which card type the confirm page
        // is for.
        listener.openFragment(fragment, mId);
    }

    private void updateNextButton() {
        Button btn = (Button) findViewById(ResourceHelper.getId("goto_pay"));
        if (null != btn) {
            // Changes the pay button label to the next-step text, since pressing it opens the
            // confirm page instead of paying.
            btn.setText(ResourceHelper.getStringId("m4399_rec_next_step"));
        }
    }

    @Override
    protected void loadData() {
        order = Order.getOrder().clone();
        // mId is picked by this fragment, not taken from the listener.
        typeInfo = OrderRepository.getPayChannel(mId);
        payProcessor = PayChannelFactory.create(getActivity(), mId);
        // Needs a channel for mId, because detail is dereferenced directly.
        unit = typeInfo.detail.unit;
        subjectProvider = GoodsFormatter.getFormatter();
        roleInfo = RoleProvider.getRoleInfo();
    }

    @Override
    protected void initViews() {
        super.initViews();
        setupGrid();
        updateNextButton();
    }

    @Override
    public void onPayClicked() {
        openConfirmFragment();
    }

    protected int pickInitialCard() {
        // A type mode of 0 means no preset applies; the first available card is chosen.
        boolean remember = PayConfig.getTypeMode() == 0;
        String money = Order.getOrder().getAmount();

        // Example: with a mode other than 0 and a preset in PRESET_CARD_TYPES that is unavailable
        // for the amount, this falls back to the first available card. A preset outside that list
        // falls through to the same fallback.
        if (!remember) {
            int typeId = PayConfig.getPresetType();
            if (Constants.PRESET_CARD_TYPES.contains(typeId)) {
                PayChannel info = OrderRepository.getPayChannel(typeId);
                if (null != info && cardChecker.isAvailable(info, money)) {
                    return typeId;
                } else {
                    return pickFirstAvailableCard();
                }
            }
        }

        return pickFirstAvailableCard();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, because that call runs this class's loadData, which
        // reads mId.
        mId = pickInitialCard();

        super.onCreate(savedInstanceState);

        // Runs after super.onCreate, because order is only assigned by loadData.
        cardTypes = buildCardList(order.getAmount());
    }

    protected ArrayList<CardType> buildCardList(String money) {
        // Returns an empty list when no card type is available for the amount, which leaves the
        // grid empty.
        ArrayList<CardType> cards = new ArrayList<>();

        for (int cardType : Constants.CARD_TYPES) {
            PayChannel info = OrderRepository.getPayChannel(cardType);
            if (null != info && cardChecker.isAvailable(info, money)) {
                // Appended, so the list keeps the CARD_TYPES order.
                cards.add(new CardType(cardType, info.detail.name));
            }
        }

        return cards;
    }

    private class CardAdapter extends BaseAdapter {
        /**
         * Stays 0 when mId is not in cardTypes, so the first item is then shown as selected.
         */
        int selectedIndex;

        CardAdapter() {
            for (int i = 0; i < cardTypes.size(); i++) {
                if (cardTypes.get(i).typeId == mId) {
                    selectedIndex = i;
                    break;
                }
            }
        }

        @Override
        public int getCount() {
            return cardTypes.size();
        }

        @Override
        public Object getItem(int pos) {
            return cardTypes.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            // Init adapter view, especially for item button.
            if (null == convertView) {
                // Inflated with no parent and reused through convertView, so every bound property
                // is set again below for each position.
                convertView =
                        LayoutInflater.from(getActivity())
                                .inflate(ResourceHelper.getLayout("m4399_rec_item_card"), null);
            }

            Button btn = (Button) convertView.findViewById(ResourceHelper.getId("rmd_item"));
            CardType type = cardTypes.get(pos);

            // Only the first position gets its own background; all others share one.
            if (pos == 0) {
                // Set background of the first button.
                btn.setBackgroundResource(ResourceHelper.getDrawable("m4399_rec_card_first_btn_bg"));
            } else {
                btn.setBackgroundResource(ResourceHelper.getDrawable("m4399_rec_rmd_btn_bg"));
            }

            btn.setText(type.name);

            // Set selected status of current item.
            btn.setSelected(pos == selectedIndex);

            // Set click listener for item button.
            btn.setOnClickListener(v -> {
                // onCardSelected rebuilds the grid with a new adapter, so this index only matters
                // until that rebuild.
                selectedIndex = pos;
                // Notify activity card changed.
                onCardSelected(selectedIndex);
            });

            return convertView;
        }
    }
}
