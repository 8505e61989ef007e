/*
 * Groups the client's integer codes by purpose in nested interfaces whose fields are always public
 * static final. CallType.callback, the value 1, is the default that ClientApplication stores under
 * flag_call_direct_or_back when no value exists yet.
 */
package com.lanrerix.client.common;

public class Types {
    public interface CallType {
        int callback = 1;
        int call = 2;
        int intelligent_call = 3;
    }

    public interface ChargingType {
        int mouthly = 1;
        int timer = 2;
        int times = 3;
    }

    /**
     * Client screen slots use 1 to 8, APP uses 100, and most shop slots use 201 to 210.
     */
    public interface AdType {
        int LOGO = 1;
        int CONTACT = 2;
        int CHONGZHI = 3;
        int MEMBER = 4;
        int KEYBOARD = 5;

        int CALLWAIT = 6;

        int SIPCALL = 7;
        int HUDONG = 8;


        int APP = 100;

        int SHOPCATE = 201;
        int SHOPHOMEAD = 1;
        int SHOPFULI = 202;
        int SHOPBUY = 203;
        int SHOPCOUPON = 204;
        int SHOPPRIVILEGE = 205;
        int SHOPSCORE = 206;

        int SHOPMEFULI = 207;
        int SHOPMEBUY = 208;
        int SHOPMECOUPON = 209;
        int SHOPMELIKETITLE = 210;

    }

    /**
     * Codes run 1 to 4 and then 6; there is no 5.
     */
    public interface PayType {
        int CHINA_MOBILE = 1;
        int CHINA_UNICOM = 2;
        int OWN_KARD = 3;
        int CHINA_TELECOM = 4;
        int ALIPAY = 6;
    }

    /**
     * Codes are not contiguous (2, 4 to 7, 12, 13), so a range check cannot tell whether a value
     * is valid; compare it against these constants instead.
     */
    public interface MsgType {
        int EXPENSE = 2;
        int ABOUT = 5;
        int HELP = 4;
        int SYSTEM = 6;
        int YOUHUI = 7;
        int HUODONG = 12;
        int KEFU = 13;
    }

    public interface ProductType {
        int like = 1;
    }
}
