// Stand-in for the outside game SDK: the callback interfaces its calls answer through.
package com.wpsdk.global.core;

import com.wpsdk.gateway.core.bean.Product;
import com.wpsdk.global.core.bean.ActivityBean;

import java.util.List;

public interface IGlobalSdkAPICallback {

    interface IInitCallback {
        void finish();
    }

    /**
     * Of these methods, GlobalSDKUIPlatform only ever calls onLoginSuccess, with type "guest".
     */
    interface ILoginCallback {
        void onLoginSuccess(String openId, String token, String type);

        void onLoginCancel();

        void onLoginFail(int code, String msg, String detail);

        void onDisagreePrivacy();
    }

    interface ILogoutCallback {
        void onLogoutSuccess(String msg);

        void onLogoutFail(int code, String msg);
    }

    /**
     * GlobalSDKUIPlatform only ever calls onPayFail, always with code -1.
     */
    interface IPayCallback {
        void onPayCancel();

        void onPaySuccess();

        void onPayFail(int code, String msg);
    }

    interface IShareCallback {
        void onShareSuccess();

        void onShareFail();

        void onShareCancel();
    }

    interface IOpenUserCenterCallback {
        void onOpenSuccess();

        void onOpenFail();
    }

    interface IGetActivityDetailCallback {
        void onJsAction(String response);

        void onWebClose();

        void onFail(int errorCode, String errorMsg);
    }

    interface IGetActivityListCallback {
        void onSuccess(List<ActivityBean> activityBeanList);

        void onFail(int errorCode, String errorMsg);
    }

    interface IGetProductsCallback {
        void onQuerySuccess(List<Product> productList);

        void onQueryFail();
    }

    interface IOpenAIHelpCallback {
        void onOpenSuccess();

        void onOpenFail();
    }

    interface IPermissionCallback {
        void onPermissionResult(List<String> allow, List<String> disallow, List<String> asks);
    }

    interface ITranslateCallback {
        void onSuccess(String translateContent);

        void onFail(String errorMsg);
    }
}
