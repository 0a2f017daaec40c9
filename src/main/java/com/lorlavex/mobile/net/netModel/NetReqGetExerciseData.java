/*
 * Tagged request with no data beyond the tag from NetReqBase.
 */
package com.lorlavex.mobile.net.netModel;

import com.lorlavex.mobile.net.model.request.NetReqBase;

public class NetReqGetExerciseData extends NetReqBase {
    public NetReqGetExerciseData(String tag){
        super(tag);
    }
}
