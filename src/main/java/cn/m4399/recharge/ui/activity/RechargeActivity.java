package cn.m4399.recharge.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import cn.m4399.recharge.RechargeSdk;
import cn.m4399.recharge.core.OrderRepository;
import cn.m4399.recharge.ui.fragment.abs.BaseFragment;
import cn.m4399.recharge.ui.fragment.concrete.other.MainFragment;
import cn.m4399.recharge.util.common.ResourceHelper;

/**
 * Hosts the recharge pages: the main page first, then a channel's pages, the waiting pages and
 * the result page. The current type id is the channel the pages work on.
 */
public class RechargeActivity extends FragmentActivity implements BaseFragment.FragChangedListener {
    private static final String PAGE_PACKAGE = "cn.m4399.recharge.ui.fragment.concrete.";
    private int typeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(RechargeSdk.getSettings().getOrientation());
        setContentView(ResourceHelper.getLayout("m4399_rec_activity_recharge"));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(container(), new MainFragment()).commit();
        }
    }

    private int container() {
        return ResourceHelper.getId("m4399_rec_container");
    }

    @Override
    public void openFragment(BaseFragment descFrag, int requestCode) {
        typeId = requestCode;
        getSupportFragmentManager().beginTransaction().replace(container(), descFrag)
                .addToBackStack(null).commit();
    }

    @Override
    public void openFragmentForResult(BaseFragment descFrag, int nextRequestCode,
                                      int resultRequestCode) {
        openFragment(descFrag, nextRequestCode);
    }

    @Override
    public void onTypeSelected(int id) {
        typeId = id;
    }

    /**
     * Opens channel id's page, of the class its config names.
     */
    @Override
    public void selectPay(int id) {
        String page = OrderRepository.getPayChannel(id).pageClass;
        try {
            openFragment((BaseFragment) Class.forName(PAGE_PACKAGE + page).newInstance(), id);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No page " + page + " for channel " + id, e);
        }
    }

    /**
     * A page that ends the payment, such as the result page, takes the place of every page
     * before it, so back leaves the recharge.
     */
    @Override
    public void onFragmentResult(BaseFragment fragment, int resultCode) {
        typeId = resultCode;
        FragmentManager manager = getSupportFragmentManager();
        manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        manager.beginTransaction().replace(container(), fragment).commit();
    }

    @Override
    public int getTypeId() {
        return typeId;
    }

    @Override
    public void showMessageRes(int msgId) {
        Toast.makeText(this, msgId, Toast.LENGTH_SHORT).show();
    }
}
