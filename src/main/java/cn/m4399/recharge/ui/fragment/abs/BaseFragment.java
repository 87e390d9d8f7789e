/*
 * Base for the recharge pages: it holds the root view, the host callback and the order, role and
 * subject data that subclasses fill in. The lifecycle sets the order of work. onAttach swaps the
 * default no-op listener for the host activity, onCreate calls loadData before any view exists,
 * onActivityCreated binds the widget listeners, and onResume resizes the root view. The cancel,
 * hotline, dial and instruction helpers open dialogs or dial phone numbers for all pages.
 */
package cn.m4399.recharge.ui.fragment.abs;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.m4399.recharge.RechargeSdk;
import cn.m4399.recharge.core.AppContext;
import cn.m4399.recharge.core.info.goods.GoodsFormatter;
import cn.m4399.recharge.model.PayResult;
import cn.m4399.recharge.model.RoleInfo;
import cn.m4399.recharge.model.order.Order;
import cn.m4399.recharge.ui.widget.FtnnDialDialog;
import cn.m4399.recharge.ui.widget.FtnnInstructDialog;
import cn.m4399.recharge.util.common.ResourceHelper;
import cn.m4399.recharge.util.common.StringUtils;

public abstract class BaseFragment extends Fragment {
    /**
     * Must be set by a subclass before onActivityCreated, because findViewById dereferences it
     * directly.
     */
    protected View rootView;
    public FragChangedListener listener;
    /**
     * roleInfo, subjectProvider and order are not set here; subclasses fill them in loadData.
     */
    protected RoleInfo roleInfo;
    protected GoodsFormatter.SubjectFormatter subjectProvider;
    public Order order;

    public BaseFragment() {
        listener = new FragChangedListener() {

            //
            // Default implements of the {@link FragChangedListener}
            //

            @Override
            public void openFragment(BaseFragment descFrag, int nextType) {
            }

            @Override
            public void openFragmentForResult(BaseFragment descFrag, int nextType,
                                              int requestCode) {
            }

            @Override
            public void onFragmentResult(BaseFragment fragment, int resultCode) {
            }

            @Override
            public void onTypeSelected(int id) {
            }

            @Override
            public void selectPay(int id) {
            }

            @Override
            public int getTypeId() {
                return 0;
            }

            @Override
            public void showMessageRes(int messageId) {
            }
        };
    }

    /**
     * Load the data shown by the page.
     */
    protected abstract void loadData();

    /**
     * Bind event listeners for the widgets.
     */
    protected void bindListeners() {
        LinearLayout cancelBtn = (LinearLayout) findViewById(ResourceHelper.getId("sdk_cancel"));
        if (null != cancelBtn) {
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                // Cancel the recharge.
                @Override
                public void onClick(View v) {
                    finishActivity();
                }
            });
        }

        // The hotline dials the text shown on the view at once, with no confirm step, unlike
        // showDialDialog.
        TextView hotline = (TextView) findViewById(ResourceHelper.getId("sdk_telephone"));
        if (null != hotline) {
            // The lambda casts the clicked view's text to String and passes it straight to
            // callPhone.
            hotline.setOnClickListener(v -> callPhone((String) ((TextView) v).getText()));
        }
    }

    /**
     * Adjust layout size according to screen size and user settings.
     */
    protected void adjustLayoutSize() {
        if (null == rootView) {
            return;
        }

        ViewGroup.LayoutParams lp = rootView.getLayoutParams();

        if (null != lp) {
            int szPort = AppContext.getAppContext().getResources()
                    .getDimensionPixelSize(ResourceHelper.getIdentifier("m4399_rec_page_width", "dimen"));
            int szLand = AppContext.getAppContext().getResources()
                    .getDimensionPixelSize(ResourceHelper.getIdentifier("m4399_rec_page_height", "dimen"));
            // Whatever order the two dimens are declared in, width ends up as the larger one: with
            // 600 and 360, width is 600 and height 360, so a landscape page is 600 x 360.
            int width = Math.max(szPort, szLand);
            int height = Math.min(szPort, szLand);

            // The orientation comes from the SDK settings, not from the current device rotation.
            int orientation = RechargeSdk.getSettings().getOrientation();
            // Portrait settings get the swapped size (360 x 600 in the example); every other value
            // gets the landscape size.
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) {
                lp.width = height;
                lp.height = width;
            } else {
                lp.width = width;
                lp.height = height;
            }

            rootView.setLayoutParams(lp);
        }
    }

    final void callPhone(String telephone) {
        Uri uri = Uri.parse("tel:" + telephone);
        // ACTION_CALL places the call directly, without the dialer, so the app needs the
        // CALL_PHONE permission.
        Intent intent = new Intent(Intent.ACTION_CALL, uri);
        intent.setData(uri);
        startActivity(intent);
    }

    final public int getTypeId() {
        // Returns 0 while the default listener is still in place, before onAttach.
        return listener.getTypeId();
    }

    public void finishActivity() {
        getActivity().finish();
    }

    public View findViewById(int id) {
        return rootView.findViewById(id);
    }

    public void showInstructDialog(String title, String instruct) {
        final FtnnInstructDialog dialog = new FtnnInstructDialog(getActivity());

        dialog.setTitle(title);
        // The raw text goes through StringUtils.toMessage before it is shown.
        dialog.setMessage(StringUtils.toMessage(instruct));
        dialog.show();
    }

    protected String getResultMessage(int stateCode) {
        return PayResult.getMessage(stateCode);
    }

    public void showDialDialog(final String number) {
        final FtnnDialDialog dialog = new FtnnDialDialog(getActivity());

        dialog.setNumber(number);
        dialog.setCancelListener(v -> dialog.dismiss());
        // Confirming dials and then dismisses; cancel only dismisses.
        dialog.setConfirmListener(
                v -> {
                    // Call phone number if confirmed.
                    callPhone(number);
                    dialog.dismiss();
                });
        dialog.show();
    }

    //
    // Override method to handle fragment lifecycle and animation, etc.
    //

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the subclass has built its views, so rootView and the widgets can be looked
        // up here.
        bindListeners();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Replaces the default listener, so from here on all page navigation goes to the host
            // activity.
            listener = (FragChangedListener) activity;
        } catch (ClassCastException e) {
            // Rethrown with a message that names the activity that lacks the interface.
            throw new ClassCastException(
                    activity.toString() + " must implement FragChangedListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view exists, so loadData must only load data and must not touch widgets.
        loadData();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the size from the orientation setting is applied again each
        // time the page returns.
        adjustLayoutSize();
    }

    /**
     * Contract the host activity must implement; pages use it to open other pages, report results,
     * change the pay type and show messages.
     */
    public interface FragChangedListener {
        void openFragment(BaseFragment descFrag, int requestCode);

        void openFragmentForResult(BaseFragment descFrag, int nextRequestCode,
                                   int resultRequestCode);

        void onTypeSelected(int id);

        void selectPay(int id);

        void onFragmentResult(BaseFragment fragment, int resultCode);

        int getTypeId();

        void showMessageRes(int msgId);
    }
}
