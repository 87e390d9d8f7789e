/*
 * Carries one payment's outcome between Android components as a Parcelable. CREATOR and
 * writeToParcel must keep the same field order (id, code, msg, eorder, warmTip), or results come
 * back from a parcel with their fields mixed up. Only the message can change after construction.
 */
package cn.m4399.recharge.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.m4399.recharge.util.common.ResourceHelper;

/**
 * The result of one payment: the channel id, the result code and its message, the order number
 * and a warm tip for the result page.
 */
public class PayResult implements Parcelable {
    /**
     * Shared result for code 9000, with channel id 0 and null message, order and tip. setMessage
     * on it changes this one shared instance.
     */
    public static final PayResult SUCCESS = new PayResult(0, 9000, null, null, null);

    public static final Creator<PayResult> CREATOR = new Creator<PayResult>() {
        @Override
        public PayResult createFromParcel(Parcel in) {
            // Reads two ints and then three strings, in the order writeToParcel writes them.
            return new PayResult(in.readInt(), in.readInt(), in.readString(), in.readString(),
                    in.readString());
        }

        @Override
        public PayResult[] newArray(int size) {
            return new PayResult[size];
        }
    };

    private final int id;
    private final int code;
    private String msg;
    private final String eorder;
    private final String warmTip;

    public PayResult(int id, int code, String msg, String eorder, String warmTip) {
        this.id = id;
        this.code = code;
        this.msg = msg;
        this.eorder = eorder;
        this.warmTip = warmTip;
    }

    /**
     * The text of string m4399_rec_result_&lt;code&gt;.
     */
    public static String getMessage(int code) {
        // For example, code 5003 looks up the string named m4399_rec_result_5003.
        return ResourceHelper.getString("m4399_rec_result_" + code);
    }

    /**
     * Paid (9000), or paid with the account still to be credited (5003).
     */
    public boolean success() {
        return code == 9000 || code == 5003;
    }

    public int getId() {
        return id;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMessage(String msg) {
        this.msg = msg;
    }

    public String getEorder() {
        return eorder;
    }

    public String getWarmTip() {
        return warmTip;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(code);
        dest.writeString(msg);
        dest.writeString(eorder);
        dest.writeString(warmTip);
    }
}
