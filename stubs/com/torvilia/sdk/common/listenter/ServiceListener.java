/** Stand-in for the ad SDK's service callback. */
package com.torvilia.sdk.common.listenter;

public interface ServiceListener {

    enum ActionTypes {
        TYPE_AD_COMMON
    }

    void serviceBefore(ActionTypes type, Object tag);

    void serviceFailure(ActionTypes type, int errorCode, String errorMessage, Object tag);

    void serviceSuccess(ActionTypes type, Object data, Object tag);
}
